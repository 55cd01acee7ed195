/*
 * Opens the system document picker for videos and returns the chosen items as URI strings. The
 * constructor registers a result handler with the activity, and launchPicker starts the picker
 * through that handler. When the result arrives, the handler gathers the URIs from the
 * multi-select ClipData or from the single data URI. It then asks for lasting read permission on
 * each URI and passes the list to Callback.
 */
package com.calvoto.audiomediaconverter.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.AdActivity;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.util.ArrayList;

public class PickVideosLauncher {
    public final ActivityResultLauncher resultLauncher;

    public interface Callback {
        void onVideosPicked(ArrayList<String> uris);
    }

    /**
     * Registration happens here, in the constructor, so the object must be built while the
     * activity is being created, before it starts. A registration made later throws.
     */
    public PickVideosLauncher(AdActivity activity, Callback callback) {
        this.activity = activity;
        resultLauncher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public final void onActivityResult(ActivityResult result) {
                        Intent data = result.getData();
                        // A cancelled pick or a result without an Intent never reaches the
                        // callback.
                        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                            ArrayList<Uri> uris = new ArrayList<>();
                            // Multiple selections arrive as ClipData. A single selection may
                            // arrive only as getData, so that branch is checked only when no
                            // ClipData is present.
                            if (data.getClipData() != null) {
                                ClipData clipData = data.getClipData();
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    Uri uri = clipData.getItemAt(i).getUri();
                                    if (uri != null) uris.add(uri);
                                }
                            } else if (data.getData() != null) {
                                uris.add(data.getData());
                            }
                            // An empty selection produces no callback, so Callback never receives
                            // an empty list.
                            if (!uris.isEmpty()) {
                                ArrayList<String> arrayList = new ArrayList<>();
                                for (Uri uri : uris) {
                                    try {
                                        // A persistable grant keeps each URI readable after the
                                        // app restarts. Providers that refuse it throw
                                        // SecurityException, and the URI is still returned, though
                                        // possibly only for this session.
                                        activity.getContentResolver().takePersistableUriPermission(
                                                uri,
                                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } catch (SecurityException ignore) {
                                    }
                                    arrayList.add(uri.toString());
                                }
                                callback.onVideosPicked(arrayList);
                            }
                        }
                    }
                });
    }

    /**
     * A selectionMode of -1 allows multiple selection, and any other value limits the picker to
     * one item.
     */
    public final void launchPicker(int selectionMode) {
        boolean allowMultiple = selectionMode == -1;
        String ignored = FileUtils.VOLUME_EXTERNAL;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // ACTION_OPEN_DOCUMENT replaces ACTION_GET_CONTENT, and only URIs from this action can
        // receive the persistable grant requested in the handler.
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        // This video type replaces the earlier wildcard type, so the picker shows only video
        // files.
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple);
        Intent chooserIntent = Intent.createChooser(intent, activity.getString(R.string.action_select_video));
        resultLauncher.launch(chooserIntent, null);
    }

    public final AdActivity activity;
}
