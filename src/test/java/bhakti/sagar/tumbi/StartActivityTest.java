/*
 * Checks the launch screen's gate before the instrument screen opens. First comes a one-time
 * policy dialog whose acceptance is stored as the boolean "locked" in default shared preferences.
 * Then comes a runtime request for the recording and audio-reading permissions, and only after
 * that a start of TumbiActivity. Tests pick a branch by setting preferences and granted
 * permissions before launch, tap the start button, and read the results from the shadow's
 * started-activity queue and last permission request. Permission answers are delivered by calling
 * onRequestPermissionsResult directly with request code 22, so the shadow's granted set is changed
 * to match first. launch and click are also used by the other test classes.
 */
package bhakti.sagar.tumbi;

import static android.Manifest.permission.READ_MEDIA_AUDIO;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import bhakti.sagar.R;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Order matters, since assertArrayEquals compares requested permissions element by element.
     */
    private static final String[] PERMISSIONS = {RECORD_AUDIO, READ_MEDIA_AUDIO};

    /** Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity. */
    static Activity launch() throws Exception {
        // Resolving the manifest's launch intent instead of naming StartActivity also checks which
        // activity the manifest marks as launcher; the class is then loaded by name from that
        // intent.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("bhakti.sagar.tumbi");
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private static void acceptPolicy() {
        // commit writes synchronously, so the flag is stored before the activity is launched and
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("locked", true).commit();
    }

    private static void tapStart(Activity activity) {
        activity.findViewById(R.id.btn_start).performClick();
        // Idles the main looper so anything the tap posts, such as a dialog or a started activity,
        // has happened before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getButton returns a button only for a dialog that has been shown, so callers pass the latest
     * shown AlertDialog.
     */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activities started since the last call, permission requests included. */
    private static List<Intent> started(Activity activity) {
        List<Intent> intents = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and a later call sees only newer starts.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            intents.add(next);
        }
        return intents;
    }

    private static boolean startedTumbi(Activity activity) {
        for (Intent intent : started(activity)) {
            // Only an intent whose component is TumbiActivity counts; implicit intents with a null
            // component are skipped.
            if (intent.getComponent() != null
                    && TumbiActivity.class.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launcherShowsStartScreen() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof StartActivity);
        View start = activity.findViewById(R.id.btn_start);
        assertTrue(start instanceof ImageView);
        assertEquals(View.VISIBLE, start.getVisibility());
    }

    @Test
    public void firstTapShowsPolicyAndDeclineStaysOnStart() throws Exception {
        Activity activity = launch();
        tapStart(activity);
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        WebView web = policy.findViewById(R.id.web);
        // The policy text is loaded from the app's bundled assets into the dialog's WebView.
        assertEquals("file:///android_asset/bhaktisagar.html", shadowOf(web).getLastLoadedUrl());

        // Declining only dismisses: no finish, no started activity and no permission request.
        policy.findViewById(R.id.decline_btn).performClick();
        assertFalse(policy.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void acceptAsksPermissionsAndStartsOnlyWhenAllGranted() throws Exception {
        Activity activity = launch();
        tapStart(activity);
        Dialog policy = ShadowDialog.getLatestDialog();
        // Accepting stores the flag, closes the dialog and asks for both permissions in one
        // request, but starts nothing until the answer arrives.
        policy.findViewById(R.id.acsept_btn).performClick();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("locked", false));
        assertFalse(policy.isShowing());
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(startedTumbi(activity));

        Application app = RuntimeEnvironment.getApplication();
        // The shadow's grants are set to match each delivered result so the two agree; with one of
        // two denied, TumbiActivity still does not start.
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        activity.onRequestPermissionsResult(22, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertFalse(startedTumbi(activity));

        shadowOf(app).grantPermissions(READ_MEDIA_AUDIO);
        activity.onRequestPermissionsResult(22, PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        // Only when both entries are granted is TumbiActivity started.
        assertTrue(startedTumbi(activity));
    }

    @Test
    public void acceptedAndGrantedOpensTumbiAtOnce() throws Exception {
        // With the policy already accepted and both permissions held, one tap goes straight to
        // TumbiActivity without any request.
        acceptPolicy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity activity = launch();
        tapStart(activity);
        assertTrue(startedTumbi(activity));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void permissionRefusedForGoodLeadsToSettings() throws Exception {
        acceptPolicy();
        // READ_MEDIA_AUDIO is already held, so the tap asks for RECORD_AUDIO alone, as the next
        // assertion expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_MEDIA_AUDIO);
        Activity activity = launch();
        String[] asked = {RECORD_AUDIO};
        int[] refused = {PERMISSION_DENIED};

        tapStart(activity);
        assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Two refusals are delivered: the first while a rationale would be shown, the second after
        // that flag turns false, the pair the platform reports once a permission is refused for
        // good.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        activity.onRequestPermissionsResult(22, asked, refused);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, false);
        activity.onRequestPermissionsResult(22, asked, refused);
        ShadowActivity.PermissionsRequest lastAsked = shadowOf(activity).getLastRequestedPermission();

        // The next tap makes no new request, since the last request is still the same object, and
        // shows an alert that leads to the app's settings instead.
        tapStart(activity);
        assertSame(lastAsked, shadowOf(activity).getLastRequestedPermission());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Requires Permission!!", shadowOf(alert).getTitle().toString());
        click(alert, AlertDialog.BUTTON_POSITIVE);
        Intent settings = null;
        // The settings intent is picked out by action, since the queue was never drained in this
        // test and still holds the earlier permission requests.
        for (Intent intent : started(activity)) {
            if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction())) {
                settings = intent;
            }
        }
        // The data URI names this app's package, so the settings page opened is this app's details
        // page.
        assertEquals("package:bhakti.sagar.tumbi", settings.getDataString());
    }

    @Test
    public void backAsksToRateOrExit() throws Exception {
        Activity activity = launch();
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit?", shadowOf(exit).getTitle().toString());
        // The positive button opens the store page and keeps the activity running; the negative
        // one below finishes it.
        click(exit, AlertDialog.BUTTON_POSITIVE);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=bhakti.sagar.tumbi", rate.getDataString());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
