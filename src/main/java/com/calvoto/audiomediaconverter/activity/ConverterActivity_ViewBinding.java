/*
 * Fills eighteen view fields of ConverterActivity from a source view in the constructor and sets
 * the same fields back to null in unbind. Each lookup uses ButterKnife's required-view helpers,
 * which throw when the id is missing or, for the typed ones, when the view has another type; the
 * error message names the field. A binding can be unbound only once, because target is cleared on
 * the first call.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.widget.CheckableLinearLayout;
import com.calvoto.audiomediaconverter.widget.compound.RadioGroup2;
import com.calvoto.audiomediaconverter.widget.compound.RadioLinearLayout;

/**
 * Binds ConverterActivity's @BindView fields to the views of activity_audio_converter; ButterKnife
 * finds it by name when ConverterActivity calls ButterKnife.bind(this).
 */
public class ConverterActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it to detect a second call.
     */
    private ConverterActivity target;

    @UiThread
    public ConverterActivity_ViewBinding(ConverterActivity target, View source) {
        this.target = target;

        // The third argument is the field description used in the exception when the view is
        // absent.
        target.txtFormat = Utils.findRequiredViewAsType(source, R.id.txtFormat, "field 'txtFormat'", AppCompatTextView.class);
        target.txtProfile = Utils.findRequiredViewAsType(source, R.id.txtProfile, "field 'txtProfile'", AppCompatTextView.class);
        target.txtBitrateDepth = Utils.findRequiredViewAsType(source, R.id.txtBitrateDepth, "field 'txtBitrateDepth'", AppCompatTextView.class);
        target.txtStartEndTime = Utils.findRequiredViewAsType(source, R.id.txtStartEndTime, "field 'txtStartEndTime'", AppCompatTextView.class);
        target.txtSaveFolder = Utils.findRequiredViewAsType(source, R.id.txtSaveFolder, "field 'txtSaveFolder'", AppCompatTextView.class);
        target.txtChannel = Utils.findRequiredViewAsType(source, R.id.txtChannel, "field 'txtChannel'", AppCompatTextView.class);
        target.txtSample = Utils.findRequiredViewAsType(source, R.id.txtSample, "field 'txtSample'", AppCompatTextView.class);
        target.tvCompressionLevel = Utils.findRequiredViewAsType(source, R.id.tvCompressionLevel, "field 'tvCompressionLevel'", AppCompatTextView.class);
        target.txtEditTagsLabel = Utils.findRequiredViewAsType(source, R.id.txtEditTagsLabel, "field 'txtEditTagsLabel'", AppCompatTextView.class);
        target.txtEditTagsDesc = Utils.findRequiredViewAsType(source, R.id.txtEditTagsDesc, "field 'txtEditTagsDesc'", AppCompatTextView.class);
        // mChangeFName is looked up without a type check and stored as a plain View.
        target.mChangeFName = Utils.findRequiredView(source, R.id.mChangeFName, "field 'mChangeFName'");
        target.btnRetain = Utils.findRequiredViewAsType(source, R.id.btnRetain, "field 'btnRetain'", CheckableLinearLayout.class);
        target.rgBatchCover = Utils.findRequiredViewAsType(source, R.id.rgBatchCover, "field 'rgBatchCover'", RadioGroup2.class);
        // Field names and view ids differ for the three cover options, which use the
        // rb_cover_option_* ids.
        target.rbKeepCoverAll = Utils.findRequiredViewAsType(source, R.id.rb_cover_option_keep, "field 'rbKeepCoverAll'", RadioLinearLayout.class);
        target.rbSetCoverAll = Utils.findRequiredViewAsType(source, R.id.rb_cover_option_set, "field 'rbSetCoverAll'", RadioLinearLayout.class);
        target.rbRemoveCoverAll = Utils.findRequiredViewAsType(source, R.id.rb_cover_option_none, "field 'rbRemoveCoverAll'", RadioLinearLayout.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
        target.ivCoverAll = Utils.findRequiredViewAsType(source, R.id.ivCoverAll, "field 'ivCoverAll'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the field be cleared first while the views are still reachable
        // through target.
        ConverterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views once the binding ends.
        target.txtFormat = null;
        target.txtProfile = null;
        target.txtBitrateDepth = null;
        target.txtStartEndTime = null;
        target.txtSaveFolder = null;
        target.txtChannel = null;
        target.txtSample = null;
        target.tvCompressionLevel = null;
        target.txtEditTagsLabel = null;
        target.txtEditTagsDesc = null;
        target.mChangeFName = null;
        target.btnRetain = null;
        target.rgBatchCover = null;
        target.rbKeepCoverAll = null;
        target.rbSetCoverAll = null;
        target.rbRemoveCoverAll = null;
        target.ivCover = null;
        target.ivCoverAll = null;
    }
}
