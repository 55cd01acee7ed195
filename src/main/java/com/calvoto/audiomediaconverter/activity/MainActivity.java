/*
 * Each tool button opens the gallery, TabsActivity, with an operation code and the activity that
 * should receive the picked files. Extract audio skips the gallery: PickVideosLauncher picks
 * videos and passes them to ConvertMultiActivity as a batch. The output-folder and recent-files
 * buttons open their screens directly. The options menu is rebuilt on each resume so the purchase
 * item matches isFreeUser. A language picked in the dialog returns through languageHandler, which
 * saves it and recreates the activity.
 */
package com.calvoto.audiomediaconverter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.databinding.ActivityMain2Binding;
import com.calvoto.audiomediaconverter.dialog.AppLanguageDialog;
import com.calvoto.audiomediaconverter.gallery.activity.TabsActivity;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.PickVideosLauncher;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.inapp.InApp;
import com.calvoto.audiomediaconverter.inapp.InAppPurchaseActivity;
import com.calvoto.audiomediaconverter.outfolder.activity.OutFolderActivity;


/**
 * The hub every job starts from: convert, cut, join, edit tags, extract audio from video, the
 * output folder and the recent files, plus language, settings and the purchase in the menu.
 */
public class MainActivity extends AdActivity {

    /**
     * Operation codes the gallery hands on with the picked files.
     */
    public static final int OPERATION_CONVERT = 1;
    public static final int OPERATION_CUT = 2;
    /**
     * JoinAudioActivity passes the literal 3 for the same purpose to the gallery, its reorder
     * sheet and the output settings, so the two must stay equal.
     */
    public static final int OPERATION_JOIN = 3;
    public static final int OPERATION_EDIT_TAGS = 4;

    public ActivityMain2Binding binding;
    public PickVideosLauncher pickVideosLauncher;

    /**
     * Receives the language picked in AppLanguageDialog as a language tag ("" follows the
     * system).
     */
    public final Handler languageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Replies that aren't RESULT_OK with a String are ignored, and so are replies that
            // arrive after the activity began finishing, so recreate() is never called on a dead
            // screen.
            if (msg.what != Activity.RESULT_OK || !(msg.obj instanceof String) || isFinishing() || isDestroyed())
                return;
            // The tag is saved first and PrefUtils.init() runs before recreate(), so the new
            // instance starts after the stored value has changed.
            PrefUtils.getPref().edit().putString(getString(R.string.pref_language_), (String) msg.obj).apply();
            PrefUtils.init();
            recreate();
        }
    };

    @Override
    public void onCreateActivity(final Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        binding = ActivityMain2Binding.inflate(getLayoutInflater());
        setContentView(binding.mainLayout);

        // Picked videos are converted to audio, like files picked in the gallery for op 1.
        pickVideosLauncher = new PickVideosLauncher(this, uris -> {
            final Intent intent = new Intent(this, ConvertMultiActivity.class);
            AppUtils.putBatchExtra(intent, uris);
            startActivity(intent);
        });

        findViewById(R.id.action_convert).setOnClickListener(v -> openGallery(OPERATION_CONVERT, ConvertMultiActivity.class));
        findViewById(R.id.action_cut).setOnClickListener(v -> openGallery(OPERATION_CUT, AudioCutterActivity.class));
        findViewById(R.id.action_join).setOnClickListener(v -> openGallery(OPERATION_JOIN, JoinAudioActivity.class));
        findViewById(R.id.action_edit_tags).setOnClickListener(v -> openGallery(OPERATION_EDIT_TAGS, EditTagsActivity.class));
        // The picker's limit comes from ConvertService's limit for the convert operation, so
        // extract-audio allows as many files as convert.
        findViewById(R.id.action_extract_audio).setOnClickListener(v -> pickVideosLauncher.launchPicker(ConvertService.getLimitForOperation(OPERATION_CONVERT)));
        findViewById(R.id.action_output_folder).setOnClickListener(v -> startActivity(new Intent(this, OutFolderActivity.class)));
        findViewById(R.id.action_recent_files).setOnClickListener(v -> startActivity(new Intent(this, RecentFilesActivity.class)));
    }

    @Override
    public View getContentView() {
        // Returns null until onCreateActivity has inflated the binding.
        return binding != null ? binding.contentFrame : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The purchase item follows the current licence state.
        invalidateOptionsMenu();
    }

    public final void openGallery(final int operation, final Class<?> targetClass) {
        startActivity(TabsActivity.createIntent(this, operation, targetClass, null));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem removeAds = menu.findItem(R.id.menu_remove_ads);
        // The null check lets the menu work even when the inflated menu has no purchase item.
        if (removeAds != null)
            removeAds.setVisible(InApp.getInstance().isFreeUser());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.menu_language) {
            showLanguageDialog();
            return true;
        }
        if (id == R.id.menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        if (id == R.id.menu_remove_ads) {
            InAppPurchaseActivity.launch(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void showLanguageDialog() {
        // The dialog receives a Message addressed to languageHandler and replies by sending it.
        AppLanguageDialog.newInstance(this, languageHandler.obtainMessage()).show(getSupportFragmentManager(), "AppLanguageDialog");
    }

    @Override
    public void onDestroy() {
        // Pending replies are dropped here, in addition to the isDestroyed check in handleMessage.
        languageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
