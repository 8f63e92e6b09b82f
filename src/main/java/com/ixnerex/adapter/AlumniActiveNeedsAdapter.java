/*
 * Binds need posts to a RecyclerView: onBindViewHolder fills each row from an AlumniNeedSetters in
 * data, loads the poster's picture through Picasso with CircleTransform, and attaches click
 * handlers. The handlers write ids to the "app" shared preferences before starting LikedUsers,
 * ProfilePage or ViewNeedsAndReplies, or they send the need's share text through a chooser. Each
 * handler looks its entry up in data, at click time, by the position captured when the row was
 * bound. The type string given to the constructor is forwarded to ViewNeedsAndReplies and, when it
 * is "com", requests strike-through.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.Emojione;
import com.ixnerex.alumbook.LikedUsers;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.ViewNeedsAndReplies;
import com.ixnerex.helpers.AlumniNeedSetters;
import com.ixnerex.helpers.CircleTransform;

import java.util.ArrayList;

public class AlumniActiveNeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context activity;
	/**
	 * Raw list whose elements must all be AlumniNeedSetters, since every bind and click casts to
	 * it.
	 */
	private ArrayList data;
	public Resources res;
	int pos;
	AlumniNeedSetters tempValues = null;
	ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
	int i = 0;
	String id = "";
	boolean flag = false;
	String type = "";

	SharedPreferences sharePref;

	public AlumniActiveNeedsAdapter(Context a, ArrayList d, Resources resLocal, String type) {

		activity = a;
		data = d;
		res = resLocal;
		this.type = type;
		sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent but not attached, because RecyclerView attaches the item
		// view itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.need_list, parent, false);
		return AlumniNeedsRecyclerItems.newInstance(v);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holders, int position) {
		final AlumniNeedsRecyclerItems holder = (AlumniNeedsRecyclerItems) holders;
		// tempValues is one field for all rows and is overwritten on each bind, so the click
		// handlers fetch their entry from data again.
		tempValues = null;
		tempValues = (AlumniNeedSetters) data.get(position);
		holder.need_tit.setText(tempValues.getNeed_cat().replaceAll("\\s+", " "));
		holder.need_view.setText(tempValues.getNeed_view().replaceAll("\\s+", " "));
		holder.need_follow.setText(tempValues.getNeed_follow().replaceAll("\\s+", " "));
		holder.need_dat.setText(tempValues.getNeed_dat().replaceAll("\\s+", " "));
		holder.need_rep.setText(tempValues.getNeed_rep().replaceAll("\\s+", " "));
		holder.need_uname.setText(tempValues.getNeed_uname().replaceAll("\\s+", " "));
		holder.need_cou.setText(tempValues.getNeed_cour().replaceAll("\\s+", " "));
		// Whitespace runs collapse to one space and each ": " becomes ":" before
		// Emojione.shortnameToUnicode runs on the text; for example "a :  b" becomes "a : b" and
		// then "a :b".
		String asp = tempValues.getNeed_cont().replaceAll("\\s+", " ").replaceAll(": ", ":");
		String finalPost = Emojione.shortnameToUnicode(asp, true);
		holder.need_cont.setText(finalPost);
		// "Empty" means no picture; the recycled view is then cleared of its previous image.
		if (!tempValues.getNeed_pic().equals("Empty")) {
			// Exceptions while starting the load are caught and ignored.
			try {
				Picasso.with(activity).load(tempValues.getNeed_pic()).transform(new CircleTransform())
						.into(holder.need_pic);

			} catch (Exception e) {

			}

		} else {
			// Cancelling stops a pending load for the recycled view before its image is cleared.
			Picasso.with(activity).cancelRequest(holder.need_pic);
			holder.need_pic.setImageDrawable(null);
		}
		if (type.equals("com")) {
			holder.need_cont.setPaintFlags(holder.need_cont.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// The else branch clears a flag that a recycled view may carry from an earlier row; when
		// need_com is "1" the flag is set whatever type is.
		if (tempValues.getNeed_com().equals("1")) {
			holder.need_cont.setPaintFlags(holder.need_cont.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			holder.need_cont.setPaintFlags(holder.need_cont.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
		}
		holders.itemView.setOnClickListener(new OnItemClickListener(position));
		holder.centerLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The follower count shown in need_follow decides: "0" gives a toast; anything
				// else stores the need id under "likeId" and "activeNeeds" under "likeType", both
				// committed before LikedUsers starts.
				if (holder.need_follow.getText().toString().equals("0")) {
					Toast.makeText(activity, "No one following this need", Toast.LENGTH_SHORT).show();
				} else {

					tempValues = (AlumniNeedSetters) data.get(position);
					SharedPreferences.Editor edit = sharePref.edit();
					edit.putString("likeId", tempValues.getNeed_id().toString());
					edit.commit();
					edit.putString("likeType", "activeNeeds");
					edit.commit();
					Intent i = new Intent(activity, LikedUsers.class);
					activity.startActivity(i);
				}

			}

		});
		holder.leftLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Same flow keyed on the view count, with "likeType" set to "activeViews"; the
				// toast text matches the follower one.
				if (holder.need_view.getText().toString().equals("0")) {

					Toast.makeText(activity, "No one following this need", Toast.LENGTH_SHORT).show();
				} else {
					tempValues = (AlumniNeedSetters) data.get(position);
					SharedPreferences.Editor edit = sharePref.edit();
					edit.putString("likeId", tempValues.getNeed_id().toString());
					edit.commit();
					edit.putString("likeType", "activeViews");
					edit.commit();
					Intent i = new Intent(activity, LikedUsers.class);
					activity.startActivity(i);
				}

			}
		});

		// Title and picture both open the poster's profile, saving the user id under "alumid" and
		// passing it as the "id" extra.
		holder.need_tit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				AlumniNeedSetters test = (AlumniNeedSetters) data.get(position);
				SharedPreferences.Editor edit = sharePref.edit();
				edit.putString("alumid", test.getN_user_id());
				edit.commit();
				Intent i = new Intent(activity, ProfilePage.class);
				i.putExtra("id", test.getN_user_id());
				activity.startActivity(i);

			}
		});
		holder.need_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				AlumniNeedSetters test = (AlumniNeedSetters) data.get(position);
				SharedPreferences.Editor edit = sharePref.edit();
				edit.putString("alumid", test.getN_user_id());
				edit.commit();
				Intent i = new Intent(activity, ProfilePage.class);
				i.putExtra("id", test.getN_user_id());
				activity.startActivity(i);

			}
		});

		holder.shareLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Sends the need's share text as plain text with whitespace collapsed and the app
				// heading as subject; the same text titles the chooser.
				String test = ((AlumniNeedSetters) data.get(position)).getNeed_share();
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");

				String sharebody = test;
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.application_heading));
				sharingIntent.putExtra(Intent.EXTRA_TEXT, sharebody.replaceAll("\\s+", " "));
				activity.startActivity(Intent.createChooser(sharingIntent, sharebody.replaceAll("\\s+", " ")));

			}
		});

	}

	/**
	 * Opens the need's thread: it saves Nid, Ntype and NuserId, then passes the need id and the
	 * adapter's type as extras.
	 */
	private class OnItemClickListener implements View.OnClickListener {

		private int mPosition;

		OnItemClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {

			AlumniNeedSetters test = (AlumniNeedSetters) data.get(mPosition);
			SharedPreferences.Editor edit = sharePref.edit();
			edit.putString("Nid", test.getNeed_id());
			edit.commit();
			edit.putString("Ntype", type);
			edit.commit();
			edit.putString("NuserId", test.getN_user_id());
			edit.commit();
			Intent i = new Intent(activity, ViewNeedsAndReplies.class);
			i.putExtra("id", test.getNeed_id());
			i.putExtra("type", type);
			activity.startActivity(i);

		}
	}

	@Override
	public int getItemCount() {
		// No placeholder row here, so an empty data list shows nothing.
		return data.size();
	}

	/**
	 * NONE, DRAG and ZOOM are the values mode may hold; mode starts at NONE and oldDist at 1.
	 */
	final static int NONE = 0;
	final static int DRAG = 1;
	final static int ZOOM = 2;

	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	// we can be in one of these 3 states
	int mode = NONE;

	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1f;
}
