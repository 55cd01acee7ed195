/*
 * Lets the user set the batch prefix and shows its effect as example names beside the output
 * folder. The prefix lives in a field: it is seeded from PrefUtils on first creation and from
 * saved state after recreation. The edit sub-dialog and the reset button change that field and
 * then rerun updateViews. Only OK stores the prefix and replies; Cancel discards the change.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.ipaulpro.afilechooser.utils.FileUtils;

import unnamed.StringBuildingUtils;

/**
 * Names the outputs of a batch: every file gets the prefix, numbered from the second one on
 * ("name.mp3", "name (1).mp3"), or keeps its source name while the prefix is empty. OK stores
 * the prefix (PrefUtils.getBatchRenamePrefix) and replies with what -1 and the prefix in obj.
 */
public class BatchRenameDialog extends BaseDialogFragment {

    /**
     * show looks for an open dialog under this tag and replaces it.
     */
    private static final String TAG = "BatchRenameDialog";

    /**
     * updateViews reads these view fields, so it runs only after ButterKnife.bind in
     * onCreateDialog.
     */
    TextView txtPrefixValue;
    View btnResetPrefix;
    View btnEditPrefix;
    TextView txtPrefixInfo;
    TextView txtPrefixExample;
    TextView txtOutFolderPath;

    public Message replyMessage;
    public String outFolder;
    public String format;
    /**
     * An empty prefix means every output keeps its source name.
     */
    public String prefix;

    public static void show(AppCompatActivity activity, String outFolder, String format, Message replyMessage) {
        BatchRenameDialog dialog = new BatchRenameDialog();
        Bundle bundle = new Bundle();
        // The reply message is optional; without one, OK only stores the prefix.
        if (replyMessage != null) {
            bundle.putParcelable("ARG_REPLY_MSG", replyMessage);
        }
        bundle.putString("ARG_OUT_FOLDER", outFolder);
        bundle.putString("ARG_SELECTED_FORMAT", format);
        dialog.setArguments(bundle);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag(TAG);
        if (existing != null) {
            // An open dialog with this tag is dismissed and removed before the new one is added.
            StringBuildingUtils.dismissAndReplaceFragment((DialogFragment) existing, fragmentManager, existing);
        }
        // Uses plain commit, which throws if called after the activity has saved its state.
        fragmentManager.beginTransaction().add(dialog, TAG).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            replyMessage = (Message) AppUtils.getParcelableFromBundle(args, "ARG_REPLY_MSG", Message.class);
            outFolder = args.getString("ARG_OUT_FOLDER");
            format = args.getString("ARG_SELECTED_FORMAT");
        }
        // After recreation, the saved prefix wins over the stored preference, so an unconfirmed
        // edit survives rotation. A missing key gives "".
        prefix = savedInstanceState != null ? savedInstanceState.getString("prefix", "") : PrefUtils.getBatchRenamePrefix();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the unconfirmed prefix for the next onCreate.
        outState.putString("prefix", prefix);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated without a parent because AlertDialog provides the container.
        View content = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_batch_rename, null);
        ButterKnife.bind(this, content);
        txtPrefixInfo.setText(R.string.batch_rename_info);
        txtOutFolderPath.setText(outFolder);
        btnEditPrefix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPrefix();
            }
        });
        btnResetPrefix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the prefix returns the outputs to their source names.
                prefix = "";
                updateViews();
            }
        });
        // Fills the texts once before the dialog is shown.
        updateViews();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.batch_rename_title)
                .setView(content)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The prefix is stored even when no reply target exists.
                        PrefUtils.setBatchRenamePrefix(prefix);
                        // sendToTarget needs a Handler target, so a message without one is not
                        // sent.
                        if (replyMessage != null && replyMessage.getTarget() != null) {
                            // BUTTON_POSITIVE is -1, which is the what value the caller receives.
                            replyMessage.what = DialogInterface.BUTTON_POSITIVE;
                            replyMessage.obj = prefix;
                            replyMessage.sendToTarget();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public final void updateViews() {
        // Example: format "mp3" gives ".mp3"; an empty format gives no extension.
        String ext = TextUtils.isEmpty(format) ? "" : "." + format;
        boolean hasPrefix = !TextUtils.isEmpty(prefix);
        txtPrefixValue.setText(hasPrefix ? prefix : getString(R.string.batch_rename_source_name));
        btnResetPrefix.setEnabled(hasPrefix);
        btnResetPrefix.setAlpha(hasPrefix ? 1f : 0.4f);
        // Example: prefix "song" with format "mp3" shows "song.mp3, song (1).mp3, song (2).mp3".
        String example = hasPrefix ? prefix + ext + ", " + prefix + " (1)" + ext + ", " + prefix + " (2)" + ext
                : getString(R.string.batch_rename_source_name) + ext;
        txtPrefixExample.setText(getString(R.string.batch_rename_example, example));
    }

    public final void editPrefix() {
        final EditText input = new EditText(requireContext());
        input.setSingleLine(true);
        input.setText(prefix);
        // Places the cursor after the current text.
        input.setSelection(input.getText().length());
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.label_prefix)
                .setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Input is trimmed and then run through FileUtils.sanitizeFileName before
                        // it becomes the prefix and is shown.
                        prefix = FileUtils.sanitizeFileName(input.getText().toString().trim());
                        updateViews();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
