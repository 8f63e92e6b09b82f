/*
 * Drives the current-work step of a multi-screen membership card form: it fills its fields from
 * MemberShipActivity.currentWorkinfoList, lets the user pick values on other screens or from a
 * month dialog, and on Next writes the fields back into that same shared list before opening
 * MemberShipContactInfo. The shared list is the only state this class hands between steps, so its
 * slot order must agree wherever it is read or written. onCreate also starts the domains task,
 * which fetches the job-domain list behind a non-cancelable progress dialog. The toolbar's up
 * button and the back key both lead to a confirmation dialog that returns to the dashboard, while
 * the Previous area simply finishes back to the earlier step.
 */
package com.ixnerex.alumbook;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberShipCurrentWorkInfo extends AppCompatActivity{

	EditText input_firstname,input_lastName,company,designation,input_to;
	Toolbar mToolbar;
	/**
	 * Public and static, so code outside this class can reach these fields without an instance;
	 * each onCreate overwrites them with the views of the newest instance.
	 */
	public static EditText input_city,input_state,input_country,chooseDomail;
    public static EditText input_from;
    TextView next,prev;
    ImageView prevImg,nxtImg;
    RelativeLayout relative1,relative2;

	/**
	 * Stays false unless doInBackground gets a status of "OK" and reads the whole domain array;
	 * onPostExecute shows an error toast while it is false.
	 */
	boolean upflag = false;;
	ArrayList<String> yr;
	public static String doaminToaken="";
	/**
	 * Rebuilt as a fresh list on every run of domains, so it holds only the entries from the
	 * latest successful fetch.
	 */
	ArrayList<String> doms;
    ArrayList<String> year = new ArrayList<String>();
    ArrayList<String> monthlist = new ArrayList<String>();

	/**
	 * month keeps its value between Next clicks, because the name-to-number chain below assigns it
	 * only when input_to matches one of the twelve names.
	 */
	String itemValueDomain,month="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.membership_work_info);
		// Pan mode shifts the window up instead of resizing it, so the focused field stays visible
		// above the soft keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		((TextView) mToolbar.findViewById(R.id.title)).setText("Alumni Membership Card");
		TextView raiseId=(TextView)mToolbar.findViewById(R.id.shareIcon);
		raiseId.setText("TERMS");
		raiseId.setVisibility(View.INVISIBLE);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        raiseId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MemberShipCurrentWorkInfo.this,MemberShipTermsConditions.class);
                startActivity(i);
            }
        });

		company = (EditText) findViewById(R.id.company);
		designation= (EditText) findViewById(R.id.designation);
		next= (TextView) findViewById(R.id.next);
        input_city= (EditText) findViewById(R.id.input_city);
        input_state= (EditText) findViewById(R.id.input_state);
        input_country= (EditText) findViewById(R.id.input_country);
        prevImg= (ImageView) findViewById(R.id.prevImg);
        nxtImg= (ImageView) findViewById(R.id.nextImg);
        prev= (TextView) findViewById(R.id.prev);
        input_from= (EditText) findViewById(R.id.input_from);
        input_to= (EditText) findViewById(R.id.input_to);
        chooseDomail= (EditText) findViewById(R.id.chooseDomail);
        input_to= (EditText) findViewById(R.id.input_to);
        relative1= (RelativeLayout) findViewById(R.id.relative1);
        relative2= (RelativeLayout) findViewById(R.id.relative2);

		// Reads slots 0 to 7 of the shared list, so the list must already hold at least eight
		// entries or get throws IndexOutOfBoundsException; slot 8, written on Next, is never read
		// here.
		System.out.println("currentInfo:"+MemberShipActivity.currentWorkinfoList.get(0));
		company.setText(MemberShipActivity.currentWorkinfoList.get(0));
		designation.setText(MemberShipActivity.currentWorkinfoList.get(1));
		input_country.setText(MemberShipActivity.currentWorkinfoList.get(2));
		input_state.setText(MemberShipActivity.currentWorkinfoList.get(3));
		input_city.setText(MemberShipActivity.currentWorkinfoList.get(4));
        input_to.setText(MemberShipActivity.currentWorkinfoList.get(5));
        input_from.setText(MemberShipActivity.currentWorkinfoList.get(6));
        chooseDomail.setText(MemberShipActivity.currentWorkinfoList.get(7));

        // A slot holding the literal text "null" (for example a missing JSON value turned into a
        // string) would show as a word, so each field that shows it is emptied instead.
        if(company.getText().toString().trim().equals("null"))
        {
            company.setText("");
        }
        if(designation.getText().toString().trim().equals("null"))
        {
            designation.setText("");
        }
        if(input_country.getText().toString().trim().equals("null"))
        {
            input_country.setText("");
        }
        if(input_state.getText().toString().trim().equals("null"))
        {
            input_state.setText("");
        }
        if(input_city.getText().toString().trim().equals("null"))
        {
            input_city.setText("");
        }
        if(input_to.getText().toString().trim().equals("null"))
        {
            input_to.setText("");
        }
        if(input_from.getText().toString().trim().equals("null"))
        {
            input_from.setText("");
        }
        if(chooseDomail.getText().toString().trim().equals("null"))
        {
            chooseDomail.setText("");
        }

        // The order matters: position n-1 holds the name for month n, which both the numeric
        // conversion below and the month dialog depend on.
        monthlist.add("Jan");
        monthlist.add("Feb");
        monthlist.add("Mar");
        monthlist.add("Apr");
        monthlist.add("May");
        monthlist.add("June");
        monthlist.add("July");
        monthlist.add("Aug");
        monthlist.add("Sep");
        monthlist.add("Oct");
        monthlist.add("Nov");
        monthlist.add("Dec");

        String loadedMonth = input_to.getText().toString().trim();
        // matches needs the whole string to fit, so "7", "07" and "12" pass while "13", "0" and
        // "July" do not; for "07", parseInt gives 7 and index 6 gives "July".
        if(loadedMonth.matches("0?[1-9]|1[0-2]"))
        {
            input_to.setText(monthlist.get(Integer.parseInt(loadedMonth)-1));
        }

        // Builds 29 year strings, from "1988" through "2016" inclusive.
        for (int i=1988;i<=2016;i++)
        {
            year.add(""+i);
        }
        // The year is chosen on YearListRegister rather than in a local dialog; the extra tells
        // that screen which caller it serves.
        input_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MemberShipCurrentWorkInfo.this,YearListRegister.class);
                i.putExtra("checkProfession","00001");
                startActivity(i);
            }
        });

        // The end month is picked in a local list dialog that writes the chosen name straight into
        // input_to.
        input_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpinnerPop(monthlist,input_to);
            }
        });

        input_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MemberShipCurrentWorkInfo.this,SearchPlaces.class);
                i.putExtra("placeIntent","1");
                startActivity(i);
            }
        });

        input_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MemberShipCurrentWorkInfo.this,CountrySearch.class);
                i.putExtra("placeIntent","1");
                startActivity(i);
            }
        });

        input_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MemberShipCurrentWorkInfo.this,StateSearch.class);
                i.putExtra("placeIntent","1");
                startActivity(i);
            }
        });



        // Finishing without saving returns to the previous step and drops any edits made on this
        // screen.
        relative1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Started once per onCreate, so each new instance of this screen fetches the domain list
        // again.
        new domains().execute();

        relative2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Clearing first means the list holds exactly the nine entries added below,
				// whatever it held before.
				MemberShipActivity.currentWorkinfoList.clear();

				// Turns the month name back into a two-digit string; a value matching none of the
				// names, such as an empty field, leaves month at whatever it held before.
				if(input_to.getText().toString().equals("Jan"))
				{
						month="01";
				}
				else if(input_to.getText().toString().equals("Feb"))
				{
						month="02";
				}
				else if(input_to.getText().toString().equals("Mar"))
				{
					month="03";
				}
				else if(input_to.getText().toString().equals("Apr"))
				{
					month="04";
				}
				else if(input_to.getText().toString().equals("May"))
				{
					month="05";
				}
				else if(input_to.getText().toString().equals("June"))
				{
					month="06";
				}
				else if(input_to.getText().toString().equals("July"))
				{
					month="07";
				}
				else if(input_to.getText().toString().equals("Aug"))
				{
					month="08";
				}else if(input_to.getText().toString().equals("Sep"))
				{
					month="09";
				}
				else if(input_to.getText().toString().equals("Oct"))
				{
					month="10";
				}
				else if(input_to.getText().toString().equals("Nov"))
				{
					month="11";
				}
				else if(input_to.getText().toString().equals("Dec"))
				{
					month="12";
				}


				// Slot order written here differs from the order onCreate reads: index 5 gets the
				// two-digit month and index 8 the month name, while onCreate reads index 5 into
				// input_to and never reads index 8. onCreate turns a two-digit month read back from
				// index 5 into its name again, so input_to shows "July" rather than "07".
				MemberShipActivity.currentWorkinfoList.add(company.getText().toString());
				MemberShipActivity.currentWorkinfoList.add(designation.getText().toString());
				MemberShipActivity.currentWorkinfoList.add(input_country.getText().toString());
				MemberShipActivity.currentWorkinfoList.add(input_state.getText().toString());
				MemberShipActivity.currentWorkinfoList.add(input_city.getText().toString());
				MemberShipActivity.currentWorkinfoList.add(month);
				MemberShipActivity.currentWorkinfoList.add(input_from.getText().toString());
                MemberShipActivity.currentWorkinfoList.add(chooseDomail.getText().toString());
				MemberShipActivity.currentWorkinfoList.add(input_to.getText().toString());

				// This screen is not finished here, so pressing back on the contact step comes
				// back to it with its fields intact.
				Intent i=new Intent(MemberShipCurrentWorkInfo.this,MemberShipContactInfo.class);
				startActivity(i);
            }
        });


        TextView prevText = (TextView) findViewById(R.id.prev);


		// The up arrow does not leave directly; it asks for confirmation first, the same way
		// onBackPressed does.
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(MemberShipCurrentWorkInfo.this);
				dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog);
				dialog.setTitle("Confirmation");

				TextView cancelRequestText=(TextView)dialog.findViewById(R.id.cancelRequestText);
				cancelRequestText.setText("Progress will be lost, Are you sure to Quit?");
				Button ok = (Button)dialog.findViewById(R.id.ok);
				ImageView cb = (ImageView)dialog.findViewById(R.id.close);
				Button cancel=(Button)dialog.findViewById(R.id.cancel);

				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent go_dashboard=new Intent(MemberShipCurrentWorkInfo.this, HomeDashboardActivity.class);
						// CLEAR_TOP removes the activities above an existing dashboard instance,
						// so the unfinished form screens leave the back stack.
						go_dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(go_dashboard);
						finish();

					}
				});


				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				cb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		chooseDomail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(MemberShipCurrentWorkInfo.this,JobFunctionalArea.class);
				i.putExtra("domainsedit","00m");
				startActivity(i);
			}
		});



    }

    /**
     * Shows sname in a list dialog and writes the tapped item into txt; the dialog is shown before
     * the adapter is set, which is harmless because the list fills as soon as it has one.
     */
    public void SpinnerPop(final ArrayList<String> sname, final EditText txt)
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner_list);
        final ListView listView = (ListView) dialog.findViewById(R.id.list);
        dialog.show();
        ArrayAdapter arrayAdapter = new ArrayAdapter(MemberShipCurrentWorkInfo.this, R.layout.spinner_layout, R.id.spinnerTarget,sname);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String ItemValue = (String) listView.getItemAtPosition(position);
                // Each run of whitespace becomes one hyphen, so "New York" would become
                // "New-York"; the month names contain no spaces and pass through unchanged.
                ItemValue = ItemValue.replaceAll("\\s+","-");
                txt.setText(ItemValue);
                dialog.cancel();
            }
        });
    }

    /**
     * Overridden without calling super, so the back key alone never closes this screen.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog);
        dialog.setTitle("Confirmation");

        TextView cancelRequestText=(TextView)dialog.findViewById(R.id.cancelRequestText);
        cancelRequestText.setText("Progress will be lost, Are you sure to Quit?");
        Button ok = (Button)dialog.findViewById(R.id.ok);
        ImageView cb = (ImageView)dialog.findViewById(R.id.close);
        Button cancel=(Button)dialog.findViewById(R.id.cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go_dashboard=new Intent(MemberShipCurrentWorkInfo.this, HomeDashboardActivity.class);
                go_dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(go_dashboard);
                finish();

            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Leaving is handled by the dialog's OK button
        dialog.show();
    }



	/**
	 * Runs the domain fetch off the main thread; onPreExecute and onPostExecute run on the main
	 * thread around doInBackground.
	 */
	class domains extends AsyncTask<Void, String,String> {
		private String userid = "";
		private String url;
		ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(MemberShipCurrentWorkInfo.this);
			pd.setMessage("Please wait...");
			// Non-cancelable, so the user cannot dismiss the wait dialog and must wait until
			// onPostExecute closes it, whether the fetch worked or not.
			pd.setCancelable(false);
			pd.show();
		}
		@Override
		protected String doInBackground(Void... unused) {
			try {
				if (android.os.Build.VERSION.SDK_INT > 9)
				{
					// permitAll turns off StrictMode checks for the rest of this worker thread,
					// including its network-on-main-thread detection.
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				url = Utils.MasterUrl + "jobdomains.php";
				// If the fetch yields null, the getString call below throws NullPointerException,
				// which the generic catch absorbs, leaving upflag false.
				JSONObject jsonObject =  JSONfunctions.getJSONfromURL(url);
				doms = new ArrayList<>();
				// Only a status of exactly "OK" counts as success; then the domain names are read
				// from results.job_domains one string at a time.
				if (jsonObject.getString("status").equals("OK")) {
					JSONArray results = jsonObject.getJSONObject("results").getJSONArray("job_domains");
					for (int i = 0; i < results.length(); i++) {
						doms.add(results.getString(i));
					}
					// Set after the loop, so a JSONException partway through the array leaves
					// upflag false even though doms already holds some entries.
					upflag = true ;

				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result is unused; success or failure reaches onPostExecute only through upflag.
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			pd.dismiss();
			// Any failure, whether a network error, bad JSON or a status other than "OK", lands
			// here as this single short toast.
			if(upflag== false){
				Toast.makeText(getApplicationContext(), "Error while getting account", Toast.LENGTH_SHORT).show();
			}
		}
	}


}
