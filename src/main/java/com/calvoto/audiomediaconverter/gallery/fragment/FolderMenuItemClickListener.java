/*
 * Handles the overflow menu of one folder row and acts on that folder's audio paths. menuSelectAll
 * returns the paths to the fragment's IGallery host. menuProcessAudio sends them as a batch to
 * ConvertMultiActivity, unless InApp is available and the operation mode is neither 1 nor -1, in
 * which case it shows an upgrade dialog instead. menuJoinAudios opens JoinAudioActivity, and
 * menuOpenFolder goes through AudioFoldersFragment.openFolder. Every branch returns true, so the
 * click always counts as handled.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.ConvertMultiActivity;
import com.calvoto.audiomediaconverter.activity.JoinAudioActivity;
import com.calvoto.audiomediaconverter.dialog.UpgradeAlertDialog;
import com.calvoto.audiomediaconverter.gallery.Interface.IGallery;
import com.calvoto.audiomediaconverter.gallery.activity.BaseGalleryActivity;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.inapp.InApp;
import com.calvoto.audiomediaconverter.model.AudioFolder;

import java.util.ArrayList;

/**
 * Handles the items of a single folder's overflow menu.
 */
class FolderMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final AudioFoldersFragment fragment;
    public final AudioFolder folder;

    public FolderMenuItemClickListener(AudioFoldersFragment fragment, AudioFolder folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        ArrayList<String> items = folder.items;
        int itemId = item.getItemId();
        if (itemId == R.id.menuSelectAll) {
            // Return all audios of the folder to "IGallery".
            IGallery gallery = fragment.gallery;
            // With no IGallery host nothing happens, yet the click is still reported as handled.
            if (gallery != null) {
                gallery.startWithPaths(true, items.toArray(new String[0]));
                return true;
            }
        } else {
            if (itemId == R.id.menuProcessAudio) {
                // Pick mode only decides which texts the upgrade dialog shows.
                boolean isPickMode = ((BaseGalleryActivity) fragment.activity).isPickMode();
                if (InApp.isAvailable()) {
                    int mode = fragment.getOperationMode();
                    if (mode != 1 && mode != -1) {
                        // The reply handler's callback only checks whether msg.what is -1 and
                        // takes no action.
                        Handler handler = new Handler(Looper.getMainLooper(), new FolderMenuUpgradeReplyCallback());
                        UpgradeAlertDialog.show(
                                fragment.activity,
                                fragment.getString(isPickMode ? 2131952646 : 2131951856),
                                fragment.getString(isPickMode ? 2131952645 : 2131951855),
                                handler.obtainMessage()
                        );
                        return true;
                    }
                }
                Intent intent = new Intent(fragment.activity, ConvertMultiActivity.class);
                AppUtils.putBatchExtra(intent, items);
                fragment.startActivity(intent);
                return true;
            }
            if (itemId == R.id.menuJoinAudios) {
                JoinAudioActivity.start(fragment.activity, items);
                return true;
            }
            if (itemId == R.id.menuOpenFolder) {
                AudioFoldersFragment.openFolder(fragment, folder);
            }
        }
        return true;
    }
}
