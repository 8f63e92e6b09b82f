/*
 * Shows one news item whose text, counts and image address arrive as intent extras, and reports a
 * view of it to the server as soon as the screen is created. Two inner AsyncTasks post JSON to the
 * backend: viewCounter records the view, and commentTask sends text typed into a dialog opened by
 * the comment button. Both tasks write the shared flag field on their worker thread, and their
 * onPostExecute methods read it to choose a toast. Other controls pass the item's id, type, image
 * and title on to the share chooser, the full-image screen or the comments list.
 */
package com.ixnerex.alumbook;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.Utils;

import java.io.IOException;

import org.apache.http.HttpEntity;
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

public class ViewHomeNewsPage  extends AppCompatActivity {
Toolbar mToolbar;
	public  TextView v_title, v_views,v_date, v_chap, v_det, v_lu, v_time, v_likes, v_cmts, v_post;
	/**
	 * Raw string extras copied from the launching intent in onCreate; each stays null when its
	 * extra is absent, and they are shown in the matching TextViews or forwarded to other screens.
	 */
	String id,chap,title,tm,post,lik,det,vws,cmt,dat,im,lipr;
	
	public Button like, comment, vw_cmt, act, viewmr;
	public ImageView v_image;
	String acc_code;
	boolean acc_flag = false;
	Resources res;
	EditText coment;
	Bundle b;
	ImageView back;
	/**
	 * cmt_str holds the dialog text just before commentTask starts; type comes from the "type"
	 * extra and goes to the view counter and the comments screen.
	 */
	String cmt_str = "", type = "";
	TextView cmt_cnt;
	ConnectionDetector  cd;
	 SharedPreferences sharePref;
	/**
	 * flag carries the result of the latest server call from a task's background thread to its
	 * onPostExecute, and both tasks write it.
	 */
	boolean flag = false, check = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.view_news_dup);
		// With no extras bundle every item field keeps its null default.
		b = getIntent().getExtras();
		if(b != null)
		{
			id = b.getString("id");
			title = b.getString("tit");
			chap = b.getString("chap");
			lik = b.getString("likes");
			vws = b.getString("vws");
			cmt = b.getString("cmts");
			dat = b.getString("date");
			tm = b.getString("tm");
			det = b.getString("det");
			lipr = b.getString("likepr");
			post = b.getString("post");
			type = b.getString("type");
			im = b.getString("showimg");
		}
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView mTitle = (TextView) mToolbar.findViewById(R.id.title);
		mTitle.setText("Read News");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		sharePref=getSharedPreferences("app", MODE_PRIVATE);

		// Starts the view report before any view is bound; cd is assigned further down, yet it is
		// ready in time because onPostExecute runs on the main thread only after onCreate has
		// returned.
		new viewCounter().execute();

	v_time = findViewById(R.id.news_time);
	v_date= findViewById(R.id.news_date);
		v_det= findViewById(R.id.news_des);
	v_chap= findViewById(R.id.alum_chap);
	v_title= findViewById(R.id.news_tit);
		v_post= findViewById(R.id.news_postd);
	comment= findViewById(R.id.button1);
	vw_cmt= findViewById(R.id.vw_cmt);
		cmt_cnt= findViewById(R.id.textView6);
	v_views= findViewById(R.id.evnt_news_vw);
	v_likes= findViewById(R.id.upevnt_news_vw1);
	v_cmts= findViewById(R.id.upevnt_cmts);
	v_image= findViewById(R.id.news_img);
		LinearLayout share=findViewById(R.id.shareLinear);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The shared text comes from preferences under "shareContent", not from this
				// item's extras, and is an empty string when nothing was stored.
				String shareContent = sharePref.getString("shareContent", "");

				System.out.println("shareContent:"+shareContent);

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.application_heading));
				// Collapses each run of whitespace, line breaks included, to one space, so
				// "Big\n\n  news" becomes "Big news"; the body text below gets the same treatment.
				shareContent=shareContent.replaceAll("\\s+"," ");
				intent.putExtra(Intent.EXTRA_TEXT,shareContent);
				startActivity(Intent.createChooser(intent, shareContent));

			}
		});
		v_time.setText(tm);
		v_date.setText(dat);
		v_det.setText(det.replaceAll("\\s+"," "));
		
		// Without a "chap" extra the chapter label is removed from the layout rather than left
		// blank.
		if (chap != null) {
 v_chap.setText(chap);
		} else {
			v_chap.setVisibility(View.GONE);
		}
		
		
		v_views.setText(vws);
		v_likes.setText(lik);
		v_cmts.setText(cmt);
		v_title.setText(title);
		v_post.setText( post);
		// The literal "Empty" marks an item with no picture: the image is removed and the title
		// becomes INVISIBLE, keeping its space; any other value is handed to Picasso as an address
		// to load asynchronously.
		if (im.equals("Empty")) {
		v_image.setVisibility(View.GONE);
		v_title.setVisibility(View.INVISIBLE);
		} else {
		Picasso.with(getApplicationContext()).load(im).into(v_image);
		}
		cd=new ConnectionDetector(getApplicationContext());
	comment.setOnClickListener(new View.OnClickListener()
		{
	
	@Override
	public void onClick(View arg0)
	{
		final Dialog dialog = new Dialog(ViewHomeNewsPage.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_cmt);
		final  Button  cancel, ok; 
		 ok = (Button) dialog.findViewById(R.id.ok);
		 cancel = (Button) dialog.findViewById(R.id.cancel);
		final EditText rply = dialog.findViewById(R.id.cancelRequestText);
		ok.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				
				check = true;
				
				// Blank input keeps the dialog open with an error on the field; only non-empty
				// text reaches cmt_str and the network.
				if (TextUtils.isEmpty(rply.getText())) {
					
					 rply.setError("This item should not be empty");
					 check = false;
					 	return;
					 }
				
				else {
					
				
				cmt_str = rply.getText().toString();
					// cmt_str must be set before execute, since doInBackground reads it on the
					// worker thread.
					new commentTask().execute();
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
	}
});
	v_image.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Image and title are committed to preferences synchronously and also put in the
			// intent extras before the full-image screen starts.
			SharedPreferences.Editor ed = sharePref.edit();
			ed.putString("image", im);
			ed.putString("title", title);
			ed.commit();
			Intent in = new Intent(ViewHomeNewsPage.this,
					EventsImageActivity.class);
			in.putExtra("img",im);
			in.putExtra("tit",title);
			startActivity(in);
		}
	});
	vw_cmt.setOnClickListener(new View.OnClickListener()
	{
		
		@Override
		public void onClick(View arg0)
		{
			// Same pattern as the image click: type and id go both to preferences and to the
			// extras for the comments screen.
			SharedPreferences.Editor ed = sharePref.edit();
			ed.putString("type", type);
			ed.putString("id", id);
			ed.commit();
			Intent i =new Intent(ViewHomeNewsPage.this, NewsComments.class);
			i.putExtra("type", type);
			i.putExtra("id", id);
			startActivity(i);
			
		}
	});
		
		
		
	}
/**
 * Reports one view of this item to viewitem.php while a non-cancelable progress dialog covers the
 * screen.
 */
class viewCounter extends AsyncTask<Void, String, String>{
	ProgressDialog pd;
	private String url;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = new ProgressDialog(ViewHomeNewsPage.this);
		pd.setMessage("Please wait...");
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// A user with no stored userId is sent with an empty user_id rather than skipped.
			String userId=sharePref.getString("userId", "");
			// GET json object
			JSONObject loginJson = null;
			loginJson = new JSONObject();
			//user_id, item_id, type
			loginJson.put("user_id",userId);
			loginJson.put("item_id",id);
			loginJson.put("type",type);

			HttpParams httpParameters = new BasicHttpParams();
			HttpClient client = new DefaultHttpClient(httpParameters);
			String loginValid = loginJson.toString();
			System.out.println("loginValid1234566:"+loginValid);
			System.out.println("loginValid12:"+"logV");

			HttpPost request = new HttpPost(Utils.MasterUrl1 + "viewitem.php");
			request.setHeader("Content-type", "application/json");
			StringEntity se = new StringEntity(loginJson.toString());
			se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
			request.setEntity(se);
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();

			String responseString = EntityUtils.toString(entity);
			 JSONObject json = new JSONObject(responseString);

				// Only status OK changes flag; for example {"status":"OK"} sets it true, while any
				// other status, a missing key or a parse error leaves its earlier value, which is
				// false on a fresh activity.
				if(json.getString("status").equals("OK"))
				{flag=true;

				}
			} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is always null; the outcome travels through flag instead.
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
			pd.dismiss();
		// On failure the connection state picks the message: no network gives the internet hint,
		// otherwise a generic send failure. Success shows nothing.
		if (!flag) {
			if(!cd.isConnectingToInternet())
			{
				Toast.makeText(getApplicationContext(),"Please check internet connection",Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(getApplicationContext(),"Sending Failed",Toast.LENGTH_SHORT).show();

			}
		}
	}
}

/**
 * Sends the text in cmt_str to commentitem.php and, when the server accepts it, opens the comments
 * list for this item.
 */
class commentTask extends AsyncTask<Void, String, String>{

	ProgressDialog pd;
	private String url;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = new ProgressDialog(ViewHomeNewsPage.this);
		pd.setMessage("Please wait...");
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		// a failed request must not report an earlier success
		flag=false;
		try {

			String userId=sharePref.getString("userId", "");

			// GET json object
			JSONObject messageJson = null;
			messageJson = new JSONObject();
			//item_type,item_id,user_id,comment
			String itemid=sharePref.getString("Alumid", "");
			String type=sharePref.getString("types", "");

			messageJson.put("item_type",type);
			messageJson.put("item_id",itemid);
			messageJson.put("user_id",userId);
			messageJson.put("comment",cmt_str);

			HttpParams httpParameters = new BasicHttpParams();
			HttpClient client = new DefaultHttpClient(httpParameters);
			String Register = messageJson.toString();
			System.out.println("loginValid1234566:"+Register);
			System.out.println("loginValid12:"+"logV");

			HttpPost request = new HttpPost(Utils.MasterUrl1 + "commentitem.php");
			request.setHeader("Content-type", "application/json");
			// The body is encoded as UTF-8 so non-ASCII comment text survives; the view counter's
			// entity uses the library's default charset.
			StringEntity se = new StringEntity(messageJson.toString(), HTTP.UTF_8);
			se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
			request.setEntity(se);
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();

			String responseString = EntityUtils.toString(entity);

			JSONObject json = new JSONObject(responseString);
			System.out.println("messageRegister123:"+json.toString());

			System.out.println("jsonResponse:"+json);
			// A missing status key throws JSONException, which is caught and leaves flag false
			// from the reset above.
			if(json.getString("status").equals("OK"))
			{
				flag=true;

			} else
			{
				flag=false;
			}
			Log.i("tag", responseString);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}






	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		pd.dismiss();
		// On success, starts the comments screen with the activity's id and type fields; the local
		// type read in doInBackground does not affect these extras.
		if (flag) {
			Toast.makeText(getApplicationContext(), "Comment Sent Successfully",
					Toast.LENGTH_SHORT).show();

			Intent i =new Intent(ViewHomeNewsPage.this, NewsComments.class);
			i.putExtra("type", type);
			i.putExtra("id", id);
			startActivity(i);
		} else {

			// Failure handling mirrors viewCounter's: no network gives the internet hint,
			// otherwise a generic error toast.
			if(!cd.isConnectingToInternet())
			{
				Toast.makeText(getApplicationContext(),"Please check internet connection",Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(getApplicationContext(),"Error while Login",Toast.LENGTH_SHORT).show();

			}
		}
	}
}

}
