/*
 * Lets the user build a custom theme. Five swatches and a live preview start from the current
 * colours in ThemeManager. Tapping a row opens a ColorPickerDialog for one swatch and its preview
 * view. Picked colours come back through onColorSelected into the colors map. Save converts the
 * five map entries with CUtils.convertToARGB and stores them under the name Custom through
 * ThemeManager.setTheme, then closes. Users without the premium product are sent to the store.
 * Analytics tracking follows onStart and onStop.
 */
package zalvitra.android.nowsms.ccode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.ccode.CHelper;
import zalvitra.android.nowsms.ccode.CUtils;
import zalvitra.android.nowsms.ccode.ColorSelectedHandler;
import zalvitra.android.nowsms.ccode.ResultOk;
import zalvitra.android.nowsms.ccode.ThemeManager;
import zalvitra.android.nowsms.ccode.ui.fragment.ColorPickerDialog;

import java.util.HashMap;

public class CreateCustomThemeActivity extends FragmentActivity implements ColorSelectedHandler {

    /**
     * The swatches only show colours; the values that get saved are kept in colors.
     */
    private LinearLayout backColor;
    private LinearLayout readColor;
    private LinearLayout unreadColor;
    private LinearLayout textColor;
    private LinearLayout dividerColor;

    private LinearLayout previewRoot;
    private RelativeLayout previewContent;
    private LinearLayout previewUnread;
    private TextView previewText;
    private LinearLayout previewDivider;
    /**
     * Keyed by the preview views, not the swatches. The save handler reads exactly these five
     * keys, so each one needs an entry. A colour reported for any other view is stored but never
     * saved.
     */
    private HashMap<View, Integer> colors;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_custom_theme_activity);

        // finish() does not end onCreate, so the rest of the setup still runs before the activity
        // closes.
        if (!(CHelper.i().ownProduct("com.zalvitra.android.nowsms.premiumversion") instanceof ResultOk)) {
            Intent intent = new Intent(this, CStoreActivty.class);
            startActivity(intent);
            finish();
        }

        colors = new HashMap<>();

        backColor = (LinearLayout) findViewById(R.id.ll_back_color);
        readColor = (LinearLayout) findViewById(R.id.ll_read_color);
        unreadColor = (LinearLayout) findViewById(R.id.ll_unread_color);
        textColor = (LinearLayout) findViewById(R.id.ll_text_color);
        dividerColor = (LinearLayout) findViewById(R.id.ll_divider_color);

        previewRoot = (LinearLayout) findViewById(R.id.example_root);
        previewContent = (RelativeLayout) findViewById(R.id.example_content);
        previewUnread = (LinearLayout) findViewById(R.id.example_unread);
        previewText = (TextView) findViewById(R.id.example_text);
        previewDivider = (LinearLayout) findViewById(R.id.example_divider);

        // Swatches and preview start from the same saved values; each getter reads the preferences
        // again.
        backColor.setBackgroundColor(ThemeManager.i().getCurrentBackgroundColor(this));
        readColor.setBackgroundColor(ThemeManager.i().getCurrentThemeCardColor(this));
        unreadColor.setBackgroundColor(ThemeManager.i().getCurrentThemeUnreadCardColor(this));
        textColor.setBackgroundColor(ThemeManager.i().getCurrentThemeTextColor(this));
        dividerColor.setBackgroundColor(ThemeManager.i().getCurrentThemeDividerColor(this));

        previewRoot.setBackgroundColor(ThemeManager.i().getCurrentBackgroundColor(this));
        previewContent.setBackgroundColor(ThemeManager.i().getCurrentThemeCardColor(this));
        previewUnread.setBackgroundColor(ThemeManager.i().getCurrentThemeUnreadCardColor(this));
        previewText.setTextColor(ThemeManager.i().getCurrentThemeTextColor(this));
        previewDivider.setBackgroundColor(ThemeManager.i().getCurrentThemeDividerColor(this));

        // Seeding the map with the current colours means Save writes back unchanged values for any
        // part the user never touched.
        colors.put(previewText, ThemeManager.i().getCurrentThemeTextColor(this));
        colors.put(previewRoot, ThemeManager.i().getCurrentBackgroundColor(this));
        colors.put(previewUnread, ThemeManager.i().getCurrentThemeUnreadCardColor(this));
        colors.put(previewContent, ThemeManager.i().getCurrentThemeCardColor(this));
        colors.put(previewDivider, ThemeManager.i().getCurrentThemeDividerColor(this));

        Button btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These strings come from CUtils.convertToARGB and are later read by the
                // ThemeManager getters through CUtils.convertToColorInt, so the two helpers must
                // agree on the format.
                String card = CUtils.convertToARGB(colors.get(previewContent));
                String unread = CUtils.convertToARGB(colors.get(previewUnread));
                String back = CUtils.convertToARGB(colors.get(previewRoot));
                String divider = CUtils.convertToARGB(colors.get(previewDivider));
                String text = CUtils.convertToARGB(colors.get(previewText));
                // The name is always Custom and the same preference keys are overwritten, so only
                // one custom theme is kept.
                ThemeManager.i().setTheme(CreateCustomThemeActivity.this,
                        "Custom", card, unread, back, divider, text);
                finish();
            }
        });

        RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets a title, the swatch and the matching preview view, with this
                // activity as the handler. onColorSelected stores the colour under whichever view
                // it is given.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                        getString(R.string.custom_theme_background_title),
                        backColor,
                        previewRoot,
                        CreateCustomThemeActivity.this);
                colorPickerDialog.show(getFragmentManager(), "");
            }
        });

        RelativeLayout rlUnread = (RelativeLayout) findViewById(R.id.rl_unread);
        rlUnread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The unread swatch pairs with previewUnread, the unread card colour.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                        getString(R.string.custom_theme_unread_title),
                        unreadColor,
                        previewUnread,
                        CreateCustomThemeActivity.this);
                colorPickerDialog.show(getFragmentManager(), "");
            }
        });

        RelativeLayout rlRead = (RelativeLayout) findViewById(R.id.rl_read);
        rlRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The read swatch pairs with previewContent, which Save stores as the card colour.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                        getString(R.string.custom_theme_read_title),
                        readColor,
                        previewContent,
                        CreateCustomThemeActivity.this);
                colorPickerDialog.show(getFragmentManager(), "");
            }
        });

        RelativeLayout rlText = (RelativeLayout) findViewById(R.id.rl_text);
        rlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text swatch pairs with previewText, which Save stores as the text colour.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                        getString(R.string.custom_theme_text_title),
                        textColor,
                        previewText,
                        CreateCustomThemeActivity.this);
                colorPickerDialog.show(getFragmentManager(), "");
            }
        });

        RelativeLayout rlDivider = (RelativeLayout) findViewById(R.id.rl_divider);
        rlDivider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The divider swatch pairs with previewDivider, the divider colour.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                        getString(R.string.custom_theme_divider_title),
                        dividerColor,
                        previewDivider,
                        CreateCustomThemeActivity.this);
                colorPickerDialog.show(getFragmentManager(), "");
            }
        });
    }

    @Override
    public void onColorSelected(View view, int color) {
        // Only updates the map. Nothing is written to preferences until Save is pressed, so
        // leaving without saving discards the picks.
        colors.put(view, color);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Analytics activity tracking starts here and is stopped in onStop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
