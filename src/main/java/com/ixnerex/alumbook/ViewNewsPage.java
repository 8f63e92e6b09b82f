/*
 * Shows one news item with its comments and likes, and lets the user share it, like it, and post,
 * edit, delete, like or report comments, optionally with a photo. The item comes from the "id" and
 * "types" keys in the "app" shared preferences, which Viewnews posts to the server. Server calls
 * run in AsyncTask inner classes whose onPostExecute reads a success field, flag or acc_flag, set
 * in doInBackground. Comment rows sit in CustomListViewValuesArr1 with likeStatusList and
 * likeCountList index-aligned beside it. A chosen photo is scaled by compressImage into
 * scaledBitmap, which the upload tasks send.
 */
package com.ixnerex.alumbook;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.squareup.picasso.Picasso;
import com.ixnerex.adapter.FeeddetailsLikeAdapter;
import com.ixnerex.helpers.AlumniNewSetters;
import com.ixnerex.helpers.CommentsSetters;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.Utility;
import com.ixnerex.helpers.Utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the bottom-reached callback so the scroll view can trigger comment paging through
 * onBottomReached.
 */
public class ViewNewsPage extends AppCompatActivity implements  BottomScroll.OnBottomReachedListener {
	Toolbar mToolbar;
	public TextView v_date, v_time, v_det, v_chap, v_post, v_date1;
	public TextView v_views, v_lu;
	public Button viewmr, comment;
	TextView postBtn;
	TextView likesCount,commentsCount,likeTextcolor,firstComment,upevnt_cmts;
	LinearLayout linShare;
	/**
	 * Set by Viewnews to true only when the news reply has status OK; the header views are filled
	 * only while it is true.
	 */
	boolean acc_flag=false;
	String id, acc_code;
	TextView newsTitle;
	ImageView displayImage;
	/**
	 * Parsed news fields written by Viewnews on its background thread and read in its
	 * onPostExecute; lik holds the like count as text and lipr is "1" when the current user has
	 * liked the item.
	 */
	String chap = "", lik, vws, dat, tm, post, title, det, im, intV = "",lipr, cmt_str="", type="";
	Button act;
	String cmt;
	TextView cmt_cnt;
	/**
	 * Rows shown by the comment adapter; likeStatusList and likeCountList must hold one entry per
	 * row at the same index, so every add, remove or clear here is done on all three lists
	 * together.
	 */
	public ArrayList<CommentsSetters> CustomListViewValuesArr1 = new ArrayList<CommentsSetters>();
	Resources res;
	FeeddetailsLikeAdapter adapter;
	ConnectionDetector cd;
	TextView likecountImage;
	ImageView back,grey_Comment;
	ImageView like_grey,likeImage;
	NestedListView cmtList;
	Bundle b;
	/**
	 * Success field shared by most of the network tasks; each task's doInBackground sets it and
	 * its onPostExecute reads it afterwards on the UI thread.
	 */
	boolean flag=false;
	EditText coment,input_comment;
	boolean check = false;
	/**
	 * Page number sent as page_id by commentTaskLoadMore; it starts at 1 and rises by one after
	 * each page that comes back with status OK.
	 */
	int inc = 1;
	RelativeLayout lin1,relativeImp,relHeader;
	/**
	 * kkk is 1 while the current user has not liked the news and 0 once they have, as set from
	 * user_like by Viewnews; commenteditpost is 1 while an existing comment is being edited, which
	 * sends the post button to EditImageUploadTask.
	 */
	int kkk =0, commenteditpost = 0;
	/**
	 * Id of the comment being edited, set from the action sheet's Edit choice and sent as
	 * comment_id by EditImageUploadTask.
	 */
	String commentIds = "" ;
	/**
	 * Becomes 1 when the user confirms removing the attached photo; EditImageUploadTask sends it
	 * as removed_img.
	 */
	int deleteImg = 0;
	ProgressBar progressBar1;
	public ImageView v_image;
	SharedPreferences sharePref;
	/**
	 * Photo to attach to the next comment, written by compressImage or by the edit action's
	 * download; the upload tasks add an image part only while it is non-null.
	 */
	Bitmap scaledBitmap = null;
	String userChoosenTask;
	final CharSequence[] items = {"Take Photo", "Choose from Library",
			"Cancel" };
	Bitmap thumbnail;
	/**
	 * The two request codes must differ so onActivityResult can tell a camera result from a
	 * gallery result.
	 */
	private int REQUEST_CAMERA = 0;
	private int SELECT_FILE = 1;
	/**
	 * Whether another page of comments may be fetched; checkCount changes it only once at least
	 * five rows are held, so it starts false.
	 */
	boolean userScroll=false;
	/**
	 * Status and count of the comment row captured when its like is tapped, with likePosition
	 * holding that row; likeNews1 reads them after the server replies to update the same row.
	 */
	String likeStatusComment="";
	String likeCountUpdate="";
	int likePosition;
	ArrayList<String> likeStatusList=new ArrayList<String>();
	ArrayList<String> likeCountList=new ArrayList<String>();
	ProgressDialog pd;
	String msg="";
	String imagePath="";
	ProgressDialog dialog;
	/**
	 * Request code passed with the camera permission request.
	 */
	int MY_PERMISSIONS_REQUEST_READ_CONTACTS=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_news_dup);
		// Keeps the keyboard hidden on entry and lets the layout shrink rather than be covered
		// when the keyboard later opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView toolText = (TextView) mToolbar.findViewById(R.id.title);
		toolText.setText("Read News");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Lifts the StrictMode thread policy so network calls may run on the main thread, which
		// the edit action's synchronous photo download in dialogview relies on.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		relHeader=(RelativeLayout)findViewById(R.id.relHeader);
		relativeImp=(RelativeLayout)findViewById(R.id.relativeTemp);

		progressBar1=(ProgressBar)findViewById(R.id.progressBar);
		v_time = (TextView) findViewById(R.id.news_time);
		v_date = (TextView) findViewById(R.id.news_date);
		v_date1=(TextView)findViewById(R.id.news_date1);
		v_det = (TextView) findViewById(R.id.news_des);
		v_chap = (TextView) findViewById(R.id.alum_chap);
		v_post = (TextView) findViewById(R.id.alum_chap_tags);
		comment = (Button)findViewById(R.id.button1);
		cmt_cnt = (TextView) findViewById(R.id.textView6);
		v_image = (ImageView) findViewById(R.id.news_img);
		linShare=(LinearLayout)findViewById(R.id.shareLinear);
		newsTitle = (TextView) findViewById(R.id.news_tit);
		postBtn=(TextView)findViewById(R.id.ver_mob);
		likeTextcolor=(TextView)findViewById(R.id.evnt_news_likes1);
		// likesCount and likecountImage look up the same view id, and commentsCount and
		// upevnt_cmts share one too, so each pair names one view.
		likesCount=(TextView)findViewById(R.id.upevnt_news_vw1);
		commentsCount=(TextView)findViewById(R.id.upevnt_cmts);
		likecountImage=(TextView)findViewById(R.id.upevnt_news_vw1);
		RelativeLayout leftLayout=(RelativeLayout)findViewById(R.id.leftLayout1);
		RelativeLayout leftLayout1=(RelativeLayout)findViewById(R.id.centerLayout1);
		input_comment=(EditText)findViewById(R.id.input_comment);
		RelativeLayout rightLayout=(RelativeLayout)findViewById(R.id.rightLayout1);
		cmtList=(NestedListView)findViewById(R.id.crewList);
		likeImage=(ImageView)findViewById(R.id.likeImmg1);
		grey_Comment=(ImageView)findViewById(R.id.grey_comment);
		lin1=(RelativeLayout)findViewById(R.id.lin2);
		upevnt_cmts=(TextView)findViewById(R.id.upevnt_cmts);
		displayImage=(ImageView)findViewById(R.id.displayImage);
		// The comment list sits inside the bottom-detecting scroll view and is kept from taking
		// focus.
		cmtList.setFocusable(false);
		BottomScroll scrollView=(BottomScroll)findViewById(R.id.scrollMain);
		scrollView.setSmoothScrollingEnabled(true);
		// Registers this activity for onBottomReached, which drives the loading of further comment
		// pages.
		scrollView.setOnBottomReachedListener(this);

		// Tapping the comment icon switches the soft input mode to visible before focusing the
		// comment box and asking the input method to show the keyboard.
		leftLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				input_comment.setFocusable(true);
				input_comment.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(input_comment, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		sharePref=getSharedPreferences("app", Context.MODE_PRIVATE);
		// A push's notification names its own item, which a later push may have replaced here.
		if (getIntent().hasExtra("types")) sharePref.edit().putString("id", getIntent().getStringExtra("id")).putString("types", getIntent().getStringExtra("types")).commit();
		// Opens the take-photo or gallery choice for attaching a photo to a comment.
		ImageView selectImg=(ImageView)findViewById(R.id.selectImage);
		selectImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectImage();
			}
		});

		// Confirming deletion sets deleteImg and hides the preview; scaledBitmap stays set, but
		// the post button clears it whenever the preview is hidden, so the photo is then not sent.
		ImageView deleteImage=(ImageView)findViewById(R.id.deleteImage);
		deleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(ViewNewsPage.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_cancelrequest);
				Button ok = (Button) dialog.findViewById(R.id.ok);
				Button cancel = (Button) dialog.findViewById(R.id.cancel);

				TextView cancelRequestTxt = (TextView) dialog.findViewById(R.id.cancelRequestText);
				cancelRequestTxt.setText("Are you sure to delete?");
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteImg=1;
						lin1.setVisibility(View.GONE);
						dialog.dismiss();
					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		// A visible preview means a photo is attached, so the text may be empty; without a photo,
		// empty or blank text is refused. For example "   " passes the equals("") test but trims
		// to empty, so the toast is shown.
		postBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (lin1.getVisibility() == View.VISIBLE) {
					if (commenteditpost == 1) {
						// commenteditpost decides whether the text and photo replace an existing
						// comment or create a new one.
						new EditImageUploadTask().execute(input_comment.getText().toString().trim());
					}
					else {
						new ImageUploadTask().execute(input_comment.getText().toString().trim());
					}
				}
				else {
					// Without a visible preview no photo is sent, even if one was loaded earlier.
					scaledBitmap = null;

					if (commenteditpost == 1) {
						if (input_comment.getText().toString().equals("")) {
							Toast.makeText(ViewNewsPage.this, "Please Enter Comment", Toast.LENGTH_SHORT).show();
						}
						else if (input_comment.getText().toString().trim().isEmpty()) {
							Toast.makeText(ViewNewsPage.this, "Please Enter Comment", Toast.LENGTH_SHORT).show();
						}
						else {
							new EditImageUploadTask().execute(input_comment.getText().toString().trim());
						}
					}
					else {
						if (input_comment.getText().toString().equals("")) {
							Toast.makeText(ViewNewsPage.this, "Please Enter Comment", Toast.LENGTH_SHORT).show();
						}
						else if (input_comment.getText().toString().trim().isEmpty()) {
							Toast.makeText(ViewNewsPage.this, "Please Enter Comment", Toast.LENGTH_SHORT).show();
						}
						else {
							new ImageUploadTask().execute(input_comment.getText().toString().trim());
						}
					}
				}
			}
		});

		// Wi-Fi, mobile and Bluetooth networks are checked in turn, and the first one connected
		// starts a single Viewnews load.
		ConnectivityManager ConnectionManager= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni1 = ConnectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo ni2 = ConnectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo ni3 = ConnectionManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

		// A device that reports no network of a type returns null here; that type counts as not
		// connected.
		if (ni1 != null && ni1.isConnected()) {
			new Viewnews().execute();
		}
		else if (ni2 != null && ni2.isConnected()) {
			new Viewnews().execute();
		}
		else if (ni3 != null && ni3.isConnected()) {
			new Viewnews().execute();
		}
		else if((ni1 == null || !ni1.isConnected())&&(ni2 == null || !ni2.isConnected())&&(ni3 == null || !ni3.isConnected()))
		{
			Intent i=new Intent(ViewNewsPage.this,NoInternetConnection.class);
			i.putExtra("findActvity", "39");
			startActivity(i);
		}


		// Shares the text kept under "shareContent" with every run of whitespace collapsed to one
		// space, so "a\n\n  b" is sent as "a b"; the same text is used as the chooser title.
		rightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sharePref=getSharedPreferences("app", Context.MODE_PRIVATE);
				String content=sharePref.getString("shareContent", "");
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBodyText =getResources().getString(R.string.application_heading);
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT,shareBodyText);
				sharingIntent.putExtra(Intent.EXTRA_TEXT, content.replaceAll("\\s+", " "));
				startActivity(Intent.createChooser(sharingIntent,content.replaceAll("\\s+", " ")));
			}
		});

		// Picks the analytics screen name from the stored item type, with any value other than
		// "cnews" counted as alumni news.
		SharedPreferences sharePref=getSharedPreferences("app", Context.MODE_PRIVATE);
		String types=sharePref.getString("types", "");
		if (types.equals("cnews")) {
			MyApplication.getInstance().trackScreenView("Alumni School News Details Screen - Android");
		}
		else {
			MyApplication.getInstance().trackScreenView("Alumni News Details Screen - Android");
		}

		// Viewnews runs asynchronously, so lipr and lik are still unset at this point.
		System.out.println("likePr:"+lipr+", "+lik);

		// Toggles the news like locally before telling the server. With kkk 1 and lik "3" the icon
		// turns bold, lik becomes "4" and kkk becomes 0; the other branch subtracts one. lik must
		// already be set by a finished Viewnews for parseInt to succeed, and likeNews reloads the
		// page on success.
		leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(kkk==1)
				{
					System.out.println("listVal123:"+lik);
					likeImage.setImageResource(R.mipmap.like_bold);
					int Value = Integer.parseInt(lik);
					Value++;
					lik = String.valueOf(Value);
					likesCount.setText(String.valueOf(Value) + " Like");
					kkk=0;
					new likeNews().execute(id);
				}
				else{
					System.out.println("listVal:"+lik);
					likeImage.setImageResource(R.mipmap.like_blue);
					int Value = Integer.parseInt(lik);
					Value--;
					lik = String.valueOf(Value);
					likesCount.setText(String.valueOf(Math.abs(Value)) + " Like");
					kkk=1;
					new likeNews().execute(id);
				}
			}
		});

		// A count of "0" only shows a toast; otherwise the item id and a like type of "news", or
		// "cnews" for any other stored type, are saved before LikedUsers opens.
		likecountImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sharePref=getSharedPreferences("app", Context.MODE_PRIVATE);
				String type=sharePref.getString("types", "");

				if (type.equals("news")) {
					if (lik.equals("0")) {
						Toast.makeText(ViewNewsPage.this, "Be first to like", Toast.LENGTH_SHORT).show();
					}
					else {
						SharedPreferences.Editor editor = sharePref.edit();
						editor.putString("likeId", id);
						editor.commit();
						editor.putString("likeType", "news");
						editor.commit();

						Intent intent=new Intent(ViewNewsPage.this, LikedUsers.class);
						startActivity(intent);
					}
				}
				else {
					if (lik.equals("0")) {
						Toast.makeText(ViewNewsPage.this, "Be first to like", Toast.LENGTH_SHORT).show();
					}
					else {
						SharedPreferences.Editor editor = sharePref.edit();
						editor.putString("likeId", id);
						editor.commit();
						editor.putString("likeType", "cnews");
						editor.commit();

						Intent intent=new Intent(ViewNewsPage.this, LikedUsers.class);
						startActivity(intent);
					}
				}
			}
		});

		// Builds the comment adapter over the three parallel lists and routes its callbacks to
		// this activity's tasks and dialogs, each looking the row up by position.
		adapter=new FeeddetailsLikeAdapter(ViewNewsPage.this,CustomListViewValuesArr1,res, id,types ,likeStatusList,likeCountList,new FeeddetailsLikeAdapter.CommentEdit()
		{
			@Override
			public void commentEdit(String str, String str1) {
				new commentTask1().execute(str,str1);
			}

			public void commentDelete(String str, int postion) {
				new deleteCmt().execute(str);
			}

			public void menuItem(int postion,ImageView mine) {
				// Reads the row's id, text and author from the list at the given position to build
				// the edit, delete or report menu.
				commentaddressupdate(mine, CustomListViewValuesArr1.get(postion).getCmt_id(), CustomListViewValuesArr1.get(postion).getCmt_msg(), CustomListViewValuesArr1.get(postion).getCmt_user());

			}

			@Override
			public void dialogshow(int position, RelativeLayout relative) {
				dialogview(relative,position,CustomListViewValuesArr1.get(position).getCmt_id(),CustomListViewValuesArr1.get(position).getCmt_msg(),CustomListViewValuesArr1.get(position).getCmt_user(),CustomListViewValuesArr1.get(position).getCommentimage());

			}

			@Override
			public void likecount(int position,String commentId) {
				// Captures the row and its current status and count before the request, because
				// likeNews1 applies its change to that row only after the reply.
				likePosition=position;
				likeStatusComment=likeStatusList.get(position).toString();
				likeCountUpdate=likeCountList.get(position).toString();
				new likeNews1().execute(commentId);
			}
		});
		cmtList.setAdapter(adapter);

		// Sets the liked-users behaviour again; likecountImage is this same view, so this listener
		// is the one that stays attached.
		likesCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences sharePref=getSharedPreferences("app", Context.MODE_PRIVATE);
				String type=sharePref.getString("types", "");

				if (type.equals("news")) {
					if (lik.equals("0")) {
						Toast.makeText(ViewNewsPage.this, "Be first to like", Toast.LENGTH_SHORT).show();
					}
					else {
						SharedPreferences.Editor editor = sharePref.edit();
						editor.putString("likeId", id);
						editor.commit();
						editor.putString("likeType", "news");
						editor.commit();

						Intent intent=new Intent(ViewNewsPage.this, LikedUsers.class);
						startActivity(intent);
					}
				}
				else {
					if (lik.equals("0")) {
						Toast.makeText(ViewNewsPage.this, "Be first to like", Toast.LENGTH_SHORT).show();
					}
					else {
						SharedPreferences.Editor editor = sharePref.edit();
						editor.putString("likeId", id);
						editor.commit();
						editor.putString("likeType", "cnews");
						editor.commit();

						Intent intent=new Intent(ViewNewsPage.this, LikedUsers.class);
						startActivity(intent);
					}
				}
			}
		});
	}


	/**
	 * Offers the camera, the gallery or cancel; a camera choice goes ahead only when
	 * Utility.checkPermission returns true.
	 */
	private void selectImage() {
		final CharSequence[] items = { "Take Photo", "Choose from Library",
				"Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(ViewNewsPage.this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				boolean result=Utility.checkPermission(ViewNewsPage.this);

				if (items[item].equals("Take Photo")) {
					userChoosenTask="Take Photo";
					if (result) {
						// From API 23 the camera opens only if CAMERA is already granted when the
						// choice is made; otherwise the permission is requested and the user must
						// choose again after granting it.
						if (Build.VERSION.SDK_INT >= 23) {
							if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
								requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
								ActivityCompat.requestPermissions(ViewNewsPage.this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
							}
							else {
								cameraIntent();
							}
						}
						else {
							cameraIntent();
						}
					}
				} else if (items[item].equals("Choose from Library")) {
					userChoosenTask="Choose from Library";
					galleryIntent();
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * Decides whether to fetch another page. Once five or more rows are held, paging continues
	 * while the server's comment count differs from the row count: with cmt "12" and 10 rows a
	 * page is loaded, and with 12 rows paging stops. Below five rows userScroll keeps its earlier
	 * value.
	 */
	public void checkCount(String count, String sizes) {

		System.out.println("checkmethod:123");

		if(CustomListViewValuesArr1.size()>=5)
		{
			if(count.equals(sizes))
			{
				userScroll=false;
			}
			else{
				userScroll=true;
			}
		}
		if(userScroll)
		{
			new commentTaskLoadMore().execute();
		}

	}

	@Override
	public void onBottomReached(int value) {
		// The row count is turned into text because checkCount compares it with the server's count
		// as strings.
		String sizes=String.valueOf(CustomListViewValuesArr1.size());
		System.out.println("counts123:"+cmt+", "+CustomListViewValuesArr1.size());
		System.out.println("Scrolled: "+value);
		checkCount(cmt,sizes);
	}

	/**
	 * Builds a popup for one comment: its author gets Edit (id 0) and Delete (id 1), and other
	 * users get Report (id 0), so the same id means different actions in the two menus.
	 */
	public void commentaddressupdate(final ImageView anchor, final String commentId, final String messages,String userId) {
		final SharedPreferences sharePref=getSharedPreferences("app", Context.MODE_PRIVATE);
		String userid=sharePref.getString("userId", "");
		final PopupMenu popta = new PopupMenu(ViewNewsPage.this, anchor);
		System.out.println("useridandname:"+userId+", "+commentId);
		if(userid.equals(userId))
		{
			popta.getMenu().add(0, 0, 0, "Edit");
			popta.getMenu().add(0, 1, 0, "Delete");
			popta.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (item.getItemId() == 0) {
						final Dialog dialog = new Dialog(ViewNewsPage.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_cmt);
						Button ok = (Button) dialog.findViewById(R.id.ok);
						Button cancel = (Button) dialog.findViewById(R.id.cancel);
						final EditText rply = (EditText) dialog.findViewById(R.id.cancelRequestText);

						// The current text has whitespace runs collapsed and the cursor is placed
						// at its end before editing.
						rply.setText(messages.replaceAll("\\s+", " "));
						rply.setSelection(rply.getText().length());
						ok.setText("Update");

						ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Blank text, after trimming, is refused; otherwise the untrimmed
								// text is sent to commentTask1.
								if (TextUtils.isEmpty(rply.getText().toString().trim())) {
									// EditText is empty
									Toast.makeText(ViewNewsPage.this, "Please Enter Your Comment", Toast.LENGTH_SHORT).show();
								} else {
									// EditText is not empty
									String coment = rply.getText().toString();
									new commentTask1().execute(coment,commentId);
									dialog.dismiss();
								}
							}
						});

						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					} else if (item.getItemId() == 1) {
						final Dialog dialog = new Dialog(ViewNewsPage.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_cancelrequest);
						Button ok = (Button) dialog.findViewById(R.id.ok);
						Button cancel = (Button) dialog.findViewById(R.id.cancel);

						TextView cancelRequestTxt = (TextView) dialog.findViewById(R.id.cancelRequestText);
						cancelRequestTxt.setText("Are you sure to delete?");
						ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								new deleteCmt().execute(commentId);
								dialog.dismiss();
							}
						});

						cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.show();
					} else if (item.getItemId() == 2) {

						new Reports().execute(commentId);
					}
					return true;
				}
			});

			popta.show();
		}
		else{
			popta.getMenu().add(0, 0, 0, "Report");
			popta.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (item.getItemId() == 0) {
						// Reporting goes through a separate screen; the comment id is handed over
						// under "reportId" and the report type is passed as an extra.
						SharedPreferences.Editor editor = sharePref.edit();
						editor.putString("reportId", commentId);
						editor.commit();

						Intent intent=new Intent(ViewNewsPage.this, ReportListSections.class);
						intent.putExtra("reporttype", "event");
						startActivity(intent);
					} else if (item.getItemId() == 1) {

					} else if (item.getItemId() == 2) {

					}
					return true;
				}
			});

			popta.show();
		}
	}


	/**
	 * Shows a bottom action sheet for one comment row, with each action using the position and
	 * comment data captured when the sheet opened.
	 */
	public void dialogview(RelativeLayout relative, final int postion, final String commentId, final String cmt_msg, final String cmt_user, final String cmtImg) {
		final Dialog dialog5 = new Dialog(ViewNewsPage.this);
		dialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog5.setContentView(R.layout.dialog_feeds_comments);
		TextView reply=(TextView)dialog5.findViewById(R.id.reply);
		TextView like=(TextView)dialog5.findViewById(R.id.like);
		TextView likedUsers=(TextView)dialog5.findViewById(R.id.likedUsers);
		TextView edit=(TextView)dialog5.findViewById(R.id.edit);
		TextView delete=(TextView)dialog5.findViewById(R.id.delete);
		TextView report=(TextView)dialog5.findViewById(R.id.report);
		TextView cancel=(TextView)dialog5.findViewById(R.id.cancel);

		dialog5.getWindow().setWindowAnimations(R.style.DialogSlideAnim);
		dialog5.getWindow().setGravity(Gravity.BOTTOM);
		dialog5.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the row's position, status and count before dismissing the sheet, because
				// likeNews1 applies the result to that row afterwards.
				likePosition=postion;
				likeStatusComment=likeStatusList.get(postion).toString();
				likeCountUpdate=likeCountList.get(postion).toString();
				dialog5.dismiss();
				new likeNews1().execute(commentId);
			}
		});

		reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog5.dismiss();
				// The replies screen finds its comment through the "commentId" preference, so it
				// is written before the screen starts.
				SharedPreferences.Editor editor = sharePref.edit();
				editor.putString("commentId", commentId);
				editor.commit();
				System.out.println("commentIddd:"+commentId);

				Intent intent=new Intent(ViewNewsPage.this, RepliesActivity.class);
				startActivity(intent);

			}
		});
		report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog5.dismiss();
				new Reports().execute(commentId);
			}
		});

		// Actions "delete" and "report" give the same result: the author sees edit and delete, and
		// anyone else sees report; any other action hides all three.
		if (CustomListViewValuesArr1.get(postion).getCmt_act().equals("delete")) {

			if (CustomListViewValuesArr1.get(postion).getCmt_user().equals(sharePref.getString("userId",""))) {

				delete.setVisibility(View.VISIBLE);
				edit.setVisibility(View.VISIBLE);
				report.setVisibility(View.GONE);
			}
			else {
				delete.setVisibility(View.GONE);
				edit.setVisibility(View.GONE);
				report.setVisibility(View.VISIBLE);
			}
		}
		else if (CustomListViewValuesArr1.get(postion).getCmt_act().equals("report")) {

			if (CustomListViewValuesArr1.get(postion).getCmt_user().equals(sharePref.getString("userId",""))) {
				delete.setVisibility(View.VISIBLE);
				edit.setVisibility(View.VISIBLE);
				report.setVisibility(View.GONE);
			}
			else {
				delete.setVisibility(View.GONE);
				edit.setVisibility(View.GONE);
				report.setVisibility(View.VISIBLE);
			}
		}
		else {
			delete.setVisibility(View.GONE);
			edit.setVisibility(View.GONE);
			report.setVisibility(View.GONE);
		}

		// The like action reads "Unlike" when the row's status is "1" and "Like" for any other
		// value.
		if(likeStatusList.get(postion).equals("1"))
		{
			like.setText("Unlike");
		}
		else{
			like.setText("Like");
		}

		likedUsers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog5.dismiss();

				// The liked-users screen reads the comment id and the "comment" like type from
				// preferences.
				SharedPreferences.Editor editor = sharePref.edit();
				editor.putString("likeId", commentId);
				editor.commit();
				editor.putString("likeType", "comment");
				editor.commit();

				Intent intent=new Intent(ViewNewsPage.this, LikedUsers.class);
				startActivity(intent);
			}
		});

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog5.dismiss();
				final Dialog dialog = new Dialog(ViewNewsPage.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_cancelrequest);
				Button ok = (Button) dialog.findViewById(R.id.ok);
				Button cancel = (Button) dialog.findViewById(R.id.cancel);

				TextView cancelRequestTxt = (TextView) dialog.findViewById(R.id.cancelRequestText);
				cancelRequestTxt.setText("Are you sure to delete?");
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The row is removed from all three lists at once so the parallel indexes
						// stay aligned and the list updates before the server replies; a
						// successful delete then reloads the whole page.
						CustomListViewValuesArr1.remove(postion);
						likeStatusList.remove(postion);
						likeCountList.remove(postion);
						adapter.notifyDataSetChanged();
						new deleteCmt().execute(commentId);
						dialog.dismiss();
					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();


			}
		});


		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Editing switches the post button to EditImageUploadTask and remembers the
				// comment id for the comment_id field.
				commenteditpost = 1;
				commentIds = commentId;
				dialog5.dismiss();
				if (!cmtImg.equals("")) {
					// Removes the space after each colon, so "a: b" becomes "a:b", before
					// converting shortnames to Unicode and loading the text into the comment box.
					String comet1 = Emojione.shortnameToUnicode(cmt_msg.replaceAll(": ", ":"), true);
					input_comment.setText(comet1);
					input_comment.setSelection(input_comment.getText().length());

					lin1.setVisibility(View.VISIBLE);

					// The stored photo is shown in the preview and also downloaded into
					// scaledBitmap on the main thread, so resending the comment includes it unless
					// the user removes it.
					Picasso.with(ViewNewsPage.this).load(Utils.srcImg+cmtImg).into(displayImage);

					try {
						URL aURL = new URL(Utils.srcImg+cmtImg);
						URLConnection conn = aURL.openConnection();
						InputStream in = conn.getInputStream();
						scaledBitmap = BitmapFactory.decodeStream(in);
					}
					catch (IOException e) {
						System.out.println(e);
					}
				}
				else {
					// With no stored photo the preview stays hidden, so the post button clears
					// scaledBitmap and sends text only.
					String comet1 = Emojione.shortnameToUnicode(cmt_msg.replaceAll(": ", ":"), true);
					input_comment.setText(comet1);
					input_comment.setSelection(input_comment.getText().length());
					lin1.setVisibility(View.GONE);
				}


			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling the sheet ends edit mode, so the next post creates a new comment.
				commenteditpost = 0;
				dialog5.dismiss();
			}
		});
		dialog5.show();
	}


	private void galleryIntent() {
		Intent intent = new Intent();
		intent.setType("image/*");
		// Only the chooser's SELECT_FILE result is handled.
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE,true);
		// The chooser result comes back to onActivityResult under the SELECT_FILE request code.
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
	}
	/**
	 * The camera returns a small bitmap in the result's "data" extra, which onCaptureImageResult
	 * reads.
	 */
	private void cameraIntent() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK, such as a cancelled pick, are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECT_FILE)
				onSelectFromGalleryResult(data);
			else if (requestCode == REQUEST_CAMERA)
				onCaptureImageResult(data);
		}
	}
	@SuppressWarnings("deprecation")
	private void onSelectFromGalleryResult(Intent data) {

		if (data != null) {
			try {
				// Loads the chosen image, and getImageUri then stores it in the media store,
				// scales it into scaledBitmap and shows the preview.
				thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
				Uri imgFilePath= getImageUri(ViewNewsPage.this,thumbnail);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the camera bitmap as a quality-90 JPEG named by the current time in milliseconds to
	 * the external storage root, then hands the bitmap to getImageUri for scaling and preview.
	 */
	private void onCaptureImageResult(Intent data) {
		thumbnail = (Bitmap) data.getExtras().get("data");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

		File destination = new File(Environment.getExternalStorageDirectory(),
				System.currentTimeMillis() + ".jpg");

		FileOutputStream fo;
		try {
			destination.createNewFile();
			fo = new FileOutputStream(destination);
			fo.write(bytes.toByteArray());
			fo.close();
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		Uri imgFilePath=getImageUri(ViewNewsPage.this,thumbnail);

	}



	/**
	 * Inserts the bitmap into the media store, then runs compressImage on the returned content
	 * URI, which sets scaledBitmap and shows the preview before the URI is returned.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
		compressImage(String.valueOf(Uri.parse(path)));
		return Uri.parse(path);

	}

	@SuppressWarnings("deprecation")
	private String getRealPathFromURI(String contentUri) {
		Uri uri=Uri.parse(contentUri);
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			return cursor.getString(idx);
		}
	}

	/**
	 * Scales a stored image to fit within 800 wide and 1000 high while keeping its shape. A
	 * 3000x4000 image has ratio 0.75, below 0.8, so height becomes 1000 and width 750; a 4000x3000
	 * image has ratio 1.33, so width becomes 800 and height 600. Images already within both limits
	 * keep their size.
	 */
	public String compressImage(String imageUri) {

		String filePath = getRealPathFromURI(imageUri);

		BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
		options.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(filePath, options);

		int actualHeight = options.outHeight;
		int actualWidth = options.outWidth;

//      max Height and width values of the compressed image is taken as 1000x800

		float maxHeight = 1000.0f;
		float maxWidth = 800.0f;
		float imgRatio = (float) actualWidth / actualHeight;
		float maxRatio = maxWidth / maxHeight;

//      width and height values are set maintaining the aspect ratio of the image

		if (actualHeight > maxHeight || actualWidth > maxWidth) {
			if (imgRatio < maxRatio) {
				imgRatio = maxHeight / actualHeight;
				actualWidth = (int) (imgRatio * actualWidth);
				actualHeight = (int) maxHeight;
			} else if (imgRatio > maxRatio) {
				imgRatio = maxWidth / actualWidth;
				actualHeight = (int) (imgRatio * actualHeight);
				actualWidth = (int) maxWidth;
			} else {
				actualHeight = (int) maxHeight;
				actualWidth = (int) maxWidth;

			}
		}

//      setting inSampleSize value allows to load a scaled down version of the original image

		options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);

//      inJustDecodeBounds set to false to load the actual bitmap
		options.inJustDecodeBounds = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[16 * 1024];

		try {
//          load the bitmap from its path
			bmp = BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();

		}
		try {
			scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
		}

		// After the second decode outWidth and outHeight hold the sampled size, so these ratios
		// stretch the sampled bitmap to the exact target; in the example both are 1.
		float ratioX = actualWidth / (float) options.outWidth;
		float ratioY = actualHeight / (float) options.outHeight;
		float middleX = actualWidth / 2.0f;
		float middleY = actualHeight / 2.0f;

		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		// The bitmap is drawn centred on the target's middle, the same point the scale matrix
		// uses, so scaling keeps it centred.
		canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

//      check the rotation of the image and display it properly
		ExifInterface exif;
		try {
			exif = new ExifInterface(filePath);

			// EXIF orientations 6, 3 and 8 mean the image must be turned 90, 180 and 270 degrees;
			// any other value leaves the matrix as identity and the bitmap is copied unrotated.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
			Log.d("EXIF", "Exif: " + orientation);
			Matrix matrix = new Matrix();
			if (orientation == 6) {
				matrix.postRotate(90);
				Log.d("EXIF", "Exif: " + orientation);
			}
			else if (orientation == 3) {
				matrix.postRotate(180);
				Log.d("EXIF", "Exif: " + orientation);
			}
			else if (orientation == 8) {
				matrix.postRotate(270);
				Log.d("EXIF", "Exif: " + orientation);
			}
			scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		FileOutputStream out = null;
		// The scaled bitmap is written as a quality-80 JPEG to a new time-named file, and that
		// path is returned.
		String filename = getFilename();
		try {
			out = new FileOutputStream(filename);

//          write the compressed bitmap at the destination specified by filename.
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Showing the preview layout is what tells the post button that a photo is attached.
		displayImage.setImageBitmap(scaledBitmap);
		lin1.setVisibility(View.VISIBLE);
		return filename;

	}

	/**
	 * Builds a JPEG path named by the current time in milliseconds under MyFolder/Images on
	 * external storage, creating the folders when missing.
	 */
	public String getFilename() {
		File file = new File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images");
		if (!file.exists()) {
			file.mkdirs();
		}
		String uriSting = (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
		return uriSting;

	}

	/**
	 * Takes the smaller of the rounded height and width ratios, then raises it until the sampled
	 * pixel count is at most twice the requested area. For a 3000x4000 source and 750x1000 target
	 * both ratios are 4, and 12,000,000 / 16 = 750,000 is under the 1,500,000 cap, so 4 is
	 * returned.
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			int heightRatio = Math.round((float) height/ (float) reqHeight);
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		final float totalPixels = width * height;
		final float totalReqPixelsCap = reqWidth * reqHeight * 2;

		while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
			inSampleSize++;
		}

		return inSampleSize;
	}


	/**
	 * Toggles the like on one comment and, on success, updates only that row's status and count
	 * locally instead of reloading the page.
	 */
	public   class likeNews1 extends
			AsyncTask<String, String, String> {
		private String userid = "", url;

		@Override
		protected void onPreExecute() {
			// pd is the activity's field, which likeNews also uses.
			pd = new ProgressDialog(ViewNewsPage.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(String... args) {
			try {

				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				String commentId = args[0];
				SharedPreferences sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
				String userId = sharePref.getString("userId", "");

				JSONObject json = new JSONObject();
				// The item type is fixed to "comment" so the server applies the like to a comment
				// id.
				json.put("item_type", "comment");
				json.put("item_id", commentId);
				json.put("user_id", userId);

				BasicHttpParams httpParameters = new BasicHttpParams();
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

				System.out.println("loginValid12:logV");
				HttpPost post = new HttpPost(Utils.MasterUrl1+"likeitem.php");

				post.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(json.toString());
				se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));

				post.setEntity(se);
				HttpResponse response = httpClient.execute(post);
				String jsonresponse = EntityUtils.toString(response.getEntity());
				JSONObject jobj = new JSONObject(jsonresponse);
				System.out.println("messageRegister123:"+jobj.toString());
				System.out.println("jsonResponse:" + jobj);
				// flag is set only on status OK; a missing status throws a JSONException, which is
				// caught here.
				if (jobj.getString("status").equals("OK")) {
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
			pd.dismiss();
			if (flag) {
				System.out.println("likeStatusComment:"+likeStatusComment);
				// A liked row becomes unliked and its count drops by one, so "1" and "5" become
				// "0" and "4"; an unliked row becomes liked and gains one, so "0" and "0" become
				// "1" and "1". A count of "0" is never decremented, so it cannot go negative.
				if(likeStatusComment.equals("1"))
				{
					likeStatusList.set(likePosition,"0");
					if(!likeCountUpdate.equals("0"))
					{
						int likCnt = Integer.parseInt(likeCountUpdate);
						likCnt--;
						likeCountList.set(likePosition,String.valueOf(likCnt));
					}
					else{
						likeCountList.set(likePosition,"0");
					}

				}
				else {
					likeStatusList.set(likePosition,"1");
					if(!likeCountUpdate.equals("0"))
					{
						int likCnt = Integer.parseInt(likeCountUpdate);
						likCnt++;
						likeCountList.set(likePosition,String.valueOf(likCnt));
					}
					else{
						likeCountList.set(likePosition,"1");
					}
				}
				adapter.notifyDataSetChanged();
			}

		}
	}



	/**
	 * Sends the news like toggle with the stored item type and reloads the page on success, so the
	 * server's counts replace the locally adjusted ones.
	 */
	public   class likeNews extends
			AsyncTask<String, String, String> {
		private String userid = "", url;

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(ViewNewsPage.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(String... args) {
			try {

				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				String postId = args[0];
				SharedPreferences sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
				String userId = sharePref.getString("userId", "");
				String type=sharePref.getString("types", "");

				JSONObject json = new JSONObject();
				json.put("item_type", type);
				json.put("item_id", postId);
				json.put("user_id", userId);

				BasicHttpParams httpParameters = new BasicHttpParams();
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

				System.out.println("loginValid12:logV");
				HttpPost post = new HttpPost(Utils.MasterUrl1+"likeitem.php");

				post.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(json.toString());
				se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));

				post.setEntity(se);
				HttpResponse response = httpClient.execute(post);
				String jsonresponse = EntityUtils.toString(response.getEntity());
				JSONObject jobj = new JSONObject(jsonresponse);
				System.out.println("messageRegister123:"+jobj.toString());
				System.out.println("jsonResponse:" + jobj);
				if (jobj.getString("status").equals("OK")) {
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
			pd.dismiss();
			if (flag) {
				// Viewnews resets lik, lipr and kkk from the server and replaces all three comment
				// lists.
				new Viewnews().execute();
			}

		}
	}



	/**
	 * Deletes a comment on the server and shows the server's message either way, reloading the
	 * page on success.
	 */
	class deleteCmt extends AsyncTask<String, String, String> {
		private String userid = "", url;

		@Override
		protected void onPreExecute() {
			// dialog here is the activity's field, not the upload tasks' own dialog.
			dialog = ProgressDialog.show(ViewNewsPage.this,"","loading",true);
			super.onPreExecute();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(String... params) {
			try {
				if (Build.VERSION.SDK_INT > 9)        {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				SharedPreferences sharePref1=getSharedPreferences("app", Context.MODE_PRIVATE);
				String userId=sharePref1.getString("userId", "");

				String commentId=params[0];

				JSONObject json=new JSONObject();
				json.put("comment_id", commentId);
				json.put("user_id", userId);

				BasicHttpParams httpParameters = new BasicHttpParams();
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

				String logV=json.toString();
				System.out.println("loginValid1234566:"+logV);

				System.out.println("loginValid12:logV");
				HttpPost post=new HttpPost(Utils.MasterUrl1+"deletecomment.php");

				post.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(json.toString());
				se.setContentEncoding(new BasicHeader(
						"Content-Type", "application/json"));

				post.setEntity(se);
				HttpResponse response = httpClient.execute(post);
				String jsonResponse = EntityUtils.toString(response.getEntity());
				JSONObject jobj=new JSONObject(jsonResponse);

				// The message is shown whether the status is OK or not; if an exception is thrown
				// first, msg keeps its previous value.
				if(jobj.getString("status").equals("OK")){
					msg=jobj.getString("message").toString();
					flag=true;
				}
				else {
					msg=jobj.getString("message").toString();
				}

			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			dialog.dismiss();
			if (flag) {
				Toast.makeText(ViewNewsPage.this, msg, Toast.LENGTH_SHORT).show();
				new Viewnews().execute();
			} else {
				Toast.makeText(ViewNewsPage.this, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Fetches the next page of comments for the stored item and appends it to the three parallel
	 * lists.
	 */
	class commentTaskLoadMore extends AsyncTask<String, String, String> {
		private ArrayList<CommentsSetters> loaded = new ArrayList<CommentsSetters>();
		private ArrayList<String> loadedStatus = new ArrayList<String>();
		private ArrayList<String> loadedCounts = new ArrayList<String>();
		ProgressDialog pd;
		private String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar1.setVisibility(View.VISIBLE);

		}

		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(String... params) {
			try {

				SharedPreferences sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
				String userId = sharePref.getString("userId", "");
				String id = sharePref.getString("id", "");

				JSONObject json = new JSONObject();
				json.put("type", sharePref.getString("types", ""));
				json.put("item_id", id);
				json.put("user_id", userId);
				// inc starts at 1, so the first page fetched here follows the comments Viewnews
				// already loaded.
				json.put("page_id", inc);

				BasicHttpParams httpParameters = new BasicHttpParams();
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

				String logV = json.toString();
				System.out.println("loginValid1234566:" + logV);

				System.out.println("loginValid12:logV");
				HttpPost post = new HttpPost(Utils.MasterUrl1 + "loadmorecomments.php");

				post.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(json.toString());
				se.setContentEncoding(new BasicHeader(
						"Content-Type", "application/json"));

				post.setEntity(se);
				HttpResponse response = httpClient.execute(post);
				String jsonResponse = EntityUtils.toString(response.getEntity());

				JSONObject jobj = new JSONObject(jsonResponse);
				System.out.println("messageRegister123:" + jobj.toString());
				System.out.println("jsonResponse:" + jobj);
				if (jobj.getString("status").equals("OK")) {
					// Here the comments sit under results, unlike the read-news reply, which has
					// them at the top level.
					JSONArray jArray = jobj.getJSONObject("results").getJSONArray("comments");
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jobj1 = jArray.getJSONObject(i);
						CommentsSetters userDetails = new CommentsSetters();
						userDetails.setCmt_name(jobj1.getString("user_name"));
						userDetails.setCmt_msg(jobj1.getString("comments"));
						userDetails.setCmt_time(jobj1.getString("time"));
						userDetails.setCmt_image(Utils.profileUrl + jobj1.getString("profile_pic"));
						userDetails.setCmt_id(jobj1.getString("comment_id"));
						userDetails.setCmt_act(jobj1.getString("action"));
						userDetails.setCmt_user(jobj1.getString("user_id"));
						userDetails.setCommentimage(jobj1.getString("comment_image"));
						userDetails.setLike_count(jobj1.getString("like_count"));
						userDetails.setReply_count(jobj1.getString("reply_count"));
						userDetails.setLike_status(jobj1.getInt("like_status"));

						loadedCounts.add(jobj1.getString("like_count"));
						loadedStatus.add(String.valueOf(jobj1.getInt("like_status")));
						// The rows are collected here and appended to the adapter lists on the
						// UI thread.
						loaded.add(userDetails);
					}
					flag = true;
				} else {
					flag = false;
				}

				Log.i("tag", jsonResponse);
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
			// inc advances, the rows are appended and the progress bar is hidden only when the
			// page succeeded.
			if (flag) {
				inc++;
				likeCountList.addAll(loadedCounts);
				likeStatusList.addAll(loadedStatus);
				CustomListViewValuesArr1.addAll(loaded);
				adapter.notifyDataSetChanged();
				progressBar1.setVisibility(View.GONE);
			}

		}
	}


	/**
	 * Replaces a comment's text through editcomment.php and, on success, restarts this screen so
	 * everything reloads.
	 */
	class commentTask1 extends AsyncTask<String, String, String> {
		ProgressDialog pd;
		private String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ViewNewsPage.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(String... params) {
			try {
				// flag is reset first so an earlier task's success cannot count as this edit's
				// result.
				flag = false;

				SharedPreferences sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
				String userId = sharePref.getString("userId", "");
				String timeStamp = sharePref.getString("id", "");
				String types = sharePref.getString("types", "");

				String coment = params[0];
				String commentId = params[1];

				JSONObject json = new JSONObject();
				json.put("item_type", "post");
				json.put("comment_id", commentId);
				json.put("user_id", userId);
				json.put("comment", coment);

				BasicHttpParams httpParameters = new BasicHttpParams();
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

				String logV = json.toString();
				System.out.println("loginValid1234566:" + logV);

				System.out.println("loginValid12:logV");
				HttpPost post = new HttpPost(Utils.MasterUrl1 + "editcomment.php");

				post.setHeader("Content-type", "application/json");
				// The UTF-8 entity keeps non-ASCII text, such as emoji from the comment box,
				// intact in the request body.
				StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
				se.setContentEncoding(new BasicHeader(
						"Content-Type", "application/json"));

				post.setEntity(se);
				HttpResponse response = httpClient.execute(post);
				String jsonResponse = EntityUtils.toString(response.getEntity());

				JSONObject jobj = new JSONObject(jsonResponse);
				System.out.println("messageRegister123:"+jobj.toString());
				System.out.println("jsonResponse:" + jobj);
				if (jobj.getString("status").equals("OK")) {
					flag = true;
				}
				else {
					flag = false;
				}

				Log.i("tag", jsonResponse);
			}
			catch (ClientProtocolException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (flag) {
				Toast.makeText(ViewNewsPage.this, "Comment Updated Successfully", Toast.LENGTH_SHORT).show();
				// A new instance of this activity is started and this one finished; the new one
				// reads the same item from preferences.
				Intent filter = new Intent(ViewNewsPage.this, ViewNewsPage.class);
				setResult(RESULT_CANCELED);
				startActivity(filter);
				finish();


			}

		}
	}

	/**
	 * Posts a text-only comment to commentitem.php, taking the item id from the "Alumid"
	 * preference, and restarts the screen on success.
	 */
	class commentTask extends AsyncTask<String, String, String> {
		ProgressDialog pd;
		private String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ViewNewsPage.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(String... params) {
			try {

				SharedPreferences sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
				String userId = sharePref.getString("userId", "");
				String timeStamp = sharePref.getString("Alumid", "");
				String types = sharePref.getString("types", "");

				String coment = params[0];


				JSONObject json = new JSONObject();
				json.put("item_type", types);
				json.put("item_id", timeStamp);
				json.put("user_id", userId);
				json.put("comment", coment);

				BasicHttpParams httpParameters = new BasicHttpParams();
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

				String logV = json.toString();
				System.out.println("loginValid1234566:" + logV);

				System.out.println("loginValid12:logV");
				HttpPost post = new HttpPost(Utils.MasterUrl1 + "commentitem.php");

				post.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
				se.setContentEncoding(new BasicHeader(
						"Content-Type", "application/json"));

				post.setEntity(se);
				HttpResponse response = httpClient.execute(post);
				String jsonResponse = EntityUtils.toString(response.getEntity());

				JSONObject jobj = new JSONObject(jsonResponse);
				System.out.println("messageRegister123:"+jobj.toString());
				System.out.println("jsonResponse:" + jobj);
				if (jobj.getString("status").equals("OK")) {
					flag = true;
				}
				else {
					flag = false;
				}

				Log.i("tag", jsonResponse);
			}
			catch (ClientProtocolException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (flag) {
				Toast.makeText(getApplicationContext(), "Comment Posted Successfully", Toast.LENGTH_SHORT).show();

				Intent filter=new Intent(ViewNewsPage.this,ViewNewsPage.class);
				setResult(RESULT_CANCELED);
				startActivity(filter);
				finish();
			}
			else {
				if (!cd.isConnectingToInternet()) {
					Toast.makeText(getApplicationContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(getApplicationContext(), "Error while Login", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Loads the news item and its first comments; the comments are collected in task-local lists
	 * and swapped in on the UI thread.
	 */
	class Viewnews extends AsyncTask<Void, String, String> {
		private ArrayList<CommentsSetters> newComments = new ArrayList<CommentsSetters>();
		private ArrayList<String> newStatus = new ArrayList<String>();
		private ArrayList<String> newCounts = new ArrayList<String>();
		private boolean cleared = false;
		ProgressDialog pd;
		private String userid = "", url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ViewNewsPage.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(Void... params) {
			try {
				SharedPreferences sharePref1=getSharedPreferences("app", Context.MODE_PRIVATE);
				String timeStamp=sharePref1.getString("id", "");
				String userId=sharePref1.getString("userId", "");
				String types=sharePref1.getString("types", "");

				JSONObject json=new JSONObject();
				json.put("user_id", userId);
				json.put("news_id", timeStamp);

				BasicHttpParams httpParameters = new BasicHttpParams();
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

				String logV=json.toString();
				System.out.println("loginValid1234566:"+logV);

				System.out.println("loginValid12:logV");
				HttpPost post;
				// College news and alumni news are read from different endpoints, chosen by the
				// stored type.
				if(types.equals("cnews"))
				{
					post=new HttpPost(Utils.MasterUrl1+"readcollegenews.php");
				}
				else {
					post=new HttpPost(Utils.MasterUrl1+"readalumninews.php");
				}

				post.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(json.toString());
				se.setContentEncoding(new BasicHeader(
						"Content-Type", "application/json"));

				post.setEntity(se);
				HttpResponse response = httpClient.execute(post);
				String jsonResponse = EntityUtils.toString(response.getEntity());

				JSONObject jobj=new JSONObject(jsonResponse);

				// The lists are marked for clearing before the status check, so a non-OK reply
				// leaves the comment list empty.
				cleared = true;
				if (jobj.getString("status").equals("OK")) {

					JSONArray jsonarry = jobj.getJSONObject("results").getJSONArray("news");

					// Each entry overwrites the same fields, so when several news entries arrive
					// the last one is shown.
					for (int i = 0; i < jsonarry.length(); i++) {
						JSONObject jsonObject=jsonarry.getJSONObject(i);
						id=jsonObject.getString("id");
						title=jsonObject.getString("title");
						// Only alumni news carries a chapter; for "cnews" chap keeps its earlier
						// value.
						if(!types.equals("cnews"))
						{
							chap=jsonObject.getString("chapter");
						}
						lik=jsonObject.getString("like_count");
						vws=jsonObject.getString("view_count");
						cmt=jsonObject.getString("comment_count");
						dat=jsonObject.getString("date");
						tm=jsonObject.getString("time");
						det=jsonObject.getString("content");
						lipr=jsonObject.getString("user_like");
						// Qualified with the outer class because the local HttpPost named post
						// hides the field.
						ViewNewsPage.this.post=jsonObject.getString("posted_by");
						im=jsonObject.getString("image");
						System.out.println("valuesss:" + im);
					}

					// Comments are read from the top level of the reply, not from under results.
					JSONArray jArray=jobj.getJSONArray("comments");
					System.out.println("jsonArr:"+jArray.toString());

					for(int i=0;i<jArray.length();i++){
						JSONObject jobj1=jArray.getJSONObject(i);
						CommentsSetters userDetails = new CommentsSetters();
						userDetails.setCmt_name(jobj1.getString("user_name"));
						userDetails.setCmt_msg(jobj1.getString("comments"));
						userDetails.setCmt_time(jobj1.getString("time"));
						userDetails.setCmt_image(Utils.profileUrl+jobj1.getString("profile_pic"));
						userDetails.setCmt_id(jobj1.getString("comment_id"));
						userDetails.setCmt_act(jobj1.getString("action"));
						userDetails.setCmt_user(jobj1.getString("user_id"));
						userDetails.setCommentimage(jobj1.getString("comment_image"));
						userDetails.setLike_count(jobj1.getString("like_count"));
						userDetails.setReply_count(jobj1.getString("reply_count"));
						userDetails.setLike_status(jobj1.getInt("like_status"));

						newCounts.add(jobj1.getString("like_count"));
						newStatus.add(String.valueOf(jobj1.getInt("like_status")));
						newComments.add(userDetails);
					}

					System.out.println("CustomListViewValuesArr1:"+CustomListViewValuesArr1.toString());

					acc_flag=true;
				}
				else {
					acc_flag=false;
				}
			}
			catch (IOException e) {
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@SuppressWarnings({ "unchecked", "deprecation" })
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// The old rows are replaced only once a reply has been parsed, so a failed request
			// leaves the current list untouched.
			if (cleared) {
				CustomListViewValuesArr1.clear();
				likeStatusList.clear();
				likeCountList.clear();
				CustomListViewValuesArr1.addAll(newComments);
				likeStatusList.addAll(newStatus);
				likeCountList.addAll(newCounts);
				adapter.notifyDataSetChanged();
			}
			if (acc_flag) {
				System.out.println("valuesss:"+CustomListViewValuesArr1.toString());
				AlumniNewSetters userDetails=new AlumniNewSetters();
				likesCount.setText(lik+" Like");
				commentsCount.setText(cmt+" Comments");
				// lipr sets both the like icon and kkk, so the next tap on the like button likes
				// or unlikes accordingly.
				if(lipr.equals("1")){
					likeImage.setImageResource(R.mipmap.like_bold);
					likesCount.setText(lik+" Like");
					kkk=0;
				}
				else {
					likeImage.setImageResource(R.mipmap.like_blue);
					likesCount.setText(lik+" Like");
					kkk=1;
				}
				v_time.setText(tm);
				v_date.setText(dat);
				v_det.setText(det.replaceAll("\\s+", " "));
				// chap starts as an empty string, so the text is set here; its visibility is then
				// decided by the stored type below.
				if(chap!=null){
					v_chap.setText(chap);
				}
				else {
					v_chap.setVisibility(View.GONE);
				}

				SharedPreferences sharePref=getSharedPreferences("app", Context.MODE_PRIVATE);
				String types=sharePref.getString("types", "");
				System.out.println("cnewssss:"+types);
				if (types.equals("cnews")) {
					v_chap.setVisibility(View.GONE);
				}
				else {
					v_chap.setVisibility(View.VISIBLE);
				}

				v_post.setText(post);
				newsTitle.setText(title.replaceAll("\\s+", " "));

				// A news item without an image shows the title-only header; otherwise the image
				// loads from Utils.srcImgNews plus the file name.
				if(im.equals(""))
				{
					v_image.setVisibility(View.GONE);
					relativeImp.setVisibility(View.VISIBLE);
					relHeader.setVisibility(View.GONE);
					v_image.setVisibility(View.GONE);
					newsTitle.setVisibility(View.VISIBLE);
					newsTitle.setText(title.replaceAll("\\s+", " "));
				}
				else {
					relHeader.setVisibility(View.VISIBLE);
					relativeImp.setVisibility(View.GONE);
					Picasso.with(getApplicationContext()).load(Utils.srcImgNews+im).into(v_image);
					v_image.setVisibility(View.VISIBLE);
					v_image.setVisibility(View.VISIBLE);
				}

				if(lipr.equals("1"))
				{
					kkk=0;
				}
				else{
					kkk=1;
				}

				adapter.notifyDataSetChanged();
				pd.dismiss();
			}
			else
			{
				pd.dismiss();
			}
		}
	}

	/**
	 * Reports a comment by sending its id as post_id to reportpost.php, and reloads the page on
	 * success.
	 */
	class Reports extends AsyncTask<String, String, String>
	{
		ProgressDialog pd;
		private String url;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ViewNewsPage.this);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(String... params) {

			try {
				SharedPreferences sharePref1=getSharedPreferences("app", Context.MODE_PRIVATE);
				String userId=sharePref1.getString("userId", "");
				String id=params[0];

				JSONObject json=new JSONObject();

				json.put("user_id", userId);
				json.put("post_id", id);

				BasicHttpParams httpParameters = new BasicHttpParams();
				DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

				String logV=json.toString();
				System.out.println("loginValid1234566:"+logV);

				System.out.println("loginValid12:logV");
				HttpPost post=new HttpPost(Utils.MasterUrl1 + "reportpost.php");

				post.setHeader("Content-type", "application/json");
				StringEntity se = new StringEntity(json.toString());
				se.setContentEncoding(new BasicHeader(
						"Content-Type", "application/json"));

				post.setEntity(se);
				HttpResponse response = httpClient.execute(post);
				String jsonResponse = EntityUtils.toString(response.getEntity());

				JSONObject jobj=new JSONObject(jsonResponse);
				System.out.println("messageRegister123:"+jobj.toString());
				System.out.println("jsonResponse:"+jobj);
				if(jobj.getString("status").equals("OK"))
				{
					flag=true;
				}
				else{
					flag=false;
				}

				Log.i("tag", jsonResponse);
			}

			catch (ClientProtocolException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				MyApplication.getInstance().trackException(e);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			pd.dismiss();
			if (flag) {

				Toast.makeText(ViewNewsPage.this, "Reported Successfully", Toast.LENGTH_SHORT).show();
				new Viewnews().execute();
			}
		}

	}

	/**
	 * Posts a new comment as multipart data, with an image part only when scaledBitmap is set, and
	 * restarts the screen on success.
	 */
	class ImageUploadTask extends AsyncTask<String, String, String> {
		private String webAddressToPost = "http://your-website-here.com";
		/**
		 * The progress dialog is built when the task is created, which happens in the post
		 * button's click handler on the UI thread.
		 */
		private ProgressDialog dialog = new ProgressDialog(ViewNewsPage.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Uploading...");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {

			try {
				SharedPreferences sharePref1 = getSharedPreferences("app", Context.MODE_PRIVATE);
				String userId = sharePref1.getString("userId", "");
				String id = sharePref1.getString("id", "");
				String types = sharePref1.getString("types", "");
				String comment = strings[0];

				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

				if (scaledBitmap != null) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// The photo is re-encoded as a quality-75 JPEG and sent under the fixed file
					// name x.jpg.
					scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
					byte[] imageData = stream.toByteArray();
					entity.addPart("image", new ByteArrayBody(imageData, "x.jpg"));
				}

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost postRequest = new HttpPost(
						Utils.MasterUrl + "postcommentwithimg.php");

				entity.addPart("user_id", new StringBody(userId, "text/plain", Charset.forName("UTF-8")));
				entity.addPart("item_type", new StringBody(types, "text/plain", Charset.forName("UTF-8")));
				entity.addPart("item_id", new StringBody(id, "text/plain", Charset.forName("UTF-8")));
				entity.addPart("comment", new StringBody(comment, "text/plain", Charset.forName("UTF-8")));

				postRequest.setEntity(entity);
				System.out.println("request:" + entity);

				HttpResponse response = httpClient.execute(postRequest);
				System.out.println("response:" + response);
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				String sResponse;
				StringBuilder s = new StringBuilder();
				// The reply lines are joined without line breaks before being parsed as JSON.
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				System.out.println("Response: " + s);

				JSONObject jobj = new JSONObject(s.toString());
				System.out.println("objectVal:" + jobj.toString());
				if (jobj.getString("status").equals("OK")) {
					// The server's message is stored under "blogImagePath" and is also the text of
					// the toast shown after the task.
					imagePath = jobj.getString("message");
					SharedPreferences.Editor editor = sharePref1.edit();
					editor.putString("blogImagePath", imagePath);
					editor.commit();
					flag = true;
				} else {
					imagePath = jobj.getString("message");
					flag = false;
				}

			} catch (Exception e) {
				// Any failure clears flag; imagePath keeps its previous value, so the toast shows
				// the last message received.
				flag = false;
				System.out.println("Error in http connection " + e.toString());
				MyApplication.getInstance().trackException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();

			if (flag) {
				Toast.makeText(ViewNewsPage.this, imagePath, Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				input_comment.setText("");
				Intent filter = new Intent(ViewNewsPage.this, ViewNewsPage.class);
				setResult(RESULT_CANCELED);
				startActivity(filter);
				finish();
			} else {
				Toast.makeText(ViewNewsPage.this, imagePath, Toast.LENGTH_SHORT).show();
			}
		}

	}



	/**
	 * Replaces an existing comment's text and photo as multipart data, sending the edited
	 * comment's id and whether its stored photo was removed.
	 */
	class EditImageUploadTask extends AsyncTask<String, String, String> {
		private String webAddressToPost = "http://your-website-here.com";
		private ProgressDialog dialog = new ProgressDialog(ViewNewsPage.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Uploading...");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... strings) {

			try {
				SharedPreferences sharePref1 = getSharedPreferences("app", Context.MODE_PRIVATE);
				String userId = sharePref1.getString("userId", "");
				String id = sharePref1.getString("id", "");
				String types = sharePref1.getString("types", "");
				String comment = strings[0];

				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

				if (scaledBitmap != null) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
					byte[] imageData = stream.toByteArray();
					entity.addPart("image", new ByteArrayBody(imageData, "x.jpg"));
				}

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost postRequest = new HttpPost(
						Utils.MasterUrl + "editcommentwithimg.php");

				entity.addPart("user_id", new StringBody(userId, "text/plain", Charset.forName("UTF-8")));
				entity.addPart("item_id", new StringBody(id, "text/plain", Charset.forName("UTF-8")));
				// commentIds and deleteImg come from the edit action and the photo-delete
				// confirmation, both set before the post button starts this task.
				entity.addPart("comment_id", new StringBody(commentIds, "text/plain", Charset.forName("UTF-8")));
				entity.addPart("comment", new StringBody(comment, "text/plain", Charset.forName("UTF-8")));
				entity.addPart("removed_img", new StringBody(String.valueOf(deleteImg), "text/plain", Charset.forName("UTF-8")));

				postRequest.setEntity(entity);
				System.out.println("request:" + entity);

				HttpResponse response = httpClient.execute(postRequest);
				System.out.println("response:" + response);
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				String sResponse;
				StringBuilder s = new StringBuilder();
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				System.out.println("Response: " + s);

				JSONObject jobj = new JSONObject(s.toString());
				System.out.println("objectVal:" + jobj.toString());
				if (jobj.getString("status").equals("OK")) {
					imagePath = jobj.getString("message");
					SharedPreferences.Editor editor = sharePref1.edit();
					editor.putString("blogImagePath", imagePath);
					editor.commit();
					flag = true;
				} else {
					imagePath = jobj.getString("message");
					flag = false;
				}

			} catch (Exception e) {
				flag = false;
				System.out.println("Error in http connection " + e.toString());
				MyApplication.getInstance().trackException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();

			if (flag) {
				Toast.makeText(ViewNewsPage.this, imagePath, Toast.LENGTH_SHORT).show();
				adapter.notifyDataSetChanged();
				input_comment.setText("");
				Intent filter = new Intent(ViewNewsPage.this, ViewNewsPage.class);
				setResult(RESULT_CANCELED);
				startActivity(filter);
				finish();
			} else {
				Toast.makeText(ViewNewsPage.this, imagePath, Toast.LENGTH_SHORT).show();
			}
		}

	}
}
