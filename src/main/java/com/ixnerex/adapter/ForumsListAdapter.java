/*
 * Shows forum communities as a list, binding each row from a string-keyed map: two remote images
 * through Picasso, the title, short description, member count and a join label. The label reads
 * MEMBER when the row's join_status is "1" and JOIN otherwise. Tapping JOIN reports "add" to the
 * ClickForums callback at once. Tapping MEMBER first opens a confirmation dialog and reports
 * "exit" only when OK is pressed. The adapter reads the caller's list directly, and the last row
 * gets a bottom margin that the other rows do not.
 */
package com.ixnerex.adapter;

import android.app.Dialog;
import android.content.Context;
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
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ForumsListAdapter extends RecyclerView.Adapter<ForumsListAdapter.ViewHolder> {
    private Context mContext ;
    ArrayList<HashMap<String, String>> arrayHashmapCategory = new ArrayList<>();
    ArrayList<HashMap<String, String>> arrayListHashmap      ;
    ClickForums forums;
    /**
     * Receives the adapter position of the tapped row together with the action, which this adapter
     * sends as either "add" or "exit".
     */
    public  interface ClickForums {
        void clickforums(int position, String str);
    }
    /**
     * Keeps a reference to the caller's list rather than a copy, so item count and binding read
     * whatever that list holds when they run.
     */
    public ForumsListAdapter(Context context, ArrayList<HashMap<String, String>> arrayList ,ClickForums clickForums) {
        this.mContext = context;
        this.arrayListHashmap = arrayList;
        this.forums = clickForums;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.forums_chapter_grid, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ForumsListAdapter.ViewHolder holder,int position) {
// A final copy of the bind-time position, captured by the click listeners below so the callback
// reports the row this holder was bound to.
final int positionInt=position;
        Picasso.with(mContext).load(Utils.srcImgNews + arrayListHashmap.get(position).get("topic_image")).into(holder.subImage);

        Picasso.with(mContext).load(Utils.bannerUrl + arrayListHashmap.get(position).get("community_image")).into(holder.image);

        holder.title.setText(arrayListHashmap.get(position).get("title"));
        holder.desc.setText(arrayListHashmap.get(position).get("short_description"));
        holder.members.setText(arrayListHashmap.get(position).get("total_members"));
        // Each row map must contain join_status, because equals is called on its value; only the
        // exact string "1" counts as a member.
        if ((arrayListHashmap.get(position).get("join_status").equals("1"))) {
            holder.join.setText("MEMBER");

            holder.join.setTextColor(Color.parseColor("#000000"));
        }
        else{
            holder.join.setText("JOIN");
            holder.join.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        }

        holder.join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The choice is made from the label's current text, not the map, so it follows
                    // whichever of MEMBER or JOIN the bind step set.
                    if (holder.join.getText().toString().equals("MEMBER")) {


                    // A new untitled dialog is built on every tap of a MEMBER label, reusing the
                    // cancel-request layout with the question text replaced.
                    final Dialog dialog = new Dialog(mContext);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_cancelrequest);
                        Button ok = dialog.findViewById(R.id.ok);
                        Button cancel = dialog.findViewById(R.id.cancel);
                        TextView askQuestion=dialog.findViewById(R.id.cancelRequestText);
                        askQuestion.setText("Are you sure to exit the community?");
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               // The callback fires before the dialog is dismissed, with the
                               // position captured at bind time.
                               forums.clickforums(positionInt,"exit");
                                dialog.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                }

                else {
                    forums.clickforums(positionInt,"add");

                }


            }
        });
        RelativeLayout.LayoutParams params;

        // Both branches set margins, because recycled holders keep the layout params of their
        // previous row. For example, in a three-row list, position 2 gets margins 8,12,8,10 and
        // positions 0 and 1 get 8,12,8,0. The values are pixels, since setMargins takes pixels.
        if (position == arrayListHashmap.size() - 1) {
            params= (RelativeLayout.LayoutParams) holder.relative.getLayoutParams();
            params.setMargins(8,12,8,10);
            holder.relative.setLayoutParams(params);
        }
        else{
            params= (RelativeLayout.LayoutParams) holder.relative.getLayoutParams();
            params.setMargins(8,12,8,0);
            holder.relative.setLayoutParams(params);
        }
    }

    @Override
    public int getItemCount() {
        return arrayListHashmap.size();
    }
    /**
     * Caches the row's views once per inflated layout so binding does no lookups. The casts assume
     * the layout's ids refer to those widget types.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title,desc,members,join;
        ImageView image,plusIcon,subImage;
        RelativeLayout relative;
        public ViewHolder(View itemView) {
            super(itemView);

            image=itemView.findViewById(R.id.image);
            plusIcon=itemView.findViewById(R.id.plusIcon);
            subImage=itemView.findViewById(R.id.subImage);
            title=(TextView)itemView.findViewById(R.id.title);
            desc=(TextView)itemView.findViewById(R.id.desc);
            members=(TextView)itemView.findViewById(R.id.members);
            join=(TextView)itemView.findViewById(R.id.join);
            relative=(RelativeLayout)itemView.findViewById(R.id.relative);

        }
    }
}
