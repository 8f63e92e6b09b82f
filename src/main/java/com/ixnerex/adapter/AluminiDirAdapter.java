/*
 * Backs a ListView of alumni directory rows: each DirectoryCatSetters item is bound into a
 * recycled row view whose children are cached in ViewHolder, with a photo loaded through Picasso
 * and status icons chosen from the item's fields. The adapter reads and rewrites the very list the
 * caller passes in, while a private copy taken at construction keeps the full set so filter can
 * rebuild the visible list from it. Tapping a verified row saves its id under "alumid" in the
 * "app" shared preferences and opens ProfilePage. An empty list still yields one blank,
 * unclickable row.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import com.ixnerex.alumbook.AlumMapDir;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.DirectoryCatSetters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AluminiDirAdapter extends BaseAdapter implements View.OnClickListener {

	private Context activity;
	private ArrayList data;
	/**
	 * The caller's own list, not a copy; filter clears and refills it, so the caller sees the same
	 * changes.
	 */
	private List<DirectoryCatSetters> alumniList;
	/**
	 * Snapshot of the entries present at construction; filter searches only this, so it works from
	 * the list as it was then.
	 */
	private ArrayList<DirectoryCatSetters> arraylist;
	private static LayoutInflater inflater = null;
	public Resources res;
	int pos;
	DirectoryCatSetters tempValues = null;
	ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
	int i = 0;
	String id = "";
	boolean flag = false;
	String type = "";

	SharedPreferences sharePref;

	public AluminiDirAdapter(Context a, List<DirectoryCatSetters> alumniList, Resources resLocal, String type) {

		activity = a;
		this.alumniList = alumniList;
		this.arraylist = new ArrayList<DirectoryCatSetters>();
		this.arraylist.addAll(alumniList);
		res = resLocal;
		this.type = type;
		sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// With no items it reports one row so a blank placeholder shows; getView handles that case
		// by clearing the row instead of reading alumniList.
		if (alumniList.size() <= 0)
			return 1;
		return alumniList.size();
	}

	@Override
	public DirectoryCatSetters getItem(int position) {
		return alumniList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// A new row is inflated and its child views are looked up once; the holder is kept as the
		// tag so recycled rows reuse those references.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_alum_dir, null);
			holder = new ViewHolder();
			holder.alumniEduDr = (TextView) convertView.findViewById(R.id.alumni_edu_dr);
			holder.alumImg = (ImageView) convertView.findViewById(R.id.alum_img);
			holder.alumniNameDr = (TextView) convertView.findViewById(R.id.alumni_name_dr);
			holder.alumniLocDr = (TextView) convertView.findViewById(R.id.alumni_loc_dr);
			holder.alumniPos = (TextView) convertView.findViewById(R.id.alumni_pos);
			holder.alum_stat = (ImageView) convertView.findViewById(R.id.alum_stat);
			holder.alum_and = (ImageView) convertView.findViewById(R.id.alum_andr);
			holder.relativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (alumniList.size() > 0) {

			holder.alum_and.setVisibility(View.INVISIBLE);
			String asp = "";
			String atc = "";
			// Whitespace runs collapse to one space, and only a raw empty string gives "NA", since
			// spaces alone collapse to " " rather than "". A 60-character position is cut to its
			// first 45.
			String strPosCat = alumniList.get(position).getAl_pos().toString().replaceAll("\\s+", " ");
			if (strPosCat.length() == 0) {
				asp = "NA";
			} else {
				asp = strPosCat.substring(0, Math.min(strPosCat.length(), 45));
			}
			// Location is cut to 20 characters, with no "NA" fallback.
			String strAlCat = alumniList.get(position).getAl_loc().toString().replaceAll("\\s+", " ");
			atc = strAlCat.substring(0, Math.min(strAlCat.length(), 20));
			holder.alumniEduDr.setText(alumniList.get(position).getAl_deg().toString().replaceAll("\\s+", " "));
			holder.alumniNameDr.setText(alumniList.get(position).getAl_name().toString().replaceAll("\\s+", " "));
			holder.alumniLocDr.setText(atc);
			holder.alumniPos.setText(asp);

			// "Empty" marks a row with no photo; such a row has any image from the recycled view
			// cleared.
			if (!alumniList.get(position).getAl_img().equals("Empty")) {

				// Any exception while starting the load is caught and ignored, so the rest of the
				// row is still bound.
				try {

					Picasso.with(convertView.getContext()).load(alumniList.get(position).getAl_img())
							.resize(200, 200).centerInside().into(holder.alumImg);
				} catch (Exception e) {

				}

			} else {
				// Cancelling first keeps a load started for this view's previous row from landing
				// after the image is cleared.
				Picasso.with(convertView.getContext()).cancelRequest(holder.alumImg);
				holder.alumImg.setImageDrawable(null);
			}

			// Every bound row shows a status icon: the tick for "verified", the other icon for any
			// other value.
			if (alumniList.get(position).getAl_ver().toString().equals("verified")) {
				holder.alum_stat.setBackgroundResource(R.mipmap.tick);
				holder.alum_stat.setVisibility(View.VISIBLE);
			} else {
				holder.alum_stat.setBackgroundResource(R.mipmap.exl);
				holder.alum_stat.setVisibility(View.VISIBLE);
			}

			// GONE rather than INVISIBLE, so the icon frees its space when the value is not "1".
			if (alumniList.get(position).getAl_app().toString().equals("1")) {
				holder.alum_and.setVisibility(View.VISIBLE);
			} else {
				holder.alum_and.setVisibility(View.GONE);
			}

			// A fresh listener on every bind, since a recycled view would otherwise keep the old
			// row's position.
			convertView.setOnClickListener(new OnItemClickListener(position));
		} else {
			// Placeholder row: text, image and icons are cleared and the click listener removed,
			// so a recycled view shows nothing from an earlier row.
			holder.alumniEduDr.setText("");
			holder.alumniNameDr.setText("");
			holder.alumniLocDr.setText("");
			holder.alumniPos.setText("");
			Picasso.with(convertView.getContext()).cancelRequest(holder.alumImg);
			holder.alumImg.setImageDrawable(null);
			holder.alum_stat.setVisibility(View.INVISIBLE);
			holder.alum_and.setVisibility(View.INVISIBLE);
			convertView.setOnClickListener(null);
		}
		// Only the last row gets a 170-pixel bottom margin; other rows reset it to 0 because
		// recycled views keep earlier params. With an empty list the test is 0 == -1, so the
		// placeholder gets no extra margin.
		if (position == alumniList.size() - 1) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.relativeLayout1.getLayoutParams();
			lp.setMargins(0, 20, 0, 170);
			holder.relativeLayout1.setLayoutParams(lp);
		} else {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.relativeLayout1.getLayoutParams();
			lp.setMargins(0, 20, 0, 0);
			holder.relativeLayout1.setLayoutParams(lp);
		}
		return convertView;
	}

	/**
	 * Holds a row's child views so getView looks them up only when inflating.
	 */
	public static class ViewHolder {

		public ImageView alumImg, alum_stat, alum_and;
		public TextView alumniEduDr, alumniNameDr, alumniLocDr, alumniPos;
		RelativeLayout relativeLayout1;

	}

	@Override
	public void onClick(View v) {

		Log.v("CustomAdapter", "=====Row button clicked=====");

	}

	/**
	 * Remembers the position bound to its row; the entry is read from alumniList at tap time, so
	 * it reflects the list's contents at that moment.
	 */
	private class OnItemClickListener implements View.OnClickListener {
		private int mPosition;

		OnItemClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {
			// Only verified entries open a profile, others get a toast; the id is both saved under
			// "alumid" and sent as the "id" extra.
			if (alumniList.get(mPosition).getAl_ver().toString().equals("verified")) {
				SharedPreferences.Editor edit = sharePref.edit();
				edit.putString("alumid", alumniList.get(mPosition).getAl_cat_id());
				edit.commit();
				Intent i = new Intent(activity, ProfilePage.class);
				i.putExtra("id", alumniList.get(mPosition).getAl_cat_id());
				activity.startActivity(i);
			} else {
				Toast.makeText(activity, "This alumni has not activated the account, hence no profile to show",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Lowercases the query and each name in the default locale and keeps names containing the
	 * query, rebuilding alumniList from the snapshot before refreshing the list; an empty query
	 * restores every entry.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		alumniList.clear();
		if (charText.length() == 0) {
			alumniList.addAll(arraylist);
			AlumMapDir.alumSechRes.setVisibility(View.VISIBLE);
		} else {
			// AlumMapDir.alumSechRes ends visible when at least one name matched and invisible
			// when none did, since each miss sets it by whether anything has matched yet. Example:
			// names "abc" then "xyz" with query "xy": "abc" misses with nothing found, so
			// invisible; "xyz" matches, so visible.
			for (DirectoryCatSetters wp : arraylist) {
				if (wp.getAl_name().toLowerCase(Locale.getDefault()).contains(charText)) {
					AlumMapDir.alumSechRes.setVisibility(View.VISIBLE);
					alumniList.add(wp);
				} else if (!wp.getAl_name().toLowerCase(Locale.getDefault()).contains(charText)) {
					if (alumniList.size() == 0)
						AlumMapDir.alumSechRes.setVisibility(View.INVISIBLE);
					else
						AlumMapDir.alumSechRes.setVisibility(View.VISIBLE);

				}
			}
		}
		// Without this call the list would keep drawing the old rows.
		notifyDataSetChanged();
	}
}
