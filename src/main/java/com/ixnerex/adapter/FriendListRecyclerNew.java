/*
 * Holds the views of one swipeable friend row, which FriendListRecyclerAdapter creates and binds.
 * The static newInstance looks up name, year, picture, the message, call and more actions, the
 * call container and the swipe layout once. It passes them to the constructor so binding needs no
 * further lookups.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.ixnerex.alumbook.R;

public class FriendListRecyclerNew extends RecyclerView.ViewHolder {

    TextView fri_year,fri_name;
    /**
     * The adapter sets the call click on this container, not on the call text view.
     */
    RelativeLayout callLayout;
    ImageView fri_chat,fri_del;
    TextView message,call,more;
    ImageView fri_image;
    /**
     * The adapter binds this through ViewBinderHelper and checks isOpened before it runs any swipe
     * action.
     */
    SwipeRevealLayout swipe_layout_1;
    public FriendListRecyclerNew(View itemView, TextView fri_year, ImageView fri_image, TextView fri_name, TextView message, TextView call, TextView more,
                                 RelativeLayout callLayout, SwipeRevealLayout swipe_layout_1) {
        super(itemView);
        this.fri_year = fri_year;
        this.fri_image = fri_image;
        this.fri_name = fri_name;
        this.message=message;
        this.call = call;
        this.more = more;
        this.callLayout = callLayout;
        this.swipe_layout_1=swipe_layout_1;
    }

    /**
     * Called by the adapter's onCreateViewHolder with a freshly inflated list_new_friendlist row.
     */
    public static FriendListRecyclerNew newInstance(View view) {
        TextView fri_year =(TextView) view.findViewById(R.id.fri_year);
        TextView fri_name = (TextView) view.findViewById(R.id.fri_name);
        ImageView fri_image = (ImageView) view.findViewById(R.id.fri_img);
        TextView message = (TextView) view.findViewById(R.id.message);
        TextView call = (TextView) view.findViewById(R.id.call);
        TextView more = (TextView) view.findViewById(R.id.more);
        RelativeLayout callLayout = (RelativeLayout) view.findViewById(R.id.callLayout);
        SwipeRevealLayout swipe_layout_1 = (SwipeRevealLayout) view.findViewById(R.id.swipe_layout_1);
        return new FriendListRecyclerNew(view, fri_year, fri_image, fri_name,message,call,more,callLayout,swipe_layout_1);
    }
}
