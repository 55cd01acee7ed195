package com.calvoto.audiomediaconverter.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.calvoto.audiomediaconverter.R;

import java.util.Map;

/**
 * Asks the user for runtime permissions and answers its caller with RESULT_OK once all of them are
 * held, or RESULT_CANCELED when the user gives up. The static helpers check permissions without
 * opening the screen.
 */
public class PermissionsRequestActivity extends BaseActivity {

    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_PERMISSIONS = "permissions";

    public String[] permissions;
    public Button grantButton;
    /**
     * Set once a permission was denied for good: the grant button then opens the system settings,
     * and onResume checks again when the user comes back.
     */
    public boolean settingsOpened;
    public ActivityResultLauncher<String[]> permissionsLauncher;

    /**
     * The permissions the app needs to read the user's audio files.
     */
    public static String[] getRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            return new String[]{Manifest.permission.READ_MEDIA_AUDIO};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * The permissions needed to read both audio and video files.
     */
    public static String[] getMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            return new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO};
        return getRequiredPermissions();
    }

    /**
     * With no permissions given, checks the required ones.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (permissions == null || permissions.length == 0)
            permissions = getRequiredPermissions();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static boolean hasNotificationPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            return hasPermissions(context, Manifest.permission.POST_NOTIFICATIONS);
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Whether the app may change system settings such as the ringtone.
     */
    public static boolean canWriteSettings(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    /**
     * True when the system would explain at least one of the permissions before asking again.
     */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                return true;
        }
        return false;
    }

    public static Intent createIntent(Context context, String message, String... permissions) {
        final Intent intent = new Intent(context, PermissionsRequestActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        if (permissions != null && permissions.length > 0)
            intent.putExtra(EXTRA_PERMISSIONS, permissions);
        return intent;
    }

    /**
     * The answer comes back to onActivityResult with requestCode. With no permissions given, the
     * required ones are asked for.
     */
    public static void requestPermissions(Activity activity, String message, int requestCode, String... permissions) {
        activity.startActivityForResult(createIntent(activity, message, permissions), requestCode);
    }

    public static void requestPermissions(Fragment fragment, String message, int requestCode, String... permissions) {
        fragment.startActivityForResult(createIntent(fragment.requireContext(), message, permissions), requestCode);
    }

    @Override
    public void initContent(final Bundle savedInstanceState) {
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0)
            permissions = getRequiredPermissions();
        setResult(RESULT_CANCELED);
        if (hasPermissions(this, permissions)) {
            finishGranted();
            return;
        }
        permissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);

        setContentView(R.layout.activity_permissions_request);
        final String message = getIntent().getStringExtra(EXTRA_MESSAGE);
        final TextView messageText = findViewById(R.id.message);
        messageText.setText(TextUtils.isEmpty(message) ? getString(R.string.permission_request_storage) : message);
        grantButton = findViewById(R.id.button_grant);
        grantButton.setOnClickListener(v -> {
            if (settingsOpened) {
                openAppSettings();
            } else {
                permissionsLauncher.launch(permissions);
            }
        });
        findViewById(R.id.button_cancel).setOnClickListener(v -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (settingsOpened && permissions != null && hasPermissions(this, permissions))
            finishGranted();
    }

    public final void onPermissionsResult(Map<String, Boolean> result) {
        if (hasPermissions(this, permissions)) {
            finishGranted();
            return;
        }
        // A denied permission without a rationale was denied for good; only the system settings
        // can grant it now.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                settingsOpened = true;
                grantButton.setText(R.string.open_settings);
                return;
            }
        }
    }

    public final void openAppSettings() {
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        if (intent.resolveActivity(getPackageManager()) != null)
            startActivity(intent);
    }

    public final void finishGranted() {
        setResult(RESULT_OK);
        finish();
    }
}
