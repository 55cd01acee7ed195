/*
 * Robolectric tests that drive the tag editor from the app's start to the saved file. Each test
 * makes its audio files with ffmpeg in a temporary folder and installs the app on that folder. It
 * then walks from the launcher through the main screen and the gallery to EditTagsActivity, fills
 * fields and saves through the menu. The tags that were written are read back from disk with
 * jaudiotagger. Each screen the app starts next (details, result list, crop screen, a second
 * editor) is followed by launching the intent it started. The helpers idle and waitFor pump the
 * main looper while the app works on other threads, so every step waits for its screen or value
 * before the next one.
 */
package com.calvoto.audiomediaconverter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.ArtworkSheetOptionsSheetDialog;
import com.calvoto.audiomediaconverter.dialog.CoverPreviewSheetDialog;
import com.calvoto.audiomediaconverter.gallery.activity.BaseGalleryActivity;
import com.calvoto.audiomediaconverter.gallery.activity.TabsActivity;
import com.calvoto.audiomediaconverter.helper.repository.GalleryRepository;
import com.calvoto.audiomediaconverter.widget.TagInputView;
import com.calvoto.audiomediaconverter.widget.TagResultItemView;
import com.calvoto.host.PhoneHost;
import com.canhub.cropper.CropImageView;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EditTagsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a 3 s, 440 Hz sine tone at 128 kb/s. Each metadata entry becomes its own pair, so
     * mp3("song.mp3", "title=Old", "artist=Kept") adds "-metadata title=Old -metadata artist=Kept"
     * to the ffmpeg arguments.
     */
    private File mp3(String name, String... metadata) throws Exception {
        final List<String> args = new ArrayList<>(List.of("-f", "lavfi", "-i", "sine=frequency=440:duration=3", "-b:a", "128k"));
        for (String m : metadata) args.addAll(List.of("-metadata", m));
        return PhoneHost.ffmpegWith(new File(tmp.getRoot(), name), args.toArray(new String[0]));
    }

    /** From the app's start: the main screen's "edit tags", then the gallery hands the chosen files on as a batch. */
    private EditTagsActivity open(Application app, File... files) throws Exception {
        // The launcher has to run first: MainActivity is launched with the intent the launcher
        // starts, and the test waits up to 30 s for it.
        PhoneHost.launch(LauncherActivity.class, null);
        final MainActivity main = PhoneHost.launch(MainActivity.class, PhoneHost.waitForStart(app, 30000));
        main.findViewById(R.id.action_edit_tags).performClick();
        final TabsActivity gallery = PhoneHost.launch(TabsActivity.class, PhoneHost.waitForStart(app, 5000));
        final List<String> paths = new ArrayList<>();
        for (File f : files) paths.add(f.getAbsolutePath());
        // The batch flag is true only for more than one file. The stored batch id is handed back
        // from the gallery as if the user had picked these files.
        BaseGalleryActivity.finishWithBatch(gallery, GalleryRepository.storeBatch(paths, paths.size() > 1));
        return PhoneHost.launch(EditTagsActivity.class, PhoneHost.waitForStart(app, 5000));
    }

    /**
     * Sets the text of the TagInputView's inner edit text directly, so an empty string clears the
     * field.
     */
    private static void type(EditTagsActivity activity, int id, String text) {
        ((TagInputView) activity.findViewById(id)).inputEditText.setText(text);
    }

    /**
     * Rereads the file on every call, so each assertion sees what is on disk after the save.
     */
    private static Tag tag(File file) throws Exception {
        return AudioFileIO.read(file).getTag();
    }

    @Test
    public void singleFileTitleAndArtistAreWritten() throws Exception {
        final File song = mp3("song.mp3");
        final Application app = PhoneHost.install(tmp.getRoot());
        final EditTagsActivity activity = open(app, song);
        type(activity, R.id.input_title, "Alpha");
        type(activity, R.id.input_artists, "Beta");
        // The save runs off the main thread, so the test waits up to 30 s for the screen it starts
        // rather than checking the file at once.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        final Intent next = PhoneHost.waitForStart(app, 30000);
        assertNotNull(next);
        assertEquals(TagSaveFileDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Alpha", tag(song).getFirst(FieldKey.TITLE));
        assertEquals("Beta", tag(song).getFirst(FieldKey.ARTIST));
        // The details screen, launched from the intent the save started, shows the title that was
        // just written.
        assertEquals("Alpha", PhoneHost.launch(TagSaveFileDetailsActivity.class, next).titleView.getText().toString());
        // the app asks the media scanner to read the file again: the gallery's provider has the new title
        PhoneHost.waitUntil(() -> "Alpha".equals(mediaTitle(app, song)), 5000);
    }

    @Test
    public void clearedTitleIsRemovedAndUntouchedTagsKept() throws Exception {
        // The file starts with both a title and an artist, so one tag can be cleared while the
        // other is shown to survive.
        final File song = mp3("song.mp3", "title=Old", "artist=Kept");
        final Application app = PhoneHost.install(tmp.getRoot());
        final EditTagsActivity activity = open(app, song);
        type(activity, R.id.input_title, "");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        final TagSaveFileDetailsActivity details = PhoneHost.launch(TagSaveFileDetailsActivity.class, PhoneHost.waitForStart(app, 30000));
        // An emptied field removes the title; jaudiotagger's getFirst then returns "" for it.
        assertEquals("", tag(song).getFirst(FieldKey.TITLE));
        assertEquals("Kept", tag(song).getFirst(FieldKey.ARTIST));
        // the file's name stands in for the missing title
        assertEquals("song", details.titleView.getText().toString());
    }

    @Test
    public void batchGetsAlbumAndAutoTrackNumbers() throws Exception {
        final File[] songs = {mp3("a.mp3"), mp3("b.mp3"), mp3("c.mp3")};
        final Application app = PhoneHost.install(tmp.getRoot());
        final EditTagsActivity activity = open(app, songs);
        type(activity, R.id.input_album, "Gamma");
        // With auto-increment on, tracks are numbered by their place in the batch: a.mp3 gets 1,
        // b.mp3 gets 2 and c.mp3 gets 3, as the loop below checks.
        activity.btnChkTrackNumAutoIncrement.performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        final Intent details = PhoneHost.waitForStart(app, 30000);
        assertEquals(TagSaveFileDetailsActivity.class.getName(), details.getComponent().getClassName());
        // For a batch, the details screen moves on to the result list, and launching it is what
        // makes it start TagSaveResultListActivity.
        PhoneHost.launch(TagSaveFileDetailsActivity.class, details);
        assertEquals(TagSaveResultListActivity.class.getName(), PhoneHost.waitForStart(app, 5000).getComponent().getClassName());
        for (int i = 0; i < songs.length; i++) {
            assertEquals("Gamma", tag(songs[i]).getFirst(FieldKey.ALBUM));
            assertEquals(String.valueOf(i + 1), tag(songs[i]).getFirst(FieldKey.TRACK));
        }
    }

    @Test
    public void resultRowShownAfterADismissalOpensItsOwnTrackNumber() throws Exception {
        // the first file can't be tagged; four rows are one more than the 320dp screen shows
        final File[] songs = {PhoneHost.ffmpeg(new File(tmp.getRoot(), "a.ac3"), "sine=frequency=440:duration=3"),
                mp3("b.mp3"), mp3("c.mp3"), mp3("d.mp3")};
        final Application app = PhoneHost.install(tmp.getRoot());
        final EditTagsActivity activity = open(app, songs);
        activity.btnChkTrackNumAutoIncrement.performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        PhoneHost.launch(TagSaveFileDetailsActivity.class, PhoneHost.waitForStart(app, 30000));
        final TagSaveResultListActivity list = PhoneHost.launch(TagSaveResultListActivity.class, PhoneHost.waitForStart(app, 5000));
        // Lets the list lay out its rows before rowMenu searches them.
        idle();
        // Dismisses the row of the file that failed to be tagged.
        rowMenu(list, "a.ac3", R.id.menu_dismiss);
        // d.mp3's row comes into view in the gap
        rowMenu(list, "d.mp3", R.id.menu_edit);
        final TagSaveFileDetailsActivity details = PhoneHost.launch(TagSaveFileDetailsActivity.class, PhoneHost.waitForStart(app, 5000));
        // d.mp3 is fourth in the batch, so it gets track 4 even though a.ac3 failed and was
        // dismissed: numbering follows batch position, not the count of files that succeeded.
        assertEquals("4", tag(songs[3]).getFirst(FieldKey.TRACK));
        // The details screen opened from d.mp3's row shows that file's own track number, 4, and
        // not that of the row that used to sit at that position.
        assertEquals("4", ((TagResultItemView) details.findViewById(R.id.track)).valueView.getText().toString());
    }

    /** Taps the "more" button of the file's result row and picks the item from its menu. */
    private static void rowMenu(TagSaveResultListActivity list, String name, int item) throws Exception {
        // Only rows that are laid out are searched. Until the named row is in view the lambda
        // returns null, and waitFor keeps idling for up to 30 s.
        final View row = waitFor(() -> {
            idle();
            for (int i = 0; i < list.resultList.getChildCount(); i++) {
                final View child = list.resultList.getChildAt(i);
                if (name.equals(((TextView) child.findViewById(R.id.text_name)).getText().toString())) return child;
            }
            return null;
        });
        row.findViewById(R.id.button_menu).performClick();
        // The tap shows a PopupMenu. Its click listener is taken from Robolectric's shadow and
        // called directly with the wanted item.
        final PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle();
    }

    @Test
    public void pickedAndCroppedPictureBecomesTheCoverAndCanBeSaved() throws Exception {
        final File song = mp3("song.mp3");
        // One 640x480 frame of ffmpeg's test pattern serves as the picture to pick.
        final File picture = PhoneHost.ffmpegWith(new File(tmp.getRoot(), "pic.jpg"), "-f", "lavfi", "-i", "testsrc=size=640x480", "-frames:v", "1");
        final Application app = PhoneHost.install(tmp.getRoot());
        final EditTagsActivity activity = open(app, song);
        // the cover's options sheet: "choose a picture"
        activity.btnEditCoverImage.performClick();
        // The first entry of the sheet's option views is the picking option.
        sheet(activity).viewOptions.get(0).performClick();
        final Intent pick = PhoneHost.waitForStart(app, 5000);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // the system's picker answers with the picture's media Uri
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(mediaUri(app, picture)));
        // The preview sheet is added only after the picked result has been handled, so it is
        // polled for by its fragment tag.
        final CoverPreviewSheetDialog preview = waitFor(() ->
                (CoverPreviewSheetDialog) activity.getSupportFragmentManager().findFragmentByTag("CoverPreviewSheetDialog"));
        preview.cropView.performClick();
        // the crop screen shows the picture in its frame; its crop action returns the crop
        final Intent crop = PhoneHost.waitForStart(app, 5000);
        final MyCropImageActivity cropScreen = PhoneHost.launch(MyCropImageActivity.class, crop);
        final CropImageView cropView = cropScreen.findViewById(R.id.crop_image_view);
        // The crop action needs the image loaded in the crop view; the test waits until
        // getCropRect returns a rectangle.
        waitFor(cropView::getCropRect);
        cropScreen.onOptionsItemSelected(new RoboMenuItem(R.id.crop_image_menu_crop));
        // The crop finishes asynchronously. Once the screen is finishing, its result code and
        // intent are fed back to the editor as the answer to the crop request.
        waitFor(() -> cropScreen.isFinishing() ? cropScreen : null);
        shadowOf(activity).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        // artworkChanged turns true once the cropped picture is applied; saving earlier would not
        // carry the new cover.
        waitFor(() -> activity.artworkChanged ? activity : null);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        final TagSaveFileDetailsActivity details = PhoneHost.launch(TagSaveFileDetailsActivity.class, PhoneHost.waitForStart(app, 30000));
        final byte[] cover = tag(song).getFirstArtwork().getBinaryData();
        final Bitmap embedded = BitmapFactory.decodeByteArray(cover, 0, cover.length);
        // The crop turned the 640x480 picture into a square, so the embedded cover's width equals
        // its height.
        assertEquals(embedded.getWidth(), embedded.getHeight());

        // the details' "edit tags", then "save cover" on the file's own cover puts a picture in Pictures
        details.onOptionsItemSelected(new RoboMenuItem(R.id.edit_tag));
        // The details screen opens the editor for a result. That request's intent is launched as a
        // second editor on the saved file.
        final EditTagsActivity again = PhoneHost.launch(EditTagsActivity.class, shadowOf(details).getNextStartedActivityForResult().intent);
        idle();
        again.btnEditCoverImage.performClick();
        // The fifth option view of the sheet.
        sheet(again).viewOptions.get(4).performClick();
        // Polls MediaStore for an image that is no longer pending and whose path contains
        // /Pictures/, taking the first such row.
        final File saved = waitFor(() -> {
            try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.MediaColumns.DATA}, "is_pending=0 AND _data LIKE '%/Pictures/%'", null, null)) {
                return c.moveToFirst() ? new File(c.getString(0)) : null;
            }
        });
        assertTrue(BitmapFactory.decodeFile(saved.getAbsolutePath()) != null);
        // The picture lands in a folder named after the app under Pictures on external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pictures/" + MyApp.APP_FOLDER_NAME), saved.getParentFile());
    }

    /**
     * Idling first lets the sheet's fragment transaction commit. The lookup by tag gives null if
     * the sheet was never shown.
     */
    private static ArtworkSheetOptionsSheetDialog sheet(EditTagsActivity activity) {
        idle();
        return (ArtworkSheetOptionsSheetDialog) activity.getSupportFragmentManager().findFragmentByTag("ArtworkSheetOptionsSheetDialog");
    }

    /**
     * Returns null while MediaStore has no audio row for the path, so waitUntil keeps polling
     * until the rescan has added it with the new title.
     */
    private static String mediaTitle(Application app, File file) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE}, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Fails unless MediaStore has indexed the picture. The Uri is the images collection with the
     * row's _id appended, as a picker would return it.
     */
    private static Uri mediaUri(Application app, File file) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            assertTrue(c.moveToFirst());
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
        }
    }

    /**
     * Runs the tasks already queued on Robolectric's main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while the app's threads work, until there is a value. */
    private static <T> T waitFor(Callable<T> value) throws Exception {
        // The deadline is 30 s from the first call, polling every 20 ms; if it passes while the
        // value is still null, assertNotNull fails the test.
        final long end = System.currentTimeMillis() + 30000;
        T result;
        while ((result = value.call()) == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        assertNotNull(result);
        return result;
    }
}
