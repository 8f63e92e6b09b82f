/*
 * Shows one card per poll item with the poll's title, its question and an action label: "View
 * Result" for polls whose status is "expired", and "Answer" otherwise. Tapping a card stores the
 * poll id under "pollId" in the "app" preferences. It then opens PollHistory or ViewPollResult,
 * depending on that label, and passes the id as an extra.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.helpers.OnlinePollSetters;

import java.util.ArrayList;

public class PollsSectionAdapter extends RecyclerView.Adapter<PollsSectionAdapter.SingleItemRowHolder> {

    /**
     * Raw list whose elements are cast to OnlinePollSetters when bound and when clicked.
     */
    private ArrayList data;
    private Context mContext;
    private Context activity;
    SharedPreferences sharePref;
    /**
     * Overwritten on every bind, so it only describes the most recently bound row; the click
     * handler reads data.get(position) instead.
     */
    OnlinePollSetters tempValues = null;
    String type = "";

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        public TextView pollTit,pollDes,poll_result;
        RelativeLayout relativeLayout;

        public SingleItemRowHolder(View view) {
            super(view);



            this.pollTit = (TextView) view.findViewById(R.id.poll_tit);
            this.pollDes = (TextView) view.findViewById(R.id.poll_des);
            this.poll_result=(TextView)view.findViewById(R.id.poll_result);
            this.relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout1);




        }

    }

    public PollsSectionAdapter(Context activity, ArrayList dataList) {
        this.activity = activity;
        this.data = dataList;
        // Opens the "app" preferences file, which PostNeed also uses.
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the root view's XML layout_* attributes are not applied.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.polls_section_recycler, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);


        return mh;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {

        tempValues = null;
        tempValues = (OnlinePollSetters) data.get(position);

        // Collapses every whitespace run, including newlines, to one space; for example,
        // "Alumni\n\n  Meet" becomes "Alumni Meet".
        holder.pollTit.setText(tempValues.getTitle().replaceAll("\\s+", " "));
                    holder.pollDes.setText(tempValues.getQues().replaceAll("\\s+", " "));
        // Exact, case-sensitive match; a null status would throw here.
        if(tempValues.getStatus().equals("expired"))
        {
            holder.poll_result.setText("View Result");
        }
        else
        {
            holder.poll_result.setText("Answer");
        }

        // Margins are set in both branches because holders are recycled. A holder that was last
        // bound at the final position would otherwise keep its right margin of 20.
        if (position == data.size() - 1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.relativeLayout.getLayoutParams();
            layoutParams.setMargins(20, 0, 20, 0);
            holder.relativeLayout.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.relativeLayout.getLayoutParams();
            layoutParams.setMargins(20, 0, 0, 0);
            holder.relativeLayout.setLayoutParams(layoutParams);
        }


        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Uses the captured bind position to look up the id when the card is clicked.
                 String id=((OnlinePollSetters)data.get(position)).getId();
                SharedPreferences.Editor ed = sharePref.edit();
                ed.putString("pollId",id);
                // commit() writes synchronously, so "pollId" is stored before the next activity
                // starts.
                ed.commit();

                // The choice depends on the text on screen, so this string must match the label
                // set above.
                if(holder.poll_result.getText().toString().equals("Answer")) {

                    Intent myIntent = new Intent(activity, PollHistory.class);
                    myIntent.putExtra("id",id);
                    activity.startActivity(myIntent);
                }
                else
                {
                    Intent myIntent = new Intent(activity, ViewPollResult.class);
                    myIntent.putExtra("id",id);
                    activity.startActivity(myIntent);

                }
            }
        });



    }


    @Override
    public int getItemCount() {
        // A null list shows zero rows rather than throwing.
        return (null != data ? data.size() : 0);
    }

}
