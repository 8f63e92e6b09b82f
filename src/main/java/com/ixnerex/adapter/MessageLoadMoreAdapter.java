/*
 * Shows chat messages, placing those whose sender id equals the given userId on the right-hand
 * layout and all others on the left. getItemViewType picks the layout and onCreateViewHolder
 * inflates it. onBindViewHolder then fills either the text part or the image part of the row,
 * loading the avatar and any attached image with Picasso from preference values and Utils.srcImg.
 * Tapping the attached image opens MessageZoomingActivity with the attachment name.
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
import com.ixnerex.alumbook.Emojione;
import com.ixnerex.alumbook.MessageZoomingActivity;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.Message;
import com.ixnerex.helpers.PhotoViewAttacher;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class MessageLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Message> messageArrayList=new ArrayList<>();
    PhotoViewAttacher mAttacher;

    private Context context;
    private Context mContext;
    SharedPreferences sharePref;
    private String userId;
    /**
     * Day of the month as text, set by each new instance. The field is static, so all instances
     * share the latest value.
     */
    private static String today;
    /**
     * View type for the current user's own messages. Messages from other senders use 0.
     */
    private int SELF = 100;
    private ArrayList<Message> selectedList;
    String image;
    String rightImg;


    public MessageLoadMoreAdapter(Context context, ArrayList<Message> messageArrayList, ArrayList<Message> selectedList,String userId) {
        this.mContext = context;
        this.messageArrayList=messageArrayList;
        this.userId=userId;
        this.selectedList=selectedList;
        sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;

        // Both layouts are wrapped by the same ViewHolder class, so each must contain every id it
        // looks up. Otherwise the matching fields are null and binding them throws.
        if (viewType == SELF) {
            itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.list_msg_right, parent, false);
        } else {
            itemView = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.list_msg_left, parent, false);
        }

        return new ViewHolder(itemView);
    }

    /**
     * Other users' messages all share one view type, distinct from SELF, so their views are
     * recycled between rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (messageArrayList.get(position).getU_id().equals(userId)) {
            // Sets a shared field as a side effect; onBindViewHolder sets it again for the row
            // being bound before reading it.
            image = sharePref.getString("profilePic","");
            return SELF;
        } else {
            image=sharePref.getString("url","");
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

         final Message message = messageArrayList.get(position);
        // Spaces after a colon are removed before the text is passed to
        // Emojione.shortnameToUnicode. The result fills both the text bubble and the image
        // caption.
        String values=message.getMsg().replaceAll(": ",":");
        System.out.println("valuesOfff:"+values);
           String val=Emojione.shortnameToUnicode(values, true);
           ViewHolder vh=((ViewHolder)holder);
            vh.lblFrom.setText(message.getTime());
            image = message.getU_id().equals(userId) ? sharePref.getString("profilePic","") : sharePref.getString("url","");
            System.out.println("imageVal:"+Utils.profileUrl+image);
            // Picasso rejects an empty path string, so an empty preference value is turned into
            // null, which starts no download for userImage.
            Picasso.with(mContext).load(image.isEmpty() ? null : image).transform(new CircleTransform()).into(vh.userImage);
            // An empty attachment name means a text message; otherwise the image layout is shown
            // and any text becomes its caption. Each branch sets the visibility of all three
            // containers, so a recycled row does not keep the other kind's layout.
            if(message.getUserimage().equals("")){
                vh.textRelative.setVisibility(View.VISIBLE);
                vh.imageRelative.setVisibility(View.GONE);
                vh.rela.setVisibility(View.GONE);
                // Runs of whitespace, line breaks included, collapse to single spaces.
                vh.txtMsg.setText(val.replaceAll("\\s+", " "));
            }
            else {
                vh.imageRelative.setVisibility(View.VISIBLE);
                vh.rela.setVisibility(View.VISIBLE);
                vh.textRelative.setVisibility(View.GONE);
                // The attachment is loaded from Utils.srcImg followed by the stored name.
                Picasso.with(mContext).load(Utils.srcImg+message.getUserimage()).into(vh.imagesRight);
                if(!val.equals("")){

                    vh.imageText.setVisibility(View.VISIBLE);
                    vh.imageText.setText(val.replaceAll("\\s+", " "));
                }
                else {
                    // This view is hidden here and shown again for a later image message with
                    // text.
                    vh.imageText.setVisibility(View.GONE);
                }
            }

        // The listener is set on every bind, including text rows where the image layout is hidden.
        vh.imagesRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the list again at tap time, using the position captured at bind. It passes
                // the bare attachment name, without the Utils.srcImg prefix.
                Message mess = messageArrayList.get(position);
                Intent in = new Intent(mContext, MessageZoomingActivity.class);
                in.putExtra("url", mess.getUserimage());

                mContext.startActivity(in);

            }
        });

    }

    @Override
    public int getItemCount() {
        return messageArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView lblFrom;
        TextView txtMsg;
        ImageView userImage;
        ImageView imagesRight;
        RelativeLayout textRelative,imageRelative,rel3;
        TextView imageText;
        ImageView rela;

        public ViewHolder(View convertView) {
            super(convertView);
            lblFrom = (TextView) itemView.findViewById(R.id.lblMsgFrom);
            txtMsg = (TextView) itemView.findViewById(R.id.txtMsg);
            userImage = (ImageView) itemView.findViewById(R.id.rightImage);
            imagesRight= (ImageView) itemView.findViewById(R.id.imagesRight);
            textRelative= (RelativeLayout) itemView.findViewById(R.id.relative1);
            imageText= (TextView) itemView.findViewById(R.id.imageText);
            imageRelative= (RelativeLayout) itemView.findViewById(R.id.rel2);
            rela= (ImageView) itemView.findViewById(R.id.rela);
            rel3= (RelativeLayout) itemView.findViewById(R.id.rel3);
        }
    }





}
