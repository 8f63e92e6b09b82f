package com.ixnerex.alumbook;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixnerex.helpers.Utils;

public class MainActivity_V6 extends AppCompatActivity {
    WebView webView;
    /**
     * Shared with Callback: shown before each navigation decision and dismissed when a page
     * finishes or a link is handed off.
     */
    ProgressDialog progDailog;
    String url;
    Toolbar mToolbar;
    AppCompatActivity activity;
    SharedPreferences sharePref;
    ImageView back;
    TextView textHeader, apply;
    int requestcode = 1, resultcode = 1;
    Intent data = null;
    LocationManager manager;
    String token = "", notificationToken;
    String android_id = "";
    Boolean reg = true;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    static final int LOCATION_SETTINGS_REQUEST = 1;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only acts on results
     * carrying this value.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    String userId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_view);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        webView = (WebView) findViewById(R.id.job_web);

        TextView bell = (TextView) mToolbar.findViewById(R.id.bell);
        bell.setText("Apply");
        bell.setVisibility(View.GONE);

        TextView title = (TextView) mToolbar.findViewById(R.id.title);
        title.setText("Alumni Membership Card");

        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        // Falls back to "" when no user id was saved, which leaves the URL ending in a bare slash.
        userId = sharePref.getString("userId", "");
        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Example: with a stored userId of 42 the URL is Utils.membership followed by "/42".
        url = Utils.membership + "/" + userId;
        activity = MainActivity_V6.this;
        progDailog = new ProgressDialog(activity);
        progDailog.setMessage("Please wait...");
        // Not cancelable, so the back key cannot close it; only the dismiss calls here and in
        // Callback remove it.
        progDailog.setCancelable(false);
        progDailog.show();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new Callback());
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfoWifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mInternet = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Devices without a WiMAX radio return null here, which is why each wimax use in the
        // connection test is null-checked first.
        NetworkInfo wimax = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
        if (netInfoWifi.isConnected() || mInternet.isConnected() || (wimax != null && wimax.isConnected())) {
            // Wi-Fi is tried first, then mobile, then WiMAX; all three branches do the same work,
            // so the order only picks which one runs.
            if (netInfoWifi.isConnected()) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The check's result does not gate the load: when permission is missing it
                    // starts an asynchronous request and the page still loads in the else branch.
                    if (checkLocationPermission()) {
                        webView.loadUrl(url);
                    } else {
                        webView.loadUrl(url);
                    }
                } else {
                    webView.loadUrl(url);
                }
                // loadUrl only starts the load, so this dismissal can come before the page
                // appears; later navigations are covered by Callback.
                progDailog.dismiss();
            } else if (mInternet.isConnected()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkLocationPermission()) {
                        webView.loadUrl(url);
                    } else {
                        webView.loadUrl(url);
                    }
                } else {
                    webView.loadUrl(url);
                }
                progDailog.dismiss();

            } else if (wimax.isConnected()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkLocationPermission()) {
                        webView.loadUrl(url);
                    } else {
                        webView.loadUrl(url);
                    }
                } else {
                    webView.loadUrl(url);
                }
                progDailog.dismiss();
            }
        } else if (!netInfoWifi.isConnected() && !mInternet.isConnected() && (wimax == null || !wimax.isConnected())) {
            progDailog.dismiss();
            // checkInternet offers OK, which opens this screen again, or CANCEL, which closes it.
            // The toast appears alongside it.
            checkInternet();
            Toast.makeText(MainActivity_V6.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
        } else {
            progDailog.dismiss();
            Toast.makeText(MainActivity_V6.this, "Please check your internet connection", Toast.LENGTH_LONG).show();

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history while there is any; with none left it falls through
        // to the default handling, which leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * WebView client that drives the shared progress dialog for in-page navigation.
     */
    class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            progDailog.show();
            if (url != null && url.startsWith("whatsapp://")) {
                progDailog.dismiss();
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else {
                // False lets the WebView load every other URL itself; the dialog shown above stays
                // up until onPageFinished.
                return false;
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for each finished page, including redirect targets; dismissing a dialog that is
            // no longer showing does nothing.
            progDailog.dismiss();
        }

    }

    /**
     * Blocking dialog offered when no network is connected; setCancelable(false) means the user
     * must pick OK or CANCEL.
     */
    private void checkInternet() {
        final AlertDialog.Builder alertDialogBuilder;
        alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setMessage("Please check your internet connection?")
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {

                            public void onClick(
                                    final DialogInterface dialog,
                                    final int id) {
                                dialog.cancel();
                                // Starting a fresh instance and finishing this one reruns
                                // onCreate, so the connectivity check happens again.
                                Intent start = new Intent(MainActivity_V6.this, MainActivity_V6.class);
                                startActivity(start);
                                finish();
                            }
                        });
        alertDialogBuilder.setNegativeButton("CANCEL",
                new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog,
                                        final int id) {

                        dialog.cancel();
                        finish();
                    }
                });
        final AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Returns true only if fine location is already granted; otherwise it starts a request, either
     * at once or after the user confirms an explanation dialog, and returns false without waiting,
     * the answer arriving later in onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Show an explanation to the user; the permission is requested once it is confirmed.
                new AlertDialog.Builder(this)
                        .setTitle("Location Permission")
                        .setMessage("Please enable your location")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(MainActivity_V6.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {

                // grantResults can be empty when the request is interrupted, so its length is
                // checked before reading the first entry.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                    }

                }
                return;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
