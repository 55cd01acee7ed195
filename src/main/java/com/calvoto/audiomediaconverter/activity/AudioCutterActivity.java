/*
 * Drives an audio cutting screen. The intent supplies a source Uri and can also supply a preset
 * range and mode. CutterAudioConverter turns the source into a working copy, and that copy feeds
 * both WaveformView and a MediaPlayer. The range lives in startMs and endMs; it changes through
 * setRange or the waveform's onSelectionChanged callback, and both end in updateDisplay, which
 * redraws the times, result length, play icon and save button. Playback is polled every 50 ms on a
 * main-looper Handler so that it stops at the range end or skips over a removed range. Saving
 * either returns the range to the caller or probes the source and opens OutputSettingsActivity,
 * and onDestroy releases the player and deletes the working copy.
 */
package com.calvoto.audiomediaconverter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.audiocutter.dialog.CutterAudioConverter;
import com.calvoto.audiomediaconverter.audiocutter.view.WaveformView;
import com.calvoto.audiomediaconverter.dialog.CutterTimePickerDialog;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.model.AudioTags;
import com.calvoto.audiomediaconverter.model.audiotask.EditConfigAudio;
import com.calvoto.audiomediaconverter.widget.ContinuesSeekButton;
import com.calvoto.ffmpeg.FFmpegUtils;
import com.calvoto.ffmpeg.model.AudioChannel;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AudioCutterClickListener;

/**
 * The cutter: shows the levels of one audio file, lets the user choose a range, keep or remove it
 * and listen to the result. Saving hands the range to the output settings as operation 2. In pick
 * mode the range goes back to the caller instead (EXTRA_START_POS, EXTRA_END_POS, EXTRA_TRIM_MODE).
 */
public class AudioCutterActivity extends AdActivity implements WaveformView.Listener {

    /**
     * The mode travels in extras as its enum name and is read back with valueOf, so renaming a
     * constant changes the extra value callers must send.
     */
    public enum TrimMode {
        KEEP_SELECTION,
        REMOVE_SELECTION
    }

    /**
     * Output settings chosen in CutAudioSaveDialog.
     */
    public static class OutFileInfo {
        public String formatName;
        public String extension;
        public String profileName;
        public boolean isCompressed;
        public String bitrate;
        public String bitDepth;
        public String sampleRate;
        public AudioChannel channel;
        public String encoder;
        public String comment;
        public String fileName;
        public String artworkPath;
        public AudioTags tags;
        /**
         * Final and created with each object, so it is never null; a LinkedHashMap keeps the
         * fields in the order they were put.
         */
        public final LinkedHashMap<String, String> customFields = new LinkedHashMap<>();
        public int fadeIn;
        public int fadeOut;
        public int volume;
    }

    /**
     * The same three keys carry the preset range into the cutter and, in pick mode, carry the
     * chosen range back in the result intent.
     */
    public static final String EXTRA_START_POS = "EXTRA_START_POS";
    public static final String EXTRA_END_POS = "EXTRA_END_POS";
    public static final String EXTRA_TRIM_MODE = "EXTRA_TRIM_MODE";
    /**
     * Boolean extra; when true, save finishes with RESULT_OK and the range instead of starting the
     * output settings.
     */
    public static final String EXTRA_PICK_RANGE = "EXTRA_PICK_RANGE";

    /**
     * Step of the hold-to-seek buttons, in milliseconds.
     */
    public static final int SEEK_STEP_MS = 100;
    /**
     * Polling period of playbackTick, also the margin in togglePlayback: a position within 50 ms
     * of the range end or the file end counts as finished, and playback restarts from the
     * beginning.
     */
    private static final int PLAYBACK_TICK_MS = 50;

    public static int staticFlag;

    public WaveformView waveformView;
    public View firstOptionView;
    public View secondOptionView;
    public TextView startTimeText;
    public TextView endTimeText;
    public TextView durationText;
    public TextView positionText;
    public ImageView playButton;

    public String sourcePath;
    /**
     * Path of the converted copy read by the waveform and the player; set in onWorkingCopyReady
     * and deleted in onDestroy unless it equals sourcePath.
     */
    public String workingPath;
    public boolean pickRange;
    /**
     * Selection bounds in ms; setRange keeps 0 <= startMs <= endMs <= durationMs once the length
     * is known, and an endMs of 0 before loading stands for the end of the file.
     */
    public long startMs;
    public long endMs;
    /**
     * Stays 0 until onWaveformLoaded; while it is 0, save and the time picker return at once and
     * the save button stays disabled.
     */
    public long durationMs;
    public TrimMode trimMode = TrimMode.KEEP_SELECTION;

    public MediaPlayer player;
    /**
     * Set only by the prepared callback and cleared on error or release; the position, seek, play
     * and pause paths check it because those calls are invalid on an unprepared MediaPlayer.
     */
    public boolean playerPrepared;
    /**
     * Runs playbackTick on the main thread; onDestroy removes everything still queued on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Without range extras the cutter starts with an empty range, which onWaveformLoaded widens to
     * the whole file.
     */
    public static Intent createIntent(Context context, Uri uri) {
        return new Intent(context, AudioCutterActivity.class).setData(uri);
    }

    /**
     * Opens the cutter on uri with a range already chosen; pickRange makes it return the range
     * instead of saving.
     */
    public static Intent createIntent(Context context, Uri uri, long startMs, long endMs, TrimMode trimMode, boolean pickRange) {
        // A null mode is sent as KEEP_SELECTION, so onCreateActivity always receives a valid name
        // from this builder.
        return createIntent(context, uri)
                .putExtra(EXTRA_START_POS, startMs)
                .putExtra(EXTRA_END_POS, endMs)
                .putExtra(EXTRA_TRIM_MODE, (trimMode == null ? TrimMode.KEEP_SELECTION : trimMode).name())
                .putExtra(EXTRA_PICK_RANGE, pickRange);
    }

    /**
     * The cutter keeps its working copy in its own folder, so tempDir is not needed.
     */
    public static Intent getStartIntent(Context context, Uri uri, Uri tempDir, int startMs, int endMs,
                                        boolean removeSelection, boolean pickRange) {
        // Widens the int positions to long and maps the boolean onto the two modes.
        return createIntent(context, uri, startMs, endMs,
                removeSelection ? TrimMode.REMOVE_SELECTION : TrimMode.KEEP_SELECTION, pickRange);
    }

    /**
     * Length of the result: the range itself, or the rest of the file when the range is removed.
     * An end of 0 or less means the end of the file.
     */
    public static long getTrimmedDuration(long startMs, long endMs, long totalMs, TrimMode trimMode) {
        // Clamps the range into [0, total] before measuring. For total 60000, start 10000 and end
        // 25000, kept is 15000, so KEEP_SELECTION gives 15000 and REMOVE_SELECTION gives 45000; an
        // end of 0 becomes 60000, and a start past the end collapses onto the end, giving 0 kept.
        final long total = Math.max(0L, totalMs);
        final long end = endMs <= 0L ? total : Math.min(endMs, total);
        final long start = Math.max(0L, Math.min(startMs, end));
        final long kept = end - start;
        return trimMode == TrimMode.REMOVE_SELECTION ? total - kept : kept;
    }

    @Override
    public void onCreateActivity(final Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.activity_audio_cutter);
        setTitle(R.string.action_cut);

        final Intent intent = getIntent();
        // Negative positions from the caller are raised to 0 here; the full clamp against the file
        // length waits for setRange in onWaveformLoaded.
        pickRange = intent.getBooleanExtra(EXTRA_PICK_RANGE, false);
        startMs = Math.max(0L, intent.getLongExtra(EXTRA_START_POS, 0L));
        endMs = Math.max(0L, intent.getLongExtra(EXTRA_END_POS, 0L));
        // valueOf throws for a missing (null) or unknown name, and the catch then falls back to
        // KEEP_SELECTION.
        try {
            trimMode = TrimMode.valueOf(intent.getStringExtra(EXTRA_TRIM_MODE));
        } catch (Exception ignored) {
            trimMode = TrimMode.KEEP_SELECTION;
        }

        waveformView = findViewById(R.id.waveform_view);
        firstOptionView = findViewById(R.id.option_keep_selection);
        secondOptionView = findViewById(R.id.option_remove_selection);
        startTimeText = findViewById(R.id.txt_start_time);
        endTimeText = findViewById(R.id.txt_end_time);
        durationText = findViewById(R.id.txt_result_duration);
        positionText = findViewById(R.id.txt_position);
        playButton = findViewById(R.id.btn_play);

        waveformView.setListener(this);
        // The preset range is shown before anything is loaded, while durationMs is still 0.
        waveformView.setSelection(startMs, endMs);
        ((Checkable) firstOptionView).setChecked(trimMode == TrimMode.KEEP_SELECTION);
        ((Checkable) secondOptionView).setChecked(trimMode == TrimMode.REMOVE_SELECTION);
        waveformView.setRemoveSelection(trimMode == TrimMode.REMOVE_SELECTION);

        firstOptionView.setOnClickListener(new AudioCutterClickListener(this, 0));
        secondOptionView.setOnClickListener(new AudioCutterClickListener(this, 1));
        findViewById(R.id.btn_zoom_in).setOnClickListener(new AudioCutterClickListener(this, 2));
        findViewById(R.id.btn_zoom_out).setOnClickListener(new AudioCutterClickListener(this, 3));

        // One callback serves all four hold-to-seek buttons and tells them apart by view id; each
        // step moves one bound by SEEK_STEP_MS and scrolls the waveform to it, and a new hold
        // pauses playback first.
        final ContinuesSeekButton.AccurateSeekCallback seekCallback = new ContinuesSeekButton.AccurateSeekCallback() {
            @Override
            public void onSeekStart(int viewId) {
                pausePlayback();
            }

            @Override
            public void onSeekEnd(int viewId) {
            }

            @Override
            public void onSeekStep(int viewId) {
                if (viewId == R.id.btn_start_minus) {
                    // No lower clamp is needed here because setRange raises a negative start to 0.
                    setRange(startMs - SEEK_STEP_MS, endMs);
                    waveformView.ensureVisible(startMs);
                } else if (viewId == R.id.btn_start_plus) {
                    // The start may not pass the end, so repeated 100 ms steps stop at endMs.
                    setRange(Math.min(startMs + SEEK_STEP_MS, endMs), endMs);
                    waveformView.ensureVisible(startMs);
                } else if (viewId == R.id.btn_end_minus) {
                    // The end may not fall below the start.
                    setRange(startMs, Math.max(endMs - SEEK_STEP_MS, startMs));
                    waveformView.ensureVisible(endMs);
                } else if (viewId == R.id.btn_end_plus) {
                    // setRange caps the grown end at durationMs.
                    setRange(startMs, endMs + SEEK_STEP_MS);
                    waveformView.ensureVisible(endMs);
                }
            }
        };
        ((ContinuesSeekButton) findViewById(R.id.btn_start_minus)).setOnSeek(seekCallback);
        ((ContinuesSeekButton) findViewById(R.id.btn_start_plus)).setOnSeek(seekCallback);
        ((ContinuesSeekButton) findViewById(R.id.btn_end_minus)).setOnSeek(seekCallback);
        ((ContinuesSeekButton) findViewById(R.id.btn_end_plus)).setOnSeek(seekCallback);

        startTimeText.setOnClickListener(v -> showTimePicker(true));
        endTimeText.setOnClickListener(v -> showTimePicker(false));
        playButton.setOnClickListener(v -> togglePlayback());
        findViewById(R.id.btn_save).setOnClickListener(v -> save());

        // Only the first Uri of the intent is cut.
        final ArrayList<Uri> uris = AppUtils.getUrisFromIntent(intent);
        final Uri uri = uris.isEmpty() ? null : uris.get(0);
        sourcePath = FileUtils.getPath(this, uri);
        // An empty path or a missing file closes the screen before the converter starts, so no
        // working copy exists in that case.
        if (TextUtils.isEmpty(sourcePath) || !new File(sourcePath).exists()) {
            AppUtils.showToast(getApplicationContext(), R.string.cut_file_not_exist, true);
            finish();
            return;
        }
        setToolbarSubtitle(FileUtils.getFileName(sourcePath));
        // Shows the preset times before conversion; the result length reads 0 and save stays
        // disabled because durationMs is still 0.
        updateDisplay();

        // The source is first copied into a form the waveform and the player can seek in exactly.
        final Handler converterHandler = new Handler(Looper.getMainLooper(), msg -> {
            // The converter replies with RESULT_OK and the copy's path as a String in obj; any
            // other reply closes the cutter.
            if (msg.what == Activity.RESULT_OK && msg.obj instanceof String) {
                onWorkingCopyReady((String) msg.obj);
            } else {
                finish();
            }
            return true;
        });
        // The message from obtainMessage targets converterHandler, so the callback above runs on
        // the main thread when it is sent.
        CutterAudioConverter.show(this, sourcePath, converterHandler.obtainMessage());
    }

    public final void onWorkingCopyReady(String path) {
        // If the user has already left, workingPath is never set and onDestroy would not delete
        // the copy, so it is deleted here instead.
        if (isFinishing() || isDestroyed()) {
            FileUtils.deleteFile(path);
            return;
        }
        workingPath = path;
        // The waveform and the player read the same copy, so a position picked on one matches the
        // other; the length arrives later through onWaveformLoaded.
        waveformView.load(new File(path));
        preparePlayer(path);
    }

    @Override
    public void onWaveformLoaded(long durationMs, boolean success) {
        if (!success) {
            AppUtils.showToast(getApplicationContext(), R.string.msg_waveform_failed, true);
            finish();
            return;
        }
        // durationMs is set before setRange so the range is clamped against it: for a 60000 ms
        // file a preset end of 0 or 90000 becomes 60000, while 30000 stays.
        this.durationMs = durationMs;
        // An unset or too long range becomes the whole file.
        setRange(startMs, endMs <= 0L || endMs > durationMs ? durationMs : endMs);
    }

    @Override
    public void onSelectionChanged(long startMs, long endMs, boolean fromUser) {
        // Bounds from the waveform are stored as given, without setRange's clamping and without
        // sending them back to the view.
        this.startMs = startMs;
        this.endMs = endMs;
        updateDisplay();
    }

    @Override
    public void onPositionPicked(long positionMs) {
        // The tap position is clamped to 0..durationMs in seekPlayer and ignored while no player
        // is prepared.
        seekPlayer(positionMs);
        updateDisplay();
    }

    /**
     * Clamps the end first, then the start against the new end, so the start never passes the end.
     * Before the length is known the cap is the end itself, which only removes negatives:
     * setRange(-100, 5000) gives 0..5000 then, and 0..4000 once durationMs is 4000.
     */
    public final void setRange(long start, long end) {
        final long max = durationMs > 0 ? durationMs : Math.max(end, 0L);
        endMs = Math.max(0L, Math.min(end, max));
        startMs = Math.max(0L, Math.min(start, endMs));
        waveformView.setSelection(startMs, endMs);
        updateDisplay();
    }

    public final boolean isFirstOptionSelected() {
        return ((Checkable) firstOptionView).isChecked();
    }

    /**
     * Takes the mode from the two option views.
     */
    public final void applyOption() {
        // Playback pauses because the part togglePlayback plays depends on the mode.
        trimMode = isFirstOptionSelected() ? TrimMode.KEEP_SELECTION : TrimMode.REMOVE_SELECTION;
        waveformView.setRemoveSelection(trimMode == TrimMode.REMOVE_SELECTION);
        pausePlayback();
    }

    public final void updateOptionViews() {
        firstOptionView.setSelected(trimMode == TrimMode.KEEP_SELECTION);
        secondOptionView.setSelected(trimMode == TrimMode.REMOVE_SELECTION);
        updateDisplay();
    }

    public final void updateDisplay() {
        startTimeText.setText(AppUtils.formatDuration(startMs, AppUtils.DurationFormat.HH_MM_SS_CS));
        endTimeText.setText(AppUtils.formatDuration(endMs, AppUtils.DurationFormat.HH_MM_SS_CS));
        durationText.setText(getString(R.string.cutter_result_duration, AppUtils.formatDuration(
                getTrimmedDuration(startMs, endMs, durationMs, trimMode), AppUtils.DurationFormat.HH_MM_SS_CS)));
        final long position = getPlayerPosition();
        positionText.setText(AppUtils.formatDuration(position, AppUtils.DurationFormat.HH_MM_SS_CS));
        // The pause icon shows only while a prepared player is actually playing.
        playButton.setImageResource(player != null && playerPrepared && player.isPlaying() ? R.drawable.ic_pause : R.drawable.ic_play);
        // -1 is passed whenever no player is prepared.
        waveformView.setPlaybackPosition(playerPrepared ? position : -1);
        // Mirrors the early return in save, so the button is enabled exactly when saving would go
        // ahead.
        findViewById(R.id.btn_save).setEnabled(durationMs > 0 && getTrimmedDuration(startMs, endMs, durationMs, trimMode) > 0);
    }

    public final void showTimePicker(final boolean start) {
        // The picker is bounded by durationMs, so it cannot open before the length is known.
        if (durationMs <= 0) {
            return;
        }
        final Handler timeHandler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == Activity.RESULT_OK && msg.obj instanceof Long) {
                final long time = (Long) msg.obj;
                // A picked start past the end is pulled back to the end and a picked end before
                // the start is raised to the start, so the other bound never moves.
                if (start) {
                    setRange(Math.min(time, endMs), endMs);
                } else {
                    setRange(startMs, Math.max(time, startMs));
                }
                // Scrolls to the picked time even when setRange clamped it.
                waveformView.ensureVisible(time);
            }
            return true;
        });
        CutterTimePickerDialog.show(this, getString(start ? R.string.cutter_start_time : R.string.cutter_end_time),
                start ? startMs : endMs, durationMs, timeHandler.obtainMessage());
    }

    public final void preparePlayer(String path) {
        // Any earlier player is released first, so only one MediaPlayer exists at a time.
        releasePlayer();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(mp -> {
                playerPrepared = true;
                updateDisplay();
            });
            player.setOnCompletionListener(mp -> updateDisplay());
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener for it.
            player.setOnErrorListener((mp, what, extra) -> {
                playerPrepared = false;
                updateDisplay();
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
        }
    }

    /**
     * Returns 0 when there is no prepared player or the player rejects the call.
     */
    public final long getPlayerPosition() {
        if (player == null || !playerPrepared) {
            return 0L;
        }
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0L;
        }
    }

    public final void seekPlayer(long positionMs) {
        if (player != null && playerPrepared) {
            // Clamped to 0..durationMs and narrowed to the int that MediaPlayer.seekTo takes.
            player.seekTo((int) Math.max(0L, Math.min(positionMs, durationMs)));
        }
    }

    /**
     * Plays what the cut keeps: the range, or the file with the range skipped.
     */
    public final void togglePlayback() {
        if (player == null || !playerPrepared) {
            return;
        }
        if (player.isPlaying()) {
            pausePlayback();
            return;
        }
        final long position = getPlayerPosition();
        if (trimMode == TrimMode.KEEP_SELECTION) {
            // In keep mode a position outside the range or within one tick of its end restarts at
            // startMs: for a range of 10000..20000, position 19960 is past 19950 and seeks to
            // 10000.
            if (position < startMs || position >= endMs - PLAYBACK_TICK_MS) {
                seekPlayer(startMs);
            }
        } else if (position >= durationMs - PLAYBACK_TICK_MS) {
            seekPlayer(0L);
        }
        player.start();
        // Removing before posting keeps a single tick chain running after repeated starts.
        handler.removeCallbacks(playbackTick);
        handler.post(playbackTick);
        updateDisplay();
    }

    public final void pausePlayback() {
        // The tick chain is cancelled before pausing so that no pending tick acts after the pause.
        handler.removeCallbacks(playbackTick);
        if (player != null && playerPrepared && player.isPlaying()) {
            player.pause();
        }
        updateDisplay();
    }

    /**
     * Reposts itself every 50 ms while the player plays; once it stops, the tick does one last
     * refresh and ends the chain.
     */
    public final Runnable playbackTick = new Runnable() {
        @Override
        public void run() {
            if (player == null || !playerPrepared || !player.isPlaying()) {
                updateDisplay();
                return;
            }
            final long position = getPlayerPosition();
            if (trimMode == TrimMode.KEEP_SELECTION) {
                // At the range end the player pauses and is parked exactly at endMs; the return
                // skips the repost because pausePlayback has already cancelled the chain.
                if (position >= endMs) {
                    pausePlayback();
                    seekPlayer(endMs);
                    return;
                }
            } else if (position >= startMs && position < endMs) {
                seekPlayer(endMs);
            }
            updateDisplay();
            handler.postDelayed(this, PLAYBACK_TICK_MS);
        }
    };

    public final void releasePlayer() {
        // The tick and the flag are cleared before release so that no tick or display update calls
        // into the released player.
        handler.removeCallbacks(playbackTick);
        playerPrepared = false;
        if (player != null) {
            try {
                // Exceptions from release are swallowed so that teardown goes on and player is set
                // to null.
                player.release();
            } catch (Exception ignored) {
            }
            player = null;
        }
    }

    /**
     * In pick mode the range goes back to the caller. Otherwise the source is probed and handed to
     * the output settings as a cut (operation 2).
     */
    public final void save() {
        pausePlayback();
        // Same condition as the save button's enabled state.
        if (durationMs <= 0 || getTrimmedDuration(startMs, endMs, durationMs, trimMode) <= 0) {
            return;
        }
        if (pickRange) {
            // Returns the range and mode name under the same keys the cutter reads on start, so
            // the caller can reopen it with this range.
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_START_POS, startMs)
                    .putExtra(EXTRA_END_POS, endMs)
                    .putExtra(EXTRA_TRIM_MODE, trimMode.name()));
            finish();
            return;
        }
        // Probes the original source rather than the working copy, so the cut is made from the
        // original file.
        FFmpegUtils.parseMediaUris(this, 1, msg -> {
            final List<EditConfigAudio> audios = (List<EditConfigAudio>) msg.obj;
            // A null or empty probe result leaves the cutter open and shows a toast.
            if (audios == null || audios.isEmpty()) {
                AppUtils.showToast(getApplicationContext(), R.string.cut_file_not_exist, true);
                return true;
            }
            final EditConfigAudio audio = audios.get(0);
            // The range and mode are copied onto the first probed item before it is handed on.
            audio.startMs = startMs;
            audio.endMs = endMs;
            audio.trimMode = trimMode;
            startActivity(OutputSettingsActivity.buildExecuteIntent(this, new ArrayList<>(audios), 2));
            return true;
        }, Uri.fromFile(new File(sourcePath)));
    }

    @Override
    public void onPause() {
        pausePlayback();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The player is released before the handler is cleared; removeCallbacksAndMessages(null)
        // drops every runnable and message still queued on it.
        releasePlayer();
        handler.removeCallbacksAndMessages(null);
        // The working copy is the converter's temporary file, never the source.
        if (!TextUtils.isEmpty(workingPath) && !TextUtils.equals(workingPath, sourcePath)) {
            FileUtils.deleteFile(workingPath);
        }
        super.onDestroy();
    }
}
