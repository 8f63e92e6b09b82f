/*
 * Static terms screen whose text comes from the membership_terms layout; it only sets its title,
 * logs the view and keeps no other state.
 */
package com.ixnerex.alumbook;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The terms of the alumni membership card, opened by the "TERMS" link of the application screens.
 */
public class MemberShipTermsConditions extends AppCompatActivity {
	Toolbar mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.membership_terms);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		((TextView) mToolbar.findViewById(R.id.title)).setText("Terms and Conditions");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only finish() here, so the up arrow returns to whichever application screen
				// started this one, unlike the success screen's reset to the dashboard.
				finish();
			}
		});
		MyApplication.getInstance().trackScreenView("Membership Terms Screen - Android");
	}
}
