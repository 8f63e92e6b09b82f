/*
 * Draws chat messages from a list of maps keyed "Uid", "message", "time" and "image". getView
 * picks a right-hand layout when the sender's "Uid" equals Utils.UserId and a left-hand one
 * otherwise, then fills in the message and time. showImage then adds or hides the attached
 * picture.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.alumbook.MessageZoomingActivity;
import com.ixnerex.alumbook.R;
import com.squareup.picasso.Picasso;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomChatAdapter extends ArrayAdapter<HashMap<String, Object>> {
    Context mContext;
    SharedPreferences sharePref;
    SharedPreferences.Editor edits;
    /**
     * Replaced in the constructor by the list given to ArrayAdapter, so both read the same list.
     */
    ArrayList<HashMap<String, Object>> arrayhashMapVal = new ArrayList<HashMap<String, Object>>();
    int click=0;
    ArrayList<String> arrayList = new ArrayList<String>();
    public CustomChatAdapter(Context context, int resource, ArrayList<HashMap<String, Object>> arrayhashMap) {
        super(context, resource, arrayhashMap);
        this.mContext = context;
        this.arrayhashMapVal = arrayhashMap;
        sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is not reused.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listItem = new View(mContext);
        // The comparison is made on strings, so the "Uid" value may be any object whose toString
        // matches the user id.
        if ((arrayhashMapVal.get(position).get("Uid").toString()).equals(Utils.UserId)) {
            listItem = inflater.inflate(R.layout.list_msg_right, null);
            TextView lblMsgFrom = (TextView) listItem.findViewById(R.id.lblMsgFrom);

            TextView txtMsg = (TextView) listItem.findViewById(R.id.txtMsg);
            // The user's own messages use bg_msg_from, and everyone else's use bg_msg_you.
            txtMsg.setBackgroundResource(R.drawable.bg_msg_from);
            txtMsg.setText(arrayhashMapVal.get(position).get("message").toString());
            lblMsgFrom.setText(arrayhashMapVal.get(position).get("time").toString());
        }
        else {
            listItem = inflater.inflate(R.layout.list_msg_left, null);
            TextView lblMsgFrom = (TextView) listItem.findViewById(R.id.lblMsgFrom);
            TextView txtMsg = (TextView) listItem.findViewById(R.id.txtMsg);
            txtMsg.setBackgroundResource(R.drawable.bg_msg_you);
            txtMsg.setText(arrayhashMapVal.get(position).get("message").toString());
            lblMsgFrom.setText(arrayhashMapVal.get(position).get("time").toString());
        }
        // Runs for both layouts, so each layout must contain an ImageView with the id imagesRight.
        showImage(listItem, arrayhashMapVal.get(position).get("image"));

        return listItem;
    }

    /**
     * A picture sent in the chat ("image", a name under Utils.srcImg) shows above its caption, and a
     * tap opens it in MessageZoomingActivity. Rows without one hide the picture.
     */
    private void showImage(View listItem, final Object image) {
        ImageView imagesRight = (ImageView) listItem.findViewById(R.id.imagesRight);
        // A null or empty "image" value hides the picture and sets no click listener.
        if (image == null || image.toString().equals("")) {
            imagesRight.setVisibility(View.GONE);
            return;
        }
        imagesRight.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(Utils.srcImg + image).into(imagesRight);
        imagesRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, MessageZoomingActivity.class);
                // Passes the bare image name, not the Utils.srcImg URL used for loading.
                in.putExtra("url", image.toString());
                // Needed because mContext may not be an Activity, and starting an activity from a
                // non-Activity context requires a new task.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(in);
            }
        });
    }
}
