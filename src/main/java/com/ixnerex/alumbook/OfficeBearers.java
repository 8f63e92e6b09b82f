/*
 * Shows a fixed web page in a WebView under a toolbar titled Office Bearers, and the up arrow
 * closes the screen. A blocking progress dialog is shown before the first load and again for each
 * link followed inside the WebView, and each finished page dismisses it.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class OfficeBearers extends AppCompatActivity{
    Toolbar toolbar;
    WebView wv;
    Activity activity;
    private ProgressDialog progDailog;
    TextView textHeader,apply;
    ImageView back;
    String url;Bundle b;String tit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_view);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        TextView name = toolbar.findViewById(R.id.title);
        name.setText("Office Bearers");
        wv=(WebView)findViewById(R.id.job_web);

        url="http://association.example/about/appofficebearers";
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        activity = this;
        // The dialog cannot be cancelled, so it stays up until onPageFinished dismisses it.
        progDailog = new ProgressDialog(activity);
        progDailog.setMessage("Please wait...");
        progDailog.setCancelable(false);
        progDailog.show();

        // JavaScript is on, and overview mode with a wide viewport scales the page to fit the
        // screen width.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another app, and reshows the dialog first.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //Show loader on url load
                progDailog.show();
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hide loader once the page has loaded
                progDailog.dismiss();
            }
        });

// Load the initial URL
        wv.loadUrl(url);


    }

}
