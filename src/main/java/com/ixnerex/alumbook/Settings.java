/*
 * Builds the settings menu, where most rows simply start a screen through open(). The membership
 * row chooses between the card page and the application from values in the "app" preferences.
 * Logout removes the stored user id and saved login details, then starts Login in a new task.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Settings menu, opened from the drawer and from the profile: push-notification preferences,
 * password, the membership card, feedback, contact with the president, the about and privacy
 * pages, and logout.
 */
public class Settings extends AppCompatActivity {
    Toolbar toolbar;
    SharedPreferences sharePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setText("Settings");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The "app" preferences hold the signed-in userId and the card markers read below.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);

        open(R.id.pushSettings, PushSettings.class);
        open(R.id.changePassword, ChangePassword.class);
        // The card page once this user has applied for a card (PreviewMembership stores it), else the application.
        findViewById(R.id.membershipCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tests must pass: for example, appliedCard "1" but memberShipcarduserid
                // belonging to another account used on this device opens MemberShipActivity.
                boolean applied = sharePref.getString("appliedCard", "").equals("1")
                        && sharePref.getString("memberShipcarduserid", "").equals(sharePref.getString("userId", ""));
                startActivity(new Intent(Settings.this, applied ? MainActivity_V6.class : MemberShipActivity.class));
            }
        });
        open(R.id.feedback, FeedbackPost.class);
        open(R.id.contactPresident, ContactSobaPost.class);
        open(R.id.aboutUs, AboutUs.class);
        open(R.id.privacy, Privacy.class);

        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored userId MainPage's login opens the Login screen instead of
                // logging in again with the saved credentials.
                SharedPreferences.Editor editor = sharePref.edit();
                editor.remove("userId");
                // commit writes synchronously, so the removal is stored before Login starts.
                editor.commit();
                // The "MyPref" file keeps the saved user name, password and user id; all three are
                // removed so no login details remain after logout.
                SharedPreferences.Editor prefs = getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                prefs.remove("user");
                prefs.remove("pass");
                prefs.remove("user_id");
                prefs.commit();
                Intent login = new Intent(Settings.this, Login.class);
                // NEW_TASK with CLEAR_TASK removes every screen of the current task, so back from
                // Login cannot return to signed-in screens.
                login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(login);
                finish();
            }
        });
        MyApplication.getInstance().trackScreenView("Settings Screen - Android");
    }

    /**
     * The screen class is captured by the listener, and each tap starts a new instance of it with
     * no extras.
     */
    private void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.this, screen));
            }
        });
    }
}
