/*
 * Shows one news item inside a WebView. onCreate reads the optional extras id, url and Nname,
 * shows the cleaned name in the toolbar title, and sets up up-navigation and a share button. It
 * then loads a page whose address joins the google prefix, Utils.newsUrl and the url extra. A
 * progress dialog that cannot be cancelled is shown before loading and is dismissed whenever the
 * WebViewClient reports a finished page. The shared text is read from the "shareNewsletter" entry
 * of the "app" preferences at the moment the button is tapped.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.helpers.Utils;

public class ViewNews extends AppCompatActivity {

    WebView wv;
    Activity activity;
    private ProgressDialog progDailog;
    /**
     * Filled from the intent extras; each stays null when there are no extras or its key is
     * absent.
     */
    String id,url,Nname;
    Bundle args;
    SharedPreferences sharePref;
    ImageView back;
    Toolbar mToolbar;

    /**
     * Prefix placed in front of Utils.newsUrl and the url extra to form the address that is
     * loaded.
     */
    String google="http://docs.google.com/gview?embedded=true&url=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_news);

        // Extras are optional here; when "Nname" is missing the title below is left empty.
        args = getIntent().getExtras();
        if(args != null)
        {
            id = args.getString("id");
            url=args.getString("url");
            Nname=args.getString("Nname");
        }

        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        TextView mTextTitle = (TextView)mToolbar.findViewById(R.id.title);
        // The regex folds any run of whitespace, newlines included, into one space, so "Alumni\n
        // Meet" becomes "Alumni Meet"; the null check avoids calling replaceAll on a missing name.
        mTextTitle.setText(Nname == null ? "" : Nname.replaceAll("\\s+", " "));

        sharePref = getSharedPreferences("app", MODE_PRIVATE);

        // Begin share icon code
        LinearLayout shareLay= (LinearLayout)mToolbar.findViewById(R.id.shareIconL);
        shareLay.setVisibility(View.VISIBLE);
        TextView shareIcon=(TextView)mToolbar.findViewById(R.id.shareIcon);
        shareIcon.setVisibility(View.VISIBLE);
        // End share icon code

        setSupportActionBar(mToolbar);
        // getSupportActionBar only returns this toolbar after the setSupportActionBar call above,
        // so these calls must come after it.
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // With the "" default, an unset key shares empty text under an empty chooser
                // title.
                String shareBody=sharePref.getString("shareNewsletter","");
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.application_heading));
                share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody.replaceAll("\\s+", " "));
                startActivity(Intent.createChooser(share,shareBody.replaceAll("\\s+", " ")));
            }
        });

        activity = this;

        // The dialog must exist before any page loads, because onPageFinished dismisses this same
        // instance; setCancelable(false) leaves that callback as the only way it closes.
        progDailog = new ProgressDialog(activity);
        progDailog.setMessage("Please wait...");
        progDailog.setCancelable(false);
        progDailog.show();

        /** Get the reference of WebView */
        wv = (WebView) findViewById(R.id.webView1);


        /** It enable javascript for all pages of webview */
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Shown again because onPageFinished dismissed it after the previous page.
                progDailog.show();
                view.loadUrl(url);
                // Return true here to indicate that we will handle the page-load ourselves
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)   {
                progDailog.dismiss();
            }
        });
        // When the url extra is missing, Java string concatenation appends the literal text
        // "null".
        String loadUrlPage=google+Utils.newsUrl+url;
        wv.loadUrl(loadUrlPage);
        System.out.println("loadUrlPage:"+loadUrlPage);

    }


}
