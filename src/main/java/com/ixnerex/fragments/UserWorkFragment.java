/*
 * Shows the work history stored for the current user id and offers a button that opens the
 * AddWorkInfo screen. onCreateView wires the views, clears arr and starts a profileLoad task. On a
 * worker thread, that task posts the id saved in the "app" preferences as JSON to myprofile.php
 * and appends one WorkInfoSetters per entry of results.work to arr. Back on the UI thread,
 * onPostExecute binds arr to a new WorkInfoRecyclerAdapter. The task reads the fragment's fields
 * directly, so onCreateView must set them before it starts.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.WorkInfoRecyclerAdapter;
import com.ixnerex.alumbook.AddWorkInfo;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.ProfileSetters;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserWorkFragment extends Fragment{

	/**
	 * Filled on the task's worker thread and read in onPostExecute; the adapter is given this same
	 * list object.
	 */
	ArrayList<WorkInfoSetters> arr=new ArrayList<WorkInfoSetters>();
	/**
	 * Becomes true once a response with status OK has been parsed, even if its work array held no
	 * entries.
	 */
	boolean flag=false;
	ProfileSetters prof;
	Resources res;
	Context ctx;
	TextView empty;
	ImageView editInfo;
	WorkInfoRecyclerAdapter adapter;
	SharedPreferences sharePref;
	RecyclerView workList;
	/**
	 * Makes setUserVisibleHint fetch the preferences only the first time this page turns visible.
	 */
	boolean _areLecturesLoaded = false;

	public UserWorkFragment() {
		super();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if(!_areLecturesLoaded) {
				sharePref=getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);

				_areLecturesLoaded = true;
			}
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// With a null parent, the root layout params of prof_work_info are not resolved against
		// container.
		View rootView = inflater.inflate(R.layout.prof_work_info, null);

		workList=(RecyclerView)rootView.findViewById(R.id.work_info_list);
		TextView addInfo=(TextView)rootView.findViewById(R.id.add_info);
		empty=(TextView)rootView.findViewById(R.id.list_empty);
		res=getActivity().getResources();
		prof=new ProfileSetters();
		// Read later by profileLoad on its worker thread to build the request.
		sharePref=getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
		ctx=rootView.getContext();


		addInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ctx,AddWorkInfo.class);
				intent.putExtra("eduTab",0);
				startActivity(intent);
			}
		});



		// The load starts on every onCreateView. arr is cleared first, so recreating the view of
		// the same instance lists each entry once.
		arr.clear();
		new profileLoad().execute();


		return rootView;
	}

	/**
	 * Non-static so it can use arr, sharePref and the views; an AsyncTask runs only once, so each
	 * load creates a new instance.
	 */
	class profileLoad extends AsyncTask<Void, String, String> {

		ProgressDialog pd;
		private String url;
		private String userid = "";

		@Override
		protected void onPreExecute() {

			// Needs an attached activity; since it is not cancelable, the dialog blocks the screen
			// until onPostExecute dismisses it.
			pd = new ProgressDialog(getActivity());
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();

			super.onPreExecute();

		}

		@Override
		protected String doInBackground(Void... params) {


			try {
				int SDK_INT = Build.VERSION.SDK_INT;
				// setThreadPolicy only affects the calling thread, which here is the task's worker
				// thread.
				if (SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				// When no userId is saved, the request carries an empty string.
				String userId=sharePref.getString("userId", "");

				// For userId "42" the body is {"user_id":"42"}.
				JSONObject json = new JSONObject();
				json.put("user_id", userId);


				BasicHttpParams params2 = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(params2);

				String msg=json.toString();

				System.out.println("loginValid1234566:" +msg);

				System.out.println("loginValid12:logV");

				String url =Utils.MasterUrl1+"myprofile.php";

				HttpPost httpPost = new HttpPost(url);
				httpPost.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(json.toString());

				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				httpPost.setEntity(se);
				// Blocks this worker thread until the server replies; I/O errors end up in the
				// generic catch below.
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity respEntity = response.getEntity();
				String tokString = EntityUtils.toString(respEntity);
				JSONObject newob=new JSONObject(tokString);
				// A body without status throws JSONException; any status other than OK leaves arr
				// as it was.
				if(newob.getString("status").equals("OK"))
				{
					JSONObject jOb=newob.getJSONObject("results");
					// The result is discarded, but the call throws when results has no profile
					// object, so no work entries are read then.
					jOb.getJSONObject("profile");


					JSONArray workInfo=jOb.getJSONArray("work");
					// Each entry must have all nine keys. If the third entry lacks "domain", the
					// loop throws and arr keeps only the first two.
					for(int a=0;a<workInfo.length();a++)
					{
						JSONObject workOb=workInfo.getJSONObject(a);
						WorkInfoSetters setters=new WorkInfoSetters();
						setters.setWf_company(workOb.getString("company"));
						setters.setWf_domain(workOb.getString("domain"));
						setters.setWf_from(workOb.getString("from_year"));
						setters.setWf_id(workOb.getString("item_id"));
						setters.setWf_location(workOb.getString("location"));
						setters.setWf_position(workOb.getString("postion"));
						setters.setWf_service(workOb.getString("service"));
						setters.setWf_to(workOb.getString("to_year"));
						setters.setWf_type(workOb.getString("type"));
						arr.add(setters);
					}

					flag=true;
				}
			} catch (JSONException e) {
				// Network, parse and status failures are all only logged. The screen then shows
				// whatever arr already holds, which onCreateView emptied before the load.
				e.printStackTrace();
			}  catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// When the fragment has detached, this returns before touching the dialog or the
			// views.
			if (getActivity() == null) return;
			pd.dismiss();
			System.out.println("arraySizeVal:" +arr.size());
			// Both branches bind an adapter over arr; they differ only in whether the list_empty
			// label is shown.
			if(arr.size()==0)
			{
				empty.setVisibility(View.VISIBLE);
				adapter=new WorkInfoRecyclerAdapter(getActivity(), arr, res);
				workList.setAdapter(adapter);
				workList.setLayoutManager(new LinearLayoutManager(getActivity()));

			}
			else {
				empty.setVisibility(View.GONE);
				adapter=new WorkInfoRecyclerAdapter(getActivity(), arr, res);
				workList.setAdapter(adapter);
				workList.setLayoutManager(new LinearLayoutManager(getActivity()));
			}
		}

	}
}
