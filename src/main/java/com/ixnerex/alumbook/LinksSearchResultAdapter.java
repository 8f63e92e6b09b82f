/*
 * Binds each MessagePojo in the list to a row and redraws every row when updateList swaps in a new
 * list.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The links of a conversation that match SearchLinkView's keyword: preview image, title, address
 * and description; a tap opens the link in LinkWebview.
 */
public class LinksSearchResultAdapter extends RecyclerView.Adapter<LinksSearchResultAdapter.ViewHolder> {

    Context context;
    /**
     * The constructor replaces this empty list. updateList also swaps the reference rather than
     * copying the list.
     */
    List<MessagePojo> list = new ArrayList<>();

    public LinksSearchResultAdapter(Context context, List<MessagePojo> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * With no per-item change information, every visible row is rebound.
     */
    public void updateList(List<MessagePojo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, so it gets the parent's
        // layout params and RecyclerView attaches it itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.links_view_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MessagePojo pojo = list.get(position);
        // An empty value or "0" is treated as no preview. Visibility is set in both branches
        // because holders are reused across rows.
        if (pojo.getWeb_image().equals("") || pojo.getWeb_image().equals("0")) {
            holder.webImage.setVisibility(View.GONE);
        } else {
            holder.webImage.setVisibility(View.VISIBLE);
            // All whitespace is stripped from the image address before loading, and Picasso
            // resizes the image to 70x70 and center-crops it.
            Picasso.with(context).load(pojo.getWeb_image().replaceAll("\\s+", "")).resize(70, 70).centerCrop().into(holder.webImage);
        }
        // Runs of whitespace collapse to one space, so "A\n  B" shows as "A B". The link instead
        // has all whitespace removed, for example "a .com" shows as "a.com".
        holder.title1.setText(pojo.getWeb_title().replaceAll("\\s+", " "));
        holder.siteNameView.setText(pojo.getWeb_link().replaceAll("\\s+", ""));
        holder.description.setText(pojo.getWeb_desc().replaceAll("\\s+", " "));
        // The listener is set on every bind so a recycled row opens its current pojo, captured as
        // final.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LinkWebview.class);
                // LinkWebview gets getWeb_link() as stored, without the whitespace removal applied
                // for display.
                intent.putExtra("link", pojo.getWeb_link());
                intent.putExtra("title", pojo.getWeb_title());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView webImage;
        TextView title1, siteNameView, description;
        RelativeLayout mainLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            webImage = (ImageView) itemView.findViewById(R.id.webImage);
            title1 = (TextView) itemView.findViewById(R.id.title1);
            siteNameView = (TextView) itemView.findViewById(R.id.siteNameView);
            description = (TextView) itemView.findViewById(R.id.description);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.mainLayout);
        }
    }
}
