/*
 * Binds a list of comment records to rows of a list view, and lets the user edit, delete or report
 * a comment and open the commenter's profile. getView fills a cached ViewHolder from the
 * CommentsSetters at each position, draws the avatar in a circle with Picasso, and attaches click
 * handlers that open confirmation or edit dialogs. Those dialogs start one of three AsyncTasks
 * that post JSON to edit, spam and delete endpoints under Utils.MasterUrl1. Each task writes the
 * shared flag field on its worker thread and reads it in onPostExecute on the UI thread. The
 * report and delete tasks take the comment id and row from the id and pos fields, which the action
 * button sets just before its dialog opens, and edit and delete end by opening HomeFeedsPost again
 * with the post id given to the constructor.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.HomeFeedsPost;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.CommentsSetters;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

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
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCommentsAdapter extends BaseAdapter implements OnClickListener {


	/**
	 * Type passed to the constructor, sent as the "type" extra when deleteCmt opens the feed
	 * again.
	 */
	String delType;
	private Activity activity;
	/**
	 * Raw list of CommentsSetters held by reference, so the removal done by deleteCmt changes the
	 * caller's own list too.
	 */
	private ArrayList data;
	/**
	 * Static and reassigned by every constructor, so all instances share the inflater from the
	 * last activity that built one.
	 */
	private static LayoutInflater inflater = null;
	public Resources res;
	/**
	 * Scratch record reused by getView and by the edit dialog's handlers; each use reloads it from
	 * data before reading.
	 */
	CommentsSetters tempValues = null;
	int i = 0;
	Context con;
	/**
	 * id holds the comment id of the last action-button tap and is read by reportCmt and
	 * deleteCmt; delId is the post id from the constructor.
	 */
	String id = "", delId;
	boolean flag = false, check = false;
	/**
	 * Row index of the last action-button tap, used by the report and delete tasks to find the
	 * record to change or remove.
	 */
	int pos;

	SharedPreferences sharePref;

	/*************  HomeCommentsAdapter Constructor *****************/
	public HomeCommentsAdapter(Activity a, ArrayList d, Resources resLocal, String id, String type) {

		/********** Take passed values **********/
		activity = a;
		data = d;
		res = resLocal;
		delType = type;
		delId = id;


		// The "app" preferences supply "userId" for the requests and receive "alumid" before a
		// profile opens.
		sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
		/***********  Layout inflater to inflate the row xml layout ***********/
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/******** Size of the passed ArrayList, at least 1 ************/
	public int getCount() {

        // An empty list still yields one row, which getView returns without filling it; for
        // example 0 comments give 1 row and 3 comments give 3 rows.
        return data.size() <= 0 ? 1 : data.size();
    }

	/**
	 * Returns the boxed position, not the comment; handlers read the record from data directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's child views in its tag so a recycled row skips the findViewById lookups.
	 */
	public static class ViewHolder {

		public TextView cmts_time;
		public TextView cmts_msg, cmts_name;
		public ImageView cmts_image, editComments;
		public Button cmts_act;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		HomeCommentsAdapter.ViewHolder holder;

		if (convertView == null) {

			/****** Inflate news_cmts_page.xml file for each row ( Defined above in inflater field) ******/
			vi = inflater.inflate(R.layout.news_cmts_page, null);

			/****** View Holder Object to contain news_cmts_page.xml file elements ******/
			holder = new HomeCommentsAdapter.ViewHolder();
			holder.cmts_time = (TextView) vi.findViewById(R.id.cmt_time);
			holder.cmts_msg = (TextView) vi.findViewById(R.id.cmts);
			holder.cmts_image = (ImageView) vi.findViewById(R.id.cmt_img);
			holder.cmts_name = (TextView) vi.findViewById(R.id.cmt_name);
			holder.cmts_act = (Button) vi.findViewById(R.id.cmt_act);
			holder.editComments = (ImageView) vi.findViewById(R.id.editComment);

			/************  Store holder in the row view ************/
			vi.setTag(holder);

		} else

			holder = (HomeCommentsAdapter.ViewHolder) vi.getTag();

		// Skips the single placeholder row that getCount reports for an empty list, so data.get is
		// never called with no items.
		if (data.size() > 0) {

			tempValues = null;
			tempValues = (CommentsSetters) data.get(position);
			holder.cmts_time.setText(tempValues.getCmt_time());
			// Collapses every run of whitespace, newlines included, into one space, e.g. "hi\n\n
			// there" becomes "hi there".
			String temp = tempValues.getCmt_msg().replaceAll("\\s+", " ");
			holder.cmts_msg.setText(temp);
			holder.cmts_name.setText(tempValues.getCmt_name());

			// The literal "Empty" marks a comment with no picture, and the avatar view is removed
			// from the layout.
			if (tempValues.getCmt_image().equals("Empty"))
				holder.cmts_image.setVisibility(View.GONE);
			else {
				holder.cmts_image.setVisibility(View.VISIBLE);
				// Any exception while setting up the load is swallowed, leaving the row without an
				// avatar.
				try {
					Picasso.with(vi.getContext())
							.load(tempValues.getCmt_image())
							.transform(new CircleTransform()).into(holder.cmts_image);
				} catch (Exception e) {

				}
			}

			// The edit icon is shown for every comment first; the "report" branch below hides it
			// again.
			holder.editComments.setVisibility(View.VISIBLE);
			// The listener captures position and reads data.get(position) at click time, so it
			// uses whatever record sits there when tapped.
			holder.editComments.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(activity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_cmt);
					Button ok = (Button) dialog.findViewById(R.id.ok);
					Button cancel = (Button) dialog.findViewById(R.id.cancel);
					final EditText rply = (EditText) dialog.findViewById(R.id.cancelRequestText);
					tempValues = (CommentsSetters) data.get(position);
					rply.setText(tempValues.getCmt_msg().replaceAll("\\s+", " "));
					// Puts the cursor at the end of the prefilled text.
					rply.setSelection(rply.getText().length());
					ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							check = true;
							// Text that is empty after trimming is refused with an inline error
							// and the dialog stays open.
							if (TextUtils.isEmpty(rply.getText().toString().trim())) {
								rply.setError("This item should not be empty");
								check = false;
							} else {
								tempValues = (CommentsSetters) data.get(position);
								String s = rply.getText().toString();
								// Sends the untrimmed text with the comment's id; the dialog
								// closes before the request finishes.
								new commentTask().execute(s, tempValues.getCmt_id());
								dialog.dismiss();
							}
						}
					});
					cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});

			// The action string picks the button: "delete" shows a delete icon, "report" shows a
			// spam icon and hides editing, and any other value such as "na" hides the button.
			if (tempValues.getCmt_act().equals("delete")) {
				holder.cmts_act.setBackgroundResource(R.mipmap.delete1);

				holder.cmts_act.setVisibility(View.VISIBLE);
			} else if (tempValues.getCmt_act().equals("report")) {
				holder.cmts_act.setBackgroundResource(R.mipmap.spam);
				holder.cmts_act.setVisibility(View.VISIBLE);
				holder.editComments.setVisibility(View.INVISIBLE);
			} else {

				holder.cmts_act.setVisibility(View.GONE);
			}
			vi.setOnClickListener(new OnItemClickListener(position));
		// These listeners are attached only to a row that holds a comment.
		holder.cmts_act.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// pos and id are set before the dialog opens; a second tap before a task finishes
				// overwrites them for that task.
				pos = position;
				final CommentsSetters temp = (CommentsSetters) data.get(position);
				id = temp.getCmt_id();
				final Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog);
				dialog.setTitle("Confirmation");
				TextView t1 = (TextView) dialog.findViewById(R.id.cancelRequestText);
				// The prompt wording follows the same action string that later picks the task.
				if (temp.getCmt_act().equals("report")) {
					t1.setText("Are you sure want to Report the Comment as spam?");
				} else if (temp.getCmt_act().equals("delete")) {
					t1.setText("Are you sure want to Remove the Comment?");
				}
				Button ok = (Button) dialog.findViewById(R.id.ok);
				ok.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						if (temp.getCmt_act().equals("report")) {
							new reportCmt().execute();
						} else if (temp.getCmt_act().equals("delete")) {
							new deleteCmt().execute();
						}
						dialog.dismiss();
					}
				});
				Button cancel = (Button) dialog.findViewById(R.id.cancel);
				cancel.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		holder.cmts_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentsSetters temp = (CommentsSetters) data.get(position);
				SharedPreferences.Editor editor = sharePref.edit();
				// The commenter's id is both stored under "alumid" and passed as the "id" extra to
				// ProfilePage.
				editor.putString("alumid", temp.getCmt_user());
				editor.commit();
				Intent intent = new Intent(activity, ProfilePage.class);
				intent.putExtra("id", temp.getCmt_user());
				activity.startActivity(intent);
			}
		});
		// Tapping the name opens the same profile as tapping the avatar.
		holder.cmts_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentsSetters temp = (CommentsSetters) data.get(position);
				SharedPreferences.Editor editor = sharePref.edit();
				editor.putString("alumid", temp.getCmt_user());
				editor.commit();
				Intent intent = new Intent(activity, ProfilePage.class);
				intent.putExtra("id", temp.getCmt_user());
				activity.startActivity(intent);
			}
		});
		}
		// For the placeholder row this is the inflated layout with its default contents.
		return vi;
	}

	@Override
	public void onClick(View v) {
		Log.v("CustomAdapter", "=====Row button clicked=====");
	}

	/********* Called when Item click in ListView ************/
	private class OnItemClickListener implements OnClickListener {
		private int mPosition;

		OnItemClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {

		}
	}


	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		/**
		 * Opens the URL stream on the worker thread and decodes it; on any failure the bitmap
		 * stays null.
		 */
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				mIcon11 = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return mIcon11;
		}

		protected void onPostExecute(Bitmap result) {
			// A null result clears the image view.
			bmImage.setImageBitmap(result);
		}
	}

	/**
	 * Expects args[0] as the new comment text and args[1] as the comment id.
	 */
	class commentTask extends AsyncTask<String, String, String> {
		ProgressDialog pd;
		private String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(activity);
			pd.setMessage("Please wait...");
			// Not cancelable, so the user cannot dismiss it while the request runs.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... args) {
			flag = false;
			try {
				String userid = sharePref.getString("userId", "");
				String id = sharePref.getString("id", "");
				String type = sharePref.getString("types", "");
				String comment = args[0];
				String com_id = args[1];
				// The item type sent is always "post".
				String type1 = "post";
				JSONObject jsonparams = new JSONObject();
				jsonparams.put("item_type", type1);
				jsonparams.put("comment_id", com_id);
				jsonparams.put("user_id", userid);
				jsonparams.put("comment", comment);
				HttpParams httpParams = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(httpParams);
				String jsonString = jsonparams.toString();
				System.out.println("loginValid1234566:" + jsonString);
				System.out.println("loginValid12:logV");
				HttpPost httprequest = new HttpPost(Utils.MasterUrl1 + "editcomment.php");
				httprequest.setHeader("Content-type", "application/json");
				// Encodes the body as UTF-8; the report and delete tasks use the one-argument
				// constructor, which takes the library's default charset.
				StringEntity s1 = new StringEntity(jsonparams.toString(), HTTP.UTF_8);
				s1.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				httprequest.setEntity(s1);
				HttpResponse response1 = client.execute(httprequest);

				// The body must be a JSON object; a missing "status" key raises JSONException,
				// which is caught and leaves flag false.
				String strResponse1 = EntityUtils.toString(response1.getEntity());
				JSONObject jsonResponse;
				jsonResponse = new JSONObject(strResponse1);
				System.out.println("messageRegister123:" + jsonResponse.toString());
				System.out.println("jsonResponse:" + jsonResponse);
				// flag is a shared adapter field, also set by the report and delete tasks; each
				// task clears it first, so it is only true when this answer's status is "OK".
				if (jsonResponse.getString("status").equals("OK")) {
					flag = true;
				} else {
					flag = false;
				}

				Log.i("tag", strResponse1);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed whatever the result, so a failed edit returns silently to the list.
			pd.dismiss();
			if (flag) {
				Toast.makeText(activity, "Comment Updated Successfully", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(activity, HomeFeedsPost.class);
				intent.putExtra("type", "post");
				// The feed is opened again with the post id given to the constructor, as deleteCmt does.
				intent.putExtra("id", delId);
				intent.putExtra("sameintent", "0");
				// The feed is also restarted and this screen finished, so the caller sees the
				// edit either way.
				activity.setResult(Activity.RESULT_CANCELED, intent);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}

	/**
	 * Reports the comment named by the id field, using the user id from preferences.
	 */
	class reportCmt extends AsyncTask<Void, String, String> {
		private String url, userid = "";


		@Override
		protected String doInBackground(Void... params) {
			flag = false;
			try {
				// Replaces the calling thread's StrictMode policy with one that permits all
				// operations before the network call.
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				String userid_user = sharePref.getString("userId", "");
				JSONObject jsonparams = new JSONObject();
				jsonparams.put("comment_id", id);
				jsonparams.put("user_id", userid_user);

				HttpParams httpParams = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(httpParams);
				String jsonString = jsonparams.toString();
				System.out.println("loginValid1234566:" + jsonString);
				System.out.println("loginValid12:logV");

				HttpPost httprequest = new HttpPost(Utils.MasterUrl1 + "spammedcomment.php");
				httprequest.setHeader("Content-type", "application/json");
				StringEntity s1 = new StringEntity(jsonparams.toString());
				s1.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				httprequest.setEntity(s1);
				HttpResponse response1 = client.execute(httprequest);
				String strResponse1 = EntityUtils.toString(response1.getEntity());
				JSONObject jsonResponse;
				jsonResponse = new JSONObject(strResponse1);
				// Only a status of exactly "OK" sets flag; anything else leaves it false from the
				// start of the method.
				if (jsonResponse.getString("status").equals("OK")) {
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
			if (flag) {
				// Setting the action to "na" makes the refreshed row fall into the branch that
				// hides the action button.
				CommentsSetters temp1 = (CommentsSetters) data.get(pos);
				temp1.setCmt_act("na");
				notifyDataSetChanged();
				Toast.makeText(activity, "Comments Reported Successfully", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Deletes the comment named by the id field, then refreshes the feed on success.
	 */
	class deleteCmt extends AsyncTask<Void, String, String> {
		private String url, userid = "";


		@Override
		protected String doInBackground(Void... params) {
			flag = false;

			try {
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				String userid_user = sharePref.getString("userId", "");
				JSONObject jsonparams = new JSONObject();
				jsonparams.put("comment_id", id);
				jsonparams.put("user_id", userid_user);

				HttpParams httpParams = new BasicHttpParams();
				HttpClient client = new DefaultHttpClient(httpParams);
				String jsonString = jsonparams.toString();
				System.out.println("loginValid1234566:" + jsonString);
				System.out.println("loginValid12:logV");

				HttpPost httprequest = new HttpPost(Utils.MasterUrl1 + "deletecomment.php");
				httprequest.setHeader("Content-type", "application/json");
				StringEntity s1 = new StringEntity(jsonparams.toString());
				s1.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				httprequest.setEntity(s1);
				HttpResponse response1 = client.execute(httprequest);
				String strResponse1 = EntityUtils.toString(response1.getEntity());
				JSONObject jsonResponse;
				jsonResponse = new JSONObject(strResponse1);
				if (jsonResponse.getString("status").equals("OK")) {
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
			if (flag) {

				// getCount is 1 both for one comment and for none; then the feed is only reopened.
				// With three comments the feed is opened and the row at pos is also removed, e.g.
				// pos 1 leaves two rows.
				if (getCount() == 1) {
					Intent intent = new Intent(activity, HomeFeedsPost.class);
					intent.putExtra("id", delId);
					intent.putExtra("type", delType);
					intent.putExtra("sameintent", "0");
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent(activity, HomeFeedsPost.class);
					intent.putExtra("id", delId);
					intent.putExtra("type", delType);
					intent.putExtra("sameintent", "0");
					activity.startActivity(intent);
					// remove(Object) drops the first element equal to the record at pos, and
					// notifyDataSetChanged redraws the shorter list.
					data.remove(data.get(pos));
					notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Declares one no-argument callback, commentEdit.
	 */
	public interface CommentEdit {
		public void commentEdit();
	}


}
