/*
 * Binds a sectioned chat list in which each section is a date key from count and its messages are
 * the list at the same index in hashMaps. Headers turn the key into "Today", "Yesterday" or a "dd
 * MMM yyyy" label: onBindHeaderViewHolder calls getFormattedDate, which writes the shared dateVal
 * field, and then reads that field. Every item inflates one layout that holds two message halves,
 * main and main1. Binding shows main when the message's u_id matches the stored userId and main1
 * otherwise, and fills only the views of the visible half. Taps on a media placeholder go back
 * through DownloadFile, together with that row's progress bar and percent label.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.Message;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MessageListSectionAdapter extends SectioningAdapter
{

    /**
     * Callbacks the host supplies for media transfer. upload and download receive the row's
     * ProgressBar and percent TextView so the implementer can show progress in the row that was
     * tapped.
     */
    public interface DownloadFile {
        void download(String msgId, String pathVal, ProgressBar progressBar, TextView tvPercent);
        void upload(String msgId, String fromGroup, String pathVal, ProgressBar progressBar, TextView tvPercent);
        void bottomReach(int secionIndex,int itemIndex);

    }
    /**
     * One date key per section, parsed with the dd-MM-yyyy pattern. Its size is the section count,
     * and index i pairs with hashMaps.get(i).
     */
    ArrayList<String> count = new ArrayList<>();
    /**
     * Messages grouped per section, parallel to count. Click listeners re-read from this list when
     * the click happens, so a changed list affects what a later click opens.
     */
    ArrayList<ArrayList<Message>> hashMaps = new ArrayList<>();
    ArrayList<String> arrayListStatus = new ArrayList<>();
    protected Context context = null;
    ArrayList<String> arrayListKeyId = new ArrayList<>();
    /**
     * Header label written by getFormattedDate and read right after it in onBindHeaderViewHolder.
     * It is shared across calls, so it only holds the label of the most recent header bound.
     */
    String dateVal = "";
    int total = 0;
    /**
     * The "app" preferences. They are read for userId (sender check), profilePic (own avatar) and
     * url (other avatar).
     */
    SharedPreferences sharePref;
    /**
     * Avatar path, overwritten on every item bind by the branch that runs.
     */
    String image;
    DownloadFile fileDownload;

    /**
     * The lists are assigned, not copied, so later changes the caller makes to them are seen by
     * this adapter. The preferences are opened once here.
     */
    public MessageListSectionAdapter(Context context, ArrayList<String> arrayList , ArrayList<ArrayList<Message>> hashMaps, ArrayList<String> arrayListKeyId, DownloadFile fileDownload) {
        this.context = context;
        this.count = arrayList;
        this.hashMaps = hashMaps;
        this.arrayListStatus = arrayListStatus;
        this.fileDownload = fileDownload;
        this.arrayListKeyId = arrayListKeyId;
        this.sharePref=context.getSharedPreferences("app", Context.MODE_PRIVATE);

    }
    @Override
    public int getNumberOfSections() {
        // The section count comes from count alone. A section with no matching entry in hashMaps
        // still appears, with a header and zero items.
        return count.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        int size = 0;
        // If sectionIndex is past the end of hashMaps, or its entry is null, the exception is
        // printed and size stays 0. That section then renders as a header only.
        try {
            size = hashMaps.get(sectionIndex).size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Every section gets a date header.
        return true;
    }

    @Override
    public SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_header_date, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    public SectioningAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        System.out.println("selfType:"+itemUserType);
        // All items use the same list_msg_right layout whatever itemUserType is. The choice
        // between the two halves is made in onBindItemViewHolder.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_msg_right, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
        String newdate= "";
        // The key is parsed as dd-MM-yyyy. It is then rendered in the Date.toString-style pattern
        // to obtain milliseconds, and in "dd MMM yyyy" for display. Month and day names follow the
        // default locale.
        SimpleDateFormat sdf_ddMMyy = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
        SimpleDateFormat sdf_yyyy = new SimpleDateFormat("dd MMM yyyy");
        long milliseconds= 0;
        try {
            // Formatting and reparsing with the same pattern gives the start of that day in the
            // default time zone. If the key fails to parse, milliseconds stays 0 and newdate stays
            // "". Because 0 is a 1970 instant, getFormattedDate then takes its other-year branch
            // and sets dateVal to "", so the header is blank.
            String fullDate = sdf.format(sdf_ddMMyy.parse(count.get(sectionIndex).toString()));
            newdate = sdf_yyyy.format(sdf_ddMMyy.parse(count.get(sectionIndex).toString()));
            milliseconds = sdf.parse(fullDate).getTime();
            System.out.println("Date in milli :: " + fullDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // sets dateVal as a side effect; the returned text is not used for the header
        getFormattedDate(context, milliseconds,count.get(sectionIndex).toString(),newdate);
        // This must follow the getFormattedDate call. Otherwise the header would show the label
        // left from whichever section was bound before.
        headerViewHolder.titleTextView.setText(dateVal);
    }

    @Override
    public void onBindItemViewHolder(final SectioningAdapter.ItemViewHolder viewHolder, final int sectionIndex, final int itemIndex, int itemUserType) {
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // Unlike getNumberOfItemsInSection, this lookup has no guard. It relies on the indices
        // coming from the counts reported above.
        Message message = hashMaps.get(sectionIndex).get(itemIndex);

        System.out.println("itemIndexe:" + itemIndex);
        System.out.println("sizeHashmaps:" + hashMaps.size() + ", " + itemIndex + ", " + sectionIndex + ", " + itemUserType);
        // The sender check compares u_id with the stored userId. The default is "", so if no
        // userId is stored, only messages with an empty u_id take this own-message branch.
        if (message.getU_id().equals(sharePref.getString("userId", ""))) {
                // Own messages use the profilePic avatar and fill the views without the 0 suffix.
                // The else branch fills the 0-suffixed views.
                image = sharePref.getString("profilePic", "");
                holder.main.setVisibility(View.VISIBLE);
                holder.main1.setVisibility(View.GONE);
                // Each ": " is collapsed to ":" before the text goes through
                // Emojione.shortnameToUnicode. The result is used for both the plain text and the
                // image caption.
                String abc = message.getMsg().replaceAll(": ", ":");
                System.out.println("valuesOfffgreen:" + abc);
                String result = Emojione.shortnameToUnicode(abc, true);
                // An empty date shows the time only. Otherwise the dd-MM-yyyy date is reformatted
                // to "dd MMM yyyy" and placed before the time.
                if (message.getDate().equals("")) {
                    holder.lblFrom.setText(message.getTime());

                } else {
                    SimpleDateFormat sdf_ddMMyy = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat sdf_yyyy = new SimpleDateFormat("dd MMM yyyy");
                    String newdate = null;
                    try {
                        newdate = sdf_yyyy.format(sdf_ddMMyy.parse(message.getDate()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    holder.lblFrom.setText(newdate + " " + message.getTime());
                }

                // A blank path is turned into null because Picasso rejects an empty path string,
                // while a null load only clears the target.
                Picasso.with(context).load(image.trim().isEmpty() ? null : image).transform(new CircleTransform()).into(holder.rightImage1);

                // userimage is treated as a local file path. An existing file is decoded into the
                // bubble; a missing one shows the chat_loader_img placeholder until the file
                // appears.
                if (!message.getUserimage().equals("")) {
                    File file = new File(message.getUserimage());
                    System.out.println("imageFilaeValues:" + file);
                    if (file.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(message.getUserimage());
                        holder.imagesRight.setImageBitmap(myBitmap);
                    } else {
                        holder.imagesRight.setImageResource(R.mipmap.chat_loader_img);
                    }

                } else {
                    System.out.println("imageFilaeValues0000000:" + message.getUserimage());
                }
                System.out.println("messageValues:" + message.getUserimage() + ", " + message.getImagestatus());
                // An empty userimage means a text-only bubble. Any other value shows the image
                // bubble, and its transfer controls depend on imagestatus.
                if (message.getUserimage().equals("")) {
                    holder.textRelative.setVisibility(View.VISIBLE);
                    holder.imageRelative.setVisibility(View.GONE);
                    holder.rela.setVisibility(View.GONE);
                    holder.txtMsg.setText(result.replaceAll("\\s+", " "));

                } else {
                    holder.imageRelative.setVisibility(View.VISIBLE);
                    holder.textRelative.setVisibility(View.GONE);
                    // Status "1" hides the progress bar and label unless the local file is
                    // missing, in which case "Download" is offered. Status "2" offers "Upload",
                    // and any other value offers "Download". Because holders are recycled, every
                    // branch sets visibility explicitly.
                    if (message.getImagestatus().equals("1")) {
                        holder.pbImageLoading.setVisibility(View.GONE);
                        holder.tvPercent.setVisibility(View.GONE);
                        File myBitmap = new File(message.getUserimage());
                        if (!myBitmap.exists()) {
                            holder.tvPercent.setText("Download");
                            holder.pbImageLoading.setVisibility(View.VISIBLE);
                            holder.tvPercent.setVisibility(View.VISIBLE);
                        }
                    } else if (message.getImagestatus().equals("2")) {
                        holder.tvPercent.setText("Upload");
                        holder.pbImageLoading.setVisibility(View.VISIBLE);
                        holder.tvPercent.setVisibility(View.VISIBLE);

                    } else {
                        holder.tvPercent.setText("Download");
                        holder.pbImageLoading.setVisibility(View.VISIBLE);
                        holder.tvPercent.setVisibility(View.VISIBLE);


                    }
                    // The caption view is hidden when the converted text is empty, so an image
                    // sent without text shows no empty line.
                    if (result.equals("")) {
                        holder.imageText.setVisibility(View.GONE);
                    } else {
                        holder.imageText.setVisibility(View.VISIBLE);
                        holder.imageText.setText(result.replaceAll("\\s+", " "));
                    }
                }
                // For a link message, the preview image comes from the local userimage file if it
                // exists. Otherwise web_image is loaded over the network with all whitespace
                // stripped, scaled to 70 by 70 and center-cropped. If web_image is empty, the
                // preview view is hidden instead.
                if (message.getHas_link().equals("1")) {
                    File myBitmap = new File(message.getUserimage());
                    System.out.println("path:" + myBitmap);
                    if (!myBitmap.exists()) {
                        System.out.println("path:" + message.getWeb_image().toString().replaceAll("\\s+", ""));
                        if (!message.getWeb_image().equals("")) {
                            Picasso.with(context).load(message.getWeb_image().toString().replaceAll("\\s+", "")).resize(70, 70).centerCrop().into(holder.webImage);
                        } else {
                            holder.webImage.setVisibility(View.GONE);
                        }
                    } else {
                        Bitmap bmp = BitmapFactory.decodeFile(message.getUserimage());
                        holder.webImage.setImageBitmap(bmp);
                    }
                }
                // Switches the row between the link-preview layout (mainLayout) and the plain
                // layout (rel3). Any exception here is printed, and the row keeps whatever
                // visibility it had reached when the exception occurred.
                try {
                    if (message.getHas_link().equals("1")) {
                        if (message.getWeb_image().equals("")) {
                            holder.webImage.setVisibility(View.GONE);
                        } else {
                            holder.webImage.setVisibility(View.VISIBLE);
                        }
                        holder.mainLayout.setVisibility(View.VISIBLE);
                        holder.rel3.setVisibility(View.GONE);
                        holder.lblMsgFrom_link.setVisibility(View.VISIBLE);
                        holder.title1.setText(message.getWeb_title().replaceAll("\\s+", " "));
                        holder.description.setText(message.getWeb_desc().replaceAll("\\s+", " "));
                        SimpleDateFormat sdf_ddMMyy = new SimpleDateFormat("dd-MM-yyyy");
                        SimpleDateFormat sdf_yyyy = new SimpleDateFormat("dd MMM yyyy");
                        String newdate = null;
                        try {
                            newdate = sdf_yyyy.format(sdf_ddMMyy.parse(message.getDate()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        holder.lblMsgFrom_link.setText(newdate + " " + message.getTime());
                        // The site line shows the formatted date followed by the link with its
                        // whitespace removed.
                        holder.siteNameView.setText(newdate + " " + message.getWeb_link().replaceAll("\\s+", ""));
                        holder.rightImage1.setVisibility(View.VISIBLE);
                    } else {
                        holder.mainLayout.setVisibility(View.GONE);
                        holder.rel3.setVisibility(View.VISIBLE);
                        holder.lblMsgFrom_link.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Listeners are attached again on every bind because holders are recycled. The row
                // position is captured as final values. The image opens in MediaActivity only
                // while the progress bar is hidden, that is, when no transfer is offered for this
                // row.
                holder.imagesRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.pbImageLoading.getVisibility() != View.VISIBLE) {
                            Message message = hashMaps.get(sectionIndex).get(itemIndex);
                            Intent intent = new Intent(context, MediaActivity.class);
                            intent.putExtra("url", message.getImageText());
                            intent.putExtra("uniqueId", message.getKey_id());
                            intent.putExtra("viewmedia", "1");
                            context.startActivity(intent);
                        }
                    }
                });
                System.out.println("messageIddd:" + message.getId());
                // The progress bar itself acts as the transfer button. For status "2", upload gets
                // timeV as the message id and the message text as fromGroup. For any other status,
                // download gets the message id and path. Both also receive this row's progress
                // views.
                holder.pbImageLoading.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message message = hashMaps.get(sectionIndex).get(itemIndex);
                        System.out.println("idValues1234:" + message.getId() + ", " + message.getImageText() + ", " + message.getPath());

                        if (message.getImagestatus().equals("2")) {
                            System.out.println("msggetValues:" + message.getTimeV() + ", " + message.getId());
                            fileDownload.upload(message.getTimeV(), message.getMsg(), message.getPath(), holder.pbImageLoading, holder.tvPercent);

                        } else {
                            fileDownload.download(message.getId(), message.getPath(),holder.pbImageLoading,holder.tvPercent);

                        }
                    }
                });
            }
            else{
                // Messages from others use the avatar stored under "url" and fill the 0-suffixed
                // views of the main1 half.
                image = sharePref.getString("url", "");
                holder.main1.setVisibility(View.VISIBLE);
                holder.main.setVisibility(View.GONE);
                // The same ": " collapsing and shortname conversion as in the own-message branch.
                String abc = message.getMsg().replaceAll(": ", ":");
                System.out.println("valuesOfffwhite:" + abc);
                String result = Emojione.shortnameToUnicode(abc, true);
                if (message.getDate().equals("")) {
                    holder.lblFrom0.setText(message.getTime());

                } else {
                    SimpleDateFormat sdf_ddMMyy = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat sdf_yyyy = new SimpleDateFormat("dd MMM yyyy");
                    String newdate = null;
                    try {
                        newdate = sdf_yyyy.format(sdf_ddMMyy.parse(message.getDate()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    holder.lblFrom0.setText(newdate + " " + message.getTime());
                }

                // A blank avatar path becomes null, for the same Picasso reason as in the
                // own-message branch.
                Picasso.with(context).load(image.trim().isEmpty() ? null : image).transform(new CircleTransform()).into(holder.rightImage10);

                // The same local-file decode or placeholder logic as in the own-message branch. An
                // empty path leaves the image view unchanged.
                if (!message.getUserimage().equals("")) {
                    File file = new File(message.getUserimage());
                    if (file.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(message.getUserimage());
                        holder.imagesRight0.setImageBitmap(myBitmap);
                    } else {
                        holder.imagesRight0.setImageResource(R.mipmap.chat_loader_img);
                    }
                }
                System.out.println("messageValues:" + message.getUserimage() + ", " + message.getImagestatus());
                if (message.getUserimage().equals("")) {
                    holder.textRelative0.setVisibility(View.VISIBLE);
                    holder.imageRelative0.setVisibility(View.GONE);
                    // rela0 is set INVISIBLE rather than GONE, so it keeps its space in the layout
                    // in both the text case and the image case.
                    holder.rela0.setVisibility(View.INVISIBLE);
                    holder.txtMsg0.setText(result.replaceAll("\\s+", " "));
                } else {
                    holder.imageRelative0.setVisibility(View.VISIBLE);
                    holder.rela0.setVisibility(View.INVISIBLE);
                    holder.textRelative0.setVisibility(View.GONE);
                    // The same status mapping as in the own-message branch, applied to the
                    // 0-suffixed transfer views.
                    if (message.getImagestatus().equals("1")) {
                        holder.pbImageLoading0.setVisibility(View.GONE);
                        holder.tvPercent0.setVisibility(View.GONE);
                        File myBitmap = new File(message.getUserimage());
                        if (!myBitmap.exists()) {
                            holder.tvPercent0.setText("Download");
                            holder.pbImageLoading0.setVisibility(View.VISIBLE);
                            holder.tvPercent0.setVisibility(View.VISIBLE);
                        }
                    } else if (message.getImagestatus().equals("2")) {
                        holder.tvPercent0.setText("Upload");
                        holder.pbImageLoading0.setVisibility(View.VISIBLE);
                        holder.tvPercent0.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvPercent0.setText("Download");
                        holder.pbImageLoading0.setVisibility(View.VISIBLE);
                        holder.tvPercent0.setVisibility(View.VISIBLE);

                    }
                    if (result.equals("")) {
                        holder.imageText0.setVisibility(View.GONE);
                    } else {
                        holder.imageText0.setVisibility(View.VISIBLE);
                        holder.imageText0.setText(result.replaceAll("\\s+", " "));
                    }
                }
                // The link-preview image for the other-sender half follows the same
                // local-file-first rule.
                if (message.getHas_link().equals("1")) {
                    File myBitmap = new File(message.getUserimage());
                    System.out.println("path:" + myBitmap);
                    if (!myBitmap.exists()) {
                        System.out.println("path:" + message.getWeb_image().toString().replaceAll("\\s+", ""));
                        if (!message.getWeb_image().equals("")) {
                            Picasso.with(context).load(message.getWeb_image().toString().replaceAll("\\s+", "")).resize(70, 70).centerCrop().into(holder.webImage0);
                        } else {
                            holder.webImage0.setVisibility(View.GONE);
                        }
                    } else {
                        Bitmap bmp = BitmapFactory.decodeFile(message.getUserimage());
                        holder.webImage0.setImageBitmap(bmp);
                    }
                }
                // Switches between mainLayout0 and rel30. Exceptions are printed and binding
                // continues.
                try {
                    if (message.getHas_link().equals("1")) {
                        if (message.getWeb_image().equals("")) {
                            holder.webImage0.setVisibility(View.GONE);
                        } else {
                            holder.webImage0.setVisibility(View.VISIBLE);
                        }
                        holder.mainLayout0.setVisibility(View.VISIBLE);
                        holder.rel30.setVisibility(View.GONE);
                        holder.lblMsgFrom_link0.setVisibility(View.VISIBLE);
                        holder.title10.setText(message.getWeb_title().replaceAll("\\s+", " "));
                        holder.description0.setText(message.getWeb_desc().replaceAll("\\s+", " "));
                        SimpleDateFormat sdf_ddMMyy = new SimpleDateFormat("dd-MM-yyyy");
                        SimpleDateFormat sdf_yyyy = new SimpleDateFormat("dd MMM yyyy");
                        String newdate = null;
                        try {
                            newdate = sdf_yyyy.format(sdf_ddMMyy.parse(message.getDate()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        holder.lblMsgFrom_link0.setText(newdate + " " + message.getTime());
                        holder.siteNameView0.setText(newdate + " " + message.getWeb_link().replaceAll("\\s+", ""));
                        holder.rightImage10.setVisibility(View.VISIBLE);
                    } else {
                        holder.mainLayout0.setVisibility(View.GONE);
                        holder.rel30.setVisibility(View.VISIBLE);
                        holder.lblMsgFrom_link0.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // MediaActivity opens only when this half's progress bar is not visible. The
                // message is re-read from hashMaps at click time.
                holder.imagesRight0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.pbImageLoading0.getVisibility() != View.VISIBLE) {
                            Message message = hashMaps.get(sectionIndex).get(itemIndex);
                            Intent intent = new Intent(context, MediaActivity.class);
                            intent.putExtra("url", message.getImageText());
                            intent.putExtra("uniqueId", message.getKey_id());
                            intent.putExtra("viewmedia", "1");
                            context.startActivity(intent);
                        }
                    }
                });
                System.out.println("messageIddd:" + message.getId());
                // The same upload/download dispatch as in the own-message branch, passing this
                // half's progress bar and percent label.
                holder.pbImageLoading0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Message message = hashMaps.get(sectionIndex).get(itemIndex);
                        System.out.println("idValues1234:" + message.getId() + ", " + message.getImageText() + ", " + message.getImagestatus());

                        if (message.getImagestatus().equals("2")) {
                            System.out.println("msggetValues01:" + message.getTimeV() + ", " + message.getId());
                            fileDownload.upload(message.getTimeV(), message.getMsg(), message.getPath(), holder.pbImageLoading0, holder.tvPercent0);

                        } else {
                            fileDownload.download(message.getId(), message.getPath(),holder.pbImageLoading0,holder.tvPercent0);

                        }
                    }
                });
            }

    }
    private int SELF = 2;

    /**
     * Holds the single title view that receives the section's date label.
     */
    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        TextView titleTextView;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView)itemView.findViewById(R.id.title);

        }
    }

    /**
     * Field initializers run right after super(itemView) returns, so they can call
     * itemView.findViewById. Views with a 0 suffix belong to the other-sender half, and the rest
     * belong to the own-message half.
     */
    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
        public TextView name0,name,posting;
        ImageView userImage,userImage0;
        public LinearLayout ll_listitem,ll_listitem0;
        TextView lblFrom = (TextView)itemView.findViewById(R.id.lblMsgFrom),
                txtMsg = (TextView)itemView.findViewById(R.id.txtMsg);
        RoundedImageView imagesRight = (RoundedImageView)itemView.findViewById(R.id.imagesRight);
        RelativeLayout relative,relative0,textRelative = (RelativeLayout)itemView.findViewById(R.id.relative1);
        TextView imageText = (TextView)itemView.findViewById(R.id.imageText);
        RelativeLayout imageRelative = (RelativeLayout)itemView.findViewById(R.id.rel2);
        ImageView rela = (ImageView)itemView.findViewById(R.id.rela);
        ProgressBar imageLoader = (ProgressBar)itemView.findViewById(R.id.imageLoader);
        TextView downloadtext = (TextView)itemView.findViewById(R.id.downloadtext);
        ProgressBar pbImageLoading = (ProgressBar)itemView.findViewById(R.id.pbImageLoading);
        TextView tvPercent = (TextView)itemView.findViewById(R.id.tvPercent);

        ImageView webImage = (ImageView)itemView.findViewById(R.id.webImage);
        TextView title1 = (TextView) itemView.findViewById(R.id.title1);
        TextView siteNameView = (TextView) itemView.findViewById(R.id.siteNameView);
        TextView description  = (TextView) itemView.findViewById(R.id.description);
        RelativeLayout mainLayout = (RelativeLayout)itemView.findViewById(R.id.mainLayout);
        RelativeLayout rel3 = (RelativeLayout)itemView.findViewById(R.id.rel3);
        TextView lblMsgFrom_link = (TextView)itemView.findViewById(R.id.lblMsgFrom_link);
        ImageView rightImage1 = (ImageView)itemView.findViewById(R.id.rightImage1);
        TextView dateView = (TextView)itemView.findViewById(R.id.dateView);
        TextView  dateViewTop = (TextView)itemView.findViewById(R.id.dateViewTop);
        TextView dateView0,dateViewTop0;
        RelativeLayout main,main1,main0,main10;
        TextView lblFrom0 = (TextView)itemView.findViewById(R.id.lblMsgFrom0),
                txtMsg0 = (TextView)itemView.findViewById(R.id.txtMsg0);
        RoundedImageView imagesRight0 = (RoundedImageView)itemView.findViewById(R.id.imagesRight0);
        RelativeLayout  textRelative0 = (RelativeLayout)itemView.findViewById(R.id.relative10);
        TextView imageText0 = (TextView)itemView.findViewById(R.id.imageText0);
        RelativeLayout imageRelative0 = (RelativeLayout)itemView.findViewById(R.id.rel20);
        ImageView rela0 = (ImageView)itemView.findViewById(R.id.rela0);
        ProgressBar imageLoader0 = (ProgressBar)itemView.findViewById(R.id.imageLoader0);
        TextView downloadtext0 = (TextView)itemView.findViewById(R.id.downloadtext0);
        ProgressBar pbImageLoading0 = (ProgressBar)itemView.findViewById(R.id.pbImageLoading0);
        TextView tvPercent0 = (TextView)itemView.findViewById(R.id.tvPercent0);

        ImageView webImage0 = (ImageView)itemView.findViewById(R.id.webImage0);
        TextView title10 = (TextView) itemView.findViewById(R.id.title10);
        TextView siteNameView0 = (TextView) itemView.findViewById(R.id.siteNameView0);
        TextView description0  = (TextView) itemView.findViewById(R.id.description0);
        RelativeLayout rel30 = (RelativeLayout)itemView.findViewById(R.id.rel30);
        TextView lblMsgFrom_link0 = (TextView)itemView.findViewById(R.id.lblMsgFrom_link0);
        ImageView rightImage10 = (ImageView)itemView.findViewById(R.id.rightImage10);

        RelativeLayout mainLayout0 = (RelativeLayout)itemView.findViewById(R.id.mainLayout0);

        public ItemViewHolder(View itemView) {
            super(itemView);

            // main and main1 are the two half containers that onBindItemViewHolder toggles
            // between.
            main =(RelativeLayout) itemView.findViewById(R.id.main);
            main1 =(RelativeLayout) itemView.findViewById(R.id.main1);

        }
    }

    protected int[] colors = {0xfff44336, 0xff2196f3, 0xff009688, 0xff8bc34a, 0xffff9800};

    /**
     * Compares year and day-of-year with today and with yesterday. yesterday is built with
     * add(DATE, -1), so on the first day of a year it correctly falls in the previous year. The
     * return value includes the time, while dateVal receives only the day label.
     */
    public String getFormattedDate(Context context, long smsTimeInMilis,String date, String newDate) {
        Calendar smsTime = Calendar.getInstance();
        smsTime.setTimeInMillis(smsTimeInMilis);
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        final String timeFormatString = "h:mm aa";
        final String dateTimeFormatString = "EEEE, MMMM d, h:mm aa";
        final String oneDay = "MMMM dd yyyy, h:mm aa";


        // A same-year and same-day match gives "Today", and the returned text adds the time in
        // "h:mm aa" form.
        if (now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)) {
            this.dateVal = "Today";
            return "Today " + DateFormat.format(timeFormatString, smsTime);
        } else if (yesterday.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == smsTime.get(Calendar.DAY_OF_YEAR)){
            this.dateVal = "Yesterday";
            return "Yesterday " + DateFormat.format(timeFormatString, smsTime);
        }  else if( now.get(Calendar.YEAR) == smsTime.get(Calendar.YEAR)){
            this.dateVal = newDate;
            return DateFormat.format(dateTimeFormatString, smsTime).toString();
        }  else  {
            this.dateVal = newDate;
            return DateFormat.format(oneDay, smsTime).toString();
        }
    }
}
