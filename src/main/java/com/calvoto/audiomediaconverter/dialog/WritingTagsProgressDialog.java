package com.calvoto.audiomediaconverter.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.base.BaseDialogFragment;

import java.io.File;
import java.util.Locale;

/**
 * Shows which file the tag writer is at, its stage and how many of the files are done. The user
 * cannot cancel it; the caller dismisses it when the writer finishes.
 */
public class WritingTagsProgressDialog extends BaseDialogFragment {

    private static final String TAG = "WritingTagsProgressDialog";

    public ProgressBar progressDialog;
    public TextView tvProgressPercent;
    public TextView tvFileName;
    public TextView tvStatus;

    public int total;
    // The last reported state, shown again once the views exist.
    public int count;
    public String fileName;
    public String status;

    public static WritingTagsProgressDialog show(AppCompatActivity activity, int total) {
        WritingTagsProgressDialog dialog = new WritingTagsProgressDialog();
        Bundle args = new Bundle();
        args.putInt("ARG_TOTAL", total);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        activity.getSupportFragmentManager().beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        total = args != null ? Math.max(1, args.getInt("ARG_TOTAL", 1)) : 1;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_writing_tags_progress, null, false);
        ButterKnife.bind(this, view);
        progressDialog.setMax(total);
        updateViews();
        return new AlertDialog.Builder(context)
                .setTitle(R.string.writing_tags)
                .setView(view)
                .create();
    }

    /**
     * count is the number of files finished; stage is what the writer does with file now.
     */
    public final void setProgress(File file, int count, String stage) {
        this.count = count;
        this.fileName = file != null ? file.getName() : null;
        this.status = stage;
        updateViews();
    }

    public final void updateViews() {
        if (progressDialog == null) {
            return;
        }
        progressDialog.setProgress(count);
        tvProgressPercent.setText(String.format(Locale.getDefault(), "%d%%", count * 100 / total));
        tvFileName.setText(fileName);
        tvStatus.setText(status);
    }
}
