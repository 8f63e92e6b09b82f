/*
 * Shows a chat thread between the signed-in user (Utils.UserId) and one other user, whose id,
 * picture URL and name arrive as intent extras. It lets the user send messages, page back through
 * older ones, and block or unblock the other side. All network work runs in AsyncTask subclasses
 * that share the boolean flag: onPreExecute clears it, doInBackground sets it when the server
 * answers status "OK", and onPostExecute reads it to choose between updating the list and showing
 * a toast. Rows are held in arrayValhashMap as maps keyed "message", "Uid" and "time", and every
 * change rebuilds a CustomChatAdapter over that list. The strings total (the server count, kept in
 * shared preferences) and sub (rows held here) decide when the load-more button shows and when
 * paging starts again.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixnerex.adapter.CustomChatAdapter;
import com.ixnerex.helpers.ChatSetters;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageInnerList1 extends Activity{

	ImageView back,profile;
	EditText msgbox;
	Button send,refresh,loadmr,block,hintblk;
	TextView title,empty;
	Bundle intentExtras;
	/**
	 * blockStat holds the server's "block" value, compared against "yes" and "no". Until the first
	 * refresh it is empty, so showPopup takes its else branch and inflates the unmessage menu.
	 */
	String name,prof,msgTxt,type,blockStat = "",blockedBy = "",blockedUser = "";
	LinearLayout l1;
	RelativeLayout l2;
	ListView msgList;
	public ArrayList<ChatSetters> CustomListViewValuesArr = new ArrayList<ChatSetters>();

	public ArrayList<ChatSetters> arrTemp = new ArrayList<ChatSetters>();
	/**
	 * flag is the success signal shared by every task in this activity. scrollFlag turns true
	 * after the first non-empty load and lets the load-more button appear at the top of the list.
	 */
	boolean flag = false,scrollFlag = false;
	Resources res;
	CustomChatAdapter adapter;
	static String count = "";
	ConnectionDetector cd;
	/**
	 * totalCount is the last "total_count" returned by RefreshList; it is also written to
	 * preferences under "totalMsgFrilist".
	 */
	String id,totalCount = "";
	SharedPreferences sharePref;
	SharedPreferences.Editor edits;
	/**
	 * RefreshList and getList replace this reference with new lists, so code must read the field
	 * again after a task finishes instead of keeping a local copy.
	 */
	ArrayList<HashMap<String, Object>> arrayValhashMap = new  ArrayList<HashMap<String,Object>>();
	/**
	 * Holds the one page parsed by getList before it is merged in front of the held rows.
	 * RefreshList clears it, so its merge adds nothing ahead of the fresh rows.
	 */
	ArrayList<HashMap<String, Object>> arrayTemphashMap = new  ArrayList<HashMap<String,Object>>();
	ArrayList<HashMap<String, Object>> arrayTemphashMap1 = new  ArrayList<HashMap<String,Object>>();
	/**
	 * inc is the page number last requested from loadinbox.php. temp_cnt is the row count of the
	 * latest load and is used to restore the scroll position. vis_cnt grows by temp_cnt on every
	 * successful load.
	 */
	int vis_cnt = 20,temp_cnt = 0,inc = 0,tempPos = 0;
	/**
	 * total and sub are compared as strings. For example, total "45" and sub "45" mean every
	 * message is held: the load-more button stays hidden and the next getList restarts at page 1.
	 */
	String total = "",sub = "";
	boolean incFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.message_inner);
		// Keeps the soft keyboard closed when the thread opens, so the list is visible first.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Without extras, id stays null and URLEncoder.encode(id, ...) throws inside each task.
		// The exception is caught, flag stays false, and the user only sees a toast.
		intentExtras = getIntent().getExtras();
		if (intentExtras != null) {
			id = intentExtras.getString("id");
			prof = intentExtras.getString("url");
			name = intentExtras.getString("name");
		}
		sharePref = getSharedPreferences("app", MODE_PRIVATE);
		msgList = (ListView)findViewById(R.id.msg_in_list);
		// ALWAYS_SCROLL makes the list jump to its last row whenever the adapter data changes,
		// which is how a just-sent message comes into view.
		msgList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		back = (ImageView)findViewById(R.id.back);
		profile = (ImageView)findViewById(R.id.alum_img);
		msgbox = (EditText)findViewById(R.id.inputMsg);
		send = (Button)findViewById(R.id.btnSend);
		title = (TextView)findViewById(R.id.alum_name);
		refresh = (Button)findViewById(R.id.refresh);
		l1 = (LinearLayout)findViewById(R.id.llMsgCompose);
		l2 = (RelativeLayout)findViewById(R.id.llMsgCompose2);
		loadmr = (Button)findViewById(R.id.load_more);
		block = (Button)findViewById(R.id.block);
		hintblk = (Button)findViewById(R.id.hintBlock);
		title.setText(name);
		cd = new ConnectionDetector(getApplicationContext()); 
		// The first load starts before the listeners below are attached. onPostExecute is posted
		// to the main thread, so it runs only after onCreate has returned and every listener is in
		// place.
		new RefreshList().execute();
		Picasso.with(getApplicationContext())
		.load(prof).transform(new CircleTransform())
		.into(profile);

		msgList.setOnScrollListener(new AbsListView.OnScrollListener() {   

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			
				// The scroll listener reads total from preferences on every callback because
				// RefreshList stores it there, not in a field the listener sees directly.
				total = sharePref.getString("totalMsgFrilist", "");
				System.out.println("toal:"+total);
				// The button shows only when the top row is visible, a load has filled the list
				// and sub differs from total. For example, total "45" and sub "20" at the top make
				// it visible; any other position hides it.
				if (msgList.getFirstVisiblePosition() == 0) {
					if(scrollFlag){
						if(total.equals(sub)){

							loadmr.setVisibility(View.GONE);
						}else{
							

							loadmr.setVisibility(View.VISIBLE);
							System.out.println("totalssss:"+total);
							System.out.println("totalssss123123:"+sub);
						}						
					}else{
						loadmr.setVisibility(View.GONE);
					}
				}else{
					if(total.equals(sub)){

						loadmr.setVisibility(View.GONE);
					}else{
						

						loadmr.setVisibility(View.GONE);
					}
				}
			}
		});




		loadmr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap fetches the next older page, one page per task.
				new getList().execute();
			}
		});
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is captured before the task starts, so msgTask sends and appends
				// exactly what was typed at tap time.
				msgTxt = msgbox.getText().toString();
				if (TextUtils.isEmpty(msgbox.getText())) {
					msgbox.setError("This item should not be empty");
				} else {
					new msgTask().execute();
				}

			}
		});
		refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new RefreshList().execute();
			}
		});
		block.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				showPopup(v);
			}
		});
		hintblk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// RefreshList enables this button only when the current user is the one who
				// blocked, so a tap here can only lift that user's own block.
				new unBlock().execute();
			}
		});
	}

	/**
	 * Chooses the popup's menu from the last known block state. Item report starts block, and
	 * unreport starts unBlock. Any other item returns false, so the popup does not treat it as
	 * handled.
	 */
	public void showPopup(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		if(blockStat.equals("no")){
			inflater.inflate(R.menu.message, popup.getMenu());
		}else{
			inflater.inflate(R.menu.unmessage, popup.getMenu());
		}
		
		
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.report:

					new block().execute();
					return true;
					case R.id.unreport:
					new unBlock().execute();
					return true;
					

				default:
					return false;
				}
			}
		});
		popup.show();
	}
	/**
	 * The rows shown come from arrayValhashMap; the argument only refreshes
	 * CustomListViewValuesArr. Setting the adapter to null first detaches the old adapter before
	 * the new one is attached.
	 */
	public void refill(ArrayList<ChatSetters> list) 
	{ 
		CustomListViewValuesArr.clear(); 
		CustomListViewValuesArr.addAll(list);

		msgList.setAdapter(null);
		CustomChatAdapter adapter1 = new CustomChatAdapter(getApplicationContext(), R.layout.list_msg_left, arrayValhashMap);

		msgList.setAdapter( adapter1 ); 
		adapter1.notifyDataSetChanged();

	} 

	/**
	 * Reloads the latest chats from messagechatlist.php, replaces everything held, stores the
	 * server total and applies the block state to the compose area.
	 */
	class RefreshList extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url, userid="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			flag = false;
			pd = new ProgressDialog(MessageInnerList1.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				// Lifts StrictMode thread restrictions for this worker thread on API levels above
				// 9 before the request is made.
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				// Resets paging, so the next load-more asks for page 1 again.
				inc = 0;
				url = Utils.MasterUrl +"messagechatlist.php?user_id="
						+ URLEncoder.encode(Utils.UserId, "utf8")+"&alumni_id="+URLEncoder.encode(id, "utf8");


				JSONObject result = JSONfunctions.getJSONfromURL(url);

				if (result.getString("status").equals("OK")) {
					final JSONObject finalObj = result.getJSONObject("results");
					// Views may only be touched on the main thread, so the block state is applied
					// there. finalObj is final so the runnable can read it while this thread goes
					// on parsing chats.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try{								
								blockStat = finalObj.getString("block");
								blockedBy = finalObj.getString("blocked_by");
								blockedUser = finalObj.getString("blocked_user");
								totalCount = finalObj.getString("total_count");
								
								// Saving the total lets the scroll listener compare it against
								// sub.
								edits = sharePref.edit();
								edits.putString("totalMsgFrilist", totalCount);
								
								edits.commit();
								// There are three outcomes. If this user blocked, the composer is
								// hidden and the hint is enabled as an unblock button. If the
								// other side blocked, the block button is also hidden and the hint
								// is disabled. If the value is "no", the composer and block button
								// come back. Any other value leaves the views as they are.
								if(blockStat.equals("yes")&&blockedBy.equals(Utils.UserId)){
									
									l1.setVisibility(View.INVISIBLE);
									l2.setVisibility(View.INVISIBLE);
									hintblk.setVisibility(View.VISIBLE);
									hintblk.setText("Click here to Unblock the user");
									hintblk.setEnabled(true);
								}else if(blockStat.equals("yes")&&!blockedBy.equals(Utils.UserId)){
									
									l1.setVisibility(View.INVISIBLE);
									l2.setVisibility(View.INVISIBLE);
									block.setVisibility(View.INVISIBLE);
									hintblk.setVisibility(View.VISIBLE);
									hintblk.setText("You can't message this Alumni");
									hintblk.setEnabled(false);
								}
								if(blockStat.equals("no")){								
									block.setVisibility(View.VISIBLE);
									l1.setVisibility(View.VISIBLE);
									l2.setVisibility(View.VISIBLE);
									hintblk.setVisibility(View.INVISIBLE);
								}
								
							}catch (JSONException e) {
								e.printStackTrace();
							}


						}
					});


					final JSONArray jsonArr = finalObj.getJSONArray("chats");
					temp_cnt = jsonArr.length();

					arrTemp.clear();
					// A new list object is created rather than cleared, so the rows held before
					// this refresh are dropped in favour of the server's current chats.
					arrayValhashMap = new ArrayList<HashMap<String,Object>>();
					arrayTemphashMap.clear();
					for (int j = 0; j < jsonArr.length(); j++) { 
						JSONObject jObj = jsonArr.getJSONObject(j);
						ChatSetters cs = new ChatSetters();

						cs.setU_id(jObj.getString("u_id"));
						cs.setMsg(jObj.getString("message"));
						cs.setTime(jObj.getString("time"));

						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("message", jObj.getString("message"));
						hashMap.put("Uid", jObj.getString("u_id"));
						hashMap.put("time", jObj.getString("time"));

						arrayValhashMap.add(hashMap);
					}

					Collections.reverse(arrTemp);
					// Reverses the server order, so the first chat the server sent ends up as the
					// last row shown.
					Collections.reverse(arrayValhashMap);    
					// arrayTemphashMap was cleared above, so this merge yields just the reversed
					// chats; for example, [a,b,c] from the server becomes [c,b,a].
					final ArrayList<HashMap<String, Object>> temp = new ArrayList<HashMap<String,Object>>();
					temp.addAll(arrayValhashMap);
					arrayValhashMap.clear();
					arrayValhashMap.addAll(arrayTemphashMap);
					arrayValhashMap.addAll(temp);
					// flag is set only after the whole array parsed; a missing key anywhere above
					// throws and leaves it false.
					flag = true;

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The button is shown whatever the outcome; the scroll listener then hides or shows it
			// on the next scroll.
			loadmr.setVisibility(View.VISIBLE);
			pd.dismiss();
			if (flag) {
				if(arrayValhashMap.size()>0){
					// sub records how many rows are now held, for example "20", for comparison
					// with total.
					sub = arrayValhashMap.size()+"";
					
					System.out.println("arraySize:"+arrayValhashMap.toString());
					CustomChatAdapter adapter = new CustomChatAdapter(getApplicationContext(), R.layout.list_msg_right, arrayValhashMap);
					msgList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					l1.setBackgroundColor(Color.WHITE);
					l2.setBackgroundColor(Color.WHITE);
					scrollFlag = true;					
					vis_cnt = vis_cnt + temp_cnt;
					
					msgList.setSelection(temp_cnt);
					
				}
			}else{
				// On failure, ConnectionDetector separates a missing connection from a server or
				// parse error for the toast text.
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(),
							"Please check internet connection", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Error while getting account",
							Toast.LENGTH_SHORT).show();
				}
			}

		}

	}
	/**
	 * Posts a JSON body with from_id set to Utils.UserId and block_id set to the other user's id
	 * to unblockmessage.php on MasterUrl1. On "OK" it reloads the thread.
	 */
	class unBlock extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			flag = false;
			pd = new ProgressDialog(MessageInnerList1.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				
				
				JSONObject jObject = new JSONObject();
				jObject.put("from_id", Utils.UserId);
				jObject.put("block_id", id);
				
				HttpParams httpParams = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(httpParams);
				String sLoginValid = jObject.toString();
				System.out.println("loginValid1234566:"+sLoginValid);
				System.out.println("loginValid12:logV");

				HttpPost post = new HttpPost(Utils.MasterUrl1 + "unblockmessage.php");
				// The body is sent as a raw JSON string, so both the request header and the entity
				// are marked application/json.
				post.setHeader("Content-type", "application/json");
				StringEntity ent = new StringEntity(jObject.toString());
				ent.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));

				post.setEntity(ent);

				HttpResponse responsePOST = client.execute(post);

				HttpEntity resEntity = responsePOST.getEntity();

				
				// A response that is not JSON throws JSONException, which is caught, so flag stays
				// false and a toast follows.
				JSONObject result = new JSONObject(EntityUtils.toString(resEntity));
				if (result.getString("status").equals("OK")) {
					flag = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (flag) {
				// Marks everything as held, which hides load-more until RefreshList reloads the
				// thread and sets sub from its own row count.
				sub = total;
				new RefreshList().execute();
			}else{
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(),
							"Please check internet connection", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Unable to send message",
							Toast.LENGTH_SHORT).show();
				}
			}

		}

	}	
	/**
	 * Works like unBlock but posts to blockmessage.php. from_id here comes from the preference key
	 * "userId", and is an empty string if that key is absent.
	 */
	class block extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			flag = false;
			pd = new ProgressDialog(MessageInnerList1.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				
				
				// This reads the sender id from preferences rather than Utils.UserId, which the
				// other tasks use.
				String userid = sharePref.getString("userId", "");
				JSONObject jObject = new JSONObject();
				jObject.put("from_id", userid);
				jObject.put("block_id", id);
				
				HttpParams httpParams = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(httpParams);
				String sLoginValid = jObject.toString();
				System.out.println("loginValid1234566:"+sLoginValid);
				System.out.println("loginValid12:logV");

				HttpPost post = new HttpPost(Utils.MasterUrl1 + "blockmessage.php");
				post.setHeader("Content-type", "application/json");
				StringEntity ent = new StringEntity(jObject.toString());
				ent.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));

				post.setEntity(ent);

				HttpResponse responsePOST = client.execute(post);

				HttpEntity resEntity = responsePOST.getEntity();

				
				JSONObject result = new JSONObject(EntityUtils.toString(resEntity));
				if (result.getString("status").equals("OK")) {
					flag = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (flag) {
				sub = total;
				new RefreshList().execute();
			}else{
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(),
							"Please check internet connection", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Unable to send message",
							Toast.LENGTH_SHORT).show();
				}
			}

		}

	}
	/**
	 * Sends msgTxt as query parameters to sendmessage.php. On "OK" it appends the message locally
	 * instead of reloading the thread.
	 */
	class msgTask extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			flag = false;
			pd = new ProgressDialog(MessageInnerList1.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				url = Utils.MasterUrl +"sendmessage.php?user_id="
						+ URLEncoder.encode(Utils.UserId, "utf8")+"&alumni_id="+URLEncoder.encode(id, "utf8")+"&message="+URLEncoder.encode(msgTxt, "utf8");


				JSONObject result = JSONfunctions.getJSONfromURL(url);

				if (result.getString("status").equals("OK")) {
					flag = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (flag) {
				// Clears the input and adds a row with Uid Utils.UserId and time "Now" at the end
				// of the list, the newest end. Transcript mode then scrolls to it.
				msgbox.setText("");
				long date = System.currentTimeMillis();

				ChatSetters cs = new ChatSetters();
				cs.setU_id(Utils.UserId);
				cs.setMsg(msgTxt);
				cs.setTime("Now");

				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("message", msgTxt);
				hashMap.put("Uid", Utils.UserId);
				hashMap.put("time", "Now");

				arrayValhashMap.add(hashMap);

				CustomListViewValuesArr.add(cs);

				CustomChatAdapter adapter = new CustomChatAdapter(getApplicationContext(), R.layout.list_msg_left, arrayValhashMap);
				msgList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(),
							"Please check internet connection", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Unable to send message",
							Toast.LENGTH_SHORT).show();
				}
			}

		}

	}
	/**
	 * Fetches one older page from loadinbox.php and puts it in front of the rows already held,
	 * keeping the reader's place in the list.
	 */
	class getList extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		private String url, userid="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			flag = false;
			pd = new ProgressDialog(MessageInnerList1.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				
				// all messages shown: start again from the first page
				if(total.equals(sub)){
					
					// A fresh empty list means the page fetched below is shown on its own,
					// replacing what was held.
					inc = 0;
					CustomListViewValuesArr.clear();
					arrayValhashMap = new ArrayList<HashMap<String,Object>>();
				}
				// The counter is increased before the request, so the first tap after a refresh
				// asks for page_id 1, the next for 2.
				inc ++;
				incFlag = true;
				url = Utils.MasterUrl +"loadinbox.php?user_id="
						+ URLEncoder.encode(Utils.UserId, "utf8")+"&alumni_id="+URLEncoder.encode(id, "utf8")+"&page_id="+URLEncoder.encode(inc+"","utf8");


				JSONObject result = JSONfunctions.getJSONfromURL(url);
				if (result.getString("status").equals("OK")) {
					final JSONObject finalObj = result.getJSONObject("results");
					// Applies the same block-state rules as RefreshList, but total_count is not
					// read or stored here.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try{								
								blockStat = finalObj.getString("block");
								blockedBy = finalObj.getString("blocked_by");
								blockedUser = finalObj.getString("blocked_user");
								
								
								
								if(blockStat.equals("yes")&&blockedBy.equals(Utils.UserId)){
									
									
									l1.setVisibility(View.INVISIBLE);
									l2.setVisibility(View.INVISIBLE);
									hintblk.setVisibility(View.VISIBLE);
									hintblk.setText("Click here to Unblock the user");
									hintblk.setEnabled(true);
								}else if(blockStat.equals("yes")&&!blockedBy.equals(Utils.UserId)){
									
									
									l1.setVisibility(View.INVISIBLE);
									l2.setVisibility(View.INVISIBLE);
									block.setVisibility(View.INVISIBLE);
									hintblk.setVisibility(View.VISIBLE);
									hintblk.setText("You can't message this Alumni");
									hintblk.setEnabled(false);
								}
								if(blockStat.equals("no")){								
									block.setVisibility(View.VISIBLE);
									l1.setVisibility(View.VISIBLE);
									l2.setVisibility(View.VISIBLE);
									hintblk.setVisibility(View.INVISIBLE);
								}
								
							}catch (JSONException e) {
								e.printStackTrace();
							}


						}
					});

					
					final JSONArray jsonArr = finalObj.getJSONArray("chats");
					temp_cnt = jsonArr.length();

					arrTemp.clear();
					arrayTemphashMap.clear();
					for (int j = 0; j < jsonArr.length(); j++) { 
						JSONObject jObj = jsonArr.getJSONObject(j);
						ChatSetters cs = new ChatSetters();

						cs.setU_id(jObj.getString("u_id"));
						cs.setMsg(jObj.getString("message"));
						cs.setTime(jObj.getString("time"));

						

						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("message", jObj.getString("message"));
						hashMap.put("Uid", jObj.getString("u_id"));
						hashMap.put("time", jObj.getString("time"));

						arrayTemphashMap.add(hashMap);
						System.out.println("sizeOfArray:"+arrayTemphashMap.toString());
					}

					// older page goes in front of the messages already loaded
					Collections.reverse(arrTemp);
					Collections.reverse(arrayTemphashMap);    
					// The held rows are copied, then a new list is built with the page first. For
					// example, page [p1,p2] reversed to [p2,p1] with held [a,b] gives [p2,p1,a,b].
					final ArrayList<HashMap<String, Object>> temp = new ArrayList<HashMap<String,Object>>();
					temp.addAll(arrayValhashMap);
					arrayValhashMap = new ArrayList<HashMap<String,Object>>();
					arrayValhashMap.addAll(arrayTemphashMap);
					arrayValhashMap.addAll(temp);
					flag = true;

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			pd.dismiss();
			if (flag) {
				if(arrayValhashMap.size()>0){
					// sub grows by the page size, for example from "20" to "30" after a 10-row
					// page. Once it equals total, load-more stays hidden.
					sub = arrayValhashMap.size()+"";
					
					
					CustomChatAdapter adapter = new CustomChatAdapter(getApplicationContext(), R.layout.list_msg_right, arrayValhashMap);
					msgList.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					l1.setBackgroundColor(Color.WHITE);
					l2.setBackgroundColor(Color.WHITE);
					scrollFlag = true;
					vis_cnt = vis_cnt + temp_cnt;
								
					// Puts the row at index temp_cnt at the top. With 10 rows prepended,
					// setSelection(10) shows the row that was first before the load, so the view
					// does not jump.
					msgList.setSelection(temp_cnt);
					
				}
			}else{
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(),
							"Please check internet connection", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getApplicationContext(),
							"Error while getting account",
							Toast.LENGTH_SHORT).show();
				}
			}

		}

	}

}
