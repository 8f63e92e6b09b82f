/*
 * Shows a search form with a text field, nine radio buttons spread over three groups and a
 * verified-only checkbox, and on submit opens AlumCatSearchRes with a field type, status and
 * keyword. The three group listeners share the isChecking flag and mCheckedId, so one selection is
 * tracked across all groups. The search click maps mCheckedId to a type string, rejects a blank
 * keyword, stores the three values in the "app" preferences and also passes them as intent extras.
 */
package com.ixnerex.alumbook;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class SearchAlumni extends AppCompatActivity implements
		View.OnClickListener {
	EditText serchTxt;
	RadioButton bat, dom, cty, nam, pos, cou, com_2, deg, ctry;
	RadioGroup radioGroup1, radioGroup2, radioGroup3;
	Button srchAl;
	String keyword, type;
	Toolbar mToolbar;
	ImageView back;
	CheckBox ver_al;
	/**
	 * Lowered while one group clears the others, so the nested change callbacks that clearCheck
	 * fires cannot clear groups or overwrite mCheckedId.
	 */
	private boolean isChecking = true;

	/**
	 * Set true on each search click and dropped to false when the keyword is blank; only a true
	 * value saves the values and starts the results screen.
	 */
	private boolean reg=false;
	/**
	 * Starts at the nam button, so a search before any radio is touched maps to type "k".
	 */
	private int mCheckedId = R.id.nam;
	/**
	 * Stays "all" unless the verified checkbox is ticked at search time.
	 */
	String status="all";
	SharedPreferences sharePref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_dir);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);

		TextView title = (TextView) mToolbar.findViewById(R.id.title);
		title.setText("Search Alumni");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		serchTxt = (EditText) findViewById(R.id.serch_txt);

		radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);

		bat = (RadioButton) findViewById(R.id.bat);
		dom = (RadioButton) findViewById(R.id.dom);
		cty = (RadioButton) findViewById(R.id.cty);


		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);

		nam = (RadioButton) findViewById(R.id.nam);
		pos = (RadioButton) findViewById(R.id.pos);
		cou = (RadioButton) findViewById(R.id.cou);

		radioGroup3 = (RadioGroup) findViewById(R.id.radioGroup3);

		com_2 = (RadioButton) findViewById(R.id.com);
		deg = (RadioButton) findViewById(R.id.deg);
		ctry = (RadioButton) findViewById(R.id.ctry);

		srchAl = (Button) findViewById(R.id.srch_al);
		ver_al=(CheckBox)findViewById(R.id.al_ver);
		// / analytics
		MyApplication.getInstance().trackScreenView("Search Alumni");

		sharePref  = getSharedPreferences("app", MODE_PRIVATE);


		// The three groups act as one: checking in one clears the other two
		radioGroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId != -1 && isChecking) {

							isChecking = false;
							radioGroup2.clearCheck();

							radioGroup3.clearCheck();

							// mCheckedId is the only selection read at search time; the groups'
							// own checked state is never queried.
							mCheckedId = checkedId;
						}
						// Reset on every callback, including the nested ones with checkedId -1, so
						// the next user tap is handled again.
						isChecking = true;
					}
				});
		radioGroup2
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId != -1 && isChecking) {
							isChecking = false;

							radioGroup1.clearCheck();

							radioGroup3.clearCheck();

							mCheckedId = checkedId;
						}
						isChecking = true;
					}
				});
		radioGroup3
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId != -1 && isChecking) {
							isChecking = false;

							radioGroup1.clearCheck();

							radioGroup2.clearCheck();

							mCheckedId = checkedId;
						}
						isChecking = true;
					}
				});


		// Radio clicks reach onClick, where their branches do nothing; the selection itself is
		// recorded by the group listeners above.
		bat.setOnClickListener(this);
		dom.setOnClickListener(this);

		cty.setOnClickListener(this);

		nam.setOnClickListener(this);
		pos.setOnClickListener(this);

		cou.setOnClickListener(this);

		com_2.setOnClickListener(this);
		deg.setOnClickListener(this);

		ctry.setOnClickListener(this);


		srchAl.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == bat) {

		} else if (v == dom) {

		} else if (v == cty) {

		} else if (v == nam) {

		} else if (v == pos) {

		} else if (v == cou) {

		} else if (v == com_2) {

		} else if (v == deg) {

		} else if (v == ctry) {

		}  else if (v==srchAl) {
			reg=true;

			// Stored untrimmed while the empty test trims, so input "  Sam " passes and is sent
			// with its spaces.
			keyword = serchTxt.getText().toString();
			if (mCheckedId == R.id.nam) {
				type = "k";
			} else if (mCheckedId == R.id.bat) {
				type = "grad_year";
			} else if (mCheckedId == R.id.dom) {
				type = "domain";
			} else if (mCheckedId == R.id.cty) {
				type = "city";
			} else if (mCheckedId == R.id.pos) {
				type = "position";
			} else if (mCheckedId == R.id.cou) {
				type = "course";
			} else if (mCheckedId == R.id.com) {
				type = "company";
			} else if (mCheckedId == R.id.deg) {
				type = "degree";
			} else if (mCheckedId == R.id.ctry) {
				type = "country";
			}
			// A ticked checkbox sends "verified", otherwise "all".
			if(ver_al.isChecked()){status="verified";}else{status="all";}

			// Whitespace-only input counts as empty: the field shows an error and nothing is saved
			// or launched.
			if (TextUtils.isEmpty(serchTxt.getText().toString().trim())) {
				serchTxt.setError("This item should not be empty");
				reg=false;
			}
			if(reg){
				// commit writes synchronously, so the keys key1, status1 and word1 hold the values
				// before the next screen starts.
				SharedPreferences.Editor editor = sharePref.edit();
				editor.putString("key1",type);
				editor.putString("status1",status);
				editor.putString("word1",keyword);
				editor.commit();
				Intent intent = new Intent(this, AlumCatSearchRes.class);
				// The same three values go out as extras under the keys key, status and word.
				intent.putExtra("key", type);
				intent.putExtra("status", status);
				intent.putExtra("word", keyword);
				startActivity(intent);

			}
		}
	}
	@Override
	public void onBackPressed() {
		// finish runs before the default back handling, so the activity closes either way.
		finish();
		super.onBackPressed();
	}
}
