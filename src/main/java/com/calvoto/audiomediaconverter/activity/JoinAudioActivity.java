/*
 * Keeps the audio parts in one list, in join order, and keeps three views of it in step: the
 * RecyclerView adapter, the JoinedPreviewPlayer segments and the segmented seek bar. Loading, the
 * reorder sheet, the move sheet, dragging, removal and trim results all change parts and then call
 * onPartsChanged, which stops playback and rebuilds the segments from parts. A trim goes through
 * AudioCutterActivity; trimmedTaskId holds the part's id until the result returns. A join needs at
 * least two parts and passes a copy of the list to OutputSettingsActivity.
 */
package com.calvoto.audiomediaconverter.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.MoveToSheetDialog;
import com.calvoto.audiomediaconverter.dialog.ShowConvertFilesSheetDialog;
import com.calvoto.audiomediaconverter.gallery.activity.TabsActivity;
import com.calvoto.audiomediaconverter.glide.GlideUtil;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.JoinedPreviewPlayer;
import com.calvoto.audiomediaconverter.helper.SimpleOnSeekBarChangeListener;
import com.calvoto.audiomediaconverter.helper.recyclerdragswipehelper.ItemTouchHelperAdapter;
import com.calvoto.audiomediaconverter.helper.recyclerdragswipehelper.ItemTouchHelperViewHolder;
import com.calvoto.audiomediaconverter.helper.recyclerdragswipehelper.SimpleItemTouchHelperCallback;
import com.calvoto.audiomediaconverter.model.BaseViewHolder;
import com.calvoto.audiomediaconverter.model.audiotask.EditAudio;
import com.calvoto.audiomediaconverter.model.audiotask.EditConfigAudio;
import com.calvoto.audiomediaconverter.widget.SegmentedSeekBar;
import com.calvoto.ffmpeg.FFmpegUtils;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The joiner: the parts in the order they are joined, each with its own range, a preview that
 * plays them one after another, and the hand-over to the output settings as operation 3.
 */
public class JoinAudioActivity extends AdActivity {

    /**
     * Request codes that tell onActivityResult whether a result holds newly picked files or a trim
     * range.
     */
    private static final int RC_ADD_FILES = 1;
    private static final int RC_TRIM = 2;

    /**
     * The one authoritative list: adapter positions are indices into it, and the preview segments
     * are rebuilt from it in the same order.
     */
    public final ArrayList<EditConfigAudio> parts = new ArrayList<>();
    public PartsAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    public JoinedPreviewPlayer previewPlayer;
    public SegmentedSeekBar seekBar;
    public ImageView playButton;
    public TextView positionText;
    public TextView totalText;
    /**
     * True while the finger is on the seek bar, so position updates from the player don't move the
     * thumb away from where the user is dragging it.
     */
    public boolean userSeeking;
    /**
     * Set just before the cutter opens and looked up by id when the result returns; if no part has
     * this id by then, the result is dropped.
     */
    @Nullable
    public String trimmedTaskId;

    /**
     * Opens the joiner on paths, stored as a gallery batch.
     */
    public static void start(Context context, List<String> paths) {
        context.startActivity(AppUtils.putBatchExtra(new Intent(context, JoinAudioActivity.class), paths));
    }

    /**
     * Order and ranges of the items as one string; equal strings mean nothing a join depends on
     * has changed.
     */
    public static String buildSnapshot(ArrayList<? extends EditAudio> items) {
        // The capacity is only a size hint of 48 characters per item; the builder grows past it if
        // needed.
        final StringBuilder sb = new StringBuilder(items.size() * 48);
        for (EditAudio item : items) {
            // Each item adds taskId, range and trim mode and ends with a comma; for example, id
            // "a" kept from 0 to 5000 gives "a:0-5000:" plus the trim mode and ",".
            sb.append(item.taskId).append(':').append(item.startMs).append('-').append(item.endMs)
                    .append(':').append(item.trimMode).append(',');
        }
        return sb.toString();
    }

    @Override
    public void onCreateActivity(final Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.activity_join_audio);
        setTitle(R.string.action_join);

        final RecyclerView list = findViewById(R.id.parts_list);
        seekBar = findViewById(R.id.seek_bar);
        playButton = findViewById(R.id.btn_play);
        positionText = findViewById(R.id.txt_position);
        totalText = findViewById(R.id.txt_total);

        adapter = new PartsAdapter();
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
        final SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        // The callback's own drag trigger is turned off; rows are still dragged because the
        // handle's touch listener calls itemTouchHelper.startDrag.
        callback.dragEnabled = false;
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(list);

        previewPlayer = new JoinedPreviewPlayer(this);
        // Player events drive all the preview UI here: total and current time labels, seek bar
        // segments and progress, and the play/pause icon.
        previewPlayer.callbacks.add(new JoinedPreviewPlayer.Callback() {
            @Override
            public void onTotalDurationChanged(long durationMs) {
                totalText.setText(AppUtils.formatDuration(durationMs, AppUtils.DurationFormat.HH_MM_SS));
            }

            @Override
            public void onDurationChanged(long durationMs) {
                // The bar draws from the player's segment list, so the list is handed to it again
                // whenever the player reports a duration.
                seekBar.setSegments(previewPlayer.segments);
            }

            @Override
            public void onSegmentChanged(@Nullable JoinedPreviewPlayer.AudioSegment segment) {
            }

            @Override
            public void onPositionChanged(long positionMs) {
                // SeekBar progress is an int, so long positions are clamped: 3,000,000,000 ms
                // would show as Integer.MAX_VALUE.
                if (!userSeeking) {
                    seekBar.setProgress((int) Math.min(positionMs, Integer.MAX_VALUE));
                }
                positionText.setText(AppUtils.formatDuration(positionMs, AppUtils.DurationFormat.HH_MM_SS));
            }

            @Override
            public void onPlayingChanged(boolean playing) {
                playButton.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
            }

            @Override
            public void onError(@Nullable Uri currFile, @NonNull Exception exception) {
                // With no current file, the message gets an empty name instead of failing on a
                // null Uri.
                AppUtils.showToastMessage(getApplicationContext(), getString(R.string.msg_preview_failed,
                        currFile == null ? "" : FileUtils.getFileName(currFile.getPath())), true);
            }

            @Override
            public void onCompleted() {
                // Going back to 0 means the next tap on play starts from the beginning.
                seekBar.setProgress(0);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // While dragging, only the time label follows the finger; the player seeks once,
                // when the touch ends.
                if (fromUser) {
                    positionText.setText(AppUtils.formatDuration(progress, AppUtils.DurationFormat.HH_MM_SS));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                userSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                userSeeking = false;
                // The one seek for a drag happens here, after userSeeking is cleared so player
                // updates move the bar again.
                previewPlayer.seekTo(bar.getProgress());
            }
        });
        playButton.setOnClickListener(v -> togglePreview());
        // Opens the gallery for operation 3 for a result; the picked files come back under
        // RC_ADD_FILES and are appended to the existing parts.
        findViewById(R.id.btn_add_files).setOnClickListener(v ->
                startActivityForResult(TabsActivity.createIntent(this, 3, null, null), RC_ADD_FILES));
        findViewById(R.id.btn_reorder).setOnClickListener(v -> showReorderSheet());
        findViewById(R.id.btn_join).setOnClickListener(v -> join());

        // The first load reads the batch put in the intent by start; if it holds no usable URIs
        // and there are no parts, loadParts closes the screen.
        loadParts(AppUtils.getUrisFromIntent(getIntent()));
    }

    /**
     * Probes the sources and appends those with audio to the parts.
     */
    public final void loadParts(List<Uri> uris) {
        // Null URIs are dropped before anything is probed.
        final ArrayList<Uri> sources = new ArrayList<>();
        for (Uri uri : uris) {
            if (uri != null) {
                sources.add(uri);
            }
        }
        // With nothing to load, the screen closes only when there are no parts, so an empty
        // add-files result keeps the current list.
        if (sources.isEmpty()) {
            if (parts.isEmpty()) {
                finish();
            }
            return;
        }
        showProgressDialog(getString(R.string.loading_files));
        // New parts are appended after the existing ones; the progress dialog is dismissed before
        // the result is checked, so a null or empty result doesn't leave it showing.
        FFmpegUtils.parseMediaUris(this, 2, msg -> {
            dismissProgressDialog();
            final List<EditConfigAudio> loaded = (List<EditConfigAudio>) msg.obj;
            if (loaded != null) {
                parts.addAll(loaded);
            }
            // If there are still no parts after the load, joining is impossible, so a toast
            // explains and the screen closes.
            if (parts.isEmpty()) {
                AppUtils.showToast(getApplicationContext(), R.string.toast_no_items_to_join, true);
                finish();
                return true;
            }
            onPartsChanged();
            return true;
        }, sources.toArray(new Uri[0]));
    }

    /**
     * Rebuilds the list and the preview timeline after any change of order or ranges.
     */
    public final void onPartsChanged() {
        // The player is stopped before its segments are cleared, so it never plays a segment that
        // has been rebuilt or removed.
        adapter.notifyDataSetChanged();
        previewPlayer.stop();
        previewPlayer.segments.clear();
        for (EditConfigAudio part : parts) {
            previewPlayer.segments.add(new JoinedPreviewPlayer.AudioSegment(Uri.fromFile(new File(part.fileName)),
                    part.getMediaDuration(), part.startMs, part.endMs, part.taskId, part.trimMode));
        }
        // The rebuilt timeline starts at the first part with the bar at 0, whatever was playing
        // before.
        previewPlayer.currentIndex = 0;
        seekBar.setSegments(previewPlayer.segments);
        seekBar.setProgress(0);
        previewPlayer.notifyTotalDurationChanged();
        previewPlayer.notifyProgress();
        // The button follows the same two-part minimum that join() checks.
        findViewById(R.id.btn_join).setEnabled(parts.size() > 1);
    }

    public final void togglePreview() {
        // A pending play request counts as playing, so a second tap cancels it before playback
        // starts.
        if (previewPlayer.isPlaying || previewPlayer.playRequested) {
            previewPlayer.stop();
            return;
        }
        final long total = previewPlayer.getTotalDuration();
        // With a total of 0 or less there is nothing to play, and the tap is ignored.
        if (total <= 0) {
            return;
        }
        final long position = seekBar.getProgress();
        // Playback resumes from the bar; at or past the end it restarts, e.g. a bar at 60000 with
        // a total of 60000 seeks to 0.
        previewPlayer.seekTo(position >= total ? 0 : position);
        previewPlayer.play();
    }

    public final void showReorderSheet() {
        if (parts.isEmpty()) {
            return;
        }
        // The reply comes to the main looper through a Message parcelled into the sheet's
        // arguments; only RESULT_OK with a List is applied, so closing the sheet changes nothing.
        final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == RESULT_OK && msg.obj instanceof List) {
                final ArrayList<EditConfigAudio> ordered = new ArrayList<>();
                for (Object item : (List<?>) msg.obj) {
                    ordered.add((EditConfigAudio) item);
                }
                // The sheet's order replaces parts entirely, and parts it left out are dropped.
                parts.clear();
                parts.addAll(ordered);
                // If the sheet returns an empty list, no parts remain and the screen closes.
                if (parts.isEmpty()) {
                    finish();
                    return true;
                }
                onPartsChanged();
            }
            return true;
        });
        final ShowConvertFilesSheetDialog dialog = new ShowConvertFilesSheetDialog();
        final Bundle args = new Bundle();
        args.putParcelable("replay_msg", handler.obtainMessage());
        args.putInt("operation", 3);
        args.putInt("min_size_allowed", 1);
        dialog.setArguments(args);
        // The sheet gets its own list holding the same part objects, so parts only changes when
        // the reply is applied.
        dialog.initialFiles = new ArrayList<>(parts);
        dialog.show(getSupportFragmentManager(), "ShowConvertFilesSheet");
    }

    public final void showMoveSheet(EditConfigAudio source) {
        // A move needs a second part to move relative to.
        if (parts.size() < 2) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.obj instanceof MoveToSheetDialog.MessageResult) {
                final MoveToSheetDialog.MessageResult result = (MoveToSheetDialog.MessageResult) msg.obj;
                // Action 1 places the source after the target; any other action places it before.
                movePart(result.sourceId, result.targetId, result.action == 1);
            }
            return true;
        });
        final MoveToSheetDialog dialog = new MoveToSheetDialog();
        final Bundle args = new Bundle();
        args.putParcelable("ARG_REPLY_MSG", handler.obtainMessage());
        args.putParcelable("ARG_SOURCE", source);
        dialog.setArguments(args);
        dialog.audios = new ArrayList<>(parts);
        dialog.show(getSupportFragmentManager(), "MoveToSheet");
    }

    /**
     * Puts the source part right before the target part, or right after it.
     */
    public final void movePart(String sourceId, String targetId, boolean after) {
        // Both ids must be present before anything is removed, so an unknown id leaves the list
        // untouched.
        final int from = indexOfPart(sourceId);
        if (from < 0 || indexOfPart(targetId) < 0) {
            return;
        }
        final EditConfigAudio moved = parts.remove(from);
        // The target is looked up again after removal because removing the source shifts later
        // indices: in [A,B,C], moving A after C removes A to give [B,C], C is now at 1, and A goes
        // in at 2 to give [B,C,A].
        final int target = indexOfPart(targetId);
        parts.add(after ? target + 1 : target, moved);
        onPartsChanged();
    }

    public final int indexOfPart(String taskId) {
        for (int i = 0; i < parts.size(); i++) {
            // Linear search; the first part with an equal taskId wins, and -1 means none matched.
            if (parts.get(i).taskId.equals(taskId)) {
                return i;
            }
        }
        return -1;
    }

    public final void showPartOptions(final EditConfigAudio part) {
        // Item 0 trims the part; any other item opens the move sheet.
        new AlertDialog.Builder(this)
                .setTitle(part.getDisplayName())
                .setItems(new CharSequence[]{getString(R.string.join_part_trim), getString(R.string.join_part_move)},
                        (dialog, which) -> {
                            if (which == 0) {
                                // The preview is stopped before the cutter opens; the cutter
                                // starts from the part's current range and trim mode.
                                trimmedTaskId = part.taskId;
                                previewPlayer.stop();
                                startActivityForResult(AudioCutterActivity.createIntent(this,
                                        Uri.fromFile(new File(part.fileName)), part.startMs, part.endMs, part.trimMode, true), RC_TRIM);
                            } else {
                                showMoveSheet(part);
                            }
                        })
                .show();
    }

    public final void join() {
        // Checked again here as well as through the button's enabled state.
        if (parts.size() < 2) {
            AppUtils.showToast(getApplicationContext(), R.string.toast_no_items_to_join, true);
            return;
        }
        previewPlayer.stop();
        // The output settings get a copy of the list, so later edits here don't change the list
        // already handed over.
        startActivity(OutputSettingsActivity.buildExecuteIntent(this, new ArrayList<>(parts), 3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data changes nothing, for either request code.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == RC_ADD_FILES) {
            loadParts(AppUtils.getUrisFromIntent(data));
        } else if (requestCode == RC_TRIM) {
            // The trimmed part is found by id rather than by index.
            final int index = indexOfPart(trimmedTaskId);
            if (index < 0) {
                return;
            }
            final EditConfigAudio part = parts.get(index);
            // A missing extra keeps the part's current value, and negative values are clamped, so
            // -5 becomes 0.
            part.startMs = Math.max(0L, data.getLongExtra(AudioCutterActivity.EXTRA_START_POS, part.startMs));
            part.endMs = Math.max(0L, data.getLongExtra(AudioCutterActivity.EXTRA_END_POS, part.endMs));
            try {
                // Enum valueOf throws for a null or unknown name, so a missing or unknown
                // trim-mode extra ends up as KEEP_SELECTION.
                part.trimMode = AudioCutterActivity.TrimMode.valueOf(data.getStringExtra(AudioCutterActivity.EXTRA_TRIM_MODE));
            } catch (Exception ignored) {
                part.trimMode = AudioCutterActivity.TrimMode.KEEP_SELECTION;
            }
            onPartsChanged();
        }
    }

    @Override
    public void onPause() {
        // Stopping here keeps the preview from playing on while the screen is hidden.
        previewPlayer.stop();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        previewPlayer.stop();
        super.onDestroy();
    }

    /**
     * The parts in join order; rows are dragged by their handle.
     */
    public class PartsAdapter extends RecyclerView.Adapter<BaseViewHolder> implements ItemTouchHelperAdapter {

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PartHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            // The part travels on the row's tag; bind reads it back from there.
            holder.itemView.setTag(parts.get(position));
            holder.bind();
        }

        @Override
        public int getItemCount() {
            return parts.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Out-of-range or same-position moves are refused, so a swap only happens between two
            // valid rows.
            if (fromPosition < 0 || fromPosition >= parts.size() || toPosition < 0 || toPosition >= parts.size()
                    || fromPosition == toPosition) {
                return false;
            }
            // During a drag only the list and the rows change; the preview timeline is rebuilt
            // once, when the drag ends, by onItemClear.
            Collections.swap(parts, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        public class PartHolder extends BaseViewHolder implements ItemTouchHelperViewHolder {
            public final ImageView thumbnail;
            public final TextView titleView;
            public final TextView durationView;
            public final View removeButton;
            public final View dragHandle;
            public final View dragIndicator;
            /**
             * The order snapshot taken when a drag starts; onItemClear compares against it.
             */
            public String orderAtDragStart;

            public PartHolder(ViewGroup parent) {
                super(parent.getContext(), parent, R.layout.item_convert_file);
                thumbnail = itemView.findViewById(R.id.item_thumbnail);
                titleView = itemView.findViewById(R.id.item_title);
                durationView = itemView.findViewById(R.id.item_duration);
                removeButton = itemView.findViewById(R.id.item_remove);
                dragHandle = itemView.findViewById(R.id.item_drag_handle);
                dragIndicator = itemView.findViewById(R.id.drag_indicator);
            }

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void bind() {
                final EditConfigAudio part = (EditConfigAudio) itemView.getTag();
                titleView.setText(part.getDisplayName());
                // A trimmed part shows its range and the kept length; an end of 0 or less in the
                // range counts as the full media duration.
                durationView.setText(part.isTrimmed()
                        ? AppUtils.formatTimeRange(part.startMs, part.endMs <= 0 ? part.getMediaDuration() : part.endMs)
                        + " • " + AppUtils.formatDuration(part.getTrimDuration(), AppUtils.DurationFormat.HH_MM_SS)
                        : AppUtils.formatDuration(part.getTrimDuration(), AppUtils.DurationFormat.HH_MM_SS));
                GlideUtil.loadInto(itemView.getContext(), part.fileName, thumbnail);
                itemView.setOnClickListener(v -> showPartOptions(part));
                removeButton.setOnClickListener(v -> {
                    // The position is read when the button is clicked, not when the row is bound,
                    // because drags and removals shift rows.
                    final int position = getBindingAdapterPosition();
                    if (position >= 0 && position < parts.size()) {
                        parts.remove(position);
                        // Removing the last part leaves nothing to join, so the screen closes.
                        if (parts.isEmpty()) {
                            finish();
                            return;
                        }
                        onPartsChanged();
                    }
                });
                // With one part there is nothing to reorder, so the handle is disabled.
                dragHandle.setEnabled(parts.size() > 1);
                dragHandle.setOnTouchListener((v, event) -> {
                    // A drag starts on the first touch of the handle and the touch is consumed;
                    // with one part the event is passed on.
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parts.size() > 1) {
                        itemTouchHelper.startDrag(this);
                        return true;
                    }
                    return false;
                });
            }

            @Override
            public void onItemSelected() {
                // The snapshot holds ids, ranges and trim modes, so any change made during the
                // drag shows up in the comparison.
                orderAtDragStart = buildSnapshot(parts);
                dragIndicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onItemClear() {
                dragIndicator.setVisibility(View.INVISIBLE);
                // The timeline is rebuilt only when the drag actually changed the order; dropping
                // a row back where it started does nothing.
                if (!buildSnapshot(parts).equals(orderAtDragStart)) {
                    // Posted to run after this callback returns, so notifyDataSetChanged doesn't
                    // run inside ItemTouchHelper's clear step.
                    itemView.post(JoinAudioActivity.this::onPartsChanged);
                }
            }
        }
    }
}
