/*
 * Shows one web page in a full-screen WebView, with a toolbar holding the page title, an up button
 * that closes the screen and a share action. The link and title come from the Intent extras set by
 * the link adapters. All whitespace is removed from the link before it is loaded or shared. A
 * progress dialog the user cannot cancel is shown before the first load and on each in-page
 * navigation, and it is dismissed when a page finishes.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class LinkWebview extends AppCompatActivity{
    WebView wv;
    Toolbar mToolbar;
    String title;
    String link;
    ImageView back;
    String tit;
    Bundle b;
    TextView textHeader;
    Activity activity;
    private ProgressDialog progDailog;
    TextView apply;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_view);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        wv = (WebView) findViewById(R.id.job_web);
        // The toolbar's bell view is relabelled Apply and set to GONE, so its dialog listener
        // below can only fire if something makes the view visible again.
        apply=(TextView) mToolbar.findViewById(R.id.bell);
        apply.setText("Apply");
        apply.setVisibility(View.GONE);
        TextView titleView=(TextView) mToolbar.findViewById(R.id.title);
        LinearLayout shareLay =(LinearLayout) mToolbar.findViewById(R.id.shareIconL);
        shareLay.setVisibility(View.VISIBLE);
        TextView shareText=(TextView) mToolbar.findViewById(R.id.shareIcon);
        shareText.setVisibility(View.VISIBLE);

        setSupportActionBar(mToolbar);

        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkWebview.this.finish();
            }
        });
        // Shares the link as plain text. The link field is read at click time, so the share uses
        // the cleaned URL assigned further down.
        shareLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.application_heading));
                intent.putExtra(Intent.EXTRA_TEXT, link);
                startActivity(Intent.createChooser(intent, "Share Using"));
            }
        });
        // Both extras must be present: getStringExtra returns null for a missing one, and the
        // replaceAll call then throws. Whitespace is deleted from the link but only collapsed in
        // the title.
        link=getIntent().getStringExtra("link").replaceAll("\\s+","");
        System.out.println("urlLink:"+link);
        titleView.setText(getIntent().getStringExtra("title").replaceAll("\\s+"," "));
        MyApplication.getInstance().trackScreenView("Facebook Page Screen - Android");
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // activity is assigned later in onCreate, and clicks are only delivered after
                // onCreate returns, so by then the dialog gets this Activity.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.apply_job);
                Button submit = (Button) dialog.findViewById(R.id.ok);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();}
        });
        // Must be set before the ProgressDialog below is built, because the dialog uses it as its
        // Context.
        activity=this;
        progDailog = new ProgressDialog(activity);
        progDailog.setMessage("Please wait...");
        // The dialog cannot be cancelled, so it stays up until onPageFinished dismisses it.
        progDailog.setCancelable(false);
        progDailog.show();
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        // Overview mode combined with a wide viewport zooms pages out so that they fit the screen
        // width.
        wv.getSettings().setUseWideViewPort(true);

        // Returning true after loadUrl keeps every link tapped inside the page in this WebView,
        // and the progress dialog is shown again for each one.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progDailog.show();
                view.loadUrl(url);

                return true;

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                progDailog.dismiss();
            }
        });
        wv.loadUrl(link);
    }
}
