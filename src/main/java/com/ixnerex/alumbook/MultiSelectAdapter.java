/*
 * Renders a list of chat messages in a RecyclerView, choosing a right-hand layout when the
 * message's u_id matches userId and a left-hand layout otherwise. Each bind fills a timestamp, a
 * circular avatar, either a text body or a local image with upload or download controls, an
 * optional link preview, and date headers. The header state lives in two caller-supplied lists
 * indexed by position, arrayListDate (a "1" marks a header) and arrayListDateSave (the header
 * text), while formattedDate is a running date that binding rewrites, so which headers appear
 * depends on the order positions are bound. Selection highlighting comes from membership in
 * selected_usersList, and transfers are handed to the DownloadFile callback together with the
 * holder's progress views.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.Message;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MultiSelectAdapter extends RecyclerView.Adapter<MultiSelectAdapter.MyViewHolder> {

    public ArrayList<Message> usersList = new ArrayList<Message>();
    public ArrayList<Message> selected_usersList = new ArrayList<Message>();
    Context context;
    SharedPreferences sharePref;
    DownloadFile fileDownload;

    /**
     * View type for messages sent by the current user; any other view type inflates the left
     * layout.
     */
    private int SELF = 100;
    private String userId;
    String checkImage = "",sss="";
    /**
     * Positions where a date header was shown; each bind that shows one appends again, so entries
     * can repeat.
     */
    ArrayList<String> postionDate = new ArrayList<String>();
    /**
     * Per-position header flag; bind calls set(position, ...), so this list must be at least as
     * long as usersList or binding throws IndexOutOfBoundsException.
     */
    ArrayList<String> arrayListDate = new ArrayList<String>();
    /**
     * Header text per position, read back whenever the flag at that position is "1"; it has the
     * same size requirement as arrayListDate.
     */
    ArrayList<String> arrayListDateSave = new ArrayList<String>();
    /**
     * formattedDate starts as the constructor's format argument, a dd-MM-yyyy string, and is
     * overwritten with older message dates during binding; image is set by getItemViewType and
     * read by onBindViewHolder for the avatar.
     */
    String formattedDate, image;

    public MultiSelectAdapter(Context c, ArrayList<Message> usersList, ArrayList<Message> selected_usersList, String userId, String filepath, String format, ArrayList<String> arrayListDate, ArrayList<String> arrayListDateSave, DownloadFile fileDownload) {
        this.context = c;
        this.usersList = usersList;
        this.selected_usersList = selected_usersList;
        this.userId = userId;
        // Preferences come from the private "app" file and are read again for profile picture URLs
        // on each getItemViewType call.
        this.sharePref = c.getSharedPreferences("app", Context.MODE_PRIVATE);
        this.fileDownload = fileDownload;
        this.formattedDate = format;
        this.arrayListDate = arrayListDate;
        this.arrayListDateSave = arrayListDateSave;
        userId = sharePref.getString("userId", "");

    }

    /**
     * Inflates list_msg_right for SELF and list_msg_left for every other type, including the
     * per-position types returned for other senders.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        if (viewType == SELF)
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_msg_right, parent, false);
        else
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_msg_left, parent, false);


        return new MyViewHolder(itemView);
    }

    /**
     * The field initializers run after super(view) has set itemView, so they can look up views
     * directly; both layouts are searched with the same ids.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView lblFrom = (TextView) itemView.findViewById(R.id.lblMsgFrom);
        TextView txtMsg = (TextView) itemView.findViewById(R.id.txtMsg);
        ImageView imagesRight = (ImageView) itemView.findViewById(R.id.imagesRight);
        RelativeLayout textRelative = (RelativeLayout) itemView.findViewById(R.id.relative1);
        TextView imageText = (TextView) itemView.findViewById(R.id.imageText);
        RelativeLayout imageRelative = (RelativeLayout) itemView.findViewById(R.id.rel2);
        public TextView name;
        public TextView posting;
        RelativeLayout relative;
        public LinearLayout ll_listitem;
        ImageView rela = (ImageView) itemView.findViewById(R.id.rela);
        RelativeLayout rel3 = (RelativeLayout) itemView.findViewById(R.id.relM);
        ImageView userImage;
        ProgressBar imageLoader = (ProgressBar) itemView.findViewById(R.id.imageLoader);
        TextView downloadtext = (TextView) itemView.findViewById(R.id.downloadtext);
        ProgressBar pbImageLoading = (ProgressBar) itemView.findViewById(R.id.pbImageLoading);
        TextView tvPercent = (TextView) itemView.findViewById(R.id.tvPercent);

        ImageView webImage = (ImageView) itemView.findViewById(R.id.webImage);
        TextView title1 = (TextView) itemView.findViewById(R.id.title1);
        TextView siteNameView = (TextView) itemView.findViewById(R.id.siteNameView);

        TextView description = (TextView) itemView.findViewById(R.id.description);
        RelativeLayout mainLayout = (RelativeLayout) itemView.findViewById(R.id.mainLayout);
        TextView lblMsgFrom_link;
        ImageView rightImage1;

        TextView dateView,dateViewTop;
        public MyViewHolder(View view) {
            super(view);
             // Replaces the relM lookup made by the field initializer, so the rest of the adapter
             // works with the view whose id is rel3.
             rel3 = (RelativeLayout)itemView.findViewById(R.id.rel3);
             lblMsgFrom_link = (TextView)itemView.findViewById(R.id.lblMsgFrom_link);
             rightImage1 = (ImageView)itemView.findViewById(R.id.rightImage1);
            dateView = (TextView)itemView.findViewById(R.id.dateView);
            dateViewTop = (TextView)itemView.findViewById(R.id.dateViewTop);
        }
    }
    /**
     * Besides choosing the type, this stores the avatar URL in the shared image field, using
     * profilePic for own messages and url for the others, and onBindViewHolder loads whatever the
     * latest call stored.
     */
    @Override
    public int getItemViewType(int position) {

        Message mMessage = usersList.get(position);
        System.out.println("userIDDDDwhat:"+userId+", "+mMessage.getU_id());
        if (mMessage.getU_id().equals(userId)){
            image = sharePref.getString("profilePic", "");
            return SELF;
        }

        else {
            image = sharePref.getString("url", "");
            // Messages from other users get their position as a view type.
            return position;
        }
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final Message mMessage = usersList.get(position);
        System.out.println("checkImage:"+checkImage);

        // Removes the space after each colon, then passes the text to Emojione.shortnameToUnicode.
        String mm = mMessage.getMsg().replaceAll(": ", ":");
        String mmm = Emojione.shortnameToUnicode(mm,true);

        // With no date, only the time is shown; otherwise the dd-MM-yyyy date is reformatted as dd
        // MMM yyyy using the default locale's month abbreviations.
        if (mMessage.getDate().equals("")) {
            holder.lblFrom.setText(mMessage.getTime());
        }
        else {
            SimpleDateFormat dateFormatfrom = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat dateFormatto = new SimpleDateFormat("dd MMM yyyy");
            Date myDate3= null;
            String dateAsString2 = null;
            try {
                myDate3= dateFormatfrom.parse(mMessage.getDate());
                dateAsString2 = dateFormatto.format(myDate3);

            } catch (ParseException e1) {
                e1.printStackTrace();
            }
                // If parsing failed, dateAsString2 is still null and the label begins with the
                // text "null".
                holder.lblFrom.setText(dateAsString2+" "+mMessage.getTime());
        }


        Picasso.with(context)
                .load(image)
                .transform(new CircleTransform())
                .into(holder.rightImage1);

        // userimage holds a local file path; until that file exists, a loader placeholder is shown
        // in place of the decoded bitmap.
        if (!mMessage.getUserimage().equals("")) {

            File path = new File(mMessage.getUserimage());

            if (!path.exists()) {

                holder.imagesRight.setImageResource(R.mipmap.chat_loader_img);
            } else {

                Bitmap myBitmap = BitmapFactory.decodeFile(mMessage.getUserimage());

                holder.imagesRight.setImageBitmap(myBitmap);

            }

        }


        System.out.println("messageValues:" + mMessage.getUserimage() + ", " + mMessage.getImagestatus());
        // An empty userimage means a text message, which hides the image container; otherwise the
        // image container is shown and the text block is hidden.
        if (mMessage.getUserimage().equals("")) {

            holder.textRelative.setVisibility(View.VISIBLE);

            holder.imageRelative.setVisibility(View.GONE);
            holder.rela.setVisibility(View.GONE);
            // Collapses runs of whitespace, including newlines, to single spaces.
            mmm = mmm.replaceAll("\\s+", " ");
            holder.txtMsg.setText(mmm);
        } else {

            holder.imageRelative.setVisibility(View.VISIBLE);
            holder.rela.setVisibility(View.VISIBLE);
            holder.textRelative.setVisibility(View.GONE);
            // Image status "1" hides the progress views; "2" labels them "Upload" and any other
            // value labels them "Download", matching the branch the progress bar's click listener
            // takes.
            if (mMessage.getImagestatus().equals("1")) {

                holder.pbImageLoading.setVisibility(View.GONE);
                holder.tvPercent.setVisibility(View.GONE);

            } else if (mMessage.getImagestatus().equals("2")) {

                holder.tvPercent.setText("Upload");
                holder.pbImageLoading.setVisibility(View.VISIBLE);
                holder.tvPercent.setVisibility(View.VISIBLE);

            } else {

                holder.tvPercent.setText("Download");
                holder.pbImageLoading.setVisibility(View.VISIBLE);
                holder.tvPercent.setVisibility(View.VISIBLE);
            }

            // Any message text on an image message is shown as a caption beneath it.
            if (mmm.equals("")) {

                holder.imageText.setVisibility(View.GONE);
            } else {
                holder.imageText.setVisibility(View.VISIBLE);
                mmm = mmm.replaceAll("\\s+", " ");
                holder.imageText.setText(mmm);
            }

        }




        // For a link message, a local file at userimage takes priority for the preview image;
        // otherwise the web_image URL, with all whitespace removed, is loaded and center-cropped
        // to 70 by 70.
        if (mMessage.getHas_link().equals("1")) {

            File path = new File(mMessage.getUserimage());
            System.out.println("path:" + path);

            if (!path.exists()) {
                System.out.println("path:" + mMessage.getWeb_image().toString().replaceAll("\\s+", ""));

                if (!mMessage.getWeb_image().equals("")) {

                    Picasso.with(context)
                            .load(mMessage.getWeb_image().toString().replaceAll("\\s+", ""))
                            .resize(70, 70)
                            .centerCrop()
                           .into(holder.webImage);

                } else {

                    holder.webImage.setVisibility(View.GONE);
                }

            } else {

                Bitmap myBitmap = BitmapFactory.decodeFile(mMessage.getUserimage());

                holder.webImage.setImageBitmap(myBitmap);

            }

        }
        System.out.println("dateValuesCurrent:"+mMessage.getDate()+", "+formattedDate);
        // Show a date header where the message date changes from the tracked date
        try
        {

            if(mMessage.getDate().equals("")){
                Calendar c = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = dateFormat.format(c.getTime());

            }else {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                Date dateMessage = sdf.parse(mMessage.getDate());
                // Both dates parse with dd-MM-yyyy, so a malformed formattedDate or message date
                // throws ParseException and skips the header update.
                Date dateCurrent = sdf.parse(formattedDate);

                if (dateMessage.before(dateCurrent)) {

                    Message mMessage1 = usersList.get(position);
                    holder.dateView.setVisibility(View.VISIBLE);
                    postionDate.add(String.valueOf(position));

                    holder.dateView.setText(formattedDate);
                    arrayListDateSave.set(position, formattedDate);
                    formattedDate = mMessage1.getDate().toString();

                    arrayListDate.set(position, "1");

                } else if (dateCurrent.equals(dateMessage)) {
                    // A message on the tracked date gets no header and leaves formattedDate
                    // unchanged.
                    System.out.println("dateValuesEqual:"+mMessage.getDate());
                    holder.dateView.setVisibility(View.GONE);
                } else {
                    Message mMessage1 = usersList.get(position);
                    if (dateMessage.before(dateCurrent)) {
                        holder.dateView.setVisibility(View.VISIBLE);
                        postionDate.add(String.valueOf(position));
                        System.out.println("dateValuesBefore1:"+mMessage1.getDate());
                        arrayListDateSave.set(position, formattedDate);
                        holder.dateView.setText(formattedDate);
                        formattedDate = mMessage.getDate().toString();
                    } else if (dateCurrent.equals(dateMessage)) {
                        System.out.println("dateValuesEqual1:"+mMessage1.getDate());
                        holder.dateView.setVisibility(View.GONE);


                    }
                }
            }
        }
        catch (ParseException e1) {
            e1.printStackTrace();
        }



        // The last position always gets the top header with the current formattedDate, and its
        // flag and text are stored so a rebind shows the same value.
        if((usersList.size()-1)==position)
        {
            holder.dateViewTop.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.GONE);
            arrayListDate.set(position,"1");
            arrayListDateSave.set(position,formattedDate);
            holder.dateViewTop.setText(formattedDate);
        }
        else{
            // This hides dateView regardless of the branch above; the flag check that follows
            // decides final visibility for every position.
            holder.dateView.setVisibility(View.GONE);
        }

        // Because flags and texts persist in the shared lists, a position rebound after
        // formattedDate has moved on still shows the header text saved when it was first marked.
        if(arrayListDate.get(position).equals("1")){

            if((usersList.size()-1)==position){
                holder.dateView.setVisibility(View.GONE);
                holder.dateViewTop.setVisibility(View.VISIBLE);
                holder.dateViewTop.setText(arrayListDateSave.get(position));
            }
            else{
                holder.dateView.setText(arrayListDateSave.get(position));
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dateViewTop.setVisibility(View.GONE);
            }



        }
        else{
            holder.dateView.setVisibility(View.GONE);
            holder.dateViewTop.setVisibility(View.GONE);
        }

        // Any exception thrown while filling the link views is printed, and binding continues with
        // the selection and click setup.
        try {
            if (mMessage.getHas_link().equals("1")) {

                if (mMessage.getWeb_image().equals("")) {

                    holder.webImage.setVisibility(View.GONE);
                }
                else{
                    holder.webImage.setVisibility(View.VISIBLE);
                }
                // Link messages replace the rel3 block with the preview layout and show their own
                // timestamp label.
                holder.mainLayout.setVisibility(View.VISIBLE);
                holder.rel3.setVisibility(View.GONE);
                holder.lblMsgFrom_link.setVisibility(View.VISIBLE);
                String mm1 = mMessage.getWeb_title().replaceAll("\\s+", " ");
                holder.title1.setText(mm1);

                String pdf_link = mMessage.getWeb_desc().replaceAll("\\s+", " ");

                holder.description.setText(pdf_link);
                SimpleDateFormat dateFormatfrom = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat dateFormatto = new SimpleDateFormat("dd MMM yyyy");
                Date myDate3= null;
                String dateAsString2 = null;
                try {
                    myDate3= dateFormatfrom.parse(mMessage.getDate());
                    dateAsString2 = dateFormatto.format(myDate3);


                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                holder.lblMsgFrom_link.setText(dateAsString2+" "+mMessage.getTime());
                String pdf = mMessage.getWeb_link().replaceAll("\\s+", "");

                // The site line combines the reformatted date with the link after all whitespace
                // is removed.
                holder.siteNameView.setText(dateAsString2+" "+pdf);

                // rightImage1 holds the avatar loaded earlier; it is made visible only for link
                // messages.
                holder.rightImage1.setVisibility(View.VISIBLE);

            }
            else{

                holder.mainLayout.setVisibility(View.GONE);
                holder.rel3.setVisibility(View.VISIBLE);
                holder.lblMsgFrom_link.setVisibility(View.GONE);
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }








        // contains compares with Message.equals, and the highlight is applied to rel3.
        if (selected_usersList.contains(usersList.get(position))) {

            holder.rel3.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_selected_state));
        } else {

            holder.rel3.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item_normal_state));
        }

        // The listener reads the position captured at bind time, so it refers to whatever message
        // is at that index when clicked.
        holder.imagesRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // While the progress bar is visible, meaning the transfer has not finished, taps
                // on the image are ignored.
                if(holder.pbImageLoading.getVisibility()== View.VISIBLE){

                }
                else{

                    Message imageUrl = usersList.get(position);
                    // MediaActivity receives imageText as url, key_id as uniqueId and a viewmedia
                    // flag of "1".
                    Intent i = new Intent(context, MediaActivity.class);
                    i.putExtra("url", imageUrl.getImageText());
                    i.putExtra("uniqueId", imageUrl.getKey_id());
                    i.putExtra("viewmedia", "1");
                    context.startActivity(i);

                }

            }
        });

        System.out.println("messageIddd:"+mMessage.getId());
        // Tapping the progress bar starts the transfer its label advertises: status "2" calls
        // upload and any other status calls download, passing the views so the callback can report
        // progress.
        holder.pbImageLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Message messageUp = usersList.get(position);

                if (messageUp.getImagestatus().equals("2")) {

                    System.out.println("msggetValues:"+messageUp.getTimeV()+", "+messageUp.getId());
                    fileDownload.upload(messageUp.getTimeV(), messageUp.getMsg(), messageUp.getImageText(), holder.pbImageLoading, holder.tvPercent);

                } else {

                    fileDownload.download(messageUp.getId(), messageUp.getImageText(), holder.pbImageLoading, holder.tvPercent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return usersList.size();
    }

    /**
     * Returns the message at index i as an Object and throws IndexOutOfBoundsException for an
     * index outside usersList.
     */
    public Object getItem(int i) {
        return usersList.get(i);
    }

    /**
     * Implemented by the adapter's owner; both methods receive the holder's progress bar and
     * percent label to update while the transfer runs.
     */
    public interface DownloadFile {

        public void download(String id, String filename, ProgressBar progressBar, TextView textView);

        /**
         * The adapter passes the message's timeV, msg and imageText, in that order, as the first
         * three arguments.
         */
        public void upload(String timeV, String id, String filename, ProgressBar progressBar, TextView textView);
    }
}
