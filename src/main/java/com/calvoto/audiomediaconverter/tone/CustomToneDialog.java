/*
 * Lets the user edit five-band equaliser settings and sends the result back through a Message. The
 * settings and reply message travel in the fragment arguments; onCreate reads them and keeps a
 * copy, and onCreateDialog builds one column per band from that copy. Each bar stores its gain as
 * progress minus MIN_GAIN, because seek bar progress starts at 0. sendResult converts the bars
 * back into gains and posts a separate copy wrapped in a CUSTOM Tone.
 */
package com.calvoto.audiomediaconverter.tone;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.base.BaseDialogFragment;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.SimpleOnSeekBarChangeListener;
import com.calvoto.audiomediaconverter.widget.verticalseekbar.VerticalSeekBar;
import com.calvoto.audiomediaconverter.widget.verticalseekbar.VerticalSeekBarContainer;

import java.util.List;
import java.util.Locale;


/**
 * The five-band equaliser. Each band column gets its gain label, a vertical bar from MIN_GAIN to
 * MAX_GAIN dB and its frequency. OK sends a CUSTOM Tone with the chosen settings through the reply
 * message.
 */
public class CustomToneDialog extends BaseDialogFragment {

    private static final String TAG = "CustomToneDialog";

    LinearLayout btnPreventDistortion;
    SwitchCompat chkPreventDistortion;
    Button btmReset;
    List<LinearLayout> bandsViews;

    public Message replyMessage;
    public CustomToneSettings settings;
    /**
     * Sized to the band count. An entry stays null when the layout has fewer band views, so code
     * that reads the bars checks for null.
     */
    public final SeekBar[] bandBars = new SeekBar[CustomToneSettings.BAND_FREQUENCIES.length];

    /**
     * Both values are stored as arguments rather than fields so that onCreate can read them back
     * after the fragment is recreated.
     */
    public static void show(AppCompatActivity activity, CustomToneSettings settings, Message replyMessage) {
        CustomToneDialog dialog = new CustomToneDialog();
        Bundle args = new Bundle();
        args.putParcelable("ARG_SETTINGS", settings);
        args.putParcelable("ARG_REPLY_MSG", replyMessage);
        dialog.setArguments(args);
        showReplacing(activity, dialog, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            replyMessage = AppUtils.getParcelableFromBundle(args, "ARG_REPLY_MSG", Message.class);
            CustomToneSettings given = AppUtils.getParcelableFromBundle(args, "ARG_SETTINGS", CustomToneSettings.class);
            // A copy is edited, so cancelling leaves the caller's settings as they were.
            settings = given != null ? given.copy() : null;
        }
        // Falls back to fresh settings when there are no arguments or no settings parcel, so
        // onCreateDialog and addBand can read settings.gains without a null check.
        if (settings == null) {
            settings = new CustomToneSettings();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_custom_tone, null);
        ButterKnife.bind(this, content);
        // Stops at whichever is shorter, the bar array or the bound band views.
        for (int i = 0; i < bandBars.length && i < bandsViews.size(); i++) {
            bandBars[i] = addBand(bandsViews.get(i), i);
        }
        chkPreventDistortion.setChecked(settings.preventDistortion);
        btnPreventDistortion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chkPreventDistortion.toggle();
            }
        });
        btmReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (SeekBar bar : bandBars) {
                    // Progress -MIN_GAIN maps to 0 dB. For example, with a range of -12 to 12 dB,
                    // the bar max is 24 and progress 12 means 0 dB. Setting the progress moves the
                    // bar, and the change listener updates the gain label.
                    if (bar != null) bar.setProgress(-CustomToneSettings.MIN_GAIN);
                }
            }
        });
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.tone_custom)
                .setView(content)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public final SeekBar addBand(LinearLayout band, int index) {
        final TextView gainText = new TextView(band.getContext());
        gainText.setGravity(Gravity.CENTER);
        final VerticalSeekBar bar = new VerticalSeekBar(band.getContext());
        VerticalSeekBarContainer barContainer = new VerticalSeekBarContainer(band.getContext(), null);
        barContainer.addView(bar, new FrameLayout.LayoutParams(-2, -2));
        // The bar runs from 0 to MAX_GAIN - MIN_GAIN, and gain is progress + MIN_GAIN.
        bar.setMax(CustomToneSettings.MAX_GAIN - CustomToneSettings.MIN_GAIN);
        TextView frequencyText = new TextView(band.getContext());
        frequencyText.setGravity(Gravity.CENTER);
        int frequency = CustomToneSettings.BAND_FREQUENCIES[index];
        // 250 gives "250 Hz" and 3500 gives "3.5 kHz". 1000 first becomes "1.0 kHz", and the
        // replace trims it to "1 kHz". Locale.US keeps the decimal point, so the ".0 " pattern
        // matches in every locale.
        frequencyText.setText(frequency >= 1000 ? String.format(Locale.US, "%.1f kHz", frequency / 1000f).replace(".0 ", " ") : frequency + " Hz");
        band.addView(gainText, new LinearLayout.LayoutParams(-1, -2));
        // Zero height with weight 1 lets the bar fill the space left between the gain and
        // frequency labels.
        band.addView(barContainer, new LinearLayout.LayoutParams(-1, 0, 1f));
        band.addView(frequencyText, new LinearLayout.LayoutParams(-1, -2));
        bar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // %+d always prints a sign, so 0 shows as "+0 dB" and 3 as "+3 dB".
                gainText.setText(String.format(Locale.US, "%+d dB", progress + CustomToneSettings.MIN_GAIN));
            }
        });
        bar.setProgress(settings.gains[index] - CustomToneSettings.MIN_GAIN);
        // The label is set directly too, so it is correct even when setProgress fires no change
        // callback, as when the new progress equals the bar's current value.
        gainText.setText(String.format(Locale.US, "%+d dB", settings.gains[index]));
        return bar;
    }

    public final void sendResult() {
        for (int i = 0; i < bandBars.length; i++) {
            if (bandBars[i] != null) {
                // A band with no bar keeps the gain it arrived with.
                settings.gains[i] = bandBars[i].getProgress() + CustomToneSettings.MIN_GAIN;
            }
        }
        settings.preventDistortion = chkPreventDistortion.isChecked();
        // With no reply message or no target, OK only updates the local copy and nothing is sent.
        if (replyMessage != null && replyMessage.getTarget() != null) {
            // A further copy goes into the Tone, so the receiver never shares the object this
            // dialog edits.
            replyMessage.obj = new Tone(ToneType.CUSTOM, null, null, settings.copy());
            replyMessage.sendToTarget();
        }
    }
}
