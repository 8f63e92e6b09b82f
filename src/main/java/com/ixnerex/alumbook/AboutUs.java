/*
 * Shows a fixed about page in a WebView under a toolbar titled "About Us", and the toolbar's up
 * arrow finishes the activity. A non-cancellable progress dialog appears before the first load and
 * again for every link followed inside the view. It is dismissed when a page finishes loading.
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

public class AboutUs extends AppCompatActivity {

    ImageView back;

    TextView textHeader, apply;
    String url, tit;
    WebView wv;
    Activity activity;
    private ProgressDialog progDailog;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the job_view layout, which must provide job_web and a toolbar holding a title
        // view.
        setContentView(R.layout.job_view);

        wv=(WebView) findViewById(R.id.job_web);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        final TextView mTitle = (TextView) toolbar.findViewById(R.id.title);
        mTitle.setText("About Us");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        url = "http://alumni.example/about/appaboutus";
        activity = this;
        progDailog = new ProgressDialog(activity);
        progDailog.setMessage("Please wait...");
        progDailog.setCancelable(false);
        progDailog.show();
        // JavaScript is on, and overview mode with a wide viewport scales the page to the screen
        // width.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Reshows the progress dialog for each followed link; returning true after loadUrl
                // keeps navigation inside this WebView.
                progDailog.show();
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismisses the dialog for the first load and for every followed link alike.
                progDailog.dismiss();

            }
        });
        wv.loadUrl(url);
    }
}
