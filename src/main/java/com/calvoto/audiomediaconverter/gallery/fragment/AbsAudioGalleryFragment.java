/*
 * Base for the gallery song fragments: each created instance gets a distinct number from a static
 * counter guarded by a lock, its options menu is turned on, and the operation limit is read from
 * the host, which must be a BaseGalleryActivity.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import android.os.Bundle;

import com.calvoto.audiomediaconverter.dialog.base.BaseFragment;
import com.calvoto.audiomediaconverter.gallery.activity.BaseGalleryActivity;

abstract class AbsAudioGalleryFragment extends BaseFragment {
    public int instanceId = 0;
    public static int instanceCounter;
    public static final Object instanceLock = new Object();

    public AbsAudioGalleryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (instanceLock) {
            this.instanceId = ++instanceCounter;
        }
        this.setHasOptionsMenu(true);
    }

    public final int getOperationMode() {
        return ((BaseGalleryActivity) activity).getOperation();
    }
}
