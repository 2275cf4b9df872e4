/*
 * Shows a fading splash view in the saved language, then decides where to go. Each resume reads
 * the installed version name and, when a network is available, runs GetLatestVersion in the
 * background to read the published version from the store's app page; offline it waits four
 * seconds instead. The two version strings are shared through the activity's fields. onPostExecute
 * compares them and either shows the update dialog or calls loadNextActivity, which opens the main
 * screen when a stored number and sign-in mark exist and the login screen otherwise.
 */
package com.bravatro.ujjhrms;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SplashScreen extends BaseActivity {

    String currentVersion, latestVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no saved choice the language key defaults to "hi".
        String lang = configPrefs.getString("defaultLang", "hi");

        Log.d("AppLog","Splash locale : "+lang);

        changeLang(SplashScreen.this, lang);


        LayoutInflater inflator= getLayoutInflater();
        RelativeLayout splashRoot=(RelativeLayout)findViewById(R.id.splashRoot);

            //Inflating the Layout
        View mainView= inflator.inflate(R.layout.splash_activity, splashRoot, false);

        //Animation of Screen

        Animation animation1= AnimationUtils.loadAnimation(SplashScreen.this, android.R.anim.fade_in);
        animation1.setDuration(2000);
        mainView.startAnimation(animation1);

        setContentView(mainView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs when the user comes back from the store after pressing Update. onResume
        // always follows onCreate, so a fresh launch starts the check once, from here.
        getCurrentVersion();
    }

    /**
     * The stored number and the sign-in mark ("pword", never the password) must both be non-empty
     * to skip login. finish() takes the splash off the back stack either way.
     */
    private void loadNextActivity()
    {
        String unm = uPrefs.getString("unumber","");
        String pwd = uPrefs.getString("pword","");

        Intent logIntent = new Intent(SplashScreen.this,LoginActivity.class);
        Intent ntent = new Intent(SplashScreen.this, MainActivity.class);

        if(unm.length()>0 && pwd.length()>0)
        {
            Log.d("AppLog","Already Signed in");
            ntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ntent);
            finish();
        }
        else
        {
            Log.d("AppLog","Fresh Signing in");
            logIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(logIntent);
            finish();
        }
    }

    private void getCurrentVersion(){
        PackageManager pm = this.getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo =  pm.getPackageInfo(this.getPackageName(),0);
            // versionName is the string later compared with the store page. If the lookup throws,
            // the field keeps its old value, which is null on the first run.
            currentVersion = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("AppLog","Current version of App is : "+currentVersion);

        }
        // Only with a connection is the store page fetched; its callback then calls
        // loadNextActivity or showUpdateDialog, so the timed fallback below runs only offline.
        if (isNetworkConnected(SplashScreen.this))
        {
            new GetLatestVersion().execute();
        }
        else
        {
            // The Handler is created on the main thread here, so loadNextActivity runs there after
            // the 4000 ms delay, keeping the splash visible meanwhile.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadNextActivity();
                }
            }, 4000);

        }

    }

    private void showUpdateDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("A New Update is Available");

        alertDialogBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try
                {
                    // The market: URI opens the store app directly; when no app can handle it,
                    // ActivityNotFoundException sends the user to the store's web page instead.
                    Log.e("AppLog"," Market : "+"market://details?id="+getPackageName());

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
                } catch (ActivityNotFoundException anfe) {

                    Log.e("AppLog"," PlayStore : "+"https://play.google.com/store/apps/details?id="+getPackageName());
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName())));
                }
                dialog.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel ends the splash without calling loadNextActivity, so the user reaches
                // neither the login nor the main screen.
                finish();
            }

        });

        // Not cancelable, so back or a tap outside cannot dismiss it; the user has to pick Update
        // or Cancel.
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.show();

    }

    private class GetLatestVersion extends AsyncTask<String, String, JSONObject> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(String... params) {

            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=com.bravatro.ujjhrms&hl=en").get();

                Elements element = document.getElementsByAttributeValue("itemprop", "softwareVersion");

                // If no element carries itemprop softwareVersion, first() returns null and this
                // line throws. The catch below then leaves latestVersion null, which onPostExecute
                // treats like a failed fetch.
                latestVersion = element.first().text();
                Log.d("AppLog", "latestVersion : " + latestVersion);
                Log.d("AppLog", "currentVersion : " + currentVersion);
            } catch (Exception e) {
                Log.e("AppLog", "currentVersion : " + e);
                e.printStackTrace();
            }

            // The returned object carries nothing; the result travels through the latestVersion
            // field instead.
            return new JSONObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            if(latestVersion!=null) {
                // Any difference counts, not only a newer store version. Installed "1.3" against a
                // listed "1.2" still shows the dialog, while "1.2" against "1.2" goes straight on.
                if (!currentVersion.equalsIgnoreCase(latestVersion)) {
                        showUpdateDialog();
                }
                else
                {
                    Log.d("AppLog", "Else part 1");
                    loadNextActivity();
                }
            }
            else
            {
                Log.d("AppLog", "Else part 2");
                loadNextActivity();
            }
            super.onPostExecute(jsonObject);
        }
    }
}
