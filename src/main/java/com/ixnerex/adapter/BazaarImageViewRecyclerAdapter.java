/*
 * Shows a list of bitmaps in a RecyclerView, one row per bitmap, and sizes each image by comparing
 * its height with its width. Each row has an edit icon and a delete icon. Edit goes straight to
 * the ClickItems callback. Delete first opens a confirmation dialog and only calls the callback
 * when OK is pressed. Both callbacks receive the bitmap's string form and the row position, and
 * the adapter never changes its own list.
 */
package com.ixnerex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

import java.util.ArrayList;

public class BazaarImageViewRecyclerAdapter extends RecyclerView.Adapter<BazaarImageViewRecyclerAdapter.ViewHolder>
{
    /**
     * The constructor stores the caller's list reference, so getItemCount and every bind read
     * whatever that list holds at that moment.
     */
    private ArrayList<Bitmap> itemsData;
    Context context;
    /**
     * Receives the edit and delete events; there is no null check, so it must be set before either
     * icon is tapped.
     */
    ClickItems items;

    public BazaarImageViewRecyclerAdapter(Context context, ArrayList<Bitmap> itemsData, ClickItems items) {
        this.itemsData = itemsData;
        this.context=context;
        this.items=items;

    }



    /**
     * Looks up the image and the two icon views from the post_image layout once, so binding does
     * not search the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {

        public ImageView imgViewIcon;
        public ImageView deleteImage,editImage;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            imgViewIcon = (ImageView)itemLayoutView.findViewById(R.id.image);
            deleteImage=(ImageView)itemLayoutView.findViewById(R.id.deleteImage);
            editImage=(ImageView)itemLayoutView.findViewById(R.id.editImage);


        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // create a new view
        LayoutInflater inflater=LayoutInflater.from(viewGroup.getContext());
        // Inflating with a null parent means layout_ attributes on the root of post_image are not
        // resolved against the RecyclerView.
        View itemLayoutView = inflater.inflate(R.layout.post_image, null);



        // create ViewHolder

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {




        // Passes the bitmap's toString result, not the bitmap itself, together with the position
        // captured when this row was bound.
        holder.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.EditImage(itemsData.get(position).toString(),position);
            }
        });

        // Chooses the layout by aspect ratio: square images fill the parent with FIT_CENTER, and
        // taller images also use FIT_CENTER with adjusted bounds and a 500 px minimum width. Wider
        // images use CENTER_CROP.
        Bitmap bitmap=itemsData.get(position);
        System.out.println("heightandwidth:"+bitmap.getWidth()+", "+bitmap.getWidth());
        if(bitmap.getHeight()==bitmap.getWidth()){
            System.out.println("heightandwidth03:"+bitmap.getWidth()+", "+bitmap.getWidth());
            holder.imgViewIcon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            holder.imgViewIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.imgViewIcon.setImageBitmap(bitmap);
        }

        else if(bitmap.getHeight()>bitmap.getWidth()) {
            System.out.println("heightandwidth01:"+bitmap.getWidth()+", "+bitmap.getWidth());
            holder.imgViewIcon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            holder.imgViewIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.imgViewIcon.setAdjustViewBounds(true);
            // setMinimumWidth takes raw pixels, not dp, so the 500 looks different on screens of
            // different density.
            holder.imgViewIcon.setMinimumWidth(500);
            holder.imgViewIcon.setImageBitmap(bitmap);
        }
        else if(bitmap.getWidth()>bitmap.getHeight()){
            if(bitmap.getHeight()==bitmap.getWidth()) {
                System.out.println("heightandwidth000:"+bitmap.getWidth()+", "+bitmap.getWidth());
                holder.imgViewIcon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                holder.imgViewIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imgViewIcon.setMinimumWidth(300);
                holder.imgViewIcon.setMinimumHeight(300);
                holder.imgViewIcon.setImageBitmap(bitmap);
            }else{
                // Example: an 800x600 bitmap has width greater than height, so it lands here:
                // CENTER_CROP with a minimum of 500 px wide and 300 px high.
                System.out.println("heightandwidth02:"+bitmap.getWidth()+", "+bitmap.getWidth());
                holder.imgViewIcon.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                holder.imgViewIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imgViewIcon.setMinimumWidth(500);
                holder.imgViewIcon.setMinimumHeight(300);
                holder.imgViewIcon.setImageBitmap(bitmap);
            }
        }



        // Builds a new dialog on every tap, using the adapter's context, which must be able to
        // host a window.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              final Dialog dialog=new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                // Because the dialog is not cancelable, the back key and outside touches do not
                // close it; only ok, cancel or close dismiss it.
                dialog.setCancelable(false);
                dialog.setTitle("Confirmation");
                // The dialog layout must contain cancelRequestText, ok, close and cancel, or the
                // later calls on these views throw NullPointerException.
                TextView t=(TextView)dialog.findViewById(R.id.cancelRequestText);
                t.setText("Are you sure to delete ?");
                Button ok=(Button)dialog.findViewById(R.id.ok);
                ImageView close=(ImageView)dialog.findViewById(R.id.close);
                Button cancel=(Button)dialog.findViewById(R.id.cancel);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses first, then hands the item to DeleteItem; removing it from
                        // itemsData and notifying the adapter is left to the receiver.
                        dialog.dismiss();
                        items.DeleteItem(itemsData.get(position).toString(),position);
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });
    }

    // Return the size arraylist
    @Override
    public int getItemCount() {
        // Row count follows the list size directly, so a null list would throw here.
        return itemsData.size();
    }


    /**
     * Callback contract: each method gets the bitmap's string form and the adapter position of the
     * tapped row.
     */
    public interface ClickItems
    {
        public void DeleteItem(String image,int position);
        public void EditImage(String image,int position);
    }
}
