/*
 * Lists alumni from DirectoryCatSetters items in a ListView for the home map directory, and opens
 * ProfilePage for verified entries on tap. The caller's list is used as the displayed list, and a
 * snapshot copy taken in the constructor is what filter searches. filter rebuilds the displayed
 * list in place and toggles the static AlumniHomeMapDirectory.alumSechRes view. An empty list
 * still yields one blank row with no click listener.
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
import com.ixnerex.alumbook.AlumniHomeMapDirectory;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.DirectoryCatSetters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlumniHomeMapDirectoryAdapter extends BaseAdapter implements View.OnClickListener {
	private Context activity;
	/**
	 * Shared by every instance; the latest constructor call sets it.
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
	 * The caller's list itself; filter's clear and add change it directly.
	 */
	private List<DirectoryCatSetters> alumniList;
	/**
	 * The unfiltered items as they were at construction, used as the source for every filter call.
	 */
	private ArrayList<DirectoryCatSetters> arraylist;
	private ArrayList data;

	/***********
	 * CustomAdapter Constructor
	 *****************/

	public AlumniHomeMapDirectoryAdapter(Context context,
			List<DirectoryCatSetters> alumni, Resources resLocal, String typ) {
		activity = context;
		this.alumniList = alumni;
		arraylist = new ArrayList<DirectoryCatSetters>();
		this.arraylist.addAll(alumni);
		this.res = resLocal;
		this.type = typ;
		sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);

		/***********
		 * Layout inflator to call external xml layout ()
		 ***********/
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/******** What is the size of Passed Arraylist Size ************/
	@Override
	public int getCount() {
		// Reports one row for an empty list so a blank placeholder is drawn; getItem cannot serve
		// that row.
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

	/**
	 * Caches child views per inflated row so rebinding skips findViewById.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		String Lengthvar = "", LengthvarPos = "";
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
			holder.relativeLayout1 = (RelativeLayout) vi
					.findViewById(R.id.relativeLayout1);

			/************ Set holder with LayoutInflater ************/

			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();

		if (alumniList.size() > 0) {
			
			// Reset first so that the app-flag check below alone decides what this item shows.
			holder.alum_and.setVisibility(View.INVISIBLE);

			String pos = alumniList.get(position).getAl_pos();
			// Whitespace runs become one space, e.g. "Team   Lead" becomes "Team Lead".
			pos = pos.toString().replaceAll("\\s+", " ");

			// Removes extra spaces

			String checkPos = pos;

			// "NA" appears only for an empty string; all-whitespace input collapses to a single
			// space and shows blank.
			if (checkPos.length() == 0) {
				LengthvarPos = "NA";

			} else {
				LengthvarPos = pos.substring(0, Math.min(pos.length(), 45));
			}

			String loc = alumniList.get(position).getAl_loc();
			loc = loc.toString().replaceAll("\\s+", " ");

			 // Truncated to 20 characters, e.g. a 32-character location keeps its first 20.
			 Lengthvar = loc.substring(0, Math.min(loc.length(), 20));

			holder.alumniEduDr.setText(alumniList.get(position).getAl_deg()
					.toString().replaceAll("\\s+", " "));
			holder.alumniNameDr.setText(alumniList.get(position).getAl_name()
					.toString().replaceAll("\\s+", " "));
			holder.alumniLocDr.setText(Lengthvar);
			holder.alumniPos.setText(LengthvarPos);

			// "Empty" marks no picture; a reused row's old image is cleared.
			if (!alumniList.get(position).getAl_img().equals("Empty")) {

				try {

					// Picasso scales the image to fit within 200x200; exceptions while building
					// the request are ignored.
					Picasso.with(vi.getContext())
							.load(alumniList.get(position).getAl_img())
							.resize(200, 200).centerInside().into(holder.alumImg);
				} catch (Exception e) {

				}
			} else {
				// Cancelling keeps an earlier item's pending load from filling this reused view.
				Picasso.with(vi.getContext()).cancelRequest(holder.alumImg);
				holder.alumImg.setImageDrawable(null);
			}

			// Exactly "verified" shows tick; anything else shows exl. Both make the badge visible
			// again after a placeholder row hid it.
			if (alumniList.get(position).getAl_ver().toString()
					.equals("verified")) {
				holder.alum_stat.setBackgroundResource(R.mipmap.tick);
				holder.alum_stat.setVisibility(View.VISIBLE);

			} else {
				holder.alum_stat.setBackgroundResource(R.mipmap.exl);
				holder.alum_stat.setVisibility(View.VISIBLE);
			}

			// Only "1" shows the icon; any other value removes it with GONE.
			if (alumniList.get(position).getAl_app().toString().equals("1")) {
				holder.alum_and.setVisibility(View.VISIBLE);

			} else {

				holder.alum_and.setVisibility(View.GONE);
			}

			// Replaces the listener left on a recycled view with one bound to this row's index.
			vi.setOnClickListener(new OnItemClickListener(position));
		} else {
			// Placeholder row: clears text and image, cancels loading, hides both icons and drops
			// the click listener, so a reused view shows nothing stale.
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

		// A 170 px bottom margin for the last row and 0 for the rest; both are set because margins
		// persist on recycled views.
		if (position == alumniList.size() - 1) {
			RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) holder.relativeLayout1.getLayoutParams();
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

	@Override
	public void onClick(View v) {
		Log.v("CustomAdapter", "=====Row button clicked=====");
	}

	private class OnItemClickListener implements View.OnClickListener {

		/**
		 * Index into alumniList as bound; it is read against the list's contents at click time.
		 */
		private int mPosition;

		OnItemClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View v) {

			// Unverified entries only get a toast; verified ones open ProfilePage.
			if (alumniList.get(mPosition).getAl_ver().toString()
					.equals("verified")) {
				// Only "alumid" is stored here, committed synchronously before the activity
				// starts.
				SharedPreferences.Editor secretID = sharePref.edit();
				secretID.putString("alumid", alumniList.get(mPosition)
						.getAl_cat_id());

				secretID.commit();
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
	 * Case-insensitive substring match on the name using the default locale; e.g. "an" keeps
	 * "Anita" and "Rohan". An empty query puts back all snapshot items.
	 */
	public void filter(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		alumniList.clear();
		if (charText.length() == 0) {
			AlumniHomeMapDirectory.alumSechRes.setVisibility(View.VISIBLE);
			alumniList.addAll(arraylist);
		} else {
			// alumSechRes is updated for each item, ending VISIBLE when at least one name matched
			// and INVISIBLE when none did; an empty snapshot leaves it unchanged.
			for (DirectoryCatSetters post : arraylist) {
				if (post.getAl_name().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					AlumniHomeMapDirectory.alumSechRes.setVisibility(View.VISIBLE);
					alumniList.add(post);
				} else if (!post.getAl_name().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					if (alumniList.size() == 0) {

						AlumniHomeMapDirectory.alumSechRes.setVisibility(View.INVISIBLE);

					}

					else {

						AlumniHomeMapDirectory.alumSechRes.setVisibility(View.VISIBLE);

					}

				}
			}
		}
		// Triggers a rebind; with no matches, getCount's value of 1 produces the blank
		// placeholder.
		notifyDataSetChanged();
	}
}
