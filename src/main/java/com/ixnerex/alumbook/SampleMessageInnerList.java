/*
 * Runs one chat conversation. On start, RefreshList fetches the latest page from
 * messagechatlist.php, each load-more tap runs getList against loadinbox.php for an older page,
 * msgTask posts the typed text, and block and unBlock post a block change and then refresh. Every
 * task reads the user id and the other person's id from the "app" preferences, does its network
 * work off the UI thread, and replaces the displayed rows only in onPostExecute. The adapter wraps
 * arrayValhashMap, so each load changes that list in place and then notifies. Paging depends on
 * three strings and a counter: totalCount from the server, sub as the loaded row count, total from
 * preferences, and inc as the last page requested.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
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

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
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

/**
 * The inner AsyncTask classes read and write this activity's fields directly, both from their
 * worker threads and from onPostExecute, so all chat, paging and block state lives here.
 */
public class SampleMessageInnerList extends Activity
{
	ListView msgList;
	EditText msgbox;
	TextView title, empty;
	ImageView back, profile;
	Button send,refresh;
	Bundle extrasBundle;
	String id, prof, name,type;
	SharedPreferences sharePref;
	ConnectionDetector connectionDetector;
	Resources res;
	/**
	 * Both names are bound to the same adapter in onCreate, and the tasks notify it through
	 * adpaternew.
	 */
	CustomChatAdapter adpaternew;
	CustomChatAdapter adapter;

	boolean flag = false;
	/**
	 * msgTask appends each sent message here and refill replaces the contents; the list view
	 * itself draws from arrayValhashMap.
	 */
	public ArrayList<ChatSetters> CustomListViewValuesArr = new ArrayList<ChatSetters>();
	public ArrayList<ChatSetters> arrTemp = new ArrayList<ChatSetters>();
	/**
	 * Read from preferences in onCreate. The block-state runnables compare blocked_by with it, and
	 * msgTask stamps each sent row with it.
	 */
	static String userId;
	/**
	 * Set on the UI thread by the send button or by the link return in onCreate, then read by
	 * msgTask on its worker thread and again in its onPostExecute.
	 */
	String msgTxt;
	/**
	 * The adapter's backing list, oldest row first. Each row is a map with the keys message, Uid
	 * and time, plus image for rows fetched from the server. Only onPostExecute methods change it,
	 * on the UI thread.
	 */
	ArrayList<HashMap<String, Object>> arrayValhashMap = new ArrayList<HashMap<String, Object>>();
	/**
	 * Scratch list for one fetched page. getList fills it and prepends it, and RefreshList clears
	 * it before building its page.
	 */
	ArrayList<HashMap<String, Object>> arrayTemphashMap = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> arrayTemphashMap1 = new ArrayList<HashMap<String, Object>>();
	
	
	/**
	 * Stays false until the first load that returns at least one row, so the load-more button
	 * stays hidden until then.
	 */
	boolean scrollFlag = false;
	boolean incFlag = false;

	
	LinearLayout composeLayout;
	RelativeLayout composeLayout2;
	Button loadmr, block,hintblk;
	
	
	static String count = "";
	/**
	 * Server's total_count as text, set only by RefreshList's runnable and compared with sub in
	 * onScroll.
	 */
	String totalCount = "";
	/**
	 * Starts at 20 and grows by temp_cnt after every non-empty load.
	 */
	int vis_cnt = 20;
	int temp_cnt = 0;
	/**
	 * inc is the last page_id that getList requested. RefreshList resets it to 0, so the next
	 * load-more asks for page 1.
	 */
	int inc = 0, tempPos = 0;
	/**
	 * Read from preferences in onCreate. block and unBlock copy it into sub, and getList treats
	 * total equal to sub as the signal to reset paging.
	 */
	String total = "";
	/**
	 * Row count after the last non-empty load, as text, for example "20".
	 */
	String sub = "";
	
	
	/**
	 * Filled from each load's results. blockStat picks the popup menu and the compose-bar state,
	 * and blockedBy is compared with userId.
	 */
	String blockStat = "", blockedBy = "", blockedUser = "";

	// The camera's picture, handed to MessageCameraMultipleImageSelection, and the link that
	// MessageLinkPost stores before it comes back here with checkImage1 "02".
	public static ArrayList<Bitmap> cameraBitmap = new ArrayList<Bitmap>();
	public static String link_title = "", link_desc = "", link_url = "", link_site = "", link_image = "", link_id = "";
	/**
	 * Request code that onActivityResult matches to recognise the camera's reply.
	 */
	static final int REQUEST_CAMERA = 0;
	ImageView camera, gallery, link, media;


	   
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws when the content
		// is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_inner_one);
		// The keyboard stays hidden on entry, so the message list is visible at first.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Extras may be absent; then id stays null, while name, prof and total are filled from
		// preferences below.
		extrasBundle = getIntent().getExtras();
		if (extrasBundle != null)
		{
			id = extrasBundle.getString("id");
			prof = extrasBundle.getString("url");
			name = extrasBundle.getString("name");
			total = extrasBundle.getString("total");
			System.out.println("toal:"+total);
		}

		// The private "app" preferences file holds the user id, the Msgalumid conversation key and
		// the other keys every task reads.
		sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
		// Values read from preferences replace name, url and total taken from the intent extras,
		// so the extras only take effect when the preference keys are absent.
		userId = sharePref.getString("userId", "");
		name = sharePref.getString("profName", "");
		prof = sharePref.getString("url", "");
		total = sharePref.getString("total", "");
		
		msgList = (ListView) findViewById(R.id.msg_in_list);
		back = (ImageView) findViewById(R.id.back);
		profile = (ImageView) findViewById(R.id.alum_img);
		msgbox = (EditText) findViewById(R.id.inputMsg);
		send = (Button) findViewById(R.id.btnSend);
		title = (TextView) findViewById(R.id.alum_name);
		refresh = (Button) findViewById(R.id.refresh);
		composeLayout = (LinearLayout) findViewById(R.id.llMsgCompose);
		composeLayout2 = (RelativeLayout) findViewById(R.id.llMsgCompose2);
		loadmr = (Button) findViewById(R.id.load_more);
		block = (Button) findViewById(R.id.block);
		hintblk = (Button) findViewById(R.id.hintBlock);
		camera = (ImageView) findViewById(R.id.camera);
		gallery = (ImageView) findViewById(R.id.gallery);
		link = (ImageView) findViewById(R.id.link);
		media = (ImageView) findViewById(R.id.media);
		// The shared media screens name the other person from this key.
		sharePref.edit().putString("msg_user_name", name).commit();

		title.setText(name);
		MyApplication.getInstance().trackScreenView("MessageInnerList");
		connectionDetector = new ConnectionDetector(getApplicationContext());

		// The adapter wraps arrayValhashMap itself rather than a copy, so the tasks update the
		// screen by changing that list and calling notifyDataSetChanged.
		adapter = adpaternew = new CustomChatAdapter(getApplicationContext(),
				R.layout.list_msg_right, arrayValhashMap);
		msgList.setAdapter(adapter);
		// With transcript mode always scrolling, the list follows new rows to the bottom, for
		// example after a message is sent.
		msgList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		msgList.setAdapter(adapter);
		// Picasso fetches the header picture in the background, crops it round with
		// CircleTransform, and then sets it into the profile view.
		Picasso.with(getApplicationContext()).load(prof)
				.transform(new CircleTransform()).into(profile);

		
		// AbsListView also calls onScroll on layout changes and when the listener is set, not only
		// on user drags, so the button state is checked again after each load.
		msgList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) 
			{
				System.out.println("loadMoreValues:"+sub + ", "
						+ total);
				// This runs on every scroll callback, so the button is hidden first and shown
				// again only when the condition below holds.
				loadmr.setVisibility(View.GONE);
				try 
				{
					// The load-more button shows only when the list is scrolled to its first row,
					// a load has finished (scrollFlag), and the row count in sub differs from the
					// server's total_count. Both values are compared as strings, so a count of
					// "20" from the server matches the "20" built from the list size.
					if ((msgList.getFirstVisiblePosition() == 0)
							&& (scrollFlag)
							&& (!totalCount.equals(sub)))
					{
						loadmr.setVisibility(View.VISIBLE);
					} 
					else if (totalCount.equals(sub))
					{
						loadmr.setVisibility(View.GONE);
					} 
					else if (!(totalCount.equals(sub))) 
					{
						loadmr.setVisibility(View.GONE);
					} 
					else 
					{
						loadmr.setVisibility(View.GONE);
					}

				} 
				catch (NullPointerException e) 
				{
					e.printStackTrace();
				}

			}

		});
		


		loadmr.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The new task copies the rows shown at this moment when it is constructed, and
				// later prepends the older page to that copy. The non-cancelable progress dialog
				// keeps further taps off the screen while the task runs.
				new getList().execute();
				
			}
		});

		
		back.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try
				{
					// With no "checkProfile" extra, getStringExtra returns null, and the catch
					// below just finishes the activity. A non-empty value reopens the Messages
					// screen with refresh "0" instead of only going back.
					if (!getIntent().getStringExtra("checkProfile").equals("")) {
						Intent intent = new Intent(SampleMessageInnerList.this,
								Messages.class);
						intent.putExtra("refresh", "0");
						startActivity(intent);
						finish();
					} 
					else 
					{
						finish();
					}
				} 
				catch (NullPointerException e) 
				{
					finish();
					e.printStackTrace();
				}
			}
		});
		
		

		send.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				msgTxt = msgbox.getText().toString();
				// Input made only of spaces is rejected. What gets sent is the untrimmed text kept
				// in msgTxt.
				if (TextUtils.isEmpty(msgbox.getText().toString().trim()))
				{
					msgbox.setError("This item should not be empty");
				}
				else
				{
					// msgTask reads msgTxt later on its worker thread, so the text captured above
					// is what it sends.
					new msgTask().execute();
				}
				
			}
		});
		
		refresh.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Reloads only the newest page and replaces the whole list, so older pages brought
				// in by load-more are dropped.
				new RefreshList().execute();
			}
		});

		block.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The menu is chosen from blockStat as set by the most recent load.
				showPopup(v);
			}
		});
		
		hintblk.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Tapping the hint unblocks directly. The load runnables enable the hint only when
				// blocked_by equals this user.
				new unBlock().execute();
			}
		});
		
		
		
		camera.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Without EXTRA_OUTPUT, the camera app returns only a small thumbnail bitmap in
				// the "data" extra, which onActivityResult reads.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			}
		});

		gallery.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The picker starts without extras and without waiting for a result.
				startActivity(new Intent(SampleMessageInnerList.this, MessageMultipleImageSelection.class));
			}
		});

		link.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(SampleMessageInnerList.this, MessageLinkPost.class));
			}
		});

		media.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(SampleMessageInnerList.this, MessageMediaTabs.class));
			}
		});

		// The first page loads as soon as the screen is built. This also sets the block state that
		// showPopup relies on.
		new RefreshList().execute();
		// Back from MessageLinkPost, the stored link is sent as a message.
		if ("02".equals(getIntent().getStringExtra("checkImage1")))
		{
			// This path skips the empty-text check that the send button applies.
			msgTxt = link_url;
			// AsyncTask.execute runs tasks one at a time on a shared serial executor (API 11 and
			// up), so this send starts only after the refresh above finishes its background work,
			// and the sent row lands after the reloaded page.
			new msgTask().execute();
		}
	}

	/**
	 * The camera's picture goes to MessageCameraMultipleImageSelection, where it gets a caption and
	 * is sent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK)
		{
			// Only one picture is kept: the list is cleared before the new thumbnail is added.
			cameraBitmap.clear();
			cameraBitmap.add((Bitmap) data.getExtras().get("data"));
			// The next screen gets the picture through the static cameraBitmap list, not through
			// an intent extra.
			startActivity(new Intent(SampleMessageInnerList.this, MessageCameraMultipleImageSelection.class));
		}
	}
	/**
	 * The menu offered depends on blockStat. Only the exact value "no" gets the report menu, and
	 * any other value, including the empty start value, gets the unreport menu.
	 */
	public void showPopup(View v) 
	{
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		
		if (blockStat.equals("no")) 
		{
			inflater.inflate(R.menu.message, popup.getMenu());
		} 
		else 
		{
			inflater.inflate(R.menu.unmessage, popup.getMenu());
		}

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() 
		{
			public boolean onMenuItemClick(MenuItem item)
			{
				// The item ids come from the two menu resources. report starts block and unreport
				// starts unBlock, and both reload the list on success.
				switch (item.getItemId()) 
				{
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
	 * The list view gets a new adapter built on arrayValhashMap. The ChatSetters passed in are
	 * copied into CustomListViewValuesArr, which this adapter does not read.
	 */
	public void refill(ArrayList<ChatSetters> t) 
	{

		CustomListViewValuesArr.clear();
		CustomListViewValuesArr.addAll(t);
		// Detaching the adapter before setting a new one makes the list rebuild every row.
		msgList.setAdapter(null);
		// The new adapter wraps the same arrayValhashMap, with list_msg_left as its layout
		// resource.
		CustomChatAdapter msgAdapter = new CustomChatAdapter(
				getApplicationContext(), R.layout.list_msg_left,
				arrayValhashMap);
		msgList.setAdapter(msgAdapter);
		msgAdapter.notifyDataSetChanged();

	}

	/**
	 * This loads the first page of the conversation together with the block state, and replaces
	 * any rows already in the list.
	 */
	class RefreshList extends AsyncTask<Void, String, String> 
	{
		/**
		 * Set only after a fully parsed OK response. onPostExecute reads it on the UI thread after
		 * doInBackground returns.
		 */
		boolean flag = false;
		/**
		 * Private to this task; the shared list is replaced from it only on the UI thread.
		 */
		private ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();

		ProgressDialog pd;
		private String userid = "";
		private String url;
		
		/**
		 * Runs on the UI thread before doInBackground. The non-cancelable dialog stays up until
		 * onPostExecute dismisses it, on failure as well as success.
		 */
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pd = new ProgressDialog(SampleMessageInnerList.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		protected String doInBackground(Void... arg0) 
		{
			try 
			{
				// StrictMode is opened up on this worker thread, so network calls made inside
				// JSONfunctions do not raise a policy violation.
				if (Build.VERSION.SDK_INT > 9)
				{
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				// This local shadows the static userId and is used only to build the request URL.
				String userId = sharePref.getString("userId", "");
				// Read again from preferences on every request; an absent key sends an empty
				// alumni_id.
				String alumniId = sharePref.getString("Msgalumid", "");
				System.out.println("msgAlumId:"+alumniId);
				// URLEncoder escapes both ids, so an id holding & or a space goes out as %26 or +.
				url = Utils.MasterUrl + "messagechatlist.php?user_id="
						+ URLEncoder.encode(userId, "utf8") + "&alumni_id="
						+ URLEncoder.encode(alumniId, "utf8");
				// If getJSONfromURL returns null, the getString call below throws
				// NullPointerException. The generic catch reports it, and flag stays false.
				final JSONObject jonObj = JSONfunctions.getJSONfromURL(url);
				System.out.println("jonObjURLVal:"+url);
				System.out.println("jonObj:"+jonObj);
				// If the response has no "status" or "results", getString throws JSONException.
				// The list is then left untouched, and flag stays as it was.
				if (jonObj.getString("status").equals("OK")) 
				{
					// results holds the block fields, total_count and the chats array.
					final JSONObject obj = jonObj.getJSONObject("results");

					// Reading the block fields and changing view visibility must happen on the UI
					// thread, so this work is posted there. The chat parsing below keeps running
					// in the background, and it can finish before this runnable runs.
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run()
						{
							try
							{
								blockStat = obj.getString("block");
								blockedBy = obj.getString("blocked_by");
								blockedUser = obj.getString("blocked_user");
								// total_count is kept as a string and compared with sub to decide
								// whether more pages exist.
								totalCount = obj.getString("total_count");
								// userId here is the static field read from preferences in
								// onCreate, not the local inside doInBackground, because the
								// runnable only sees fields. The block state decides the screen:
								// blocked by me shows a tappable unblock hint; blocked by the
								// other side hides the compose bar and the block button and
								// disables the hint; "no" shows everything. Any other value leaves
								// the views as they were.
								if (blockStat.equals("yes") && blockedBy.equals(userId)) 
								{
									composeLayout.setVisibility(View.INVISIBLE);
									composeLayout2.setVisibility(View.INVISIBLE);
									hintblk.setVisibility(View.VISIBLE);
									hintblk.setText("Click here to Unblock the user");
									hintblk.setEnabled(true);
								} 
								else if (blockStat.equals("yes") && !(blockedBy.equals(userId))) 
								{
									composeLayout.setVisibility(View.INVISIBLE);
									composeLayout2.setVisibility(View.INVISIBLE);
									block.setVisibility(View.INVISIBLE);
									hintblk.setVisibility(View.VISIBLE);
									hintblk.setText("You can't message this Alumni");
									hintblk.setEnabled(false);
								}

								if (blockStat.equals("no"))
								{
									
									block.setVisibility(View.VISIBLE);
									composeLayout.setVisibility(View.VISIBLE);
									composeLayout2.setVisibility(View.VISIBLE);
									hintblk.setVisibility(View.INVISIBLE);
								}


							} 
							catch (JSONException e1)
							{
								// A missing key stops the runnable at that point, and the fields
								// read before it keep their new values.
								e1.printStackTrace();
							}
						}

					});
					// If chats is missing, JSONException ends the parse here after the runnable
					// has been posted, so the block views and totalCount can change while the list
					// and flag do not.
					JSONArray titles = obj.getJSONArray("chats");
					// temp_cnt records how many rows this response added. onPostExecute uses it to
					// scroll and to grow vis_cnt.
					temp_cnt = titles.length();
					arrTemp.clear();
					rows.clear();
					arrayTemphashMap.clear();
					// A chat without any one of u_id, message, time or image throws, and the whole
					// page is dropped.
					for (int i = 0; i < titles.length(); i++) 
					{
						JSONObject title = titles.getJSONObject(i);
						ChatSetters layerSetter = new ChatSetters();
						layerSetter.setU_id(title.getString("u_id"));
						layerSetter.setMsg(title.getString("message"));
						layerSetter.setTime(title.getString("time"));;
						// These four keys are what CustomChatAdapter gets for each row.
						HashMap<String, Object> hm = new HashMap<String, Object>();
						hm.put("message", title.getString("message"));
						hm.put("Uid", title.getString("u_id"));
						hm.put("time", title.getString("time"));
						hm.put("image", title.getString("image"));
						rows.add(hm);
						
						
						
					}
					// The server lists chats newest first, so the list is reversed to put the
					// oldest message at the top and the newest at the bottom, next to the compose
					// box. arrTemp is never filled here, so reversing it changes nothing.
					Collections.reverse(arrTemp);
					Collections.reverse(rows);
					// Whatever arrayTemphashMap holds is spliced in front of the fresh page. It
					// was cleared above, so after a refresh the list holds only this page, in
					// oldest-to-newest order.
					ArrayList<HashMap<String, Object>> tempListHash = new ArrayList<HashMap<String, Object>>();
					tempListHash.addAll(rows);
					rows.clear();
					
					rows.addAll(arrayTemphashMap);
					rows.addAll(tempListHash);
					// flag belongs to this task, so onPostExecute takes the success path only
					// when this request succeeded.
					flag = true;

				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			} 
			catch (Exception ex) 
			{
				// Errors other than JSONException, such as I/O failures, are also reported through
				// MyApplication's exception tracking. Both catch paths leave flag false, so
				// onPostExecute shows a toast.
				MyApplication.getInstance().trackException(ex);
				ex.printStackTrace();
			}

			return null;
		}

		;

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			// The dialog is dismissed first, whatever the outcome.
			pd.dismiss();

			if (flag) 
			{
				// The list is cleared and refilled in place because the adapter holds a reference
				// to this very object; assigning a new list would leave the adapter on the old
				// one.
				arrayValhashMap.clear();
				arrayValhashMap.addAll(rows);
				adpaternew.notifyDataSetChanged();
				// After a refresh, the next load-more increments inc to 1 and asks loadinbox.php
				// for page_id 1.
				inc = 0;
				// An empty conversation leaves sub and scrollFlag as they were, so load-more stays
				// hidden for a chat with no messages.
				if (arrayValhashMap.size() > 0) 
				{
					// sub holds the number of rows now loaded, as a string, for the load-more
					// checks.
					sub = "" + (arrayValhashMap.size());
					System.out.println("arraySize:"+arrayValhashMap.toString());
					adpaternew.notifyDataSetChanged();
					composeLayout.setBackgroundColor(Color.WHITE);
					composeLayout2.setBackgroundColor(Color.WHITE);
					scrollFlag = true;
					// For example, a first page of 20 rows moves vis_cnt from 20 to 40.
					vis_cnt = vis_cnt + temp_cnt;
					msgList.setSelection(temp_cnt);

				}

			} 
			else 
			{

				// Connectivity is checked only after a failure, to choose which toast to show.
				if (!connectionDetector.isConnectingToInternet()) 
				{
					Toast.makeText(getApplicationContext(),
							"Please check internet connection",
							Toast.LENGTH_SHORT).show();
				} 
				else 
				{
					Toast.makeText(getApplicationContext(),
							"Error while getting account", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}	
	
	
	
	/**
	 * This posts the unblock request as JSON. On an OK status it sets sub to total, so the next
	 * load-more starts over from page one, and then reloads the list.
	 */
	class unBlock extends AsyncTask<Void, String, String>
	{
		boolean flag = false;

		ProgressDialog pd;
		private String url;
		
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pd = new ProgressDialog(SampleMessageInnerList.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		protected String doInBackground(Void... arg0) 
		{
			try
			{
				// Like every task, the ids are read from preferences at send time.
				String userId = sharePref.getString("userId", "");
				String alumniId = sharePref.getString("Msgalumid", "");
				
				// The body is a JSON object with from_id set to this user and block_id set to the
				// other person, the same shape the block task sends.
				JSONObject jsonObjSend = new JSONObject();
				jsonObjSend.put("from_id", userId);
				jsonObjSend.put("block_id", alumniId);

				HttpParams httpParameters = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(httpParameters);
				String jsonString = jsonObjSend.toString();
				System.out.println("loginValid1234566:" + jsonString);

				System.out.println("loginValid12:logV");
				// The POST endpoints are built on MasterUrl1, while the list loads go through
				// MasterUrl.
				HttpPost httpPost = new HttpPost(Utils.MasterUrl1 +"unblockmessage.php");
				httpPost.setHeader("Content-type", "application/json");

				StringEntity se = new StringEntity(jsonObjSend.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));

				httpPost.setEntity(se);
				// execute blocks this worker thread until the reply arrives. An IOException ends
				// up in the generic catch and leaves flag false.
				HttpResponse response = client.execute(httpPost);
				String responseText = EntityUtils.toString(response
						.getEntity());
				JSONObject jsonResponse = new JSONObject(responseText);
				// A reply without status throws JSONException, which is caught below and leaves
				// flag false.
				String status = jsonResponse.getString("status");

				if (status.equals("OK"))
				{
					flag = true;

				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (Exception ex)
			{
				MyApplication.getInstance().trackException(ex);
				ex.printStackTrace();
			}

			return null;
		}

		;

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			pd.dismiss();

			if (flag)
			{
				// Matching sub to total makes getList reset its page counter and clear the list on
				// its next run.
				sub = total;
				// The refresh fetches page one and the new block state. A blockStat of "no" makes
				// the compose bar and the block button visible again.
				new RefreshList().execute();
			} 
			else 
			{
				if (!connectionDetector.isConnectingToInternet())
				{
					Toast.makeText(getApplicationContext(),
							"Please check internet connection",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(getApplicationContext(),
							"Unable to send message", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	
	
	/**
	 * This posts the block request as JSON. On success it reloads the first page, so the block
	 * state and the compose bar match the server.
	 */
	class block extends AsyncTask<Void, String, String>
	{
		boolean flag = false;

		ProgressDialog pd;
		private String url;
		
		protected void onPreExecute()
		{
			super.onPreExecute();
			pd = new ProgressDialog(SampleMessageInnerList.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		protected String doInBackground(Void... arg0)
		{
			try
			{
				// The same request body as unBlock, aimed at blockmessage.php.
				String userId = sharePref.getString("userId", "");
				String alumniId = sharePref.getString("Msgalumid", "");
				JSONObject jsonObjSend = new JSONObject();
				jsonObjSend.put("from_id", userId);
				jsonObjSend.put("block_id", alumniId);

				HttpParams httpParameters = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(httpParameters);
				String jsonString = jsonObjSend.toString();
				System.out.println("loginValid1234566:" + jsonString);

				System.out.println("loginValid12:logV");
				HttpPost httpPost = new HttpPost(Utils.MasterUrl1 +"blockmessage.php");
				httpPost.setHeader("Content-type", "application/json");

				StringEntity se = new StringEntity(jsonObjSend.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));

				httpPost.setEntity(se);
				HttpResponse response = client.execute(httpPost);
				String responseText = EntityUtils.toString(response
						.getEntity());
				JSONObject jsonResponse = new JSONObject(responseText);
				String status = jsonResponse.getString("status");

				if (status.equals("OK"))
				{
					flag = true;

				}

			}
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			catch (Exception ex) 
			{
				MyApplication.getInstance().trackException(ex);
				ex.printStackTrace();
			}

			return null;
		}

		;

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			pd.dismiss();

			if (flag) 
			{
				// This is the same paging reset as after unblocking: the next load-more starts at
				// page 1 with an empty list.
				sub = total;
				// The reload picks up the block state the server now reports. When blocked_by
				// equals this user, the compose bar is hidden and the unblock hint is shown.
				new RefreshList().execute();
			} 
			else 
			{
				if (!connectionDetector.isConnectingToInternet()) 
				{
					Toast.makeText(getApplicationContext(),
							"Please check internet connection",
							Toast.LENGTH_SHORT).show();
				} 
				else 
				{
					Toast.makeText(getApplicationContext(),
							"Unable to send message", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}
	
	
			
	
	@Override
	public void onBackPressed() 
	{

		try 
		{

			// Back follows the same rule as the back icon. super.onBackPressed still runs after
			// finish, which is harmless on an activity that is already finishing.
			if (!getIntent().getStringExtra("checkProfile").equals("")) 
			{
				Intent intent = new Intent(SampleMessageInnerList.this,
						Messages.class);
				intent.putExtra("refresh", "0");
				startActivity(intent);
				finish();
			} else
			{
				finish();
			}
		}
		catch (NullPointerException e)
		{
			// A missing "checkProfile" extra makes getStringExtra return null, and back then only
			// finishes the screen.
			finish();
			e.printStackTrace();
		}

		super.onBackPressed();
	}
	/**
	 * This sends the text held in msgTxt. On an OK status the message is added at the bottom with
	 * the time "Now" and is not fetched again from the server.
	 */
	class msgTask extends AsyncTask<Void, String, String>
	{
		/**
		 * Starts false and is set to true only after an OK reply that has a results object.
		 */
		boolean flag = false;

		ProgressDialog pd;
		private String url;

		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(SampleMessageInnerList.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		protected String doInBackground(Void... arg0)
		{
			try
			{
				String userId = sharePref.getString("userId", "");
				String alumniId = sharePref.getString("Msgalumid", "");
				JSONObject jsonObjSend = new JSONObject();
				jsonObjSend.put("user_id", userId);
				jsonObjSend.put("alumni_id", alumniId);
				// The text goes out as typed, including any leading or trailing spaces.
				jsonObjSend.put("message", msgTxt);

				HttpParams httpParameters = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(httpParameters);
				String jsonString = jsonObjSend.toString();
				System.out.println("loginValid1234566:" + jsonString);

				System.out.println("loginValid12:logV");
				HttpPost httpPost = new HttpPost(Utils.MasterUrl1 +"sendmessage.php");
				httpPost.setHeader("Content-type", "application/json");

				// The charset is given as UTF-8, so non-Latin text is encoded as UTF-8 in the
				// body.
				StringEntity se = new StringEntity(jsonObjSend.toString(), HTTP.UTF_8);
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));

				httpPost.setEntity(se);
				HttpResponse response = client.execute(httpPost);
				String responseText = EntityUtils.toString(response
						.getEntity());
				JSONObject jsonResponse = new JSONObject(responseText);
				System.out.println("messageRegister123:" + jsonResponse.toString());
				System.out.println("jsonResponse:" + jsonResponse);
				String status = jsonResponse.getString("status");

				if (status.equals("OK")) 
				{
					// getJSONObject throws when "results" is missing, so a reply with OK status
					// but no results counts as a failure.
					jsonResponse.getJSONObject("results");
					flag = true;

				} 
				else
				{
					// Only this task sets flag back to false, and only when the server answers
					// with a status other than OK.
					flag = false;
				}
				// This Log is android.util.Log, imported above, which takes precedence over the
				// package's own Log class.
				Log.i("tag", responseText);

			} 
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}

			return null;
		}



		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			pd.dismiss();

			if (flag)
			{
				// The box is cleared only on success, so text that failed to send stays in the box
				// for another try.
				msgbox.setText("");
				// This timestamp is discarded; the row shows "Now" instead.
				System.currentTimeMillis();
				ChatSetters layerSetter = new ChatSetters();
				// This is the static userId read in onCreate.
				layerSetter.setU_id(userId);
				layerSetter.setMsg(msgTxt);
				layerSetter.setTime("Now");
				HashMap<String, Object> hm = new HashMap<String, Object>();
				hm.put("message", msgTxt);
				hm.put("Uid", userId);
				hm.put("time", "Now");
				// The row is appended at the end, the newest position, and transcript mode scrolls
				// to it. It has no image key, unlike fetched rows.
				arrayValhashMap.add(hm);

				// The list is notified after both collections are updated, so the new row appears
				// in one redraw.
				CustomListViewValuesArr.add(layerSetter);
				adpaternew.notifyDataSetChanged();

			} 
			else 
			{
				if (!connectionDetector.isConnectingToInternet()) 
				{
					Toast.makeText(getApplicationContext(),
							"Please check internet connection",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(getApplicationContext(),
							"Unable to send message", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	/**
	 * This loads the next older page on each load-more tap and puts it in front of the rows
	 * already shown. The block state is refreshed from the same response.
	 */
	class getList extends AsyncTask<Void, String, String> 
	{
		/**
		 * Set only when the page is fully parsed; onPostExecute then replaces the shown rows with
		 * rows.
		 */
		boolean flag = false;
		/**
		 * The copy is taken on the UI thread when the task is created, so rows added after that,
		 * such as a message sent meanwhile, are not in it.
		 */
		private ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>(arrayValhashMap);

		ProgressDialog pd;
		private String userid = "";
		private String url;
		
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pd = new ProgressDialog(SampleMessageInnerList.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		protected String doInBackground(Void... arg0) 
		{
			try 
			{
				if (Build.VERSION.SDK_INT > 9) 
				{
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				// The page counter restarts at 1 when sub has been set to total. The block and
				// unblock tasks set it that way, so the next load-more starts over from the first
				// page with an empty list.
				if (total.equals(sub)) 
				{

					inc = 0;
					CustomListViewValuesArr.clear();
					rows.clear();
				}
				// page_id is 1-based: the first call after a reset asks for page 1, and each later
				// call asks for the next page.
				inc = inc + 1;

				String userId = sharePref.getString("userId", "");
				String alumniId = sharePref.getString("Msgalumid", "");
				// incFlag is set here but is not read anywhere in this class.
				incFlag = true;
				// For example, with inc at 3 the query ends with &page_id=3.
				url = Utils.MasterUrl + "loadinbox.php?user_id="
						+ URLEncoder.encode(userId, "utf8") + "&alumni_id="
						+ URLEncoder.encode(alumniId, "utf8") + "&page_id="
						+ URLEncoder.encode("" + inc, "utf8");
				System.out.println("urlvalues:"+url);
				final JSONObject jonObj = JSONfunctions.getJSONfromURL(url);

				// inc was already advanced above, so after a reply that is not OK, the next tap
				// requests the following page number.
				if (jonObj.getString("status").equals("OK")) 
				{
					final JSONObject obj = jonObj.getJSONObject("results");
					// The block handling is the same as in RefreshList, except totalCount is not
					// updated, so the load-more check keeps the count from the last refresh.
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run()
						{

							try 
							{

								blockStat = obj.getString("block");
								blockedBy = obj.getString("blocked_by");
								blockedUser = obj.getString("blocked_user");
								if (blockStat.equals("yes")
										&& blockedBy.equals(userId)) 
								{
									composeLayout.setVisibility(View.INVISIBLE);
									composeLayout2.setVisibility(View.INVISIBLE);
									hintblk.setVisibility(View.VISIBLE);
									hintblk.setText("Click here to Unblock the user");
									hintblk.setEnabled(true);
								} 
								else if (blockStat.equals("yes")
										&& !(blockedBy.equals(userId)))
								{
									composeLayout.setVisibility(View.INVISIBLE);
									composeLayout2.setVisibility(View.INVISIBLE);
									block.setVisibility(View.INVISIBLE);
									hintblk.setVisibility(View.VISIBLE);
									hintblk.setText("You can't message this Alumni");
									hintblk.setEnabled(false);
								}

								if (blockStat.equals("no"))
								{
									
									block.setVisibility(View.VISIBLE);
									composeLayout.setVisibility(View.VISIBLE);
									composeLayout2.setVisibility(View.VISIBLE);
									hintblk.setVisibility(View.INVISIBLE);
								}


							} 
							catch (JSONException e1)
							{
								e1.printStackTrace();
							}
						}

					});
					JSONArray titles = obj.getJSONArray("chats");
					// onPostExecute uses this page size to restore the scroll position and to grow
					// vis_cnt.
					temp_cnt = titles.length();
					arrTemp.clear();
					
					// arrayTemphashMap is shared with RefreshList, which clears it on its next
					// run.
					arrayTemphashMap.clear();
					for (int i = 0; i < titles.length(); i++)
					{
						JSONObject title = titles.getJSONObject(i);
						ChatSetters layerSetter = new ChatSetters();
						layerSetter.setU_id(title.getString("u_id"));
						layerSetter.setMsg(title.getString("message"));
						layerSetter.setTime(title.getString("time"));;
						HashMap<String, Object> hm = new HashMap<String, Object>();
						hm.put("message", title.getString("message"));
						hm.put("Uid", title.getString("u_id"));
						hm.put("time", title.getString("time"));
						hm.put("image", title.getString("image"));
						arrayTemphashMap.add(hm);
						System.out.println("sizeOfArray:"+arrayTemphashMap.toString());
					}
					// This reverses each older page into oldest-to-newest order before it is put
					// in front of the messages already shown. For example, if 20 messages are
					// loaded and a page of 10 arrives, the list becomes those 10 followed by the
					// original 20, and sub becomes "30".
					Collections.reverse(arrTemp);
					Collections.reverse(arrayTemphashMap);
					// older page goes in front of the messages already loaded
					ArrayList<HashMap<String, Object>> tempListhash = new ArrayList<HashMap<String, Object>>();
					tempListhash.addAll(rows);
					rows.clear();
					rows.addAll(arrayTemphashMap);
					rows.addAll(tempListhash);
					flag = true;

				}
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			} 
			catch (Exception ex) 
			{
				MyApplication.getInstance().trackException(ex);
				ex.printStackTrace();
			}

			return null;
		}

		;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();

			if (flag) 
			{
				// The list is replaced in place, as in RefreshList, because the adapter holds this
				// object.
				arrayValhashMap.clear();
				arrayValhashMap.addAll(rows);
				adpaternew.notifyDataSetChanged();
				if (arrayValhashMap.size() > 0)
				{
					// sub now counts every row shown, older pages included, for the next
					// comparison with totalCount in onScroll.
					sub = "" + (arrayValhashMap.size());
					adpaternew.notifyDataSetChanged();
					composeLayout.setBackgroundColor(Color.WHITE);
					composeLayout2.setBackgroundColor(Color.WHITE);
					scrollFlag = true;
					vis_cnt = vis_cnt + temp_cnt;
					// Selecting position temp_cnt keeps the message the user was reading in view
					// after older rows are added above it. Without this, the list would jump to
					// the top.
					msgList.setSelection(temp_cnt);

				}

			} 
			else 
			{

				// Failure leaves inc advanced and the shown rows unchanged; only a toast reports
				// it.
				if (!connectionDetector.isConnectingToInternet()) 
				{
					Toast.makeText(getApplicationContext(),
							"Please check internet connection",
							Toast.LENGTH_SHORT).show();
				} else 
				{

					Toast.makeText(getApplicationContext(),
							"Error while getting account", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}	
}
