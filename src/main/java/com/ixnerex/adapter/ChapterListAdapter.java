/*
 * Shows one chapter per row in the forums_chapter_grid layout, taking title, member count and
 * image from a list of string maps and the membership state from a second list at the same index.
 * Tapping the join label reports "exit" (after a confirm dialog) or "add" for that position
 * through the ClickForums callback, and the host decides what to do with it. Tapping the row
 * stores the chapter id in the "app" shared preferences and then opens ChapterDetails. The row
 * count comes from the map list, so the flag list needs an entry at every index the map list has.
 */
package com.ixnerex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.ChapterDetails;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ChapterListAdapter extends RecyclerView.Adapter<ChapterListAdapter.ViewHolder> {

    /**
     * Implemented by the host to act on the join label; the join argument is "add" when joining
     * and "exit" after the user confirms leaving.
     */
    public interface ClickForums{
        public void clickforums(int pos,String join);
    }
    ClickForums forums;
    private Context mContext;
    ArrayList<HashMap<String,String>> arrayListHashmap = new ArrayList<>();
    ArrayList<String> arrayList = new ArrayList<>();
    SharedPreferences sharePref;
    String type;
    /**
     * Both lists are kept as the caller's own references, so the host can change them and then
     * notify the adapter; arrayList holds "1" at each index where the user is already a member.
     */
    public ChapterListAdapter(Context context,ArrayList<HashMap<String,String>> arrayListHashmap,ArrayList<String> arrayList,String type,ClickForums clickForums){
        this.mContext = context;
        this.arrayListHashmap = arrayListHashmap;
        this.forums = clickForums;
        sharePref = context.getSharedPreferences("app",Context.MODE_PRIVATE);
        this.arrayList = arrayList;
        this.type = type;
    }

    @Override
    public ChapterListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.forums_chapter_grid, parent, false);
        return new ChapterListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The image address is Utils.bannerUrl with the row's community_image value appended.
        Picasso.with(mContext).load(Utils.bannerUrl + arrayListHashmap.get(position).get("community_image")).into(viewHolder.image);
        viewHolder.subImage.setVisibility(View.GONE);
        viewHolder.title.setText(arrayListHashmap.get(position).get("title"));
        viewHolder.members.setText(arrayListHashmap.get(position).get("total_members"));
        viewHolder.desc.setVisibility(View.GONE);
        // Only the exact string "1" counts as membership; any other value, "0" for instance, shows
        // JOIN in the accent colour.
        if(arrayList.get(position).equals("1")){
            viewHolder.join.setText("MEMBER");
            viewHolder.join.setTextColor(Color.parseColor("#000000"));
        }else{
            viewHolder.join.setText("JOIN");
            viewHolder.join.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        }
        viewHolder.join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice reads the label text that the last bind set, so it follows the same
                // "1" check as above.
                if(viewHolder.join.getText().toString().equals("MEMBER")){
                    final Dialog dialog1 = new Dialog(mContext);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.dialog_cancelrequest);

                    Button ok = (Button) dialog1.findViewById(R.id.ok);
                    Button cancel = (Button) dialog1.findViewById(R.id.cancel);
                    TextView textView = (TextView)dialog1.findViewById(R.id.cancelRequestText);
                    textView.setText("Are you sure to exit the chapter?");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the value captured when this row was bound, so the host
                            // receives that index even after the dialog has been open for a while.
                            forums.clickforums(position,"exit");
                            dialog1.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.dismiss();
                        }
                    });
                    dialog1.show();
                }else{
                    // Joining needs no confirmation and goes straight to the callback.
                    forums.clickforums(position,"add");
                }
            }
        });

        viewHolder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chapter id reaches ChapterDetails through shared preferences instead of the
                // intent; commit writes synchronously, so the value is stored before startActivity
                // runs.
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("chapter_id_details",arrayListHashmap.get(position).get("id").toString());
                editor.commit();
                Intent intent = new Intent(mContext, ChapterDetails.class);
                // backNav passes on the type string given to the constructor.
                intent.putExtra("backNav",type);
                mContext.startActivity(intent);
            }
        });

        // The cast needs the relative view to sit inside a RelativeLayout; margins of 8, 12, 8, 0
        // are raw pixels, and they are set again on every bind because holders are reused.
        if(position == arrayListHashmap.size() - 1){
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) viewHolder.relative
                    .getLayoutParams();
            relativeParams.setMargins(8, 12, 8, 0);
            viewHolder.relative.setLayoutParams(relativeParams);
        }else{
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) viewHolder.relative
                    .getLayoutParams();
            relativeParams.setMargins(8, 12, 8, 0);
            viewHolder.relative.setLayoutParams(relativeParams);
        }
    }

    @Override
    public int getItemCount() {
        return arrayListHashmap.size();
    }


    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image,plusIcon,subImage;
        TextView title,desc,members,join;
        RelativeLayout relative;
        public ViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            plusIcon = v.findViewById(R.id.plusIcon);
            subImage = v.findViewById(R.id.subImage);
            title = v.findViewById(R.id.title);
            desc = v.findViewById(R.id.desc);
            members = v.findViewById(R.id.members);
            join = v.findViewById(R.id.join);
            relative = v.findViewById(R.id.relative);
        }
    }

}
