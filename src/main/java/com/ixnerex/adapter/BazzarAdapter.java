/*
 * Binds marketplace items, each a HashMap of string-valued fields, into cards showing a price
 * badge, title, category and a picture loaded with Picasso. A star icon reflects a parallel status
 * list. Tapping the star asks the Shortlist callback to add or remove the item, depending on its
 * current status. Tapping the card saves the item id and title to the "app" preferences and opens
 * PostBazaarDetails. The mode string decides whether each row's show_shorlist flag controls the
 * star's visibility.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.PostBazaarDetails;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class BazzarAdapter extends RecyclerView.Adapter<BazzarAdapter.PersonViewHolder> {

    /**
     * The empty initial lists are replaced by the constructor arguments.
     */
    ArrayList<HashMap<String,Object>> arrayHashMap=new ArrayList<>();
    /**
     * Indexed by the same position as arrayHashMap; "1" marks an item as shortlisted, and any
     * other value counts as not shortlisted.
     */
    ArrayList<String> arrayListStatus=new ArrayList<>();
    Context context;
    Shortlist list;
    SharedPreferences sharePref;
    /**
     * Mode string; only the value "short" is tested, and it skips the per-row star visibility
     * update.
     */
    String bazaar;

    public BazzarAdapter(Context context, ArrayList<HashMap<String,Object>> arrayHashMap, String bazaar, ArrayList<String> arrayListStatus, Shortlist list)
    {
        this. context=context;
        this.arrayHashMap=arrayHashMap;

        this.list=list;
        // The same "app" preferences file that BirthdayListDataAdapter reads and writes, so keys
        // such as userId are shared across screens.
        sharePref=context.getSharedPreferences("app", Context.MODE_PRIVATE);
        this.bazaar=bazaar;
        this.arrayListStatus=arrayListStatus;

    }

    /**
     * The adapter never flips the status itself; implementers get the position, item id and
     * current status and must update arrayListStatus and notify.
     */
    public static interface Shortlist{
        public void  shorlist(int position,String id, String status);

        public void removeshorList(int position,String id, String status);
    }

    @Override
    public BazzarAdapter.PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BazzarAdapter.PersonViewHolder pvh = null;
        // Null parent, so the root layout_ attributes of bazzar_adapter are not resolved against
        // the RecyclerView.
        View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bazzar_adapter, null);
        pvh = new BazzarAdapter.PersonViewHolder(v);

        return pvh;
    }

    @Override
    public void onBindViewHolder(final BazzarAdapter.PersonViewHolder holder, final int position) {

        // The price is compared as text, so only the exact string "0" shows Free; "0.00" goes to
        // the else branch.
        if(arrayHashMap.get(position).get("price").toString().equals("0")){
            holder.price.setBackgroundColor(context.getResources().getColor(R.color.green_bazaar));
            holder.price.setText("Free");
        }else{
            holder.price.setBackgroundColor(context.getResources().getColor(R.color.button_yellow));
            // All whitespace is stripped from the price. Example: currency "$" and price "1 200"
            // show as "$ 1200".
            holder.price.setText(arrayHashMap.get(position).get("currency").toString() + " " + arrayHashMap.get(position).get("price").toString().replaceAll("\\s+",""));

        }

        // Outside "short" mode, show_shorlist equal to "1" shows the star and anything else hides
        // it.
        if(!bazaar.equals("short")) {
            if (arrayHashMap.get(position).get("show_shorlist").toString().equals("1")) {
                holder.shortlist.setVisibility(View.VISIBLE);

            } else {
                holder.shortlist.setVisibility(View.GONE);
            }
        }
        // Every key read in this method (price, currency, show_shorlist, shortlist, category_name,
        // title, pic, id) must be present; a missing key makes toString throw
        // NullPointerException.
        System.out.println("stringvalues:"+arrayHashMap.get(position).get("shortlist").toString());

        // The try catches a status list shorter than the item list; the star image is then left as
        // the recycled view had it.
        try {
            if (arrayListStatus.get(position).toString().equals("1"))
            {
                holder.shortlist.setImageResource(R.mipmap.star_yellow);

            } else {
                holder.shortlist.setImageResource(R.mipmap.star_white);
            }


        }catch (Exception e){
            e.printStackTrace();

        }

        holder.shortlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Not wrapped in try, so a missing status entry throws here on tap.
                if(arrayListStatus.get(position).toString().equals("1"))
                {
                    list.removeshorList(position,arrayHashMap.get(position).get("id").toString(),arrayListStatus.get(position));
                }
                else{
                    list.shorlist(position,arrayHashMap.get(position).get("id").toString(),arrayListStatus.get(position));
                }

            }
        });

        // Collapses runs of whitespace, including newlines, into single spaces.
        holder.desc.setText(arrayHashMap.get(position).get("category_name").toString().replaceAll("\\s+", " "));
        holder.title.setText(arrayHashMap.get(position).get("title").toString());
        System.out.println("pic:"+arrayHashMap.get(position).get("pic").toString());
        // Loads asynchronously from Utils.srcImg joined with the item's pic path.
        Picasso.with(context).load(Utils.srcImg + arrayHashMap.get(position).get("pic").toString()).into(holder.itemImage);
        if (position == arrayHashMap.size()-1) {
            // The cast requires relativeTrips to sit directly inside a RelativeLayout, since its
            // layout params come from its parent.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.relativeTrips.getLayoutParams();
            params.setMargins(8,8,8,8);
            holder.relativeTrips.setLayoutParams(params);


        }
        else{
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.relativeTrips.getLayoutParams();
            params.setMargins(8,8,8,8);
            holder.relativeTrips.setLayoutParams(params);
        }


        holder.relativeTrips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each commit writes synchronously, so itemId and title are stored before
                // PostBazaarDetails is started.
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("itemId",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("title",arrayHashMap.get(position).get("title").toString());
                editor.commit();
                Intent intent=new Intent(context,PostBazaarDetails.class);
                context.startActivity(intent);

            }
        });

        sharePref.getString("userId","");

    }



    @Override
    public int getItemCount() {
        return arrayHashMap.size();
    }





    /**
     * Caches the card's views from bazzar_adapter once per holder.
     */
    public class PersonViewHolder extends RecyclerView.ViewHolder {
        public TextView price, distance, desc, title;
        public ImageView msgIcon;
        public ImageView itemImage;
        RelativeLayout relativeTrips;
        ImageView shortlist;

        public PersonViewHolder(View itemView) {
            super(itemView);
            price = (TextView) itemView.findViewById(R.id.price);

            distance=(TextView)itemView.findViewById(R.id.distance);
            desc=(TextView)itemView.findViewById(R.id.desc);
            title=(TextView)itemView.findViewById(R.id.title1);
            itemImage=(ImageView)itemView.findViewById(R.id.itemImage);

            relativeTrips=(RelativeLayout)itemView.findViewById(R.id.relative);
            shortlist=(ImageView) itemView.findViewById(R.id.shortlist);


        }
    }
}
