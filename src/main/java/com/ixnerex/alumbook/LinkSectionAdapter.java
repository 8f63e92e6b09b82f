/*
 * Binds sectioned link lists into a RecyclerView through SectionedRecyclerViewAdapter. Section
 * headers come from count and rows come from hashMaps, and the two lists are matched by index.
 * Each row shows a Picasso thumbnail with a title, a link and a description. Tapping a row opens
 * LinkWebview with that entry's link and title. Every section also gets a footer, which is
 * inflated but given no data.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class LinkSectionAdapter extends SectionedRecyclerViewAdapter<CountHeaderViewHolder, LinksItemViewHolder, CountFooterViewHolder> {
    protected Context context = null;
    HideGallery gallery;
    ArrayList<String> count = new ArrayList<String>();
    ArrayList<String> arrayListStatus;
    protected int[] colors = new int[]{0xfff44336, 0xff2196f3, 0xff009688, 0xff8bc34a, 0xffff9800};
    /**
     * Holds one list of string maps per section, in the same order as count. Each map is read by
     * the keys imageUrl, title, link and desc.
     */
    ArrayList<ArrayList<HashMap<String,String>>> hashMaps = new ArrayList<ArrayList<HashMap<String, String>>>();

    public LinkSectionAdapter(Context context, ArrayList<String> count, ArrayList<ArrayList<HashMap<String, String>>> hashMaps) {
        this.context = context;
        this.count = count;
        this.hashMaps = hashMaps;
        this.arrayListStatus = new ArrayList<String>();
        this.gallery = gallery;
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Throws if hashMaps holds fewer lists than count has entries, because the number of
        // sections is taken from count.
        return hashMaps.get(section).size();
    }

    @Override
    protected int getSectionCount() {
        return count.size();
    }

    @Override
    protected int getSectionItemViewType(int section, int position) {
        return super.getSectionItemViewType(section, position);
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    protected CountHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.view_count_header, parent, false);
        return new CountHeaderViewHolder(view);
    }

    @Override
    protected CountFooterViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.view_count_footer, parent, false);
        return new CountFooterViewHolder(view);
    }

    @Override
    protected LinksItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.links_view_adapter, parent, false);
        return new LinksItemViewHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(CountHeaderViewHolder holder, final int section) {
        holder.render(count.get(section));
    }

    @Override
    protected void onBindSectionFooterViewHolder(CountFooterViewHolder holder, int section) {
    }

    @Override
    protected void onBindItemViewHolder(LinksItemViewHolder holder, final int section, final int position) {
        // Any failure here, including a missing imageUrl key, is caught and logged, so the text
        // fields below still bind. All whitespace is deleted from the URL rather than collapsed,
        // and the image is scaled to 70 by 70 and center-cropped.
        try {
            String replace =hashMaps.get(section).get(position).get("imageUrl").toString();
            Picasso.with(context).load(replace.replaceAll("\\s+","")).resize(70,70).centerCrop().into(holder.webImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each run of whitespace becomes one space. A map without a title, link or desc key throws
        // here, because toString is called on the null lookup.
        holder.title1.setText(hashMaps.get(section).get(position).get("title").toString().replaceAll("\\s+"," "));
        holder.siteNameView.setText(hashMaps.get(section).get(position).get("link").toString().replaceAll("\\s+"," "));
        holder.description.setText(hashMaps.get(section).get(position).get("desc").toString().replaceAll("\\s+"," "));
        // The listener looks the map up again at click time, using the section and position
        // captured when the row was bound. It passes link and title unchanged, and LinkWebview
        // cleans up their whitespace itself.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LinkWebview.class);
                intent.putExtra("link", hashMaps.get(section).get(position).get("link").toString());
                intent.putExtra("title", hashMaps.get(section).get(position).get("title").toString());
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Every section gets a footer inflated from view_count_footer, and
        // onBindSectionFooterViewHolder leaves it empty.
        return true;
    }



    public interface HideGallery{
        void clickpos(int section, int position);
    }
}
