/*
 * Binds the summary title, success and failure texts, and the results RecyclerView of a
 * TagSaveResultListActivity, then nulls all four fields on unbind. Construction needs each id to
 * be present under source with the stated type. A second unbind throws IllegalStateException.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvoto.audiomediaconverter.R;

public class TagSaveResultListActivity_ViewBinding implements Unbinder {
    private TagSaveResultListActivity target;

    @UiThread
    public TagSaveResultListActivity_ViewBinding(TagSaveResultListActivity target,
                                                 View source) {
        this.target = target;

        target.titleText = Utils.findRequiredViewAsType(source, R.id.tvSummaryTitle,
                "field 'tvSummaryTitle'", TextView.class);
        target.summaryText = Utils.findRequiredViewAsType(source, R.id.tvSuccessSummary,
                "field 'tvSuccessSummary'", TextView.class);
        // The failure summary view is held in the field named warningText.
        target.warningText = Utils.findRequiredViewAsType(source, R.id.tvFailedSummary,
                "field 'tvFailedSummary'", TextView.class);
        target.resultList = Utils.findRequiredViewAsType(source, R.id.recyclerResults,
                "field 'recyclerResults'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TagSaveResultListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any repeat unbind fail at the guard above.
        this.target = null;

        target.titleText = null;
        target.summaryText = null;
        target.warningText = null;
        target.resultList = null;
    }
}
