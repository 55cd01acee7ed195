package com.calvoto.audiomediaconverter.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvoto.audiomediaconverter.R;

/**
 * Binds the four TagSaveResultListActivity views. The layout under source must hold all of these
 * ids.
 */
public class TagSaveResultListActivity_ViewBinding implements Unbinder {
    private TagSaveResultListActivity target;

    @UiThread
    public TagSaveResultListActivity_ViewBinding(TagSaveResultListActivity target,
                                                 View source) {
        this.target = target;

        // Summary title and success and failure counts are separate TextViews, each with its own
        // id.
        target.tvSummaryTitle = Utils.Ӓ(source, R.id.tvSummaryTitle,
                "field 'tvSummaryTitle'", TextView.class);
        target.tvSuccessSummary = Utils.Ӓ(source, R.id.tvSuccessSummary,
                "field 'tvSuccessSummary'", TextView.class);
        target.tvFailedSummary = Utils.Ӓ(source, R.id.tvFailedSummary,
                "field 'tvFailedSummary'", TextView.class);
        target.recyclerResults = Utils.Ӓ(source, R.id.recyclerResults,
                "field 'recyclerResults'", RecyclerView.class);
    }
}
