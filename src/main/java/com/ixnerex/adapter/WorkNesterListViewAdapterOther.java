/*
 * Fills prof_new rows from a list of WorkInfoSetters entries. This is like the adapter whose icon
 * depends on type, except that here the edit icon is set INVISIBLE on every row whatever type is
 * passed. getView reads each entry by position from the constructor's list, and the edit listener
 * reads it again when it fires, opening EditListWrk or EditListEdu according to the entry's
 * wf_type. Two nested AsyncTasks delete a work or education record on the server, sharing the
 * dialog, flag, msg and id fields with the adapter. Each task closes the dialog once in
 * onPostExecute and, on success, reopens UserProfile with reloadIntent "1".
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

public class WorkNesterListViewAdapterOther extends BaseAdapter {

	private Context activity;
	/**
	 * Raw list cast element by element to WorkInfoSetters. getCount reports its size, so every
	 * index from zero to size minus one must hold such an entry.
	 */
	private ArrayList data;
	/**
	 * Static, so constructing another adapter of this class replaces the inflater for all
	 * instances.
	 */
	private static LayoutInflater inflater = null;
	WorkInfoSetters tempValues = null;
	public Resources res;
	ArrayList<Bitmap> imgbt= new ArrayList<Bitmap>();
	/**
	 * Created by each task's onPreExecute and closed in its onPostExecute; both tasks share this
	 * one field.
	 */
	ProgressDialog dialog;
	int i = 0;
	/**
	 * Record id for the delete tasks: work_id in deleteWrk's JSON body, and edu_id in deleteEdu's
	 * query string.
	 */
	String id = "";
	/**
	 * Result written by a task on its background thread and read back in onPostExecute. It starts
	 * false.
	 */
	boolean flag = false;
	String types="";
	/**
	 * Holds the server's message from deleteWrk for the toast.
	 */
	String msg = "";
	/**
	 * Stored and logged, but getView here does not use it to choose the edit icon's visibility.
	 */
	String type;
	int pos;
	/**
	 * The shared "app" preferences: the source of userId for deletes and the target of workInfoId
	 * on edit clicks.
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
	public WorkNesterListViewAdapterOther(Context a, ArrayList d, Resources resLocal,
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
	 * Returns the position, so getItem(2) is 2, not the entry at index 2.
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

		// A recycled convertView is reused as is; every row is filled again below.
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

			// The cast fails with a ClassCastException if the element is not a WorkInfoSetters.
			tempValues = (WorkInfoSetters) data.get(position);
			
			
			System.out.println("workView:"+type);
			
			
				// INVISIBLE rather than GONE, so the icon keeps its place in the row layout.
				edit.setVisibility(View.INVISIBLE);
			

			// Period text: from 2012 and to 2015 gives "2012 - 2015".
			work_frm.setText(tempValues.getWf_from() + " - "
					+ tempValues.getWf_to());
			System.out.println("valuesOf:"+tempValues.getWf_domain());
			domain.setText(tempValues.getWf_domain());
			// Whitespace runs, line breaks included, become one space, so "a\n   b" shows as "a
			// b". The getters must return non-null strings.
			loc.setText(tempValues.getWf_location().replaceAll("\\s+", " "));
			des.setText(tempValues.getWf_position().replaceAll("\\s+", " "));
			cmpny.setText(tempValues.getWf_company().replaceAll("\\s+", " "));
			
			

			
			// An empty domain hides its value and the "industry" label together; otherwise both
			// are shown.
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
					// Reads the entry through the position captured when this row was bound, so it
					// is the entry at that index when the click fires.
					selValues = (WorkInfoSetters) data.get(position);
					
					// An exact, case-sensitive match on "work" picks the work editor; every other
					// value goes to the education editor.
					if(selValues.getWf_type().equals("work")){
					SharedPreferences.Editor editor1=sharePref.edit();
					editor1.putString("workInfoId", selValues.getWf_id());
					// commit writes synchronously, so workInfoId is stored before the edit screen
					// starts.
					editor1.commit();
					Intent intent = new Intent(activity,
							EditListWrk.class);
					intent.putExtra("id", selValues.getWf_id());
					// FLAG_ACTIVITY_NEW_TASK lets the screen start from a Context that is not an
					// Activity.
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
	 * Deletes a work record by POSTing JSON to deleteworkinfo.php on Utils.MasterUrl1, then shows
	 * the server's message.
	 */
	class deleteWrk extends AsyncTask<Void, String, String> {

		private String userid = "";
		private String url;
		@Override
		protected void onPreExecute() {

			// Indeterminate dialog, kept in the adapter field so onPostExecute can close it.
			dialog = ProgressDialog.show(activity, "", "Loading", true);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... arg0) {

			try {
				// On API levels above 9 this thread's StrictMode policy permits all operations,
				// network access included.
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				// A missing userId gives an empty string.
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
	        	HttpPost post = new HttpPost(Utils.MasterUrl1 + "deleteworkinfo.php");
				post.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(json.toString());  
		        se.setContentEncoding(new BasicHeader("Content-Type",
		                "application/json"));
		        post.setEntity(se);
		       
				// execute blocks this background thread until the server responds or an exception
				// is thrown.
				HttpResponse response = httpClient.execute(post); 
				String resFromServer = org.apache.http.util.EntityUtils
	                    .toString(response.getEntity());
				
					// A non-JSON body or a missing status or message key throws. The catch below
					// logs it and leaves flag and msg as they were.
					JSONObject jsonObjRecv=new JSONObject(resFromServer);
					if(jsonObjRecv.getString("status").equals("OK"))
					{
						msg = jsonObjRecv.getString("message").toString(); 
						flag = true;
						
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
			

			// Results reach onPostExecute through flag and msg, not through this return value.
			return null;
		}

		protected void onPostExecute(String strUserData) {
			super.onPostExecute(strUserData);
			// The dialog is closed either way; on failure the server message is shown.
			dialog.dismiss();
			if (flag == true) {
							
							Toast.makeText(activity, msg,
									Toast.LENGTH_SHORT).show();
							
							// Success reopens UserProfile with the extra reloadIntent set to "1".
							Intent i1 = new Intent(activity, UserProfile.class);
							i1.putExtra("reloadIntent", "1");
							activity.startActivity(i1);
						
			}
			else
			{
				Toast.makeText(activity, msg,Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * Deletes an education record with a GET request built from URL-encoded ids and shows fixed
	 * success or failure text.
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
				
				// Each value is UTF-8 URL-encoded, so an id "a b&c" is sent as "a+b%26c" and
				// cannot split the query.
				url = Utils.MasterUrl+"deleteeduinfo.php?edu_id="+URLEncoder.encode(id, "utf8")+"&user_id="+URLEncoder.encode(userid, "utf8");
				// Any exception from the request or from reading status is caught below and only
				// logged.
				JSONObject json = JSONfunctions.getJSONfromURL(url);
				// Only the status "OK" sets flag. Nothing here sets it false, so otherwise it
				// keeps its earlier value.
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
			// The dialog is closed either way; success reopens the profile with reloadIntent "1",
			// failure shows a message.
			dialog.dismiss();
			if (flag == true) {
							
							Toast.makeText(activity, "Education information Deleted Successfully",Toast.LENGTH_SHORT).show();
							
							Intent i1 = new Intent(activity, UserProfile.class);
							i1.putExtra("reloadIntent", "1");
							activity.startActivity(i1);
						
			}
			else
			{
				Toast.makeText(activity, "Education information could not be deleted",Toast.LENGTH_SHORT).show();
			}
		}
	}

	

}
