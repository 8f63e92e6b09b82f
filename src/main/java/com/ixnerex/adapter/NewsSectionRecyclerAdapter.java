/*
 * Shows AlumniNewSetters items in news_section_recycler rows, switching between a text-only layout
 * when getCheckImage() is empty and a title-and-image layout otherwise. The section type passed to
 * the constructor travels with every click. A tap writes the item's fields to the "app" shared
 * preferences and also passes them as extras to ViewNewsPage. The last row gets a right margin in
 * addition to the left margin every row has.
 */
package com.ixnerex.adapter;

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
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.ViewNewsPage;
import com.ixnerex.helpers.AlumniNewSetters;

import java.util.ArrayList;

public class NewsSectionRecyclerAdapter extends RecyclerView.Adapter<NewsSectionRecyclerAdapter.SingleItemRowHolder> {
    private Context mContext;
    private Context activity;
    private ArrayList data;
    AlumniNewSetters tempValues = null;
    SharedPreferences sharePref;
    /**
     * Section type given by the caller; it is written to preferences as "types" and sent as the
     * "type" extra on each click.
     */
    String type = "";

    public NewsSectionRecyclerAdapter(Context mContext, ArrayList newsList, String type_section) {
        this.activity = mContext;
        this.data = newsList;
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
        this.type = type_section;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the root's layout_ attributes are not turned into layout
        // params at inflate time.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_section_recycler, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);
        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        tempValues = null;
        // Reloads the shared tempValues with the item at this index; the cast requires every list
        // element to be an AlumniNewSetters.
        tempValues = (AlumniNewSetters) data.get(i);


        holder.al_date.setText(tempValues.getAl_date());
        holder.al_cmts.setText(tempValues.getAl_cmts());
        // A null chapter hides the view, and a chapter shows it again, so recycled holders are
        // shown for later items that have a chapter.
        if (tempValues.getAl_chap() != null) {
            holder.al_chap.setVisibility(View.VISIBLE);
            holder.al_chap.setText((tempValues.getAl_chap()).replaceAll("\\s+", " "));
        } else {
            holder.al_chap.setVisibility(View.GONE);
        }

        holder.al_likes.setText(tempValues.getAl_likes());

        holder.al_det.setText((tempValues.getAl_det()).replaceAll("\\s+", " "));
        holder.al_views.setText(tempValues.getAl_views());
        holder.al_post.setText(tempValues.getAl_postby());
        System.out.println("imageVal:" + tempValues.getAl_image());
        // An empty getCheckImage() selects the text-only layout: event_tit1 shows the title and
        // invisibleTitle shows the details, while al_title, al_image and al_det are hidden. The
        // else branch reverses every one of these, so a recycled holder never keeps the other
        // layout's visibility.
        if (tempValues.getCheckImage().equals("")) {
            System.out.println("imageVal:" + tempValues.getAl_image());
            holder.event_tit1.setVisibility(View.VISIBLE);
            holder.event_tit1.setText((tempValues.getAl_title()).replaceAll("\\s+", " "));
            holder.al_title.setVisibility(View.GONE);
            holder.al_image.setVisibility(View.GONE);
            holder.invisibleTitle.setVisibility(View.VISIBLE);
            holder.invisibleTitle.setText((tempValues.getAl_det()).replaceAll("\\s+", " "));
            holder.al_det.setVisibility(View.GONE);
        } else {
            holder.invisibleTitle.setVisibility(View.GONE);
            holder.event_tit1.setVisibility(View.GONE);
            holder.al_title.setVisibility(View.VISIBLE);
            holder.al_image.setVisibility(View.VISIBLE);
            holder.al_det.setVisibility(View.VISIBLE);
            holder.al_title.setText((tempValues.getAl_title()).replaceAll("\\s+", " "));

            try {
                Picasso.with(activity).load(tempValues.getAl_image()).into(holder.al_image);
                System.out.println("imageVal:" + tempValues.getAl_image());
            } catch (Exception e) {

            }
        }
        // Only the last index gets a right margin, e.g. with 5 items index 4 gets (20, 0, 20, 0)
        // and the others (20, 0, 0, 0). setMargins takes pixels. The cast requires
        // relativeLayout1's parent in the layout to be a RelativeLayout.
        if (i == (data.size() - 1)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.relative.getLayoutParams();
            params.setMargins(20, 0, 20, 0); //substitute parameters for left, top, right, bottom
            holder.relative.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.relative.getLayoutParams();
            params.setMargins(20, 0, 0, 0); //substitute parameters for left, top, right, bottom
            holder.relative.setLayoutParams(params);
        }


        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item at the index captured at bind time, so it returns whatever sits
                // at that index when the tap happens.
                AlumniNewSetters setters = (AlumniNewSetters) data.get(i);

                // Each putString is followed by a synchronous commit, so these values are on disk
                // before ViewNewsPage starts.
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("types", type);
                editor.commit();
                editor.putString("newstype", "news");
                editor.commit();
                editor.putString("id", setters.getAl_id());
                editor.commit();
                editor.putString("shareContent", setters.getShareContent());
                editor.commit();


                // A second editor stores the full item under the keys the detail page reads;
                // "types" is written again with the same value.
                SharedPreferences.Editor editor1 = sharePref.edit();

                editor1.putString("chapter", setters.getAl_chap());
                editor1.putString("comments", setters.getAl_cmts());
                editor1.putString("date", setters.getAl_date());
                editor1.putString("det", setters.getAl_det());
                editor1.putString("Alumid", setters.getAl_id());
                editor1.putString("likePr", setters.getAl_likePr());
                editor1.putString("likes", setters.getAl_likes());
                editor1.putString("post", setters.getAl_postby());
                editor1.putString("time", setters.getAl_time());
                editor1.putString("title", setters.getAl_title());
                editor1.putString("view", setters.getAl_views());
                editor1.putString("types", type);
                editor1.putString("showing", setters.getAl_image());
                editor1.commit();

                // The same values go out as extras under shorter keys (chap, cmts, tm, tit, vws,
                // showimg).
                Intent intent = new Intent(activity, ViewNewsPage.class);
                intent.putExtra("chap", setters.getAl_chap());
                intent.putExtra("cmts", setters.getAl_cmts());
                intent.putExtra("date", setters.getAl_date());
                intent.putExtra("det", setters.getAl_det());
                intent.putExtra("id", setters.getAl_id());
                intent.putExtra("likepr", setters.getAl_likePr());
                intent.putExtra("likes", setters.getAl_likes());
                intent.putExtra("post", setters.getAl_postby());
                intent.putExtra("tm", setters.getAl_time());
                intent.putExtra("tit", setters.getAl_title());
                intent.putExtra("vws", setters.getAl_views());
                intent.putExtra("type", type);
                intent.putExtra("showimg", setters.getAl_image());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called with it.
        return (null != data ? data.size() : 0);
    }


    /**
     * Looks up each row view once when the holder is created, so binds do not repeat findViewById;
     * al_post is bound to the alum_chap_tags view.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        public TextView al_date;
        public ImageView al_image;
        public TextView al_det;
        public TextView al_chap;
        public TextView al_views;
        public TextView al_likes;
        public TextView al_cmts;
        public TextView al_title;
        public TextView al_post;
        public Button like;
        public Button comment;
        public TextView viewmr;
        public TextView al_time;
        public RelativeLayout relative;
        TextView invisibleTitle, event_tit1;

        public SingleItemRowHolder(View view) {
            super(view);

            this.al_date = (TextView) view.findViewById(R.id.event_date);
            this.al_image = (ImageView) view.findViewById(R.id.event_image);
            this.al_det = (TextView) view.findViewById(R.id.alum_news_det);
            this.al_chap = (TextView) view.findViewById(R.id.alum_chap);
            this.al_views = (TextView) view.findViewById(R.id.evnt_news_vw);
            this.al_likes = (TextView) view.findViewById(R.id.evnt_news_likes);
            this.al_cmts = (TextView) view.findViewById(R.id.commentCountnew);
            this.al_title = (TextView) view.findViewById(R.id.event_tit);
            this.al_post = (TextView) view.findViewById(R.id.alum_chap_tags);
            this.like = (Button) view.findViewById(R.id.evnt_news_like);
            this.comment = (Button) view.findViewById(R.id.evnt_news_cmt);
            this.viewmr = (TextView) view.findViewById(R.id.evt_view_mr);
            this.relative = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
            this.event_tit1 = (TextView) view.findViewById(R.id.event_tit1);
            this.invisibleTitle = (TextView) view.findViewById(R.id.invisibleTitle);

        }
    }
}
