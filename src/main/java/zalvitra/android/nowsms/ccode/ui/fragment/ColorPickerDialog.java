/*
 * A dialog of three bars that sets a colour for a swatch view and a preview view, which the caller
 * passes in and owns. The bars start at the swatch's current colour. Each move repaints a sample
 * in the dialog. OK paints both views and then calls the handler; Cancel changes nothing.
 */
package zalvitra.android.nowsms.ccode.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import zalvitra.android.nowsms.R;
import zalvitra.android.nowsms.ccode.ColorSelectedHandler;

/**
 * Lets the user pick a colour on red, green and blue bars, starting from the swatch's colour. OK paints the swatch
 * and the preview (a text preview takes it as its text colour) and reports the colour with the preview view.
 */
public class ColorPickerDialog extends DialogFragment {
    private final String title;
    private final View swatch;
    private final View preview;
    private final ColorSelectedHandler handler;

    private SeekBar red;
    private SeekBar green;
    private SeekBar blue;

    public ColorPickerDialog(String title, View swatch, View preview, ColorSelectedHandler handler) {
        this.title = title;
        this.swatch = swatch;
        this.preview = preview;
        this.handler = handler;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.color_picker_dialog, null);
        final View sample = view.findViewById(R.id.PreviewLinearLayout);
        red = (SeekBar) view.findViewById(R.id.RedSeekBar);
        green = (SeekBar) view.findViewById(R.id.GreenSeekBar);
        blue = (SeekBar) view.findViewById(R.id.BlueSeekBar);
        // The swatch's background must be a ColorDrawable, or this cast throws ClassCastException.
        // Only red, green and blue go to the bars, so alpha is lost: a start of 0x80FF0000 gives
        // bars 255, 0, 0 and color() 0xFFFF0000.
        int start = ((ColorDrawable) swatch.getBackground()).getColor();
        red.setProgress(Color.red(start));
        green.setProgress(Color.green(start));
        blue.setProgress(Color.blue(start));
        // The listener is attached only after the bars are set, so those setProgress calls do not
        // repaint; the sample gets the start colour here.
        sample.setBackgroundColor(color());

        // One listener serves all three bars, so the sample follows a drag on any of them.
        SeekBar.OnSeekBarChangeListener showPick = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sample.setBackgroundColor(color());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        red.setOnSeekBarChangeListener(showPick);
        green.setOnSeekBarChangeListener(showPick);
        blue.setOnSeekBarChangeListener(showPick);

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The colour is read from the bars when OK is tapped, not from the last
                        // repaint.
                        int color = color();
                        swatch.setBackgroundColor(color);
                        // A TextView preview gets the colour as its text colour; any other view
                        // gets it as its background.
                        if (preview instanceof TextView) {
                            ((TextView) preview).setTextColor(color);
                        } else {
                            preview.setBackgroundColor(color);
                        }
                        // The handler runs after both views are painted, with the preview view, so
                        // it can tell which setting changed.
                        handler.onColorSelected(preview, color);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Color.rgb always gives full alpha. This is valid only after onCreateDialog has found the
     * bars.
     */
    private int color() {
        return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
    }
}
