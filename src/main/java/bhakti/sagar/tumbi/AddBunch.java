/*
 * Holds one shared instance that drives two interstitial ad networks, AppBrain and StartApp, and
 * also builds the app's share intent. init must run first with an Activity: it starts AppBrain,
 * creates the StartApp ad and preloads both, and the AppBrain builder preloads again each time an
 * ad is done. showAds and showAnyAds share one counter, so successive calls switch which network
 * is tried first, with the other network as the fallback. maybeShowAd puts a random gate in front
 * of showAds.
 */
package bhakti.sagar.tumbi;

import android.app.Activity;
import android.content.Intent;

import com.appbrain.AdId;
import com.appbrain.AppBrain;
import com.appbrain.InterstitialBuilder;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.Random;

import bhakti.sagar.R;

public class AddBunch {

    /**
     * Created when the class loads, so getInstance never returns null, but the ad fields stay null
     * until init runs.
     */
    private static AddBunch _instance = new AddBunch();

    public static AddBunch getInstance() {
        return _instance;
    }

    private InterstitialBuilder interstitialBuilder;
    /**
     * Starting at 1, the first show call lifts it to 2 and tries AppBrain first. The second call
     * resets it to 0, lifts it to 1 and tries StartApp first, and so on in turn.
     */
    private int counter = 1;
    private StartAppAd startAppAd;

    public void init(Activity activity) {
        AppBrain.init(activity);

        startAppAd = new StartAppAd(activity);

        interstitialBuilder = InterstitialBuilder.create();
        interstitialBuilder.setAdId(AdId.DEFAULT);
        // Preloading again once an ad is done keeps one interstitial ready for the next show call.
        interstitialBuilder.setOnDoneCallback(new Runnable() {
            @Override
            public void run() {
                interstitialBuilder.preload(activity);
            }
        });
        interstitialBuilder.preload(activity);

        startAppAd.loadAd();

    }


    public static void onShareApp(Activity activity) {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Try This " + activity.getString(R.string.app_name));
            String sAux = "Hey Check out this awesome  " + activity.getString(R.string.app_name) + " app \n"
                    + "Now available on Google play store,You can also download it from "
                    + "\"https://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\"";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            // The chooser is started for a result with request code 200. Any exception, such as no
            // app to share with, is swallowed.
            activity.startActivityForResult(Intent.createChooser(i, "Share via"), 200);
        } catch (Exception ignored) {
        }
    }

    public static void maybeShowAd(Activity activity) {
        // One chance in four. showAds then applies its own one in six, so an ad is attempted on
        // about one call in 24.
        boolean ads = new Random().nextInt(4) == 2;
        if (ads) {
            _instance.showAds(activity);
        }
    }

    /**
     * Tries the networks in the same order as showAds but without a random gate, so every call
     * tries to show an ad.
     */
    public void showAnyAds(Activity activity) {
        if (counter >= 2) {
            counter = 0;
        }
        counter++;
        if (counter == 1) {

            if (startAppAd == null) {
                startAppAd = new StartAppAd(activity);
                startAppAd.loadAd();
            }

            if (showStartApp()) {
                return;
            }

        }
        if (interstitialBuilder != null) {
            if (interstitialBuilder.show(activity)) {
                return;
            }
        }
        if (startAppAd == null) {
            startAppAd = new StartAppAd(activity);
            startAppAd.loadAd();
        } else {
            showStartApp();
        }
    }

    public void showAds(Activity activity) {
        // Only a draw of 2 out of 0 to 5 goes on, about one call in six. Other calls change
        // nothing, not even the counter.
        int rand = new Random().nextInt(6);
        if (rand == 2) {
            if (counter >= 2) {
                counter = 0;
            }
            counter++;
            if (counter == 1) {

                if (startAppAd == null) {
                    startAppAd = new StartAppAd(activity);
                    startAppAd.loadAd();
                }

                if (showStartApp()) {
                    return;
                }

            }
            if (interstitialBuilder != null) {
                if (interstitialBuilder.show(activity)) {
                    return;
                }
            }
            // When both networks fail, a missing StartApp ad is created and loaded for a later
            // call instead of being shown now.
            if (startAppAd == null) {
                startAppAd = new StartAppAd(activity);
                startAppAd.loadAd();
            } else {
                showStartApp();
            }
        }
    }

    /**
     * Reports whether StartApp showed an ad. On success it starts loading the next one at once, so
     * the following call has something to show.
     */
    private boolean showStartApp() {
        if (startAppAd != null) {
            if (startAppAd.showAd()) {
                startAppAd.loadAd();
                return true;
            }
        }
        return false;
    }


}
