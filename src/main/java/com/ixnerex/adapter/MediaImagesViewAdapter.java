/*
 * Shows images from local file paths and marks where the date changes between rows. Each row's
 * "date" in arrayHashMap, written as dd-MM-yyyy, is compared with a reference date built from the
 * constructor's start date and the previous row's date. A row older than that reference is flagged
 * "1" in arrayListDate and its date is saved in arrayListDatesave. The flag then decides whether
 * the date shows under the image or, for the last row, in the top label. Both lists come from the
 * caller and are written in place, and formattedDate is shared state that every bind rewrites.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MediaImagesViewAdapter extends RecyclerView.Adapter<MediaImagesViewAdapter.PersonViewHolder>  {

    /**
     * Per-row metadata. Only the "date" key is read, and it must be present for every row up to
     * the item count.
     */
    ArrayList<HashMap<String, String>> arrayHashMap=new ArrayList<HashMap<String,String>>();


    ArrayList<String> arrayListStatus = new ArrayList<String>();
    /**
     * Reference date for the current bind. It is reset from startDate at each dated row and
     * overwritten with the row's own date when that row is flagged.
     */
    String formattedDate="";
    String startDate="";
    Context context;
    Shortlist list;
    String bazaar;
    HideGallery gallery;

    /**
     * One entry per row, where "1" marks a row that starts a new, older date. It needs at least as
     * many entries as there are rows, since bind calls set and get on it, and no entry may be
     * null.
     */
    ArrayList<String> arrayListDate=new ArrayList<>();
    /**
     * Date text saved for each flagged row. It has the same size rule as arrayListDate.
     */
    ArrayList<String> arrayListDatesave=new ArrayList<>();

    public interface HideGallery{
        void clickpos(int str);
    }

    SharedPreferences sharePref;

    // Constructor of the class

    public MediaImagesViewAdapter(Context context, ArrayList<String> arrayListStatus, ArrayList<String> arrayListDate,ArrayList<String> arrayListDatesave,String formatDate,ArrayList<HashMap<String, String>> arrayHashMap, HideGallery gallery) {

        this.context = context;
        this.list = list;
        sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        this.arrayListStatus = arrayListStatus;
        this.gallery=gallery;
        this.arrayHashMap=arrayHashMap;
        this.arrayListDate=arrayListDate;
        this.arrayListDatesave=arrayListDatesave;
        // Both fields start at the given date. startDate stays fixed, while formattedDate changes
        // during binds.
        this.formattedDate=formatDate;
        this.startDate=formatDate;

    }

    public class PersonViewHolder extends RecyclerView.ViewHolder {

        ImageView shortlist;
        public TextView distance;
        public TextView desc;
        public TextView price;
        public TextView title;
        public ImageView galleryImage;
        public ImageView msgIcon;
        RelativeLayout relativeTrips;
        public TextView dateView;
        public TextView dateViewTop;


        public PersonViewHolder(View itemView) {

            super(itemView);

            galleryImage = (ImageView) itemView.findViewById(R.id.galleryImage);
            relativeTrips = (RelativeLayout) itemView.findViewById(R.id.relative);
            dateView = (TextView) itemView.findViewById(R.id.dateView);
            dateViewTop= (TextView) itemView.findViewById(R.id.dateViewTop);

        }
    }
    @Override
    public MediaImagesViewAdapter.PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_images_view_adapter, null);

        MediaImagesViewAdapter.PersonViewHolder pvh = new MediaImagesViewAdapter.PersonViewHolder(itemView);

        return pvh;

    }

    @Override
    public void onBindViewHolder(MediaImagesViewAdapter.PersonViewHolder holder, final int position) {

        Bitmap bitmap = BitmapFactory.decodeFile(arrayListStatus.get(position));

        holder.galleryImage.setImageBitmap(bitmap);
        holder.galleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gallery.clickpos(position);

            }
        });

        if(position==arrayListStatus.size()-1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.relativeTrips.getLayoutParams();
            layoutParams.setMargins(4, 4, 4, 4);
            holder.relativeTrips.setLayoutParams(layoutParams);
        }
        else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.relativeTrips.getLayoutParams();
            layoutParams .setMargins(4, 4, 4, 4);
            holder.relativeTrips.setLayoutParams(layoutParams);
        }
        final String userId=sharePref.getString("userId","");


        try {

            // An empty date changes neither list nor formattedDate, so the flag check below alone
            // decides what the labels show.
            if(arrayHashMap.get(position).get("date").toString().equals("")){
                Calendar c = Calendar.getInstance();
                SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy");
                String datt=dfDate.format(c.getTime());
            }
            else {
                SimpleDateFormat dfDate = new SimpleDateFormat("dd-MM-yyyy");
                // The reference is the start date, or the previous row's date once that is earlier,
                // so the result does not depend on which rows were bound before.
                formattedDate=startDate;
                String prevDate=position>0?arrayHashMap.get(position-1).get("date").toString():"";
                // A malformed date in either row throws ParseException, which is caught below. The
                // rest of this block is then skipped.
                if(!prevDate.equals("") && dfDate.parse(prevDate).before(dfDate.parse(startDate))){
                    formattedDate=prevDate;
                }
                // Example with start day D and rows dated D, D-1, D-1. Row 0 has no previous row,
                // so its reference is D; the dates are equal and the label is hidden. Row 1 keeps
                // reference D because D is not before D, and D-1 is earlier, so row 1 is flagged.
                // Row 2's previous date D-1 is before D, so its reference becomes D-1; the dates
                // are equal and row 2 is not flagged.
                if (dfDate.parse(arrayHashMap.get(position).get("date").toString()).before(dfDate.parse(formattedDate))) {
                    holder.dateView.setVisibility(View.VISIBLE);
                    holder.dateView.setText(arrayHashMap.get(position).get("date").toString());
                    arrayListDatesave.set(position,arrayHashMap.get(position).get("date").toString());
                    formattedDate=arrayHashMap.get(position).get("date").toString();
                    // This flag is what the check after the try block reads.
                    arrayListDate.set(position,"1");
                }
                else if(dfDate.parse(formattedDate).equals(dfDate.parse(arrayHashMap.get(position).get("date").toString()))){
                    holder.dateView.setVisibility(View.GONE);
                }
                else if(dfDate.parse(arrayHashMap.get(position).get("date").toString()).before(dfDate.parse(formattedDate))) {
                    holder.dateView.setVisibility(View.VISIBLE);
                    arrayListDatesave.set(position,arrayHashMap.get(position).get("date").toString());
                    holder.dateView.setText(arrayHashMap.get(position).get("date").toString());
                    formattedDate=arrayHashMap.get(position).get("date").toString();
                }
                else if(dfDate.parse(formattedDate).equals(dfDate.parse(arrayHashMap.get(position).get("date").toString()))){
                    holder.dateView.setVisibility(View.GONE);

                }
            }
        } catch (ParseException e) {
            // After a parse failure, the flag check that follows still sets the labels'
            // visibility.
            e.printStackTrace();
        }

        // Every path here sets both labels, which overrides what the try block set. A recycled
        // holder therefore never keeps a label from another row.
        if(arrayListDate.get(position).equals("1")) {
            // The last row's saved date goes to the top label instead of the one under the image.
            if(arrayHashMap.size()-1==position){
                holder.dateView.setVisibility(View.GONE);
                holder.dateViewTop.setVisibility(View.VISIBLE);
                holder.dateViewTop.setText(arrayListDatesave.get(position));
            }
            else{
                holder.dateView.setText(arrayListDatesave.get(position));
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dateViewTop.setVisibility(View.GONE);
            }
        }
        else {
            holder.dateView.setVisibility(View.GONE);
            holder.dateViewTop.setVisibility(View.GONE);
        }
        // Compares strings, not parsed dates. After a dated bind, formattedDate holds either this
        // row's date, when the row was flagged, or its reference. So the top label also shows when
        // the last row's date equals the reference date.
        if(arrayHashMap.size()-1==position){
            if(arrayHashMap.get(position).get("date").toString().equals(formattedDate)){

                holder.dateViewTop.setText(formattedDate);
                holder.dateViewTop.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public int getItemCount() {

        // The item count follows the path list, so arrayHashMap and both date lists must be at
        // least this long.
        return arrayListStatus.size();
    }

    public interface Shortlist {
        void shorlist(int position,String bozaar,String alumId);
        void removeshorList(int position,String bozaar,String alumId);
    }


}
