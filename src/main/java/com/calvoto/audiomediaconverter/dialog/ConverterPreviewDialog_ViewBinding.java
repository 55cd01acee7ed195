/*
 * Fills the dialog's four view fields from the inflated layout, looking each one up by id and
 * required type, and clears them again on unbind.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calvoto.audiomediaconverter.R;

public class ConverterPreviewDialog_ViewBinding implements Unbinder {
    private ConverterPreviewDialog target;

    public ConverterPreviewDialog_ViewBinding(ConverterPreviewDialog target, View source) {
        this.target = target;

        target.mPlaySeek = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.play_seek, "field 'mPlaySeek'", SeekBar.class);
        target.mPlayTime = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.play_time, "field 'mPlayTime'", TextView.class);
        target.mPlayContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.play_container, "field 'mPlayContainer'", LinearLayout.class);
        target.mProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        ConverterPreviewDialog target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlaySeek = null;
        target.mPlayTime = null;
        target.mPlayContainer = null;
        target.mProgressBar = null;
    }
}
