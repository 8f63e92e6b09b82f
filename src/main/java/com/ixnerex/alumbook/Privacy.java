/*
 * Shows the privacy policy page at Utils.privacy in a WebView with JavaScript enabled, under a
 * toolbar titled "Privacy Policy" whose up arrow closes the screen. A non-cancelable progress
 * dialog appears before the first load and again whenever a link is followed, and is dismissed
 * when a page finishes. onDestroy also dismisses it if it is still showing. The toolbar's "bell"
 * view is hidden, though a click on it would open the apply_job dialog.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.helpers.Utils;

public class Privacy extends AppCompatActivity {
    Bundle b;
    ImageView back;
    TextView textHeader, apply;
    Activity activity;
    String tit;
    Toolbar mToolbar;
    WebView wv;
    private ProgressDialog progDailog;

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing when the activity is destroyed, so its window is not
        // left attached to a dead activity.
        if (progDailog != null && progDailog.isShowing()) {
            progDailog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_view);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        wv = (WebView) findViewById(R.id.job_web);
        // This local hides the back field, and the view is hidden with GONE.
        TextView back = (TextView) mToolbar.findViewById(R.id.bell);
        back.setText("");
        back.setVisibility(View.GONE);

        TextView title = (TextView) mToolbar.findViewById(R.id.title);
        title.setText("Privacy Policy");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        MyApplication.getInstance().trackScreenView("Privacy Policy Page Screen - Android");


        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // activity is assigned further down in onCreate, which finishes before any click
                // can be delivered.
                final Dialog dialog = new Dialog(activity);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.apply_job);

                Button ok = (Button) dialog.findViewById(R.id.ok);


                ok.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });


        // Must be set before the ProgressDialog below is built, because that dialog uses it as its
        // context.
        activity = this;
        progDailog = new ProgressDialog(activity);
        progDailog.setMessage("Please wait...");
        progDailog.setCancelable(false);
        progDailog.show();

        //WebView initialization and loading link
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        // Together with overview mode, this scales the page to fit the screen width.
        wv.getSettings().setUseWideViewPort(true);
        wv.setWebViewClient(new WebViewClient() {

            // Loads every followed link inside this WebView and shows the dialog again; returning
            // true means the app has handled the navigation.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                progDailog.show();
                view.loadUrl(url);

                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Also runs after each link load, which closes the dialog shown for that link.
                progDailog.dismiss();

            }
        });
        wv.loadUrl(Utils.privacy);


    }
}
