/*
 * Binds need search results to need_list rows in a RecyclerView, with the search keyword
 * highlighted. Each element of data is an AlumniNeedSetters. onBindViewHolder collapses whitespace
 * in its fields, sets clipping and strike-through on the content, loads the picture through
 * Picasso and attaches click listeners. Each listener reads the element at the bound position when
 * clicked, writes keys to the "app" preferences file, then starts LikedUsers, ProfilePage,
 * ViewNeedsAndReplies or a share chooser. tempValues is shared by binding and two of those
 * listeners.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.Emojione;
import com.ixnerex.alumbook.LikedUsers;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SearchNeeds;
import com.ixnerex.alumbook.ViewNeedsAndReplies;
import com.ixnerex.helpers.AlumniNeedSetters;
import com.ixnerex.helpers.CircleTransform;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter positions index directly into data, so the list order is the on-screen order.
 */
public class AlumniSearchNeedsAdapter extends Adapter<ViewHolder> {
    static final int DRAG = 1;
    static final int NONE = 0;
    static final int ZOOM = 2;
    int pos;
    /**
     * Raw list; every use casts the element to AlumniNeedSetters, so an element of another type
     * throws ClassCastException when it is bound or clicked.
     */
    private ArrayList data;
    private Context activity;
    /**
     * Holds the item being bound, but the follower and viewer click handlers also reassign it, so
     * after such a click it refers to the clicked item rather than the last bound one.
     */
    AlumniNeedSetters tempValues = null;
    public Resources res;
    ArrayList<Bitmap> imgbt = new ArrayList();
    int i = 0;
    String id = "";
    boolean flag = false;
    /**
     * Saved under Ntype and sent as the type extra when an item is opened; binding also compares
     * it with "com".
     */
    String type = "";
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    SharedPreferences sharePref;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float oldDist = 1.0f;
    int mode = 0;
    String keyword;

    /**
     * Stores its arguments as given; the list is kept as the same reference, so later changes to
     * it show up in getItemCount and in binding.
     */
    public AlumniSearchNeedsAdapter(Context context, ArrayList arrayList, Resources resources, String type, String keyword) {
        this.activity = context;
        this.data = arrayList;
        this.res = resources;
        this.type = type;
        this.keyword = keyword;
        // Preferences file "app" in private mode. The click handlers write to it before
        // starting other screens.
        this.sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the parent itself; attaching here
     * as well would add the view twice.
     */
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return AlumniNeedsRecyclerItems.newInstance(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.need_list, viewGroup, false));
    }

    /**
     * Holders are recycled, so every visual property set in one branch is also set or reset in the
     * other to avoid state left over from an earlier item.
     */
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        AlumniNeedsRecyclerItems alumniNeedsRecyclerItems = (AlumniNeedsRecyclerItems) viewHolder;
        if (this.data.size() > 0) {
            this.tempValues = null;
            this.tempValues = (AlumniNeedSetters) this.data.get(position);
            // "\\s+" turns each run of spaces, tabs or newlines into one space, so "12\n  views"
            // is shown as "12 views". A null field would throw here.
            alumniNeedsRecyclerItems.need_view.setText(this.tempValues.getNeed_view().replaceAll("\\s+", " "));
            alumniNeedsRecyclerItems.need_follow.setText(this.tempValues.getNeed_follow().replaceAll("\\s+", " "));
            alumniNeedsRecyclerItems.need_dat.setText(this.tempValues.getNeed_dat().replaceAll("\\s+", " "));
            alumniNeedsRecyclerItems.need_rep.setText(this.tempValues.getNeed_rep().replaceAll("\\s+", " "));
            alumniNeedsRecyclerItems.need_cou.setText(this.tempValues.getNeed_cour().replaceAll("\\s+", " "));
            String title = this.tempValues.getNeed_cat().replaceAll("\\s+", " ");
            // Content of 195 or more normalized characters is shown clipped to three lines.
            // Shorter content is shown in full.
            if (this.tempValues.getNeed_cont().replaceAll("\\s+", " ").length() >= 195) {
                alumniNeedsRecyclerItems.need_cont.setMaxLines(3);
                alumniNeedsRecyclerItems.need_cont.setVisibility(View.VISIBLE);
            } else {
                alumniNeedsRecyclerItems.need_cont.setMaxLines(Integer.MAX_VALUE);
                alumniNeedsRecyclerItems.need_cont.setVisibility(View.VISIBLE);
            }
            // Title, raw content and converted content are printed to standard output during each
            // bind.
            PrintStream printStream = System.out;
            StringBuilder sb = new StringBuilder();
            sb.append("titlePre:");
            sb.append(title);
            printStream.println(sb.toString());
            // Case-insensitive match of the search keyword, rendered bold and highlighted
            StringBuilder sb2 = new StringBuilder();
            sb2.append("(?i)(");
            // Pattern.quote makes the keyword match literally, so a keyword such as "c++" does not
            // act as a regex quantifier.
            sb2.append(Pattern.quote(String.valueOf(SearchNeeds.keyword)));
            sb2.append(")");
            StringBuilder sb3 = new StringBuilder();
            sb3.append("<b><font color='#eeab14'>");
            // quoteReplacement keeps "$" or "\" in the keyword from being read as group
            // references. The keyword itself, not the matched text, is inserted. With keyword
            // "java", "Learn JAVA" becomes "Learn <b><font color='#eeab14'>java</font></b>".
            sb3.append(Matcher.quoteReplacement(String.valueOf(SearchNeeds.keyword)));
            sb3.append("</font></b>");
            String highlightedTitle = title.replaceAll(sb2.toString(), sb3.toString());
            PrintStream printStream2 = System.out;
            StringBuilder sb4 = new StringBuilder();
            sb4.append("title:");
            sb4.append(highlightedTitle);
            printStream2.println(sb4.toString());
            // Html.fromHtml turns the inserted tags into bold and coloured spans for the TextView.
            alumniNeedsRecyclerItems.need_tit.setText(Html.fromHtml(highlightedTitle));
            String userName = this.tempValues.getNeed_uname().replaceAll("\\s+", " ");
            StringBuilder sb5 = new StringBuilder();
            sb5.append("(?i)(");
            sb5.append(Pattern.quote(String.valueOf(SearchNeeds.keyword)));
            sb5.append(")");
            StringBuilder sb6 = new StringBuilder();
            sb6.append("<b><font color='#eeab14'>");
            sb6.append(Matcher.quoteReplacement(String.valueOf(SearchNeeds.keyword)));
            sb6.append("</font></b>");
            // Same highlight as the title, applied to the normalized user name.
            alumniNeedsRecyclerItems.need_uname.setText(Html.fromHtml(userName.replaceAll(sb5.toString(), sb6.toString())));
            String content = this.tempValues.getNeed_cont().replaceAll("\\s+", " ");
            PrintStream printStream3 = System.out;
            StringBuilder sb7 = new StringBuilder();
            sb7.append("postContent:");
            sb7.append(content);
            printStream3.println(sb7.toString());
            // With empty content, need_cont is cleared, since short content is now shown and a
            // recycled holder's text would otherwise stay visible.
            if (!content.equals("")) {
                // Each ": " is collapsed to ":" before the text goes to
                // Emojione.shortnameToUnicode. The keyword highlight runs on the converted text,
                // so it can only match what remains after conversion.
                String emojiContent = Emojione.shortnameToUnicode(content.replaceAll(": ", ":"), true);
                PrintStream printStream4 = System.out;
                StringBuilder sb8 = new StringBuilder();
                sb8.append("ssss:");
                sb8.append(emojiContent);
                printStream4.println(sb8.toString());
                StringBuilder sb9 = new StringBuilder();
                sb9.append("(?i)(");
                sb9.append(Pattern.quote(String.valueOf(SearchNeeds.keyword)));
                sb9.append(")");
                StringBuilder sb10 = new StringBuilder();
                sb10.append("<b><font color='#eeab14'>");
                sb10.append(Matcher.quoteReplacement(String.valueOf(SearchNeeds.keyword)));
                sb10.append("</font></b>");
                alumniNeedsRecyclerItems.need_cont.setText(Html.fromHtml(emojiContent.replaceAll(sb9.toString(), sb10.toString())));
            } else {
                alumniNeedsRecyclerItems.need_cont.setText("");
            }
            // "Empty" marks a need with no picture, in which case need_pic is cleared of any image
            // a recycled holder showed. Load failures are swallowed so binding continues.
            if (!this.tempValues.getNeed_pic().equals("Empty")) {
                try {
                    // Picasso cancels any earlier request for the same ImageView before loading
                    // into it, and CircleTransform is applied to the loaded image.
                    Picasso.with(this.activity).load(this.tempValues.getNeed_pic()).transform(new CircleTransform()).into(alumniNeedsRecyclerItems.need_pic);
                } catch (Exception unused) {
                }
            } else {
                // Cancelling first stops an earlier load for this recycled ImageView from
                // finishing after the image has been cleared.
                Picasso.with(this.activity).cancelRequest(alumniNeedsRecyclerItems.need_pic);
                alumniNeedsRecyclerItems.need_pic.setImageDrawable(null);
            }
            // 16 is the strike-through paint flag
            if (this.type.equals("com")) {
                alumniNeedsRecyclerItems.need_cont.setPaintFlags(alumniNeedsRecyclerItems.need_cont.getPaintFlags() | 16);
            }
            // A need_com of "1" strikes the content through. Any other value clears only that bit:
            // -17 is ~16, so the other paint flags are kept and a recycled row loses an earlier
            // strike-through.
            if (this.tempValues.getNeed_com().equals("1")) {
                alumniNeedsRecyclerItems.need_cont.setPaintFlags(alumniNeedsRecyclerItems.need_cont.getPaintFlags() | 16);
            } else {
                alumniNeedsRecyclerItems.need_cont.setPaintFlags(alumniNeedsRecyclerItems.need_cont.getPaintFlags() & -17);
            }
            // A new listener per bind carries this row's position into OnItemClickListener.
            alumniNeedsRecyclerItems.itemView.setOnClickListener(new OnItemClickListener(position));
        }
        // A final copy lets the anonymous listener below read this holder's follow count when
        // clicked.
        final AlumniNeedsRecyclerItems alumniNeedsRecyclerItems2 = alumniNeedsRecyclerItems;
        alumniNeedsRecyclerItems.centerLayout1.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Compares the displayed count text, so only the exact string "0" shows the toast
                // and stops here.
                if (alumniNeedsRecyclerItems2.need_follow.getText().toString().equals("0")) {
                    Toast.makeText(AlumniSearchNeedsAdapter.this.activity, "No one following this need", Toast.LENGTH_SHORT).show();
                    return;
                }
                AlumniSearchNeedsAdapter.this.tempValues = (AlumniNeedSetters) AlumniSearchNeedsAdapter.this.data.get(position);
                Editor edit = AlumniSearchNeedsAdapter.this.sharePref.edit();
                // Both commits go through one Editor; the second writes likeType as "activeNeeds",
                // which is how this click differs from the views click below. Both keys are
                // written before LikedUsers starts.
                edit.putString("likeId", AlumniSearchNeedsAdapter.this.tempValues.getNeed_id().toString());
                edit.commit();
                edit.putString("likeType", "activeNeeds");
                edit.commit();
                Intent intent = new Intent(AlumniSearchNeedsAdapter.this.activity, LikedUsers.class);
                AlumniSearchNeedsAdapter.this.activity.startActivity(intent);
            }
        });
        final AlumniNeedsRecyclerItems alumniNeedsRecyclerItems3 = alumniNeedsRecyclerItems;
        alumniNeedsRecyclerItems.leftLayout1.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Uses the displayed view count and saves likeType "activeViews"; the rest matches
                // the follower click.
                if (alumniNeedsRecyclerItems3.need_view.getText().toString().equals("0")) {
                    Toast.makeText(AlumniSearchNeedsAdapter.this.activity, "No one following this need", Toast.LENGTH_SHORT).show();
                    return;
                }
                AlumniSearchNeedsAdapter.this.tempValues = (AlumniNeedSetters) AlumniSearchNeedsAdapter.this.data.get(position);
                Editor edit = AlumniSearchNeedsAdapter.this.sharePref.edit();
                edit.putString("likeId", AlumniSearchNeedsAdapter.this.tempValues.getNeed_id().toString());
                edit.commit();
                edit.putString("likeType", "activeViews");
                edit.commit();
                Intent intent = new Intent(AlumniSearchNeedsAdapter.this.activity, LikedUsers.class);
                AlumniSearchNeedsAdapter.this.activity.startActivity(intent);
            }
        });
        alumniNeedsRecyclerItems.need_tit.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                AlumniNeedSetters alumniNeedSetters = (AlumniNeedSetters) AlumniSearchNeedsAdapter.this.data.get(position);
                Editor edit = AlumniSearchNeedsAdapter.this.sharePref.edit();
                // The author's user id is saved as alumid and also sent as the id extra to
                // ProfilePage.
                edit.putString("alumid", alumniNeedSetters.getN_user_id());
                edit.commit();
                Intent intent = new Intent(AlumniSearchNeedsAdapter.this.activity, ProfilePage.class);
                intent.putExtra("id", alumniNeedSetters.getN_user_id());
                AlumniSearchNeedsAdapter.this.activity.startActivity(intent);
            }
        });
        // The picture opens the author's profile in the same way as a title click.
        alumniNeedsRecyclerItems.need_pic.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                AlumniNeedSetters alumniNeedSetters = (AlumniNeedSetters) AlumniSearchNeedsAdapter.this.data.get(position);
                Editor edit = AlumniSearchNeedsAdapter.this.sharePref.edit();
                edit.putString("alumid", alumniNeedSetters.getN_user_id());
                edit.commit();
                Intent intent = new Intent(AlumniSearchNeedsAdapter.this.activity, ProfilePage.class);
                intent.putExtra("id", alumniNeedSetters.getN_user_id());
                AlumniSearchNeedsAdapter.this.activity.startActivity(intent);
            }
        });
        alumniNeedsRecyclerItems.shareLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The share text is the item's need_share with whitespace collapsed. It is used
                // both as the SEND text and as the chooser title, with the app heading string as
                // the subject.
                String need_share = ((AlumniNeedSetters) AlumniSearchNeedsAdapter.this.data.get(position)).getNeed_share();
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", AlumniSearchNeedsAdapter.this.activity.getResources().getString(R.string.application_heading));
                StringBuilder sb = new StringBuilder();
                sb.append(need_share.replaceAll("\\s+", " "));
                sb.append("");
                intent.putExtra("android.intent.extra.TEXT", sb.toString());
                StringBuilder sb2 = new StringBuilder();
                sb2.append(need_share.replaceAll("\\s+", " "));
                sb2.append("");
                AlumniSearchNeedsAdapter.this.activity.startActivity(Intent.createChooser(intent, sb2.toString()));
            }
        });
    }

    /**
     * When this is 0, RecyclerView makes no bind calls, so the size check inside onBindViewHolder
     * only matters if data changes without a notify.
     */
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Keeps the position given at bind time and looks the item up in data only when the row is
     * clicked.
     */
    private class OnItemClickListener implements OnClickListener {
        private int mPosition;

        OnItemClickListener(int i) {
            this.mPosition = i;
        }

        public void onClick(View view) {
            AlumniNeedSetters alumniNeedSetters = (AlumniNeedSetters) AlumniSearchNeedsAdapter.this.data.get(this.mPosition);
            Editor edit = AlumniSearchNeedsAdapter.this.sharePref.edit();
            // Nid, Ntype and NuserId are committed before ViewNeedsAndReplies starts; the need id
            // and type are also sent as id and type extras.
            edit.putString("Nid", alumniNeedSetters.getNeed_id());
            edit.commit();
            edit.putString("Ntype", AlumniSearchNeedsAdapter.this.type);
            edit.commit();
            edit.putString("NuserId", alumniNeedSetters.getN_user_id());
            edit.commit();
            Intent intent = new Intent(AlumniSearchNeedsAdapter.this.activity, ViewNeedsAndReplies.class);
            intent.putExtra("id", alumniNeedSetters.getNeed_id());
            intent.putExtra("type", AlumniSearchNeedsAdapter.this.type);
            AlumniSearchNeedsAdapter.this.activity.startActivity(intent);
        }
    }
}
