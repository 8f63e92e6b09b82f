/*
 * Shows the contacts of one event in a RecyclerView, or a noData text when there are none.
 * onCreate takes the event id from the host activity's intent extras, and onCreateView binds the
 * contact list held statically by EventHisDetailTabs through ContactRecyclerAdapter. The inner
 * profileLoad task can instead fetch the event details for that id and the current user. It
 * rebuilds this class's own static contactlist from the reply and binds that list the same way on
 * the UI thread.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.AgendaRecyclerAdapter;
import com.ixnerex.adapter.ContactRecyclerAdapter;
import com.ixnerex.alumbook.EventHisDetailTabs;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.AgentaSetters;
import com.ixnerex.helpers.ContactSetters;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsTab extends Fragment {

	/**
	 * Set in onCreateView and passed to every ContactRecyclerAdapter built here.
	 */
	Resources res;
	ArrayList<AgentaSetters> arr = new ArrayList<AgentaSetters>();
	/**
	 * Set by profileLoad once the request and parsing finish without an exception; nothing resets
	 * it, so a true value from an earlier run stays true.
	 */
	boolean flag = false;
	SharedPreferences sharePref;
	/**
	 * Event id from the intent extras; stays null when the activity was started without extras.
	 */
	String id;
	/**
	 * Static, so it is shared by every ContactsTab instance and outlives the fragment; profileLoad
	 * clears and refills it only when the reply status is OK.
	 */
	public static ArrayList<ContactSetters> contactlist = new ArrayList<ContactSetters>();
	/**
	 * One map per contact with email, name and phone keys, filled alongside contactlist; it is
	 * appended to without being cleared.
	 */
	ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();
	Bundle b;
	TextView noData;
	RecyclerView recyclerView;

	AgendaRecyclerAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras belong to the host activity's intent, so every fragment in that activity
		// reads the same id.
		b = getActivity().getIntent().getExtras();
		if (b != null) {
			id = b.getString("id");
			System.out.println("eventIddd1:"+id);
		}
	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.evnt_agenda,null);

		recyclerView = (RecyclerView) rootView.findViewById(R.id.list_agenda);

		res = getResources();

		noData = (TextView) rootView.findViewById(R.id.noData);

		sharePref = getActivity().getSharedPreferences("app",Context.MODE_PRIVATE);

		MyApplication.getInstance().trackScreenView("Event Contacts Screen - Android");

		System.out.println("agendaVal123:"+contactlist.size());

		// An empty list shows the noData text instead of the list.
		if (EventHisDetailTabs.contactlist.isEmpty()) {
			recyclerView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		} else {
			recyclerView.setVisibility(View.VISIBLE);
			noData.setVisibility(View.GONE);
			System.out.println("agendaVal123:"+EventHisDetailTabs.contactlist.toString());
			// The adapter is given the EventHisDetailTabs list itself, so that list must already
			// hold the contacts when this view is created.
			ContactRecyclerAdapter adapter = new ContactRecyclerAdapter(getActivity(),EventHisDetailTabs.contactlist, res);
			recyclerView.setAdapter(adapter);
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		}

		return rootView;
	}

	/**
	 * Loads the event's contacts in three steps: a blocking progress dialog in onPreExecute, then
	 * the HTTP fetch and parse in doInBackground, then the choice between list and noData in
	 * onPostExecute.
	 */
	class profileLoad extends AsyncTask<Void, String, String> {

		ProgressDialog pd;

		private String userid = "", url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(getActivity());
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected String doInBackground(Void... args) {
			try {
				// Lifts the StrictMode thread policy for this worker thread on API levels above 9.
				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				sharePref.getString("userId", "");
				sharePref.getString("EId", "");

				// URLEncoder.encode throws NullPointerException when id is null, which the generic
				// catch below reports instead of sending a request.
				url = Utils.MasterUrl + "eventdetails.php?event_id="
						+ URLEncoder.encode(ContactsTab.this.id, "utf8")
						+ "&user_id="
						+ URLEncoder.encode(Utils.UserId, "utf8");

				System.out.println("URL display" + url);

				JSONObject jobj = JSONfunctions.getJSONfromURL(url);

				System.out.println("URL jobj" + jobj.toString());
				String status = jobj.getString("status");

				// Any other status leaves contactlist and arrayList unchanged, yet flag is still
				// set below.
				if (status.equals("OK")) {
					JSONObject results = jobj.getJSONObject("results");
					// Cleared only on an OK reply, so a failed load keeps the previous contacts.
					contactlist.clear();
					JSONArray contact = results.getJSONArray("contact");
					for (int y = 0; y < contact.length(); y++) {
						JSONObject conJobj = contact.getJSONObject(y);
						ContactSetters con = new ContactSetters();
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						// getString throws on a missing key and ends the loop; contacts already
						// added stay in both lists, and flag is not set.
						con.setMail(conJobj.getString("contact_email"));
						con.setName(conJobj.getString("contact_name"));
						con.setPhone(conJobj.getString("contact_phone"));
						hashMap.put("email",
								conJobj.getString("contact_email"));
						hashMap.put("name",
								conJobj.getString("contact_name"));
						hashMap.put("phone",
								conJobj.getString("contact_phone"));
						System.out.println("valuesss:"
								+ conJobj.getString("contact_email"));
						arrayList.add(hashMap);
						contactlist.add(con);
					}

				}

				flag = true;

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// Failures other than JSON errors, such as network errors or the null id case
				// above, are also reported to the app's tracker; JSON errors are only printed.
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Dismissed on every outcome; the list is rebound only when flag is set.
			pd.dismiss();

			if (flag) {
				System.out.println("agendaVal123:"+contactlist.size());

				// Either list being empty shows noData; after a first successful load with
				// contacts, arrayList stays non-empty, so from then on only contactlist decides.
				if (contactlist.isEmpty() || arrayList.isEmpty()) {
					recyclerView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				} else {
					recyclerView.setVisibility(View.VISIBLE);
					noData.setVisibility(View.GONE);
					System.out.println("agendaVal123:"+contactlist.toString());
					ContactRecyclerAdapter adapter = new ContactRecyclerAdapter(getActivity(), contactlist, res);
					recyclerView.setAdapter(adapter);
					recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

				}
			}

		}

	}

}
