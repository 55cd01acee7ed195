/*
 * A bottom sheet of cover actions. show stores the caller's state in fragment arguments, and
 * onCreate copies it back into fields, so it survives recreation. onCreateView pairs each row of
 * viewOptions with a reply code from OPTION_CODES, titles and enables it from noArtwork and
 * coverPath, and wires its tap to sendResult. The cover thumbnail sends code 3 the same way, and
 * every reply also closes the sheet.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.base.BaseDialogFragment;
import com.calvoto.audiomediaconverter.dialog.base.RoundedBottomSheetDialogFragment;
import com.calvoto.audiomediaconverter.glide.GlideUtil;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.widget.AudioOption;

import java.util.List;


/**
 * The cover options sheet. The chosen option goes back as replyMessage.what: 1 choose a picture, 2
 * take a photo, 3 preview, 4 crop, 5 restore the original (no cover), 6 save the cover art, the
 * same order as R.array.artwork_res_options.
 */
public class ArtworkSheetOptionsSheetDialog extends RoundedBottomSheetDialogFragment {

    /**
     * Tag passed to BaseDialogFragment.showReplacing for this sheet.
     */
    private static final String TAG = "ArtworkSheetOptionsSheetDialog";

    /**
     * Reply code of each row of viewOptions. Preview (3) is the tap on the cover thumbnail.
     */
    private static final int[] OPTION_CODES = {1, 2, 4, 5, 6};

    /**
     * Read in onCreateView after ButterKnife.bind; row i replies with OPTION_CODES[i].
     */
    public List<View> viewOptions;

    /**
     * May be null, in which case sendResult sets no code but still passes it to sendReply and
     * closes the sheet.
     */
    public Message replyMessage;
    public boolean noArtwork;
    public String coverPath;
    public String description;

    /**
     * noArtwork turns off the options that need a cover; coverPath is the picture in use, if any.
     */
    public static void show(AppCompatActivity activity, boolean noArtwork, String coverPath, String description, Message replyMessage) {
        // Values travel in arguments rather than fields because only arguments are restored when
        // the fragment is recreated.
        ArtworkSheetOptionsSheetDialog fragment = new ArtworkSheetOptionsSheetDialog();
        Bundle args = new Bundle();
        args.putParcelable("ARG_REPLY_MSG", replyMessage);
        args.putBoolean("ARG_NO_ARTWORK", noArtwork);
        args.putString("ARG_COVER_PATH", coverPath);
        args.putString("ARG_DESCRIPTION", description);
        fragment.setArguments(args);
        BaseDialogFragment.showReplacing(activity, fragment, TAG);
    }

    /**
     * Sends code to the caller, once, and closes the sheet.
     */
    public static void sendResult(ArtworkSheetOptionsSheetDialog fragment, int code) {
        // The code goes in what only when a message is present; sendReply receives the message
        // either way.
        if (fragment.replyMessage != null) {
            fragment.replyMessage.what = code;
        }
        sendReply(fragment.replyMessage);
        fragment.dismissSafely();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Read back under the same keys that show wrote.
            replyMessage = AppUtils.getParcelableFromBundle(args, "ARG_REPLY_MSG", Message.class);
            noArtwork = args.getBoolean("ARG_NO_ARTWORK");
            coverPath = args.getString("ARG_COVER_PATH");
            description = args.getString("ARG_DESCRIPTION");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_artwork_options, container, false);
        ButterKnife.bind(this, view);

        TextView descriptionView = view.findViewById(R.id.artwork_options_desc);
        if (descriptionView != null) {
            descriptionView.setText(description);
            // An empty or null description hides the label instead of leaving a blank line.
            descriptionView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        }
        ImageView previewView = view.findViewById(R.id.artwork_preview);
        if (previewView != null) {
            // The thumbnail shows only a picture file; a tap opens the preview (3).
            boolean hasPicture = !noArtwork && !TextUtils.isEmpty(coverPath);
            previewView.setVisibility(hasPicture ? View.VISIBLE : View.GONE);
            if (hasPicture) {
                // The thumbnail is loaded only when there is a cover and a picture path; otherwise
                // it stays hidden and has no listener.
                GlideUtil.loadInto(context, coverPath, previewView);
                previewView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        sendResult(ArtworkSheetOptionsSheetDialog.this, 3);
                    }
                });
            }
        }

        // Titles are indexed by code - 1, e.g. code 4 takes titles[3]. That is why the array keeps
        // a slot for preview (3) even though no row uses it.
        String[] titles = getResources().getStringArray(R.array.artwork_res_options);
        // The loop stops at the shorter of the two lists; extra rows get no title, state or
        // listener.
        for (int i = 0; i < viewOptions.size() && i < OPTION_CODES.length; i++) {
            final int code = OPTION_CODES[i];
            View option = viewOptions.get(i);
            // The length check guards the code - 1 index against a shorter string array.
            if (option instanceof AudioOption && code <= titles.length) {
                ((AudioOption) option).setTitle(titles[code - 1]);
            }
            // Crop needs a picture file; restoring and saving need a cover.
            boolean enabled = code == 4 ? !noArtwork && !TextUtils.isEmpty(coverPath)
                    : code < 4 || !noArtwork;
            // Example: noArtwork false and coverPath empty enables 1, 2, 5 and 6 and disables 4;
            // noArtwork true leaves only 1 and 2 enabled.
            option.setEnabled(enabled);
            // Disabled rows are dimmed to 40% so they stay visible.
            option.setAlpha(enabled ? 1f : 0.4f);
            option.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Every row gets a listener, so this check keeps a disabled row from replying.
                    if (v.isEnabled()) {
                        sendResult(ArtworkSheetOptionsSheetDialog.this, code);
                    }
                }
            });
        }
        return view;
    }
}
