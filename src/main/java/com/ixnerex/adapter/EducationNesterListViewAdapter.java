/*
 * Binds a list of WorkInfoSetters entries, each a work or education record, to rows of the
 * profile_new_education layout, and lets a row's edit icon open the matching editor. getView fills
 * each row from the entry at its position; the icon's listener stores the entry id in the "app"
 * preferences and starts EditListWrk or EditListEdu according to the entry type. Two AsyncTask
 * inner classes post a delete request for a work or education record. They pass the progress
 * dialog and the outcome through the shared adapter fields dialog, flag and msg to onPostExecute,
 * which shows a toast and, on success, reopens UserProfile with a reload extra.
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
import com.ixnerex.helpers.Utils;
import com.ixnerex.helpers.WorkInfoSetters;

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

public class EducationNesterListViewAdapter extends BaseAdapter {
	private Context activity;
	private ArrayList data;
	/**
	 * Static, so every instance of this adapter shares it; each constructor call replaces it with
	 * an inflater from its own context.
	 */
	private static LayoutInflater inflater = null;
	public Resources res;
	WorkInfoSetters tempValues = null;
	ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
	int i = 0, pos;
	/**
	 * Record id that the delete tasks send as work_id or edu_id; it starts as an empty string.
	 */
	String id = "";
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of whichever delete task ran, so the
	 * two tasks share one slot.
	 */
	ProgressDialog dialog;
	SharedPreferences sharePref;
	/**
	 * Outcome of a delete request, written in doInBackground and read in onPostExecute; it starts
	 * false and is not reset between tasks.
	 */
	boolean flag = false;
	String type;
	String types= "";
	/**
	 * Server message from a work delete, used as the toast text in both branches of
	 * deleteWrk.onPostExecute.
	 */
	String msg = "";

	public EducationNesterListViewAdapter(Context a, ArrayList d,
			Resources resLocal, String type) {
		activity = a;
		data = d;
		res = resLocal;
		this.type = type;

		// The private "app" preferences supply userId for the delete requests and receive
		// workInfoId when an edit icon is tapped.
		sharePref = activity.getSharedPreferences("app",
				Context.MODE_PRIVATE);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {

		// One row per entry; data must be non-null and hold only WorkInfoSetters, because getView
		// casts each element.
		return data.size();
	}

	/**
	 * Returns the position itself rather than the entry, so callers get an Integer equal to the
	 * index they passed.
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
	 * A row is inflated only when convertView is null. Every view, new or recycled, is then filled
	 * with the entry at position and given an edit listener bound to that position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.profile_new_education,
					null);
		}
			ImageView img_edu=(ImageView)convertView.findViewById(R.id.image);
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

			// Each bind rereads the entry, so a recycled row shows only this position's values;
			// tempValues keeps the entry most recently bound.
			tempValues = (WorkInfoSetters) data.get(position);
			if (types.equals("other")) {
				wrk_edit_btn.setVisibility(View.INVISIBLE);

			}
			wrk_edit_btn.setVisibility(View.VISIBLE);

			// Joins the two ends of the range, e.g. from 2010 and to 2014 give "2010 - 2014".
			wrk_info_frm_txt.setText(tempValues.getWf_from() + " - "
					+ tempValues.getWf_to());
			// Every run of whitespace, including newlines and tabs, collapses to one space, e.g.
			// "Software\n   Engineer" becomes "Software Engineer"; the getters must not return
			// null here.
			wrk_info_dom_txt.setText(tempValues.getWf_domain().replaceAll(
					"\\s+", " "));
			wrk_info_loc_txt.setText(tempValues.getWf_location().replaceAll(
					"\\s+", " "));
			wrk_info_des_txt.setText(tempValues.getWf_position().replaceAll(
					"\\s+", " "));
			wrk_info_cmpy_txt.setText(tempValues.getWf_company().replaceAll(
					"\\s+", " "));

			// An empty domain hides both the domain text and its industry label. The else branch
			// restores them because a recycled row may have been hidden by an earlier entry.
			if (tempValues.getWf_domain().isEmpty()) {
				wrk_info_dom_txt.setVisibility(View.GONE);
				wrk_industry_txt.setVisibility(View.GONE);
			} else {
				wrk_info_dom_txt.setVisibility(View.VISIBLE);
				wrk_industry_txt.setVisibility(View.VISIBLE);
			}

			// A new listener is set on every bind, replacing the one from the row's previous
			// position.
			wrk_edit_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The entry is looked up at click time by the captured position, so it
					// reflects data as it stands then, not when the row was bound.
					WorkInfoSetters m = (WorkInfoSetters) data.get(position);
					String type = m.getWf_type();

					// Only a type of exactly "work" opens EditListWrk; any other value opens
					// EditListEdu. A null type throws here.
					if (type.equals("work")) {
						// commit writes synchronously, so workInfoId is stored before the editor
						// starts; both branches use the same key whatever the type.
						SharedPreferences.Editor edi_position = sharePref
								.edit();
						edi_position.putString("workInfoId", m.getWf_id());
						edi_position.commit();
						Intent intent = new Intent(activity, EditListWrk.class);
						intent.putExtra("id", m.getWf_id());

						// The adapter holds a plain Context, and starting an activity from a
						// non-Activity context needs the new-task flag.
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
	 * Deletes a work record. The request carries work_id from the id field and user_id from
	 * preferences, and the server's message is shown whether or not the status is OK.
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

				// On API levels above 9, the thread policy is set to permitAll for the thread
				// running doInBackground.
				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);

				}
				// A missing userId is sent as an empty string.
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

				// Any network, parsing or missing-key failure goes to the catch blocks, which only
				// print the trace, so flag and msg keep the values they had before this run.
				HttpResponse response = httpClient.execute(httpPost);

				HttpEntity entity = response.getEntity();
				String resp = EntityUtils.toString(entity);

				JSONObject json = new JSONObject(resp);

				// Both branches read message, so a response without that key throws JSONException
				// before flag is assigned.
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
			// Both branches dismiss the dialog and toast msg; only success also starts UserProfile
			// with reloadIntent set to "1".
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
	 * Deletes an education record by posting user_id and edu_id as JSON to deleteeduinfo.php. It
	 * never reads the server's message and toasts a fixed text only on success.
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
				JSONObject jsonreq = new JSONObject();
				jsonreq.put("user_id", user_id);
				jsonreq.put("edu_id", id);
				HttpParams httpParameters = new BasicHttpParams();

				HttpClient httpClient = new DefaultHttpClient(httpParameters);

				String str = jsonreq.toString();
				System.out.println("loginValid1234566:" + str);

				System.out.println("loginValid12:" + "logV");

				HttpPost httpPost = new HttpPost(Utils.MasterUrl1
						+ "deleteeduinfo.php");
				httpPost.setHeader("Content-type", "application/json");

				StringEntity se = new StringEntity(jsonreq.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				httpPost.setEntity(se);

				HttpResponse response = httpClient.execute(httpPost);

				HttpEntity entity = response.getEntity();
				String resp = EntityUtils.toString(entity);

				JSONObject json = new JSONObject(resp);

				// Only an OK status assigns flag; any other status leaves it as it was.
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
			// Failure only dismisses the dialog, with no toast.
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
