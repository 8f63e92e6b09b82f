/*
 * Builds the event detail tab. DetailsLoad posts the user id and the event id from the "app"
 * preferences and keeps the first object of the returned "details" array in the details field. The
 * Register button passes parts of that object to EventRegister, and the Comments button passes
 * only the stored event id to CommentPage. details stays null until a load succeeds, so both the
 * view update and Register wait on it.
 */
package com.ixnerex.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixnerex.alumbook.CommentPage;
import com.ixnerex.alumbook.EventRegister;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.Utils;
import com.squareup.picasso.Picasso;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The "Event" tab of EventHisDetailTabs: the event's banner, title, date and place from
 * eventdetails.php, with the Register badge that opens EventRegister and the Comments button
 * that opens CommentPage.
 */
public class EventTab extends Fragment {

	TextView evntName, evntDate, evntChap, evntDes;
	ImageView evntImg;
	SharedPreferences sharePref;
	/**
	 * Null until DetailsLoad gets a reply with status OK; it is written in the background and read
	 * on the main thread only after that.
	 */
	JSONObject details;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.event_tab, null);
		evntName = (TextView) rootView.findViewById(R.id.evnt_name);
		evntDate = (TextView) rootView.findViewById(R.id.evnt_date);
		evntChap = (TextView) rootView.findViewById(R.id.evnt_chap);
		evntDes = (TextView) rootView.findViewById(R.id.evnt_des);
		evntImg = (ImageView) rootView.findViewById(R.id.evnt_img);
		sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
		MyApplication.getInstance().trackScreenView("Event Details Screen - Android");
		rootView.findViewById(R.id.up_evnt_reg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap before the details arrive, or after a failed load, does nothing.
				if (details != null) {
					Intent i = new Intent(getActivity(), EventRegister.class);
					i.putExtra("id", details.optString("id"));
					i.putExtra("name", details.optString("title"));
					i.putExtra("date", details.optString("event_start_date"));
					i.putExtra("shareMsg", details.optString("share_content"));
					// The banner's full URL is Utils.bannerUrl followed by the image name from the
					// server, built the same way as the URL loaded into evntImg.
					i.putExtra("image", Utils.bannerUrl + details.optString("image"));
					i.putExtra("location", details.optString("location"));
					startActivity(i);
				}
			}
		});
		rootView.findViewById(R.id.evnt_cmt_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), CommentPage.class);
				// Uses the event id from preferences, not from details, so the comments can open
				// before the load ends.
				i.putExtra("id", sharePref.getString("EId", ""));
				i.putExtra("type", "event");
				startActivity(i);
			}
		});
		// Started last, after the views and the listeners exist, because onPostExecute writes into
		// those views.
		new DetailsLoad().execute();
		return rootView;
	}

	class DetailsLoad extends AsyncTask<Void, String, String> {

		@Override
		protected String doInBackground(Void... params) {
			try {
				JSONObject j = new JSONObject();
				j.put("user_id", sharePref.getString("userId", ""));
				j.put("event_id", sharePref.getString("EId", ""));
				HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "eventdetails.php");
				httpPost.setHeader("Content-type", "application/json");
				httpPost.setEntity(new StringEntity(j.toString()));
				JSONObject json = new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(httpPost).getEntity()));
				if (json.getString("status").equals("OK")) {
					// Only the first entry of the "details" array is used; an empty array throws
					// here and leaves details null.
					details = json.getJSONObject("results").getJSONArray("details").getJSONObject(0);
				}
			} catch (Exception e) {
				// Failures are only reported to tracking; the tab stays blank and Register stays
				// inert.
				MyApplication.getInstance().trackException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			// isAdded() stops the update when the fragment was detached while the request ran,
			// since getActivity() would then be null.
			if (details != null && isAdded()) {
				evntName.setText(details.optString("title"));
				evntDate.setText(details.optString("event_start_date"));
				evntChap.setText(details.optString("location"));
				evntDes.setText(details.optString("description"));
				// commit() writes the flag to the "app" preferences at once, under the key
				// guestallow.
				sharePref.edit().putString("guestallow", details.optString("guest_allowed")).commit();
				Picasso.with(getActivity()).load(Utils.bannerUrl + details.optString("image")).into(evntImg);
			}
		}
	}
}
