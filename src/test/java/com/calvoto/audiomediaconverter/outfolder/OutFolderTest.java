package com.calvoto.audiomediaconverter.outfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.MainActivity;
import com.calvoto.audiomediaconverter.dialog.MusicPlayer;
import com.calvoto.audiomediaconverter.outfolder.activity.OutFolderActivity;
import com.calvoto.audiomediaconverter.outfolder.fragment.BaseOutFragment;
import com.calvoto.host.PhoneHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class OutFolderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private File song;

    @Before
    public void setUp() throws Exception {
        // what a finished conversion leaves: the output in the converter folder
        final File out = MyApp.getOutputDirectory(1);
        song = new File(out, "song.mp3");
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "sine=frequency=440:duration=60", "-b:a", "128k", song.getAbsolutePath()).inheritIO().start().waitFor());
        app = PhoneHost.install(out.getParentFile());
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Main screen -> a button -> the screen it starts. */
    private <T extends Activity> T fromMain(int button, Class<T> type) throws Exception {
        final MainActivity main = PhoneHost.launch(MainActivity.class, null);
        main.findViewById(button).performClick();
        final Intent next = PhoneHost.waitForStart(app, 5000);
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return PhoneHost.launch(type, next);
    }

    private OutFolderActivity openOutFolder() throws Exception {
        final OutFolderActivity activity = fromMain(R.id.action_output_folder, OutFolderActivity.class);
        final BaseOutFragment convert = (BaseOutFragment) activity.pagerAdapter.getItem(0);
        until(() -> convert.adapter != null && convert.adapter.getItemCount() > 0
                && convert.recyclerView.findViewHolderForAdapterPosition(0) != null);
        return activity;
    }

    private static View row(OutFolderActivity activity) {
        final RecyclerView list = ((BaseOutFragment) activity.pagerAdapter.getItem(0)).recyclerView;
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void convertedFileIsListedAndPlays() throws Exception {
        final OutFolderActivity activity = openOutFolder();
        final View row = row(activity);
        assertEquals("song.mp3", ((TextView) row.findViewById(R.id.item_title)).getText().toString());

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(options.getListView()).performItemClick(0);
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("MusicPlayer") != null);
        final MusicPlayer player = (MusicPlayer) activity.getSupportFragmentManager().findFragmentByTag("MusicPlayer");
        until(() -> player.mediaPlayer != null && player.mediaPlayer.isPlaying());
        assertEquals(60000, player.mediaPlayer.getDuration(), 200);
        final long before = player.mediaPlayer.getCurrentPosition();
        player.forwardButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("POS " + before + " -> " + player.mediaPlayer.getCurrentPosition() + " bar " + player.seekBar.getProgress());
        assertTrue(player.mediaPlayer.getCurrentPosition() >= before + 5000);
    }
}
