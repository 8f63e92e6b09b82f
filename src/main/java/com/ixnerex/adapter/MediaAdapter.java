/*
 * Shows a list of images read from local file paths, one image per row. The constructor takes the
 * path list, whose size is the item count, and a HideGallery callback. onCreateViewHolder inflates
 * each row, and onBindViewHolder decodes that row's file into its ImageView and makes a tap report
 * the row's position through the callback. The "app" preferences are opened once in the
 * constructor and read again on every bind.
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

import java.util.ArrayList;
import java.util.HashMap;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.PersonViewHolder>  {

    ArrayList<HashMap<String, Object>> arrayHashMap=new ArrayList<HashMap<String,Object>>();

    /**
     * File paths shown by the adapter, one per row. The constructor replaces this with the
     * caller's list and keeps that reference, so the caller's later changes show up once the
     * adapter is notified.
     */
    ArrayList<String> arrayListStatus = new ArrayList<String>();
    Context context;
    Shortlist list;
    String bazaar;
    MediaAdapter.HideGallery gallery;

    /**
     * Receives the adapter position of the image that was tapped.
     */
    public interface HideGallery{
        void clickpos(int str);
    }

    SharedPreferences sharePref;

    // Constructor of the class

    public MediaAdapter(Context context, ArrayList<String> arrayListStatus, MediaAdapter.HideGallery gallery) {

        this.context = context;
        this.list = list;
        // Reads the "app" preferences file in private mode.
        sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        this.arrayListStatus = arrayListStatus;
        this.gallery=gallery;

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


        public PersonViewHolder(View itemView) {

            super(itemView);

            galleryImage = (ImageView) itemView.findViewById(R.id.galleryImage);
            relativeTrips = (RelativeLayout) itemView.findViewById(R.id.relative);

        }
    }
    @Override
    public MediaAdapter.PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With no parent passed, the layout_ attributes on the XML root are not applied, and
        // RecyclerView gives the row default layout parameters when it attaches it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_adapter, null);

        MediaAdapter.PersonViewHolder pvh = new MediaAdapter.PersonViewHolder(itemView);

        return pvh;

    }

    @Override
    public void onBindViewHolder(MediaAdapter.PersonViewHolder holder, final int position) {

        // decodeFile returns null when the path cannot be decoded, and setImageBitmap(null) then
        // clears any image left over from a recycled row.
        Bitmap bitmap = BitmapFactory.decodeFile(arrayListStatus.get(position));

        holder.galleryImage.setImageBitmap(bitmap);
        holder.galleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Uses the position captured when this row was bound. gallery must be non-null, or
               // the tap throws.
               gallery.clickpos(position);

            }
        });

        if(position==arrayListStatus.size()-1) {
            // The cast needs relativeTrips to sit inside a RelativeLayout. Both branches set a
            // margin of 4 pixels on every side.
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

    }

    @Override
    public int getItemCount() {

        return arrayListStatus.size();
    }

    public interface Shortlist {
        void shorlist(int position,String bozaar,String alumId);
        void removeshorList(int position,String bozaar,String alumId);
    }

}
