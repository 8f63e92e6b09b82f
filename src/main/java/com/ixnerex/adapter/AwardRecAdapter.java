/*
 * Fills list_awrd_rec ListView rows from a list of AwardRecSetters, showing recipient name, course
 * and workplace text and a circular picture. getCount reports one row when the list is empty, so
 * getView still returns an inflated row that it leaves as the layout defines it, and that row's
 * relativeClick tap returns at once. On a filled row, tapping relativeClick opens ProfilePage for
 * a "verified" recipient after saving its id as "alumid" in the "app" preferences; for any other
 * status it shows a toast.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.AwardRecSetters;
import com.ixnerex.helpers.CircleTransform;

import java.util.ArrayList;

/**
 * The adapter's own onClick only writes a log line. Row taps are handled by the listeners set in
 * getView.
 */
public class AwardRecAdapter extends BaseAdapter implements View.OnClickListener {
    int pos;
    String id="";
    String type="";
    boolean flag=false;
    private Activity activity;
    private ArrayList data;
    AwardRecSetters tempValues=null;
    ArrayList<Bitmap> imgbt=new ArrayList<Bitmap>();
    public Resources res;
    SharedPreferences sharePref;
    private static LayoutInflater inflater;
    int i=0;
    /**
     * Reassigned to the current row's view on every getView call. Each listener is attached inside
     * that call, so reusing this one field does not mix rows up.
     */
    RelativeLayout relativeClick;


    /**
     * The list is kept by reference and every element must be an AwardRecSetters, because getView
     * casts each one.
     */
    public AwardRecAdapter(Activity a, ArrayList data, Resources resLocal){

        activity=a;
        this.data=data;
        this.res =resLocal;
        sharePref=activity.getSharedPreferences("app", Context.MODE_PRIVATE);
        inflater = ( LayoutInflater )activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }
    @Override
    public int getCount() {
        // an empty list still shows one row
        if(data.size()<=0)
            return 1;
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Caches the row's view lookups and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder {
        public TextView awrd_rec_name;
        public TextView awrd_rec_cou;
        public TextView awrd_rec_wrk;
        public Button go;
        public ImageView awrd_pic;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ViewHolder holder;

        // A new row is inflated only when there is no recycled view to reuse.
        if(convertView==null){
            vi = inflater.inflate(R.layout.list_awrd_rec, null);
            holder = new ViewHolder();
            holder.awrd_rec_name = (TextView)vi.findViewById(R.id.rec_name);
            holder.awrd_rec_cou = (TextView)vi.findViewById(R.id.rec_qua);
            holder.awrd_rec_wrk = (TextView)vi.findViewById(R.id.rec_com);
            holder.awrd_pic = (ImageView)vi.findViewById(R.id.rec_img);
            holder.go = (Button)vi.findViewById(R.id.go);
            vi.setTag( holder );
        }
        else {
            holder=(ViewHolder)vi.getTag();

        }
        // Looked up on every call because the holder does not cache it.
        relativeClick = (RelativeLayout)vi.findViewById(R.id.relativeClick);

        // Skips filling the placeholder row that getCount adds for an empty list.
        if(data.size()>0)
        {

            tempValues=null;
            tempValues = ( AwardRecSetters ) data.get( position );
            // Course and workplace have whitespace runs collapsed and are cut to 34 characters, so
            // a 50-character course shows its first 34.
            String tstr=tempValues.getAwrd_rec_cou().toString().replaceAll("\\s+", " ");
            String tit = tstr.substring(0, Math.min(tstr.length(), 34));
            String orgstr=tempValues.getAwrd_rec_wrk().toString().replaceAll("\\s+", " ");
            String org = orgstr.substring(0, Math.min(orgstr.length(), 34));
            holder.awrd_rec_name.setText(tempValues.getAwrd_rec_name().toString().replaceAll("\\s+", " "));
            holder.awrd_rec_cou.setText(tit);
            holder.awrd_rec_wrk.setText(org);

            // "Empty" hides the picture; any other value makes the view visible again, so a
            // recycled row shows its picture.
            if(tempValues.getAwrd_rec_pic().equals("Empty")){
                holder.awrd_pic.setVisibility(View.GONE);
            } else {
                holder.awrd_pic.setVisibility(View.VISIBLE);
                // Any exception thrown while the circular-cropped load starts is caught and
                // ignored.
                try {
                    Picasso.with(vi.getContext())
                            .load(tempValues.getAwrd_rec_pic())
                            .transform(new CircleTransform())
                            .into(holder.awrd_pic);
                } catch (Exception e){

                }
            }



            /******** Set Item Click Listner for LayoutInflater for each row *******/

            vi.setOnClickListener(new OnItemClickListener( position ));
        }


        relativeClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps on the placeholder row, which has no entry to read.
                if(data.size()<=0)
                    return;
                // pos and id keep the last tapped row's position and recipient id.
                pos=position;
                AwardRecSetters tempValues = ( AwardRecSetters ) data.get( position );
                id=tempValues.getAwrd_rec_id();
                String uStat = tempValues.getAwrd_u_stat();
                if(uStat.equals("verified")){
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("alumid", id);
                edit.commit();
                Intent intent = new Intent(activity, ProfilePage.class);
                intent.putExtra("id",id);
                activity.startActivity(intent);
                } else {
                    Toast.makeText(activity,"This alumni has not activated the account, hence no profile to show", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return vi;
    }

    @Override
    public void onClick(View v) {
        Log.v("CustomAdapter", "=====Row button clicked=====");
    }

    /********* Called when Item click in ListView ************/
    private class OnItemClickListener  implements View.OnClickListener{
        private int mPosition;

        OnItemClickListener(int position){
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {
        }
    }



}
