/*
 * Shows topics as tiles of icon and title, and acts on a tap of the icon according to the type
 * string given at construction. "forums" opens ForumsActivity with the topic's id, title and list
 * icon as extras. "post" writes the topic into static views and fields of GeneralPostActivity and
 * finishes the hosting activity. "feedList" saves the topic id and icon in the "app" shared
 * preferences and starts HomeDashboardActivity. Any other type does what "post" does, but against
 * EditPostDetails.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.EditPostDetails;
import com.ixnerex.alumbook.ForumsActivity;
import com.ixnerex.alumbook.GeneralPostActivity;
import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ForumsTopicsAdapter extends RecyclerView.Adapter<ForumsTopicsAdapter.ViewHolder> {
    private Context mContext ;
    ArrayList<HashMap<String, String>> arrayHashmapCategory = new ArrayList<>();
    ArrayList<HashMap<String, String>> arrayListHashmap      ;
    /**
     * Selects the click behaviour. It must not be null, because equals is called on it. Any value
     * other than "forums", "post" or "feedList" falls to the EditPostDetails branch.
     */
    String type;

    SharedPreferences sharePref;

    ClickForums forums;
    public  interface ClickForums {
        void clickforums(int position, String str);
    }
    public ForumsTopicsAdapter(Context context, ArrayList<HashMap<String, String>> arrayList,String type ,ClickForums clickForums) {
        this.mContext = context;
        this.arrayListHashmap = arrayList;
        this.forums = clickForums;
        this.type=type;
        // Opens the private "app" preferences file, which only the "feedList" branch writes to.
        sharePref = mContext.getSharedPreferences("app", Context.MODE_PRIVATE);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.forums_grid_adapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ForumsTopicsAdapter.ViewHolder holder, final int position) {
        Picasso.with(mContext).load(Utils.srcImgNews + arrayListHashmap.get(position).get("topic_icon")).into(holder.subImage);

        holder.title.setText(arrayListHashmap.get(position).get("title"));

        holder.subImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(type.equals("forums")) {

                    Intent intent = new Intent(mContext, ForumsActivity.class);
                    // The row map must contain id and title, since toString is called on both
                    // values.
                    intent.putExtra("topic_id", arrayListHashmap.get(position).get("id").toString());
                    intent.putExtra("forums", "1");
                    intent.putExtra("forumstitle", arrayListHashmap.get(position).get("title").toString());
                    intent.putExtra("image",arrayListHashmap.get(position).get("topic_list_icon"));
                    mContext.startActivity(intent);
                }

                else if(type.equals("post")){

                    // Writes straight into static members of GeneralPostActivity: it hides its
                    // topic list, shows rel2, stores the topic id and loads the icon into
                    // catImage. Those static views must already be set when this runs.
                    GeneralPostActivity.recyclerViewForum.setVisibility(View.GONE);
                    GeneralPostActivity.rel2.setVisibility(View.VISIBLE);
                    GeneralPostActivity.topic_id=arrayListHashmap.get(position).get("id").toString();
                    // After handing the topic over, the next line casts the context to Activity
                    // and finishes it, so this adapter must be created with an Activity context
                    // for the "post" type and the default branch.
                    Picasso.with(mContext).load(Utils.srcImgNews+arrayListHashmap.get(position).get("topic_list_icon")).into(GeneralPostActivity.catImage);
                    ((Activity)mContext).finish();


                }
                else if(type.equals("feedList"))
                {
                    // Stores topicId and catImage in the shared preferences, committing
                    // synchronously after each put, before HomeDashboardActivity is started.
                    SharedPreferences.Editor edit = sharePref.edit();
                    edit.putString("topicId", arrayListHashmap.get(position).get("id").toString());
                    edit.commit();
                    edit.putString("catImage",arrayListHashmap.get(position).get("topic_list_icon") );
                    edit.commit();
                    // Both extras are set to "1" when HomeDashboardActivity is started.
                    Intent in = new Intent(mContext, HomeDashboardActivity.class);
                    in.putExtra("commentnavigation","1");
                    in.putExtra("checktopics","1");
                    mContext.startActivity(in);
                }
                else {
                    // Same hand-over as the "post" branch, but into EditPostDetails' static views
                    // and topic_id. The hosting activity is finished afterwards.
                    EditPostDetails.recyclerViewForum.setVisibility(View.GONE);
                    EditPostDetails.rel2.setVisibility(View.VISIBLE);
                    EditPostDetails.topic_id=arrayListHashmap.get(position).get("id").toString();
                    Picasso.with(mContext).load(Utils.srcImgNews+arrayListHashmap.get(position).get("topic_list_icon")).into(EditPostDetails.catImage);
                    ((Activity)mContext).finish();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return arrayListHashmap.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title,desc,members,join;
        ImageView image,plusIcon,subImage;
        public ViewHolder(View itemView) {
            super(itemView);
            // Only the icon and title are looked up. The icon field is filled from the gridImage
            // id, and the other declared views stay null.
            subImage=itemView.findViewById(R.id.gridImage);
            title=(TextView)itemView.findViewById(R.id.title);
        }
    }
}
