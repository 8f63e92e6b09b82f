/*
 * Holds the views of one friend row: year, name, picture, and chat and delete icons. The static
 * newInstance looks them up once by id and passes them to the constructor.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

public class FriendListRecyclerItems extends RecyclerView.ViewHolder {

    TextView fri_year,fri_name;
    ImageView fri_chat,fri_del;
    ImageView fri_image;
    public FriendListRecyclerItems(View itemView, TextView fri_year, ImageView fri_image, TextView fri_name, ImageView fri_chat,ImageView fri_del) {
        super(itemView);
        this.fri_year = fri_year;
        this.fri_image = fri_image;
        this.fri_name = fri_name;
        this.fri_chat=fri_chat;
        this.fri_del = fri_del;
    }

    /**
     * Looks up ids fri_year, fri_name, fri_img, fri_chat and fri_delt; findViewById returns null
     * for an id the layout lacks, and this does not check for it.
     */
    public static FriendListRecyclerItems newInstance(View view) {
        TextView fri_year =(TextView) view.findViewById(R.id.fri_year);
        TextView fri_name = (TextView) view.findViewById(R.id.fri_name);
        ImageView fri_image = (ImageView) view.findViewById(R.id.fri_img);
        ImageView fri_chat = (ImageView) view.findViewById(R.id.fri_chat);
        ImageView fri_del = (ImageView) view.findViewById(R.id.fri_delt);
        return new FriendListRecyclerItems(view, fri_year, fri_image, fri_name,fri_chat,fri_del);
    }
}
