/*
 * Drives the recordings-list screen under Robolectric. Each test writes audio entries into
 * MediaStore through record, opens the screen with open, and then reads rows through row, title
 * and playIcon or taps their buttons with click. The screen loads its list on a background thread
 * held in its private mThread field. So open joins that thread by reflection and then drains the
 * main looper, because the finished list reaches the list view only through main-thread work.
 * Playback, deletion and the header buttons are then checked through the shadows of MediaPlayer,
 * AlertDialog, Toast and the started-activity queue.
 */
package bhakti.sagar.tumbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;

import bhakti.sagar.R;

@RunWith(RobolectricTestRunner.class)
public class MusicListActivityTest {
    /**
     * Set by open, and awaitScan reads the loader thread from this instance, so open must run
     * before any awaitScan call.
     */
    private MusicListActivity activity;

    /**
     * Does the device's part of a recording: MediaStore gets its entry and bytes (Robolectric has
     * no media scanner) and the folder exists, as recording makes it. Returns the file's path.
     */
    private static String record(String name) throws Exception {
        // The folder is made here because the insert below only adds a MediaStore row; a repeat
        // call for a second file just returns false.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Tumbi/Audio").mkdirs();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/Tumbi/Audio");
        // Only .3gp names get an explicit MIME type; the other extensions are inserted without
        // one.
        if (name.endsWith(".3gp")) {
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/3gpp");
        }
        // The new row's Uri keys both the write of three placeholder bytes and the lookup of the
        // path the provider assigned.
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            out.write(new byte[]{1, 2, 3});
        }
        // DATA holds that absolute path, which is what the screen lists and what the tests compare
        // with row titles and player data sources.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            String path = cursor.getString(0);
            // Registers the path with ShadowMediaPlayer with a 1000 ms duration and no preparation
            // delay; without this entry the shadow player rejects the path when the adapter sets
            // it as a data source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
            return path;
        }
    }

    /** Waits for the background scan of the folder to end; its result is not yet handed on. */
    private void awaitScan() throws Exception {
        // The private field is found by name at runtime, so renaming mThread in MusicListActivity
        // breaks every test that opens the screen.
        Field loader = MusicListActivity.class.getDeclaredField("mThread");
        loader.setAccessible(true);
        ((Thread) loader.get(activity)).join(10000);
    }

    /** Opens the screen and waits for its background load of the list. */
    private ListView open() throws Exception {
        // setup takes the activity through create, start and resume to visible; by then mThread
        // holds the running load that awaitScan joins.
        activity = Robolectric.buildActivity(MusicListActivity.class).setup().get();
        awaitScan();
        // Runs the main-thread work the loader left behind, which is what puts the rows into the
        // list view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.listView1);
    }

    private static View row(ListView list, int position) {
        // ListView creates child rows only when laid out, so it is measured and laid out in a 480
        // by 800 box first. getChildAt then counts from the first visible row, which is position 0
        // here since nothing scrolls.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(ListView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_row_title)).getText().toString();
    }

    private static int playIcon(ListView list, int position) {
        ImageButton play = row(list, position).findViewById(R.id.ib_item_play);
        // The play button is told apart from pause only by the resource id its drawable was
        // created from.
        return shadowOf(play.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsRecordingsNewestFirst() throws Exception {
        String a = record("a.mp3");
        String b = record("b.ogg");
        record("c.wav");
        String d = record("d.3gp");
        ListView list = open();
        // Four files go in but three rows are expected, with c.wav left out. The expected order d,
        // b, a is the reverse of insertion, newest first.
        assertEquals(3, list.getCount());
        String[] paths = {d, b, a};
        for (int i = 0; i < paths.length; i++) {
            assertEquals(new File(paths[i]).getName(), title(list, i));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.nofile).getVisibility());

        // A new scan changes the shown list only on the UI thread, where the list view is told.
        record("e.mp3");
        activity.loadingSongs();
        awaitScan();
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper drains, the rescan including e.mp3 gives four rows.
        assertEquals(4, list.getCount());
    }

    @Test
    public void showsNoFileTextWithoutRecordings() throws Exception {
        ListView list = open();
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nofile).getVisibility());
    }

    @Test
    public void playPausesAndSwitchesRows() throws Exception {
        String first = record("first.mp3");
        String second = record("second.mp3");
        ListView list = open();
        SongListAdapter adapter = (SongListAdapter) list.getAdapter();

        // Row 1 is first.mp3, since the newer second.mp3 sorts to row 0.
        click(row(list, 1), R.id.ib_item_play);
        // Keeping this reference lets later steps check the old player after the adapter has
        // replaced its own.
        MediaPlayer firstPlayer = adapter.mMediaPlayer;
        assertTrue(firstPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(first), shadowOf(firstPlayer).getDataSource());
        assertEquals(R.drawable.pause_selector, playIcon(list, 1));

        // A second tap on the same row pauses rather than restarts, and the icon returns to play.
        click(row(list, 1), R.id.ib_item_play);
        assertFalse(firstPlayer.isPlaying());
        assertEquals(R.drawable.play_list_selector, playIcon(list, 1));

        // Resuming row 1 and then tapping row 0 must end the first player (state END, as after
        // release) and start a new one on second.mp3, with row 1's icon back to play.
        click(row(list, 1), R.id.ib_item_play);
        click(row(list, 0), R.id.ib_item_play);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstPlayer).getState());
        assertEquals(DataSource.toDataSource(second), shadowOf(adapter.mMediaPlayer).getDataSource());
        assertTrue(adapter.mMediaPlayer.isPlaying());
        assertEquals(R.drawable.pause_selector, playIcon(list, 0));
        assertEquals(R.drawable.play_list_selector, playIcon(list, 1));
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        File kept = new File(record("kept.mp3"));
        File gone = new File(record("gone.mp3"));
        ListView list = open();

        // Row 1 is kept.mp3 here, and answering No must leave both the file and its row.
        click(row(list, 1), R.id.ib_item_delete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to Delete?", shadowOf(ask).getMessage().toString());
        StartActivityTest.click(ask, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(kept.exists());
        assertEquals(2, list.getCount());

        // Row 0 is gone.mp3; Yes removes it from disk and from the list, leaving kept.mp3 as the
        // only row.
        click(row(list, 0), R.id.ib_item_delete);
        StartActivityTest.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        assertEquals(1, list.getCount());
        assertEquals(kept.getName(), title(list, 0));
        assertEquals("File deleted successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShareAndRateButtons() throws Exception {
        open();
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share goes out as a chooser, so the send action is read from the wrapped EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getAction());
        activity.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=bhakti.sagar.tumbi", shadowOf(activity).getNextStartedActivity().getDataString());
        // Back finishes this screen instead of starting another.
        activity.findViewById(R.id.ib_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
