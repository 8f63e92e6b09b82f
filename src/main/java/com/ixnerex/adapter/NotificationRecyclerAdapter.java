/*
 * Binds a list of notification records, each a map of strings, to RecyclerView rows and turns a
 * tap on a row into a jump to the page named by the record's "open_page" value. onCreateViewHolder
 * inflates the notification_adapter layout into a MessageRecyclerItems holder. onBindViewHolder
 * fills that holder with the record at the same position: the time, a bold name plus message text,
 * a background that shows read state, and an avatar. It also attaches the click listeners. Before
 * starting a page, a row tap commits the record's item_id under a page-specific key in the "app"
 * SharedPreferences. Taps on unread rows are first reported to the ClickNotification listener.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.ApplicationsView;
import com.ixnerex.alumbook.Emojione;
import com.ixnerex.alumbook.EventHisDetailTabs;
import com.ixnerex.alumbook.FeedImagesComment;
import com.ixnerex.alumbook.FeedsDetailsPage;
import com.ixnerex.alumbook.JobDetails;
import com.ixnerex.alumbook.Messages;
import com.ixnerex.alumbook.MyNeeds;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.RepliesActivity;
import com.ixnerex.alumbook.TicketDetails;
import com.ixnerex.alumbook.ViewNewsPage;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows are identified only by adapter position. Every lookup indexes arrayList and
 * arrayListReadStatus with that same position, so the caller must keep the two lists aligned and
 * of at least equal length.
 */
public class NotificationRecyclerAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Serves as the Context for preferences, intents and Picasso, and starts each destination page
     * itself.
     */
    private Activity activity;
    /**
     * Replaced by the constructor argument. Each map must hold date, username, text_content,
     * post_content, open_page, item_id, pic and user_id, and unread taps also read id. Binding and
     * clicks call methods on these values, so a missing key ends in a NullPointerException.
     */
    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();

    /**
     * The private "app" preferences file through which ids are handed to the pages this adapter
     * opens.
     */
    SharedPreferences sharePref;
    /**
     * Parallel to arrayList: the exact string "1" marks a row as read, and any other value is
     * treated as unread.
     */
    ArrayList<String> arrayListReadStatus;
    String id = "", listType;
    int pos;
    boolean flag = false;
    Context con;
    /**
     * Called once per tap on an unread row, before that row's page is started.
     */
    ClickNotification notification;
    int i = 0;

    /**
     * Both lists are kept by reference, not copied, so the caller's later edits show up once the
     * adapter is told to rebind.
     */
    public NotificationRecyclerAdapter(Activity activity, ArrayList<HashMap<String, String>> arrayList, ArrayList<String> arrayListReadStatus, ClickNotification notification) {
        super();
        this.activity = activity;
        this.arrayList = arrayList;
        this.arrayListReadStatus = arrayListReadStatus;
        // Opened once here so that binding and every click reuse the same preferences object.
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
        this.notification = notification;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params from the XML apply.
        return MessageRecyclerItems.newInstance(LayoutInflater.from(parent
                .getContext()).inflate(R.layout.notification_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns MessageRecyclerItems.
        final MessageRecyclerItems viewHolder = (MessageRecyclerItems) holder;
        viewHolder.msg_time.setText(arrayList.get(position).get("date").toString());
        // Any run of whitespace, newlines included, becomes one space, and a space is appended.
        // For example, "Ann\n  Lee" becomes "Ann Lee ", so the name never runs into the next part
        // of the text.
        String username = arrayList.get(position).get("username").replaceAll("\\s+", " ");
        username+=" ";
        String msg_show = arrayList.get(position).get("text_content").replaceAll("\\s+", " ");
        msg_show+=" ";
        String post_content = arrayList.get(position).get("post_content").replaceAll("\\s+", " ");
        post_content+=" ";
        // Drops the space after every colon, including the space just appended. For example,
        // "party :tada: " becomes "party :tada:".
        post_content = post_content.replaceAll(": ", ":");
        // For username "Ann", message "liked your post" and content "Trip", this yields "<b>Ann
        // </b> liked your post <b>Trip </b> ". The content passes through Emojione first, so only
        // the post text gets shortname conversion.
        String result = "<b>" + username + "</b> " + msg_show  +"<b>" + Emojione.shortnameToUnicode(post_content, true) + "</b> ";
        // Both branches set a colour because holders are recycled; without the else branch, a read
        // row's tint would stay on an unread row reusing the same holder.
        if (arrayListReadStatus.get(position).equals("1")) {
            viewHolder.rel.setBackgroundColor(Color.parseColor("#f5f9fb"));
        } else {
            viewHolder.rel.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // Html.fromHtml turns the <b> tags into bold spans and also collapses the doubled spaces
        // between the parts.
        viewHolder.msg_name.setText(Html.fromHtml(result));
        // The listener captures the position from bind time. After items are inserted or removed,
        // the rows must be rebound, or a tap reads the record now stored at the old index.
        viewHolder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("statusList:" + arrayList.get(position).get("open_page") + ", " + arrayListReadStatus.get(position).toString() + ", " + arrayList.get(position).get("read_status"));
                // A read row opens its page directly, with no listener call. open_page is matched
                // exactly and case-sensitively; a value matching no branch makes the tap do
                // nothing.
                if (arrayListReadStatus.get(position).toString().equals("1")) {
                    if (arrayList.get(position).get("open_page").equals("commentdetails")) {
                        // commit writes synchronously, so the id is stored before the destination
                        // activity starts.
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("commentId", arrayList.get(position).get("item_id"));
                        editor.commit();
                        Intent intent = new Intent(activity, RepliesActivity.class);
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("postimage")) {
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("image_id", arrayList.get(position).get("item_id"));
                        editor.commit();
                        Intent intent = new Intent(activity,
                                FeedImagesComment.class);
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("post")) {
                        // post, news and cnews all share the "id" key. Only the "types" value
                        // tells them apart, and news and cnews even open the same ViewNewsPage.
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("id", arrayList.get(position).get("item_id"));
                        editor.commit();
                        // The same editor is reused. The second commit stores "types" alongside
                        // the already committed "id".
                        editor.putString("types", "post");
                        editor.commit();
                        Intent intent = new Intent(activity, FeedsDetailsPage.class);
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("news")) {
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("id", arrayList.get(position).get("item_id"));
                        editor.commit();
                        editor.putString("types", "news");
                        editor.commit();
                        Intent intent = new Intent(activity, ViewNewsPage.class);
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("cnews")) {
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("id", arrayList.get(position).get("item_id"));
                        editor.commit();
                        editor.putString("types", "cnews");
                        editor.commit();
                        Intent intent = new Intent(activity, ViewNewsPage.class);
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("event")) {
                        // Events use their own keys: the id under "EId", "types1" set to "event",
                        // and "eventtypes" set to "notification".
                        System.out.println("statusList1234:" + arrayList.get(position).get("open_page"));
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("EId", arrayList.get(position).get("item_id"));
                        editor.commit();
                        editor.putString("types1", "event");
                        editor.commit();
                        editor.putString("eventtypes", "notification");
                        editor.commit();
                        Intent intent = new Intent(activity, EventHisDetailTabs.class);
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("jobapplications")) {
                        System.out.println("statusList1234:" + arrayList.get(position).get("open_page"));
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("jobIdApp", arrayList.get(position).get("item_id"));
                        editor.commit();
                        editor.putString("eventtypes", "notification");
                        editor.commit();
                        // The job name is post_content with whitespace collapsed only. It has
                        // neither the trailing space nor the colon change used for display.
                        editor.putString("jobName", arrayList.get(position).get("post_content").replaceAll("\\s+", " "));
                        editor.commit();
                        Intent intent = new Intent(activity,
                                ApplicationsView.class);
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("job")) {
                        System.out.println("statusList1234:" + arrayList.get(position).get("open_page"));
                        SharedPreferences.Editor editor = sharePref.edit();
                        // The job id goes through preferences, while the "active" type travels as
                        // an intent extra.
                        editor.putString("jobID", arrayList.get(position).get("item_id"));
                        editor.commit();
                        Intent intent = new Intent(activity,
                                JobDetails.class);
                        intent.putExtra("type", "active");
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("friendrequest")) {
                        System.out.println("statusList1234:" + arrayList.get(position).get("open_page"));
                        sharePref.edit();
                        // Unlike the other destinations, no item id is handed over, so Messages
                        // receives only the two extras. Note that "check" is an int and "refresh"
                        // a String, so the reader must use the matching getters.
                        Intent intent = new Intent(activity, Messages.class);
                        // Messages is opened on its Friend Requests tab ("check" 3, "refresh" "3").
                        // TicketDetails below gets "1" for both.
                        intent.putExtra("check", 3);
                        intent.putExtra("refresh", "3");

                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("myhelpdetails")) {
                        System.out.println("statusList1234:" + arrayList.get(position).get("open_page"));
                        SharedPreferences.Editor editor = sharePref.edit();
                        // Help details use "Nid" for the id and, like events and job applications,
                        // set "eventtypes" to "notification".
                        editor.putString("Nid", arrayList.get(position).get("item_id"));
                        editor.commit();
                        editor.putString("eventtypes", "notification");
                        editor.commit();
                        Intent intent = new Intent(activity, MyNeeds.class);
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("ticketdetails")) {
                        SharedPreferences.Editor editor = sharePref.edit();
                        // The ticket id goes through preferences; the "check" and "refresh" extras
                        // are both Strings here, unlike the int "check" used for friend requests.
                        editor.putString("ticket_id", arrayList.get(position).get("item_id"));
                        editor.commit();
                        Intent intent = new Intent(activity, TicketDetails.class);
                        intent.putExtra("check", "1");
                        intent.putExtra("refresh", "1");
                        activity.startActivity(intent);
                    }

                } else {
                    // Unread: report it to the listener before opening the target page
                    notification.notification(arrayList.get(position).get("id").toString(), position);
                    // This chain repeats the read-row chain key for key, so a change to one
                    // destination must be made in both chains. The listener call above runs even
                    // when open_page matches no branch.
                    if (arrayList.get(position).get("open_page").equals("commentdetails")) {
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("commentId", arrayList.get(position).get("item_id"));
                        editor.commit();
                        Intent intent = new Intent(activity, RepliesActivity.class);
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("postimage")) {
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("image_id", arrayList.get(position).get("item_id"));
                        editor.commit();
                        Intent intent = new Intent(activity,
                                FeedImagesComment.class);
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("post")) {
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("id", arrayList.get(position).get("item_id"));
                        editor.commit();
                        editor.putString("types", "post");
                        editor.commit();
                        Intent intent = new Intent(activity, FeedsDetailsPage.class);
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("news")) {
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("id", arrayList.get(position).get("item_id"));
                        editor.commit();
                        editor.putString("types", "news");
                        editor.commit();
                        Intent intent = new Intent(activity, ViewNewsPage.class);
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("cnews")) {
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("id", arrayList.get(position).get("item_id"));
                        editor.commit();
                        editor.putString("types", "cnews");
                        editor.commit();
                        Intent intent = new Intent(activity, ViewNewsPage.class);
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("event")) {
                        System.out.println("statusList1234:" + arrayList.get(position).get("open_page"));
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("EId", arrayList.get(position).get("item_id"));
                        editor.commit();
                        editor.putString("types1", "event");
                        editor.commit();
                        editor.putString("eventtypes", "notification");
                        editor.commit();
                        Intent intent = new Intent(activity, EventHisDetailTabs.class);
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("jobapplications")) {
                        System.out.println("statusList1234:" + arrayList.get(position).get("open_page"));
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("jobIdApp", arrayList.get(position).get("item_id"));
                        editor.commit();
                        editor.putString("eventtypes", "notification");
                        editor.commit();
                        editor.putString("jobName", arrayList.get(position).get("post_content").replaceAll("\\s+", " "));
                        editor.commit();
                        Intent intent = new Intent(activity,
                                ApplicationsView.class);
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("job")) {
                        System.out.println("statusList1234:" + arrayList.get(position).get("open_page"));
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("jobID", arrayList.get(position).get("item_id"));
                        editor.commit();
                        Intent intent = new Intent(activity,
                                JobDetails.class);
                        intent.putExtra("type", "active");
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("friendrequest")) {
                        System.out.println("statusList1234:" + arrayList.get(position).get("open_page"));
                        sharePref.edit();
                        Intent intent = new Intent(activity, Messages.class);

                        intent.putExtra("check", 3);
                        intent.putExtra("refresh", "3");
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("myhelpdetails")) {
                        System.out.println("statusList1234:" + arrayList.get(position).get("open_page"));
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("Nid", arrayList.get(position).get("item_id"));
                        editor.commit();
                        editor.putString("eventtypes", "notification");
                        editor.commit();
                        Intent intent = new Intent(activity, MyNeeds.class);
                        activity.startActivity(intent);
                    } else if (arrayList.get(position).get("open_page").equals("ticketdetails")) {
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("ticket_id", arrayList.get(position).get("item_id"));
                        editor.commit();
                        Intent intent = new Intent(activity, TicketDetails.class);
                        intent.putExtra("check", "1");
                        intent.putExtra("refresh", "1");
                        activity.startActivity(intent);
                    }
                }
            }
        });

        // The picture URL is Utils.profileUrl with the record's pic appended, cropped to a circle
        // by CircleTransform. Picasso's into() cancels any earlier request on this recycled
        // ImageView, so an old avatar load cannot overwrite the new one.
        Picasso.with(activity)
                .load(Utils.profileUrl+arrayList.get(position).get("pic").toString())
                .transform(new CircleTransform())
                .into(viewHolder.msg_image);

        // An avatar tap opens ProfilePage for the record's user_id, which is stored under "alumid"
        // before the start.
        viewHolder.msg_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the signed-in id stored under "userId" (empty by default) with the
                // record's user_id. Both branches write the same key and open the same page.
                if (sharePref.getString("userId", "").equals(arrayList.get(position).get("user_id").toString())) {
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("alumid", arrayList.get(position).get("user_id").toString());
                    editor.commit();
                    Intent intent = new Intent(activity, ProfilePage.class);
                    activity.startActivity(intent);
                } else {
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("alumid", arrayList.get(position).get("user_id").toString());
                    editor.commit();
                    Intent intent = new Intent(activity, ProfilePage.class);
                    activity.startActivity(intent);
                }
            }
        });

        viewHolder.itemView
                .setOnClickListener(new OnItemClickListener(position));


    }

    /**
     * Only writes a verbose log line tagged "CustomAdapter".
     */
    public void onClick(View v) {
        Log.v("CustomAdapter", "=====Row button clicked=====");
    }

    @Override
    public int getItemCount() {
        // The count comes from arrayList alone, so arrayListReadStatus must hold at least this
        // many entries, or binding a row throws IndexOutOfBoundsException.
        return arrayList.size();
    }

    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * id is the tapped record's "id" value and pos is its adapter position at bind time, which the
     * implementer can use to update arrayListReadStatus and rebind the row.
     */
    public interface ClickNotification {
        public abstract void notification(String id, int pos);
    }
}
