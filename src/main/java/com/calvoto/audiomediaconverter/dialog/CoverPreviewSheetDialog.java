/*
 * Previews a cover image given as a URI string in a bottom sheet and reports whether it was kept,
 * replaced by a cropped copy, or dropped. show puts the reply message, URI and preview flag into
 * the arguments, and onCreate reads them back. onCreateView resolves the URI to a file path, loads
 * the image and wires the close, crop and action buttons. The action button and a successful crop
 * both call sendResult, which fills the message, sends it and dismisses. In preview mode the close
 * button is hidden and the dialog stays cancelable; otherwise it is not cancelable and the close
 * button is shown.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentDialog;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.AdActivity;
import com.calvoto.audiomediaconverter.dialog.base.RoundedBottomSheetDialogFragment;
import com.calvoto.audiomediaconverter.glide.GlideUtil;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.BitmapUtil;
import com.calvoto.audiomediaconverter.helper.CropPhotoUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.MyCropImageContract;
import com.canhub.cropper.CropImageView;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;

import unnamed.StringBuildingUtils;

public class CoverPreviewSheetDialog extends RoundedBottomSheetDialogFragment {

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. Only a crop with no error is used. Its content URI must resolve to
     * a non-empty path that BitmapUtil.isValidImagePath accepts before it is sent.
     */
    public final ActivityResultLauncher cropLauncher = registerForActivityResult(new MyCropImageContract(),
            new ActivityResultCallback<CropImageView.CropResult>() {
                @Override
                public void onActivityResult(CropImageView.CropResult result) {
                    if (result != null && result.getError() == null) {
                        String path = FileUtils.getPath(context, result.getUriContent());
                        if (!TextUtils.isEmpty(path) && BitmapUtil.isValidImagePath(path)) {
                            sendResult(CoverPreviewSheetDialog.this, path);
                        }
                    }
                }
            });

    public Message replyMessage;
    public String title;
    public String coverUriPath;
    public boolean asPreview;

    public TextView titleView;
    public ImageView coverImage;
    public View cropView;
    public View closeButton;
    public View actionButton;

    // what is 0 when the previewed cover is kept as it is, otherwise -1 with the chosen path in obj
    public static void sendResult(CoverPreviewSheetDialog fragment, String path) {

        // Example: pressing the action button in preview mode passes coverUriPath itself, so what
        // is 0 and obj is null. Pressing it outside preview mode gives -1 with coverUriPath in
        // obj. A cropped file path that differs from coverUriPath always gives -1.
        if (fragment.replyMessage != null && fragment.replyMessage.getTarget() != null) {
            fragment.replyMessage.what = fragment.asPreview && TextUtils.equals(fragment.coverUriPath, path) ? 0 : -1;
            fragment.replyMessage.obj = fragment.replyMessage.what == -1 ? path : null;

            try {
                fragment.replyMessage.sendToTarget();
            } catch (IllegalStateException e) {
                // A Message that was already sent is in use and throws here. The handler therefore
                // supplies a new message with its own target, and copyFrom fills it with the same
                // what and obj.
                Handler handler = fragment.replyMessage.getTarget();
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.copyFrom(fragment.replyMessage);
                    try {
                        message.sendToTarget();
                    } catch (Throwable e1) {
                    }
                }
            }
        }

        // The sheet is dismissed even when no reply could be delivered.
        fragment.dismissSafely();
    }

    public static void show(AdActivity activity, String path, boolean asPreview, Message replyMessage) {

        CoverPreviewSheetDialog fragment = new CoverPreviewSheetDialog();
        Bundle args = new Bundle();
        args.putParcelable("ARG_REPLY_MSG", replyMessage);
        args.putString("ARG_COVER_URI_PATH", path);
        // The title is always stored as null, so the title view falls back to R.string.cover_art.
        args.putString("ARG_TITLE", null);
        args.putBoolean("ARG_AS_PREVIEW", asPreview);
        fragment.setArguments(args);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment prev = fragmentManager.findFragmentByTag("CoverPreviewSheetDialog");
        if (prev != null) {
            DialogFragment dialogFragment = (DialogFragment) prev;
            StringBuildingUtils.dismissAndReplaceFragment(dialogFragment, fragmentManager, prev);
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(fragment, "CoverPreviewSheetDialog");
        fragmentTransaction.commit();
    }

    /**
     * Runs once the dialog exists. Outside preview mode, touching outside the sheet or the
     * dialog's own back handling no longer cancels it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(asPreview);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            replyMessage = (Message) AppUtils.getParcelableFromBundle(args, "ARG_REPLY_MSG", Message.class);
            coverUriPath = args.getString("ARG_COVER_URI_PATH");
            title = args.getString("ARG_TITLE");
            asPreview = args.getBoolean("ARG_AS_PREVIEW", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.cover_preview, container, false);

        titleView = (TextView) view.findViewById(R.id.title);
        coverImage = (ImageView) view.findViewById(R.id.coverImage);
        cropView = (View) view.findViewById(R.id.cropView);
        closeButton = (View) view.findViewById(R.id.close_button);
        actionButton = (View) view.findViewById(R.id.action_button);

        // With no URI there is nothing to show, so the sheet dismisses and returns the base
        // class's view instead of the inflated layout.
        if (TextUtils.isEmpty(coverUriPath)) {
            dismissSafely();
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        // Turns the URI string into a file path for loading and cropping; if that fails, the sheet
        // is dismissed.
        final String path = FileUtils.getPath(context, Uri.parse(coverUriPath));
        if (TextUtils.isEmpty(path)) {
            dismissSafely();
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        // Cropping is offered only for local URIs. INVISIBLE rather than GONE keeps the button's
        // space in the layout.
        cropView.setVisibility(FileUtils.isLocal(coverUriPath) ? View.VISIBLE : View.INVISIBLE);
        GlideUtil.loadInto(context, path, coverImage);
        titleView.setText(TextUtils.isEmpty(title) ? getString(R.string.cover_art) : title);
        ((Button) actionButton).setText(asPreview ? R.string.use_cover_art_metadata : R.string.save);
        // In preview mode the close button is hidden; outside it, the close button is visible.
        closeButton.setVisibility(asPreview ? View.INVISIBLE : View.VISIBLE);

        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                dismissSafely();
            }
        });

        cropView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                // The crop source is the resolved file path wrapped as a file URI, not the
                // original URI string.
                CropPhotoUtils.startCrop((AppCompatActivity) context, cropLauncher, Uri.fromFile(new File(path)));
            }
        });

        actionButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                // Sends the original URI string, which sendResult compares with coverUriPath to
                // decide between 0 and -1.
                sendResult(CoverPreviewSheetDialog.this, coverUriPath);
            }
        });

        return view;
    }

    /**
     * The callback is tied to the view lifecycle and dismisses on back. It runs ahead of the
     * dialog's own back handling, so back still closes the sheet even while the dialog is not
     * cancelable.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((ComponentDialog) requireDialog()).getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(), new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {

                        dismissSafely();
                    }
                });
    }

    @Override
    public void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            super.dismissSafely();
        }
    }
}
