/*
 * Makes and plays a short audio preview of a file with a given speed and gain applied. On start,
 * an FFmpeg command is built that seeks to the start time, applies volume and atempo filters, and
 * writes at most 15 seconds to preview.wav; it runs on a worker thread. The worker reports its
 * return code through mHandler on the main thread. Success prepares a MediaPlayer and plays the
 * file while a 200 ms loop updates the seek bar and time label. Errors, the end of playback and
 * onStop all dismiss the dialog. onDismiss stops the worker and FFmpeg process, releases the
 * player and deletes the preview file. The volatile mDismissed flag is shared with the worker
 * thread and keeps late callbacks from acting on a closed dialog.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.base.BaseDialogFragment;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.TimeHelper;
import com.calvoto.ffmpeg.FFmpegUtils;
import com.calvoto.ffmpeg.ShellCallback;
import com.calvoto.ffmpeg.model.Command;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class TranscodePreviewDialog extends BaseDialogFragment implements DialogInterface.OnDismissListener {

    private static final String ARG_PATH = "path";
    private static final String ARG_SPEED = "speed";
    private static final String ARG_AMPLIFY = "amplify";
    private static final String ARG_START_TIME = "start_time";
    private static final String ARG_END_TIME = "end_time";

    private static final String TAG = "TranscodePreviewDialog";

    /**
     * Player states in the style of the MediaPlayer lifecycle. isInPlaybackState only lets play
     * and pause act in PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private static final int MAX_SPEED = 200;
    private static final int MIN_SPEED = 50;

    private static final int MSG_PREVIEW_SUCCESS = 0;
    private static final int MSG_PREVIEW_FAILED = 1;

    @BindView(R.id.play_container) LinearLayout mPlayContainer;
    @BindView(R.id.play_time) TextView mPlayTime;
    @BindView(R.id.play_seek) SeekBar mPlaySeek;
    @BindView(R.id.pb_loading) ProgressBar mProgressBar;

    private int mCurrentState = STATE_IDLE;
    private MediaPlayer mp;
    private Handler mPlayHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives the FFmpeg result from the worker thread on the main looper, where the player and
     * views can be used. A message that arrives after dismissal is dropped.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (mDismissed) return;
            switch (msg.what){
                case MSG_PREVIEW_SUCCESS:
                    initMediaPlayer();
                    break;
                case MSG_PREVIEW_FAILED:
                    if (activity != null){
                        AppUtils.showToast(activity.getApplicationContext(), R.string.error_unknown, true);
                    }
                    dismissAllowingStateLoss();
                    break;
            }
        }
    };

    private File mPreview;
    private Thread mThrd;
    /**
     * Set from the worker thread and read from the main thread in onDismiss, which is why it is
     * volatile.
     */
    private volatile Process mProcess;
    private Bundle mArgs;
    /**
     * Set first in every dismissal path and checked by the worker callbacks and listeners, so work
     * that finishes after closing does nothing visible.
     */
    private volatile boolean mDismissed;

    /**
     * Reposts itself every 200 ms while playing. If the player has been released,
     * getCurrentPosition throws IllegalStateException; the catch skips the repost, which ends the
     * loop.
     */
    private Runnable mPlayRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mPlaySeek.setProgress(mp.getCurrentPosition());
                mPlayTime.setText(stringForTime(mPlaySeek.getProgress()));
                mPlayHandler.postDelayed(this, 200);
            } catch (IllegalStateException e) {
                // ignore
            }
        }
    };

    private MediaPlayer.OnErrorListener mOnErrorPlaying = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Only the first error is handled. Later errors, or errors after dismissal, are
            // swallowed. Returning true marks the error as handled, so MediaPlayer does not also
            // call the completion listener.
            if(mCurrentState == STATE_ERROR || mDismissed) return true;
            mCurrentState = STATE_ERROR;
            if (activity != null) {
                AppUtils.showToast(activity.getApplicationContext(),
                        R.string.error_transcode, true);
            }
            dismissAllowingStateLoss();
            return true;
        }
    };

    private MediaPlayer.OnPreparedListener mOnMediaPrepared = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Playback starts only from the PREPARING state, so a late or repeated prepared
            // callback after an error or release cannot start the player.
            if (mCurrentState != STATE_PREPARING) {
                return;
            }
            mCurrentState = STATE_PREPARED;
            mPlaySeek.setMax(mp.getDuration());
            mProgressBar.setVisibility(View.INVISIBLE);
            mPlayContainer.setVisibility(View.VISIBLE);
            play();
        }
    };

    private MediaPlayer.OnCompletionListener mOnMediaCompleted = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The preview plays once, because looping is off, and the dialog closes when it ends.
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mPlayHandler.removeCallbacks(mPlayRunnable);
            dismissAllowingStateLoss();
        }
    };

    @Override
    public void dismissAllowingStateLoss() {
        // The flag must be set before the super call so that callbacks fired during or after the
        // dismissal see it.
        mDismissed = true;
        super.dismissAllowingStateLoss();
    }

    private void pause(){
        if(isInPlaybackState()){
            mp.pause();
            mPlayHandler.removeCallbacks(mPlayRunnable);
            mCurrentState = STATE_PAUSED;
        }
    }

    private void play(){
        if(isInPlaybackState()){
            mp.start();
            mCurrentState = STATE_PLAYING;
            mPlayHandler.post(mPlayRunnable);
        }
    }

    /**
     * The player is created only after FFmpeg has succeeded, and it reads the finished
     * preview.wav. The state becomes PREPARING before the blocking prepare() call so that the
     * prepared listener accepts it. All three failure types are handled the same way: error state,
     * a toast, and dismissal.
     */
    private void initMediaPlayer(){
        try {
            mp = new MediaPlayer();
            mp.setDataSource(mPreview.getAbsolutePath());
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setLooping(false);
            mp.setOnErrorListener(mOnErrorPlaying);
            mp.setOnPreparedListener(mOnMediaPrepared);
            mp.setOnCompletionListener(mOnMediaCompleted);
            mCurrentState = STATE_PREPARING;
            mp.prepare();
            mPlaySeek.setMax(mp.getDuration());
        } catch (SecurityException e) {
            mCurrentState = STATE_ERROR;
            if (activity != null) {
                AppUtils.showToast(activity.getApplicationContext(),
                        R.string.error_transcode, true);
            }
            dismissAllowingStateLoss();
        } catch (IllegalArgumentException e) {
            mCurrentState = STATE_ERROR;
            if (activity != null) {
                AppUtils.showToast(activity.getApplicationContext(),
                        R.string.error_transcode, true);
            }
            dismissAllowingStateLoss();
        } catch (IOException e) {
            mCurrentState = STATE_ERROR;
            if (activity != null) {
                AppUtils.showToast(activity.getApplicationContext(),
                        R.string.error_transcode, true);
            }
            dismissAllowingStateLoss();
        }
    }

    private boolean isInPlaybackState() {
        return (mp != null &&
                mCurrentState != STATE_ERROR &&
                mCurrentState != STATE_IDLE &&
                mCurrentState != STATE_PREPARING);
    }

    public static void show(AppCompatActivity activity, String filePath, int speed, int amplify,
                            long startTime, long endTime) {
        TranscodePreviewDialog dialog = new TranscodePreviewDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, filePath);
        args.putInt(ARG_SPEED, speed);
        args.putInt(ARG_AMPLIFY, amplify);
        args.putLong(ARG_START_TIME, startTime);
        args.putLong(ARG_END_TIME, endTime);
        dialog.setArguments(args);
        FragmentManager mgr = activity.getSupportFragmentManager();
        dismissIfNecessary(mgr, "TranscodePreviewDialog");
        FragmentTransaction transaction = mgr.beginTransaction();
        transaction.add(dialog, "TranscodePreviewDialog");
        transaction.commitAllowingStateLoss();
    }

    private static void dismissIfNecessary(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            DialogFragment dialog = (DialogFragment) fragment;
            dialog.dismissAllowingStateLoss();
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void release() {
        // pause() runs first so the progress loop is stopped before the player is released. It
        // only acts when the player is in a playback state.
        pause();
        if(mp != null) {
            mp.release();
            mCurrentState = STATE_IDLE;
        }
    }

    /**
     * Shows the spinner and hides the player controls until FFmpeg finishes. A missing path or
     * file ends the dialog before any process starts.
     */
    private void startPreview(){
        mProgressBar.setVisibility(View.VISIBLE);
        mPlayContainer.setVisibility(View.INVISIBLE);

        String filePath = mArgs.getString(ARG_PATH);
        int speed = mArgs.getInt(ARG_SPEED);
        int amplify = mArgs.getInt(ARG_AMPLIFY);

        if(filePath == null || !new File(filePath).exists()){
            if (activity != null) {
                AppUtils.showToast(activity.getApplicationContext(),
                        R.string.error_open_file, true);
            }
            dismissAllowingStateLoss();
            return;
        }

        final long startTime = mArgs.getLong(ARG_START_TIME);
        // The window is limited to at most 15 seconds after the start and never ends before the
        // start. Example: start 10000 and end 40000 give end 25000, so -t is "15.0".
        final long endTime = TimeHelper.clamp(mArgs.getLong(ARG_END_TIME), startTime,
                startTime + 15000);//MAX 15s

        // Builds a filter chain in which each stage reads the label of the previous one. Example:
        // amplify 3 and speed 150 give "[0:a]volume=3dB[a_volume];[a_volume]atempo=1.5[a_atempo]"
        // after the trailing ';' is removed, mapped as [a_atempo]. With 0 dB and 100% speed there
        // is no filter and no -map.
        StringBuilder filter = new StringBuilder();
        String streamName = "[0:a]";
        if(amplify != 0){
            filter.append("[0:a]");
            filter.append("volume=").append(amplify).append("dB");
            streamName = "[a_volume]";
            filter.append("[a_volume]").append(";");
        }
        // Converts percent to a tempo factor: 50 gives 0.5 and 200 gives 2.0. The stage is skipped
        // at exactly 1.
        float s = speed/100F;
        if(s != 1f){
            filter.append(streamName);
            filter.append("atempo=").append(s);
            streamName = "[a_atempo]";
            filter.append("[a_atempo]").append(";");
        }
        final Command.Builder commandBuilder = new Command.Builder();
        // -ss is placed before -i, so the input is searched for the start point before decoding.
        // -vn drops any video stream from the output.
        commandBuilder.options()
                .add("-ss", AppUtils.formatTime(Locale.US, "HH:mm:ss.SSS", startTime))
                .add("-i", filePath)
                .add("-vn");
        if(filter.length() > 0) {
            // Removes the ';' left after the last filter stage.
            filter.deleteCharAt(filter.length() - 1);
            commandBuilder.add("-filter_complex", filter.toString());
            commandBuilder.add("-map", streamName);
        }
        commandBuilder.add("-t", ( (float) endTime - startTime ) / 1000F + "")
                .output(mPreview.getAbsolutePath(), true);
        mThrd = new Thread(new Runnable() {
            @Override
            public void run() {
                FFmpegUtils.execute(getContext(), commandBuilder.build(), new ShellCallback() {
                    @Override
                    public void onProcessStarted(Process process) {
                        // Kept so onDismiss can kill a run that is still going; a run that
                        // starts after dismissal is killed here.
                        mProcess = process;
                        if (mDismissed) process.destroy();
                    }

                    @Override
                    public void onComplete(int returnCode) {
                        if (mDismissed) {
                            // After dismissal, onDismiss may already have deleted the file before
                            // FFmpeg finished writing it, so the output is deleted again here.
                            FileUtils.deleteFile(mPreview.getAbsolutePath());
                            return;
                        }
                        Message message = new Message();
                        // Only return code 0 counts as success; any other code shows the
                        // unknown-error toast and closes the dialog.
                        message.what = returnCode == 0?
                                MSG_PREVIEW_SUCCESS : MSG_PREVIEW_FAILED;
                        mHandler.sendMessage(message);
                    }
                });
            }
        });
        mThrd.start();
    }

    /**
     * Example: 65000 ms gives "01:05", and 3725000 ms gives "1:02:05". Hours are shown only when
     * they are not zero.
     */
    private String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60 % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    private boolean isProcessAlive() {
        if (mProcess == null) return false;
        try {
            // exitValue throws IllegalThreadStateException while the process is still running;
            // this is how liveness is detected.
            mProcess.exitValue();
            return false;
        } catch (IllegalThreadStateException e) {
            return true;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_transcode_preview, null);
        // The views are bound before the activity check, so the fields are filled even when the
        // fallback dialog is returned.
        ButterKnife.bind(this, content);
        if(activity == null) return super.onCreateDialog(savedInstanceState);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity)
                .setTitle(R.string.adjust_audio_preview)
                .setView(content)
                .setCancelable(true)
                .setOnDismissListener(this);
        return alertDialogBuilder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (activity == null) {
            dismissAllowingStateLoss();
            return;
        }

        final File dir = new File(activity.getFilesDir(), "mergemixpreview");
        // If the subfolder cannot be created and does not already exist as a directory, the
        // preview is written straight into the files directory.
        if (!(dir.mkdirs() || (dir.exists() && dir.isDirectory()))) {
            activity.getFilesDir().mkdirs();
            mPreview = new File(activity.getFilesDir(), "preview.wav");
        } else mPreview = new File(dir, "preview.wav");

        mArgs = getArguments();

        // A dismissal that already happened, for example through onStop, skips the preview.
        if (mDismissed) return;
        else if (mArgs == null) {
            AppUtils.showToast(activity.getApplicationContext(),
                    R.string.error_unknown, true);
            dismissAllowingStateLoss();
            return;
        }

        mPlayTime.setText("--:--");
        startPreview();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen ends the preview: playback stops and the temporary file is removed
        // through onDismiss.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleanup order: the flag is set first so worker callbacks ignore their results or kill a
        // late process; then the thread is interrupted and the FFmpeg process destroyed; then the
        // player is released and the file deleted.
        mDismissed = true;
        if(mThrd != null && mThrd.isAlive()){
            mThrd.interrupt();
            mThrd = null;
        }
        if (isProcessAlive()) {
            mProcess.destroy();
            mProcess = null;
        }
        release();
        FileUtils.deleteFile(mPreview.getAbsolutePath());
        super.onDismiss(dialog);
    }
}
