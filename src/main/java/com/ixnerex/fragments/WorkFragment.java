/*
 * Lists the work history of the alumnus whose id is saved under alumid, with no add action.
 * onCreateView hides add_info, clears arr and starts profileLoad. That task posts both the alumid
 * and userId values from the "app" preferences to userprofile.php and turns each entry of
 * results.work into a WorkInfoSetters in arr. Then, on the UI thread, arr is bound to a new
 * WorkOtherRecyclerAdapter. The inner task shares the fragment's fields and relies on onCreateView
 * having set them.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.ixnerex.adapter.WorkOtherRecyclerAdapter;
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

public class WorkFragment extends Fragment{

	/**
	 * Appended to by the worker thread and handed as the same object to the adapter afterwards.
	 */
	ArrayList<WorkInfoSetters> arr=new ArrayList<WorkInfoSetters>();
	boolean flag=false;
	ProfileSetters prof;
	Resources res;
	Context ctx;
	TextView empty,add_info;
	ImageView editInfo;
	WorkOtherRecyclerAdapter adapter;
	SharedPreferences sharePref;
	RecyclerView workList;

	public WorkFragment() {
		super();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.prof_work_info, null);

		workList=(RecyclerView)rootView.findViewById(R.id.work_info_list);
		add_info=(TextView)rootView.findViewById(R.id.add_info);
		empty=(TextView)rootView.findViewById(R.id.list_empty);
		// The shared layout's add button is hidden here, and its listener below does nothing.
		add_info.setVisibility(View.GONE);
		res=getActivity().getResources();
		prof=new ProfileSetters();
		// The worker thread reads both request ids from this.
		sharePref=getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
		ctx=rootView.getContext();


		add_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});








		// The task runs on each view creation and appends to arr, so arr is emptied first.
		arr.clear();
		new profileLoad().execute();


		return rootView;
	}

	/**
	 * Inner class so it can reach the fragment's fields; a fresh instance is needed for every run.
	 */
	class profileLoad extends AsyncTask<Void, String, String> {

		ProgressDialog pd;
		private String url;
		private String userid = "";

		@Override
		protected void onPreExecute() {

			// Built from getActivity(), so the task must start while the fragment is attached; the
			// dialog stays up until onPostExecute.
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
				if (SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				String userId=sharePref.getString("userId", "");
				// Either id falls back to an empty string when it is not saved.
				String alumniId=sharePref.getString("alumid", "");

				JSONObject json = new JSONObject();
				// With alumid "7" and userId "42", the body holds alumni_id "7" and user_id "42".
				json.put("alumni_id", alumniId);
				json.put("user_id", userId);


				BasicHttpParams params2 = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(params2);

				String msg=json.toString();

				System.out.println("loginValid1234566:" +msg);

				System.out.println("loginValid12:logV");

				String url =Utils.MasterUrl1+ "userprofile.php";

				HttpPost httpPost = new HttpPost(url);
				httpPost.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(json.toString());

				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				httpPost.setEntity(se);
				// Runs synchronously on the worker thread; any network failure goes to the second
				// catch, and arr stays empty.
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity respEntity = response.getEntity();
				String tokString = EntityUtils.toString(respEntity);
				JSONObject newob=new JSONObject(tokString);
				// Only status OK leads to parsing, and a body without status throws JSONException.
				if(newob.getString("status").equals("OK"))
				{
					JSONObject jOb=newob.getJSONObject("results");
					// The returned object is not kept, but the call fails when profile is absent,
					// which skips the work entries.
					jOb.getJSONObject("profile");


					JSONArray workInfo=jOb.getJSONArray("work");
					// A key absent from an entry stops the loop; entries added before it remain in
					// arr.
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

					// Set only after every entry in the array has been read.
					flag=true;
				}
			}   catch (JSONException e) {
				e.printStackTrace();
			}    catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed whether or not loading succeeded.
			pd.dismiss();
			System.out.println("arraySizeVal:" +arr.size());

				// The adapter is bound even when arr is empty; the visibility of empty stays as
				// the layout sets it.
				adapter=new WorkOtherRecyclerAdapter(getActivity(), arr, res);
				workList.setAdapter(adapter);
				workList.setLayoutManager(new LinearLayoutManager(getActivity()));

		}

	}
}
