/*
 * Shows a first-start intro of four slides (convert, cut, join, tags), in the order they are
 * added. Each slide is a MyAppIntroFragment whose arguments are built once in newSlide. Skip and
 * done both end in finishIntro. finishIntro checks the notification permission, starts the next
 * screen and closes the intro.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.fragment.MyAppIntroFragment;
import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroBaseFragment;

/**
 * First-start intro: one slide for each main job. Skip and done both lead on to the notification
 * permission screen, or to the main screen when notifications are already allowed.
 */
public class MyAppIntroActivity extends AppIntro {

    @Override
    public final void attachBaseContext(Context newBase) {
        // The base context is wrapped with the app language before the superclass attaches it, so
        // getString in newSlide resolves the slide texts in that language.
        super.attachBaseContext(MyApp.wrapContext(newBase, MyApp.language));
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSlide(newSlide(R.string.intro_convert_title, R.string.intro_convert_desc, R.drawable.intro_convert));
        addSlide(newSlide(R.string.intro_cut_title, R.string.intro_cut_desc, R.drawable.intro_cut));
        addSlide(newSlide(R.string.intro_join_title, R.string.intro_join_desc, R.drawable.intro_join));
        addSlide(newSlide(R.string.intro_tags_title, R.string.intro_tags_desc, R.drawable.intro_tags));
    }

    public final MyAppIntroFragment newSlide(int titleId, int descriptionId, int imageId) {
        final MyAppIntroFragment slide = new MyAppIntroFragment();
        // The title and description are resolved to strings here, once, when the slide is built;
        // the image is passed as its resource id.
        slide.setArguments(AppIntroBaseFragment.createArguments(getString(titleId), getString(descriptionId), imageId, 0));
        return slide;
    }

    @Override
    protected final void onSkipPressed(@Nullable Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Runs after the superclass handling, so the library's own skip behaviour happens first.
        finishIntro();
    }

    @Override
    protected final void onDonePressed(@Nullable Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finishIntro();
    }

    public final void finishIntro() {
        // If notifications are already allowed, the permission screen is skipped and the main
        // screen opens directly.
        final Class<?> next = GrantNotificationPermissionActivity.isGranted(this)
                ? MainActivity.class : GrantNotificationPermissionActivity.class;
        startActivity(new Intent(this, next));
        // Finishing removes the intro from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
