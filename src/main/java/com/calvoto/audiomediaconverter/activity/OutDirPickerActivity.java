/*
 * Opens FileChooserActivity at a start folder and saves the picked folder as the preferred output
 * path. It then returns that path to its caller. Without a picked folder it answers
 * RESULT_CANCELED. The start folder is the stored output path, or the media folder extra when that
 * path is no directory. When asked, it scans audio files under the new folder in the background
 * after the result is set.
 */
package com.calvoto.audiomediaconverter.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.text.TextUtils;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.folderchooser.FileChooserActivity;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks the output root on file-based storage through FileChooserActivity and stores it as the
 * preferred output path. The new root comes back as "path".
 */
public class OutDirPickerActivity extends BaseActivity {

    /**
     * true: the audio files already in the chosen folder are scanned into MediaStore.
     */
    public static final String EXTRA_SCAN_TREE = "extra_scan_tree";
    /**
     * The media folder of the output's format; the chooser opens there when the current output
     * root is no folder.
     */
    public static final String EXTRA_MEDIA_TYPE = "extra_media_type";

    /**
     * This code must match the check in onActivityResult, or the chooser's answer is ignored.
     */
    private static final int RC_CHOOSE_FOLDER = 1;

    @Override
    public void initContent(Bundle savedInstanceState) {
        // On recreation the chooser was already launched, so it is not started a second time; its
        // result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        String startPath = PrefUtils.getPreferenceOutPath();
        final String mediaFolder = getIntent().getStringExtra(EXTRA_MEDIA_TYPE);
        // Example: a stored path that FileUtils cannot resolve to a directory, with a media folder
        // extra given, opens the chooser at the media folder. An empty extra keeps the stored
        // path.
        if (FileUtils.getDirectory(startPath) == null && !TextUtils.isEmpty(mediaFolder)) {
            startPath = mediaFolder;
        }
        startActivityForResult(new Intent(this, FileChooserActivity.class)
                .putExtra(FileChooserActivity.EXTRA_PATH, startPath), RC_CHOOSE_FOLDER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_CHOOSE_FOLDER) {
            return;
        }
        // A cancelled chooser or a missing data intent both give a null storage, which leads to
        // the cancel branch below.
        final FileChooserActivity.Storage storage = resultCode == Activity.RESULT_OK && data != null
                ? (FileChooserActivity.Storage) data.getSerializableExtra("FileChooserActivity.storage") : null;
        // An empty current path counts as no choice, so nothing is stored.
        if (storage == null || TextUtils.isEmpty(storage.currentPath)) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // Made absolute so that the stored preference and the returned "path" extra hold the same
        // full path.
        final String path = new File(storage.currentPath).getAbsolutePath();
        PrefUtils.setPreferenceOutPath(path);
        if (getIntent().getBooleanExtra(EXTRA_SCAN_TREE, false)) {
            // The walk and the scan run off the main thread, and the result below does not wait
            // for them.
            MyApp.runOnBackground(() -> {
                final ArrayList<String> audioFiles = new ArrayList<>();
                collectAudioFiles(new File(path), audioFiles);
                if (!audioFiles.isEmpty()) {
                    // No MIME types and no completion callback are given, so nothing reports when
                    // scanning ends.
                    MediaScannerConnection.scanFile(MyApp.instance, audioFiles.toArray(new String[0]), null, null);
                }
            });
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("path", path));
        finish();
    }

    /**
     * Walks the tree depth-first and appends the absolute path of every file FileUtils counts as
     * audio, at any depth.
     */
    private static void collectAudioFiles(File dir, ArrayList<String> out) {
        final File[] files = dir.listFiles();
        // listFiles gives null for a folder that cannot be listed, so that branch is skipped
        // rather than failing the walk.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectAudioFiles(file, out);
            } else if (FileUtils.isAudioFile(file.getAbsolutePath())) {
                out.add(file.getAbsolutePath());
            }
        }
    }
}
