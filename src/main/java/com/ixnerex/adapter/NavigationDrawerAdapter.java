/*
 * Shows navigation drawer entries as nav_drawer_row rows in a RecyclerView. Each row pairs an
 * entry's title with the icon at the same index in images, so icons follow list positions, not the
 * entries themselves. delete removes one entry and tells the RecyclerView, so only that row is
 * animated out rather than redrawing the whole list.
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

import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.NavDrawerItem;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {
    /**
     * Starts as an immutable empty list; the constructor replaces it with the caller's list, which
     * delete then changes in place.
     */
    List<NavDrawerItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    SharedPreferences sharePref;
    /**
     * Icons in menu order, one for each of the 15 entries. The data list must not be longer, or
     * images[i] throws an ArrayIndexOutOfBoundsException.
     */
    int[] images = {R.mipmap.left_menu_home,
            R.mipmap.left_menu_directory,
            R.mipmap.forum_menu_icon,
            R.mipmap.chapter_icon,
            R.mipmap.left_menu_feeds,
            R.mipmap.left_menu_message,
            R.mipmap.left_menu_events,
            R.mipmap.left_menu_careers,
            R.mipmap.left_menu_help_board,
            R.mipmap.left_menu_media,
            R.mipmap.left_menu_gallery,
            R.mipmap.left_menu_myprofile,
            R.mipmap.start_rating,
            R.mipmap.settings_icon,
            R.mipmap.shopping_bag};

    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /**
     * The position must be a valid index. Because icons are chosen by position, every later title
     * moves up and shows the icon of the slot it moves into.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent but attachToRoot false, so the row gets the RecyclerView's
        // layout parameters and the RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.nav_drawer_row, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        NavDrawerItem current = data.get(i);
        // Two leading tabs indent the title text away from the icon.
        myViewHolder.title.setText("\t\t" + current.getTitle());
        // The icon comes from position i, not from the NavDrawerItem.
        myViewHolder.app_image.setImageResource(images[i]);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView app_image;


        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            app_image = (ImageView) itemView.findViewById(R.id.app_image);

            String user_id = sharePref.getString("user_id", "");
        }
    }
}
