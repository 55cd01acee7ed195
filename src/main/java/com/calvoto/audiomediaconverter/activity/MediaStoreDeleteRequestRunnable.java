/*
 * Runs the last step of a deletion started by ResolveDeletePathsRunnable on its
 * DeleteFileActivity: it hides the progress dialog, asks MediaStore for a system delete request
 * covering the given URIs, and launches it with request code 121. If the launch throws, the
 * activity ends through finishWithCallback.
 */
package com.calvoto.audiomediaconverter.activity;

import android.app.PendingIntent;
import android.content.IntentSender;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

class MediaStoreDeleteRequestRunnable implements Runnable {
    public final ResolveDeletePathsRunnable parent;
    public final ArrayList<Uri> uris;

    public MediaStoreDeleteRequestRunnable(ResolveDeletePathsRunnable parent, ArrayList<Uri> uris) {
        this.parent = parent;
        this.uris = uris;
    }

    @Override
    public final void run() {
        DeleteFileActivity activity = parent.activity;
        activity.dismissProgressDialog();
        PendingIntent deleteRequest = MediaStore.createDeleteRequest(activity.getContentResolver(), uris);
        try {
            activity.startIntentSenderForResult(deleteRequest.getIntentSender(), 121, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException | IllegalArgumentException e) {
            activity.finishWithCallback();
        }
    }
}
