/*
 * Shows the results of one poll. onCreate reads the poll id extra and binds the header views and
 * five fixed option rows, each with option text, percent, vote count and progress bar. It starts
 * the viewResult task when Wi-Fi, mobile or Bluetooth reports a connection, and otherwise opens
 * NoInternetConnection. The task fetches JSON for the poll in the background. When the status is
 * "OK", it posts a Runnable to the UI thread that fills the header and shows up to five graph
 * rows, and onPostExecute then reads reg_flag to decide on the success toast.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPollResult extends AppCompatActivity {
	
	/**
	 * Stays "" only when the intent carries no extras at all; if extras exist without an "id" key,
	 * getString sets it to null and the request URL ends in "null".
	 */
	String id="";

	SharedPreferences sharePref;
	/**
	 * Set to true only by the UI Runnable, after every header field and graph row was parsed
	 * without a JSONException; onPostExecute reads it to choose the success toast.
	 */
	boolean reg_flag=false;
	ConnectionDetector cd;
	Toolbar mToolbar;
	Bundle args;
	ImageView back;
	/**
	 * Row n (1 to 5) is made of optionN, perN, votN and progressBarN; only rows with a matching
	 * graph entry are filled and made visible.
	 */
	TextView pollEnds,TextView01,resultPollTit,option1,resultPollDes,option2,option3,option4,option5,per1,per2,per3,per4,per5,vot1,vot2,vot3,vot4,vot5;
	ProgressBar progressBar1,progressBar2,progressBar3,progressBar4,progressBar5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poll_result);

		args = getIntent().getExtras();
        if(args != null)
        {
            id = args.getString("id");
            System.out.println("pollIddddd12:"+id);

        }

		cd=new ConnectionDetector(getApplicationContext());

		mToolbar = (Toolbar)findViewById(R.id.toolbar);
        TextView mTextTitle = (TextView)mToolbar.findViewById(R.id.title);
        mTextTitle.setText("Online Poll Result");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        pollEnds=(TextView)findViewById(R.id.poll_ends);
        TextView01=(TextView)findViewById(R.id.TextView01);
        resultPollTit=(TextView)findViewById(R.id.result_poll_tit);
        option1=(TextView)findViewById(R.id.option1);
        resultPollDes=(TextView)findViewById(R.id.result_poll_des);
        progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
        option2=(TextView)findViewById(R.id.option2);
        progressBar2=(ProgressBar)findViewById(R.id.progressBar2);
        option3=(TextView)findViewById(R.id.option3);
        progressBar3=(ProgressBar)findViewById(R.id.progressBar3);
        option4=(TextView)findViewById(R.id.option4);
        progressBar4=(ProgressBar)findViewById(R.id.progressBar4);
        option5=(TextView)findViewById(R.id.option5);
        progressBar5=(ProgressBar)findViewById(R.id.progressBar5);
        
        per1=(TextView)findViewById(R.id.per1);
        per2=(TextView)findViewById(R.id.per2);
        per3=(TextView)findViewById(R.id.per3);
        per4=(TextView)findViewById(R.id.per4);
        per5=(TextView)findViewById(R.id.per5);
        
        vot1=(TextView)findViewById(R.id.vot1);
        vot2=(TextView)findViewById(R.id.vot2);
        vot3=(TextView)findViewById(R.id.vot3);
        vot4=(TextView)findViewById(R.id.vot4);
        vot5=(TextView)findViewById(R.id.vot5);
        

        // Track the View Poll Result screen
	    MyApplication.getInstance().trackScreenView("View Poll Result");
	    
	    // getNetworkInfo can return null on devices lacking a given network type, for example
	    // Bluetooth; such a type counts as not connected.
	    ConnectivityManager connecManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo mWifi = connecManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    NetworkInfo mMobile = connecManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo mBluetooth = connecManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

        // The first connected type in the order Wi-Fi, mobile, Bluetooth starts the task; each
        // branch starts the same task.
        if (mWifi != null && mWifi.isConnected()) {
	    	new viewResult().execute();
	    } else if (mMobile != null && mMobile.isConnected()) {
	    	new viewResult().execute();
	    }  else if (mBluetooth != null && mBluetooth.isConnected()) {
	    	new viewResult().execute();
        }
        else if((mWifi == null || !mWifi.isConnected())&&(mMobile == null || !mMobile.isConnected())&&(mBluetooth == null || !mBluetooth.isConnected())) {
            	Intent nointernet=new Intent(ViewPollResult.this, NoInternetConnection.class);
            	nointernet.putExtra("findActvity", "40");
        	startActivity(nointernet);
			}
	}
	/**
	 * Shows a blocking dialog in onPreExecute, fetches and applies the result in doInBackground,
	 * and dismisses the dialog in onPostExecute.
	 */
	public class viewResult extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;
		private String userid="";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = new ProgressDialog(ViewPollResult.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				
				// setThreadPolicy acts on the calling thread, which here is the task's worker
				// thread, not the UI thread.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy); 
				// For id "7" this gives Utils.MasterUrl + "pollresult.php?poll_id=7".
				url= Utils.MasterUrl + "pollresult.php?poll_id="+id;
				System.out.println("URL display34534534534"+url);

				final JSONObject jobj = JSONfunctions.getJSONfromURL(url);
				// Any status other than "OK" skips the UI update, so reg_flag stays false and no
				// success toast appears; a null jobj throws NullPointerException here, which the
				// generic catch below reports.
				if(jobj.getString("status").equals("OK")){
				// Views may only be changed on the UI thread; jobj is final so the Runnable can
				// capture it.
				runOnUiThread(new Runnable() {

							@Override
							public void run() {
								
								 
								try {
									JSONObject jresult=jobj.getJSONObject("results");
									JSONObject jdetails=jresult.getJSONObject("details");
									resultPollTit.setText(jdetails.getString("title").replaceAll("\\s+", " "));
									TextView01.setText(jdetails.getString("answer_count"));
									resultPollDes.setText(jdetails.getString("question").replaceAll("\\s+", " "));
									pollEnds.setText(jdetails.getString("last_date"));
									
					
								// Each entry of "graph" must carry "option", "percent" and
								// "votes"; a missing key throws JSONException and leaves the rows
								// filled so far on screen.
								JSONArray jarrayval = jresult.getJSONArray("graph");
								System.out.println("arraySizeOfVal:"+jarrayval.length());
								// The index k picks the row, so entry 0 fills row 1; entries from
								// index 5 on are read but match no branch and are not shown.
								for (int k = 0; k < jarrayval.length(); k++) {
										JSONObject jvall = jarrayval.getJSONObject(k);
										if(k==0)	{
											option1.setText(jvall.getString("option"));
											per1.setText(" ("+jvall.getString("percent")+"%) ");
											vot1.setText(jvall.getString("votes"));
										// percent must be an integer string: "45" sets the bar to
										// 45, while "33.3" makes parseInt throw
										// NumberFormatException, which the JSONException catch
										// below does not handle.
										int percent=Integer.parseInt(jvall.getString("percent"));
										progressBar1.setProgress(percent);
										option1.setVisibility(View.VISIBLE);
										per1.setVisibility(View.VISIBLE);										
										vot1.setVisibility(View.VISIBLE);
										progressBar1.setVisibility(View.VISIBLE);										
										}
										if(k==1)	{
											option2.setText(jvall.getString("option"));
											per2.setText(" ("+jvall.getString("percent")+"%) ");
											vot2.setText(jvall.getString("votes"));
										int percent=Integer.parseInt(jvall.getString("percent"));
										
										progressBar2.setProgress(percent);
										option2.setVisibility(View.VISIBLE);
										per2.setVisibility(View.VISIBLE);										
										vot2.setVisibility(View.VISIBLE);
										progressBar2.setVisibility(View.VISIBLE);										
										}
										if(k==2)	{
											option3.setText(jvall.getString("option"));
											per3.setText(" ("+jvall.getString("percent")+"%) ");
											vot3.setText(jvall.getString("votes"));
										int percent=Integer.parseInt(jvall.getString("percent"));
										
										progressBar3.setProgress(percent);
										option3.setVisibility(View.VISIBLE);
										per3.setVisibility(View.VISIBLE);										
										vot3.setVisibility(View.VISIBLE);
										progressBar3.setVisibility(View.VISIBLE);								
										}
										if(k==3)	{
										    option4.setText(jvall.getString("option"));
											per4.setText(" ("+jvall.getString("percent")+"%) ");
											vot4.setText(jvall.getString("votes"));
										int percent=Integer.parseInt(jvall.getString("percent"));
										
										progressBar4.setProgress(percent);
										option4.setVisibility(View.VISIBLE);
										per4.setVisibility(View.VISIBLE);										
										vot4.setVisibility(View.VISIBLE);
										progressBar4.setVisibility(View.VISIBLE);
										
										}
										if(k==4)	{
											option5.setText(jvall.getString("option"));
											per5.setText(" ("+jvall.getString("percent")+"%) ");
											vot5.setText(jvall.getString("votes"));
										int percent=Integer.parseInt(jvall.getString("percent"));
										
										progressBar5.setProgress(percent);
										option5.setVisibility(View.VISIBLE);
										per5.setVisibility(View.VISIBLE);										
										vot5.setVisibility(View.VISIBLE);
										progressBar5.setVisibility(View.VISIBLE);										
										}
									}	

								reg_flag = true;
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				}			  

			} catch (JSONException e) {

				e.printStackTrace();
			}catch (Exception e)   {
				  MyApplication.getInstance().trackException(e);		
	              e.printStackTrace();
			}
			// The result is unused; onPostExecute relies on reg_flag instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Closes the dialog opened in onPreExecute, whether or not the fetch succeeded.
			pd.dismiss();
			System.out.println("regFlag:"+reg_flag);
			if (reg_flag == true) {
				Toast.makeText(getApplicationContext(), "Poll Result Returned Successfully",Toast.LENGTH_SHORT).show();
				
			}
			
			// Connectivity is checked again after the fetch, independently of reg_flag, so this
			// toast can appear together with the success toast.
			if (cd.isConnectingToInternet() == false) {

				Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
			}
		}

	}


}
