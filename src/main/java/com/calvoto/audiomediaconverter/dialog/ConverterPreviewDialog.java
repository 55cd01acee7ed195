/*
 * Renders a short audio clip with ffmpeg and plays it in a dialog. onActivityCreated picks a
 * preview.wav path under the app files folder and reads the arguments, then startPreview builds an
 * ffmpeg command that a background thread runs. The exit code comes back to the main thread
 * through messageHandler, which either prepares a MediaPlayer or shows a toast and dismisses. The
 * playState integer decides which player calls are allowed, and the dismissed flag lets the worker
 * callback, the handler and the player listeners ignore events that arrive late. onDismiss stops
 * the thread, the process and the player, then deletes the preview file.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.TimeHelper;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.ffmpeg.FfmpegListener;
import com.calvoto.ffmpeg.FfmpegRunner;
import com.calvoto.ffmpeg.command.builder.FfmpegCommand;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Implements OnDismissListener itself so that the AlertDialog built in onCreateDialog reports
 * dismissal here, where cleanup runs.
 */
public class ConverterPreviewDialog extends androidx.fragment.app.DialogFragment implements DialogInterface.OnDismissListener {
    @BindView(R.id.play_seek)
    SeekBar mPlaySeek;
    @BindView(R.id.play_time)
    TextView mPlayTime;
    @BindView(R.id.play_container)
    LinearLayout mPlayContainer;
    @BindView(R.id.pb_loading)
    ProgressBar mProgressBar;

    /**
     * Cached in onActivityCreated and read by startPreview; null means the dialog was created
     * without arguments.
     */
    private Bundle args;
    private File previewFile;
    private Thread previewThread;
    /**
     * Set from the runner's onProcess callback on the worker thread, so that onDismiss can destroy
     * a conversion that is still running.
     */
    private Process process;
    /**
     * Set before the superclass dismisses, so that ffmpeg results, queued messages and player
     * errors arriving afterwards are ignored.
     */
    private boolean dismissed;
    private MediaPlayer mediaPlayer;
    // -1 error, 0 idle, 1 preparing, 2 prepared, 3 started, 4 paused, 5 completed
    private int playState = 0;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Message what 0 means ffmpeg exited with code 0 and the preview file can be played; what 1
     * covers every other exit code.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (dismissed) {
                return;
            }

            switch (msg.what) {
                case 0:
                    preparePlayer();
                    break;
                case 1:
                    if (getActivity() != null) {
                        AppUtils.showToast(getActivity().getApplicationContext(), R.string.unable_create_preview, true);
                    }
                    dismissAllowingStateLoss();
                    break;
            }
        }
    };
    /**
     * Reposts itself every 200 ms while playing and is removed on pause and completion. An
     * IllegalStateException from the player skips the repost, which ends the loop.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                mPlaySeek.setProgress((int) mediaPlayer.getCurrentPosition());
                mPlayTime.setText(formatTime(mPlaySeek.getProgress()));

                mainHandler.postDelayed(this, 200);
            } catch (IllegalStateException e) {
                
            }
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Ignores repeated errors and errors after dismissal. Returning true marks the error
            // as handled, so the completion listener is not called as well.
            if (playState == -1 || dismissed) {
                return true;
            }
            playState = -1;
            if (getActivity() != null) {
                AppUtils.showToast(getActivity().getApplicationContext(), R.string.unable_play_preview, true);
            }
            dismissAllowingStateLoss();

            return true;
        }
    };
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Acts only while preparing, so a prepared event after an error or a release cannot
            // start playback.
            if (playState != 1) {
                return;
            }

            playState = 2;
            mPlaySeek.setMax(mp.getDuration());
            mProgressBar.setVisibility(View.INVISIBLE);
            mPlayContainer.setVisibility(View.VISIBLE);

            startPlayback();
        }
    };
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            playState = 5;
            mainHandler.removeCallbacks(progressUpdater);

            // The preview plays once; reaching the end closes the dialog.
            dismissAllowingStateLoss();
        }
    };

    private void startPlayback() {
        if (canPlay()) {
            mediaPlayer.start();
            playState = 3;

            mainHandler.post(progressUpdater);
        }
    }

    /**
     * pausePlayback runs first so the progress callback is removed before release. The mediaPlayer
     * reference stays non-null afterwards, so canPlay depends on playState returning to 0.
     */
    private void releasePlayer() {
        pausePlayback();

        if (mediaPlayer != null) {
            mediaPlayer.release();
            playState = 0;
        }
    }

    /**
     * Dismisses and removes an earlier dialog with the same tag, so only one preview is ever
     * shown.
     */
    private static void removeFragment(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            ((androidx.fragment.app.DialogFragment) fragment).dismissAllowingStateLoss();
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Converts milliseconds to whole seconds first. For example, 3725000 ms becomes 3725 s and
     * prints as "1:02:05", while 65000 ms prints as "01:05".
     */
    private String formatTime(long duration) {
        duration /= 1000;
        long seconds = duration % 60,
                minutes = duration / 60 % 60,
                hours = duration / 3600;

        return hours > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * The bundle keys stored here are read back in startPreview. The optional "filter" key is not
     * set by this method.
     */
    public static void show(androidx.appcompat.app.AppCompatActivity activity, String mediaPath, int speed, int amplify, long startTime, long endTime) {
        ConverterPreviewDialog dialog = new ConverterPreviewDialog();
        Bundle args = new Bundle();
        args.putString("path", mediaPath);
        args.putInt("speed", speed);
        args.putInt("amplify", amplify);
        args.putLong("start_time", startTime);
        args.putLong("end_time", endTime);
        dialog.setArguments(args);

        final String fragmentTag = "ConverterPreviewDialog";
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        removeFragment(fragmentManager, fragmentTag);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialog, fragmentTag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void startPreview() {
        mProgressBar.setVisibility(View.VISIBLE);
        mPlayContainer.setVisibility(View.INVISIBLE);

        final String inputPath = args.getString("path");
        int speed = args.getInt("speed");
        int amplify = args.getInt("amplify");
        // A missing or deleted source file ends the dialog before any ffmpeg work starts.
        if (inputPath == null || !new File(inputPath).exists()) {
            if (getActivity() != null) {
                AppUtils.showToast(getActivity().getApplicationContext(), R.string.cut_file_not_exist, true);
            }
            dismissAllowingStateLoss();
            return;
        }

        long startTime = args.getLong("start_time"),
                endTime = args.getLong("end_time");
        // the preview lasts at most 15 seconds
        endTime = TimeHelper.clamp(endTime, startTime, startTime + 15 * 1000);

        String atempoFilter = "";
        if (speed != 100) {
            // Speed is a percentage, so 150 gives "atempo=1.5".
            atempoFilter = "atempo=" + (speed / 100f);
        }
        String volumeFilter = "";
        if (amplify != 0) {
            volumeFilter = "volume=" + amplify + "dB";
        }
        // With both set, the result is a comma-joined chain such as "atempo=1.5,volume=6dB".
        if (!TextUtils.isEmpty(volumeFilter)) {
            if (!TextUtils.isEmpty(atempoFilter)) {
                atempoFilter += ",";
            }
            atempoFilter += volumeFilter;
        }
        // A ready chain (AudioControlsPreviewDialog) takes the place of speed and volume.
        if (args.containsKey("filter")) {
            atempoFilter = args.getString("filter");
        }
        final FfmpegCommand command = new FfmpegCommand();
        // "-ss" comes before "-i" so ffmpeg seeks in the input. "-t" is the duration in seconds:
        // start 10000 and end 25000 give "15.0". "-vn" drops any video stream.
        command.begin()
                .option("-ss", AppUtils.formatTime(Locale.US, "HH:mm:ss.SSS", startTime))
                .option("-i", inputPath)
                .option("-t", "" + ((float) endTime - startTime) / 1000f)
                .flag("-vn");
        if (!TextUtils.isEmpty(atempoFilter)) {
            command.option("-filter:a", atempoFilter);
        }
        // Every run writes to the same preview.wav path chosen in onActivityCreated.
        command.output(previewFile.getAbsolutePath(), true);

        previewThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so onResult and onProcess fire off the main thread.
                FfmpegRunner.run(getContext(), command.build(), new FfmpegListener() {
                    @Override
                    public void onResult(int resultCode) {
                        if (dismissed) {
                            return;
                        }

                        // Hands the result to the main looper, where the views and the MediaPlayer
                        // can be touched.
                        Message message = new Message();
                        message.what = resultCode == 0 ? 0 : 1;
                        messageHandler.sendMessage(message);
                    }

                    @Override
                    public void onProcess(Process videoProcess) {
                        process = videoProcess;
                    }
                });
            }
        });
        previewThread.start();
    }

    /**
     * exitValue throws IllegalThreadStateException while the process is still alive, so reaching
     * the catch means it is still running.
     */
    private boolean isProcessRunning() {
        if (process == null) {
            return false;
        }

        try {
            process.exitValue();
            return false;
        } catch (IllegalThreadStateException e) {
            
        }

        return true;
    }

    /**
     * Only states 2 through 5 count as playable: idle, preparing, error and a null player are all
     * excluded.
     */
    private boolean canPlay() {
        return mediaPlayer != null && playState != -1 && playState != 0 && playState != 1;
    }

    private void preparePlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(previewFile.getAbsolutePath());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            playState = 1;
            // Synchronous prepare on the main thread; it blocks until the short clip is ready, so
            // the duration can be read right after.
            mediaPlayer.prepare();
            mPlaySeek.setMax(mediaPlayer.getDuration());
        } catch (IOException e) {
            // Each of the three failures is handled the same way: mark the error state, show a
            // toast and close.
            playState = -1;
            if (getActivity() != null) {
                AppUtils.showToast(getActivity().getApplicationContext(), R.string.unable_play_preview, true);
            }
            dismissAllowingStateLoss();
        } catch (IllegalArgumentException e) {
            playState = -1;
            if (getActivity() != null) {
                AppUtils.showToast(getActivity().getApplicationContext(), R.string.unable_play_preview, true);
            }
            dismissAllowingStateLoss();
        } catch (SecurityException e) {
            playState = -1;
            if (getActivity() != null) {
                AppUtils.showToast(getActivity().getApplicationContext(), R.string.unable_play_preview, true);
            }
            dismissAllowingStateLoss();
        }
    }

    private void pausePlayback() {
        if (canPlay()) {
            mediaPlayer.pause();
            mainHandler.removeCallbacks(progressUpdater);

            playState = 4;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flag is set first so that in-flight callbacks drop out. Then the worker is
        // interrupted, a live process is destroyed, the player is released and the preview file is
        // removed.
        dismissed = true;

        if (previewThread != null && previewThread.isAlive()) {
            previewThread.interrupt();
            previewThread = null;
        }

        if (isProcessRunning()) {
            process.destroy();
            process = null;
        }

        releasePlayer();
        FileUtils.deleteFile(previewFile.getAbsolutePath());
        super.onDismiss(dialog);
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Also marks the dialog as dismissed when code closes it, before onDismiss runs.
        dismissed = true;
        super.dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        View rootView = inflater.inflate(R.layout.converter_preview, null);
        // Views are bound before the activity check, so the annotated fields are filled on both
        // paths.
        ButterKnife.bind(this, rootView);

        if (getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }

        return new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                .setTitle(R.string.previewing)
                .setView(rootView)
                .setCancelable(true)
                .setOnDismissListener((DialogInterface.OnDismissListener) this)
                .create();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen ends the preview instead of keeping ffmpeg or playback going.
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() == null) {
            dismissAllowingStateLoss();
            return;
        }

        File previewDir = new File(getActivity().getFilesDir(), "mergemixpreview");
        // mkdirs returns false when the folder already exists. The app files folder is used only
        // when the subfolder neither exists nor is a directory.
        if (!previewDir.mkdirs() && (!previewDir.exists() || !previewDir.isDirectory())) {
            previewDir = getActivity().getFilesDir();
            previewDir.mkdirs();
        }
        previewFile = new File(previewDir, "preview.wav");

        args = getArguments();
        // Stops here if a dismissal has already happened, such as one from onStop.
        if (dismissed) {
            return;
        }

        if (args == null) {
            AppUtils.showToast(getActivity().getApplicationContext(), R.string.unable_create_preview, true);
            dismissAllowingStateLoss();
            return;
        }

        // A placeholder until the first progress tick writes the real time.
        mPlayTime.setText("--:--");
        startPreview();
    }
}
