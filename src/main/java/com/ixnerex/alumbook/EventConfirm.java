/*
 * Shows the confirmation screen after an event registration, filling its message from the "name"
 * and "date" extras of the launching intent and greeting the user by Utils.UserName. The share row
 * sends the intent's "share" text through the system chooser, and both the toolbar up arrow and
 * the back key open EventHistory and finish this screen, so it does not stay on the back stack.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.helpers.Utils;

public class EventConfirm extends AppCompatActivity {
  Toolbar mToolbar;
  TextView evnt_name, uname;
  String id, name, date, navigation, shareMsg;
  RelativeLayout share;

  SharedPreferences sharePref;

  Bundle eventExtras;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.evnt_confrm_reg);
        mToolbar = findViewById(R.id.toolbar);

        // The bell counter in the toolbar is blanked on this screen.
        TextView notificationToolbar = this.mToolbar.findViewById(R.id.bell);
        notificationToolbar.setText("");
        TextView textTitle = this.mToolbar.findViewById(R.id.title);
        share = (RelativeLayout) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a plain-text ACTION_SEND whose subject is the application heading string.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareSub = getResources().getString(R.string.application_heading);
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                // Every run of whitespace, newlines included, is collapsed to one space before
                // sharing; shareMsg is only set when the launching intent carries extras, and an
                // empty text is shared without it.
                String shareText = shareMsg == null ? "" : shareMsg.replaceAll("\\s+", " ");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                // The chooser title is the same collapsed text that is shared.
                startActivity(Intent.createChooser(sharingIntent, shareText));
            }
        });

        textTitle.setText("Event Registration Successful");
        setSupportActionBar(this.mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        // Up navigation goes to EventHistory instead of the previous screen, and finish removes
        // this confirmation from the back stack.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent j = new Intent(EventConfirm.this, EventHistory.class);
                startActivity(j);
                finish();
            }
        });
        MyApplication.getInstance().trackScreenView("Event Registered Success Screen - Android");


        // Extras are null when the activity is started without any; then id, name, date and
        // shareMsg keep their null defaults.
        eventExtras = getIntent().getExtras();

        if (eventExtras != null) {
            id = eventExtras.getString("id");
            name = eventExtras.getString("name");
            date = eventExtras.getString("date");
            shareMsg = eventExtras.getString("share");


        }

        evnt_name = (TextView) findViewById(R.id.evnt_name);
        uname = (TextView) findViewById(R.id.msg);

        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        navigation = sharePref.getString("regConfirm", "");


        evnt_name.setText("Dear " + Utils.UserName + ",");
        // With no extras, Java string concatenation prints name and date as "null" in this
        // message.
        uname.setText("You have successfully registered for the Event - " + name + " which is going to be Conducted on " + date + ".");

    }


    @Override
    public void onBackPressed() {


        // Mirrors the up button: EventHistory is started and this screen is finished.
        Intent i = new Intent(this, EventHistory.class);
        startActivity(i);
        finish();
        super.onBackPressed();

    }


}
