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

        // Each view is looked up by its id in the inflated layout and stored in the matching
        // @BindView field of the dialog.
        target.mPlaySeek = butterknife.return_.LpT1_2.Ƞ(source, R.id.play_seek, "field 'mPlaySeek'", SeekBar.class);
        target.mPlayTime = butterknife.return_.LpT1_2.Ƞ(source, R.id.play_time, "field 'mPlayTime'", TextView.class);
        target.mPlayContainer = butterknife.return_.LpT1_2.Ƞ(source, R.id.play_container, "field 'mPlayContainer'", LinearLayout.class);
        target.mProgressBar = butterknife.return_.LpT1_2.Ƞ(source, R.id.pb_loading, "field 'mProgressBar'", ProgressBar.class);
    }
}
