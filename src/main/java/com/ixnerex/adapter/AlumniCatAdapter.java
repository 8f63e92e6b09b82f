/*
 * Shows alumni as ListView rows built from DirectoryCatSetters items, and opens ProfilePage when a
 * verified row is tapped. The constructor keeps the caller's list as the displayed list and also
 * copies its items into a snapshot. filter empties the displayed list and refills it from that
 * snapshot, so the caller's own list object is changed in place. When the displayed list is empty,
 * getCount still reports one row, which getView draws blank with no click listener. filter also
 * shows or hides the static view CurrentLocation.gd, depending on whether anything matched.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.fragments.CurrentLocation;
import com.ixnerex.helpers.DirectoryCatSetters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlumniCatAdapter extends BaseAdapter implements View.OnClickListener {
	private Context activity;
	/**
	 * Static, so each new adapter replaces the inflater shared by every instance of this class.
	 */
	private static LayoutInflater inflater = null;
	public Resources res;
	DirectoryCatSetters tempValues = null;
	ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
	int i = 0, pos;
	String id = "";
	boolean flag = false;
	String type = "";
	SharedPreferences sharePref;
	/**
	 * Rows are drawn from this list, which is the caller's own object, so filter's clear and add
	 * calls change the caller's list too.
	 */
	private List<DirectoryCatSetters> alumniList;
	/**
	 * A snapshot of the items at construction time; filter always searches this copy, so items
	 * added to the caller's list afterwards vanish on the next filter call.
	 */
	private ArrayList<DirectoryCatSetters> arraylist;
	private ArrayList data;

	/***********
	 * CustomAdapter Constructor
	 *****************/

	public AlumniCatAdapter(Context a, List<DirectoryCatSetters> alumniList,
			Resources resLocal, String typ) {
		activity = a;
		this.alumniList = alumniList;
		this.arraylist = new ArrayList<DirectoryCatSetters>();
		// The copy is taken before any filter runs, so it holds the full unfiltered set.
		this.arraylist.addAll(alumniList);
		res = resLocal;
		type = typ;
		// The "app" preferences file is written by the row click handler below.
		sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);

		/***********
		 * Layout inflator to call external xml layout ()
		 ***********/
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/******** What is the size of Passed Arraylist Size ************/
	public int getCount() {
		// An empty list still reports one row so the ListView shows a placeholder; getView reads
		// no item for it, and getItem has no item to return for it.
		if (alumniList.size() <= 0)
			return 1;
		return alumniList.size();
	}

	public DirectoryCatSetters getItem(int position) {
		return alumniList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the row's child views so that findViewById runs only when a row is first inflated,
	 * not on every rebind.
	 */
	public static class ViewHolder {

		public TextView alumniEduDr;
		public TextView alumniNameDr;
		public TextView alumniLocDr;
		public TextView alumniPos;
		public ImageView alum_stat;
		public ImageView alum_and;
		public ImageView alumImg;
		RelativeLayout relativeLayout1;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		String LengthvarPos = "";
		ViewHolder holder;
		if (convertView == null) {
			/****** Inflate list_alum_dir.xml file for each row *******/

			vi = inflater.inflate(R.layout.list_alum_dir, null);
			/****** View Holder Object to contain list_alum_dir.xml file elements ******/

			holder = new ViewHolder();
			holder.alumniEduDr = (TextView) vi.findViewById(R.id.alumni_edu_dr);
			holder.alumImg = (ImageView) vi.findViewById(R.id.alum_img);
			holder.alumniNameDr = (TextView) vi.findViewById(R.id.alumni_name_dr);
			holder.alumniLocDr = (TextView) vi.findViewById(R.id.alumni_loc_dr);
			holder.alumniPos = (TextView) vi.findViewById(R.id.alumni_pos);
			holder.alum_stat = (ImageView) vi.findViewById(R.id.alum_stat);
			holder.alum_and = (ImageView) vi.findViewById(R.id.alum_andr);
			// The drawable the layout was inflated with is kept in the view's tag; the "1" branch
			// further down reads it back.
			holder.alum_and.setTag(holder.alum_and.getDrawable());
			holder.relativeLayout1 = (RelativeLayout) vi
					.findViewById(R.id.relativeLayout1);

			/************ Set holder with LayoutInflater ************/

			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		// Guards the placeholder row; with no data the recycled view is cleared and loses its
		// click listener.
		if (alumniList.size() > 0) {

			// Hidden first; the app-flag branch below sets the final state for this item.
			holder.alum_and.setVisibility(View.INVISIBLE);

			String pos = alumniList.get(position).getAl_pos();
			// Collapses whitespace runs, including newlines, to one space, e.g. "Senior\n
			// Engineer" becomes "Senior Engineer".
			pos = pos.toString().replaceAll("\\s+", " ");

			// Removes extra spaces

			String checkPos = pos;

			// Only a truly empty position shows "NA"; a position of only spaces collapses to " "
			// (length 1) and so shows as blank.
			if (checkPos.length() == 0) {
				LengthvarPos = "NA";

			} else {
				// At most 45 characters: a 60-character position shows its first 45, while a
				// 10-character one is unchanged.
				LengthvarPos = pos.substring(0, Math.min(pos.length(), 45));
			}

			String loc = alumniList.get(position).getAl_loc();
			loc = loc.toString().replaceAll("\\s+", " ");

			// Location is cut to 20 characters with no "NA" fallback, so an empty location shows
			// blank.
			String Lengthvar = loc.substring(0, Math.min(loc.length(), 20));

			holder.alumniEduDr.setText(alumniList.get(position).getAl_deg()
					.toString().replaceAll("\\s+", " "));
			holder.alumniNameDr.setText(alumniList.get(position).getAl_name()
					.toString().replaceAll("\\s+", " "));

			holder.alumniLocDr.setText(Lengthvar);
			holder.alumniPos.setText(LengthvarPos);

			// "Empty" means no picture; the image view is then cleared, so a recycled row does not
			// show the previous picture.
			if (!alumniList.get(position).getAl_img().equals("Empty")) {

				// Any exception from building the Picasso request is swallowed, leaving the image
				// view as it was.
				try {

					Picasso.with(vi.getContext())
							.load(alumniList.get(position).getAl_img())
							.resize(200, 200).centerInside().into(holder.alumImg);
				} catch (Exception e) {

				}
			} else {
				// Cancelling stops a load started for this view's previous item from landing after
				// the view has been cleared.
				Picasso.with(vi.getContext()).cancelRequest(holder.alumImg);
				holder.alumImg.setImageDrawable(null);
			}

			// Any value other than exactly "verified" gets the exl badge; both branches set it
			// visible because the placeholder branch hides it.
			if (alumniList.get(position).getAl_ver().toString()
					.equals("verified")) {
				holder.alum_stat.setBackgroundResource(R.mipmap.tick);
				holder.alum_stat.setVisibility(View.VISIBLE);

			} else {
				holder.alum_stat.setBackgroundResource(R.mipmap.exl);
				holder.alum_stat.setVisibility(View.VISIBLE);
			}

			// "1" restores the inflated drawable, "2" shows apple_icon_blue, and any other value
			// uses GONE so the icon takes no space.
			if (alumniList.get(position).getAl_app().toString().equals("1")) {
				holder.alum_and.setImageDrawable((Drawable) holder.alum_and.getTag());
				holder.alum_and.setVisibility(View.VISIBLE);

			} else if (alumniList.get(position).getAl_app().toString()
					.equals("2")) {

				holder.alum_and.setVisibility(View.VISIBLE);
				// A recycled row that later gets "1" is set back to the image it was inflated with.
				holder.alum_and.setImageResource(R.mipmap.apple_icon_blue);
			} else {

				holder.alum_and.setVisibility(View.GONE);
			}

			// A fresh listener captures this row's index and replaces the one left on the recycled
			// view.
			vi.setOnClickListener(new OnItemClickListener(position));
		} else {
			vi.setOnClickListener(null);
			holder.alumniEduDr.setText("");
			holder.alumniNameDr.setText("");
			holder.alumniLocDr.setText("");
			holder.alumniPos.setText("");
			Picasso.with(vi.getContext()).cancelRequest(holder.alumImg);
			holder.alumImg.setImageDrawable(null);
			holder.alum_stat.setVisibility(View.INVISIBLE);
			holder.alum_and.setVisibility(View.INVISIBLE);
		}

		// The last row gets a 170 px bottom margin and every other row gets 0; both branches set
		// it because recycled views keep their last margin. For an empty list, size-1 is -1, so
		// the placeholder row takes the second branch.
		if (position == alumniList.size() - 1) {
			RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.relativeLayout1
					.getLayoutParams();
			relativeParams.setMargins(0, 20, 0, 170); // left, top, right, bottom
			holder.relativeLayout1.setLayoutParams(relativeParams);
		}

		else {
			RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.relativeLayout1
					.getLayoutParams();
			relativeParams.setMargins(0, 20, 0, 0); // left, top, right, bottom
			holder.relativeLayout1.setLayoutParams(relativeParams);
		}

		return vi;
	}

	/**
	 * Only logs; row taps go to the OnItemClickListener attached in getView.
	 */
	public void onClick(View v) {
		Log.v("CustomAdapter", "=====Row button clicked=====");
	}

	/********* Called when Item click in ListView ************/
	private class OnItemClickListener implements View.OnClickListener {
		/**
		 * Index into alumniList captured at bind time; onClick reads whatever that index holds in
		 * the list's current contents.
		 */
		private int mPosition;

		OnItemClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {
			// Only entries marked exactly "verified" open a profile; all others get a toast.
			if (alumniList.get(mPosition).getAl_ver().toString()
					.equals("verified")) {
				// Before the activity starts, "alumid" and "profName" are saved, with a
				// synchronous commit after each put.
				SharedPreferences.Editor secretID = sharePref.edit();
				secretID.putString("alumid", alumniList.get(mPosition)
						.getAl_cat_id());

				secretID.commit();

				secretID.putString("profName", alumniList.get(mPosition)
						.getAl_name());

				secretID.commit();
				// The id is also passed as the intent extra "id", alongside the saved preference.
				Intent inprofile = new Intent(activity, ProfilePage.class);
				// Send the selected alumni id to the profile page
				inprofile.putExtra("id", alumniList.get(mPosition)
						.getAl_cat_id());

				activity.startActivity(inprofile);
			} else {
				Toast.makeText(
						activity,
						"This alumni has not activated the account, hence no profile to show",
						Toast.LENGTH_SHORT).show();

			}

		}
	}

	/**
	 * The query and each name are lowercased with the default locale and matched by substring,
	 * e.g. "ra" keeps both "Rahul" and "Vikram". An empty query restores the whole snapshot.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		alumniList.clear();
		if (charText.length() == 0) {
			CurrentLocation.gd.setVisibility(View.VISIBLE);
			alumniList.addAll(arraylist);
		} else {
			// gd is set once per item, so the last item decides it: it ends VISIBLE if any name
			// matched and INVISIBLE if none did. If the snapshot is empty, the loop does not run
			// and gd is left unchanged.
			for (DirectoryCatSetters post : arraylist) {
				if (post.getAl_name().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					CurrentLocation.gd.setVisibility(View.VISIBLE);
					alumniList.add(post);
				} else if (!post.getAl_name().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					if (alumniList.size() == 0) {

						CurrentLocation.gd.setVisibility(View.INVISIBLE);

					}

					else {

						CurrentLocation.gd.setVisibility(View.VISIBLE);

					}

				}
			}
		}
		// Makes the ListView re-query getCount and rebind rows; with zero matches it shows the
		// single blank placeholder row.
		notifyDataSetChanged();
	}

}
