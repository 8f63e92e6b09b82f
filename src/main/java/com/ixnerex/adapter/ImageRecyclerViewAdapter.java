/*
 * Shows a list of bitmaps in a RecyclerView, each with a delete button that opens a confirmation
 * dialog. Only the dialog's OK button reaches the host, through ClickItems.DeleteItem; cancel and
 * close just dismiss it. The adapter never changes itemsData itself, so removing the item and
 * notifying the adapter falls to the callback's owner.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

import java.util.ArrayList;

public class ImageRecyclerViewAdapter extends RecyclerView.Adapter<ImageRecyclerViewAdapter.ViewHolder> {
    private ArrayList<Bitmap> itemsData;
    ClickItems items;
    Context context;

    /**
     * DeleteItem receives the bitmap's toString() text and the adapter position captured when the
     * row was bound.
     */
    public interface ClickItems{
        void DeleteItem(String itemName,int pos);

    }

    // Holds the image and its delete button.
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgViewIcon,deleteImage;
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            imgViewIcon = (ImageView) itemLayoutView.findViewById(R.id.image);
            deleteImage = (ImageView) itemLayoutView.findViewById(R.id.deleteImage);
        }
    }

    // Adapter class Constructor for get the Context, list of images and Clickitems.
    public ImageRecyclerViewAdapter(Context context, ArrayList<Bitmap> itemsData, ClickItems items) {
        this.itemsData = itemsData;
        this.context=context;
        this.items=items;
    }

    //Holder for the post_image layout.
    @Override
    public ImageRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout's root layout_width and layout_height are not turned into
        // layout params at inflation.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_image, null);
        ViewHolder viewHolder = new ViewHolder(layoutView);
        return viewHolder;
    }
    //set the values for the layout.

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.imgViewIcon.setImageBitmap(itemsData.get(position));
        // The listener keeps the position from this bind; it changes only when the holder is bound
        // again.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(context);
                // The no-title feature has to be requested before setContentView; requesting it
                // after content is set throws.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                dialog.setTitle("Confirmation");
                TextView dismissDialog=(TextView) dialog.findViewById(R.id.cancelRequestText);
                dismissDialog.setText("Are you sure to delete?");
                Button ok=(Button)dialog.findViewById(R.id.ok);
                ImageView close=(ImageView)dialog.findViewById(R.id.close);
                Button cancel=(Button)dialog.findViewById(R.id.cancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first closes the dialog even if the host's callback then
                        // throws.
                        dialog.dismiss();
                        items.DeleteItem(itemsData.get(position).toString(), position);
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

    // returns the size of the itemsData.
    @Override
    public int getItemCount() {
        // Row count follows the list passed in, so its size must be current whenever the
        // RecyclerView is notified.
        return itemsData.size();
    }
}
