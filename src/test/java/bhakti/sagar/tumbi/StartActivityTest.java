package bhakti.sagar.tumbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bhakti.sagar.R;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity. */
    static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("bhakti.sagar.tumbi");
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void launcherShowsStartScreen() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof StartActivity);
        View start = activity.findViewById(R.id.btn_start);
        assertTrue(start instanceof ImageView);
        assertEquals(View.VISIBLE, start.getVisibility());
    }
}
