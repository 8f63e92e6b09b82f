/*
 * Shows need cards from a list of AlumniNeedSetters in a RecyclerView. onBindViewHolder fills each
 * card's text, loads the poster's picture through Picasso as a circle, and styles the content by
 * its completed state. Tapping the title or the picture saves the poster's user id under "alumid"
 * in the "app" preferences and opens ProfilePage. The share area sends the need text through a
 * chooser. A tap on the card saves the need id and type and opens ViewNeedsAndReplies.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.ViewNeedsAndReplies;
import com.ixnerex.helpers.AlumniNeedSetters;
import com.ixnerex.helpers.CircleTransform;

import java.util.ArrayList;

public class PollsHomeSectionDataAdapter extends RecyclerView.Adapter<PollsHomeSectionDataAdapter.SingleItemRowHolder> {

	private ArrayList data;
	private Context activity,mContext;
	AlumniNeedSetters tempValues=null;
	SharedPreferences sharePref;
	/**
	 * Starts empty; it is sent along with each card tap as "type", and when it equals "com" the
	 * content is first styled as completed.
	 */
	String type="";

	public PollsHomeSectionDataAdapter(Context a,ArrayList d){
		activity = a;
		data=d;
		sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
	}

	@Override
	public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflating with a null root drops the layout_ attributes on the layout's root view.
		View v = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.list_single_card, null);
		SingleItemRowHolder mh = new SingleItemRowHolder(v);

		return mh;
	}
	@Override
	public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {

		tempValues=null;
		tempValues = (AlumniNeedSetters) data.get( position );
		// Runs of whitespace, including line breaks, collapse to one space, so line breaks in the
		// data don't appear on the card.
		holder.need_tit.setText(tempValues.getNeed_cat().replaceAll("\\s+", " "));
		holder.need_cont.setText(tempValues.getNeed_cont().replaceAll("\\s+", " "));
		holder.need_dat.setText(tempValues.getNeed_dat().replaceAll("\\s+", " "));
		holder.need_uname.setText(tempValues.getNeed_uname().replaceAll("\\s+", " "));
		holder.need_cou.setText(tempValues.getNeed_cour().replaceAll("\\s+", " "));
		// "Empty" means no picture; the view is then cleared of any image a recycled holder held
		// before.
		if(tempValues.getNeed_pic().equals("Empty")){
			Picasso.with(activity).cancelRequest(holder.need_pic);
			holder.need_pic.setImageDrawable(null);
		}else{
			// Any exception thrown while starting the load is ignored, leaving the image view as
			// it was.
			try{
				Picasso.with(activity)
						.load(tempValues.getNeed_pic())
						.transform(new CircleTransform())
						.into(holder.need_pic);
			}catch (Exception e) {
			}

		}
		if(type.equals("com")){
			
			holder.need_cont.setBackgroundColor(activity.getResources().getColor(R.color.txt_green));
			holder.need_cont.setPaintFlags(holder.need_cont.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// Each branch sets both the background and the strike-through flag, so a recycled holder
		// never keeps another card's look. need_com "1" gives green struck-through text; any other
		// value gives the bg_msg_from color with the flag cleared by AND NOT.
		if(tempValues.getNeed_com().equals("1")){
			holder.need_cont.setBackgroundColor(activity.getResources().getColor(R.color.txt_green));
			holder.need_cont.setPaintFlags(holder.need_cont.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		}else{
			holder.need_cont.setBackgroundColor(activity.getResources().getColor(R.color.bg_msg_from));
			holder.need_cont.setPaintFlags(holder.need_cont.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
		}

		// Listeners are re-created on each bind and read the item at the position captured at that
		// time.
		holder.need_tit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlumniNeedSetters st=(AlumniNeedSetters) data.get(position);
				// commit writes synchronously, so the id is stored before ProfilePage starts.
				SharedPreferences.Editor editor = sharePref.edit();
				editor.putString("alumid", st.getN_user_id());
				editor.commit();
				Intent go = new Intent(activity, ProfilePage.class);
				go.putExtra("id", st.getN_user_id());
				activity.startActivity(go);

			}
		});
		holder.need_pic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlumniNeedSetters st=(AlumniNeedSetters) data.get(position);
				SharedPreferences.Editor editor = sharePref.edit();
				editor.putString("alumid", st.getN_user_id());
				editor.commit();
				Intent go = new Intent(activity, ProfilePage.class);
				go.putExtra("id", st.getN_user_id());
				activity.startActivity(go);

			}
		});
		// The shared text also serves as the chooser's title.
		holder.shareLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlumniNeedSetters st=(AlumniNeedSetters) data.get(position);
				String shareNeed=st.getShare_need();
				Intent sharingIntent = new Intent(Intent.ACTION_SEND); 
				sharingIntent.setType("text/plain"); 
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, 
						activity.getResources().getString(R.string.application_heading)); 
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareNeed.replaceAll("\\s+", " ")); 
				activity.startActivity(Intent.createChooser(sharingIntent, shareNeed.replaceAll("\\s+", " "))); 

			}
		});	
		holder.itemView.setOnClickListener(new OnItemClickListener( position ));
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return (null != data ? data.size() : 0);
	}

	/**
	 * Finds the card's views once per holder, so binding only sets their content.
	 */
	public class SingleItemRowHolder extends RecyclerView.ViewHolder {

		public TextView need_tit,need_dat, need_uname,need_cou,need_cont,need_view,need_follow,need_rep;
		public ImageView need_pic;
		RelativeLayout needsLayout;
		LinearLayout shareLayout;

		public SingleItemRowHolder(View view) {
			super(view);

			need_tit = (TextView) view.findViewById(R.id.need_tit);
			need_pic = (ImageView) view.findViewById(R.id.need_prof);
			need_cont = (TextView) view.findViewById(R.id.need_des);
			need_view = (TextView) view.findViewById(R.id.need_vw);
			need_follow = (TextView) view.findViewById(R.id.need_follw);
			need_dat = (TextView) view.findViewById(R.id.posted_on);
			need_rep = (TextView) view.findViewById(R.id.need_cmts);
			need_uname = (TextView) view.findViewById(R.id.need_name);
			need_cou = (TextView) view.findViewById(R.id.need_edu);
			needsLayout = (RelativeLayout) view.findViewById(R.id.needsLayout);
			shareLayout=(LinearLayout) view.findViewById(R.id.shareContent);




		}

	}
	/**
	 * Opens the full need and its replies for the position captured at bind time.
	 */
	private class OnItemClickListener  implements OnClickListener{           
		private int mPosition;

		OnItemClickListener(int position){
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {
			AlumniNeedSetters st=(AlumniNeedSetters) data.get( mPosition );
			// Nid and Ntype are each committed before the activity starts, and are also sent as
			// the extras id and type.
			SharedPreferences.Editor editor = sharePref.edit();
			editor.putString("Nid", st.getNeed_id());
			editor.commit();
			editor.putString("Ntype", type);
			editor.commit();
			Intent go = new Intent(activity, ViewNeedsAndReplies.class);
			go.putExtra("id", st.getNeed_id());
			go.putExtra("type", type);
			activity.startActivity(go);


		}               
	}   

}
