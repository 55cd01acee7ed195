/*
 * Shows a progress dialog that can't be cancelled by default, converts an audio file with ffmpeg
 * into an app-private temporary file and reports the result through a caller-supplied Message.
 * show() passes the input path in the arguments; onCreate validates it, onCreateView binds the
 * views and reads the duration, and onActivityCreated starts conversionTask on a new thread.
 * ffmpeg output lines feed parseProgressLine, which posts percentages to the main thread, and the
 * exit code reaches onConversionFinished through mainHandler. The flags finished, failed and
 * cancelled are shared between the ffmpeg callbacks and the UI: they decide whether Cancel acts,
 * whether dismiss keeps or deletes the output, and which value the Message carries.
 */
package com.calvoto.audiomediaconverter.audiocutter.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.logger.Logger;
import com.calvoto.ffmpeg.FfmpegListener;
import com.calvoto.ffmpeg.FfmpegRunner;
import com.calvoto.ffmpeg.command.builder.FfmpegCommand;
import com.calvoto.ffmpeg.nativehelper.InfoGrabber;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CutterAudioConverter extends DialogFragment {
    /**
     * Bound by the generated CutterAudioConverter_ViewBinding when ButterKnife.bind runs in
     * onCreateView, so these are null before that.
     */
    @BindView(R.id.btn_cancel) Button mBtnCancel;
    @BindView(R.id.btn_close) Button mBtnClose;
    @BindView(R.id.progress_bar) ProgressBar mProgress;
    @BindView(R.id.title) TextView mDialogTitle;
    @BindView(R.id.txt_progress) TextView mTxtProgress;
    @BindView(R.id.txt_process_failed) TextView mProcessStatus;
    @BindView(R.id.progress_container) LinearLayout mProgressContainer;

    // "failed" is set once the converted output is ready to be handed back to the caller
    private boolean finished, failed = false;

    /**
     * Held only in a field, never in the arguments Bundle, so a dialog recreated by the framework
     * has none and its dismiss sends nothing.
     */
    private Message callbackMessage;
    private String outputPath;
    /**
     * Every view change caused by ffmpeg callbacks goes through this main-looper handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String audioPath;

    /**
     * Input length in milliseconds; -1 means unknown. Set from InfoGrabber in onCreateView,
     * otherwise from the first ffmpeg "duration:" line; it picks the output format and is the
     * divisor for progress.
     */
    private long durationMs = -1;
    /**
     * Set by Cancel and onDestroy before ffmpeg is stopped, so the exit that follows is ignored;
     * reset when a conversion starts.
     */
    private boolean cancelled;

    private Thread converterThread;
    /**
     * Handed over by onProcessStarted so Cancel and onDestroy can destroy the process.
     */
    private Process ffmpegProcess;

    private FfmpegListener ffmpegListener = new FfmpegListener() {
        @Override
        public void onFinished(int code) {
            // A process stopped by Cancel or onDestroy still reports an exit; returning here keeps
            // that run from touching the dialog's UI.
            if (cancelled)
                return;

            // Set before posting, so Cancel and Back already treat the run as over while the UI
            // update is pending.
            finished = true;

            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // A non-zero exit code counts as failure; zero ends in dismiss with the output
                    // kept.
                    onConversionFinished(code != 0);
                }
            });
        }

        @Override
        public void onProcessStarted(Process process) {
            ffmpegProcess = process;
        }

        @Override
        public void onOutputLine(String line) {
            Logger.logDebug("Shell::", line);
            parseProgressLine(line);
        }
    };

    private Runnable conversionTask = new Runnable() {
        @Override
        public void run() {

            // Short clips are converted to wav, longer ones to m4a
            String ext = (durationMs != -1 && durationMs <= 1000 * 90) ? ".wav" : ".m4a";
            // For example 90000 ms gives .wav, while 90001 ms or an unknown duration (-1) gives
            // .m4a.
            outputPath = createOutputPath(ext);

            // Reset on the worker thread for each run, before ffmpeg starts.
            finished = false;
            failed = false;
            cancelled = false;

            FfmpegCommand ffmpegCommand = new FfmpegCommand();
            // -y lets ffmpeg overwrite the output and -vn drops any video stream, so only audio is
            // written.
            ffmpegCommand.addArg("-y");
            ffmpegCommand.addOption("-i", audioPath);
            ffmpegCommand.addArg("-vn");

            // Only m4a output gets a fixed 44100 Hz sample rate, 128k bitrate and two channels;
            // wav keeps ffmpeg's defaults for the input.
            if (!outputPath.endsWith("wav")) {
                ffmpegCommand.addOption("-ar", "44100");
                ffmpegCommand.addOption("-b:a", "128k");
                ffmpegCommand.addOption("-ac", "2");
            }

            ffmpegCommand.addOption("-strict", "experimental");
            ffmpegCommand.setOutputPath(outputPath);
            // Results come back through ffmpegListener: first the process, then each output line,
            // then the exit code.
            FfmpegRunner.execute(getContext(), ffmpegCommand.build(), ffmpegListener);
        }
    };

    /**
     * Context.getDir creates this app-private directory if needed; every temporary output goes
     * here.
     */
    public static File getTempDir(Context context) {
        return context.getDir("cuttertmp", Context.MODE_PRIVATE);
    }

    @Nullable
    private String createOutputPath(String extension) {
        final Context context = getContext();
        if (context == null) {
            dismiss();
            return null;
        }

        File dir = getTempDir(context);
        FileUtils.mkdirs(dir);

        // The current time in the name keeps outputs apart; any file already at that path is
        // deleted first.
        File output = new File(dir, "cuttmp_" + System.currentTimeMillis() + extension);
        FileUtils.deleteFile(output.getAbsolutePath());
        return output.getAbsolutePath();
    }

    /**
     * Dismisses and removes a dialog still registered under the tag so only one converter is
     * shown; the fragment found is cast to DialogFragment. If it is this class, its own dismiss
     * runs, deleting or keeping its output and sending its Message.
     */
    private static void removeFragment(FragmentManager fragmentManager, String fragmentTag) {

        Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);

        if (fragment != null) {
            ((DialogFragment) fragment).dismiss();
            fragmentManager.beginTransaction().remove(fragment).commit();
        }

    }

    private void setMessage(Message message) {
        this.callbackMessage = message;
    }

    /**
     * The path goes into the arguments for onCreate to read, and any earlier dialog with the same
     * tag is removed before this one is shown.
     */
    public static void show(AppCompatActivity activity, String audioPath, Message message) {
        CutterAudioConverter cutterAudioConverterDialog = new CutterAudioConverter();
        cutterAudioConverterDialog.setMessage(message);

        Bundle args = new Bundle();
        args.putString("path", audioPath);
        cutterAudioConverterDialog.setArguments(args);

        FragmentManager fm = activity.getSupportFragmentManager();
        removeFragment(fm, "CutterAudioConverter");
        cutterAudioConverterDialog.show(fm, "CutterAudioConverter");
    }

    private void showProgressUi() {
        // Starts at 0% with Cancel shown and Close hidden but still taking its space.
        mTxtProgress.setText(String.format(Locale.getDefault(), "%d%%", 0));
        mProgress.setProgress(0);
        mProcessStatus.setVisibility(View.GONE);
        mProgressContainer.setVisibility(View.VISIBLE);
        mBtnCancel.setVisibility(View.VISIBLE);
        mBtnClose.setVisibility(View.INVISIBLE);
    }

    /**
     * Converts hours:minutes:seconds, seconds possibly fractional: "00:01:30.50" gives (0 + 60 +
     * 30.5) * 1000 = 90500. Fewer than three parts (null and empty input included) or a part that
     * isn't a number gives -1; parts after the third are ignored.
     */
    private double parseTimeToMillis(@Nullable String time) {
        time = (time == null) ? "" : time;
        String[] arr = time.split(":");
        if (arr.length < 3)
            return -1;

        try {
            double h = Double.parseDouble(arr[0]) * 60 * 60;
            double m = Double.parseDouble(arr[1]) * 60;
            double s = Double.parseDouble(arr[2]);

            return (h + m + s) * 1000;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Lowercases the line and returns the digits, colons and dots right after "duration:", spaces
     * trimmed: "Duration: 00:02:10.00, start: 0" gives "00:02:10.00". No "duration:", or no digits
     * after it, gives "", which parseTimeToMillis turns into -1.
     */
    private String extractDuration(String line){
        if(line==null) return "";

        line = line.toLowerCase().trim();
        Pattern p = Pattern.compile("(?<=duration:)[ ]*[\\d:.]*", Pattern.MULTILINE);
        Matcher m = p.matcher(line);
        if(m.find()){
            return m.group(0).replace("duration:", "").trim();
        }
        return "";
    }

    /**
     * Posted to mainHandler so the views change on the main thread whichever thread reports the
     * line; -1 leaves them unchanged.
     */
    private void updateProgress(int progress){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(progress != -1) {
                    mProgress.setProgress(progress);
                    mTxtProgress.setText(String.format(Locale.getDefault(), "%d%%", progress));
                }
            }
        });
    }

    // Reads the total duration and the current "time=" value from ffmpeg output to compute a percentage
    private void parseProgressLine(@Nullable String line) {
        // Lines are handled one at a time under the dialog's own lock.
        synchronized (this) {
            if (line == null) return;
            line = line.toLowerCase().trim();
            // Only used while onCreateView found no length; a duration that doesn't parse leaves
            // -1, so a later "duration:" line is tried.
            if (durationMs == -1 && line.contains("duration:")) {
                String duration = extractDuration(line);
                try {
                    durationMs = (long) parseTimeToMillis(duration);
                }catch (Exception ignored){
                    durationMs = -1;
                }
            }
            if (durationMs == -1) return;

            // Progress comes only from status lines, which begin with "frame=" or "size=" and
            // carry "time=".
            if (!(line.startsWith("frame=") || line.startsWith("size=")))
                return;

            double total = durationMs;

            Pattern pattern = Pattern.compile("(?<=time=)[ ]*[\\d:.]*");
            Matcher matcher = pattern.matcher(line);
            if (matcher.find()) {
                String timeStamp = matcher.group().trim();
                double progressMs = parseTimeToMillis(timeStamp);
                if(progressMs < 0) return;

                // With durationMs 120000 and "time=00:01:00.00": 60000 / 120000 * 100 = 50. Values
                // past the end are clamped to 100, and the int cast drops any fraction.
                double progress = progressMs / total;
                progress *= 100;
                progress = (progress > 100) ? 100 : progress;
                if (progress < 0) return;

                if(progress < 0)
                    return;

                updateProgress((int) progress);
            }
        }
    }

    /**
     * Runs conversionTask off the main thread; the thread is kept so Cancel and onDestroy can
     * interrupt it.
     */
    private void startConversion() {
        converterThread = new Thread(conversionTask);
        converterThread.start();
    }

    /**
     * Runs on the main thread. Failure swaps the progress for the failure text and Close; success
     * sets failed, so dismiss keeps the output and sends its path.
     */
    private void onConversionFinished(boolean isFailed) {
        if (isFailed) {
            mProcessStatus.setVisibility(View.VISIBLE);
            mProgressContainer.setVisibility(View.GONE);
            mDialogTitle.setVisibility(View.GONE);

            mBtnCancel.setVisibility(View.INVISIBLE);
            mBtnClose.setVisibility(View.VISIBLE);
        } else {
            failed = true;
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Without arguments or a context there is nothing to convert, so the dialog closes at
        // once.
        if (bundle == null || getContext() == null) {
            this.dismiss();
            return;
        }

        audioPath = bundle.getString("path");
        if (TextUtils.isEmpty(audioPath)) {
            this.dismiss();
        } else {
            // A missing input file is reported with a toast before closing.
            if(!new File(audioPath).exists()) {
                AppUtils.showToast(getContext().getApplicationContext(),
                        R.string.cut_file_not_exist, true);
                dismiss();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cut_audio_converter_dialog, container, false);
        ButterKnife.bind(this, view);
        showProgressUi();

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once ffmpeg has exited, Cancel does nothing.
                if (finished)
                    return;

                // Set before stopping the thread and process so onFinished ignores the exit this
                // causes.
                cancelled = true;

                if (converterThread != null) {
                    converterThread.interrupt();
                    Logger.logDebug("IsInterrupted::", "" + converterThread.isInterrupted());
                }

                if (ffmpegProcess != null) {
                    ffmpegProcess.destroy();
                }

                // failed is still false here, so dismiss deletes the partial output and sends what
                // 0.
                dismiss();
            }
        });

        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Read before onActivityCreated starts the conversion, so it can pick the format; value *
        // 1000 rounded to nearest, e.g. 12.3456 gives 12346. InfoGrabber is closed whether init
        // succeeded or not.
        if (InfoGrabber.init(new File(audioPath))) {
            durationMs = (long) ((InfoGrabber.getVideoDuration() * 1000) + 0.5);
        }
        InfoGrabber.close();
        return view;
    }

    // Keeps the output and reports its path only when the conversion completed; otherwise removes it
    @Override
    public void dismiss() {
        if (!failed)
            FileUtils.deleteFile(outputPath);

        // With failed set the Message gets what -1 and the output path in obj; otherwise what 0
        // and no path.
        if (callbackMessage != null) {
            if (failed) {
                callbackMessage.what = -1;
                callbackMessage.obj = outputPath;
            } else {
                callbackMessage.what = 0;
            }
            callbackMessage.sendToTarget();
        }

        // dismissAllowingStateLoss lets this run after the state is saved; if it throws, plain
        // dismiss is tried and its error is ignored too.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception ignored) {
            try {
                super.dismiss();
            } catch (Exception ignored2) {
            }
        }
    }

    // Destroyed while still converting (the screen recreated, or replaced by a new dialog): stopped
    // and its output removed as Cancel does, but without the callback, which would finish the screen.
    @Override
    public void onDestroy() {
        // Skipped when ffmpeg already exited or Cancel already stopped it.
        if (!finished && !cancelled) {
            cancelled = true;
            if (converterThread != null)
                converterThread.interrupt();
            if (ffmpegProcess != null)
                ffmpegProcess.destroy();
            FileUtils.deleteFile(outputPath);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getDialog() != null) {
            // Back and outside touches no longer close the dialog by default; the key listener
            // below decides instead.
            getDialog().setCancelable(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is consumed on key release: it closes the dialog once ffmpeg has exited
                    // and otherwise acts like Cancel.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        if (finished) {
                            dismiss();
                        } else {
                            mBtnCancel.callOnClick();
                        }

                        return true;
                    }

                    return false;
                }
            });
        }

        // Conversion starts here, after the dialog exists. A dialog restored with a recreated screen
        // starts none: the screen shows its own new dialog in its place.
        if (savedInstanceState == null)
            startConversion();
    }
}
