/*
 * Binds the views of the tag-editing screen to fields of an EditTagsActivity and clears them
 * again. The constructor looks up each view under the source root and assigns it to its field.
 * unbind nulls every field the constructor set and drops its own target reference, so a second
 * unbind throws IllegalStateException.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.widget.CheckableLinearLayout;
import com.calvoto.audiomediaconverter.widget.TagInputView;

public class EditTagsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and used as the already-unbound marker.
     */
    private EditTagsActivity target;

    @UiThread
    public EditTagsActivity_ViewBinding(EditTagsActivity target, View source) {
        this.target = target;

        // findRequiredView fails when the id is absent under source and names the field in its
        // message. The AsType form also fails when the view is not of the given class.
        target.btnEditCoverImage = Utils.findRequiredView(source, R.id.btnEditCoverImage,
                "field 'btnEditCoverImage'");
        target.ivAlbumCover = Utils.findRequiredViewAsType(source, R.id.ivAlbumCover,
                "field 'ivAlbumCover'", ImageView.class);
        target.iconEditCoverImage = Utils.findRequiredViewAsType(source, R.id.iconEditCoverImage,
                "field 'iconEditCoverImage'", FrameLayout.class);
        target.tvMusicTitle = Utils.findRequiredViewAsType(source, R.id.tvMusicTitle,
                "field 'tvMusicTitle'", TextView.class);
        target.tvMusicArtist = Utils.findRequiredViewAsType(source, R.id.tvMusicArtist,
                "field 'tvMusicArtist'", TextView.class);
        target.chkFnameAsTitle = Utils.findRequiredViewAsType(source, R.id.chkFnameAsTitle,
                "field 'chkFnameAsTitle'", CheckableLinearLayout.class);
        target.tvBatchHint = Utils.findRequiredViewAsType(source, R.id.tvBatchHint,
                "field 'tvBatchHint'", TextView.class);
        // Held as a plain View, so no type check is made for this one.
        target.batchTrackNumAutoIncrementContent = Utils.findRequiredView(source,
                R.id.batchTrackNumAutoIncrementContent,
                "field 'batchTrackNumAutoIncrementContent'");
        target.btnChkTrackNumAutoIncrement = Utils.findRequiredViewAsType(source,
                R.id.btnChkTrackNumAutoIncrement,
                "field 'btnChkTrackNumAutoIncrement'", CheckableLinearLayout.class);
        // The quoted field name is only used in the error text when the lookup fails.
        target.tTvBatchTopHint = Utils.findRequiredViewAsType(source, R.id.tvBatchTopHint,
                "field 'tTvBatchTopHint'", TextView.class);
        // The twelve tag inputs form one list in this order. For example, index 0 is input_title,
        // 1 is input_bpm, 6 is input_track_number and 11 is input_comment. listFilteringNull drops
        // null entries, but required lookups never return null here.
        target.tagViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.input_title, "field 'tagViews'", TagInputView.class),
                Utils.findRequiredViewAsType(source, R.id.input_bpm, "field 'tagViews'", TagInputView.class),
                Utils.findRequiredViewAsType(source, R.id.input_artists, "field 'tagViews'", TagInputView.class),
                Utils.findRequiredViewAsType(source, R.id.input_album, "field 'tagViews'", TagInputView.class),
                Utils.findRequiredViewAsType(source, R.id.input_year, "field 'tagViews'", TagInputView.class),
                Utils.findRequiredViewAsType(source, R.id.input_genre, "field 'tagViews'", TagInputView.class),
                Utils.findRequiredViewAsType(source, R.id.input_track_number, "field 'tagViews'", TagInputView.class),
                Utils.findRequiredViewAsType(source, R.id.input_disc_number, "field 'tagViews'", TagInputView.class),
                Utils.findRequiredViewAsType(source, R.id.input_composers, "field 'tagViews'", TagInputView.class),
                Utils.findRequiredViewAsType(source, R.id.input_album_artists, "field 'tagViews'", TagInputView.class),
                Utils.findRequiredViewAsType(source, R.id.input_lyricist, "field 'tagViews'", TagInputView.class),
                Utils.findRequiredViewAsType(source, R.id.input_comment, "field 'tagViews'", TagInputView.class));
    }

    @Override
    public void unbind() {
        EditTagsActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so any later call hits the guard above.
        this.target = null;

        // Nulling each field releases the activity's hold on these views.
        target.btnEditCoverImage = null;
        target.ivAlbumCover = null;
        target.iconEditCoverImage = null;
        target.tvMusicTitle = null;
        target.tvMusicArtist = null;
        target.chkFnameAsTitle = null;
        target.tvBatchHint = null;
        target.batchTrackNumAutoIncrementContent = null;
        target.btnChkTrackNumAutoIncrement = null;
        target.tTvBatchTopHint = null;
        target.tagViews = null;
    }
}
