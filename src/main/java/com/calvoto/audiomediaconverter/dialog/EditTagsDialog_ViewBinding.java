/*
 * Connects an EditTagsDialog to the views of its inflated layout and later releases them. The
 * constructor looks up each required view by id in the source view and writes it straight into the
 * dialog's fields, including two lists built from several lookups. unbind reverses this by nulling
 * the same fields. Construction must run on the UI thread before the dialog reads any of these
 * fields, and unbind may run only once per binding.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.loader.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvoto.audiomediaconverter.widget.CheckableLinearLayout;

public class EditTagsDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields are filled. It stays set until unbind, and null here marks the binding as
   * already released.
   */
  private EditTagsDialog target;

  /**
   * Each findRequiredView lookup throws instead of returning null when the id is absent. The
   * AsType variants also throw when the view is not of the given class, so a layout missing any of
   * these ids cannot be bound.
   */
  @UiThread
  public EditTagsDialog_ViewBinding(EditTagsDialog target, View source) {
    this.target = target;

    target.editTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'editTitle'", EditText.class);
    target.editArtist = Utils.findRequiredViewAsType(source, 2131361959, "field 'editArtist'", EditText.class);
    target.editAlbum = Utils.findRequiredViewAsType(source, 2131361915, "field 'editAlbum'", EditText.class);
    target.editAlbumArtist = Utils.findRequiredViewAsType(source, 2131361919, "field 'editAlbumArtist'", EditText.class);
    target.editTrackNo = Utils.findRequiredViewAsType(source, 2131362945, "field 'editTrackNo'", EditText.class);
    target.editAlbumNo = Utils.findRequiredViewAsType(source, 2131361924, "field 'editAlbumNo'", EditText.class);
    target.editDiscNo = Utils.findRequiredViewAsType(source, 2131362143, "field 'editDiscNo'", EditText.class);
    target.editYear = Utils.findRequiredViewAsType(source, 2131363052, "field 'editYear'", EditText.class);
    target.editComposer = Utils.findRequiredViewAsType(source, 2131362080, "field 'editComposer'", EditText.class);
    target.editComment = Utils.findRequiredViewAsType(source, 2131362078, "field 'editComment'", EditText.class);
    target.spinGenres = Utils.findRequiredViewAsType(source, 2131362262, "field 'spinGenres'", AppCompatSpinner.class);
    // Typed as a plain View with no class check. The same id reappears as the fourth entry of
    // tagsContent, so both fields point at one view object.
    target.trackNoContent = Utils.findRequiredView(source, 2131362944, "field 'trackNoContent'");
    target.tvBatchHint = Utils.findRequiredViewAsType(source, 2131362972, "field 'tvBatchHint'", TextView.class);
    target.batchTrackNumAutoIncrementContent = Utils.findRequiredView(source, 2131361996, "field 'batchTrackNumAutoIncrementContent'");
    target.btnChkTrackNumAutoIncrement = Utils.findRequiredViewAsType(source, 2131362036, "field 'btnChkTrackNumAutoIncrement'", CheckableLinearLayout.class);
    // listFilteringNull drops null entries, but every lookup here is required and never yields
    // null, so the list always holds all ten views in argument order.
    target.txtTitles = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, 2131363009, "field 'txtTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, 2131362982, "field 'txtTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, 2131362985, "field 'txtTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, 2131363011, "field 'txtTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, 2131362984, "field 'txtTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, 2131362993, "field 'txtTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, 2131363013, "field 'txtTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, 2131362989, "field 'txtTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, 2131362988, "field 'txtTitles'", TextView.class),
        Utils.findRequiredViewAsType(source, 2131362996, "field 'txtTitles'", TextView.class));
    // Nine containers are gathered the same way as txtTitles. Index positions follow the argument
    // order, so reordering these lookups changes which view each index addresses.
    target.tagsContent = Utils.listFilteringNull(
        Utils.findRequiredView(source, 2131362933, "field 'tagsContent'"),
        Utils.findRequiredView(source, 2131361921, "field 'tagsContent'"),
        Utils.findRequiredView(source, 2131361961, "field 'tagsContent'"),
        Utils.findRequiredView(source, 2131362944, "field 'tagsContent'"),
        Utils.findRequiredView(source, 2131362142, "field 'tagsContent'"),
        Utils.findRequiredView(source, 2131363053, "field 'tagsContent'"),
        Utils.findRequiredView(source, 2131362081, "field 'tagsContent'"),
        Utils.findRequiredView(source, 2131362079, "field 'tagsContent'"),
        Utils.findRequiredView(source, 2131362259, "field 'tagsContent'"));
  }

  /**
   * CallSuper makes any overriding subclass call this method, so the fields here are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    EditTagsDialog target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the dialog fields so the guard above detects any later call.
    this.target = null;

    target.editTitle = null;
    target.editArtist = null;
    target.editAlbum = null;
    target.editAlbumArtist = null;
    target.editTrackNo = null;
    target.editAlbumNo = null;
    target.editDiscNo = null;
    target.editYear = null;
    target.editComposer = null;
    target.editComment = null;
    target.spinGenres = null;
    target.trackNoContent = null;
    target.tvBatchHint = null;
    target.batchTrackNumAutoIncrementContent = null;
    target.btnChkTrackNumAutoIncrement = null;
    target.txtTitles = null;
    target.tagsContent = null;
  }
}
