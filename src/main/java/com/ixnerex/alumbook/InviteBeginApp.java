/*
 * Shows an invite prompt on the login_success layout, with a heading and a body line built from
 * the app_name string. Tapping the share area sends a plain-text invite through the system share
 * chooser. Tapping the decline link opens HomeDashboardActivity and closes this screen. The invite
 * body is not built here: it is read from the "app" preferences key "share_message_main" at the
 * moment of the tap. The screen view is reported to analytics on each onCreate.
 */
package com.ixnerex.alumbook;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class InviteBeginApp extends AppCompatActivity{


    TextView noThanks , textView5,textMain ,samText;
    Toolbar mToolbar;
    RelativeLayout share;
    SharedPreferences sharePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_success);
        share = (RelativeLayout) findViewById(R.id.share);
        textView5 = (TextView) findViewById(R.id.textView5);
        samText = (TextView) findViewById(R.id.samText);
        textMain = (TextView) findViewById(R.id.textMain);

        sharePref=getSharedPreferences("app", MODE_PRIVATE);


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.application_heading));
                // Read at tap time rather than cached in onCreate, so whatever is stored under
                // this key when the user taps is what gets sent; an absent key sends empty text.
                i.putExtra(android.content.Intent.EXTRA_TEXT, sharePref.getString("share_message_main",""));

                startActivity(Intent.createChooser(i, "Share Using"));
            }
        });
        textMain.setText("Invite Friends to "+getResources().getString(R.string.app_name));
        textView5.setText("Invite fellow alumni to join the "+getResources().getString(R.string.app_name)+" and help our community grow !!");

        noThanks = (TextView) findViewById(R.id.noThank);
        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent dashboard = new Intent(InviteBeginApp.this, HomeDashboardActivity.class);
                startActivity(dashboard);
                // finish() removes this screen from the back stack, so pressing Back on the
                // dashboard does not return to the invite prompt.
                finish();
            }
        });
        MyApplication.getInstance().trackScreenView("Invite Friends screen - Android");

    }
}
