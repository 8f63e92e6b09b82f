/*
 * Loads the newsletter list for the signed-in user and shows it in a RecyclerView, with noData
 * shown instead when the list is empty. LettersLoad parses each item into a separate list in the
 * background, then moves the items into letters on the main thread and makes a new adapter. The
 * adapter calls back into DownloadProcess, which runs the download through that same adapter.
 */
package com.ixnerex.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.NewsRecyclerAdapter;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.NewsSetters;
import com.ixnerex.helpers.Utils;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The "News Letter" tab of LatestNews: the newsletters from newsletters.php, each with its PDF
 * download; a finished download relabels the row's button "Read".
 */
public class NewsLetter extends Fragment implements NewsRecyclerAdapter.ClickedItem {

	RecyclerView recyclerView;
	TextView noData;
	/**
	 * Null until the first load ends; DownloadProcess is reached only through this adapter, so it
	 * is set by then.
	 */
	NewsRecyclerAdapter adapter;
	SharedPreferences sharePref;
	ArrayList<NewsSetters> letters = new ArrayList<NewsSetters>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.newsletter_list, container, false);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.newsletter_list);
		noData = (TextView) rootView.findViewById(R.id.noData);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
		MyApplication.getInstance().trackScreenView("News Letter Screen - Android");
		new LettersLoad().execute();
		return rootView;
	}

	@Override
	public void DownloadProcess(String pdfUrl, TextView textview) {
		adapter.fileDownload(pdfUrl);
		textview.setText("Read");
	}

	class LettersLoad extends AsyncTask<Void, String, String> {

		/**
		 * Filled only in the background. The list the adapter shows is changed only in
		 * onPostExecute, on the main thread.
		 */
		ArrayList<NewsSetters> loaded = new ArrayList<NewsSetters>();

		@Override
		protected String doInBackground(Void... params) {
			try {
				JSONObject j = new JSONObject();
				j.put("user_id", sharePref.getString("userId", ""));
				HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "newsletters.php");
				httpPost.setHeader("Content-type", "application/json");
				httpPost.setEntity(new StringEntity(j.toString()));
				JSONObject json = new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(httpPost).getEntity()));
				if (json.getString("status").equals("OK")) {
					JSONArray array = json.getJSONObject("results").getJSONArray("newsletter");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj1 = array.getJSONObject(i);
						NewsSetters nsData = new NewsSetters();
						nsData.setNews_tit(obj1.getString("title"));
						nsData.setNews_date(obj1.getString("month"));
						// An empty image name becomes the marker "Empty"; otherwise the URL is
						// built by prefixing it, for example "a.jpg" becomes Utils.srcImgNews +
						// "a.jpg".
						nsData.setNews_img(obj1.getString("image").length() == 0 ? "Empty" : Utils.srcImgNews + obj1.getString("image"));
						nsData.setNews_cnt(obj1.getString("page_count"));
						nsData.setNews_des(obj1.getString("description"));
						nsData.setNews_id(obj1.getString("n_id"));
						nsData.setNews_pdf(obj1.getString("pdf"));
						nsData.setShare_content(obj1.getString("share_content"));
						loaded.add(nsData);
					}
				}
			} catch (Exception e) {
				// If an item lacks a key, the loop stops, but the items parsed before it stay in
				// loaded and are still shown.
				MyApplication.getInstance().trackException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			// Skips the update when the fragment was detached, since getActivity() and
			// getResources() need it attached.
			if (!isAdded()) {
				return;
			}
			// Clearing first means a new load replaces the old rows instead of adding to them.
			letters.clear();
			letters.addAll(loaded);
			noData.setVisibility(letters.isEmpty() ? View.VISIBLE : View.GONE);
			adapter = new NewsRecyclerAdapter(getActivity(), letters, getResources(), NewsLetter.this);
			recyclerView.setAdapter(adapter);
		}
	}
}
