/*
 * Holds the views of one link row in a RecyclerView list, looked up once by ID when the holder is
 * built, so an adapter can bind title, site, description, dates, image and card.
 */
package com.ixnerex.alumbook;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class LinksItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The text views are public, while webImage and mainLayout are package-private, so only
     * classes in this package can reach those two.
     */
    public TextView title1,siteNameView,description,dateView,dateViewTop;
    ImageView webImage;
    RelativeLayout mainLayout;
    public LinksItemViewHolder(View itemView) {
        super(itemView);
        title1=(TextView) itemView.findViewById(R.id.title1);

        siteNameView=(TextView)itemView.findViewById(R.id.siteNameView);
        description=(TextView)itemView.findViewById(R.id.description);
        dateView=(TextView)itemView.findViewById(R.id.dateView);
        dateViewTop=(TextView)itemView.findViewById(R.id.dateViewTop);
        webImage=(ImageView)itemView.findViewById(R.id.webImage);
        mainLayout=(RelativeLayout) itemView.findViewById(R.id.mainLayout);
    }


}
