/*
 * Base for editing screens: it adds up navigation to a parent screen and the entry point that
 * hands FFmpeg processes to the processing screen, possibly after a full-screen ad.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.Intent;
import android.view.MenuItem;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.ffmpeg.model.FFmpegProcess;

public abstract class BaseEditActivity extends AdActivity {

    @Override
    public final Intent getParentActivityIntent() {
        Intent parentIntent;
        // Externally started screens return to MainActivity instead of the declared parent;
        // CLEAR_TOP removes any screens above an existing parent instance.
        if (isStartedExternally()) {
            parentIntent = new Intent(this, MainActivity.class);
        } else {
            parentIntent = super.getParentActivityIntent();
        }

        if (parentIntent != null)
            parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return parentIntent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            final BackNavigationRunnable backNavigation = new BackNavigationRunnable(this);
            if (isStartedExternally()) {
                getParentActivityIntent();
            }
            backNavigation.run();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void startProcessing(final FFmpegProcess[] processes) {
        final Runnable startProcessingRunnable = new StartProcessingRunnable(this, processes);
        PrefUtils.getPref();
        // No ad is shown while fewer than two successes are counted or while a conversion runs.
        // For example, a count of 1 starts at once, while a count of 3 with nothing converting
        // tries an ad first.
        if (PrefUtils.getPref().getInt("perf_thank_you_batch_success_count", 0) < 2 || ConvertService.isConverting()) {
            startProcessingRunnable.run();
            return;
        }
        final boolean showedAd = this.showAd(new AdDismissCallback(startProcessingRunnable));
        // If the ad is not shown, processing starts right away; otherwise it starts from the
        // dismiss callback.
        if (!showedAd)
            startProcessingRunnable.run();
    }

    public static final int initialFlag = 0;

}
