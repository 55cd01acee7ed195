/*
 * Fills EditTagDialog's tag edit fields, genre spinner and list of row labels from its inflated
 * layout, and unbind nulls them all. The constructor must run on the inflated dialog view, and
 * unbind may run only once.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvoto.audiomediaconverter.R;

/**
 * Binds the fields EditTagDialog annotates, as ButterKnife's processor writes it (the build runs
 * no annotation processors).
 */
public class EditTagDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind call throws.
   */
  private EditTagDialog target;

  @UiThread
  public EditTagDialog_ViewBinding(EditTagDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view isn't of the given type, naming the
    // field in the message.
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", EditText.class);
    target.editArtist = Utils.findRequiredViewAsType(source, R.id.edit_artist, "field 'editArtist'", EditText.class);
    target.editAlbum = Utils.findRequiredViewAsType(source, R.id.edit_album, "field 'editAlbum'", EditText.class);
    target.editAlbumArtist = Utils.findRequiredViewAsType(source, R.id.edit_album_artist, "field 'editAlbumArtist'", EditText.class);
    target.editTrackNo = Utils.findRequiredViewAsType(source, R.id.edit_track_no, "field 'editTrackNo'", EditText.class);
    target.editAlbumNo = Utils.findRequiredViewAsType(source, R.id.edit_album_no, "field 'editAlbumNo'", EditText.class);
    target.editYear = Utils.findRequiredViewAsType(source, R.id.edit_year, "field 'editYear'", EditText.class);
    target.spinGenres = Utils.findRequiredViewAsType(source, R.id.spin_genres, "field 'spinGenres'", AppCompatSpinner.class);
    // Each lookup either returns a view or throws, so listFilteringNull drops nothing here. The
    // list holds the eight labels in this order: title, artist, album, album artist, track, disk,
    // year, genre. Code that indexes txtTitles relies on that order.
    target.txtTitles = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tag_title, "field 'txtTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tag_artist, "field 'txtTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tag_album, "field 'txtTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tag_album_artist, "field 'txtTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tag_track_no, "field 'txtTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tag_disk_no, "field 'txtTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tag_year, "field 'txtTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tag_genre, "field 'txtTitles'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTagDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes unbind one-shot.
    this.target = null;

    target.editTitle = null;
    target.editArtist = null;
    target.editAlbum = null;
    target.editAlbumArtist = null;
    target.editTrackNo = null;
    target.editAlbumNo = null;
    target.editYear = null;
    target.spinGenres = null;
    target.txtTitles = null;
  }
}
