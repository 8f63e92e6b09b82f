/*
 * Binds WorkInfoSetters entries to profile_new_education rows in the same way as
 * EducationNesterListViewAdapter, except that getView hides the edit icon on every row. The icon
 * still gets a listener that stores workInfoId and opens EditListWrk or EditListEdu by entry type.
 * Two AsyncTasks delete a work or education record. Work deletion posts JSON to Utils.MasterUrl1;
 * education deletion builds a query URL on Utils.MasterUrl and fetches it through
 * JSONfunctions.getJSONfromURL. The shared fields dialog, flag and msg carry the progress dialog
 * and the result into onPostExecute.
 */
package com.ixnerex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class EducationNesterListViewAdapterOther extends BaseAdapter {
	private Context activity;
	private ArrayList data;
	/**
	 * Static and shared across instances; the latest constructor call decides which context's
	 * inflater is used.
	 */
	private static LayoutInflater inflater = null;
	public Resources res;
	WorkInfoSetters tempValues = null;
	ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
	int i = 0, pos;
	/**
	 * Sent as work_id or edu_id by the delete tasks; it starts empty.
	 */
	String id = "";
	ProgressDialog dialog;
	SharedPreferences sharePref;
	/**
	 * Set in doInBackground and read in onPostExecute; it starts false and no task resets it
	 * before its request.
	 */
	boolean flag = false;
	String type;
	String types= "";
	String msg = "";

	public EducationNesterListViewAdapterOther(Context a, ArrayList d,
			Resources resLocal, String type) {
		activity = a;
		data = d;
		res = resLocal;
		this.type = type;

		// Source of userId for the delete requests and target of workInfoId on an edit tap.
		sharePref = activity.getSharedPreferences("app",
				Context.MODE_PRIVATE);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {

		return data.size();
	}

	/**
	 * Gives back the index, not the WorkInfoSetters entry.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {

		public Button cmts_act;
		public ImageView cmts_image;
		public TextView cmts_name;
		public TextView cmts_time, cmts_msg, evnt_news_likes;
		public ImageView editComments;

		TextView event_date, event_tit, comment, newComment,

		alum_news_det, post;
		TextView input_comment;
		TextView commentCountnew, likeCountnew, degreeYear;
		RelativeLayout firstLayout, secondLayout, centerLayout;
		ImageView userImage, commentBlueImage, grey_comment, like_grey;
		int i = 0;

	}

	/**
	 * Only a null convertView gets inflated; every row is populated for its position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.profile_new_education,
					null);
		}
			ImageView img_edu = (ImageView) convertView
					.findViewById(R.id.image);
			TextView wrk_info_frm_txt = (TextView) convertView
					.findViewById(R.id.wrk_info_frm);
			TextView wrk_info_dom_txt = (TextView) convertView
					.findViewById(R.id.wrk_inf_dom);
			TextView wrk_info_loc_txt = (TextView) convertView
					.findViewById(R.id.wrk_info_loc);
			TextView wrk_info_des_txt = (TextView) convertView
					.findViewById(R.id.wrk_info_des);
			TextView wrk_info_cmpy_txt = (TextView) convertView
					.findViewById(R.id.wrk_info_cmpy);
			ImageView wrk_edit_btn = (ImageView) convertView
					.findViewById(R.id.wrk_edit);
			TextView wrk_industry_txt = (TextView) convertView
					.findViewById(R.id.industry);
			tempValues = null;

			// The cast requires every element of data to be a WorkInfoSetters.
			tempValues = (WorkInfoSetters) data.get(position);

			// Runs on every bind, so the icon is invisible for each row, recycled or new.
			wrk_edit_btn.setVisibility(View.INVISIBLE);

			// A from of 2012 and a to of 2016 display as "2012 - 2016".
			wrk_info_frm_txt.setText(tempValues.getWf_from() + " - "
					+ tempValues.getWf_to());
			// Runs of spaces, tabs or newlines become one space, so a multi-line value shows on
			// one line; a null getter result would throw.
			wrk_info_dom_txt.setText(tempValues.getWf_domain().replaceAll(
					"\\s+", " "));
			wrk_info_loc_txt.setText(tempValues.getWf_location().replaceAll(
					"\\s+", " "));
			wrk_info_des_txt.setText(tempValues.getWf_position().replaceAll(
					"\\s+", " "));
			wrk_info_cmpy_txt.setText(tempValues.getWf_company().replaceAll(
					"\\s+", " "));

			// Both branches are needed because a recycled row may carry the visibility left by a
			// previous entry.
			if (tempValues.getWf_domain().isEmpty()) {
				wrk_info_dom_txt.setVisibility(View.GONE);
				wrk_industry_txt.setVisibility(View.GONE);
			} else {
				wrk_info_dom_txt.setVisibility(View.VISIBLE);
				wrk_industry_txt.setVisibility(View.VISIBLE);
			}

			

			wrk_edit_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The position captured at bind time picks the entry read when the click
					// happens.
					WorkInfoSetters m = (WorkInfoSetters) data.get(position);
					String type = m.getWf_type();

					// A type other than "work", or any unexpected value, falls through to the
					// education editor.
					if (type.equals("work")) {
						SharedPreferences.Editor edi_position = sharePref
								.edit();
						edi_position.putString("workInfoId", m.getWf_id());
						edi_position.commit();
						Intent intent = new Intent(activity, EditListWrk.class);
						intent.putExtra("id", m.getWf_id());

						// Needed because activity is held as a Context that may not be an
						// Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);

					}

					else {
						SharedPreferences.Editor edi_position = sharePref
								.edit();
						edi_position.putString("workInfoId", m.getWf_id());
						edi_position.commit();

						Intent intent = new Intent(activity, EditListEdu.class);
						intent.putExtra("id", m.getWf_id());

						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					}
				}

			});

		return convertView;
	}

	/**
	 * Posts work_id and user_id as JSON to deleteworkinfo.php and stores the returned status and
	 * message for onPostExecute.
	 */
	class deleteWrk extends AsyncTask<Void, String, String> {
		private String userid = "";
		private String url;

		@Override
		protected void onPreExecute() {

			dialog = ProgressDialog.show(activity, "", "Loading", true);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {

			try {

				// Allows every operation under the thread policy of the thread running
				// doInBackground, on API levels above 9.
				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);

				}
				String user_id = sharePref.getString("userId", "");

				JSONObject jsonreq = new JSONObject();
				jsonreq.put("work_id", id);
				jsonreq.put("user_id", user_id);
				HttpParams httpParameters = new BasicHttpParams();

				HttpClient httpClient = new DefaultHttpClient(httpParameters);

				String str = jsonreq.toString();
				System.out.println("loginValid1234566:" + str);

				System.out.println("loginValid12:" + "logV");

				HttpPost httpPost = new HttpPost(Utils.MasterUrl1
						+ "deleteworkinfo.php");
				httpPost.setHeader("Content-type", "application/json");

				StringEntity se = new StringEntity(jsonreq.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				httpPost.setEntity(se);

				// An exception from here on is only printed, leaving flag and msg unchanged for
				// onPostExecute.
				HttpResponse response = httpClient.execute(httpPost);

				HttpEntity entity = response.getEntity();
				String resp = EntityUtils.toString(entity);

				JSONObject json = new JSONObject(resp);

				// A status of OK sets flag true, sending onPostExecute to the success branch;
				// any other status leaves flag false.
				if (json.getString("status").equals("OK")) {
					
					msg = json.getString("message").toString();
					flag = true;

				}else{
					
					msg = json.getString("message").toString();
					flag = false;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Either way the dialog is dismissed and msg is toasted; only success restarts
			// UserProfile with reloadIntent "1".
			if (flag) {
				dialog.dismiss();

				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

				Intent intent = new Intent(activity, UserProfile.class);
				intent.putExtra("reloadIntent", "1");
				activity.startActivity(intent);

			} else {
				dialog.dismiss();

				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Deletes an education record through a query-string URL instead of a JSON body, and shows a
	 * fixed success text rather than a server message.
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
		protected String doInBackground(Void... params) {

			try {

				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);

				}
				String user_id = sharePref.getString("userId", "");
				// Both values are URL-encoded as UTF-8, so a space becomes "+" and "&" becomes
				// "%26", which keeps each value inside its own parameter. The base is
				// Utils.MasterUrl, not MasterUrl1.
				url = Utils.MasterUrl + "deleteeduinfo.php?edu_id="
						+ URLEncoder.encode(id, "utf8") + "&user_id="
						+ URLEncoder.encode(user_id, "utf8");

				// A response without a status key throws JSONException, which is caught below and
				// leaves flag unchanged.
				JSONObject json = JSONfunctions.getJSONfromURL(url);

				if (json.getString("status").equals("OK")) {
					flag = true;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A failed delete only dismisses the dialog, with no message to the user.
			if (flag) {
				dialog.dismiss();

				Toast.makeText(activity,
						"Education information Deleted Successfully",
						Toast.LENGTH_SHORT).show();

				Intent intent = new Intent(activity, UserProfile.class);
				intent.putExtra("reloadIntent", "1");
				activity.startActivity(intent);

			} else {
				dialog.dismiss();
			}

		}

	}

}
