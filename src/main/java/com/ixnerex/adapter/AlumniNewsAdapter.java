/*
 * A ListView adapter that shows news items (AlumniNewSetters) in list_alum_news rows, caching a
 * ViewHolder in each row's tag. getView fills the texts, hides the chapter and image views when
 * they have no value, and loads images through Picasso. A like tap saves the row's position and
 * item id in the adapter fields pos and id, then starts likeNews. likeNews calls likeitem.php
 * under Utils.MasterUrl with that id, the adapter's type and Utils.UserId. When the server answers
 * "OK", likeNews flips the item's like value between "1" and "0" and refreshes the list. With no
 * data, getCount still reports one row, which is inflated but left unfilled.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.AlumniNewSetters;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/********* Adapter class extends with BaseAdapter and implements with OnClickListener ************/
public class AlumniNewsAdapter extends BaseAdapter implements View.OnClickListener {

	/*********** Declare Used Variables *********/
	private static LayoutInflater inflater;
	private Activity activity;
	private ArrayList data;
	public Resources res;
	AlumniNewSetters tempValues = null;
	/**
	 * Bitmaps from DownloadImageTask are added here.
	 */
	ArrayList<Bitmap> imgbt = new ArrayList<>();
	String type;
	/**
	 * pos and id are written by the like and comment handlers and read by likeNews. flag is set by
	 * likeNews on an "OK" reply.
	 */
	int i = 0, pos;
	String id = "";
	boolean flag = false;

	/*************
	 * Constructor
	 *****************/
	public AlumniNewsAdapter(Activity a, ArrayList d, Resources resLocal, String t) {
		
		/********** Take passed values **********/
		activity = a;
		data = d;
		res = resLocal;
		type = t;

		/***********
		 * Layout inflater used to inflate the row layout
		 * ***********************/
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	/******** What is the size of Passed Arraylist Size ************/
	public int getCount() {
		
		// Returning 1 for an empty list makes the ListView ask for one row. getView skips binding
		// for it, so the layout shows its defaults.
		if (data.size() <= 0) {
			return 1;
		} else {
			return data.size();
		}
		
	}

	/**
	 * Returns the position as an Integer, not the data item.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/********* Create a holder Class to contain inflated xml file elements *********/
	public static class ViewHolder {



		public TextView al_time;
		public TextView al_date;
		public ImageView al_image;
		public TextView al_det;
		public TextView al_chap;
		public TextView al_views;
		public TextView al_likes;
		public TextView al_cmts;
		public TextView al_title;
		public TextView al_post;
		public Button like;
		public Button comment;
		public TextView viewmr;
	}

	/*
	 * Downloads an image in doInBackground() and sets it on the view in
	 * onPostExecute().
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * The view that gets the downloaded bitmap.
		 */
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			// Only the first URL is used.
			String urldisplay = urls[0];
			Bitmap bmp = null;
			try {
				URL url = new URL(urldisplay);
				bmp = BitmapFactory.decodeStream(url.openStream());
				
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			// bmp stays null if opening or decoding the stream fails.
			return bmp;
		}

		/**
		 * Runs on the UI thread, so the view can be set here.
		 */
		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
			imgbt.add(result);
			result.recycle();
		}
	}

	/**
	 * ************* Depends upon data size called for each row , Create each
	 * ListView row ********
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		final ViewHolder holder;

		// A new row is inflated and its views looked up once. A reused row gets its holder back
		// from the tag.
		if (convertView == null) {

			/******** Inflate list_alum_news.xml file for each row ********/
			vi = inflater.inflate(R.layout.list_alum_news, null);

			/******** View Holder Object to contain list_alum_news.xml file elements ********/
			
			holder = new ViewHolder();
			holder.al_time = (TextView) vi.findViewById(R.id.alumn_news_time);
			holder.al_date = (TextView) vi.findViewById(R.id.event_date);
			holder.al_image = (ImageView) vi.findViewById(R.id.event_image);
			holder.al_det = (TextView) vi.findViewById(R.id.alum_news_det);
			holder.al_chap = (TextView) vi.findViewById(R.id.alum_chap);
			holder.al_views = (TextView) vi.findViewById(R.id.evnt_news_vw);
			holder.al_likes = (TextView) vi.findViewById(R.id.evnt_news_likes);
			holder.al_cmts = (TextView) vi.findViewById(R.id.commentCountnew);
			holder.al_title = (TextView) vi.findViewById(R.id.event_tit);
			holder.al_post = (TextView) vi.findViewById(R.id.alum_chap_tags);
			holder.like = (Button) vi.findViewById(R.id.evnt_news_like);
			holder.comment = (Button) vi.findViewById(R.id.evnt_news_cmt);
			holder.viewmr = (TextView) vi.findViewById(R.id.evt_view_mr);
			
			/************ Store holder in the view's tag ************/
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		// This is the placeholder row from getCount. Nothing is bound and no row listener is set.
		if (data.size() <= 0) {
			
		
		} else {
			/***** Get each Model object from Arraylist ********/
			tempValues = null;
			tempValues = (AlumniNewSetters) data.get(position);

			// Time, date and comment count are set as they are, without whitespace collapsing.
			holder.al_time.setText(tempValues.getAl_time());
			holder.al_date.setText(tempValues.getAl_date());

			holder.al_cmts.setText(tempValues.getAl_cmts());
			
			// A null chapter hides the view. A non-null chapter makes it visible again on a
			// reused row.
			if (tempValues.getAl_chap() != null) {
				holder.al_chap.setVisibility(View.VISIBLE);
				holder.al_chap.setText((tempValues.getAl_chap()).replaceAll("\\s+"," "));
			} else {
				holder.al_chap.setVisibility(View.GONE);
				
			}
			
			// Setting all values in listview
				holder.al_likes.setText(tempValues.getAl_likes());
				// Detail and title have whitespace runs collapsed. Likes, views and poster are set
				// unchanged.
				holder.al_det.setText(tempValues.getAl_det().replaceAll("\\s+"," "));
				holder.al_views.setText(tempValues.getAl_views());
				holder.al_title.setText(tempValues.getAl_title().replaceAll("\\s+"," "));
				holder.al_post.setText(tempValues.getAl_postby());
			// "Empty" means no image. The view is hidden here and shown again for rows with an
			// image.
			if (tempValues.getAl_image().equals("Empty")) {
				holder.al_image.setVisibility(View.GONE);
			} else {
				holder.al_image.setVisibility(View.VISIBLE);
				try {
					Picasso.with(vi.getContext()).load((tempValues.getAl_image())).into(holder.al_image);
				}catch (Exception ex)
				{}
			}
			
			
			// The row listener is replaced on each bind, and its onClick does nothing.
			vi.setOnClickListener(new OnItemClickListener(position));
		}
		
		// The size check is needed because the placeholder row also has these buttons. likeNews
		// reads pos and id from the adapter fields, not from task arguments.
		holder.like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data.size() <= 0) {
					return;
				}
				pos = position;
				AlumniNewSetters tempValues = (AlumniNewSetters) data.get(position);
				id = tempValues.getAl_id();
				new likeNews().execute();
				
			}
		});
		// Saves pos and id for the tapped item, the same as the like handler.
		holder.comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data.size() <= 0) {
					return;
				}
				pos = position;
				AlumniNewSetters tempValues = (AlumniNewSetters) data.get(position);
				id = tempValues.getAl_id();
			}
		});

		holder.viewmr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data.size() <= 0) {
					return;
				}
				AlumniNewSetters tempValues = (AlumniNewSetters) data.get(position);
				
			}
		});
		return vi;
	}

	/**
	 * The adapter's own listener only writes a log line.
	 */
	@Override
	public void onClick(View v) {
		Log.v("CustomAdapter", "=====Row button clicked=====");
	}

	/********* Called when Item is clicked in ListView ***********/
	private class OnItemClickListener implements View.OnClickListener {
		/**
		 * Fixed at bind time.
		 */
		private int mPosition;

		OnItemClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {
		}
	}

	/**
	 * Sends one like request for the item in id, then updates the item at pos.
	 */
	class likeNews extends AsyncTask<Void, String, String> {
		private String userid = "",url;
		
		@Override
		protected String doInBackground(Void... params) {
			
			JSONObject jsonobj;
			try {
				// Lets the worker thread running this task do network work on API levels above 9.
				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				// Each parameter is URL-encoded as UTF-8, so an id of "12 3" becomes "12+3". A
				// null id or user id makes encode throw, and the broad catch below leaves flag
				// unchanged.
				url = Utils.MasterUrl + "likeitem.php?item_id=" + URLEncoder.encode(id,"utf8") + "&item_type=" + URLEncoder.encode(type, "utf8") + "&user_id=" +  URLEncoder.encode(Utils.UserId, "utf8");
				jsonobj = JSONfunctions.getJSONfromURL(url);
				// Only a "status" value of "OK" sets flag. A missing key throws JSONException,
				// which is caught.
				if (jsonobj.getString("status").equals("OK")) {
					flag = true;
				}
				
			} catch (JSONException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// The result is always null. The outcome is passed through flag.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// Runs on the UI thread. A like value of "1" becomes "0", and any other value becomes
			// "1". notifyDataSetChanged then rebinds the visible rows.
			if (flag) {

				AlumniNewSetters tempValues = (AlumniNewSetters) data.get(pos);
				if (tempValues.getAl_likePr().equals("1")){
					tempValues.setAl_likePr("0");
				}else{
					tempValues.setAl_likePr("1");
				}
				notifyDataSetChanged();
			}
		}

	}
	
}
