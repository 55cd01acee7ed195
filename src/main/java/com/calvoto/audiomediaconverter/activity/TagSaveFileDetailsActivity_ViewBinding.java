/*
 * Binds the cover image, title, artist and a list of tag result rows of a
 * TagSaveFileDetailsActivity to views under a source root, and nulls them on unbind. Each lookup
 * fails when its view is missing or of the wrong type. After one unbind the target reference is
 * gone, so a further unbind throws IllegalStateException.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import java.util.ArrayList;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.widget.TagResultItemView;

public class TagSaveFileDetailsActivity_ViewBinding implements Unbinder {
    private TagSaveFileDetailsActivity target;

    @UiThread
    public TagSaveFileDetailsActivity_ViewBinding(TagSaveFileDetailsActivity target,
                                                  View source) {
        this.target = target;

        target.coverImage = Utils.findRequiredViewAsType(source, R.id.ivAlbumCover,
                "field 'ivAlbumCover'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.tvMusicTitle,
                "field 'tvMusicTitle'", TextView.class);
        target.artistView = Utils.findRequiredViewAsType(source, R.id.tvMusicArtist,
                "field 'tvMusicArtist'", TextView.class);
        // The rows are wrapped in a new ArrayList, so tagViews is a separate, resizable list.
        // Positions follow the lookup order: title at 0, artists at 1, year at 3 and the raw-id
        // row last at 11. There is no bpm row, so these indexes differ from the tag-editing list.
        target.tagViews = new ArrayList<>(Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.input_title, "field 'tagResultItemViews'", TagResultItemView.class),
                Utils.findRequiredViewAsType(source, R.id.input_artists, "field 'tagResultItemViews'", TagResultItemView.class),
                Utils.findRequiredViewAsType(source, R.id.input_album, "field 'tagResultItemViews'", TagResultItemView.class),
                Utils.findRequiredViewAsType(source, R.id.input_year, "field 'tagResultItemViews'", TagResultItemView.class),
                Utils.findRequiredViewAsType(source, R.id.input_genre, "field 'tagResultItemViews'", TagResultItemView.class),
                Utils.findRequiredViewAsType(source, R.id.input_track_number, "field 'tagResultItemViews'", TagResultItemView.class),
                Utils.findRequiredViewAsType(source, R.id.input_disc_number, "field 'tagResultItemViews'", TagResultItemView.class),
                Utils.findRequiredViewAsType(source, R.id.input_composers, "field 'tagResultItemViews'", TagResultItemView.class),
                Utils.findRequiredViewAsType(source, R.id.input_album_artists, "field 'tagResultItemViews'", TagResultItemView.class),
                Utils.findRequiredViewAsType(source, R.id.input_lyricist, "field 'tagResultItemViews'", TagResultItemView.class),
                Utils.findRequiredViewAsType(source, R.id.input_comment, "field 'tagResultItemViews'", TagResultItemView.class),
                Utils.findRequiredViewAsType(source, 2131362899, "field 'tagResultItemViews'", TagResultItemView.class)));
    }

    @Override
    public void unbind() {
        TagSaveFileDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so any later unbind hits the guard.
        this.target = null;

        target.coverImage = null;
        target.titleView = null;
        target.artistView = null;
        target.tagViews = null;
    }
}
