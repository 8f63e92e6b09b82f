package com.ixnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.GalleryActivity;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.GallerySetters;

import java.util.ArrayList;

/**
 * ListView adapter for photo albums; tapping a row opens GalleryActivity for that album.
 */
public class AlbumAdapter extends BaseAdapter implements OnClickListener {

	private Activity activity;
	private ArrayList data;
	public Resources res;
	GallerySetters tempValues=null;
	ArrayList <Bitmap> imgbt = new ArrayList<Bitmap>();
	int i=0, pos;

	String id="";
	boolean flag = false;
	String types="";
	private static LayoutInflater inflater=null;
	public AlbumAdapter(Activity a, ArrayList d, Resources resLocal) {

		/********** Take passed values **********/
		activity = a;
		data=d;
		res = resLocal;

		/***********  Layout inflator to call external xml layout () **********************/
		inflater = (LayoutInflater)activity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/******** What is the size of Passed Arraylist Size ************/
	public int getCount() {

		// Reports one row when empty so the list still shows a single blank layout.
		if(data.size()<=0)
			return 1;
		return data.size();
	}

	/**
	 * Returns the position itself, not the album object.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/********* Create a holder Class to contain inflated xml file elements *********/
	public static class ViewHolder{

		public TextView albumName;
		public ImageView albumImg;
		public RelativeLayout albumDetails;
		public TextView albumType;
		public TextView albumCnt;
		public TextView albumPost;
		public TextView albumDate;
		public TextView albumTime;
		RelativeLayout relativeM;


	}

	/******************* Depends upon data size called for each row , Create each ListView row *****************/
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		final ViewHolder holder;

		// Inflates and looks up views only for new rows; recycled rows reuse the holder stored in
		// the tag.
		if(convertView==null){

			/******** Inflate album_list.xml file for each row ********/
			vi = inflater.inflate(R.layout.album_list, null);

			/******** View Holder Object to contain album_list.xml file elements ********/

			holder = new ViewHolder();
			holder.albumName = (TextView) vi.findViewById(R.id.album_name);
			holder.albumImg = (ImageView) vi.findViewById(R.id.album_img);
			holder.albumDetails = (RelativeLayout)vi.findViewById(R.id.relativeLayout1);
			holder.albumType = (TextView) vi.findViewById(R.id.album_type);
			holder.albumCnt = (TextView) vi.findViewById(R.id.tot_album);
			holder.albumPost = (TextView) vi.findViewById(R.id.album_postby);
			holder.albumDate = (TextView) vi.findViewById(R.id.album_date);
			holder.albumTime = (TextView) vi.findViewById(R.id.album_time);
			holder.relativeM = (RelativeLayout) vi.findViewById(R.id.relativeM);

			/************  Store holder in the row view ************/
			vi.setTag( holder );
		}
		else
			holder=(ViewHolder)vi.getTag();

		// Skipped for the placeholder row, so its views keep the layout defaults.
		if(data.size()>0)
		{
			/***** Get each Model object from Arraylist ********/
			tempValues=null;
			tempValues = ( GallerySetters ) data.get( position );

			/************  Set Model values in Holder elements ***********/

			holder.albumName.setText(tempValues.getGal_name());
			holder.albumCnt.setText(tempValues.getGal_cnt());
			holder.albumPost.setText(tempValues.getGal_post().replaceAll("\\s+", " "));
			holder.albumDate.setText(tempValues.getGal_date());
			holder.albumTime.setText(tempValues.getGal_time());
			holder.albumType.setText(tempValues.getGal_type());
			// "Empty" hides the image; otherwise it is shown again for recycled rows.
			if(tempValues.getGal_img().equals("Empty")) {
				holder.albumImg.setVisibility(View.GONE);
			}else {
				holder.albumImg.setVisibility(View.VISIBLE);
				try {
					// Load errors are swallowed and leave the old image from a recycled row in
					// place.
					Picasso.with(vi.getContext()).load(tempValues.getGal_img()).into(holder.albumImg);
				}catch(Exception e){}
			}
			/******** Set Item Click Listener for each row *******/

			vi.setOnClickListener(new OnItemClickListener( position ));
		}
		// Set even for the placeholder row; tapping it with an empty list does nothing.
		holder.relativeM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Reads the album at tap time, so it passes that album's id, name and count.
				if(position >= data.size())
					return;
				GallerySetters tempValues = (GallerySetters) data.get(position);

				Intent gal = new Intent(activity, GalleryActivity.class);
				gal.putExtra("id",tempValues.getGal_id());
				gal.putExtra("name",tempValues.getGal_name());
				gal.putExtra("tot",tempValues.getGal_cnt());
				activity.startActivity(gal);
			}
		});
		return vi;
	}

	@Override
	public void onClick(View v) {
		Log.v("CustomAdapter", "=====Row button clicked=====");
	}

	/********* Called when Item click in ListView ************/
	private class OnItemClickListener  implements OnClickListener{
		private int mPosition;

		OnItemClickListener(int position){
			mPosition = position;
		}
		@Override
		public void onClick(View v) {

		}
	}
}
