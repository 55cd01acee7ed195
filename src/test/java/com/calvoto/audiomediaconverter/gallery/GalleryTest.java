/*
 * Runs the gallery flows end to end with real audio files. song() builds each file with the host's
 * ffmpeg, and PhoneHost.install(folder) sets the app up over that folder. Each test then opens
 * TabsActivity from the main screen and acts on rows as a user would. The app loads its lists
 * asynchronously, so loadedSongs and titles poll the main looper until the expected number of rows
 * is bound. The tests cover list order and subtitles, selections handed on as a batch id and read
 * back through GalleryRepository, the free batch limit, the albums, artists and folders tabs,
 * search, and a shared file reaching the output settings.
 */
package com.calvoto.audiomediaconverter.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.ConvertMultiActivity;
import com.calvoto.audiomediaconverter.activity.MainActivity;
import com.calvoto.audiomediaconverter.activity.OutputSettingsActivity;
import com.calvoto.audiomediaconverter.gallery.activity.GalleryActivity;
import com.calvoto.audiomediaconverter.gallery.activity.TabsActivity;
import com.calvoto.audiomediaconverter.gallery.fragment.AbsSongsFragment;
import com.calvoto.audiomediaconverter.gallery.fragment.AlbumsArtistsFragment;
import com.calvoto.audiomediaconverter.gallery.fragment.AudioFoldersFragment;
import com.calvoto.audiomediaconverter.gallery.fragment.SongsFragment;
import com.calvoto.audiomediaconverter.helper.repository.GalleryRepository;
import com.calvoto.audiomediaconverter.model.audiotask.EditConfigAudio;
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
import java.util.Collections;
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
        // The engine object is dropped at once, so only what constructing it does matters here;
        // the convert screen opens later in this test.
        new FFmpegEngine(app, true);

        final MainActivity main = PhoneHost.launch(MainActivity.class, null);
        main.findViewById(R.id.action_convert).performClick();
        final Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(TabsActivity.class.getName(), gallery.getComponent().getClassName());
        // The Convert action's intent carries operation 1; the limit test's edit-tags gallery
        // offers Convert from its own menu instead.
        assertEquals(1, ConvertService.getOperation(gallery));

        final TabsActivity tabs = PhoneHost.launch(TabsActivity.class, gallery);
        final SongsFragment songs = loadedSongs(tabs, 3);
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < 3; i++) titles.add(text(row(songs, i), R.id.title) + " / " + text(row(songs, i), R.id.subtitle));
        // Each subtitle is the artist, then " | ", then the name of the song's folder, here
        // "media".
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
        // Tasks load in the background: the loop idles the main looper and sleeps 50 ms, up to 600
        // times, which is about 30 s.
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
        // s00 plus the copies s01 to s10 make 11 files, one more than the free limit checked next.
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
        // Select all picks all 11 rows, one over the limit.
        assertEquals(limit + 1, songs.adapter.getSelectedCount());
        songs.actionMode.getMenu().performIdentifierAction(R.id.menu_convert, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog upgrade = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        assertEquals(app.getString(R.string.you_can_only_select_results_for_log_in, limit),
                text(upgrade.getWindow().getDecorView(), android.R.id.message));
        // While over the limit the only response is the dialog; no activity is started.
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

    @Test
    public void albumsArtistsAndFoldersTabsListTheSongs() throws Exception {
        // on a phone the media provider's folders lie on a storage volume
        final File media = new File(Environment.getExternalStorageDirectory(), "media");
        final File morning = song(new File(media, "rock"), "a.mp3", "Morning", "Alice", "Stones");
        song(new File(media, "rock"), "b.mp3", "Noon", "Bob", "Pebbles");
        song(new File(media, "jazz"), "c.mp3", "Night", "Carol", "Notes");
        final Application app = PhoneHost.install(media);
        final TabsActivity tabs = openConvertGallery(app);
        loadedSongs(tabs, 3);

        tabs.tabs.getTabAt(1).select();
        final AlbumsArtistsFragment albums = (AlbumsArtistsFragment) tabs.tabsAdapter.pages.get(1);
        // titles() sorts its result, so this checks which albums are shown, not their order on
        // screen.
        assertEquals(Arrays.asList("Notes", "Pebbles", "Stones"), titles(albums.recyclerView, 3));

        // an album opens its songs
        final RecyclerView albumList = albums.recyclerView;
        // Finds the Stones cell by its text rather than by position, since the grid's order isn't
        // asserted.
        for (int i = 0; i < 3; i++) {
            final android.view.View cell = albumList.findViewHolderForAdapterPosition(i).itemView;
            if ("Stones".equals(text(cell, R.id.title))) cell.performClick();
        }
        final Intent open = PhoneHost.waitForStart(app, 1000);
        assertEquals(GalleryActivity.class.getName(), open.getComponent().getClassName());
        final GalleryActivity album = PhoneHost.launch(GalleryActivity.class, open);
        assertEquals(Collections.singletonList("Morning"), titles(album.currentFragment, 1));
        // Column 1 of the album's cursor holds the file path, as this assertion requires.
        assertEquals(morning.getAbsolutePath(), album.currentFragment.adapter.moveCursorTo(0).getString(1));

        tabs.tabs.getTabAt(2).select();
        final AlbumsArtistsFragment artists = (AlbumsArtistsFragment) tabs.tabsAdapter.pages.get(2);
        assertEquals(Arrays.asList("Alice", "Bob", "Carol"), titles(artists.recyclerView, 3));

        tabs.tabs.getTabAt(3).select();
        final AudioFoldersFragment folders = (AudioFoldersFragment) tabs.tabsAdapter.pages.get(3);
        // Waits for both the adapter count and the laid-out children, so that the view holders
        // read below exist.
        PhoneHost.waitUntil(() -> folders.foldersAdapter.getItemCount() == 2 && folders.folderList.getChildCount() == 2, 30_000);
        final List<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            final android.view.View row = folders.folderList.findViewHolderForAdapterPosition(i).itemView;
            // Stripping every non-digit keeps only the song count from the description; for rock's
            // two songs it leaves "2".
            rows.add(text(row, R.id.file_name) + " " + text(row, R.id.file_desc).replaceAll("\\D", ""));
        }
        // the folder with more songs first
        assertEquals(Arrays.asList("rock 2", "jazz 1"), rows);
    }

    @Test
    public void aFolderWithAnUnderscoreListsOnlyItsOwnSongs() throws Exception {
        // "_" in a folder's name is a plain character, not a wildcard that also takes in "myXband"
        final File media = new File(Environment.getExternalStorageDirectory(), "media");
        song(new File(media, "my_band"), "a.mp3", "Morning", "Alice");
        song(new File(media, "myXband"), "b.mp3", "Noon", "Bob");
        final Application app = PhoneHost.install(media);
        final TabsActivity tabs = openConvertGallery(app);
        loadedSongs(tabs, 2);
        tabs.tabs.getTabAt(3).select();
        final AudioFoldersFragment folders = (AudioFoldersFragment) tabs.tabsAdapter.pages.get(3);
        PhoneHost.waitUntil(() -> folders.folderList.getChildCount() == 2, 30_000);
        for (int i = 0; i < 2; i++) {
            final android.view.View row = folders.folderList.findViewHolderForAdapterPosition(i).itemView;
            if ("my_band".equals(text(row, R.id.file_name))) row.performClick();
        }
        final GalleryActivity folder = PhoneHost.launch(GalleryActivity.class, PhoneHost.waitForStart(app, 1000));
        assertEquals(Collections.singletonList("Morning"), titles(folder.currentFragment, 1));
    }

    @Test
    public void searchNarrowsTheSongs() throws Exception {
        final File media = tmp.newFolder("media");
        song(media, "a.mp3", "Morning", "Alice");
        song(media, "b.mp3", "Noon", "Bob");
        song(media, "c.mp3", "Night", "Carol");
        final Application app = PhoneHost.install(media);
        final TabsActivity tabs = openConvertGallery(app);
        final SongsFragment songs = loadedSongs(tabs, 3);

        final MenuItem search = tabs.toolbar.getMenu().findItem(R.id.action_search);
        assertTrue(search.expandActionView());
        // a term matches title, file name, artist or album
        ((SearchView) search.getActionView()).setQuery("bob", false);
        assertEquals(Collections.singletonList("Noon"), titles(songs, 1));
        search.collapseActionView();
        assertEquals(3, titles(songs, 3).size());
        // a file that reaches the phone later is in the next query: the gallery opened again lists it
        song(media, "d.mp3", "Dawn", "Dave");
        loadedSongs(openConvertGallery(app), 4);
    }

    @Test
    public void aSharedFileReachesTheConvertScreen() throws Exception {
        final File media = tmp.newFolder("media");
        final File shared = song(media, "shared.mp3", "Shared", "Alice");
        final Application app = PhoneHost.install(media);
        new FFmpegEngine(app, true);
        // another app shares the file it found in the media provider
        final Uri uri;
        // Looks up the file's row by its path in DATA to build the content URI that another app
        // would share.
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.DATA + "=?", new String[]{shared.getAbsolutePath()}, null)) {
            assertTrue(c.moveToFirst());
            uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
        }
        final Intent send = new Intent(Intent.ACTION_SEND).setType("audio/*").putExtra(Intent.EXTRA_STREAM, uri);
        final ResolveInfo target = app.getPackageManager().resolveActivity(send, 0);
        assertEquals(ConvertMultiActivity.class.getName(), target.activityInfo.name);

        // setClassName makes the intent explicit, so the launch goes to the resolved activity.
        final ConvertMultiActivity screen = PhoneHost.launch(ConvertMultiActivity.class,
                send.setClassName(app, target.activityInfo.name));
        PhoneHost.waitUntil(() -> screen.tasks.size() == 1, 30_000);
        assertEquals(shared.getAbsolutePath(), screen.tasks.get(0).fileName);
        screen.findViewById(R.id.button_next).performClick();
        final Intent next = PhoneHost.waitForStart(app, 5000);
        assertEquals(OutputSettingsActivity.class.getName(), next.getComponent().getClassName());
        final OutputSettingsActivity settings = PhoneHost.launch(OutputSettingsActivity.class, next);
        // The presets arrive asynchronously; audioList is read only after the cache has filled.
        PhoneHost.waitUntil(() -> !settings.presetCache.isEmpty(), 30_000);
        assertEquals(1, settings.audioList.size());
        assertEquals(shared.getAbsolutePath(), ((EditConfigAudio) settings.audioList.get(0)).fileName);
    }

    /** The app's start -> the main screen's Convert action -> the gallery it opens. */
    static TabsActivity openConvertGallery(Application app) {
        final MainActivity main = PhoneHost.launch(MainActivity.class, null);
        main.findViewById(R.id.action_convert).performClick();
        return PhoneHost.launch(TabsActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** The titles the list shows once it holds count rows, sorted. */
    static List<String> titles(RecyclerView list, int count) throws InterruptedException {
        PhoneHost.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count, 30_000);
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) titles.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.title));
        Collections.sort(titles);
        return titles;
    }

    static List<String> titles(AbsSongsFragment songs, int count) throws InterruptedException {
        // The fragment's recyclerView stays null until its view is created, so the wait comes
        // before the list is read.
        PhoneHost.waitUntil(() -> songs.recyclerView != null, 30_000);
        return titles(songs.recyclerView, count);
    }

    static File song(File folder, String name, String title, String artist) throws Exception {
        return song(folder, name, title, artist, null);
    }

    /**
     * Makes a 3 s, 440 Hz sine tone at 64k with title and artist tags by running ffmpeg on the
     * host, so ffmpeg must be on the PATH.
     */
    static File song(File folder, String name, String title, String artist, String album) throws Exception {
        folder.mkdirs();
        final File file = new File(folder, name);
        final List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=3",
                "-metadata", "title=" + title, "-metadata", "artist=" + artist, "-b:a", "64k", file.getPath()));
        // The album tag goes in before the last element because ffmpeg takes the final argument as
        // the output file.
        if (album != null) command.addAll(command.size() - 1, Arrays.asList("-metadata", "album=" + album));
        final Process ffmpeg = new ProcessBuilder(command).inheritIO().start();
        // A nonzero exit fails the test right here instead of leaving a missing or broken file for
        // later steps.
        assertEquals(0, ffmpeg.waitFor());
        return file;
    }

    /**
     * Polls up to 600 times at 50 ms. The first page can be null until the tab is built, and
     * requiring children makes sure rows are laid out before callers use row().
     */
    static SongsFragment loadedSongs(TabsActivity tabs, int count) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            final SongsFragment songs = (SongsFragment) tabs.tabsAdapter.pages.get(0);
            if (songs != null && songs.recyclerView.getAdapter() != null && songs.adapter.getItemCount() == count
                    && songs.recyclerView.getChildCount() > 0) return songs;
            Thread.sleep(50);
        }
        // Reaching this line means count songs never showed within about 30 s.
        throw new AssertionError("songs not listed");
    }

    static android.view.View row(SongsFragment songs, int position) {
        final RecyclerView list = songs.recyclerView;
        // Idling after the scroll lets layout bind the target row, so its view holder exists when
        // it is read.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(android.view.View view, int id) {
        // The cast assumes the view with that id is a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
