/*
 * Lets the user type a custom bitrate for an audio format and returns it through the caller's
 * Message. show packs the format and reply into the arguments. onCreate turns the format's
 * custom-capable CBR bitrates into the allowed range, and onCreateDialog builds an AlertDialog
 * whose OK button and error text follow getBitrate on every text change. getBitrate is the only
 * check on the input; sending and enabling both rely on its -1 for bad input.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.base.BaseDialogFragment;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.SimpleTextWatcher;
import com.calvoto.audiomediaconverter.widget.FixedKeyboardTextInputEditText;
import com.calvoto.ffmpeg.format.audio.AudioFactory;
import com.calvoto.ffmpeg.format.audio.AudioProfile;
import com.calvoto.ffmpeg.format.audio.BaseFormat;
import com.calvoto.ffmpeg.format.audio.CompressedAudioProfile;

import com.google.android.material.textfield.TextInputLayout;

import unnamed.StringBuildingUtils;

/**
 * Asks for a bitrate in kb/s within the range the format's CBR bitrates span. OK is enabled only
 * for a value in range, and sends the reply with what DialogInterface.BUTTON_POSITIVE (-1) and
 * the bitrate in arg1.
 */
public class CustomBitrateDialog extends BaseDialogFragment {

    /**
     * Fragment tag that show uses to find and dismiss an earlier instance.
     */
    private static final String TAG = "CustomBitrateDialog";

    TextInputLayout outlineBitrateInput;
    FixedKeyboardTextInputEditText etBitrate;
    TextView tvRange;

    public Message replyMessage;
    /**
     * These defaults stay when the arguments are missing, the format is unknown or no profile
     * offers a custom bitrate.
     */
    public int minBitrate = 8;
    public int maxBitrate = 320;

    public static void show(AppCompatActivity activity, String format, Message replyMessage) {
        CustomBitrateDialog dialog = new CustomBitrateDialog();
        Bundle args = new Bundle();
        // A null reply is not stored, so onCreate leaves replyMessage null and OK sends nothing.
        if (replyMessage != null) {
            args.putParcelable("ARG_REPLY_MSG", replyMessage);
        }
        args.putString("ARG_FORMAT", format);
        dialog.setArguments(args);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag(TAG);
        if (existing != null) {
            StringBuildingUtils.dismissAndReplaceFragment((DialogFragment) existing, fragmentManager, existing);
        }
        fragmentManager.beginTransaction().add(dialog, TAG).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) return;
        replyMessage = (Message) AppUtils.getParcelableFromBundle(args, "ARG_REPLY_MSG", Message.class);
        String format = args.getString("ARG_FORMAT");
        BaseFormat baseFormat = format == null ? null : AudioFactory.getByExtension(format);
        if (baseFormat == null) return;
        // min starts at Float.MAX_VALUE and max at 0, so the first bitrate replaces both. If no
        // profile contributes, max stays 0 and the defaults remain.
        float min = Float.MAX_VALUE;
        float max = 0f;
        for (Object profile : baseFormat.getProfiles()) {
            // Only compressed profiles marked supportsCustomBitrate count toward the range.
            if (profile instanceof CompressedAudioProfile && ((AudioProfile) profile).supportsCustomBitrate) {
                for (Float bitrate : ((CompressedAudioProfile) profile).cbrBitrates) {
                    min = Math.min(min, bitrate);
                    max = Math.max(max, bitrate);
                }
            }
        }
        if (max > 0f) {
            // Rounding inward keeps every allowed whole number inside the float range: bitrates
            // 32.5 and 128.7 give 33 to 128.
            minBitrate = (int) Math.ceil(min);
            maxBitrate = (int) max;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_custom_bitrate, null);
        // The views must be bound before tvRange and etBitrate are used below.
        ButterKnife.bind(this, content);
        tvRange.setText(getString(R.string.custom_bitrate_range, minBitrate, maxBitrate));
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.custom_bitrate)
                .setView(content)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        int bitrate = getBitrate();
                        // The reply goes out only for a valid bitrate and a message with a target
                        // handler, carrying the bitrate in arg1.
                        if (bitrate > 0 && replyMessage != null && replyMessage.getTarget() != null) {
                            replyMessage.what = DialogInterface.BUTTON_POSITIVE;
                            replyMessage.arg1 = bitrate;
                            replyMessage.sendToTarget();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        // AlertDialog buttons exist only once the dialog is shown, so the first enabled state is
        // set in onShow. Before that getButton gives null, which is why the text watcher checks
        // it.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(getBitrate() > 0);
                etBitrate.requestFocus();
                etBitrate.showKeyboardPending = true;
                etBitrate.showKeyboardIfReady();
            }
        });
        etBitrate.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean valid = getBitrate() > 0;
                // Empty text only disables OK. Any other invalid text also shows the allowed range
                // as the error.
                outlineBitrateInput.setError(valid || s.length() == 0 ? null : getString(R.string.custom_bitrate_range, minBitrate, maxBitrate));
                Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (ok != null) ok.setEnabled(valid);
            }
        });
        return dialog;
    }

    /**
     * The entered bitrate, or -1 when the text is not a whole number within the range.
     */
    public final int getBitrate() {
        try {
            // Example: " 128 " trims to 128 and passes for an 8..320 range, while "12.5", "abc" or
            // 400 give -1. NullPointerException covers getText returning null.
            int bitrate = Integer.parseInt(etBitrate.getText().toString().trim());
            return bitrate >= minBitrate && bitrate <= maxBitrate ? bitrate : -1;
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }
}
