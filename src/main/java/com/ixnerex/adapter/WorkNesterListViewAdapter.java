/*
 * Binds a list of WorkInfoSetters entries, which are work or education records, to rows of the
 * prof_new layout and sends the user from a row's edit icon to the matching edit screen. getView
 * reads each entry by position from the list given to the constructor, and the edit click reads it
 * again when it fires, so the list must not shrink while rows are shown. Two nested AsyncTasks
 * delete an entry on the server. Each shows the shared progress dialog before it runs and reports
 * through the shared flag and msg fields. On success each reopens UserProfile with reloadIntent
 * set to "1". Both tasks take the record id from the id field and the user id from the "app"
 * preferences.
 */
package com.ixnerex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnerex.alumbook.EditListEdu;
import com.ixnerex.alumbook.EditListWrk;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.UserProfile;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;
import com.ixnerex.helpers.WorkInfoSetters;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkNesterListViewAdapter extends BaseAdapter {

	/**
	 * Context used to inflate rows, open preferences, show toasts and start screens. Starting a
	 * screen from a Context that is not an Activity requires FLAG_ACTIVITY_NEW_TASK, which the
	 * edit intents set.
	 */
	private Context activity;
	/**
	 * Raw list whose elements are cast to WorkInfoSetters in getView and in the edit click, so an
	 * element of any other type fails with a ClassCastException.
	 */
	private ArrayList data;
	/**
	 * Static, so each new adapter of this class replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Overwritten on each getView call with the entry of the row being bound.
	 */
	WorkInfoSetters tempValues = null;
	public Resources res;
	ArrayList<Bitmap> imgbt= new ArrayList<Bitmap>();
	/**
	 * Shared by both delete tasks: onPreExecute creates it and onPostExecute dismisses it, so
	 * dismissal relies on the same task's onPreExecute having run first.
	 */
	ProgressDialog dialog;
	int i = 0;
	/**
	 * Record id sent by the delete tasks, as work_id in the JSON body or as edu_id in the query
	 * string.
	 */
	String id = "";
	/**
	 * Outcome of the latest delete task. It is written in doInBackground, read in onPostExecute,
	 * and starts false.
	 */
	boolean flag = false;
	String types="";
	/**
	 * Server message from deleteWrk, used as the toast text whether the delete succeeded or
	 * failed.
	 */
	String msg = "";
	/**
	 * Mode given to the constructor: the string "1" hides the edit icon on every row, and any
	 * other value shows it.
	 */
	String type;
	int pos;
	/**
	 * The "app" preferences file, which supplies userId to the delete tasks and receives
	 * workInfoId when an edit icon is tapped.
	 */
	SharedPreferences sharePref;

	public static class ViewHolder {
		RelativeLayout firstLayout;
		RelativeLayout centerLayout;
		RelativeLayout secondLayout;
		ImageView like_grey;
		ImageView grey_comment;
		ImageView commentBlueImage;
		TextView likeCountnew;
		TextView commentCountnew;
		TextView newComment;
		public TextView evnt_news_likes;
		TextView event_date;
		TextView event_tit;
		TextView comment;
		TextView degreeYear;
		TextView input_comment;
		ImageView userImage;
		public ImageView cmts_image;
		public TextView cmts_name;
		public TextView cmts_msg;
		public Button cmts_act;
		public ImageView editComments;
		TextView alum_news_det;
		TextView post;
		public TextView cmts_time;
		int i = 0;
	}

	/*************
	 * CustomAdapter Constructor
	 *****************/
	public WorkNesterListViewAdapter(Context a, ArrayList d, Resources resLocal,
			String type) {

		/********** Take passed values **********/
		activity = a;
		data = d;
		res = resLocal;
		this.type=type;
		sharePref=activity.getSharedPreferences("app", Context.MODE_PRIVATE);

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/******** What is the size of Passed Arraylist Size ************/
	public int getCount() {

		return data.size();

	}

	/**
	 * Returns the position itself, not the list element, so getItem(3) yields 3.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/****** Depends upon data size called for each row , Create each ListView row *****/
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;

		// Rows are inflated only when no convertView is given; every row, new or recycled, is
		// then filled with the entry at its position.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.prof_new, null);
		}
			ImageView head=(ImageView)vi.findViewById(R.id.image);
			final TextView work_frm = (TextView) vi
					.findViewById(R.id.wrk_info_frm);
			final TextView domain = (TextView) vi.findViewById(R.id.wrk_inf_dom);
			TextView loc = (TextView) vi.findViewById(R.id.wrk_info_loc);
			TextView des = (TextView) vi.findViewById(R.id.wrk_info_des);
			TextView cmpny = (TextView) vi.findViewById(R.id.wrk_info_cmpy);
			ImageView edit = (ImageView) vi.findViewById(R.id.wrk_edit);
			final TextView industry = (TextView) vi.findViewById(R.id.industry);

			tempValues = null;

			tempValues = (WorkInfoSetters) data.get(position);
			
			
			System.out.println("workView:"+type);
			
			
			// type must not be null here. INVISIBLE keeps the icon's space in the layout, unlike
			// GONE.
			if(type.equals("1")){
				edit.setVisibility(View.INVISIBLE);
			}
			else{
				edit.setVisibility(View.VISIBLE);
			}

			// Period text joins from and to with " - ", so 2010 and 2014 give "2010 - 2014".
			work_frm.setText(tempValues.getWf_from() + " - "
					+ tempValues.getWf_to());
			System.out.println("valuesOf:"+tempValues.getWf_domain());
			domain.setText(tempValues.getWf_domain());
			// Each run of whitespace, line breaks included, collapses to one space, so "a\n  b"
			// shows as "a b". The getters must return non-null strings.
			loc.setText(tempValues.getWf_location().replaceAll("\\s+", " "));
			des.setText(tempValues.getWf_position().replaceAll("\\s+", " "));
			cmpny.setText(tempValues.getWf_company().replaceAll("\\s+", " "));
			// An empty domain hides both the value and its "industry" label, so no label is left
			// without a value. Otherwise both are shown again, so a reused row does not stay hidden.
			if(tempValues.getWf_domain().isEmpty())
			{
				domain.setVisibility(View.GONE);
				industry.setVisibility(View.GONE);
			}
			else
			{
				domain.setVisibility(View.VISIBLE);
				industry.setVisibility(View.VISIBLE);
			}
			

			edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					WorkInfoSetters selValues = null;
					// Uses the final position captured when this row was bound, so the click acts
					// on whatever entry sits at that index when it fires.
					selValues = (WorkInfoSetters) data.get(position);
					
					// Only a wf_type of exactly "work" opens EditListWrk. Any other value,
					// including a different letter case, opens EditListEdu.
					if(selValues.getWf_type().equals("work")){
					SharedPreferences.Editor editor1=sharePref.edit();
					editor1.putString("workInfoId", selValues.getWf_id());
					// commit writes synchronously, so workInfoId is stored before the edit screen
					// starts; the same id also travels as the "id" extra.
					editor1.commit();
					Intent intent = new Intent(activity,
							EditListWrk.class);
					intent.putExtra("id", selValues.getWf_id());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
					}else{
						SharedPreferences.Editor editor1=sharePref.edit();
						editor1.putString("workInfoId", selValues.getWf_id());
						editor1.commit();
						Intent intent = new Intent(activity,
								EditListEdu.class);
						intent.putExtra("id", selValues.getWf_id());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
						
						
					}

				}

			});

			

		return vi;
	}

	/**
	 * Deletes a work entry by POSTing a JSON body and shows the server's own message. On success
	 * it reopens UserProfile.
	 */
	class deleteWrk extends AsyncTask<Void, String, String> {

		private String userid = "";
		private String url;
		@Override
		protected void onPreExecute() {

			// Indeterminate dialog with an empty title, stored in the shared field so
			// onPostExecute can close it.
			dialog = ProgressDialog.show(activity, "", "Loading", true);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			try {
				// Above API level 9 this worker thread's StrictMode policy is set to permit every
				// operation, network access included.
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				// An absent userId makes user_id an empty string.
				userid=sharePref.getString("userId", "");
				
				JSONObject json = new JSONObject();
				json.put("work_id", id);
				json.put("user_id", userid);
				
				//http post
			    BasicHttpParams myParams = new BasicHttpParams();
		        
		        HttpClient httpClient = new DefaultHttpClient(myParams);
		        String str=json.toString();
		        System.out.println("loginValid1234566:"+	str	);
		        
		        System.out.println("loginValid12:"+"logV");
	        	// Requests go to Utils.MasterUrl1, whereas deleteEdu builds its address on
	        	// Utils.MasterUrl.
	        	HttpPost post = new HttpPost(Utils.MasterUrl1 + "deleteworkinfo.php");
				post.setHeader("Content-type", "application/json");
				// The content type is set both as a request header and on the entity carrying the
				// JSON text.
				StringEntity se = new StringEntity(json.toString());  
		        se.setContentEncoding(new BasicHeader("Content-Type",
		                "application/json"));
		        post.setEntity(se);
		       
				HttpResponse response = httpClient.execute(post); 
				String resFromServer = org.apache.http.util.EntityUtils
	                    .toString(response.getEntity());
				
					// The reply must be a JSON object with status and message keys. A non-JSON
					// body or a missing key throws, and the catch below logs it, leaving flag and
					// msg as they were.
					JSONObject jsonObjRecv=new JSONObject(resFromServer);
					// Only the exact status "OK" counts as success. The message is kept for the
					// toast in both branches.
					if(jsonObjRecv.getString("status").equals("OK"))
					{
						msg = jsonObjRecv.getString("message").toString(); 
						flag = true;
						
						System.out.println("StatusOfDelete:"+jsonObjRecv.getString("status"));
					}	
					else
					{
						flag=false;
						msg = jsonObjRecv.getString("message").toString();
						
					}
				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			

			// onPostExecute reads flag and msg, not this return value.
			return null;
		}

		protected void onPostExecute(String strUserData) {
			super.onPostExecute(strUserData);
			// Each branch closes the dialog before showing the toast and any new screen.
			if (flag == true) {
						dialog.dismiss();
							
							Toast.makeText(activity, msg,
									Toast.LENGTH_SHORT).show();
							
							Intent i1 = new Intent(activity, UserProfile.class);
							i1.putExtra("reloadIntent", "1");
							activity.startActivity(i1);
						
			}
			else
			{
				dialog.dismiss();
				Toast.makeText(activity, msg,Toast.LENGTH_SHORT).show();
				
			}
		}
	}
	
	
	/**
	 * Deletes an education entry with a GET request whose ids are URL-encoded into the query
	 * string, then shows fixed success or failure text.
	 */
	class deleteEdu extends AsyncTask<Void, String, String> {

		private String userid = "";
		private String url;
		@Override
		protected void onPreExecute() {

			dialog = ProgressDialog.show(activity, "", "Loading", true);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			try {
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				userid=sharePref.getString("userId", "");
				
				// UTF-8 URL encoding turns spaces into + and escapes &, so an id "a b&c" is sent
				// as "a+b%26c" and stays one parameter.
				url = Utils.MasterUrl+"deleteeduinfo.php?edu_id="+URLEncoder.encode(id, "utf8")+"&user_id="+URLEncoder.encode(userid, "utf8");
				JSONObject json = JSONfunctions.getJSONfromURL(url);
				// flag is set only to true here. A non-OK status or an exception leaves it at its
				// earlier value.
				if(json.getString("status").equals("OK"))
				{
					flag=true;
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			

			return null;
		}

		protected void onPostExecute(String strUserData) {
			super.onPostExecute(strUserData);
			// On failure the dialog is closed and a message is shown.
			if (flag == false) {
				dialog.dismiss();
				Toast.makeText(activity, "Education information could not be deleted",Toast.LENGTH_SHORT).show();
			}
			// Success closes the dialog, confirms with a fixed message and reopens UserProfile
			// with reloadIntent "1".
			if (flag == true) {
						dialog.dismiss();
							
							Toast.makeText(activity, "Education information Deleted Successfully",Toast.LENGTH_SHORT).show();
							
							Intent i1 = new Intent(activity, UserProfile.class);
							i1.putExtra("reloadIntent", "1");
							activity.startActivity(i1);
						
			}
		}
	}

	

}
