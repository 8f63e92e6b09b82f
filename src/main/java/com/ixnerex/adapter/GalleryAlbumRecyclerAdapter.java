/*
 * Binds album entries (GallerySetters) into album_list rows, filling in the name, count, poster,
 * date, time and type text. A cover image is loaded with Picasso unless the image value equals
 * "Empty". Tapping a row's relativeM layout opens GalleryActivity with the album's id, name and
 * count as extras.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.GalleryActivity;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.GallerySetters;

import java.util.ArrayList;

public class GalleryAlbumRecyclerAdapter extends RecyclerView.Adapter<GalleryAlbumRecyclerAdapter.ViewHolder>
 {

    private Activity activity;
    private ArrayList data;
    private  static LayoutInflater inflater=null;
    public Resources res;
    GallerySetters tempValues=null;
    ArrayList<Bitmap> imgbt=new ArrayList<Bitmap>();
    int i=0;
    int pos;
    String id="";
    boolean flag = false;
    String types="";

    /**
     * Stores the activity and the album list without copying them. Later changes to data show up
     * once the adapter is notified.
     */
    public GalleryAlbumRecyclerAdapter(Activity activity, ArrayList data,
                                  Resources resLocal) {

        /********** Take passed values **********/
        this.activity = activity;
        this.data=data;
        this.res = resLocal;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating against parent with attachToRoot false keeps the row's XML layout params. The
        // RecyclerView attaches the row itself.
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.album_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        tempValues=null;
        // tempValues is shared across binds. The click listener below reads data.get(position)
        // again, because this field will hold a later row's values by the time of the click.
        tempValues=(GallerySetters)data.get(position);

        holder.albumName.setText(tempValues.getGal_name());


        holder.albumCnt.setText(tempValues.getGal_cnt());
        // Collapses every whitespace run in the poster text into one space. For example, "Jo  \n
        // Ray" becomes "Jo Ray".
        holder.albumPost.setText(tempValues.getGal_post().replaceAll("\\s+", " "));
        holder.albumDate.setText(tempValues.getGal_date());
        holder.albumTime.setText(tempValues.getGal_time());
        holder.albumType.setText(tempValues.getGal_type());

        // "Empty" means the album has no cover image; the view is shown again when the holder is
        // reused for an album with a cover.
        if(tempValues.getGal_img().equals("Empty"))
        {
            holder.albumImg.setVisibility(View.GONE);
        }else
        {
            holder.albumImg.setVisibility(View.VISIBLE);
            try {
                // The cover is loaded without a transform. Any exception thrown while starting the
                // load is caught and ignored.
                Picasso.with(activity).load(tempValues.getGal_img()).into(holder.albumImg);
            }
            catch (Exception e)
            {

            }
        }
        holder.relativeM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // position is the index captured at bind time.
                GallerySetters tempValues1 = (GallerySetters) data.get(position);

                Intent gallery = new Intent(activity, GalleryActivity.class);
                gallery.putExtra("id",tempValues1.getGal_id());
                gallery.putExtra("name",tempValues1.getGal_name());
                // "tot" carries the same count value that albumCnt displays.
                gallery.putExtra("tot",tempValues1.getGal_cnt());

                activity.startActivity(gallery);
            }
        });

    }

    @Override
    public int getItemCount() {
        // data must be non-null, since its size is read directly.
        return data.size();
    }



     /**
      * Looks up each row's views once, when the row is inflated, so binding only sets values.
      * relativeM is the tap target used by onBindViewHolder.
      */
     public class ViewHolder extends RecyclerView.ViewHolder {

         public TextView albumName;
         public ImageView albumImg;
         public RelativeLayout albumDetails;
         public TextView albumType;
         public TextView albumCnt;
         public TextView albumPost;
         public TextView albumDate;
         public TextView albumTime;
         RelativeLayout relativeM;
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
              albumName = (TextView) itemLayoutView.findViewById(R.id.album_name);
              albumImg = (ImageView) itemLayoutView.findViewById(R.id.album_img);
              albumDetails = (RelativeLayout) itemLayoutView.findViewById(R.id.relativeLayout1);
              albumType  = (TextView) itemLayoutView.findViewById(R.id.album_type);
              albumCnt  = (TextView) itemLayoutView.findViewById(R.id.tot_album);
              albumPost  = (TextView) itemLayoutView.findViewById(R.id.album_postby);
              albumDate = (TextView) itemLayoutView.findViewById(R.id.album_date);
              albumTime = (TextView) itemLayoutView.findViewById(R.id.album_time);
               relativeM = (RelativeLayout) itemLayoutView.findViewById(R.id.relativeM);
        }
    }

    /**
     * Declares a single callback, clickforums, that takes a position and an id.
     */
    public interface ClickForums {
        public void clickforums(int pos, String id);
    }

}
