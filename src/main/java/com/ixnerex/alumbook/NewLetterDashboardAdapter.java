/*
 * Shows a list of newsletter entries as cards, each with a date, title, description and an
 * optional image loaded with Picasso. Tapping a card saves that entry's share content in the "app"
 * SharedPreferences under "shareNewsletter", then opens ViewNews with the entry's id, PDF url and
 * title as extras. The holder looks up many views, but binding writes only to the date,
 * description, title, image and the card container.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.helpers.NewsSetters;

import java.util.ArrayList;

public class NewLetterDashboardAdapter extends RecyclerView.Adapter<NewLetterDashboardAdapter.SingleItemRowHolder> {
    private Context mContext;
    /**
     * The context passed to the constructor. It is used for the preferences, Picasso loads and
     * launching ViewNews.
     */
    private Context activity;
    /**
     * Raw list whose elements are cast to NewsSetters on bind and on click, so any other element
     * type throws ClassCastException there.
     */
    private ArrayList data;
    /**
     * Overwritten on every bind, so it only holds the item bound most recently.
     */
    NewsSetters tempValues=null;
    String type="";
    SharedPreferences sharePref;
    public NewLetterDashboardAdapter(Context context, ArrayList dataArrayList) {
        activity = context;
        data = dataArrayList;
        // Opened once here and reused by every click handler.
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
    }
    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Binding later casts relativeLayout1's params to RelativeLayout.LayoutParams, which only
        // works if that view sits inside a RelativeLayout in this layout.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.newletter_section, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(view);

        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {

        tempValues = null;
        tempValues = (NewsSetters) data.get(i);
        holder.al_date.setText(tempValues.getNews_date());
        // Collapses any run of whitespace, including newlines, into one space: "Annual\n\n  meet"
        // becomes "Annual meet".
        holder.al_det.setText(tempValues.getNews_des().replaceAll("\\s+"," "));
        holder.al_title.setText(tempValues.getNews_tit().replaceAll("\\s+"," "));
        // The literal "Empty" marks an entry with no image, and the image view is removed from the
        // layout.
        if(tempValues.getNews_img().equals("Empty")){
            holder.al_image.setVisibility(View.GONE);
        }
        else {
            // Holders are recycled, so the view is made visible again explicitly. Otherwise a
            // holder hidden for an imageless entry would stay hidden for the next entry.
            holder.al_image.setVisibility(View.VISIBLE);
            try {
                Picasso.with(activity).load(tempValues.getNews_img()).into(holder.al_image);
            }
            catch (Exception e){

            }
        }
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry again by the captured position instead of using tempValues,
                // which a later bind will have replaced by click time.
                NewsSetters newLetterTempValues = (NewsSetters) data.get(i);
                SharedPreferences.Editor e = sharePref.edit();
                e.putString("shareNewsletter", newLetterTempValues.getShare_content());
                // commit writes synchronously, so the share content is stored before ViewNews
                // starts.
                e.commit();
                Intent go_detail = new Intent(activity, ViewNews.class);
                go_detail.putExtra("id", newLetterTempValues.getNews_id());
                go_detail.putExtra("url", newLetterTempValues.getNews_pdf());
                go_detail.putExtra("Nname", newLetterTempValues.getNews_tit());
                activity.startActivity(go_detail);
            }
        });
        // The last item also gets a right margin
        if(i==data.size()-1){
            // Margins are reset on every bind because recycled holders keep their previous params.
            // A holder first bound as the last item keeps its right margin of 20 px unless the
            // else branch clears it.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.relative.getLayoutParams();
            lp.setMargins(20, 0, 20, 0);
            holder.relative.setLayoutParams(lp);

        }
        else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.relative.getLayoutParams();
            lp.setMargins(20, 0, 0, 0);
            holder.relative.setLayoutParams(lp);

        }

    }

    @Override
    public int getItemCount() {
        // A null list shows zero items instead of failing.
        return (null != data ? data.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        public TextView al_date;
        public TextView al_time;
        public TextView al_det;
        public TextView al_title;
        public TextView al_chap;
        public TextView al_post;
        public ImageView al_image;
        public TextView al_cmts;
        public TextView al_likes;
        public TextView al_views;
        public Button like;
        public Button comment;
        public TextView viewmr;
        public RelativeLayout relative;

        public SingleItemRowHolder(View view) {
            super(view);
            this.al_date = (TextView) view.findViewById(R.id.event_date);
            this.al_image = (ImageView) view.findViewById(R.id.event_image);
            this.al_det = (TextView) view.findViewById(R.id.alum_news_det);
            this.al_chap = (TextView) view.findViewById(R.id.alum_chap);
            this.al_views = (TextView) view.findViewById(R.id.evnt_news_vw);
            this.al_likes = (TextView) view.findViewById(R.id.evnt_news_likes);
            this.al_cmts = (TextView) view.findViewById(R.id.commentCountnew);
            this.al_title= (TextView) view.findViewById(R.id.event_tit);
            this.al_post= (TextView) view.findViewById(R.id.alum_chap_tags);
            this.like=(Button)view.findViewById(R.id.evnt_news_like);
            this.comment=(Button)view.findViewById(R.id.evnt_news_cmt);
            this.viewmr=(TextView)view.findViewById(R.id.evt_view_mr);
            this.relative=(RelativeLayout)view.findViewById(R.id.relativeLayout1);

        }

    }

}
