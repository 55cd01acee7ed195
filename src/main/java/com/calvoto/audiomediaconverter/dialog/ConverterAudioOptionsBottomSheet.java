package com.calvoto.audiomediaconverter.dialog;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.base.RoundedBottomSheetDialogFragment;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

import java.util.List;

import unnamed.StringBuildingUtils;

/**
 * The settings screen's "more" sheet. A tap sends replyMessage with what set to the action's code
 * (the order of actions): 1 play, 2 share, 20 copy path, 6 ringtone, 7 notification, 5 alarm,
 * 21 audio controls, 15 delete. Without a single file only the audio controls are offered, and a
 * video cannot become a ringtone, notification or alarm sound.
 */
public class ConverterAudioOptionsBottomSheet extends RoundedBottomSheetDialogFragment {

    public static final int[] ACTION_CODES = {1, 2, 20, 6, 7, 5, 21, 15};

    List<View> actions;

    public Message replyMessage;
    public String path;
    public String filePath;
    public boolean isVideo;
    public boolean mediaAvailable = true;

    public static void show(AppCompatActivity activity, Message replyMessage, String path) {
        ConverterAudioOptionsBottomSheet sheet = new ConverterAudioOptionsBottomSheet();
        sheet.replyMessage = replyMessage;
        sheet.path = path;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag("ConverterAudioOptionsBottomSheet");
        if (existing != null) {
            StringBuildingUtils.dismissAndReplaceFragment((DialogFragment) existing, fragmentManager, existing);
        }
        fragmentManager.beginTransaction().add(sheet, "ConverterAudioOptionsBottomSheet").commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_converter_audio_options, container, false);
        ButterKnife.bind(this, view);
        // The sheet is built from fields, so a recreated instance has nothing to answer to.
        if (replyMessage == null) {
            dismissSafely();
            return view;
        }
        boolean singleFile = (!TextUtils.isEmpty(path) || !TextUtils.isEmpty(filePath)) && mediaAvailable;
        for (int i = 0; i < actions.size() && i < ACTION_CODES.length; i++) {
            final int code = ACTION_CODES[i];
            boolean soundSetting = code == 5 || code == 6 || code == 7;
            actions.get(i).setVisibility(code == 21 || singleFile && !(isVideo && soundSetting) ? View.VISIBLE : View.GONE);
            actions.get(i).setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (replyMessage != null && replyMessage.getTarget() != null) {
                        replyMessage.what = code;
                        replyMessage.sendToTarget();
                        replyMessage = null;
                    }
                    dismissSafely();
                }
            });
        }
        return view;
    }
}
