/*
 * Drives the appearance settings screen end to end under Robolectric. Each test starts the
 * conversation list and opens the settings through its options menu. It then taps preference rows
 * by position or key and checks what was stored in the default shared preferences, or what another
 * activity shows afterwards. Ownership of store products is set up with IabHelper.recordPurchase
 * followed by CHelper.i().init, and both tests that do this refund the product in a finally block
 * so later tests start unowned. Every dialog click is followed by idling the main looper, so
 * posted work has run before the asserts.
 */
package zalvitra.android.nowsms.ccode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.klinker.android.send_message.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import host.Host;
import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.ccode.CHelper;
import zalvitra.android.nowsms.ccode.CSender;
import zalvitra.android.nowsms.ccode.CUtils;
import zalvitra.android.nowsms.ccode.util.IabHelper;
import zalvitra.android.nowsms.gui.activity.ConversationListActivity;
import zalvitra.android.nowsms.gui.activity.MessageListActivity;
import zalvitra.android.nowsms.smspopup.util.ManagePreferences;

@RunWith(RobolectricTestRunner.class)
public class AppearancePreferenceActivityTest {

    /**
     * The screen that from has just started, which must be a cls.
     */
    private static <T extends Activity> T opened(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the next queued start, so each call checks a new one; if
        // nothing was started, intent is null and the next line throws instead of failing the
        // assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built from the very intent that was started, so its extras reach it, and
        // setup takes it through create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static AppearancePreferenceActivity settings(ConversationListActivity list) {
        // The options menu is inflated into a RoboMenu so the settings item can be found and
        // handed to onOptionsItemSelected, the same path a tap on the menu takes; both calls must
        // report the event as handled.
        RoboMenu menu = new RoboMenu(list);
        assertTrue(list.onCreateOptionsMenu(menu));
        assertTrue(list.onOptionsItemSelected(menu.findItem(R.id.item_settings)));
        return opened(list, AppearancePreferenceActivity.class);
    }

    private static AppearancePreferenceActivity settings() {
        return settings(Robolectric.buildActivity(ConversationListActivity.class).setup().get());
    }

    private static void tap(AppearancePreferenceActivity settings, int position) {
        // The click passes a null view and uses the position as the id; idling the looper
        // afterwards lets the dialog or sub-screen the click posts appear before the caller looks
        // for it.
        settings.getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Chooses the emoji set at position in the list the preference shows.
     */
    private static void chooseEmojiSet(AppearancePreferenceActivity settings, int position) {
        // Row 0 is the emoji set preference; its tap opens a list dialog, and clickOnItem picks
        // the entry at the given position.
        tap(settings, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String storedEmojiSet(Activity activity) {
        // The read falls back to null, so null means no set has been chosen yet.
        return PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(activity.getString(R.string.prefs_emoji_set_key), null);
    }

    private static String emojiSetSummary(AppearancePreferenceActivity settings) {
        return settings.findPreference(settings.getString(R.string.prefs_emoji_set_key)).getSummary().toString();
    }

    @Test
    public void theMenuOpensTheSettings() {
        AppearancePreferenceActivity settings = settings();

        // With nothing stored, the summary already names the default set.
        assertEquals("Active set: Default", emojiSetSummary(settings));
    }

    @Test
    public void theNotificationSettingsAreASubScreenOfTheSettings() {
        AppearancePreferenceActivity settings = settings();
        // Row 2 is a PreferenceScreen, so the tap opens its children in a dialog whose list has
        // the id android.R.id.list.
        tap(settings, 2);
        PreferenceScreen notifications = (PreferenceScreen) settings.getListView().getAdapter().getItem(2);
        ListView list = (ListView) notifications.getDialog().findViewById(android.R.id.list);
        assertEquals(settings.getString(R.string.pref_notif_enabled_key),
                ((Preference) list.getAdapter().getItem(0)).getKey());

        // One click on the first child stores false, even though the read falls back to true.
        list.performItemClick(null, 0, 0);
        assertFalse(new ManagePreferences(settings, null, null).getBoolean(R.string.pref_notif_enabled_key, true));
    }

    /**
     * Taps the row of the preference with the key.
     */
    private static void tap(AppearancePreferenceActivity settings, String key) {
        ListView list = settings.getListView();
        // Linear scan over the top-level rows; the first matching key is tapped, and a key found
        // nowhere fails the test instead of tapping nothing.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                tap(settings, i);
                return;
            }
        }
        fail("no preference " + key);
    }

    private static float textSize(ConversationListActivity list, int row) {
        ListView listView = (ListView) list.findViewById(R.id.list);
        // A fresh row view is built for the position and Host.settle runs pending work before the
        // size is read. Dividing pixels by scaledDensity gives sp, e.g. 28 px at a scaledDensity
        // of 2 reads as 14.
        View view = listView.getAdapter().getView(row, null, listView);
        Host.settle();
        return ((TextView) view.findViewById(R.id.body)).getTextSize() / list.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void textSizeDecodingAndDeliveryReportsAreChosenInTheSettings() {
        ActivityController<ConversationListActivity> list =
                Robolectric.buildActivity(ConversationListActivity.class).setup();
        Host.settle();
        // Before any setting changes, row 3 is drawn at 14 sp.
        assertEquals(14, textSize(list.get(), 3), 0.01);
        AppearancePreferenceActivity settings = settings(list.get());
        tap(settings, settings.getString(R.string.pref_text_size_conversation_message_key));
        // Choosing item 5 of the size list is what later makes row 3 read 20 sp.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        // The decoding and delivery report rows are checkboxes that one tap each turns on.
        tap(settings, CUtils.DECODE_DECIMAL_NCR_KEY);
        tap(settings, settings.getString(R.string.pref_sms_delivery_reports_key));

        // The list is paused and resumed so it picks up the changed settings before row 3 is drawn
        // again.
        list.pause().resume();
        Host.settle();
        assertEquals(20, textSize(list.get(), 3), 0.01);
        ListView threads = (ListView) list.get().findViewById(R.id.list);
        // Opening that thread checks the decoding choice: the body shows "é", where
        // MessageListActivityTest, without the setting, sees the raw "&#233;" in the same message.
        threads.performItemClick(null, 3, threads.getAdapter().getItemId(3));
        ListView messages = (ListView) opened(list.get(), MessageListActivity.class).findViewById(R.id.list);
        Host.settle();
        View cafe = messages.getAdapter().getView(3, null, messages);
        assertEquals("Yes please, at Café Marco", ((TextView) cafe.findViewById(R.id.body)).getText().toString());

        // With delivery reports on, the multipart send carries a delivery intent for its first
        // part.
        CSender.sendSMS(settings, new Message("On my way", "+15550101"), 0);
        assertNotNull(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDeliveryIntents().get(0));
    }

    @Test
    public void theDefaultEmojiSetIsAccepted() {
        AppearancePreferenceActivity settings = settings();
        assertNull(storedEmojiSet(settings));
        chooseEmojiSet(settings, 0);

        // Choosing the default set starts no other activity.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("Default", storedEmojiSet(settings));
        assertEquals("Active set: Default", emojiSetSummary(settings));
    }

    @Test
    public void aSetNotOwnedOpensTheStoreAndIsRefusedAnOwnedOneIsAccepted() {
        AppearancePreferenceActivity settings = settings();
        // Position 1 is the blue set, which is not owned yet, so choosing it opens CStoreActivty
        // and nothing is stored.
        chooseEmojiSet(settings, 1);
        opened(settings, CStoreActivty.class);
        assertNull(storedEmojiSet(settings));
        assertEquals("Active set: Default", emojiSetSummary(settings));
        try {
            // The purchase is recorded and CHelper is initialised again from the application so it
            // reads the record before the second choice.
            IabHelper.recordPurchase(CHelper.SKU_EMOJI_BLUE_SET);
            CHelper.i().init(RuntimeEnvironment.getApplication());
            chooseEmojiSet(settings, 1);

            assertNull(shadowOf(settings).getNextStartedActivity());
            assertEquals("NowSMS Blue", storedEmojiSet(settings));
            assertEquals("Active set: NowSMS Blue", emojiSetSummary(settings));
        } finally {
            // Refunding in finally keeps the purchase out of later tests even when an assertion
            // fails.
            CHelper.i().refund(CHelper.SKU_EMOJI_BLUE_SET);
        }
    }

    @Test
    public void theCustomThemeWithoutPremiumSendsToTheStore() {
        AppearancePreferenceActivity settings = settings();
        // Row 1 opens the custom theme screen; without premium, that screen opens the store and
        // finishes itself.
        tap(settings, 1);
        CreateCustomThemeActivity theme = opened(settings, CreateCustomThemeActivity.class);

        opened(theme, CStoreActivty.class);
        assertTrue(theme.isFinishing());
    }

    /**
     * Picks a colour in the dialog that the row opens, and returns the colour the dialog started from.
     */
    private static int pick(CreateCustomThemeActivity theme, int row, int color) {
        // The row's click opens the colour dialog, and the looper is idled so getLatestAlertDialog
        // returns it.
        theme.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        SeekBar red = (SeekBar) dialog.findViewById(R.id.RedSeekBar);
        SeekBar green = (SeekBar) dialog.findViewById(R.id.GreenSeekBar);
        SeekBar blue = (SeekBar) dialog.findViewById(R.id.BlueSeekBar);
        // The start colour is read from the three bars before they move, e.g. progresses 0xF7,
        // 0xF7 and 0xF7 give Color.rgb(0xF7, 0xF7, 0xF7).
        int start = Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
        red.setProgress(Color.red(color));
        green.setProgress(Color.green(color));
        blue.setProgress(Color.blue(color));
        // The positive button applies the bar values as the picked colour.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    @Test
    public void withPremiumTwoPicksAndSaveMakeTheListDrawInTheNewColours() {
        ActivityController<ConversationListActivity> list =
                Robolectric.buildActivity(ConversationListActivity.class).setup();
        try {
            IabHelper.recordPurchase(CHelper.SKU_PREMIUM);
            CHelper.i().init(RuntimeEnvironment.getApplication());
            AppearancePreferenceActivity settings = settings(list.get());
            tap(settings, 1);
            CreateCustomThemeActivity theme = opened(settings, CreateCustomThemeActivity.class);
            int card = Color.rgb(0x26, 0x32, 0x38);
            int text = Color.rgb(0xEC, 0xEF, 0xF1);

            // The read card row starts from Color.rgb(0xF7, 0xF7, 0xF7) and the text row from
            // black; after the two picks, the swatch, the preview background and the preview text
            // all show the new colours before anything is saved.
            assertEquals(Color.rgb(0xF7, 0xF7, 0xF7), pick(theme, R.id.rl_read, card));
            assertEquals(Color.BLACK, pick(theme, R.id.rl_text, text));
            assertEquals(card, ((ColorDrawable) theme.findViewById(R.id.ll_read_color).getBackground()).getColor());
            assertEquals(card, ((ColorDrawable) theme.findViewById(R.id.example_content).getBackground()).getColor());
            assertEquals(text, ((TextView) theme.findViewById(R.id.example_text)).getCurrentTextColor());
            // Saving finishes the theme screen.
            theme.findViewById(R.id.btn_save).performClick();
            assertTrue(theme.isFinishing());
        } finally {
            // Premium is refunded before the list resumes, yet the saved colours still draw, so
            // the theme outlives the purchase.
            CHelper.i().refund(CHelper.SKU_PREMIUM);
        }
        list.pause().resume();
        Host.settle();
        ListView listView = (ListView) list.get().findViewById(R.id.list);
        View alice = listView.getAdapter().getView(3, null, listView);
        Host.settle();

        assertEquals(Color.rgb(0x26, 0x32, 0x38), ((ColorDrawable) alice.findViewById(R.id.front).getBackground()).getColor());
        assertEquals(Color.rgb(0xEC, 0xEF, 0xF1), ((TextView) alice.findViewById(R.id.body)).getCurrentTextColor());
        // The colours not picked stay as they were.
        assertEquals(Color.rgb(0xE2, 0xE2, 0xE2), ((ColorDrawable) listView.getBackground()).getColor());
    }
}
