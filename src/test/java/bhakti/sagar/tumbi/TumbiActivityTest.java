/*
 * Exercises the instrument screen: twenty note buttons, a string view that plays a pair of sounds
 * on touch down and up, a record button, and header buttons for the list, sharing, rating and more
 * apps. Each test gets a fresh activity from the field initializers. Private fields such as
 * soundPool and myRecorder are read by reflection to reach their Robolectric shadows. Touches are
 * sent as synthetic MotionEvents, taps as clicks followed by a main-looper idle, and visual states
 * are read back as the resource id each drawable was created from. A nested shadow makes
 * MediaRecorder.stop throw, to cover stopping a recording that captured no audio.
 */
package bhakti.sagar.tumbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import bhakti.sagar.R;

@RunWith(RobolectricTestRunner.class)
public class TumbiActivityTest {
    /**
     * JUnit makes a new instance for every test method, so each test starts from a newly set-up
     * activity and its own recorder and sound pool.
     */
    private final ActivityController<TumbiActivity> controller =
            Robolectric.buildActivity(TumbiActivity.class).setup();
    private final TumbiActivity activity = controller.get();

    /** A private member of the screen that Robolectric's shadows are read through. */
    private Object member(String name) throws Exception {
        // Fields are looked up by name at runtime, so renaming soundPool or myRecorder in
        // TumbiActivity fails these tests when they run, not when they compile.
        Field field = TumbiActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    private static void touch(View view, int action) {
        // Down time, event time, coordinates and meta state are all 0; only the action differs
        // between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private static int shownFrom(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    private Button note(int pos) {
        LinearLayout root = activity.findViewById(R.id.lin_scr_root);
        // Each child of the scroll root is one row holding a note button, and pos counts from 0 in
        // the order of nameBox.
        return root.getChildAt(pos).findViewById(R.id.note);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTwentyNoteButtonsInOrder() {
        LinearLayout root = activity.findViewById(R.id.lin_scr_root);
        assertEquals(20, root.getChildCount());
        for (int i = 0; i < 20; i++) {
            // Labels must match nameBox entry for entry, so reordering either the array or the
            // built rows fails here.
            assertEquals(activity.nameBox[i], note(i).getText().toString());
        }
    }

    @Test
    public void stringPlaysTheSelectedNotePair() throws Exception {
        ShadowSoundPool pool = shadowOf((SoundPool) member("soundPool"));
        View string = activity.findViewById(R.id.tumbiTuch);
        View playview = activity.findViewById(R.id.playview);

        // Before the sound pool reports any load, touching the string plays nothing.
        touch(string, MotionEvent.ACTION_DOWN);
        touch(string, MotionEvent.ACTION_UP);
        assertFalse(pool.wasResourcePlayed(R.raw.music_down_db4));
        assertFalse(pool.wasResourcePlayed(R.raw.music_up_db4));

        // One load report is enough here. After it, down plays the db4 down sound and up plays the
        // db4 up sound, although only the down resource was reported.
        pool.notifyResourceLoaded(R.raw.music_down_db4, true);
        shadowOf(Looper.getMainLooper()).idle();
        touch(string, MotionEvent.ACTION_DOWN);
        assertTrue(pool.wasResourcePlayed(R.raw.music_down_db4));
        // The string's background follows the touch: pressed drawable on down, selector again on
        // up.
        assertEquals(R.drawable.string_pressed, shownFrom(playview.getBackground()));
        touch(string, MotionEvent.ACTION_UP);
        assertTrue(pool.wasResourcePlayed(R.raw.music_up_db4));
        assertEquals(R.drawable.string_selector, shownFrom(playview.getBackground()));

        pool.clearPlayed();
        // Holding note 3 down selects its pair, so the string then plays the e4 sounds and not the
        // default db4 ones.
        touch(note(3), MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.box_pressed, shownFrom(note(3).getBackground()));
        touch(string, MotionEvent.ACTION_DOWN);
        touch(string, MotionEvent.ACTION_UP);
        assertTrue(pool.wasResourcePlayed(R.raw.music_down_e4));
        assertTrue(pool.wasResourcePlayed(R.raw.music_up_e4));
        assertFalse(pool.wasResourcePlayed(R.raw.music_down_db4));

        // Releasing the note restores the plain box look and the default db4 pair.
        touch(note(3), MotionEvent.ACTION_UP);
        assertEquals(R.drawable.box, shownFrom(note(3).getBackground()));
        touch(string, MotionEvent.ACTION_DOWN);
        assertTrue(pool.wasResourcePlayed(R.raw.music_down_db4));
    }

    @Test
    public void recordButtonStartsAndStopsRecording() throws Exception {
        // The record tap checks the storage state, so it is set to mounted before tapping.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageButton recording = activity.findViewById(R.id.recording);

        tap(R.id.recording);
        // myRecorder is read after the first tap, since recordWithoutStorageSaysSo shows the field
        // stays null until a recording starts.
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) member("myRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Tumbi/Audio");
        assertTrue(dir.isDirectory());
        File output = new File(recorder.getOutputPath());
        assertEquals(dir, output.getParentFile());
        // The name is tumbi, then digits, then .3gp, inside Music/Tumbi/Audio, the same folder the
        // list screen reads.
        assertTrue(output.getName().matches("tumbi\\d+\\.3gp"));
        assertEquals(R.drawable.record_active_btn, shownFrom(recording.getDrawable()));
        assertEquals("Start recording...", ShadowToast.getTextOfLatestToast());

        // The second tap releases the recorder and restores the idle icon and the save toast.
        tap(R.id.recording);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(R.drawable.record_btn, shownFrom(recording.getDrawable()));
        assertEquals("Save Youre recording...", ShadowToast.getTextOfLatestToast());

        // A third tap starts a new recorder, and pausing then stopping the activity must release
        // it and clear the field, so no recording outlives the screen.
        tap(R.id.recording);
        recorder = shadowOf((MediaRecorder) member("myRecorder"));
        controller.pause().stop();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertNull(member("myRecorder"));
    }

    /** A device's recorder that has captured no audio yet: its stop throws. */
    @Implements(MediaRecorder.class)
    public static class ShadowRecorderWithoutAudio extends ShadowMediaRecorder {
        /**
         * Only stop is replaced; every other recorder call keeps ShadowMediaRecorder's behaviour.
         */
        @Implementation
        @Override
        protected void stop() {
            throw new RuntimeException("stop failed.");
        }
    }

    @Test
    @Config(shadows = ShadowRecorderWithoutAudio.class)
    public void stopBeforeAnyAudioFreesTheRecorder() throws Exception {
        // Even though stop throws, the second tap must still release the recorder, null the field
        // and reset the icon, so that a third tap can record again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tap(R.id.recording);
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) member("myRecorder"));
        tap(R.id.recording);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertNull(member("myRecorder"));
        assertEquals(R.drawable.record_btn,
                shownFrom(((ImageButton) activity.findViewById(R.id.recording)).getDrawable()));
        tap(R.id.recording);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf((MediaRecorder) member("myRecorder")).getState());
    }

    @Test
    public void recordWithoutStorageSaysSo() throws Exception {
        // With storage unmounted, the tap shows a toast and creates no recorder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        tap(R.id.recording);
        assertEquals("No Storage", ShadowToast.getTextOfLatestToast());
        assertNull(member("myRecorder"));
        assertEquals(R.drawable.record_btn,
                shownFrom(((ImageButton) activity.findViewById(R.id.recording)).getDrawable()));
    }

    @Test
    public void playShareAndRateButtons() {
        // Play opens the recordings list screen.
        tap(R.id.play);
        assertEquals(MusicListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tap(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share wraps an ACTION_SEND text intent in a chooser, and the text must name the app and
        // carry its store page address.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Tumbi"));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=bhakti.sagar.tumbi"));

        tap(R.id.rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=bhakti.sagar.tumbi", rate.getDataString());
    }

    @Test
    public void moreAppsAlternatesAdNetworks() throws Exception {
        StartActivityTest.launch();
        // Logs from the launch are cleared so only lines written by the three taps are counted.
        ShadowLog.clear();
        tap(R.id.moreapp);
        tap(R.id.moreapp);
        tap(R.id.moreapp);
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Each shown ad writes one info line under its network's tag, and lines under other
            // tags are ignored.
            if (item.tag.equals("StartApp") || item.tag.equals("AppBrain")) {
                shown.add(item.tag);
            }
        }
        // Three taps must show three ads that alternate: the first and second differ, and the
        // first and third match.
        assertEquals(3, shown.size());
        assertFalse(shown.get(0).equals(shown.get(1)));
        assertEquals(shown.get(0), shown.get(2));
    }
}
