/*
 * A ListView adapter for alumni search results. It draws each DirectoryCatSetters entry into a
 * list_alum_dir row, opens the profile page on tap for verified entries, and narrows the rows by
 * name through filter. The constructor keeps the caller's list object as the live list and copies
 * its entries into arraylist, the full set that filter always rebuilds from. Because the live list
 * is the caller's own object, filter clears and refills the caller's list as well. When the live
 * list is empty the adapter still reports one row, which getView draws blank and unclickable, and
 * filter switches a static view held by AlumCatSearchRes.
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
import com.ixnerex.alumbook.AlumCatSearchRes;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.DirectoryCatSetters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The adapter's own onClick only logs. Row taps are handled by the inner OnItemClickListener
 * instead.
 */
public class AluminiCatSerachAdapter extends BaseAdapter implements View.OnClickListener {

    /*********** Declare Used Variables *********/
    private Context activity;
    private ArrayList data;
    int pos;
    public Resources res;
    DirectoryCatSetters tempValues = null;
    ArrayList<Bitmap> imgbt = new ArrayList<>();
    /**
     * Static, so one inflater is shared by every instance. Each constructor replaces it with one
     * from its own context.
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
    public AluminiCatSerachAdapter(Context a, List<DirectoryCatSetters> meta, Resources resLocal, String type) {

        /********** Take passed values **********/
        activity = a;
        alumniList = meta;
        // Snapshot of the entries at construction. Later changes made to the caller's list outside
        // filter do not reach arraylist.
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

        // Reporting one row for an empty list makes the ListView call getView(0), which the size
        // check there handles. getItem(0) would throw in that state, because get(0) on an empty
        // list fails.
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

        // A null convertView means a new row, so it is inflated and its views are looked up once.
        // A reused row gets its holder back from the tag instead.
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
            holder.relativeLayout1 = (RelativeLayout) vi.findViewById(R.id.relativeLayout1);
            /************  Keep holder in the row's tag ************/
            vi.setTag(holder);
        } else {

            holder = (ViewHolder) vi.getTag();
        }

        // Chooses between binding real data and drawing the blank placeholder row for an empty
        // list.
        if (alumniList.size() > 0) {

            holder.alum_and.setVisibility(View.INVISIBLE);
            // Runs of whitespace collapse to one space, and the text is then capped at 45
            // characters. For example "Senior  Engineer\n at X" becomes "Senior Engineer at X".
            // Only an empty string gives "NA": "   " collapses to " ", which has length 1.
            String alum_loc = alumniList.get(position).getAl_pos().toString().replaceAll("\\s+", " ");
            String place_sub = "";
            if (alum_loc.length() == 0)
                place_sub = "NA";
            else
                place_sub = alum_loc.substring(0, Math.min(alum_loc.length(), 45));

            String loc = alumniList.get(position).getAl_loc().toString().replaceAll("\\s+", " ");
            // Location is capped at 20 characters. For example "Bangalore, Karnataka, India" (27)
            // becomes "Bangalore, Karnataka".
            loc = loc.substring(0, Math.min(loc.length(), 20));

            holder.alumniEduDr.setText(alumniList.get(position).getAl_deg().toString().replaceAll("\\s+", " "));
            holder.alumniNameDr.setText(alumniList.get(position).getAl_name().toString().replaceAll("\\s+", " "));
            holder.alumniLocDr.setText(loc);
            holder.alumniPos.setText(place_sub);

            // "Empty" is the marker for no image. In that case Picasso is not called and the
            // row's image is cleared.
            if (!alumniList.get(position).getAl_img().equals("Empty"))
                try {

                    // Picasso loads asynchronously and scales the image to fit inside 200 by 200
                    // pixels. An exception while building the request is swallowed, so the view
                    // keeps whatever image it had.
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

            // Only the exact, case-sensitive string "verified" gets the tick. Every other value
            // gets the exl icon, and both branches make the icon visible.
            if (alumniList.get(position).getAl_ver().toString().equals("verified")) {
                holder.alum_stat.setBackgroundResource(R.mipmap.tick);
                holder.alum_stat.setVisibility(View.VISIBLE);
            } else {
                holder.alum_stat.setBackgroundResource(R.mipmap.exl);
                holder.alum_stat.setVisibility(View.VISIBLE);
            }
            // Only "1" shows the Android icon. Any other value removes it from the layout with
            // GONE.
            if (alumniList.get(position).getAl_app().toString().equals("1"))
                holder.alum_and.setVisibility(View.VISIBLE);
            else
                holder.alum_and.setVisibility(View.GONE);


            /******** Set item click listner **********/
            vi.setOnClickListener(new OnItemClickListener(position));
        } else {
            holder.alumniEduDr.setText("");
            holder.alumniNameDr.setText("");
            holder.alumniLocDr.setText("");
            holder.alumniPos.setText("");
            Picasso.with(vi.getContext()).cancelRequest(holder.alumImg);
            holder.alumImg.setImageDrawable(null);
            holder.alum_stat.setVisibility(View.INVISIBLE);
            holder.alum_and.setVisibility(View.INVISIBLE);
            // The listener is cleared so that a tap on the placeholder cannot index into the empty
            // list.
            vi.setOnClickListener(null);
        }

        // Margins are set on every bind because rows are reused; otherwise the last row's extra
        // 120 px bottom margin would stay on a reused row. With an empty list, size-1 is -1, so
        // the placeholder at position 0 takes the else branch.
        if (position == alumniList.size() - 1) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.relativeLayout1.getLayoutParams();
            params1.setMargins(0, 20, 0, 120);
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
         * An index into alumniList as of bind time. When the list changes, notifyDataSetChanged
         * rebinds the visible rows with new listeners.
         */
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {
            // Only verified entries open a profile. The id is committed under "alumid"
            // synchronously and is also passed as the "id" extra to ProfilePage.
            if (alumniList.get(mPosition).getAl_ver().toString().equals("verified")) {
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("alumid", alumniList.get(mPosition).getAl_cat_id());
                editor.commit();
                Intent intent = new Intent(activity, ProfilePage.class);
                intent.putExtra("id", alumniList.get(mPosition).getAl_cat_id());
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, "This alumni has not activated the account, hence no profile to show", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Case-insensitive substring match on the name, using the default locale. For example "Ra"
     * becomes "ra" and matches both "Rahul" and "Mira". An empty query restores every entry from
     * arraylist.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        alumniList.clear();
        if (charText.length() == 0) {
            AlumCatSearchRes.alumSechRes.setVisibility(View.VISIBLE);
            alumniList.addAll(arraylist);
        } else {
            for (DirectoryCatSetters wp : arraylist) {
                if (wp.getAl_name().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    AlumCatSearchRes.alumSechRes.setVisibility(View.VISIBLE);
                    alumniList.add(wp);

                } else if (!(wp.getAl_name().toLowerCase(Locale.getDefault())
                        .contains(charText))) {
                    // A non-match hides the view only while nothing has matched yet, and a later
                    // match shows it again. After the loop the view is visible exactly when some
                    // entry matched, as long as arraylist is non-empty; if arraylist is empty, the
                    // view's visibility is left unchanged.
                    if (alumniList.size() == 0) {
                        AlumCatSearchRes.alumSechRes.setVisibility(View.INVISIBLE);
                    } else {
                        AlumCatSearchRes.alumSechRes.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
        // filter changes views and triggers a relayout, so it must run on the UI thread.
        notifyDataSetChanged();
    }


}
