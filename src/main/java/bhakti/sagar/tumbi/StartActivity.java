/*
 * Entry screen that keeps the app behind a privacy policy and the storage and audio permissions
 * before opening TumbiActivity. onCreate sets up the StartApp SDK and AddBunch. The start button
 * then shows the policy dialog until it is accepted, and acceptance is stored as the "locked"
 * preference. After that, check finds missing permissions through askablePermission and
 * checkPermission, and either requests them, sends the user to app settings for permanently
 * refused ones, or lets TumbiActivity open. onRequestPermissionsResult records refusals in default
 * preferences so later checks can spot a permanent refusal, and opens TumbiActivity once nothing
 * is missing.
 */
package bhakti.sagar.tumbi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.ArrayList;
import java.util.List;

import bhakti.sagar.R;

public class StartActivity extends Activity {
    private ImageView imageStart;

    SharedPreferences prefs;
    Dialog dialogprivecy;



    /**
     * Results of checkPermission. PERMITTED means granted or no runtime request needed. ASK means
     * not yet granted and can be requested. DENY means refused before while the system offers a
     * rationale. DISABLE means recorded as refused for good.
     */
    private static final int PERMITTED = 111;
    private static final int ASK = 112;
    private static final int DENY = 113;
    private static final int DISABLE = 114;

    /**
     * Filled by askablePermission: permissions that can still be requested, and ones marked
     * disabled that only the settings screen can grant.
     */
    private final List<String> needPermission = new ArrayList<>();
    private final List<String> permissionDeniedAlways = new ArrayList<>();
    // Runtime permissions exist from Marshmallow on
    public static boolean shouldAskPermission() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    // Check single permission
    private static boolean shouldAskPermission(Context context, String permission) {
        if (shouldAskPermission()) {
            int permissionResult = ActivityCompat.checkSelfPermission(context, permission);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    // Get Permission status for One permission
    public static int checkPermission(Context context, String permission) {
        if (shouldAskPermission(context, permission)) {
            // The cast requires context to be an Activity.
            boolean rationale = ((Activity) context).shouldShowRequestPermissionRationale(permission);

            // Without a rationale the permission was either never asked or refused for good. The
            // disabled_ flag written in onRequestPermissionsResult tells the two apart.
            if (!rationale) {
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                if (settings.getBoolean("disabled_" + permission, false)) {
                    return DISABLE;
                } else {
                    return ASK;
                }
            } else {
                return DENY;
            }
        } else {
            return PERMITTED;
        }
    }

    private void askablePermission(){
        needPermission.clear();
        permissionDeniedAlways.clear();

        if (shouldAskPermission()) {

            // Android 13 and later ask for RECORD_AUDIO and READ_MEDIA_AUDIO, and earlier versions
            // for WRITE_EXTERNAL_STORAGE and RECORD_AUDIO. Granted permissions fall through the
            // switch and land in neither list.
            String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_MEDIA_AUDIO};
            }

            for (String perm : permissions) {
                switch (checkPermission(this, perm)) {
                    case ASK:
                    case DENY:
                        needPermission.add(perm);
                        break;
                    case DISABLE:
                        permissionDeniedAlways.add(perm);
                        break;
                }
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //after request, need to change permission in share reference
        for (int i = 0; i < permissions.length; i++) {
            // Example: a first refusal that now offers a rationale sets isLast_. A later refusal
            // with no rationale, while isLast_ is set, marks the permission disabled_, so the next
            // check sends the user to settings. A refusal with no rationale and no isLast_ sets
            // nothing.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                String permission = permissions[i];
                if (shouldShowRequestPermissionRationale(permission)) {
                    PreferenceManager.getDefaultSharedPreferences(this)
                            .edit()
                            .putBoolean("isLast_" + permission, true).apply();
                    continue;
                } else if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isLast_" + permission, false)) {
                    PreferenceManager.getDefaultSharedPreferences(this)
                            .edit()
                            .putBoolean("disabled_" + permission, true).apply();
                }
            }
        }

        // Rebuilding the lists from the current grants decides whether to go on, and every request
        // code is handled the same way.
        askablePermission();

        if(needPermission.isEmpty() && permissionDeniedAlways.isEmpty() ){
            startActivity(new Intent(this, TumbiActivity.class));
        }

    }

    // Asks for missing permissions; returns true while any are still missing
    private boolean check(int requestCode) {
        // Permanently refused permissions come first: while one exists only the settings alert is
        // shown and nothing is requested.
        if (askPermission()) {
            if (!permissionDeniedAlways.isEmpty()) {
                showPermissionAlert();
                return true;
            } else if (!needPermission.isEmpty()) {
                ActivityCompat.requestPermissions(this, needPermission.toArray(new String[0]), requestCode);
                return true;
            }
        }
        return false;
    }

    private void showPermissionAlert() {
        new AlertDialog.Builder(this).setTitle("Requires Permission!!")
                .setMessage("This App requires permissions that is only used for save your recording,Proceed to allow Permission from Settings.")
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent();
                            // Opens this app's page in system settings so the user can grant
                            // refused permissions there. Coming back does not recheck by itself;
                            // the start button must be tapped again.
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();

    }

    // Refreshes the permission lists; true if any permission is still missing
    private boolean askPermission() {
        askablePermission();
        return (!needPermission.isEmpty() || !permissionDeniedAlways.isEmpty());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result that comes back, whatever its code, gets about a one in six chance
        // of an interstitial through showAds.
        AddBunch.getInstance().showAds(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The StartApp SDK is set up before AddBunch.init creates its StartAppAd.
        StartAppSDK.initParams(this, "YOUR_STARTAPP_APP_ID");

        setContentView(R.layout.start_activity);
        AddBunch.getInstance().init(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        imageStart = findViewById(R.id.btn_start);
        imageStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // locked becomes true only when the policy is accepted, so until then each tap
                // shows the policy dialog.
                if (prefs.getBoolean("locked", false)) {

                    // A true result means a permission request or the settings alert is showing;
                    // TumbiActivity then opens from onRequestPermissionsResult or a later tap.
                    if (check(22)) {
                        return;
                    }

                    Intent intent1 = new Intent(StartActivity.this, TumbiActivity.class);
                    startActivity(intent1);

                } else {
                    showPrivacyPolicy();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key shows this dialog instead of closing, and the activity closes only through
        // Exit.
        AlertDialog.Builder builder = new AlertDialog.Builder(Utils.getDialogTheme(StartActivity.this));
        builder.setTitle("Exit?");
        builder.setMessage("If you love this app so please Rate it. Thanks");
        builder.setPositiveButton("Rate App", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(i);
                } catch (Exception ignored) {
                }
            }
        });

        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNeutralButton("Cancel", null);
        builder.create().show();
    }

    private void showPrivacyPolicy() {
        dialogprivecy = new Dialog(Utils.getDialogTheme(StartActivity.this));
        dialogprivecy.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside does not close the dialog, but the back key does, which leaves locked
        // unset just as Decline does.
        dialogprivecy.setCanceledOnTouchOutside(false);
        dialogprivecy.setCancelable(true);
        dialogprivecy.setContentView(R.layout.privecy_pol);
        final Button acs = dialogprivecy.findViewById(R.id.acsept_btn);
        final Button dec = dialogprivecy.findViewById(R.id.decline_btn);
        WebView web = dialogprivecy.findViewById(R.id.web);
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A plain WebViewClient makes links tapped in the policy page load inside this WebView
        // rather than another app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl("file:///android_asset/bhaktisagar.html");
        acs.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Acceptance is saved before the permission check, so even if permissions are then
                // refused the policy is not shown again.
                prefs.edit().putBoolean("locked", true).apply();
                dialogprivecy.dismiss();

                if (check(22)) {
                    return;
                }

                Intent intent1 = new Intent(StartActivity.this, TumbiActivity.class);
                startActivity(intent1);
            }
        });
        dec.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogprivecy.dismiss();
            }
        });
        dialogprivecy.show();
    }

}
