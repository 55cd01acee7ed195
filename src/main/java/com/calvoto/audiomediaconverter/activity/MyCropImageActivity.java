/*
 * Customises the cropper library's crop screen so it follows the app's language and theme mode,
 * uses the app's own layout and toolbar, and answers the app's edge-to-edge questions through
 * EdgeToEdgeConfig. onCreate picks the night mode and enables edge-to-edge before the library's
 * own setup runs. Each setContentView overload ends with AppUtils.applyEdgeToEdge. The toolbar and
 * crop view are looked up by id in activity_my_crop rather than taken from the library.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.calvoto.audiomediaconverter.Interface.EdgeToEdgeConfig;
import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageView;
import com.ipaulpro.afilechooser.utils.AndroidVersions;

public class MyCropImageActivity extends CropImageActivity implements EdgeToEdgeConfig {
    /**
     * Set once the toolbar from the layout has been installed as the action bar, so later calls
     * just return it.
     */
    public boolean toolbarReady = false;

    @Override
    public final void attachBaseContext(Context newBase) {
        // The base context is wrapped before attaching so resources resolve in MyApp.language.
        super.attachBaseContext(MyApp.wrapContext(newBase, MyApp.language));
    }

    @Override
    public final ActionBar getSupportActionBar() {
        if (toolbarReady) return super.getSupportActionBar();
        // Set before setSupportActionBar so the nested getSupportActionBar call below takes the
        // early return instead of recursing.
        toolbarReady = true;

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().show();

        return super.getSupportActionBar();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int nightModeSelected;
        // themeMode 1 forces light, 2 forces dark, and any other value, such as 0, follows the
        // system setting.
        switch (MyApp.themeMode) {
            case 1:
                nightModeSelected = AppCompatDelegate.MODE_NIGHT_NO;
                break;
            case 2:
                nightModeSelected = AppCompatDelegate.MODE_NIGHT_YES;
                break;
            default:
                nightModeSelected = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
        AppCompatDelegate.setDefaultNightMode(nightModeSelected);
        // Applied before super.onCreate so the library's views are created in the chosen mode.
        getDelegate().applyDayNight();

        if (AndroidVersions.isAndroid15OrHigher) {
            EdgeToEdge.enable(this);
        }
        super.onCreate(savedInstanceState);
    }

    // Always uses this activity's own layout instead of the given view
    @Override
    public void setContentView(View view) {
        View root = getLayoutInflater().inflate(R.layout.activity_my_crop, null);
        super.setContentView(root);
        AppUtils.applyEdgeToEdge(this);
    }

    @Override
    public final boolean isNavigationBarDark() {
        return true;
    }

    @Override
    public final boolean isStatusBarDark() {
        return AppUtils.isDarkMode(this);
    }

    @Override
    public final int getStatusBarColor() {
        return getColor(R.color.transparent);
    }

    @Override
    public final boolean isBottomInsetEnabled() {
        return false;
    }

    @Override
    public final int getNavigationBarColor() {
        return getColor(R.color.transPrimaryColor);
    }

    /**
     * No status-bar spacer: the app bar sits inside the padded content view.
     */
    @Override
    public final View getTopBarView() {
        return null;
    }

    /**
     * No navigation-bar spacer: the crop area sits inside the padded content view.
     */
    @Override
    public final View getBottomBarView() {
        return null;
    }

    @Override
    public final View getContentView() {
        return findViewById(R.id.coordinator_layout);
    }

    @Override
    public final void setCropImageView(CropImageView cropImageView) {
        // The argument is ignored, and the view with id crop_image_view from activity_my_crop is
        // used, so that layout must contain it.
        super.setCropImageView((CropImageView) findViewById(R.id.crop_image_view));
    }

    // Always uses this activity's own layout instead of the given resource
    @Override
    public final void setContentView(int layoutResId) {
        super.setContentView(R.layout.activity_my_crop);
        AppUtils.applyEdgeToEdge(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        // Unlike the other overloads, this one keeps the caller's view and params and only adds
        // the edge-to-edge handling.
        super.setContentView(view, params);
        AppUtils.applyEdgeToEdge(this);
    }
}
