/*
 * Robolectric tests that drive the app's output folder, recent files and convert flows the way a
 * user would, from the main screen onward. Before each test, setUp installs the app through
 * PhoneHost, has ffmpeg make a 60-second mp3 in the converter's output directory, and stores that
 * file's record, so every list starts with that song. Navigation follows one order: launch a
 * screen, click, take the Intent the shadow recorded, then launch that Intent's target by hand.
 * The app loads its lists on background threads, so the helpers poll while running the main looper
 * instead of asserting at once.
 */
package com.calvoto.audiomediaconverter.outfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.ConvertMultiActivity;
import com.calvoto.audiomediaconverter.activity.DeleteFileActivity;
import com.calvoto.audiomediaconverter.activity.MainActivity;
import com.calvoto.audiomediaconverter.activity.ProcessingActivity;
import com.calvoto.audiomediaconverter.activity.RecentFilesActivity;
import com.calvoto.audiomediaconverter.activity.RenameFileActivity;
import com.calvoto.audiomediaconverter.activity.SettingsActivity;
import com.calvoto.audiomediaconverter.database.DBContract;
import com.calvoto.audiomediaconverter.dialog.MusicPlayer;
import com.calvoto.audiomediaconverter.gallery.activity.TabsActivity;
import com.calvoto.audiomediaconverter.gallery.fragment.SongsFragment;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.helper.repository.GalleryRepository;
import com.calvoto.audiomediaconverter.model.RecentFile;
import com.calvoto.audiomediaconverter.outfolder.activity.OutFolderActivity;
import com.calvoto.audiomediaconverter.outfolder.fragment.BaseOutFragment;
import com.calvoto.audiomediaconverter.outfolder.model.BaseOutAudio;
import com.calvoto.audiomediaconverter.widget.AudioOption;
import com.calvoto.ffmpeg.FFmpegEngine;
import com.calvoto.host.PhoneHost;
import com.ipaulpro.afilechooser.utils.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OutFolderTest {

    /**
     * A fresh directory for each test, removed afterwards; the source wav files that get converted
     * are made here.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    /**
     * The output that setUp makes; it is the first row of the convert tab, so list counts start at
     * one and a single conversion is awaited as a count of two.
     */
    private File song;

    /** What a finished conversion leaves: its output in the converter folder and the output's record in the app. */
    @Before
    public void setUp() throws Exception {
        // install must come before getOutputDirectory, because it resets MyApp's public folders
        // for this run's storage, registers the media provider and grants the permissions.
        app = PhoneHost.install(null);
        // The lavfi sine source lasts 60 s; the player test expects a seek bar maximum of 60000
        // ms, and the info test expects 00:01:00, from this length.
        song = PhoneHost.ffmpeg(new File(MyApp.getOutputDirectory(1), "song.mp3"), "sine=frequency=440:duration=60");
        // DURATION matches the 60 s the file really lasts; the rename and delete tests count these
        // rows by exact absolute path.
        final ContentValues record = new ContentValues();
        record.put(DBContract.MediaColumn.PATH, song.getAbsolutePath());
        record.put(DBContract.MediaColumn.TYPE, 1);
        record.put(DBContract.MediaColumn.DURATION, 60000);
        record.put(DBContract.MediaColumn.DATE, System.currentTimeMillis());
        app.getContentResolver().insert(DBContract.MediaColumn.CONTENT_URI, record);
    }

    /** Runs the main looper, frames included, while the app's threads work. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // After 30 s this throws an AssertionError, so a state that never comes fails the test
        // here instead of hanging it.
        PhoneHost.waitUntil(condition, 30000);
    }

    private Intent nextStart() throws InterruptedException {
        // Nothing is really started under Robolectric: the shadow application queues each Intent,
        // and this call polls for 5 s, running the looper, until one appears.
        final Intent next = PhoneHost.waitForStart(app, 5000);
        assertNotNull(next);
        return next;
    }

    /** Main screen, a button on it, and the screen that button starts. */
    private <T extends Activity> T fromMain(int button, Class<T> type) throws Exception {
        // The Intent that the click records is checked by class name and then handed to launch, so
        // the new screen gets the same extras it would get on a phone.
        PhoneHost.launch(MainActivity.class, null).findViewById(button).performClick();
        final Intent next = nextStart();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return PhoneHost.launch(type, next);
    }

    private static BaseOutFragment convertTab(OutFolderActivity activity) {
        // Page 0 of the pager is the tab that lists the converter's outputs.
        return (BaseOutFragment) activity.pagerAdapter.getItem(0);
    }

    private static View row(OutFolderActivity activity) {
        final RecyclerView list = convertTab(activity).recyclerView;
        // The list is null until the fragment has a view, and the holder is null until position 0
        // is bound; returning null lets until keep polling instead of throwing.
        final RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    private OutFolderActivity openOutFolder() throws Exception {
        final OutFolderActivity activity = fromMain(R.id.action_output_folder, OutFolderActivity.class);
        // The first row is setUp's song, so this returns once the folder has been read.
        until(() -> row(activity) != null);
        return activity;
    }

    /** The row's options button, then a cell of the options sheet. */
    private static void option(OutFolderActivity activity, int cell) throws InterruptedException {
        row(activity).findViewById(R.id.action_frame).performClick();
        // The sheet is added by tag some time after the click, so it is polled for rather than
        // looked up at once.
        final BooleanSupplier shown = () -> activity.getSupportFragmentManager().findFragmentByTag("AudioOptionsSheet") != null;
        until(shown);
        // cell is a view id inside the sheet; in these tests id 2 leads to a share chooser, 5 to
        // the ringtone change, 14 to renaming, 15 to deleting and 16 to the info dialog.
        final AudioOption option = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AudioOptionsSheet"))
                .requireView().findViewById(cell);
        // the cell shows its label under the icon
        assertTrue(option.titleView.getWidth() > 0);
        option.performClick();
        // Idling runs what the click posted, so the caller finds the started Intent or dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an item of the popup menu on top of the screen. */
    private static void popupItem(int id) throws Exception {
        // A popup menu is its own window outside the activity's views, so it is reached through
        // WindowManagerGlobal's view list, and the last entry is the newest window.
        final Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        final List<View> windows = ReflectionHelpers.getField(global, "mViews");
        final ListView list = find(windows.get(windows.size() - 1), ListView.class);
        // Items are matched by menu id, not by position, so the order of the menu does not matter.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        fail("no such item");
    }

    /**
     * Depth-first search that counts the root itself and returns the first match, or null.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The display name of the phone's media row for a path, or null without one. */
    private String mediaStoreName(String path) {
        // Looks the row up by its DATA column in the external audio table; the delete test depends
        // on null meaning that no row is left.
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private String pathOf(Uri uri) {
        // Turns a content uri back into the file path it stands for; share and ringtone uris are
        // checked against the song this way.
        try (Cursor c = app.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private int records(Uri table, String path) {
        // Counts the rows whose path column equals the exact absolute path; rename expects 0 rows
        // for the old name and 1 for the new one.
        try (Cursor c = app.getContentResolver().query(table, null, "path=?", new String[]{path}, null)) {
            return c.getCount();
        }
    }

    /** The gallery's hand-over of one picked file -> the picked files screen -> Next: the output settings. */
    private Intent handOver(final File source) throws Exception {
        // storeBatch keeps the one picked path and returns an id that the screen reads from the
        // "batch_id" extra.
        final ConvertMultiActivity multi = PhoneHost.launch(ConvertMultiActivity.class, new Intent(app, ConvertMultiActivity.class)
                .putExtra("batch_id", GalleryRepository.storeBatch(List.of(source.getPath()), false)));
        // The batch is loaded into tasks asynchronously; Next is pressed only once the one task is
        // there.
        until(() -> multi.tasks.size() == 1);
        multi.findViewById(R.id.button_next).performClick();
        // The Intent that Next started opens the output settings screen, which PhoneHost.convert
        // and process launch themselves.
        return nextStart();
    }

    @Test
    public void afterAConversionTheOutputAndItsSourceAreListed() throws Exception {
        // what the launcher's engine init does; then the gallery's hand-over of one picked file, converted as set
        FFmpegEngine.instance = new FFmpegEngine(app, true);
        PrefUtils.setFfmpegVersionCode(2);
        final File source = PhoneHost.ffmpeg(tmp.newFile("source.wav"), "sine=duration=5");
        PhoneHost.launch(MainActivity.class, null);  // the app was started
        // convert notes the folder's names before processing and returns the first name that was
        // not there, so setUp's song.mp3 is never returned.
        final File output = PhoneHost.convert(app, handOver(source), MyApp.getOutputDirectory(1));

        final OutFolderActivity outFolder = openOutFolder();
        final BaseOutFragment tab = convertTab(outFolder);
        // Two rows: setUp's song and the new output; the order is not fixed, so both positions are
        // checked.
        until(() -> tab.adapter.getItemCount() == 2);
        assertTrue(List.of(((BaseOutAudio) tab.adapter.getItem(0)).path, ((BaseOutAudio) tab.adapter.getItem(1)).path)
                .contains(output.getAbsolutePath()));
        // the output lies on the phone's storage: the gallery's Songs list has it
        final TabsActivity gallery = fromMain(R.id.action_convert, TabsActivity.class);
        until(() -> {
            // The page and its adapter are null until the pager has built them; the loop checks
            // for that, and compares column 1 of each row with the output path.
            final SongsFragment songs = (SongsFragment) gallery.tabsAdapter.pages.get(0);
            for (int i = 0; songs != null && songs.adapter != null && i < songs.adapter.getItemCount(); i++) {
                if (output.getAbsolutePath().equals(songs.adapter.moveCursorTo(i).getString(1))) return true;
            }
            return false;
        });

        final RecentFilesActivity recents = fromMain(R.id.action_recent_files, RecentFilesActivity.class);
        final RecyclerView list = recents.findViewById(R.id.recycler_view);
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Recent files lists sources, not outputs: one row, holding the wav that was converted.
        assertEquals(1, list.getAdapter().getItemCount());
        final View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(source.getAbsolutePath(), ((RecentFile) row.getTag()).getPath());

        // remove from recents: the record goes, the source stays
        row.performLongClick();
        // The long click posts a popup menu; idling shows it before popupItem reads the window
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        popupItem(R.id.action_remove_recent);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the record and the list change asynchronously, so the test waits for the database
        // row to go and for the adapter to be empty.
        until(() -> records(DBContract.RecentFilesColumn.CONTENT_URI, source.getAbsolutePath()) == 0
                && list.getAdapter().getItemCount() == 0);
        assertTrue(source.exists());
    }

    @Test
    public void aPickedFolderReceivesTheOutput() throws Exception {
        FFmpegEngine.instance = new FFmpegEngine(app, true);
        PrefUtils.setFfmpegVersionCode(2);
        PhoneHost.launch(MainActivity.class, null);  // the app was started
        // settings' Output folder row -> the system's folder picker, answered with Music/Harbour Picks
        final File picked = new File(Environment.getExternalStorageDirectory(), "Music/Harbour Picks");
        // mkdirs must succeed, so the folder must not already exist; the picker only returns a
        // tree uri for it.
        assertTrue(picked.mkdirs());
        final SettingsActivity settings = PhoneHost.launch(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        ((SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.container))
                .findPreference("storage_location").performClick();
        // Answers the picker that the preference started with RESULT_OK and a tree uri under the
        // storage documents authority that install registered, carrying read, write and
        // persistable grant flags.
        shadowOf(settings).receiveResult(shadowOf(settings).peekNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents",
                        "primary:Music/Harbour Picks")).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));

        final File source = PhoneHost.ffmpeg(tmp.newFile("source.wav"), "sine=duration=5");
        final ProcessingActivity processing = PhoneHost.process(app, handOver(source));

        // The output is expected in a Converter subfolder of the picked folder, named after the
        // source with an mp3 extension.
        final File moved = new File(picked, "Converter/source.mp3");
        // ffprobe must read about 5 s, within 0.2 s, which is the length of the sine source.
        assertEquals(5.0, PhoneHost.probeSeconds(moved), 0.2);
        // The file must not also remain in the default folder.
        assertFalse(new File(MyApp.defaultOutputDir, "Converter/source.mp3").exists());
        final View row = ((RecyclerView) processing.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.button_open).performClick();
        // FileUtils.getPath turns the uri that the open button sends back into a file path.
        assertEquals(moved.getAbsolutePath(), FileUtils.getPath(app, nextStart().getData()));
        row.findViewById(R.id.button_share).performClick();
        // Share wraps its send Intent in a chooser, so the stream is read from the inner Intent.
        assertEquals(moved.getAbsolutePath(), FileUtils.getPath(app,
                nextStart().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class)));

        final BaseOutFragment tab = convertTab(openOutFolder());
        // The tab counts setUp's song together with the file in the picked folder.
        until(() -> tab.adapter.getItemCount() == 2);
        assertTrue(List.of(((BaseOutAudio) tab.adapter.getItem(0)).path, ((BaseOutAudio) tab.adapter.getItem(1)).path)
                .contains(moved.getAbsolutePath()));
    }

    @Test
    public void filesConvertedWhileTheScreenIsOpenAreListed() throws Exception {
        // The screen is open before any file arrives, so the list has to pick up changes while it
        // is showing.
        final BaseOutFragment tab = convertTab(openOutFolder());
        // two outputs land in the folder, one after the other
        Files.copy(song.toPath(), new File(song.getParentFile(), "second.mp3").toPath());
        // Each copy is awaited before the next one, so the count must rise 1, 2, 3 rather than
        // jump.
        until(() -> tab.adapter.getItemCount() == 2);
        Files.copy(song.toPath(), new File(song.getParentFile(), "third.mp3").toPath());
        until(() -> tab.adapter.getItemCount() == 3);
    }

    @Test
    public void aTapPlaysTheFileAndForwardSeeks() throws Exception {
        final OutFolderActivity activity = openOutFolder();
        // The title shows the whole file name, extension included.
        assertEquals("song.mp3", ((TextView) row(activity).findViewById(R.id.item_title)).getText().toString());

        row(activity).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first entry of the dialog's list is the one after which the MusicPlayer fragment
        // appears.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("MusicPlayer") != null);
        final MusicPlayer player = (MusicPlayer) activity.getSupportFragmentManager().findFragmentByTag("MusicPlayer");
        // The player is created and started asynchronously; the shadow player knows the file's
        // length only through the ffprobe provider that install set up.
        until(() -> player.mediaPlayer != null && player.mediaPlayer.isPlaying());
        // The seek bar maximum equals the 60000 ms length, within 200 ms.
        assertEquals(60000, player.seekBar.getMax(), 200);

        player.forwardButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Playback started near 0, so one forward tap must reach at least 5000 ms.
        assertTrue(player.mediaPlayer.getCurrentPosition() >= 5000);
    }

    @Test
    public void shareRingtoneAndInfo() throws Exception {
        final OutFolderActivity activity = openOutFolder();

        option(activity, 2);
        // The chooser Intent is unwrapped here to reach the send Intent it carries.
        final Intent send = nextStart().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is a content uri, not a file uri, yet it must resolve to the song's path.
        assertEquals("content", send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).getScheme());
        assertEquals(song.getAbsolutePath(), pathOf(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class)));

        // without the user's leave to modify system settings, the settings screen opens and nothing changes
        final AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // Setting the WRITE_SETTINGS app op to errored makes the app see that it may not change
        // system settings.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        option(activity, 5);
        // Only the android.settings prefix of the action is checked, not which settings screen
        // opens.
        assertTrue(nextStart().getAction().startsWith("android.settings."));
        assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        // with it, the file becomes the ringtone
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        option(activity, 5);
        final String ringtone = Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE);
        // The ringtone setting holds a uri string, which is resolved back to the song's path.
        assertEquals(song.getAbsolutePath(), pathOf(Uri.parse(ringtone)));

        option(activity, 16);
        final TextView info = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The message is filled in after the dialog shows, so the test waits for the duration
        // label before reading the values.
        until(() -> info.getText().toString().contains(app.getString(R.string.info_duration)));
        assertTrue(info.getText().toString().contains(app.getString(R.string.info_duration) + ": 00:01:00"));
        assertTrue(info.getText().toString().contains(app.getString(R.string.info_audio_codec) + ": mp3"));
    }

    @Test
    public void renameChangesTheNameOnDiskInTheProviderAndInTheRecords() throws Exception {
        final OutFolderActivity activity = openOutFolder();
        option(activity, 14);
        // The rename screen shows its dialog while it is created, so the latest dialog is the
        // rename prompt.
        final RenameFileActivity rename = PhoneHost.launch(RenameFileActivity.class, nextStart());
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        final TextView input = dialog.findViewById(R.id.input);
        final View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // an empty name, or the same one, cannot be confirmed
        input.setText("  ");
        // Blank input keeps OK disabled, and so does "song", the current name without its
        // extension.
        assertFalse(ok.isEnabled());
        input.setText("song");
        assertFalse(ok.isEnabled());
        // a name the file system refuses is refused with a message
        input.setText("a/b");
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.rename_file_illegal_characters_error), ShadowToast.getTextOfLatestToast());
        // The refused name leaves the file where it was.
        assertTrue(song.exists());

        input.setText("renamed");
        ok.performClick();
        // The screen finishes once the rename is done, so the checks on disk and in the records
        // follow.
        until(rename::isFinishing);
        final File renamed = new File(song.getParentFile(), "renamed.mp3");
        assertFalse(song.exists());
        assertTrue(renamed.exists());
        // The media provider's row now carries the new display name, and the record moved from the
        // old path to the new one.
        assertEquals("renamed.mp3", mediaStoreName(renamed.getAbsolutePath()));
        assertEquals(0, records(DBContract.MediaColumn.CONTENT_URI, song.getAbsolutePath()));
        assertEquals(1, records(DBContract.MediaColumn.CONTENT_URI, renamed.getAbsolutePath()));
    }

    @Test
    public void deleteRemovesTheFileItsProviderRowAndItsRecords() throws Exception {
        final OutFolderActivity activity = openOutFolder();
        // The media row exists before the delete, so a null afterwards shows that it was removed.
        assertNotNull(mediaStoreName(song.getAbsolutePath()));
        option(activity, 15);
        final DeleteFileActivity delete = PhoneHost.launch(DeleteFileActivity.class, nextStart());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // As with rename, the delete screen finishing marks the end of the work on disk and in the
        // provider.
        until(delete::isFinishing);
        assertFalse(song.exists());
        assertNull(mediaStoreName(song.getAbsolutePath()));
        assertEquals(0, records(DBContract.MediaColumn.CONTENT_URI, song.getAbsolutePath()));
    }
}
