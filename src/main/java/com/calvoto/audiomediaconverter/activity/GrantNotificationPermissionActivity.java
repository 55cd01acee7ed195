package com.calvoto.audiomediaconverter.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.calvoto.audiomediaconverter.R;

/**
 * Explains why the app posts notifications (conversion progress and results) and asks for the
 * permission. Whatever the answer, the user goes on to the main screen; the launcher shows this
 * screen again on later starts until the permission is granted.
 */
public class GrantNotificationPermissionActivity extends ToolBarActivity {

    public ActivityResultLauncher<String> permissionLauncher;
    /**
     * Set while the user is in the system notification settings; onResume goes on from there.
     */
    public boolean settingsOpened;

    public static boolean isGranted(Context context) {
        return PermissionsRequestActivity.hasNotificationPermission(context);
    }

    @Override
    public void initContent(final Bundle savedInstanceState) {
        if (isGranted(this)) {
            openMain();
            return;
        }
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> openMain());

        setContentView(R.layout.activity_grant_notification_permission);
        findViewById(R.id.button_allow).setOnClickListener(v -> requestPermission());
        findViewById(R.id.button_skip).setOnClickListener(v -> openMain());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (settingsOpened) {
            settingsOpened = false;
            openMain();
        }
    }

    public final void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            return;
        }
        // Below Android 13 notifications are switched on in the system settings.
        final Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
        }
        if (intent.resolveActivity(getPackageManager()) != null) {
            settingsOpened = true;
            startActivity(intent);
        } else {
            openMain();
        }
    }

    public final void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
