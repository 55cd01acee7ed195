/*
 * Plays one audio file, named by the "path" argument, in a full-screen bottom sheet. onCreateView
 * validates the path, fills title and artist from a MediaStore row or from the file name, and then
 * calls preparePlayer. preparePlayer builds an IjkMediaPlayer, or an AndroidMediaPlayer once
 * usingFallbackPlayer is set, and prepares it asynchronously. MusicPlayerPreparedListener then
 * sets the seek bar range and starts playback. play and pause share audioFocusState, the
 * keep-screen-on flag and the 100 ms progress loop, and the listener classes in this package read
 * and write this fragment's public fields directly.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.activity.ComponentDialog;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.data.MediaStoreLoader;
import com.calvoto.audiomediaconverter.dialog.base.BaseBottomSheetDialogFragment;
import com.calvoto.audiomediaconverter.glide.GlideUtil;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.MediaUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ipaulpro.afilechooser.utils.AndroidVersions;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MusicPlayer extends BaseBottomSheetDialogFragment implements IMediaPlayer.OnCompletionListener {
    /**
     * Null until preparePlayer runs and again after onDestroy. Each preparePlayer call releases
     * the previous instance before it assigns a new one.
     */
    public AbstractMediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public ImageView albumArtView;
    public AppCompatTextView titleText;
    public AppCompatTextView artistText;
    public AppCompatTextView durationText;
    public AppCompatTextView positionText;
    public FrameLayout playPauseButton;
    public FrameLayout forwardButton;
    public FrameLayout rewindButton;
    public AppCompatImageView playPauseIcon;
    public FrameLayout controlsContainer;
    public FrameLayout loadingView;
    public RelativeLayout contentView;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * updateProgressRunnable touches views, so it runs on that thread.
     */
    public final Handler handler = new Handler();
    /**
     * True after the track ends or after a seek reaches the seek bar's maximum, and play then
     * seeks to 0 before starting. Any other seek clears it.
     */
    public boolean isCompleted;
    public AudioManager audioManager;
    // -1 while no audio focus is held or requested
    public int audioFocusState = -1;
    /**
     * False until the current player's first onPrepared. It gates user seeks and the skip buttons,
     * and it decides whether a failure retries with the fallback engine or shows an error dialog.
     */
    public boolean isPrepared = false;
    /**
     * Keeps MusicPlayerErrorListener from opening a second error dialog.
     */
    public boolean hasShownError = false;
    /**
     * Selects AndroidMediaPlayer in preparePlayer. Nothing in these classes sets it back to false,
     * so at most one fallback retry happens per fragment.
     */
    public boolean usingFallbackPlayer = false;

    public String filePath;

    public static final int DEFAULT_CODE = 0;

    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    /**
     * Moves the seek bar to the player's position in milliseconds and reposts itself every 100 ms
     * until removeCallbacks stops it. This setProgress is not from the user, so onProgressChanged
     * only refreshes the label and does not seek. For example, a position of 65432 becomes
     * progress 65432.
     */
    public final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            seekBar.setProgress((int) mediaPlayer.getCurrentPosition());
            positionText.setText(
                    AppUtils.formatDuration(
                            seekBar.getProgress(),
                            AppUtils.DurationFormat.PLAYBACK
                    )
            );
            handler.postDelayed(this, 100);
        }
    };

    public final SeekBar.OnSeekBarChangeListener seekBarChangeListener =
            new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The label is updated before the isPrepared check, so it follows the thumb
                    // even while the player is still preparing.
                    positionText.setText(
                            AppUtils.formatDuration(
                                    MusicPlayer.this.seekBar.getProgress(),
                                    AppUtils.DurationFormat.PLAYBACK
                            )
                    );
                    if (!isPrepared)
                        return;

                    // Only drags seek the player; progress set by the loop, the skip buttons or
                    // onCompletion does not. Dragging to the end marks completion, so the next
                    // play restarts from 0.
                    if (fromUser) {
                        seekTo(progress);
                        isCompleted = progress == seekBar.getMax();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Stops the loop during a drag so its setProgress calls don't pull the thumb
                    // back to the playing position.
                    handler.removeCallbacks(updateProgressRunnable);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Restarts the loop only while playing, so a paused player leaves the thumb
                    // where it was dropped.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        handler.post(updateProgressRunnable);
                    }
                }
            };

    /**
     * A permanent focus loss pauses with notify true, which abandons focus so the next play asks
     * again. Transient losses pause with notify false, which keeps audioFocusState as granted. A
     * later AUDIOFOCUS_GAIN then resumes through play(false) without a new focus request.
     */
    public final AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {
        // Only these four codes change playback, and any other value is ignored. The ducking case
        // pauses like a transient loss instead of lowering the volume.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            // Lost focus for an unbounded amount of time
            pause(true);
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            // Gain focus
            play(false);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // Temporary loss of focus
            pause(false);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            // Temporary loss of focus but can turn down volume
            pause(false);
        }
    };

    /**
     * Does nothing until a player exists. A tap passes notify true, so play starts even when focus
     * is refused, and pause gives focus up.
     */
    public final View.OnClickListener playPauseClickListener = v -> {
        if (mediaPlayer == null) return;

        if (mediaPlayer.isPlaying()) {
            pause(true);
        } else {
            play(true);
        }
    };

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.dialog_music_player, container, false);
        seekBar = view.findViewById(R.id.seekBar);
        albumArtView = view.findViewById(R.id.album_art);
        titleText = view.findViewById(R.id.title_text);
        artistText = view.findViewById(R.id.artist_text);
        durationText = view.findViewById(R.id.duration_text);
        positionText = view.findViewById(R.id.position_text);
        playPauseButton = view.findViewById(R.id.play_pause_button);
        forwardButton = view.findViewById(R.id.forward_button);
        rewindButton = view.findViewById(R.id.rewind_button);
        playPauseIcon = view.findViewById(R.id.play_pause_icon);
        controlsContainer = view.findViewById(R.id.controls_container);
        loadingView = view.findViewById(R.id.loading_view);
        contentView = view.findViewById(R.id.content_view);
        seekBar.setPadding(0, 0, 0, 0);

        final Bundle data = getArguments();
        if (this.activity == null) {
            dismiss();
            return view;
        }
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A missing argument bundle, an empty path or a path to a missing file each show a toast
        // and close the sheet before any listener or player is set up.
        if (data == null) {
            AppUtils.showToast(
                    activity.getApplicationContext(),
                    R.string.some_errors,
                    true
            );
            dismiss();
            return view;
        }
        filePath = data.getString("path");
        if (TextUtils.isEmpty(filePath)) {
            AppUtils.showToast(
                    activity.getApplicationContext(),
                    R.string.some_errors,
                    true
            );
            dismiss();
            return view;
        }

        final File audioFile = new File(filePath);
        if (!audioFile.exists()) {
            AppUtils.showToast(
                    activity.getApplicationContext(),
                    R.string.file_tips,
                    true
            );
            dismiss();
            return view;
        }

        // Controls are wired only after the path is validated. The skip buttons still ignore taps
        // until isPrepared is true.
        playPauseButton.setOnClickListener(playPauseClickListener);

        rewindButton.setOnClickListener(new MusicPlayerRewindClickListener(this));

        forwardButton.setOnClickListener(new MusicPlayerForwardClickListener(this));

        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        if (activity == null) {
            dismiss();
            return view;
        }

        isPrepared = false;

        durationText.setText("--");
        positionText.setText("--");

        titleText.setText(FileUtils.getBaseName(filePath));
        titleText.setSelected(true);
        artistText.setText(null);

        int fileType = FileUtils.getMediaType(filePath);
        // Files of this type skip the MediaStore audio lookup
        if (fileType == 3) {
            GlideUtil.loadInto(activity, filePath, albumArtView);
            titleText.setText(MediaUtils.getDisplayName(activity, filePath));
            artistText.setText(getString(R.string.unknown_artist));
            preparePlayer();
            return view;
        }

        Cursor cursor = null;
        try {
            final ContentResolver contentResolver = activity.getContentResolver();
            Uri contentUri = null;
            // Any Throwable here is dropped and contentUri stays null, so the query below falls
            // back to MediaStoreLoader.AudioContract.contentUri.
            try {
                contentUri = MediaStore.Audio.Media.getContentUriForPath(filePath);
            } catch (Throwable ignored) {
            }
            // Finds the row whose DATA column equals the decoded absolute path. The projection
            // order matters because columns are read below by index: 1 for DISPLAY_NAME and 2 for
            // ARTIST.
            cursor = contentResolver.query(
                    contentUri == null ? MediaStoreLoader.AudioContract.contentUri : contentUri,
                    new String[]{
                            MediaStore.Audio.AudioColumns.DATA,
                            MediaStore.MediaColumns.DISPLAY_NAME,
                            MediaStore.Audio.AudioColumns.ARTIST,
                            MediaStore.Audio.AudioColumns.ALBUM_ID
                    },
                    MediaStore.Audio.AudioColumns.DATA + "=?",
                    new String[]{Uri.decode(FileUtils.getAbsolutePath(filePath))},
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                @Nullable
                final String displayName = cursor.getString(1);
                @Nullable
                final String artist = cursor.getString(2);
                cursor.getLong(3);
                GlideUtil.loadInto(activity, filePath, albumArtView);
                // A non-empty DISPLAY_NAME goes through FileUtils.getBaseName; otherwise the title
                // comes from MediaUtils.getDisplayName.
                titleText.setText(
                        !TextUtils.isEmpty(displayName) ? FileUtils.getBaseName(displayName)
                                : MediaUtils.getDisplayName(activity, filePath)
                );
                // MediaStore's "<unknown>" artist is replaced with the localized string. A null
                // artist leaves the label empty.
                artistText.setText(
                        "<unknown>".equals(artist)
                                ? getString(R.string.unknown_artist)
                                : artist
                );
            } else {
                titleText.setText(MediaUtils.getDisplayName(activity, filePath));
                artistText.setText(getString(R.string.unknown_artist));
                Objects.toString(titleText.getText());
                Objects.toString(artistText.getText());
            }

            // Playback is prepared on each path, including the early branch and the catch below,
            // so a failed metadata lookup does not stop playback.
            preparePlayer();
        } catch (Exception e) {
            e.getMessage();
            titleText.setText(MediaUtils.getDisplayName(activity, filePath));
            artistText.setText(getString(R.string.unknown_artist));
            preparePlayer();
        } finally {
            FileUtils.closeQuietly(cursor);
        }

        return view;
    }

    /**
     * Routes back presses to MusicPlayerBackCallback. Tying the callback to the view lifecycle
     * owner removes it when the view is destroyed.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ComponentDialog) requireDialog()).getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(),
                new MusicPlayerBackCallback(this)
        );
    }

    /**
     * dismissAllowingStateLoss lets the sheet close even after the host has saved its state, and
     * super.dismiss is the fallback if it throws. Every listener class here closes the sheet
     * through this method.
     */
    @Override
    public void dismiss() {
        try {
            dismissAllowingStateLoss();
        } catch (final IllegalStateException e) {
            super.dismiss();
        }
    }

    /**
     * pause(true) runs before release because it queries isPlaying on the player, abandons audio
     * focus and clears the keep-screen-on flag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        pause(true);
        isPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Open hands the file to another app through MusicPlayerErrorOpenListener. Dismiss, and any
     * other way of closing the alert, also closes the player sheet.
     */
    public void showErrorDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.open, new MusicPlayerErrorOpenListener(this));

        builder.setNegativeButton(R.string.dismiss, new MusicPlayerErrorCloseListener(this));

        builder.setOnDismissListener(new MusicPlayerErrorDismissListener(this));

        builder.create().show();
    }

    /**
     * Tears down any current player, builds a new one and starts asynchronous preparation. A
     * synchronous failure before preparation switches to AndroidMediaPlayer and recurses once.
     * Because usingFallbackPlayer is then true, a second failure shows a dialog instead of
     * recursing again.
     */
    public void preparePlayer() {
        if (activity == null) {
            dismiss();
            return;
        }
        if (mediaPlayer != null) {
            // Going through pause(true) before release gives up audio focus and stops the progress
            // loop, so nothing polls the released player.
            pause(true);
            isPrepared = false;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        isPrepared = false;

        try {
            // The first attempt uses IjkMediaPlayer; after a failure, AndroidMediaPlayer is used.
            if (usingFallbackPlayer) {
                mediaPlayer = new AndroidMediaPlayer();
            } else {
                final IjkMediaPlayer player = new IjkMediaPlayer();
                // Options are set before setDataSource and prepareAsync so they apply to
                // preparation. start-on-prepared 0 keeps the player from starting on its own and
                // leaves the start to MusicPlayerPreparedListener.
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-all-videos", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vn", "1");
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 8);
                mediaPlayer = player;
            }

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnCompletionListener(this);
            final Uri fileUri;
            // Legacy external storage reads the path as a file Uri. Otherwise a content Uri is
            // requested, and a null result falls back to the file Uri.
            if (AndroidVersions.isExternalStorageLegacy) {
                fileUri = Uri.fromFile(new File(filePath));
            } else {
                fileUri = FileUtils.getContentUri(activity, filePath);
            }
            mediaPlayer.setDataSource(
                    activity,
                    fileUri != null ? fileUri : Uri.fromFile(new File(filePath))
            );

            mediaPlayer.setOnPreparedListener(new MusicPlayerPreparedListener(this));

            mediaPlayer.setOnErrorListener(new MusicPlayerErrorListener(this));

            // Preparation is asynchronous: MusicPlayerPreparedListener finishes setup and MusicPlayerErrorListener handles
            // failures.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException |
                 SecurityException e) {
            // Example: IjkMediaPlayer throws IOException from setDataSource while isPrepared and
            // usingFallbackPlayer are both false, so the flag is set and the call repeats with
            // AndroidMediaPlayer. If that also throws, the flag is true and the dialog appears.
            if (isPrepared || usingFallbackPlayer) {
                showErrorDialog(getString(R.string.some_error_title),
                        getString(R.string.error_playing));
            } else {
                usingFallbackPlayer = true;
                preparePlayer();
            }
        }
    }

    @Override
    public int getTheme() {
        return R.style.FullScreenBottomSheetDialog;
    }

    /**
     * Positions are in milliseconds, the same unit as the seek bar. The call does nothing without
     * a player, and any exception from the player is caught and dropped.
     */
    public void seekTo(long position) {
        if (mediaPlayer == null) return;
        try {
            mediaPlayer.seekTo(position);
        } catch (Exception e) {
        }
    }

    @Override
    public Dialog onCreateDialog(
            @Nullable final Bundle savedInstanceState
    ) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(
                savedInstanceState
        );
        bottomSheetDialog.setOnShowListener(new MusicPlayerSheetShowListener(this, bottomSheetDialog));
        return bottomSheetDialog;
    }

    /**
     * Sets the play icon, stops the loop and puts the thumb at the maximum. It abandons focus and
     * resets audioFocusState to -1 so the next play asks again, and sets isCompleted so play
     * restarts at 0.
     */
    @Override
    public void onCompletion(IMediaPlayer mp) {
        playPauseIcon.setImageResource(R.drawable.ic_play);
        handler.removeCallbacks(updateProgressRunnable);
        seekBar.setProgress(seekBar.getMax());
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
        audioFocusState = -1;
        isCompleted = true;
    }

    /**
     * Requests focus only when it is not already held. notify true starts playback even if the
     * request is refused, while notify false, used by onPrepared and a focus gain, starts only
     * when focus is granted. For example, a refused request with notify false leaves the player
     * idle and the state not granted, so the next call asks again.
     */
    public void play(final boolean notify) {
        if (mediaPlayer != null) {
            MyApp.runOnUiThread(new MusicPlayerKeepScreenOnRunnable(this));

            if (audioFocusState != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocusState = audioManager.requestAudioFocus(audioFocusListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }

            if (audioFocusState == AudioManager.AUDIOFOCUS_REQUEST_GRANTED || notify) {
                if (isCompleted) {
                    seekTo(0);
                }
                mediaPlayer.start();
                playPauseIcon.setImageResource(R.drawable.ic_pause);
                handler.post(updateProgressRunnable);
                isCompleted = false;
            }
        }
    }

    /**
     * notify true abandons focus and resets audioFocusState to -1, so the next play requests it
     * again. notify false keeps the granted state, so a focus gain can resume without a request.
     * Focus is handled before the null check.
     */
    public void pause(final boolean notify) {
        if (notify && audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioFocusState = -1;
        }

        if (mediaPlayer == null) return;

        MyApp.runOnUiThread(new MusicPlayerClearScreenOnRunnable(this));

        // pause is called on the player only while it is playing, but the icon and the loop are
        // reset either way.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playPauseIcon.setImageResource(R.drawable.ic_play);
        handler.removeCallbacks(updateProgressRunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isPrepared) {
            mediaPlayer.isPlaying();
        }
        // Stopping the fragment, for example when the app leaves the foreground, pauses playback
        // and gives up audio focus.
        pause(true);
    }
}
