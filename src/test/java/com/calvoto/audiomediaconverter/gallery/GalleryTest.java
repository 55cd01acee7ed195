package com.calvoto.audiomediaconverter.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.ConvertMultiActivity;
import com.calvoto.audiomediaconverter.activity.MainActivity;
import com.calvoto.audiomediaconverter.gallery.activity.TabsActivity;
import com.calvoto.audiomediaconverter.gallery.fragment.SongsFragment;
import com.calvoto.audiomediaconverter.helper.repository.GalleryRepository;
import com.calvoto.ffmpeg.FFmpegEngine;
import com.calvoto.host.PhoneHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picking songs in the gallery and handing them to the screen of the operation.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void convertActionListsTheSongsAndHandsTheTwoSelectedToTheConvertScreen() throws Exception {
        final File media = tmp.newFolder("media");
        final File a = song(media, "a.mp3", "Morning", "Alice");
        final File b = song(media, "b.mp3", "Noon", "Bob");
        final File c = song(media, "c.mp3", "Night", "Carol");
        // newest first
        a.setLastModified(System.currentTimeMillis() - 30000);
        b.setLastModified(System.currentTimeMillis() - 20000);
        final Application app = PhoneHost.install(media);
        new FFmpegEngine(app, true);

        final MainActivity main = PhoneHost.launch(MainActivity.class, null);
        main.findViewById(R.id.action_convert).performClick();
        final Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(TabsActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, ConvertService.getOperation(gallery));

        final TabsActivity tabs = PhoneHost.launch(TabsActivity.class, gallery);
        final SongsFragment songs = loadedSongs(tabs, 3);
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) titles.add(text(row(songs, i), R.id.title) + " / " + text(row(songs, i), R.id.subtitle));
        assertEquals(Arrays.asList("Night / Carol | media", "Noon / Bob | media", "Morning / Alice | media"), titles);

        // a long press starts the selection, a tap adds to it, the action mode's confirm hands them on
        assertTrue(row(songs, 0).performLongClick());
        row(songs, 2).performClick();
        assertTrue(songs.actionMode.getMenu().findItem(R.id.menu_edit).isVisible());
        songs.actionMode.getMenu().performIdentifierAction(R.id.menu_edit, 0);
        final Intent convert = PhoneHost.waitForStart(app, 1000);
        assertEquals(ConvertMultiActivity.class.getName(), convert.getComponent().getClassName());
        assertEquals(Arrays.asList(c.getAbsolutePath(), a.getAbsolutePath()),
                GalleryRepository.getBatch(convert.getStringExtra("batch_id")).tasks);

        final ConvertMultiActivity screen = PhoneHost.launch(ConvertMultiActivity.class, convert);
        for (int i = 0; i < 600 && screen.tasks.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, screen.tasks.size());
        assertEquals(c.getAbsolutePath(), screen.tasks.get(0).fileName);
        assertEquals(a.getAbsolutePath(), screen.tasks.get(1).fileName);
    }

    @Test
    public void freeUserBatchLimitAsksForTheUpgrade() throws Exception {
        final File media = tmp.newFolder("media");
        final File first = song(media, "s00.mp3", "Song", "Artist");
        final int limit = 10;
        for (int i = 1; i <= limit; i++) Files.copy(first.toPath(), new File(media, String.format("s%02d.mp3", i)).toPath());
        final Application app = PhoneHost.install(media);
        assertEquals(limit, ConvertService.getMaxBatchSize());

        // the edit tags gallery offers Convert for the selection
        final MainActivity main = PhoneHost.launch(MainActivity.class, null);
        main.findViewById(R.id.action_edit_tags).performClick();
        final TabsActivity tabs = PhoneHost.launch(TabsActivity.class, shadowOf(app).getNextStartedActivity());
        final SongsFragment songs = loadedSongs(tabs, limit + 1);
        row(songs, 0).performLongClick();
        songs.actionMode.getMenu().performIdentifierAction(R.id.menu_select_all, 0);
        assertEquals(limit + 1, songs.adapter.getSelectedCount());
        songs.actionMode.getMenu().performIdentifierAction(R.id.menu_convert, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        assertEquals(app.getString(R.string.you_can_only_select_results_for_log_in, limit),
                text(upgrade.getWindow().getDecorView(), android.R.id.message));
        assertNull(shadowOf(app).getNextStartedActivity());
        upgrade.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(upgrade.isShowing());

        // at the limit the batch goes on
        row(songs, 0).performClick();
        songs.actionMode.getMenu().performIdentifierAction(R.id.menu_convert, 0);
        final Intent convert = PhoneHost.waitForStart(app, 1000);
        assertEquals(ConvertMultiActivity.class.getName(), convert.getComponent().getClassName());
        assertEquals(limit, GalleryRepository.getBatch(convert.getStringExtra("batch_id")).tasks.size());
    }

    static File song(File folder, String name, String title, String artist) throws Exception {
        final File file = new File(folder, name);
        final Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=3",
                "-metadata", "title=" + title, "-metadata", "artist=" + artist, "-b:a", "64k", file.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        return file;
    }

    static SongsFragment loadedSongs(TabsActivity tabs, int count) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            final SongsFragment songs = (SongsFragment) tabs.tabsAdapter.pages.get(0);
            if (songs != null && songs.recyclerView.getAdapter() != null && songs.adapter.getItemCount() == count
                    && songs.recyclerView.getChildCount() > 0) return songs;
            Thread.sleep(50);
        }
        throw new AssertionError("songs not listed");
    }

    static android.view.View row(SongsFragment songs, int position) {
        final RecyclerView list = songs.recyclerView;
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
