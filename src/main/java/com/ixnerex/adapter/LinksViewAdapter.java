/*
 * Shows link entries, each a map with imageUrl, date, title, link and desc keys, as rows with a
 * thumbnail, a title, a site name, a description and an optional date header. Headers depend on
 * running state. formattedDate starts as the caller's date and moves back each time a row's date
 * is earlier. For each such row, arrayListDate gets "1" at that position and arrayListDatesave
 * gets the date. Both lists belong to the caller and are written in place by position, so each
 * must be at least as long as the map list. The last row puts its header in dateViewTop instead of
 * dateView.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class LinksViewAdapter extends RecyclerView.Adapter<LinksViewAdapter.PersonViewHolder> {

    /**
     * Every map must contain date, title, link and desc, because a missing key makes toString()
     * throw outside any try block. A missing imageUrl is caught.
     */
    ArrayList<HashMap<String, String>> arrayHashMap = new ArrayList<>();
    Context context;
    Shortlist list;
    SharedPreferences sharePref;
    HideGallery gallery;

    ArrayList<String> arrayListStatus = new ArrayList<>();
    /**
     * Cutoff date in dd-MM-yyyy form. A row shows a header only when its date is earlier than this
     * value.
     */
    String bazaar, formattedDate = "";
    ArrayList<String> arrayListDate = new ArrayList<>();
    ArrayList<String> arrayListDatesave = new ArrayList<>();

    public LinksViewAdapter(Context context, ArrayList<String> arrayListStatus, ArrayList<String> arrayListDate, ArrayList<String> arrayListDatesave, String formattedDate, ArrayList<HashMap<String, String>> arrayHashMaps) {
        this.context = context;
        this.list = list;
        sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        this.arrayListStatus = arrayListStatus;
        this.arrayHashMap = arrayHashMaps;
        this.arrayListDate = arrayListDate;
        this.arrayListDatesave = arrayListDatesave;
        this.formattedDate = formattedDate;
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.links_view_adapter, null);


        PersonViewHolder pvh = new PersonViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(PersonViewHolder holder, final int position) {

        try {

            // Whitespace is removed from the image URL, and Picasso resizes the image to 70x70
            // before centerCrop. Any exception from a bad URL is caught, so the rest of the row
            // still binds.
            String ImahUrl = arrayHashMap.get(position).get("imageUrl").toString().replaceAll("\\s+", "");

            Picasso.with(context).load(ImahUrl)
                    .resize(70,70)
                    .centerCrop()
                    .into(holder.webImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("dateValuessss:" + arrayHashMap.get(position).get("date").toString());

        // Show a date header when this row's date is older than the last shown date
        try {
            // An empty date skips the comparison, leaving the header state to the arrayListDate
            // check below.
            if (!arrayHashMap.get(position).get("date").toString().equals("")) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                Date dre = sdf.parse(arrayHashMap.get(position).get("date").toString());

                Date dreTop = sdf.parse(formattedDate);

                // Example: the cutoff is "10-05-2020" and the row date is "08-05-2020". The row
                // date is earlier, so the header shows "08-05-2020", that date is saved at this
                // position, the position is marked "1", and the cutoff becomes "08-05-2020". A
                // following row dated "08-05-2020" is equal and hides its header. A later date
                // matches no branch.
                if (dre.before(dreTop)) {

                    holder.dateView.setVisibility(View.VISIBLE);

                    holder.dateView.setText(arrayHashMap.get(position).get("date").toString());

                    arrayListDatesave.set(position, arrayHashMap.get(position).get("date").toString());

                    formattedDate = arrayHashMap.get(position).get("date").toString();

                    arrayListDate.set(position, "1");


                } else if (dreTop.equals(dre)) {

                    holder.dateView.setVisibility(View.GONE);

                } else if (dre.before(dreTop)) {

                    holder.dateView.setVisibility(View.VISIBLE);

                    arrayListDatesave.set(position, arrayHashMap.get(position).get("date").toString());

                    holder.dateView.setText(arrayHashMap.get(position).get("date").toString());

                    formattedDate = arrayHashMap.get(position).get("date").toString();

                } else if (dreTop.equals(dre)) {

                    holder.dateView.setVisibility(View.GONE);
                }
            } else {


                Calendar calender = Calendar.getInstance();

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                String  formattedDatetoday = sdf.format(calender.getTime());

            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Final header visibility comes from the per-position marker, not from the comparison.
        // After the cutoff has moved, a row marked earlier no longer passes the comparison when it
        // is rebound during scrolling, so the marker keeps its header.
        if (arrayListDate.get(position).equals("1")) {

            if ((arrayHashMap.size() - 1) == position) {

                holder.dateView.setVisibility(View.GONE);
                holder.dateViewTop.setVisibility(View.VISIBLE);
                holder.dateViewTop.setText(arrayListDatesave.get(position));
            } else {

                holder.dateView.setText(arrayListDatesave.get(position));
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dateViewTop.setVisibility(View.GONE);
            }

        } else {
            holder.dateView.setVisibility(View.GONE);
            holder.dateViewTop.setVisibility(View.GONE);
        }

        // The last row always uses dateViewTop and hides dateView. Its text is replaced with the
        // cutoff only when the row's date equals it; otherwise it keeps the text set above or left
        // over from a recycled holder.
        if ((arrayHashMap.size() - 1) == position) {
            holder.dateViewTop.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.GONE);

            if (arrayHashMap.get(position).get("date").toString().equals(formattedDate)) {
                holder.dateViewTop.setText(formattedDate);
                holder.dateViewTop.setVisibility(View.VISIBLE);
            }

        }

        // Collapses each run of whitespace, including newlines, into one space before display.
        holder.title1.setText(arrayHashMap.get(position).get("title").toString().replaceAll("\\s+", " "));
        holder.siteNameView.setText(arrayHashMap.get(position).get("link").toString().replaceAll("\\s+", " "));

        holder.description.setText(arrayHashMap.get(position).get("desc").toString().replaceAll("\\s+", " "));
    }


    @Override
    public int getItemCount() {
        return arrayHashMap.size();
    }

    /**
     * Looks up the row's views once per holder, so rebinding during scrolling does not search the
     * view tree again.
     */
    public class PersonViewHolder extends RecyclerView.ViewHolder {

        public TextView title1, siteNameView, description, dateView, dateViewTop;
        ImageView webImage;

        public PersonViewHolder(View itemView) {
            super(itemView);

            webImage = (ImageView) itemView.findViewById(R.id.webImage);
            title1 = (TextView) itemView.findViewById(R.id.title1);
            siteNameView = (TextView) itemView.findViewById(R.id.siteNameView);
            description = (TextView) itemView.findViewById(R.id.description);
            dateView = (TextView) itemView.findViewById(R.id.dateView);
            dateViewTop = (TextView) itemView.findViewById(R.id.dateViewTop);


        }
    }

    public interface HideGallery {
        /**
         * Receives a row position.
         */
        public void clickpos(int pos);
    }

    public interface Shortlist {
        /**
         * Receives a row position along with two strings, for adding or removing a shortlist
         * entry.
         */
        public void shorlist(int position, String search, String convt);

        public void removeshorList(int position, String id, String convt);
    }
}
