/*
 * Supplies the rows of a comment list backed by a list of CommentsSetters and two string lists,
 * one of like counts and one of like states, all read by the same position. getView binds each row
 * through a cached ViewHolder. Liking, deleting, the edit menu and row taps go back to the hosting
 * screen through the CommentEdit callback, while reporting a comment runs a background POST here.
 * Profile and reply taps write an id into the "app" shared preferences before starting the next
 * activity. The background tasks share the fields id, pos, deletePos, msg and flag, so the action
 * button must set id and pos before reportCmt runs.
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
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.CommentZoomingImage;
import com.ixnerex.alumbook.Emojione;
import com.ixnerex.alumbook.FeedsDetailsPage;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.RepliesActivity;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.CommentsSetters;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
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

//Adapter for the feed details page (its individual comment adapter)
public class FeeddetailsLikeAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Raw list whose elements getView casts to CommentsSetters; likeStatus and likeCountList are
	 * indexed by the same positions, so they need at least as many entries.
	 */
	private ArrayList data;
	/**
	 * Static, so each constructor call replaces it and every adapter instance inflates through the
	 * inflater of the most recently passed activity.
	 */
	private static LayoutInflater inflater = null;
	public Resources res;
	/**
	 * Scratch reference overwritten by getView and by several click handlers, so it points at
	 * whichever row was last bound or clicked; handlers re-read data.get(position) instead of
	 * relying on it.
	 */
	CommentsSetters tempValues = null;
	int i = 0;
	/**
	 * Comment id of the row whose action button was tapped last; deleteCmt and reportCmt read it
	 * on their worker threads.
	 */
	String id = "";
	/**
	 * Shared by every task below. Only commentTask and reportCmt set it back to false, so a true
	 * left by one of the other tasks carries over to the next.
	 */
	boolean flag = false;
	Context con;
	/**
	 * msg carries the server's message from reportCmt to the toast shown in onPostExecute.
	 */
	String delType = "", delId = "", msg = "";
	/**
	 * The "app" preferences: the source of "userId" for every request and the place where "alumid"
	 * and "commentId" are written for the next screen.
	 */
	SharedPreferences sharePref;
	boolean check = false;
	/**
	 * Per-position like state, where "1" means the current user has liked that comment; the
	 * constructor replaces this empty list with the caller's.
	 */
	ArrayList<String> likeStatus = new ArrayList<String>();
	CommentEdit editComment;
	/**
	 * deletePos is the row deleteCmt removes on success; pos is the row reportCmt marks as
	 * reported.
	 */
	int deletePos, pos;
	/**
	 * Like counts held as strings per position; an entry of exactly "0" hides the like-count strip
	 * for that row.
	 */
	ArrayList<String> likeCountList;

	// Interface for accessing the methods for Comment Edit, like dialog view,
	// menu item support
	public interface CommentEdit {
		public void commentEdit(String cmt, String cmtId);

		/**
		 * Called from a row's like text with the row position and comment id; the adapter sends no
		 * like request and does not change likeStatus itself.
		 */
		public void likecount(int position, String id);

		/**
		 * Called only after the user confirms removal in the action dialog of a row whose action
		 * is "delete".
		 */
		public void commentDelete(String id, int position);

		/**
		 * Called when a row's second layout is tapped, passing that row's layout view.
		 */
		public void dialogshow(int position,RelativeLayout clearText);
		
		/**
		 * Called from a row's edit icon, passing the icon view together with the row position.
		 */
		public void menuItem(int position, ImageView menuItem);
	}

	/**
	 * Keeps the caller's list references rather than copies, so changes the host makes to them
	 * appear on the next bind after notifyDataSetChanged.
	 */
	public FeeddetailsLikeAdapter(Activity activitys, ArrayList d, Resources resLocal, String delIds, String delTypes, ArrayList<String> likeStatus, ArrayList<String> likeCountList,
			FeeddetailsLikeAdapter.CommentEdit editComment) {
		activity = activitys;
		data = d;
		res = resLocal;
		delType = delTypes;
		delId = delIds;
		this.editComment = editComment;
		this.likeCountList = likeCountList;
		this.likeStatus = likeStatus;
		sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		// The item count comes from data alone, so the positions handed to getView also index
		// likeStatus and likeCountList.
		return data.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the CommentsSetters, so callers must look the
	 * comment up in data themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Opens the URL and decodes the stream into a Bitmap on a worker thread; on any exception the
	 * result is null, and the null is then set on the ImageView, leaving it with no bitmap.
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
				InputStream in = new java.net.URL(urldisplay).openStream();
				mIcon11 = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return mIcon11;
		}

		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}
	}

	/**
	 * Caches the view lookups of one inflated row so recycled rows skip findViewById; it is stored
	 * as the row view's tag.
	 */
	public static class ViewHolder {

		public TextView evnt_news_likes;
		TextView input_comment, post, alum_news_det, commentCountnew, likeCountnew, degreeYear, repliesTextCount, newComment, likeText, likeCount, repliesCount;
		public TextView cmts_msg, cmts_time, cmts_name;
		public Button cmts_act;
		public ImageView cmts_image, editComments;
		ImageView userImage, like_grey, grey_comment, commentBlueImage, likeYellow, commentImage;
		RelativeLayout firstLayout, secondLayout, centerLayout, rela;
		TextView comment, event_tit, event_date;
		View v2;
		int i = 0;

	}

	// Binds a comment row: text, images, like and reply state and click actions
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		final ViewHolder holder;

		// Inflation runs only for a new row view; a recycled view brings its holder back from its
		// tag instead.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.feed_comments_details_adapter, null);

			holder = new ViewHolder();
			holder.cmts_time = (TextView) vi.findViewById(R.id.cmt_time);
			holder.cmts_msg = (TextView) vi.findViewById(R.id.cmts);
			holder.cmts_image = (ImageView) vi.findViewById(R.id.cmt_img);
			holder.cmts_name = (TextView) vi.findViewById(R.id.cmt_name);
			holder.cmts_act = (Button) vi.findViewById(R.id.cmt_act);
			holder.editComments = (ImageView) vi.findViewById(R.id.editComment);
			holder.firstLayout = (RelativeLayout) vi.findViewById(R.id.firstLayout);
			holder.secondLayout = (RelativeLayout) vi.findViewById(R.id.secondLayout);
			holder.comment = (TextView) vi.findViewById(R.id.comment);
			holder.userImage = (ImageView) vi.findViewById(R.id.imageView22);
			holder.event_tit = (TextView) vi.findViewById(R.id.event_tit);
			holder.event_date = (TextView) vi.findViewById(R.id.event_date);
			holder.alum_news_det = (TextView) vi.findViewById(R.id.alum_news_det);
			holder.likeCountnew = (TextView) vi.findViewById(R.id.likeCountnew);
			holder.commentCountnew = (TextView) vi.findViewById(R.id.commentCountnew);
			holder.degreeYear = (TextView) vi.findViewById(R.id.degreeYear);
			holder.evnt_news_likes = (TextView) vi.findViewById(R.id.evnt_news_likes);
			holder.like_grey = (ImageView) vi.findViewById(R.id.like_grey);
			holder.grey_comment = (ImageView) vi.findViewById(R.id.grey_comment);
			holder.newComment = (TextView) vi.findViewById(R.id.newComment);
			holder.commentBlueImage = (ImageView) vi.findViewById(R.id.commentBlueImage);
			holder.centerLayout = (RelativeLayout) vi.findViewById(R.id.centerLayout);
			holder.commentImage = (ImageView) vi.findViewById(R.id.commentImage);
			holder.likeText = (TextView) vi.findViewById(R.id.likeText);
			holder.likeYellow = (ImageView) vi.findViewById(R.id.likeYellow);
			holder.v2 = vi.findViewById(R.id.v2);
			holder.likeCount = (TextView) vi.findViewById(R.id.likeCount);
			holder.rela = (RelativeLayout) vi.findViewById(R.id.rela);
			holder.repliesCount = (TextView) vi.findViewById(R.id.replyTextCount);
			
			// Image enlarge in the comment view
			holder.commentImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag is set to the current position each time a comment image is shown,
					// so a recycled view opens the image of the row it now displays.
					tempValues = (CommentsSetters) data.get((Integer) v.getTag());
					Intent intent = new Intent(activity, CommentZoomingImage.class);
					//pass parameter value to it
					intent.putExtra("imagePa1", tempValues.getCommentimage().toString());
					//start activity for the respective intent
					activity.startActivity(intent);

				}
			});

			
			if (data.size() == 0) {
				if (position == 0) {
					holder.comment.setVisibility(View.VISIBLE);
					holder.secondLayout.setVisibility(View.GONE);
					holder.comment.setText("Be first to Comment");
				} else {
					holder.comment.setVisibility(View.GONE);
				}
			}

			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		if (data.size() == 0) {
			holder.comment.setVisibility(View.VISIBLE);
			holder.secondLayout.setVisibility(View.GONE);
			holder.comment.setText("Be first to Comment");
		} else {
			tempValues = (CommentsSetters) data.get(position);
			// The heading text view is shown on the first row only, so it appears once, above the
			// list.
			if (position == 0) {
				holder.comment.setVisibility(View.VISIBLE);
			} else {
				holder.comment.setVisibility(View.GONE);
			}
			try{
			// If likeCountList has no entry for this position, the exception is printed and the
			// text from the recycled view stays.
			holder.likeCount.setText(likeCountList.get(position).toString());
			}catch(Exception e){
				e.printStackTrace();
			}
			
			holder.repliesCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The comment id reaches RepliesActivity only through the "commentId"
					// preference; the intent carries no extras.
					tempValues = (CommentsSetters) data.get(position);
					SharedPreferences.Editor edit = sharePref.edit();
					edit.putString("commentId", tempValues.getCmt_id());
					edit.commit();
					System.out.println("commentIddd:"+tempValues.getCmt_id());
					Intent intent = new Intent(activity,RepliesActivity.class);
					activity.startActivity(intent);
				}
			});

			// Only the exact string "0" hides the divider and the count strip; "00" or "1" shows
			// them.
			if (likeCountList.get(position).equals("0")) {
				holder.v2.setVisibility(View.GONE);
				holder.rela.setVisibility(View.GONE);
				holder.likeCount.setText("0");
			} else {
				holder.v2.setVisibility(View.VISIBLE);
				holder.rela.setVisibility(View.VISIBLE);
			}
			// An empty image name hides the view; otherwise the name is appended to Utils.srcImg,
			// e.g. "a.jpg" loads Utils.srcImg + "a.jpg".
			if (tempValues.getCommentimage().equals("")) {
				holder.commentImage.setVisibility(View.GONE);
			} else {
				holder.commentImage.setVisibility(View.VISIBLE);
				holder.commentImage.setTag(position);
				Picasso.with(vi.getContext()).load(Utils.srcImg + tempValues.getCommentimage()).into(holder.commentImage);

			}
			
			System.out.println("likeSTatus:"+likeStatus.get(position));
			// "1" shows "Unlike"; any other value shows "Like" and sets the blue like icon.
			if (likeStatus.get(position).equals("1")) {
				holder.likeText.setText("Unlike");
			} else {
				holder.likeText.setText("Like");
				holder.likeYellow.setImageResource(R.mipmap.like_blue);
			}

			holder.likeText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tempValues = (CommentsSetters) data.get(position);
					// Only the host reacts to the tap; the label changes once the host updates
					// likeStatus and refreshes the list.
					editComment.likecount(position, tempValues.getCmt_id());

				}
			});
			
			// A count of "3" reads "3 Reply"; the string "0" shows plain "Reply".
			if (!tempValues.getReply_count().equals("0")) {
				holder.repliesCount.setText(tempValues.getReply_count() +" Reply");
			} else {
				holder.repliesCount.setText("Reply");
			}
			
			holder.userImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SharedPreferences.Editor edit = sharePref.edit();
					// Takes the static FeedsDetailsPage.user_idA rather than a value of this row,
					// so the user image of every row writes the same "alumid".
					edit.putString("alumid", FeedsDetailsPage.user_idA);
					edit.commit();
					Intent intent = new Intent(activity, ProfilePage.class);
					activity.startActivity(intent);

				}
			});

			// Captured by the second-layout and edit-icon listeners so each hands the host the
			// view that belongs to this row.
			final ViewHolder holderRef = holder;
			holder.secondLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					editComment.dialogshow(position, holderRef.secondLayout);
				}
			});

			holder.cmts_time.setText(tempValues.getCmt_time());
			// The text is tidied before emoji conversion: "Hi:  there\n:smile:" becomes "Hi:
			// there\n:smile:" after the first replace, then "Hi: there :smile:" once whitespace
			// runs collapse, and Emojione then turns the shortname into its Unicode character.
			String value = tempValues.getCmt_msg().replaceAll(": ", ":");
			System.out.println("valuesOfff:"+value.replaceAll("\\s+", " "));
			String emoji = Emojione.shortnameToUnicode(value.replaceAll("\\s+", " "), true);
			holder.cmts_msg.setText(emoji);
			holder.cmts_name.setText(tempValues.getCmt_name());

			// "Empty" is the value that marks a comment author with no avatar; any other value is
			// loaded as a URL and cropped to a circle.
			if (tempValues.getCmt_image().equals("Empty")) {
				holder.cmts_image.setVisibility(View.GONE);
			} else {
				holder.cmts_image.setVisibility(View.VISIBLE);
				try {

					// Exceptions thrown while starting the load are ignored, so a bad value leaves
					// the avatar without an image instead of stopping the bind.
					Picasso.with(vi.getContext()).load(tempValues.getCmt_image()).transform(new CircleTransform()).into(holder.cmts_image);
				} catch (Exception e) {

				}
			}

				holder.editComments.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						editComment.menuItem(position, holderRef.editComments);

					}
				});
		}

		// Bound for every row, outside the empty-list check. Storing pos and id before the dialog
		// opens makes the confirm action act on this row even if other rows are bound while the
		// dialog is up.
		holder.cmts_act.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pos = position;
				final CommentsSetters temp = (CommentsSetters) data.get(position);
				id = temp.getCmt_id();
				final Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog);
				dialog.setTitle("Confirmation");
				TextView text = (TextView) dialog.findViewById(R.id.cancelRequestText);
				// The prompt depends on cmt_act; a value other than "report" or "delete" keeps the
				// layout's default text, and pressing OK then only closes the dialog.
				if (temp.getCmt_act().equals("report")) {
					text.setText("Are you sure want to Report the Comment as spam?");
				} else {
					if (temp.getCmt_act().equals("delete")) {
						text.setText("Are you sure want to Remove the Comment?");
					}
				}
				Button okBT = (Button) dialog.findViewById(R.id.ok);
				okBT.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (temp.getCmt_act().equals("report")) {
							// reportCmt takes its comment from the shared id and pos set when this
							// dialog was opened.
							new reportCmt().execute();
						} else {
							if (temp.getCmt_act().equals("delete")) {
								// deletePos is recorded before handing off, so deleteCmt can
								// remove the right row if it is run after the host deletes the
								// comment.
								deletePos = position;
								editComment.commentDelete(id, position);
							}
						}
						dialog.dismiss();
					}
				});

				Button cancelBT = (Button) dialog.findViewById(R.id.cancel);
				cancelBT.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		holder.cmts_image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CommentsSetters temp = (CommentsSetters) data.get(position);
				SharedPreferences.Editor edit = sharePref.edit();
				// The author id goes both into the "alumid" preference and into the "id" extra;
				// the comment name below does the same.
				edit.putString("alumid", temp.getCmt_user());
				edit.commit();
				Intent intent = new Intent(activity, ProfilePage.class);
				intent.putExtra("id", temp.getCmt_user());
				activity.startActivity(intent);
			}
		});

		holder.cmts_name.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CommentsSetters temp = (CommentsSetters) data.get(position);
				// return to alumini profile
				SharedPreferences.Editor edit = sharePref.edit();
				edit.putString("alumid", temp.getCmt_user());
				edit.commit();
				Intent intent = new Intent(activity, ProfilePage.class);
				intent.putExtra("id", temp.getCmt_user());
				activity.startActivity(intent);
			}
		});

		return vi;
	}

	class likeNews extends AsyncTask<String, String, String> {
		private String userid = "", url;

		@Override
		protected String doInBackground(String... valuesIn) {
			try {
				// On API levels above 9 this lifts the thread policy's restrictions for the
				// calling thread.
				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				userid = sharePref.getString("userId", "");
				String id = valuesIn[0];
				// Each value is URL-encoded as UTF-8, so an id containing a space or "&" stays
				// inside its own query parameter; "a b" becomes "a+b".
				url = Utils.MasterUrl + "likeitem.php?item_id=" + URLEncoder.encode(id, "utf8") + "&item_type=" + URLEncoder.encode("post", "utf8") + "&user_id=" + URLEncoder.encode(userid, "utf8");
				System.out.println("urlValuesss:" + url);
				JSONObject innerValues = JSONfunctions.getJSONfromURL(url);
				if (innerValues.getString("status").equals("OK")) {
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

			}
		}
	}

	class deleteCmt extends AsyncTask<Void, String, String> {
		private String userid = "", url;

		@Override
		protected String doInBackground(Void... params) {
			try {
				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				userid = sharePref.getString("userId", "");

				url = Utils.MasterUrl + "deletecomment.php?comment_id=" + URLEncoder.encode(id, "utf8") + "&user_id=" + URLEncoder.encode(userid, "utf8");
				JSONObject innerValues = JSONfunctions.getJSONfromURL(url);
				if (innerValues.getString("status").equals("OK")) {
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
				// ArrayList.remove with an int removes the element at that index, so deletePos
				// must still point at the same comment when this runs.
				data.remove(deletePos);
				notifyDataSetChanged();
			}
		}
	}

	class reportCmt extends AsyncTask<Void, String, String> {
		private String userid = "", url;

		@Override
		protected String doInBackground(Void... params) {
			try {
				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				userid = sharePref.getString("userId", "");
				// flag and msg are cleared first so the result of an earlier task cannot decide
				// this report's outcome.
				flag = false;
				msg = "";
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("comment_id", id);
				jsonObj.put("user_id", userid);
				HttpParams params2 = new BasicHttpParams();
				final HttpClient client = new DefaultHttpClient(params2);
				String json = jsonObj.toString();
				System.out.println("loginValid1234566:" + json);
				System.out.println("loginValid12:" + "logV");
				HttpPost httppost = new HttpPost(Utils.MasterUrl1 + "spammedcomment.php");
				httppost.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(jsonObj.toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				httppost.setEntity(se);
				final HttpResponse resp = client.execute(httppost);
				final String respString = EntityUtils.toString(resp.getEntity());
				JSONObject object = new JSONObject(respString);
				if (object.getString("status").equals("OK")) {
					msg = object.getString("message");
					flag = true;

				} else {
					// A status other than "OK" still reads "message"; if that key is missing a
					// JSONException is thrown and msg stays empty.
					msg = object.getString("message");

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
				((CommentsSetters) data.get(pos)).setCmt_act("na");
				notifyDataSetChanged();
				// msg is empty if the request or JSON parsing failed before it was
				// set.
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	// Async task for comment edit
	class commentTask extends AsyncTask<String, String, String> {
		/**
		 * Shown in onPreExecute, it cannot be cancelled and stays up until onPostExecute dismisses
		 * it.
		 */
		ProgressDialog pd;
		private String userid = "", comments = "", id = "", type = "", url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(activity);
			pd.setMessage("Please wait...");

			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... para) {
			try {
				userid = sharePref.getString("userId", "");
				id = sharePref.getString("id", "");
				type = sharePref.getString("types", "");
				flag = false;
				comments = para[0];
				String commentId = para[1];
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("item_type", "post");
				jsonObj.put("comment_id", commentId);
				jsonObj.put("user_id", userid);
				jsonObj.put("comment", comments);
				HttpParams params2 = new BasicHttpParams();
				final HttpClient client = new DefaultHttpClient(params2);
				String json = jsonObj.toString();
				System.out.println("loginValid1234566:" + json);
				System.out.println("loginValid12:" + "logV");
				HttpPost httppost = new HttpPost(Utils.MasterUrl1 + "editcomment.php");
				httppost.setHeader("Content-type", "application/json");
				// The entity is encoded as UTF-8 so non-ASCII text and emoji in the edited comment
				// reach the server intact.
				StringEntity se = new StringEntity(jsonObj.toString(), HTTP.UTF_8);
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
				httppost.setEntity(se);
				final HttpResponse resp = client.execute(httppost);
				final String respString = EntityUtils.toString(resp.getEntity());
				JSONObject object = new JSONObject(respString);
				System.out.println("messageRegister123:" + object.toString());
				System.out.println("jsonResponse:" + object);
				if (object.getString("status").equals("OK")) {

					flag = true;

				} else {
					flag = false;

				}

				Log.i("tag", respString);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// Only IOExceptions are also sent to MyApplication's exception tracking; the other
				// caught failures are printed and leave flag false.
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
			// The progress dialog is closed before flag is checked, so it closes on failure as
			// well, where no message is shown.
			pd.dismiss();
			if (flag) {

				Toast.makeText(activity, "Comment Updated Successfully", Toast.LENGTH_SHORT).show();
				// The task does not change data, so the list shows the new text only if the caller
				// has already updated the matching CommentsSetters.
				notifyDataSetChanged();

			}
		}
	}
}
