/*
 * Binds the extensionToggle field of a RenameFileActivity to the chkUpdateTitle view and nulls it
 * on unbind. A second unbind throws IllegalStateException.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.widget.CheckableLinearLayout;

public class RenameFileActivity_ViewBinding implements Unbinder {
    private RenameFileActivity target;

    @UiThread
    public RenameFileActivity_ViewBinding(RenameFileActivity target, View source) {
        this.target = target;

        // The chkUpdateTitle view must be a CheckableLinearLayout, or the lookup fails and names
        // chkUpdateTitle in the error.
        target.extensionToggle = Utils.findRequiredViewAsType(source, R.id.chkUpdateTitle,
                "field 'chkUpdateTitle'", CheckableLinearLayout.class);
    }

    @Override
    public void unbind() {
        RenameFileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.extensionToggle = null;
    }
}
