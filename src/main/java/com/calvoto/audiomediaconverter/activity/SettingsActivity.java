/*
 * Hosts SettingsFragment, which builds its preference screen in code and writes every change
 * through PrefUtils. Theme and language changes store the value, call PrefUtils.init and recreate
 * the activity. The output folder comes from OutDirPickerActivity on legacy external storage and
 * from the system document-tree picker otherwise, and its summary is refreshed when either returns
 * and on each resume. Custom genres are edited through chained AlertDialogs that save through
 * PrefUtils and then refresh the genre summary. Whether leaving shows an ad depends only on the
 * launch intent's action.
 */
package com.calvoto.audiomediaconverter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.AppLanguageDialog;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.inapp.InApp;
import com.calvoto.audiomediaconverter.inapp.InAppPurchaseActivity;
import com.calvoto.audiomediaconverter.widget.PurchasePreference;
import com.ipaulpro.afilechooser.utils.AndroidVersions;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.util.List;
import java.util.Locale;

/**
 * The app's settings: theme, language, output folder, cover size and crop, video frame as cover,
 * custom genres and the purchase. Leaving it shows an interstitial unless it was opened with
 * ACTION_SETTINGS_NO_INTERSTITIAL.
 */
public class SettingsActivity extends AdActivity {

    /**
     * Compared with the launch intent's action in shouldShowAd. Any other action, or none, keeps
     * the interstitial.
     */
    public static final String ACTION_SETTINGS_NO_INTERSTITIAL = "ACTION_SETTINGS_NO_INTERSTITIAL";

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.activity_main_container);
        setTitle(R.string.settings_title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Added only on first creation. After a recreate, such as a theme or language change, the
        // fragment manager restores the existing fragment, and adding another would stack a second
        // copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean shouldShowAd() {
        // getAction may return null. Calling equals on the constant turns that case into false, so
        // the ad still shows.
        return !ACTION_SETTINGS_NO_INTERSTITIAL.equals(getIntent().getAction());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through handleBackPress, the same route as back, instead of calling finish
            // directly.
            handleBackPress();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {

        /**
         * Kept as fields so summaries and visibility can be refreshed outside onCreatePreferences.
         * They are null until it runs, which is why the refresh methods check.
         */
        public Preference storagePreference;
        public Preference genresPreference;
        public PurchasePreference purchasePreference;

        /**
         * Scoped storage: the user picks a document tree; outputs go to its folder.
         */
        public final ActivityResultLauncher<Uri> treePicker = registerForActivityResult(
                new ActivityResultContracts.OpenDocumentTree(), this::onTreePicked);

        /**
         * File-based storage: OutDirPickerActivity stores the folder itself.
         */
        public final ActivityResultLauncher<Intent> folderPicker = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> updateStorageSummary());

        /**
         * Receives the language tag picked in AppLanguageDialog ("" follows the system).
         */
        public final Handler languageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                final Activity activity = getActivity();
                // Replies other than RESULT_OK, payloads that are not Strings, and replies
                // arriving after the activity is gone or finishing are ignored.
                if (msg.what != Activity.RESULT_OK || !(msg.obj instanceof String) || activity == null || activity.isFinishing())
                    return;
                // The tag is stored under the key from the pref_language_ string resource. An
                // empty tag means follow the system. PrefUtils.init runs before recreate, the same
                // order the theme listener uses.
                PrefUtils.getPref().edit().putString(getString(R.string.pref_language_), (String) msg.obj).apply();
                PrefUtils.init();
                activity.recreate();
            }
        };

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Each preference's key links it to its stored value, so changing a key loses the
            // value already saved.
            final Context context = getPreferenceManager().getContext();
            final PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);

            final ListPreference theme = new ListPreference(context);
            theme.setKey(PrefUtils.PREF_THEME_MODE);
            theme.setTitle(R.string.pref_title_theme);
            theme.setEntries(new CharSequence[]{getString(R.string.theme_system), getString(R.string.theme_light),
                    getString(R.string.theme_dark)});
            // Stored values are the strings "0", "1" and "2" for system, light and dark, with "0"
            // as the default.
            theme.setEntryValues(new CharSequence[]{"0", "1", "2"});
            theme.setDefaultValue("0");
            theme.setSummaryProvider(ListPreference.SimpleSummaryProvider.getInstance());
            theme.setOnPreferenceChangeListener((preference, newValue) -> {
                // The value is stored after this returns, so the theme is applied afterwards.
                new Handler(Looper.getMainLooper()).post(() -> {
                    PrefUtils.init();
                    final Activity activity = getActivity();
                    if (activity != null) activity.recreate();
                });
                // Returning true lets the new value be saved before the posted recreate runs.
                return true;
            });
            screen.addPreference(theme);

            final Preference language = new Preference(context);
            language.setKey("language");
            language.setTitle(R.string.pref_title_language);
            // A tag is named in its own language, so "fr" shows as "français". An empty tag shows
            // the system-default text.
            language.setSummary(TextUtils.isEmpty(MyApp.language) ? getString(R.string.system_default)
                    : Locale.forLanguageTag(MyApp.language).getDisplayName(Locale.forLanguageTag(MyApp.language)));
            language.setOnPreferenceClickListener(preference -> {
                showLanguageDialog();
                return true;
            });
            screen.addPreference(language);

            storagePreference = new Preference(context);
            storagePreference.setKey("storage_location");
            storagePreference.setTitle(R.string.pref_title_storage);
            storagePreference.setOnPreferenceClickListener(preference -> {
                pickOutputFolder();
                return true;
            });
            screen.addPreference(storagePreference);
            // Set once here, and set again in onResume and after each picker returns.
            updateStorageSummary();

            final ListPreference coverQuality = new ListPreference(context);
            coverQuality.setKey(getString(R.string.auto_set_cover_size));
            coverQuality.setTitle(R.string.pref_title_cover_quality);
            coverQuality.setEntries(new CharSequence[]{getString(R.string.cover_large), getString(R.string.cover_medium),
                    getString(R.string.cover_small), getString(R.string.cover_original)});
            // Values follow entry order: "0" large, "1" medium, "2" small and "3" original, with
            // medium as the default.
            coverQuality.setEntryValues(new CharSequence[]{"0", "1", "2", "3"});
            coverQuality.setDefaultValue("1");
            coverQuality.setSummaryProvider(ListPreference.SimpleSummaryProvider.getInstance());
            screen.addPreference(coverQuality);

            final ListPreference cropStyle = new ListPreference(context);
            cropStyle.setKey(PrefUtils.PREF_CROP_STYLE);
            cropStyle.setTitle(R.string.pref_title_crop_style);
            cropStyle.setEntries(new CharSequence[]{getString(R.string.crop_square), getString(R.string.crop_free)});
            // "0" is square crop and "1" is free crop, with square as the default.
            cropStyle.setEntryValues(new CharSequence[]{"0", "1"});
            cropStyle.setDefaultValue("0");
            cropStyle.setSummaryProvider(ListPreference.SimpleSummaryProvider.getInstance());
            screen.addPreference(cropStyle);

            final SwitchPreferenceCompat videoThumb = new SwitchPreferenceCompat(context);
            videoThumb.setKey(PrefUtils.PREF_VIDEO_THUMB_AS_ARTWORK);
            videoThumb.setTitle(R.string.pref_title_video_thumb);
            videoThumb.setSummary(R.string.pref_summary_video_thumb);
            videoThumb.setDefaultValue(false);
            screen.addPreference(videoThumb);

            genresPreference = new Preference(context);
            genresPreference.setKey("custom_genres");
            genresPreference.setTitle(R.string.pref_title_custom_genres);
            genresPreference.setOnPreferenceClickListener(preference -> {
                showCustomGenresDialog();
                return true;
            });
            screen.addPreference(genresPreference);
            // Must come after genresPreference is assigned, since updateGenresSummary writes to
            // it.
            updateGenresSummary();

            purchasePreference = new PurchasePreference(context);
            purchasePreference.setKey("purchase");
            purchasePreference.setTitle(R.string.pref_title_purchase);
            purchasePreference.setSummary(R.string.pref_summary_purchase);
            purchasePreference.setWidgetLayoutResource(R.layout.preference_widget_purchase);
            purchasePreference.setClickListener(v -> {
                // getActivity is checked because the fragment may be detached when the click
                // arrives.
                if (getActivity() != null) InAppPurchaseActivity.launch(getActivity());
            });
            screen.addPreference(purchasePreference);

            setPreferenceScreen(screen);
        }

        @Override
        public void onResume() {
            super.onResume();
            // The purchase row follows the current licence state.
            if (purchasePreference != null) {
                purchasePreference.setVisible(InApp.getInstance().isFreeUser());
            }
            // Runs on every resume, so a folder chosen in another screen shows up on return.
            updateStorageSummary();
        }

        @Override
        public void onDestroy() {
            // Drops any queued language reply so handleMessage cannot run after the fragment is
            // destroyed.
            languageHandler.removeCallbacksAndMessages(null);
            super.onDestroy();
        }

        public void updateStorageSummary() {
            // Skipped before onCreatePreferences has run and while the fragment is detached.
            if (storagePreference != null && getContext() != null) {
                storagePreference.setSummary(AppUtils.getDisplayPath(getContext(), PrefUtils.getPreferenceOutPath()));
            }
        }

        public void updateGenresSummary() {
            final List<String> genres = PrefUtils.getCustomGenres();
            // An empty list shows the no-genres text. Otherwise names are joined with ", ", so
            // [Rock, Jazz] gives "Rock, Jazz".
            genresPreference.setSummary(genres.isEmpty() ? getString(R.string.pref_summary_no_custom_genres)
                    : TextUtils.join(", ", genres));
        }

        public void pickOutputFolder() {
            // Legacy storage uses the app's own folder browser. Otherwise the document-tree picker
            // opens with no starting location.
            if (AndroidVersions.isExternalStorageLegacy) {
                final Intent intent = new Intent(requireContext(), OutDirPickerActivity.class)
                        .putExtra(OutDirPickerActivity.EXTRA_SCAN_TREE, true)
                        .putExtra(OutDirPickerActivity.EXTRA_MEDIA_TYPE, MyApp.getOutputFolder(null));
                folderPicker.launch(intent);
            } else {
                treePicker.launch(null);
            }
        }

        /**
         * Keeps write access to the picked tree and makes its folder the output root.
         */
        public void onTreePicked(Uri treeUri) {
            // The tree picker delivers null when the user cancels.
            if (treeUri == null || getContext() == null) return;
            // Persisting the grant keeps read and write access after a restart. If it fails, a
            // toast is shown and nothing is stored.
            try {
                requireContext().getContentResolver().takePersistableUriPermission(treeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (SecurityException e) {
                AppUtils.showToast(requireContext().getApplicationContext(), R.string.no_storage_root_access, true);
                return;
            }
            // The tree URI is stored even when no file path can be derived below.
            PrefUtils.setOutputFolderTreeUri(treeUri);
            // Resolves the tree's root document to a file path. An empty result keeps the earlier
            // output path.
            final String path = FileUtils.getPath(requireContext(),
                    DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri)));
            if (!TextUtils.isEmpty(path)) {
                PrefUtils.setPreferenceOutPath(path);
            }
            updateStorageSummary();
        }

        public void showLanguageDialog() {
            // obtainMessage targets languageHandler, so the dialog's reply arrives in its
            // handleMessage.
            AppLanguageDialog.newInstance(requireContext(), languageHandler.obtainMessage()).show(getChildFragmentManager(), "AppLanguageDialog");
        }

        /**
         * The saved custom genres: tap one to rename or delete it, or add a new one.
         */
        public void showCustomGenresDialog() {
            // One list supplies both the item labels and the which index, so the two stay aligned.
            final List<String> genres = PrefUtils.getCustomGenres();
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.pref_title_custom_genres)
                    .setItems(genres.toArray(new String[0]), (dialog, which) -> showGenreActions(genres.get(which)))
                    .setPositiveButton(R.string.create_new_genre, (dialog, which) -> showEditGenreDialog(null))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }

        public void showGenreActions(final String genre) {
            new AlertDialog.Builder(requireContext())
                    .setTitle(genre)
                    .setItems(new CharSequence[]{getString(R.string.rename), getString(R.string.delete)}, (dialog, which) -> {
                        // Index 0 is rename and index 1 is delete.
                        if (which == 0) {
                            showEditGenreDialog(genre);
                        } else {
                            PrefUtils.removeCustomGenreName(genre);
                            updateGenresSummary();
                        }
                    })
                    .show();
        }

        /**
         * oldGenre null creates a genre; otherwise oldGenre is renamed.
         */
        public void showEditGenreDialog(final String oldGenre) {
            final View view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_create_custom_genre, null);
            final EditText edit = view.findViewById(R.id.edit_genre);
            // A null oldGenre leaves the field empty for a new genre.
            edit.setText(oldGenre);
            new AlertDialog.Builder(requireContext())
                    .setTitle(oldGenre == null ? R.string.create_new_genre : R.string.rename)
                    .setView(view)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final String name = edit.getText().toString().trim();
                            final boolean saved = oldGenre == null ? PrefUtils.addCustomGenreName(name)
                                    : PrefUtils.renameCustomGenreName(oldGenre, name);
                            // A false return from PrefUtils shows a toast. The summary is
                            // refreshed whether or not the save worked.
                            if (!saved) {
                                AppUtils.showToast(requireContext().getApplicationContext(), R.string.genre_not_saved, true);
                            }
                            updateGenresSummary();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }
}
