/*
 * Turns paths chosen in a gallery into a stored batch and delivers its id as the batch_id extra.
 * startBatchFor decides whether the batch counts as multiple and passes the id from
 * GalleryRepository.storeBatch to finishWithBatch. finishWithBatch either starts the activity
 * named by ARG_TARGET_CLASS in the launching intent or returns the id as this activity's result.
 * searchActive follows the search view opening and closing.
 */
package com.calvoto.audiomediaconverter.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.Interface.ISearchCallback;
import com.calvoto.audiomediaconverter.activity.AdActivity;
import com.calvoto.audiomediaconverter.gallery.Interface.IGallery;
import com.calvoto.audiomediaconverter.helper.repository.GalleryRepository;

import java.util.Arrays;
import java.util.List;

public abstract class BaseGalleryActivity extends AdActivity implements IGallery, ISearchCallback {
    public boolean searchActive;

    public BaseGalleryActivity() {
        this.searchActive = false;
    }

    public final boolean startBatchFor(BaseGalleryActivity activity, String[] uris, boolean forceAsBatch) {
        if (uris == null || uris.length == 0) {
            return false;
        } else {
            List<String> pathList = Arrays.asList(uris);
            // Example: with three paths, getOperation returning 1 keeps the batch single, while 2
            // or -1 marks it multiple; a single path is never multiple unless forceAsBatch is set.
            boolean isMultiple = false;
            if (!forceAsBatch) {
                if (uris.length > 1) {
                    // -1 means no limit on the number of files per operation
                    int mode = getOperation();
                    isMultiple = mode > 1 || mode == -1;
                }
            } else {
                isMultiple = true;
            }
            return finishWithBatch(activity, GalleryRepository.storeBatch(pathList, isMultiple));
        }
    }

    /**
     * With a target class the gallery stays open, and a failed start returns false; without one it
     * finishes with RESULT_OK. ARG_TARGET_EXTRA is copied before batch_id, so batch_id wins on a
     * key clash.
     */
    public static boolean finishWithBatch(BaseGalleryActivity activity, String batchId) {
        if (TextUtils.isEmpty(batchId)) {
            return false;
        }
        Intent activityIntent = activity.getIntent();
        Class<?> target = (Class) activityIntent.getSerializableExtra("ARG_TARGET_CLASS");
        Bundle extras = activityIntent.getBundleExtra("ARG_TARGET_EXTRA");
        Intent resultIntent = new Intent();
        if (extras != null) {
            resultIntent.putExtras(extras);
        }
        resultIntent.putExtra("batch_id", batchId);
        if (target != null) {
            resultIntent.setClass(activity, target);
            try {
                activity.startActivity(resultIntent);
                return true;
            } catch (Exception ignored) {
                return false;
            }
        } else {
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
            return true;
        }
    }

    public boolean isPickMode() {
        // True for an ACTION_PICK launch or when no target class is set.
        return Intent.ACTION_PICK.equals(getIntent().getAction()) || getIntent().getSerializableExtra("ARG_TARGET_CLASS") == null;
    }

    public final int getOperation() {
        return ConvertService.getBatchSize(getIntent());
    }

    @Override
    public void onSearchClosed() {
        this.searchActive = false;
    }

    @Override
    public void onSearchOpened(MenuItem searchItemArg) {
        this.searchActive = true;
    }
}
