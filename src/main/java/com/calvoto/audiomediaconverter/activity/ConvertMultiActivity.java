/*
 * Collects the sources for a conversion. getInputUris turns the intent into Uris,
 * FFmpegUtils.parseMediaUris probes them, and the EditConfigAudio results fill tasks, which
 * FileAdapter lists and removeTask shrinks. After each change updateViews brings the summary, the
 * next button and the list back in step with tasks. The probed list is saved across recreation, so
 * a probe that has finished is not repeated. openOutputSettings passes a copy of tasks on to
 * OutputSettingsActivity.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.model.audiotask.EditConfigAudio;
import com.calvoto.ffmpeg.FFmpegUtils;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files picked for a conversion (operation 1): they arrive as a gallery batch ("batch_id"),
 * as shared or viewed media, or as the "m_paths" extra. The sources are probed, listed with their
 * length, can be dropped from the list, and then go on to the output settings.
 */
public class ConvertMultiActivity extends AdActivity {

    /**
     * Bundle key for tasks; it is written only after probing has finished.
     */
    public static final String STATE_TASKS = "ConvertMultiActivity.tasks";

    /**
     * Shared with FileAdapter, which reads it by position, so every change here must be followed
     * by a notify call.
     */
    public final ArrayList<EditConfigAudio> tasks = new ArrayList<>();
    public final FileAdapter adapter = new FileAdapter();
    public TextView summaryView;
    public View nextButton;
    /**
     * Set when the probe reply arrives or the list is restored; a recreation before that saves
     * nothing and probes again.
     */
    private boolean probed;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_convert_multi);
        setTitle(R.string.convert_audio);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        summaryView = findViewById(R.id.text_summary);
        nextButton = findViewById(R.id.button_next);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        nextButton.setOnClickListener(v -> openOutputSettings());

        ArrayList<EditConfigAudio> saved = savedInstanceState == null ? null
                : savedInstanceState.getParcelableArrayList(STATE_TASKS);
        // A restored list skips probing entirely.
        if (saved != null) {
            probed = true;
            tasks.addAll(saved);
            updateViews();
            return;
        }
        Uri[] uris = getInputUris(getIntent());
        // With no usable input the failure dialog is shown with a count of 1 and nothing is
        // probed.
        if (uris.length == 0) {
            AppUtils.showAlertDialog(this, getString(R.string.load_failed_title), getResources().getQuantityString(R.plurals.files_load_failed, 1, 1), true);
            return;
        }
        showProgressDialog(getString(R.string.loading));
        FFmpegUtils.parseMediaUris(this, 2, message -> {
            dismissProgressDialog();
            probed = true;
            @SuppressWarnings("unchecked")
            List<EditConfigAudio> loaded = (List<EditConfigAudio>) message.obj;
            // When nothing could be loaded, the dialog counts every input, so 3 Uris give a
            // message for 3 files.
            if (loaded.isEmpty()) {
                AppUtils.showAlertDialog(this, getString(R.string.load_failed_title), getResources().getQuantityString(R.plurals.files_load_failed, uris.length, uris.length), true);
                return true;
            }
            // Some sources could not be read or hold no audio; the others go on.
            if (loaded.size() != uris.length) {
                // For example, 3 inputs with 2 results show the toast and list the 2 that loaded.
                AppUtils.showToast(getApplicationContext(), R.string.no_audio_found, true);
            }
            tasks.addAll(loaded);
            updateViews();
            return true;
        }, uris);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving only after probing keeps an empty, still-loading list from being restored as a
        // finished load.
        if (probed) {
            outState.putParcelableArrayList(STATE_TASKS, tasks);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The batch, shared or viewed Uris of the intent, or the paths of its "m_paths" extra.
     */
    public static Uri[] getInputUris(Intent intent) {
        // "m_paths" takes precedence: when it is present the intent's own Uris are not read, and
        // empty paths are skipped.
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = intent.getStringArrayListExtra("m_paths");
        if (paths != null) {
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    uris.add(Uri.fromFile(new File(path)));
                }
            }
        } else {
            for (Uri uri : AppUtils.getUrisFromIntent(intent)) {
                if (uri == null) {
                    continue;
                }
                // A plain path given as the intent data has no scheme.
                uris.add(uri.getScheme() == null ? Uri.fromFile(new File(uri.toString())) : uri);
            }
        }
        return uris.toArray(new Uri[0]);
    }

    /**
     * Does nothing for an empty list, matching the disabled next button.
     */
    public final void openOutputSettings() {
        if (tasks.isEmpty()) {
            return;
        }
        // A new list is passed, so later removals here do not alter it; the items themselves are
        // shared.
        Intent intent = OutputSettingsActivity.buildExecuteIntent(this, new ArrayList<>(tasks), ConvertService.OPERATION_CONVERT);
        if (intent != null) {
            startActivity(intent);
        }
    }

    public final void removeTask(int position) {
        // Ignores stale positions such as RecyclerView.NO_POSITION (-1) from a holder whose row is
        // already gone.
        if (position < 0 || position >= tasks.size()) {
            return;
        }
        tasks.remove(position);
        // The removal is notified for its row, and updateViews then refreshes the rest of the
        // list.
        adapter.notifyItemRemoved(position);
        updateViews();
    }

    public final void updateViews() {
        // Sums getMediaDuration over every task, so items of 90000 and 30000 give a total of
        // 120000.
        long total = 0;
        for (EditConfigAudio task : tasks) {
            total += task.getMediaDuration();
        }
        summaryView.setText(getResources().getQuantityString(R.plurals.convert_files_summary, tasks.size(), tasks.size(),
                AppUtils.formatDuration(total, AppUtils.DurationFormat.HH_MM_SS)));
        nextButton.setEnabled(!tasks.isEmpty());
        adapter.notifyDataSetChanged();
    }

    public final class FileAdapter extends RecyclerView.Adapter<FileViewHolder> {

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_convert_multi, parent, false));
        }

        @Override
        public void onBindViewHolder(FileViewHolder holder, int position) {
            EditConfigAudio task = tasks.get(position);
            holder.nameView.setText(task.getDisplayName());
            holder.detailView.setText(AppUtils.wrapForBidi(FileUtils.getFileName(task.fileName)) + " · "
                    + AppUtils.formatDuration(task.getMediaDuration(), AppUtils.DurationFormat.HH_MM_SS));
            // The position is read when the click happens rather than at bind time, so it stays
            // correct after earlier rows were removed.
            holder.removeButton.setOnClickListener(v -> removeTask(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return tasks.size();
        }
    }

    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView detailView;
        public final View removeButton;

        public FileViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.text_name);
            detailView = itemView.findViewById(R.id.text_detail);
            removeButton = itemView.findViewById(R.id.button_remove);
        }
    }
}
