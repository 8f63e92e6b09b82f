/*
 * Binds a list of CommentsSetters comments to rows of a comment list. Each row shows the
 * commenter's name, the time, the message and a circular avatar loaded through Picasso. A tap on
 * the avatar or name stores the commenter's id under "alumid" in the "app" preferences and opens
 * ProfilePage. Each row's action button opens a confirmation dialog whose text and outcome depend
 * on the comment's act value: "report" runs reportCmt, and "delete" passes the id and position to
 * the CommentEdit callback. The background tasks send JSON or query strings to server endpoints
 * and share the flag, id, pos and deletePos fields that the click handlers write.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.FeedsDetailsPage;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.CommentsSetters;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list adapter for a feed item's comments and also as a click listener.
 */
public class FeedsDetailsCommentAdapter extends BaseAdapter implements
		OnClickListener {

	/**
	 * Host activity for dialogs, toasts and profile intents, and the source of the shared
	 * preferences.
	 */
	private Activity activity;
	/**
	 * Raw list whose elements are all cast to CommentsSetters when read, so any other element type
	 * fails at the cast.
	 */
	private ArrayList data;
	/**
	 * Static, so each constructor call replaces it and every instance uses the inflater from the
	 * most recently built adapter.
	 */
	private static LayoutInflater inflater = null;
	public Resources res;
	CommentsSetters tempValues = null;
	int i = 0;
	Context con;
	String delId;
	/**
	 * Position of the last confirmed action-button tap; reportCmt's onPostExecute updates the
	 * comment at this index.
	 */
	int pos;
	/**
	 * Comment id from the last action-button tap; reportCmt and deleteCmt send it as comment_id.
	 */
	String id = "";
	/**
	 * Success result of the background tasks. It is written on the worker thread in doInBackground
	 * and read in onPostExecute.
	 */
	boolean flag = false;
	boolean check = false;
	/**
	 * Host callback that receives edit-menu and delete requests.
	 */
	CommentEdit editComment;
	String delType;
	SharedPreferences sharePref;
	/**
	 * Index that deleteCmt removes from data when the server reports success; it is set when the
	 * user confirms a delete.
	 */
	int deletePos;

	/**
	 * Hooks the host implements: editing a comment's text, deleting by id and position, and
	 * showing a row menu anchored on an ImageView.
	 */
	public interface CommentEdit {

		public void commentEdit(String id, String meg);

		public void commentDelete(String id, int pos);

		public void menuItem(int position, ImageView anchor);
	}

	/**
	 * Callback shape for item taps and for a row menu anchored on a RelativeLayout.
	 */
	public interface ClickItems {
		public void clickItem(String id);

		public void menuItem(int position, RelativeLayout anchor);
	}

	/************* CustomAdapter Constructor *****************/
	public FeedsDetailsCommentAdapter(Activity a, ArrayList d, Resources resLocal,
			String delId, String delType, CommentEdit editComment) {

		/********** Take passed values **********/
		activity = a;
		data = d;
		res = resLocal;
		this.delType = delType;
		this.delId = delId;
		this.editComment = editComment;
		// Private "app" preferences; this adapter reads userId from them and writes alumid before
		// opening a profile.
		sharePref = this.activity.getSharedPreferences("app",
				Context.MODE_PRIVATE);

		/*********** Layout inflater to call external xml layout () ***********/
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Caches a row's views in the row's tag so findViewById runs only when a row is first
	 * inflated, not on every rebind.
	 */
	public static class ViewHolder {
		TextView input_comment, post;
		RelativeLayout firstLayout, secondLayout, centerLayout;
		public TextView cmts_time;
		public ImageView cmts_image, editComments;
		public TextView cmts_msg;
		public TextView cmts_name;
		public TextView evnt_news_likes;
		public Button cmts_act;
		TextView comment, commentCountnew, event_tit, event_date,likeCountnew,
		alum_news_det, degreeYear;
		ImageView grey_comment, userImage,commentBlueImage, like_grey, commentImage;
		TextView newComment;
		int i = 0;
	}

	@Override
	public int getCount() {

		// The row count follows the list size, so an empty list yields no rows.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the comment, so code that needs the comment must
		// read data directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one row, reusing the holder of a recycled view. Listeners are attached again on every
	 * bind so they capture this row's position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		FeedsDetailsCommentAdapter.ViewHolder holder;

		// A null convertView means no recycled row is available, so the layout is inflated and the
		// holder is filled once; otherwise the holder comes from the view's tag.
		if (convertView == null) {

			/****** Inflate the comment row layout ******/
			vi = inflater.inflate(R.layout.feed_comments_details_adapter, null);

			/******
			 * View Holder Object to contain the row's elements
			 ******/

			holder = new ViewHolder();
			holder.cmts_time = (TextView) vi.findViewById(R.id.cmt_time);
			holder.cmts_msg = (TextView) vi.findViewById(R.id.cmts);
			holder.cmts_image = (ImageView) vi.findViewById(R.id.cmt_img);
			holder.cmts_name = (TextView) vi.findViewById(R.id.cmt_name);
			holder.cmts_act = (Button) vi.findViewById(R.id.cmt_act);
			holder.editComments = (ImageView) vi.findViewById(R.id.editComment);
			holder.firstLayout = (RelativeLayout) vi.findViewById(R.id.firstLayout);
			holder.secondLayout= (RelativeLayout) vi.findViewById(R.id.secondLayout);
			holder.comment=(TextView)vi.findViewById(R.id.comment);
			holder.userImage=(ImageView) vi.findViewById(R.id.imageView22);
			holder.event_tit=(TextView) vi.findViewById(R.id.event_tit);
			holder.event_date=(TextView)vi.findViewById(R.id.event_date);
			holder.alum_news_det=(TextView) vi.findViewById(R.id.alum_news_det);
			holder.likeCountnew=(TextView) vi.findViewById(R.id.likeCountnew);
			holder.commentCountnew=(TextView)vi.findViewById(R.id.commentCountnew);
			holder.degreeYear=(TextView) vi.findViewById(R.id.degreeYear);
			holder.evnt_news_likes = (TextView) vi.findViewById(R.id.evnt_news_likes);
			holder.like_grey = (ImageView) vi.findViewById(R.id.like_grey);
			holder.grey_comment = (ImageView) vi.findViewById(R.id.grey_comment);
			holder.newComment=(TextView)vi.findViewById(R.id.newComment);
			holder.commentBlueImage=(ImageView)vi.findViewById(R.id.commentBlueImage);
			holder.centerLayout=(RelativeLayout)vi.findViewById(R.id.centerLayout);
			holder.commentImage=(ImageView) vi.findViewById(R.id.commentImage);
			
			holder.commentImage.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					
				}
			});
			
			
			/************ Set holder with LayoutInflater ************/
			vi.setTag(holder);
		} else
			holder = (FeedsDetailsCommentAdapter.ViewHolder) vi.getTag();

		// With no comments, the row shows a prompt in the comment header and hides the second
		// layout.
		if (data.size() == 0) {
			
			holder.comment.setVisibility(View.VISIBLE);
			holder.secondLayout.setVisibility(View.GONE);
			holder.comment.setText("Be first to Comment");
			
		} else {
			/***** Get each Model object from Arraylist ********/
			tempValues = (CommentsSetters) data.get(position);
			
			// Only the first row shows the comment header view. The else branch is needed because
			// a recycled row keeps the visibility it had before.
			if(position==0)
				holder.comment.setVisibility(View.VISIBLE);
			
			else
				holder.comment.setVisibility(View.GONE);
			
			
			// Stores FeedsDetailsPage.user_idA as alumid and opens ProfilePage without an "id"
			// extra, unlike the avatar and name taps below.
			holder.userImage.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					SharedPreferences.Editor editor = sharePref.edit();
					editor.putString("alumid", FeedsDetailsPage.user_idA);
					editor.commit();
					Intent i = new Intent(activity, ProfilePage.class);
					activity.startActivity(i);
				}
			});
			
			
			// Final alias so the anonymous edit listener can capture the holder.
			final ViewHolder holder1 = holder;

			holder.commentBlueImage.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
				}
			});
			
			holder.commentCountnew.setOnClickListener(new OnClickListener()
			{
				
				public void onClick(View v) {
					
				}
			});

			holder.cmts_time.setText(tempValues.getCmt_time());
			// Collapses every run of whitespace, including line breaks, into one space, so "hi\n\n
			// there" displays as "hi there".
			holder.cmts_msg.setText(tempValues.getCmt_msg().replaceAll("\\s+"," "));
			holder.cmts_name.setText(tempValues.getCmt_name());

			// The literal "Empty" marks a comment with no avatar image.
			if (tempValues.getCmt_image().equals("Empty")) {

				// The else branch sets visibility back to VISIBLE, so a recycled row that was
				// hidden shows its image again.
				holder.cmts_image.setVisibility(View.GONE);

			} else {
				holder.cmts_image.setVisibility(View.VISIBLE);
				try
				{
			  // Picasso loads asynchronously and crops to a circle. Any exception thrown while the
			  // request is set up is swallowed, so a bad URL leaves the row without an image
			  // instead of failing the bind.
			  Picasso.with(vi.getContext())
				.load(tempValues.getCmt_image())
				.transform(new CircleTransform())
				.into(holder.cmts_image);

				}catch(Exception e){}
				
			}
			
			holder.editComments.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Hands the row position and the edit icon to the host, which uses the icon as
					// the menu's anchor.
					editComment.menuItem(position,holder1.editComments);

				}
			});

			// A fresh listener per bind holds this row's position.
			vi.setOnClickListener(new OnItemClickListener(position));
		}

		// Bound outside the else branch, so it is attached even when the list is empty. Its
		// handler reads data at this position.
		holder.cmts_act.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The position and id are saved in adapter fields before the dialog opens because
				// reportCmt reads them later. A tap on another row before the task finishes
				// overwrites them.
				pos = position;
				final CommentsSetters temp = (CommentsSetters) data.get(position);
				id = temp.getCmt_id();

				final Dialog LocationDialog = new Dialog(activity);
				LocationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				LocationDialog.setContentView(R.layout.dialog);
				LocationDialog.setTitle("Confirmation");
				TextView cancelRequestText = (TextView) LocationDialog
						.findViewById(R.id.cancelRequestText);

				// Only "report" and "delete" change the prompt; any other act value leaves the
				// layout's default text.
				if (temp.getCmt_act().equals("report")) {
					cancelRequestText
							.setText("Are you sure want to Report the Comment as spam?");
				} else if (temp.getCmt_act().equals("delete")) {
					cancelRequestText
							.setText("Are you sure want to Remove the Comment?");
				}

				Button ok = (Button) LocationDialog.findViewById(R.id.ok);
				ok.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// Reporting runs here. Deletion goes to the host through commentDelete,
						// and deletePos keeps the index that deleteCmt will remove.
						if (temp.getCmt_act().equals("report")) {
							new reportCmt().execute();
						} else if (temp.getCmt_act().equals("delete")) {

							deletePos = position;
							editComment.commentDelete(id, position);
							
						}

						// The dialog closes after OK whichever branch ran, including when neither
						// matched.
						LocationDialog.dismiss();
					}
				});
				Button cancel = (Button) LocationDialog.findViewById(R.id.cancel);
				cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						LocationDialog.dismiss();

					}
				});

				LocationDialog.show();
			}
		});
		
		// The avatar tap stores the commenter's id as alumid and also passes it as the "id" extra
		// to ProfilePage.
		holder.cmts_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				CommentsSetters temp = (CommentsSetters) data.get(position);
				
				SharedPreferences.Editor editor = sharePref.edit();
				editor.putString("alumid", temp.getCmt_user());
				editor.commit();
				
				Intent i = new Intent(activity, ProfilePage.class);
				i.putExtra("id", temp.getCmt_user());
				activity.startActivity(i);

			}
		});
		
		// Same profile navigation as the avatar tap, triggered from the commenter's name.
		holder.cmts_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				CommentsSetters temp = (CommentsSetters) data.get(position);
				
				SharedPreferences.Editor editor = sharePref.edit();
				editor.putString("alumid", temp.getCmt_user());
				editor.commit();
				
				Intent i = new Intent(activity, ProfilePage.class);
				i.putExtra("id", temp.getCmt_user());
				activity.startActivity(i);

			}
		});

		return vi;
	}

	@Override
	public void onClick(View v) {
		// Adapter-level click handler; it only writes a verbose log line.
		Log.v("CustomAdapter", "=====Row button clicked=====");

	}

	/**
	 * Row click listener created at each bind with that row's position.
	 */
	private class OnItemClickListener implements OnClickListener {
		private int mPosition;

		OnItemClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {

		}
	}
	
	
	/**
	 * Sends an edited comment: params[0] is the new text and params[1] the comment id. It posts
	 * JSON with item_type "post" to editcomment.php. A modal progress dialog is shown first and
	 * dismissed when the task finishes.
	 */
	class commentTask extends AsyncTask<String, String, String> {

		private String url;
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(activity);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				// The logged-in user's id comes from preferences; an empty string is sent if it is
				// absent.
				String userid = sharePref.getString("userId", "");
				String id=sharePref.getString("id","");
				String type=sharePref.getString("types","");

				final String comment = params[0];
				final String idp = params[1];

				JSONObject json = new JSONObject();
				json.put("item_type", "post");
				json.put("comment_id", idp);
				json.put("user_id", userid);
				json.put("comment", comment);

				BasicHttpParams basicHttpParams = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
				HttpPost httpPost = null;
				String message1 = json.toString();
				System.out.println("loginValid1234566:" + message1);
				System.out.println("loginValid12:logV");
				httpPost = new HttpPost(Utils.MasterUrl1
						+ "editcomment.php");
				httpPost.setHeader("Content-type", "application/json");
				// The body is encoded as UTF-8, so non-ASCII comment text is sent intact.
				StringEntity stringEntity = new StringEntity(
						json.toString(), HTTP.UTF_8);
				stringEntity.setContentEncoding(new BasicHeader(
						HTTP.CONTENT_TYPE, "application/json"));
				httpPost.setEntity(stringEntity);
				
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity messageEntity = response.getEntity();

				String messageRegister = EntityUtils.toString(messageEntity);
				JSONObject jsonResponse = new JSONObject(messageRegister);
				System.out.println("messageRegister123:"
						+ jsonResponse.toString());

				System.out.println("jsonResponse:" + jsonResponse);

				// Only an exact "OK" status sets success. Any other status clears flag, and an
				// exception leaves flag as it was.
				if (jsonResponse.getString("status").equals("OK")) {
					flag = true;
				} else {
					flag = false;
				}
				Log.i("tag", messageRegister);

			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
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

			// Dismissed before the flag check, so the dialog closes on failure too. On success the
			// toast shows and the list redraws.
			pd.dismiss();
			if (flag) {
				Toast.makeText(activity, "Comment Updated Successfully", Toast.LENGTH_SHORT)
						.show();
				notifyDataSetChanged();

			}
		}
	}

	/**
	 * Reports the comment whose id is stored in the id field by posting that id and the user id to
	 * spammedcomment.php.
	 */
	class reportCmt extends AsyncTask<Void, String, String> {

		private String url;
		private String userid = "";

		@Override
		protected String doInBackground(Void... params) {
			flag = false;
			try {
				// Relaxes StrictMode for the thread running doInBackground; the same block appears
				// in each of the other request tasks.
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);

				}

				String userid = sharePref.getString("userId", "");
				
				JSONObject json = new JSONObject();
				json.put("comment_id", id);
				json.put("user_id", userid);

				BasicHttpParams basicHttpParams = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
				HttpPost httpPost = null;
				String message1 = json.toString();
				System.out.println("loginValid1234566:" + message1);
				System.out.println("loginValid12:logV");
				httpPost = new HttpPost(Utils.MasterUrl1
						+ "spammedcomment.php");
				httpPost.setHeader("Content-type", "application/json");
				StringEntity stringEntity = new StringEntity(
						json.toString());
				stringEntity.setContentEncoding(new BasicHeader(
						HTTP.CONTENT_TYPE, "application/json"));
				httpPost.setEntity(stringEntity);
				
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity messageEntity = response.getEntity();

				String messageRegister = EntityUtils.toString(messageEntity);
				JSONObject jsonObject = new JSONObject(messageRegister);
				
				// Only sets flag on success; it is cleared when this task starts, so an earlier
				// true does not carry over.
				if (jsonObject.getString("status").equals("OK")) {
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
				// Marks the reported comment with act "na". On the next tap, the dialog keeps its
				// default prompt and OK only dismisses, because "na" matches neither branch.
				CommentsSetters temp1 = (CommentsSetters) data.get(pos);
				temp1.setCmt_act("na");
				notifyDataSetChanged();

				Toast.makeText(activity, "Comments Reported Successfully",
						Toast.LENGTH_SHORT).show();

			}

		}
	}

	/**
	 * Deletes the comment in the id field through deletecomment.php and, on an "OK" status, drops
	 * it from the list.
	 */
	class deleteCmt extends AsyncTask<Void, String, String> {

		private String url;
		private String userid = "";

		@Override
		protected String doInBackground(Void... params) {
			try {
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);

				}

				String userid = sharePref.getString("userId", "");
				
				JSONObject json = new JSONObject();
				json.put("comment_id", id);
				json.put("user_id", userid);

				BasicHttpParams basicHttpParams = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
				HttpPost httpPost = null;
				String message1 = json.toString();
				System.out.println("loginValid1234566:" + message1);
				System.out.println("loginValid12:logV");
				httpPost = new HttpPost(Utils.MasterUrl1
						+ "deletecomment.php");
				httpPost.setHeader("Content-type", "application/json");
				StringEntity stringEntity = new StringEntity(
						json.toString());
				stringEntity.setContentEncoding(new BasicHeader(
						HTTP.CONTENT_TYPE, "application/json"));
				httpPost.setEntity(stringEntity);
				
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity messageEntity = response.getEntity();

				String messageRegister = EntityUtils.toString(messageEntity);
				JSONObject jsonObject = new JSONObject(messageRegister);

				// Only an "OK" status sets flag; this task never clears it beforehand.
				if (jsonObject.getString("status").equals("OK")) {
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
				
				// Removal by index shifts later comments up by one, so deletePos must still point
				// at the same comment when this runs.
				data.remove(deletePos);
				notifyDataSetChanged();
				
			}

		}
	}

	/**
	 * Likes a post: params[0] is the item id. The request is a GET to likeitem.php with
	 * URL-encoded query parameters.
	 */
	class likeNews extends AsyncTask<String, String, String> {

		private String url;
		private String userid = "";

		@Override
		protected String doInBackground(String... params) {
			try {
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);

				}

				String userid = sharePref.getString("userId", "");

				final String id = params[0];

				// Each value is URL-encoded, so an id of "12 3" is sent as item_id=12+3.
				url = Utils.MasterUrl + "likeitem.php?item_id="
						+ URLEncoder.encode(id, "utf8") + "&item_type="
						+ URLEncoder.encode("post", "utf8") + "&user_id="
						+ URLEncoder.encode(userid, "utf8");

				System.out.println("urlValuesss:" + url);

				JSONObject jsonObject = JSONfunctions.getJSONfromURL(url);

				if (jsonObject.getString("status").equals("OK")) {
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

			// Both outcomes leave the list unchanged; flag only records whether the status was
			// "OK".
			if (flag) {

			} else {

			}

		}
	}

	/**
	 * Downloads one image from urls[0], decodes it into a Bitmap and shows it in the given view.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				// Any failure while opening or decoding is caught and logged, so the task returns
				// null.
				mIcon11 = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return mIcon11;
		}

		protected void onPostExecute(Bitmap result) {
			// Runs on the UI thread, so setting the bitmap is allowed here; a null result clears
			// the image.
			bmImage.setImageBitmap(result);
		}
	}
}
