/*
 * A seek bar meant to be shown rotated, with key and touch handling adapted for vertical use. Up
 * and down keys step the progress, and left and right keys are passed on unhandled. A touch that
 * starts on the bar stops parents from intercepting the gesture. The fromUser flag is set during
 * key and touch input and can be read through isFromUser.
 */
package com.calvoto.audiomediaconverter.widget.verticalseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.ipaulpro.afilechooser.utils.AndroidVersions;

public class VerticalSeekBar extends AppCompatSeekBar {
    private boolean fromUser = false;
    /**
     * The bar keeps its own copy of the registered listener so onKeyDown can send it
     * onStartTrackingTouch.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(@NonNull Context context) {
        super(context);
        initialize();
    }

    public VerticalSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public VerticalSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        // On Android 8 and later, the progress drawable is replaced with the app's layered seek
        // bar drawable.
        if (AndroidVersions.isAndroid8OrHigher) {
            setProgressDrawable(AppUtils.getDrawable(getContext(), R.drawable.layer_progressbar_seekbar));
        }
    }

    /**
     * True after a key press or touch on this bar; a key release or the end of the touch gesture
     * sets it back to false.
     */
    public boolean isFromUser() {
        return fromUser;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isEnabled()) {
            // Returning false leaves left and right presses to other handlers, so they never
            // change progress here.
            if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) return false;
            else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                fromUser = true;
                if(listener != null) listener.onStartTrackingTouch(this);
                // Down lowers and up raises the progress by the key increment, clamped to 0..max.
                // For example, with an increment of 1 and a max of 10, progress 5 goes to 4 on
                // down, and progress 10 stays 10 on up.
                int increment = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? -1 : 1;
                increment *= getKeyProgressIncrement();
                int progress = getProgress() + increment;
                if(progress > getMax()) progress = getMax();
                else if(progress < 0) progress = 0;
                if(AndroidVersions.isAndroid8OrHigher) setProgress(progress, true);
                else setProgress(progress);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing any key clears the flag, not only up and down.
        fromUser = false;
        return super.onKeyUp(keyCode, event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        // Only touches that the base seek bar accepted change the flag or the parent's
        // interception.
        if(result) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // This keeps a scrolling parent from taking over a drag that starts on the
                    // bar, and the up or cancel case below releases that hold.
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    fromUser = true;
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                    fromUser = false;
                    break;
            }
        }
        return result;
    }


    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        this.listener = listener;
        super.setOnSeekBarChangeListener(listener);
    }
}
