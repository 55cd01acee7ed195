/*
 * One click-listener class serves four audio-cutter controls, chosen by the integer given at
 * construction: two mutually exclusive option toggles, zoom in and zoom out for the waveform.
 * Every branch works directly on the activity's views and fields, then asks the activity to
 * refresh what depends on them.
 */
package unnamed;

import android.view.View;
import android.widget.Checkable;

import com.calvoto.audiomediaconverter.activity.AudioCutterActivity;
import com.calvoto.audiomediaconverter.audiocutter.view.WaveformView;

public final class AudioCutterClickListener implements View.OnClickListener {
    // Selects which button action runs
    public final int type;
    public final AudioCutterActivity activity;

    public AudioCutterClickListener(AudioCutterActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // Clicking the option that is already selected does nothing. Otherwise both
                // checkables are flipped so that only one stays checked before the activity
                // applies the change.
                if (!this.activity.isFirstOptionSelected()) {
                    ((Checkable) this.activity.firstOptionView).setChecked(true);
                    ((Checkable) this.activity.secondOptionView).setChecked(false);
                    this.activity.applyOption();
                    this.activity.updateOptionViews();
                    return;
                }
                return;
            case 1:
                // Mirror of case 0: acts only while the first option is still the selected one.
                if (this.activity.isFirstOptionSelected()) {
                    ((Checkable) this.activity.firstOptionView).setChecked(false);
                    ((Checkable) this.activity.secondOptionView).setChecked(true);
                    this.activity.applyOption();
                    this.activity.updateOptionViews();
                    return;
                }
                return;
            case 2:
                this.activity.waveformView.zoomIn();
                // updateDisplay follows each zoom change so the screen matches the new level.
                this.activity.updateDisplay();
                return;
            default:
                // Example: zoom level 3.0 becomes 1.5, and 1.5 becomes 1.0 because 0.75 is raised
                // to the floor by Math.max.
                WaveformView waveformView = this.activity.waveformView;
                // Halve the zoom level (not below 1) around the view's center
                waveformView.zoomTo(Math.max(waveformView.zoomLevel / 2.0f, 1.0f), waveformView.getWidth() / 2.0f);
                this.activity.updateDisplay();
                return;
        }
    }
}
