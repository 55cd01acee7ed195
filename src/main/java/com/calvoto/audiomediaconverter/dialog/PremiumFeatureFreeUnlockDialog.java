package com.calvoto.audiomediaconverter.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.inapp.InAppPurchaseActivity;

/**
 * Stands in front of a premium feature for a free user. Once per install the feature can be
 * unlocked for free: only that choice sends the reply, with what set to
 * DialogInterface.BUTTON_POSITIVE. After that, the dialog offers the upgrade only, and upgrading
 * or cancelling sends no reply.
 */
public final class PremiumFeatureFreeUnlockDialog {

    private static final String PREF_FREE_UNLOCK_USED = "pref_premium_free_unlock_used";

    private PremiumFeatureFreeUnlockDialog() {
    }

    public static void show(final Activity activity, String featureName, final Message reply) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        final boolean freeUnlockUsed = PrefUtils.getPref().getBoolean(PREF_FREE_UNLOCK_USED, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(featureName)
                .setMessage(activity.getString(freeUnlockUsed ? R.string.premium_feature_locked
                        : R.string.premium_feature_free_unlock, featureName))
                .setNeutralButton(R.string.upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        InAppPurchaseActivity.launch(activity);
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        if (!freeUnlockUsed) {
            builder.setPositiveButton(R.string.unlock_once, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PrefUtils.getPref().edit().putBoolean(PREF_FREE_UNLOCK_USED, true).apply();
                    reply.what = DialogInterface.BUTTON_POSITIVE;
                    reply.sendToTarget();
                }
            });
        }
        builder.show();
    }
}
