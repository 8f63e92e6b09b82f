/*
 * Shows the confirmed membership card from values stored in the "app" preferences, and leaves only
 * by resetting to the dashboard. onCreate fills the toolbar, the three text fields and the card
 * picture, then logs the screen. Both the up arrow and the back key end in onBackPressed.
 */
package com.ixnerex.alumbook;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

/**
 * Shown once the membership card application went through: the card as PreviewMembership's card
 * check stored it (prefs cardImageuser, nameM, rollnoM, yearM).
 */
public class MemberShipSuccess extends AppCompatActivity {
	Toolbar mToolbar;
	SharedPreferences sharePref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.membership_success);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		((TextView) mToolbar.findViewById(R.id.title)).setText("Alumni Membership Card");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The up arrow goes through onBackPressed, so both exits lead to the same dashboard reset.
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		sharePref = getSharedPreferences("app", MODE_PRIVATE);
		ImageView cardImage = (ImageView) findViewById(R.id.cardImage);
		((TextView) findViewById(R.id.cardName)).setText(sharePref.getString("nameM", ""));
		((TextView) findViewById(R.id.cardRollno)).setText(sharePref.getString("rollnoM", ""));
		((TextView) findViewById(R.id.cardYear)).setText(sharePref.getString("yearM", ""));
		try {
			// Picasso rejects an empty path with IllegalArgumentException; the catch leaves the
			// card view blank instead of ending onCreate early.
			Picasso.with(getApplicationContext()).load(sharePref.getString("cardImageuser", "")).into(cardImage);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		MyApplication.getInstance().trackScreenView("Membership Card Success Screen - Android");
	}

	@Override
	public void onBackPressed() {
		// The application screens stay below this one; back goes to the dashboard above them.
		Intent i = new Intent(MemberShipSuccess.this, HomeDashboardActivity.class);
		// With CLEAR_TOP, a dashboard already in the task is brought forward and every screen
		// above it is closed; finish() also removes this one.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
}
