/*
 * A ListView adapter for a classmate list. It draws each DirectoryCatSetters entry into a
 * list_alum_dir row, opens the profile page on tap for verified entries, and narrows the rows by
 * name through filter. The constructor keeps the caller's list object as the live list and copies
 * its entries into arraylist, which filter rebuilds from, so filtering also clears and refills the
 * caller's list. An empty live list still yields one blank, unclickable row. The platform icon can
 * show either the layout's own image or an Apple image, and filter switches the static view
 * ClassmateFragment.gd.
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
import com.ixnerex.fragments.ClassmateFragment;
import com.ixnerex.helpers.DirectoryCatSetters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The adapter's own onClick only logs. Row taps go to the inner OnItemClickListener.
 */
public class AluminiClassAdapter extends BaseAdapter implements View.OnClickListener {

    /*********** Declare Used Variables *********/
    private Context activity;
    private ArrayList data;
    int pos;
    public Resources res;
    DirectoryCatSetters tempValues = null;
    ArrayList<Bitmap> imgbt = new ArrayList<>();
    /**
     * Static and shared by all instances. The latest constructor's context supplies it.
     */
    private static LayoutInflater inflater = null;
    private List<DirectoryCatSetters> alumniList = null;
    private ArrayList<DirectoryCatSetters> arraylist;
    int i = 0;
    String id = "";
    boolean flag = false;
    String type = "";
    SharedPreferences sharePref;

    /*************
     * Constructor
     *****************/
    public AluminiClassAdapter(Context a, List<DirectoryCatSetters> meta, Resources resLocal, String type) {

        /********** Take passed values **********/
        activity = a;
        alumniList = meta;
        // Full snapshot for filter. Only filter keeps the live list in step with it.
        this.arraylist = new ArrayList<DirectoryCatSetters>();
        this.arraylist.addAll(alumniList);
        res = resLocal;
        this.type = type;

        /*********** Preferences and layout inflater for the rows **********************/
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
        inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /******** Number of rows; at least one even when the list is empty ************/
    public int getCount() {

        // With no entries the ListView still asks for row 0, and getView draws it blank.
        // getItem(0) would throw then.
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

    /********
     * Create a holder Class to contain inflated xml file elements
     *********/
    public static class ViewHolder {


        public ImageView alumImg;
        public ImageView alum_stat;
        public TextView alumniEduDr, alumniNameDr, alumniLocDr, alumniPos;
        public ImageView alum_and;
        RelativeLayout relativeLayout1;
    }

    /****
     * Depends upon data size called for each row , Create each ListView row
     *****/
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;

        // New rows are inflated and their views are looked up once. Reused rows get their holder
        // back from the row's tag.
        if (convertView == null) {

            /****** Inflate list_alum_dir.xml file for each row ********/
            vi = inflater.inflate(R.layout.list_alum_dir, null);

            /************ View Holder Object to contain list_alum_dir.xml file elements ************/
            holder = new ViewHolder();

            holder.alumniEduDr = (TextView) vi.findViewById(R.id.alumni_edu_dr);
            holder.alumImg = (ImageView) vi.findViewById(R.id.alum_img);
            holder.alumniNameDr = (TextView) vi.findViewById(R.id.alumni_name_dr);
            holder.alumniLocDr = (TextView) vi
                    .findViewById(R.id.alumni_loc_dr);
            holder.alumniPos = (TextView) vi
                    .findViewById(R.id.alumni_pos);
            holder.alum_stat = (ImageView) vi.findViewById(R.id.alum_stat);
            holder.alum_and = (ImageView) vi.findViewById(R.id.alum_andr);
            // The icon view's own tag holds the drawable from the layout, separate from the row
            // tag that holds the holder. The "1" branch below restores that drawable.
            holder.alum_and.setTag(holder.alum_and.getDrawable());
            holder.relativeLayout1 = (RelativeLayout) vi.findViewById(R.id.relativeLayout1);
            /************  Keep holder in the row's tag ************/
            vi.setTag(holder);
        } else {

            holder = (ViewHolder) vi.getTag();
        }

        if (alumniList.size() > 0) {
            // The pos field and the size are joined with no separator. For example position 3, pos
            // 0 and size 12 print "sizeOfPos:3, 012".
            System.out.println("sizeOfPos:" + position + ", " + pos + alumniList.size());
            holder.alum_and.setVisibility(View.INVISIBLE);
            // Whitespace runs become one space, then the text is cut to 45 characters. Only a
            // truly empty value shows "NA"; whitespace-only text becomes a single space.
            String alum_loc = alumniList.get(position).getAl_pos().toString().replaceAll("\\s+", " ");
            String place_sub = "";
            if (alum_loc.length() == 0)
                place_sub = "NA";
            else
                place_sub = alum_loc.substring(0, Math.min(alum_loc.length(), 45));

            String loc = alumniList.get(position).getAl_loc().toString().replaceAll("\\s+", " ");
            // Location is capped at 20 characters. For example "Bangalore, Karnataka, India"
            // becomes "Bangalore, Karnataka".
            loc = loc.substring(0, Math.min(loc.length(), 20));

            holder.alumniEduDr.setText(alumniList.get(position).getAl_deg().toString().replaceAll("\\s+", " "));
            holder.alumniNameDr.setText(alumniList.get(position).getAl_name().toString().replaceAll("\\s+", " "));
            holder.alumniLocDr.setText(loc);
            holder.alumniPos.setText(place_sub);

            // No load for "Empty". The image view is cleared instead, so a recycled row shows no earlier image.
            if (!alumniList.get(position).getAl_img().equals("Empty"))
                try {

                    // An asynchronous load scaled to fit in 200 by 200 pixels. Exceptions while
                    // building the request are swallowed, so the previous image may remain.
                    Picasso.with(vi.getContext())
                            .load(alumniList.get(position).getAl_img())
                            .resize(200, 200) // resizes the image to these dimensions (in pixel)
                            .centerInside()
                            .into(holder.alumImg);
                } catch (Exception e) {
                }
            else {
                Picasso.with(vi.getContext()).cancelRequest(holder.alumImg);
                holder.alumImg.setImageDrawable(null);
            }

            // Exact, case-sensitive "verified" shows the tick. Anything else shows the exl icon,
            // and both branches keep the icon visible.
            if (alumniList.get(position).getAl_ver().toString().equals("verified")) {
                holder.alum_stat.setBackgroundResource(R.mipmap.tick);
                holder.alum_stat.setVisibility(View.VISIBLE);
            } else {
                holder.alum_stat.setBackgroundResource(R.mipmap.exl);
                holder.alum_stat.setVisibility(View.VISIBLE);
            }

            // "1" shows the icon as it is in the layout. "2" swaps in the Apple icon. Other values
            // hide it. A view recycled after a "2" row is set back to the layout's image when the
            // next row is "1".
            if (alumniList.get(position).getAl_app().toString().equals("1")) {
                holder.alum_and.setImageDrawable((Drawable) holder.alum_and.getTag());
                holder.alum_and.setVisibility(View.VISIBLE);
            } else if (alumniList.get(position).getAl_app().toString().equals("2")) {
                holder.alum_and.setVisibility(View.VISIBLE);
                holder.alum_and.setImageResource(R.mipmap.apple_icon_blue);
            } else {
                holder.alum_and.setVisibility(View.GONE);
            }

            /******** Set item click listner **********/
            vi.setOnClickListener(new OnItemClickListener(position));
        } else {
            // Cleared first so that a tap on the placeholder cannot reach alumniList.get on an
            // empty list.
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

        // Reset on every bind because rows are reused; the last row gets 170 px of bottom space.
        // With an empty list, size-1 is -1, so the placeholder takes the else branch.
        if (position == alumniList.size() - 1) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.relativeLayout1.getLayoutParams();
            params1.setMargins(0, 20, 0, 170);
            holder.relativeLayout1.setLayoutParams(params1);
        } else {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.relativeLayout1.getLayoutParams();
            params1.setMargins(0, 20, 0, 0);
            holder.relativeLayout1.setLayoutParams(params1);
        }

        return vi;
    }

    @Override
    public void onClick(View v) {
        Log.v("CustomAdapter", "=====Row button clicked=====");
    }

    /********* Called when Item click in ListView ************/
    private class OnItemClickListener implements View.OnClickListener {
        /**
         * An index into alumniList at bind time. notifyDataSetChanged after filter rebinds visible
         * rows with fresh listeners.
         */
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {
            if (alumniList.get(mPosition).getAl_ver().toString().equals("verified")) {
                // For verified entries both "alumid" and "profName" go into the "app" preferences
                // before ProfilePage starts. Each commit writes synchronously, and the id is also
                // sent as the "id" extra.
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("alumid", alumniList.get(mPosition).getAl_cat_id());
                editor.commit();
                editor.putString("profName", alumniList.get(mPosition).getAl_name());
                editor.commit();
                Intent intent = new Intent(activity, ProfilePage.class);
                intent.putExtra("id", alumniList.get(mPosition).getAl_cat_id());
                activity.startActivity(intent);
            } else {
                // Unverified entries only get a toast, and no preferences are written.
                Toast.makeText(activity, "This alumni has not activated the account, hence no profile to show", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Lowercases the query in the default locale and keeps the entries whose lowercased name
     * contains it. For example "an" keeps "Anita" and "Ravan". An empty query restores all of
     * arraylist.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        alumniList.clear();
        if (charText.length() == 0) {
            ClassmateFragment.gd.setVisibility(View.VISIBLE);
            alumniList.addAll(arraylist);
        } else {
            for (DirectoryCatSetters wp : arraylist) {
                if (wp.getAl_name().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    ClassmateFragment.gd.setVisibility(View.VISIBLE);
                    alumniList.add(wp);

                } else if (!(wp.getAl_name().toLowerCase(Locale.getDefault())
                        .contains(charText))) {
                    // A non-match hides gd only if nothing has matched so far, and later matches
                    // show it again. The end state is visible exactly when at least one entry
                    // matched, provided arraylist is non-empty.
                    if (alumniList.size() == 0) {
                        ClassmateFragment.gd.setVisibility(View.INVISIBLE);
                    } else {
                        ClassmateFragment.gd.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
        // Must run on the UI thread, because it changes view visibility and makes the ListView
        // rebind.
        notifyDataSetChanged();
    }


}
