/*
 * Binds a list of feed posts to RecyclerView rows, one post per row. Each post is a map of string
 * fields; its images are the list at the same index in collection, and its like flag is the string
 * at the same index in likeStatus, so the three lists must stay in step. onBindViewHolder fills
 * the header, title, cleaned-up text, link card and counts, then picks a picture grid from the
 * image count and, for two or more images, from the orientation of the first image once Picasso
 * has decoded it. Most click handlers copy the post's fields into the "app" SharedPreferences and
 * into Intent extras before starting another screen, while likes, the overflow menu and the topic
 * icon go to the ClickItems receiver given to the constructor. A static pair of helpers can cut a
 * TextView after a number of lines and append a clickable View More or View Less toggle.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixnerex.alumbook.Emojione;
import com.ixnerex.alumbook.FeedListImages;
import com.ixnerex.alumbook.FeedsDetailsPage;
import com.ixnerex.alumbook.GeneralPostActivity;
import com.ixnerex.alumbook.LikedUsers;
import com.ixnerex.alumbook.LinkWebview;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.RounderImageView;
import com.ixnerex.fragments.Feeds;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedsRecyclerAdapter extends RecyclerView.Adapter<FeedsRecyclerAdapter.PersonViewHolder> {
    /**
     * One map per post, keyed by the server field names read during bind (username, post_content,
     * like_count, id, user_id and so on). Values are turned into text with toString, so a missing
     * key throws NullPointerException wherever no catch surrounds the read. The constructor
     * replaces this initial empty list with the caller's own list object.
     */
    ArrayList<HashMap<String, Object>> arrayHashMap=new ArrayList<HashMap<String, Object>>();
    /**
     * Private preferences file named "app", used as a side channel between screens: click handlers
     * write the chosen post's fields here before starting another activity, and bind reads
     * prof_pic_home and nameD from it.
     */
    SharedPreferences sharePref;
    String types;
    Context context;
    boolean flag=false;
    /**
     * Receiver for the actions this adapter does not carry out itself: like taps, the overflow
     * menu and the topic icon. It is called on the UI thread from the click listeners set up in
     * onBindViewHolder.
     */
    ClickItems items;
    /**
     * Kept from the constructor; the click handlers pass the static Feeds.checkFeeds value as the
     * checkDetails extra, not this field.
     */
    String checkFeeds;
    ArrayList<String> arrayListImg =new ArrayList<>();
    ArrayList<HashMap<String, String>>arrayHashMapImg=new ArrayList<HashMap<String, String>>();
    /**
     * Image names per post, indexed like arrayHashMap. An inner list holding one empty string
     * means the post has no picture, and for a link post the single entry is loaded as a complete
     * URL instead of being prefixed with Utils.srcImg.
     */
    ArrayList<ArrayList<String>>collection=new ArrayList<>();
    /**
     * Picasso keeps only a weak reference to a Target, so these fields and the item view's tag
     * keep the orientation-probing targets alive until the first image arrives. mTarget serves
     * three-image posts, mTarget1 posts with four or more images and mTarget2 two-image posts;
     * each bind of such a post replaces the field's previous target.
     */
    private Target mTarget;
    private Target mTarget1;
    String image;
    private Target mTarget2;
    private Target mTarget3;
    Target loadtarget;
    Bitmap imageSizeMap=null;
    /**
     * Holds the community name of the row bound most recently; an empty value selects the
     * plain-username header.
     */
    String communityName="";
    String title="";
    /**
     * Like flag per post, indexed like arrayHashMap. The string "1" marks a post the user has
     * liked and selects the bold icon with a blue label; any other value selects the other icon
     * and half_black text.
     */
    ArrayList<String>likeStatus=new ArrayList<>();
    Resources res;



    /**
     * Keeps references to the caller's lists rather than copies, so the caller can change them and
     * call a notify method to rebind. like_status must have at least as many entries as
     * arrayHashMap, because bind reads it by position outside any catch.
     */
    public FeedsRecyclerAdapter(Context context, ArrayList<HashMap<String, Object>> arrayHashMap, ArrayList<ArrayList<String>> collection,String types,String checkFeeds,ArrayList<String>like_status,
                                ClickItems items) {
        this.context=context;
        this.arrayHashMap=arrayHashMap;
        this.types=types;
        // Opened once here so every handler created later shares the same preferences instance and
        // key names.
        sharePref=context.getSharedPreferences("app",Context.MODE_PRIVATE);
        this.items=items;
        this.checkFeeds =checkFeeds;
        this.arrayHashMapImg=arrayHashMapImg;
        this.collection=collection;
        this.likeStatus=like_status;

    }

    /**
     * Gives every row its own view type equal to its index. RecyclerView only reuses a holder for
     * rows of the same type, so a holder is rebound only for the same index, and visibility or
     * sizes set for one index's image grid are not carried over to rows at other indexes. The cost
     * is one inflated holder for each position that has been shown.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating without a parent means the root element's layout_ attributes from the XML are
        // not resolved against the list; RecyclerView gives the item default layout params from
        // its layout manager instead.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feeds_layout1, null);
        PersonViewHolder pvh = new PersonViewHolder(v);
        return pvh;
    }



    /**
     * Fills one row from the post at position, registers all of its click handlers, then sizes and
     * loads the image grid. The position captured by every listener and every Picasso callback is
     * the index at bind time, not a live adapter position, so it points at whatever post sits at
     * that index when the click or callback happens.
     */
    @Override
    public void onBindViewHolder(final PersonViewHolder holder, final int position) {

        // Reads the community name first, because whether it is empty decides between the two
        // header forms below.
        try {
            communityName=arrayHashMap.get(position).get("community_name").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(!communityName.equals("")){

            try {
                // Html.fromHtml renders the b tags, so the username shows in bold, followed by
                // three spaces, a separator character and the community name. Both fields are
                // inserted into the markup as they are, so any tag-like text inside them is parsed
                // as HTML too.
                String formattedStr="<b>"+ arrayHashMap.get(position).get("username").toString()+"</b>   \u25BA "+ arrayHashMap.get(position).get("community_name").toString()+"";
                holder.al_title.setText(Html.fromHtml(formattedStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            // Plain-text header with only the username and no community part; this read is outside
            // a try, so a missing username throws.
            holder.al_title.setText(arrayHashMap.get(position).get("username").toString());
        }
        try {
            // Topic icon URL is Utils.srcImgNews followed by the topic_feed_icon name. A missing
            // key throws inside the try, the stack trace is printed and the icon keeps whatever it
            // showed before.
            Picasso.with(context).load(Utils.srcImgNews + arrayHashMap.get(position).get("topic_feed_icon").toString()).into(holder.topicImage);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The topic icon only reports the index; what happens next is decided by the ClickItems
        // receiver.
        holder.topicImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items.selecttopicicon(position);
            }
        });
        // Tapping the link card opens link_url in LinkWebview, with link_title as the title extra.
        // The same two extras are read again at click time, so they reflect the post at this index
        // when tapped.
        holder.relativeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i=new Intent(context, LinkWebview.class);
                i.putExtra("link",arrayHashMap.get(position).get("link_url").toString());
                i.putExtra("title",arrayHashMap.get(position).get("link_title").toString());
                context.startActivity(i);
            }
        });

        // The link preview picture, made visible only for single-image link posts, opens the same
        // web view as the card.
        holder.linkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i=new Intent(context, LinkWebview.class);
                i.putExtra("link",arrayHashMap.get(position).get("link_url").toString());
                i.putExtra("title",arrayHashMap.get(position).get("link_title").toString());
                context.startActivity(i);
            }
        });
        try {

            holder.titleV.setVisibility(View.VISIBLE);
            // Each colon followed by a space loses the space before Emojione turns shortnames into
            // emoji, so "Hi: :smile:" becomes "Hi::smile:" before conversion. After conversion,
            // runs of whitespace, newlines included, collapse to one space so the title shows as a
            // single flowing line.
            String emString=Emojione.shortnameToUnicode(arrayHashMap.get(position).get("post_title").toString().replaceAll(": ", ":"), true);
            holder.titleV.setText(emString.replaceAll("\\s+", " "));
            // An empty converted title hides the view so it takes no space in the row. A null
            // post_title throws in toString and the catch hides the view as well.
            if(emString.equals("")){
                holder.titleV.setVisibility(View.GONE);
            }
            else{
                holder.titleV.setVisibility(View.VISIBLE);
            }
        } catch (NullPointerException e) {
            holder.titleV.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // The date is shown as sent. Year and degree are joined with a spaced dash, so year 2015
        // and degree MBA give "2015 - MBA"; the detail screens receive the same string as
        // yearDegree.
        holder.al_date.setText( arrayHashMap.get(position).get("post_date").toString());
        holder.degreeYear.setText(arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
        // Only the exact string "1" counts as a link post. It shows the link card and hides the
        // details link, but the length check further down runs later and can show the details link
        // again.
        if (arrayHashMap.get(position).get("has_link").toString().equals("1")) {
            holder.relativeLink.setVisibility(View.VISIBLE);
            holder.detailsPage.setVisibility(View.GONE);
            // Link title, description and URL each have whitespace runs, newlines included,
            // collapsed to one space, so the card shows them as flowing text.
            holder.link_title.setText(arrayHashMap.get(position).get("link_title").toString().replaceAll("\\s+", " "));
            holder.link_desc.setText(arrayHashMap.get(position).get("link_description").toString().replaceAll("\\s+", " "));
            holder.link_website.setText(arrayHashMap.get(position).get("link_url").toString().replaceAll("\\s+", " "));
        } else {
            holder.relativeLink.setVisibility(View.GONE);
        }

        System.out.println("titleValues:"+collection.toString());
        // The emptiness test runs on the raw content, so content made only of whitespace still
        // makes the view visible.
        if(!arrayHashMap.get(position).get("post_content").toString().equals("")) {
            holder.al_det.setVisibility(View.VISIBLE);
            System.out.println("emptySpace:"+arrayHashMap.get(position).get("post_content").toString());
            // Same colon-space joining as for the title, done before the shortname conversion.
            String content = arrayHashMap.get(position).get("post_content").toString().replaceAll(": ",":");
            System.out.println("valuesOfff:"+content);
            String emString = Emojione.shortnameToUnicode(content, true);
            // In multiline mode the pattern removes whitespace at the start of each line, all but
            // the last of a run of spaces, tabs or form feeds, a space, tab or form feed at a line
            // end, and whitespace at the very end. The next step turns every remaining whitespace
            // run into one space. Example: "  Hello   world\n\nBye  " ends up as "Hello world
            // Bye", so the post shows as one paragraph.
            String pattern = "(?m)(^\\s+|[\\t\\f ](?=[\\t\\f ])|[\\t\\f ]$|\\s+\\z)";
            String valeu=emString.replaceAll(pattern, "");
            String value=valeu.replaceAll("\\s+", " ");
            holder.al_det.setText(value);
            System.out.println("valuesOfff123:"+emString);
        }

        else{
            holder.al_det.setVisibility(View.GONE);


        }
        // Author photo URL is Utils.profileUrl followed by the pic name. The call sits outside any
        // try, so a missing pic key throws during bind.
        Picasso.with(context).load(Utils.profileUrl + arrayHashMap.get(position).get("pic").toString()).into(holder.userImage);
        // Counts are shown exactly as the server strings, with a fixed label appended, for example
        // "12 Comments" and "3 Likes".
        holder.commentCountnew.setText(arrayHashMap.get(position).get("comment_count").toString() +" Comments");
        holder.likeCountnew.setText(arrayHashMap.get(position).get("like_count").toString()+" Likes");

        

        // The picture name stored under prof_pic_home fills the share box avatar. It is also
        // captured as a final local so the share box handler can pass it to GeneralPostActivity.
        final String prof_pic_home=sharePref.getString("prof_pic_home","");
        Picasso.with(context).load(Utils.profileUrl+prof_pic_home).into(holder.imagePost);
        

        // The details link depends on the cleaned text length, not on the line count. With 195 or
        // more characters the view is capped at three lines and the link is shown: 240 characters
        // give three lines plus the link, while 150 characters hide it. The outer collection must
        // be non-empty for either change to happen.
        if(collection.size()!=0){
            if(holder.al_det.getText().toString().length()>= 195){
                holder.al_det.setMaxLines(3);
                holder.detailsPage.setVisibility(View.VISIBLE);
            }
            else{
                holder.detailsPage.setVisibility(View.GONE);
            }
        }
        // Opens the full post. The fields go to preferences and, mostly the same ones, to Intent
        // extras, so FeedsDetailsPage can read either source.
        holder.detailsPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>imageList=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    imageList.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                // Each putString is followed by commit, which writes synchronously, so every key
                // is stored before startActivity runs. This handler stores the author under
                // user_id, unlike the image handlers, which use user_idF and feedUserId.
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_id",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();

                // The author's username travels as the title extra. Counts and like_status are the
                // strings held in the map at click time, so a like made since the last refresh of
                // the map is not reflected.
                Intent i=new Intent(context, FeedsDetailsPage.class);
                i.putExtra("title",arrayHashMap.get(position).get("username").toString());
                i.putExtra("post_date",arrayHashMap.get(position).get("post_date").toString());
                i.putExtra("post_content",arrayHashMap.get(position).get("post_content").toString());
                i.putExtra("pic",arrayHashMap.get(position).get("pic").toString());
                i.putExtra("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                i.putExtra("like_count",arrayHashMap.get(position).get("like_count").toString());
                i.putExtra("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                i.putExtra("like_status",arrayHashMap.get(position).get("like_status").toString());
                i.putExtra("id",arrayHashMap.get(position).get("id").toString());
                i.putExtra("user_id",arrayHashMap.get(position).get("user_id").toString());
                // checkDetails carries the static Feeds.checkFeeds as a string, read at click time
                // rather than at bind time.
                i.putExtra("checkDetails", String.valueOf(Feeds.checkFeeds));

                context.startActivity(i);
                

            }
        });
        // A like count of exactly "0" shows a toast instead of the list of likers, and any other
        // string opens LikedUsers. No extras are passed, so the post id reaches that screen only
        // through the likeId and likeType preference keys.
        holder.likeCountnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(arrayHashMap.get(position).get("like_count").toString().equals("0")){
                    Toast.makeText(context, "Be first to like", Toast.LENGTH_SHORT).show();
                }
                else {
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("likeId", arrayHashMap.get(position).get("id").toString());
                    editor.commit();
                    editor.putString("likeType", "post");
                    editor.commit();
                    Intent i = new Intent(context, LikedUsers.class);
                    context.startActivity(i);
                }

            }
        });
        // The like icon beside the count behaves the same as tapping the count: it either opens
        // the likers list or shows the toast.
        holder.likePageimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(arrayHashMap.get(position).get("like_count").toString().equals("0")){
                    Toast.makeText(context, "Be first to like", Toast.LENGTH_SHORT).show();
                }
                else {
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("likeId", arrayHashMap.get(position).get("id").toString());
                    editor.commit();
                    editor.putString("likeType", "post");
                    editor.commit();
                    Intent i = new Intent(context, LikedUsers.class);
                    context.startActivity(i);
                }
            }
        });

        // Large image of the three-image landscape grid, which shows image 0. Like every grid tile
        // handler, it copies the post's whole image list and opens FeedListImages at a start index
        // given as a string, here "0".
        holder.horizantalImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is rebuilt from collection at click time, so it reflects the data as it
                // is then, not as it was at bind time.
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                // Image viewers receive a wider set of keys than the detail screen: yearDegree,
                // checkDetails, share_type, title, and the author id under both user_idF and
                // feedUserId. share_type is read with toString outside any try, so a post without
                // it throws on this tap.
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();

                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("title",arrayHashMap.get(position).get("username").toString());
                editor.commit();

                // FeedListImages gets the full list of names as the listImg string-list extra and
                // the start index as a String extra, not an int.
                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","0");
                context.startActivity(i);
            }
        });
        // Upper small tile of the three-image landscape grid, holding image 1; the handler opens
        // the viewer at "1".
        holder.verticalImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();

                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("title",arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();

                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","1");
                context.startActivity(i);
            }
        });
        // Third small tile of the landscape grid for four or more images, holding image 3; the
        // handler opens the viewer at "3".
        holder.verticalImage03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree", arrayHashMap.get(position).get("year").toString() + " - " + arrayHashMap.get(position).get("degree").toString());
                editor.commit();
                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("title",arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();

                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","3");
                context.startActivity(i);
            }
        });

        // Second small tile of the three-image landscape grid, holding image 2; the handler opens
        // the viewer at "2".
        holder.verticalImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();

                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("title", arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();

                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","2");
                context.startActivity(i);
            }
        });

        // Large image of the landscape grid for four or more images, showing image 0; the handler
        // opens the viewer at "0".
        holder.horizantalImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content", arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();

                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("title", arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();

                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","0");
                context.startActivity(i);
            }
        });

        // First small tile of the landscape grid for four or more images, holding image 1; the
        // handler opens the viewer at "1".
        holder.verticalImage01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();

                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("title", arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();

                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","1");
                context.startActivity(i);
            }
        });
        // Second small tile of the landscape grid for four or more images, holding image 2; the
        // handler opens the viewer at "2".
        holder.verticalImage02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();

                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("title", arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();

                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","2");
                context.startActivity(i);
            }
        });
        // Large image of the three-image portrait grid, which receives image 0's bitmap directly
        // from the probing target; the handler opens the viewer at "0".
        holder.straightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();
                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("title", arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();

                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","0");
                context.startActivity(i);
            }
        });
        // In the two-image landscape grid this view holds image 0; the handler opens the viewer at
        // "0".
        holder.sideVerticalImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();

                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("title", arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();

                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","0");
                context.startActivity(i);
            }
        });
        // In the two-image landscape grid this view holds image 1; the handler opens the viewer at
        // "1".
        holder.sideVerticalImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();
                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("title", arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();

                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","1");
                context.startActivity(i);
            }
        });


        // Large image of the portrait grid for four or more images, showing image 0; the handler
        // opens the viewer at "0".
        holder.straightImage01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();

                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("title", arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();

                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","0");

                context.startActivity(i);



            }
        });
        // First side tile of the portrait grid for four or more images, holding image 1; the
        // handler opens the viewer at "1".
        holder.sideVerticalImg01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();
                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("title", arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();

                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","1");
                context.startActivity(i);
            }
        });
        // Second side tile of the portrait grid for four or more images, holding image 2; the
        // handler opens the viewer at "2".
        holder.sideVerticalImg02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();

                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("title", arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();

                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","2");
                context.startActivity(i);
            }
        });
        // Third side tile of the portrait grid for four or more images, holding image 3; the
        // handler opens the viewer at "3".
        holder.sideVerticalImg03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();

                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("title", arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();

                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","3");
                context.startActivity(i);
            }
        });

        // The "+N" label of the portrait grid, visible only when a post has more than four images.
        // Tapping it opens the viewer at "3", the fourth image, with the full list passed so
        // images past the fourth are included.
        holder.plusIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();

                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("title", arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();
                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","3");
                context.startActivity(i);

            }
        });

        // The "+N" label of the landscape grid; same rule and the same start index "3" as the
        // portrait label.
        holder.plusIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();
                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
               editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
               editor.putString("title", arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();

                Intent i = new Intent(context, FeedListImages.class);
               i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","3");
                context.startActivity(i);
            }
        });



        // Left half of the two-image portrait grid, image 0; the handler opens the viewer at "0".
        holder.feedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();
                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("title", arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();

                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","0");

                context.startActivity(i);



            }
        });

        // Right half of the two-image portrait grid, image 1; the handler opens the viewer at "1".
        holder.feedImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();
                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("title", arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();

                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","1");

                context.startActivity(i);



            }
        });

        // Picture of the single-image layout; the handler opens the viewer at "0" with a
        // one-element list.
        holder.feedImageSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String>listImg=new ArrayList<>();
                for( int i=0;i<collection.get(position).size();i++){
                    listImg.add(collection.get(position).get(i).toString());

                    System.out.println("imageListSize:"+collection.get(position).get(i).toString());
                }
                SharedPreferences.Editor editor=sharePref.edit();
                editor.putString("types","post");
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                editor.commit();
                editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                editor.commit();
                editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                editor.commit();
                editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                editor.commit();
                editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                editor.commit();
                editor.putString("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                editor.commit();
                editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                editor.commit();
                editor.putString("id",arrayHashMap.get(position).get("id").toString());
                editor.commit();
                editor.putString("user_idF",arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("checkDetails", String.valueOf(Feeds.checkFeeds));
                editor.commit();
                editor.putString("feedUserId", arrayHashMap.get(position).get("user_id").toString());
                editor.commit();
                editor.putString("title", arrayHashMap.get(position).get("username").toString());
                editor.commit();
                editor.putString("share_type", arrayHashMap.get(position).get("share_type").toString());
                editor.commit();

                Intent i = new Intent(context, FeedListImages.class);
                i.putStringArrayListExtra("listImg",listImg);
                i.putExtra("position","0");

                context.startActivity(i);



            }
        });
        // The share box opens GeneralPostActivity for a new post: editpost is "0", url is the
        // stored avatar name and name is the value saved under nameD, empty when that key is
        // absent.
        holder.shareThoughts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, GeneralPostActivity.class);
                intent.putExtra("url",prof_pic_home);
                intent.putExtra("name",sharePref.getString("nameD",""));
                intent.putExtra("editpost","0");
                intent.putExtra("checkFeeds", String.valueOf(Feeds.checkFeeds));
                context.startActivity(intent);
            }
        });



        // Hidden first so that only the single-image link case below makes it visible.
        holder.linkImage.setVisibility(View.GONE);
            try {
                // The whole image section sits inside a try that catches
                // IndexOutOfBoundsException, which covers a collection shorter than arrayHashMap
                // and an inner list shorter than the indexes read below. The like state and
                // margins after the try still run when it is caught.
                if (collection.get(position).size() != 0 && collection.get(position).toString().length() != 0) {
                    System.out.println("collectionVal:" + collection.get(position).size());
                    arrayListImg.clear();
                    // One empty name means the post has no picture, so every grid container is
                    // hidden.
                    if(collection.get(position).size()==1 && collection.get(position).get(0).toString().equals("")){
                        holder.imageLayout.setVisibility(View.GONE);
                        holder.imageLayout1.setVisibility(View.GONE);
                        holder.imageLayout2.setVisibility(View.GONE);
                        holder.imageLayoutss.setVisibility(View.GONE);
                    }
                    else if (collection.get(position).size() == 1) {
                        holder.imageLayoutss.setVisibility(View.VISIBLE);
                        holder.imageLayout.setVisibility(View.GONE);
                        holder.imageLayout1.setVisibility(View.GONE);
                        holder.imageLayout2.setVisibility(View.GONE);
                        // feedImgsubLayout belongs to the two-image portrait grid and is hidden
                        // along with the other grids here.
                        holder.feedImgsubLayout.setVisibility(View.GONE);
                        holder.imageLayoutSingle.setVisibility(View.VISIBLE);
                        if (arrayHashMap.get(position).get("has_link").toString().equals("1")) {
                            holder.linkImage.setVisibility(View.VISIBLE);
                            System.out.println("linkOfImage:"+collection.get(position).get(0).toString());
                            Picasso.with(context).load(collection.get(position).get(0).toString()).into(holder.linkImage);
                        } else {
                            holder.linkImage.setVisibility(View.GONE);
                            System.out.println("linkOfImageMor:"+collection.get(position).get(0).toString());
                            // Uploaded image names are relative, so Utils.srcImg is prepended to
                            // build the download URL.
                            Picasso.with(context).load(Utils.srcImg + collection.get(position).get(0)).into(holder.feedImageSingle);
                        }
                    }
                    else if (collection.get(position).size() == 2) {

                        // The first image's orientation decides which two-image layout is shown
                        mTarget2 = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // A refresh or a filter may have shortened the list meanwhile.
                                if (position >= collection.size()) {
                                    return;
                                }
                                System.out.println("bitMasss:" + bitmap);
                                System.out.println("heightVal:" + bitmap.getHeight()+", "+ bitmap.getWidth());
                                // Portrait first image: the two images sit side by side, each half
                                // the screen wide and a fixed 300 pixels tall, so on a 1080-pixel
                                // screen each is 540 by 300. The first fills its box with FIT_XY,
                                // which stretches it, and the second is cropped with CENTER_CROP.
                                if (bitmap.getHeight() > bitmap.getWidth()) {
                                    System.out.println("vvvvvv:" +bitmap.getHeight());

                                    holder.imageLayout.setVisibility(View.VISIBLE);
                                    holder.imageLayout1.setVisibility(View.GONE);
                                    holder.feedImgsubLayout.setVisibility(View.VISIBLE);
                                    holder.imageLayout2.setVisibility(View.GONE);
                                    holder.imageLayoutss.setVisibility(View.VISIBLE);
                                    holder.feedImage1.setVisibility(View.VISIBLE);
                                    holder.straightImgLayout.setVisibility(View.VISIBLE);
                                    holder.imageLayoutSingle.setVisibility(View.GONE);

                                    // The decoded bitmap is placed straight into the first tile,
                                    // so image 0 is fetched once and used both to choose the
                                    // layout and for display.
                                    holder.feedImage.setImageBitmap(bitmap);

                                    // The context must be an Activity, or this cast throws
                                    // ClassCastException inside the Picasso callback; getWidth
                                    // gives the display width in pixels.
                                    int deviceWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                                    int imageHeight=300;
                                    int imageWidth=deviceWidth/2;
                                    holder.feedImage.getLayoutParams().height = imageHeight;
                                    holder.feedImage.getLayoutParams().width = imageWidth;
                                    // The params object is changed in place, so requestLayout is
                                    // needed for the new size to take effect on the next layout
                                    // pass.
                                    holder.feedImage.requestLayout();
                                    holder.feedImage.setScaleType(ImageView.ScaleType.FIT_XY);

                                    holder.feedImage1.getLayoutParams().height = imageHeight;
                                    holder.feedImage1.getLayoutParams().width = imageWidth;

                                    holder.feedImage1.requestLayout();
                                    holder.feedImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);

                                    // The second image is requested only after the first has
                                    // decoded, so the two downloads run one after the other.
                                    Picasso.with(context).load(Utils.srcImg + collection.get(position).get(1)).into(holder.feedImage1);

                                }
                                else {
                                    // Landscape first image: the two images are stacked in
                                    // imageLayout3, each the full screen width and half as tall,
                                    // for example 1080 by 540 on a 1080-pixel screen.
                                    System.out.println("vvvvvv123:" +bitmap.getWidth());
                                    holder.imageLayout1.setVisibility(View.GONE);
                                    holder.imageLayout3.setVisibility(View.VISIBLE);
                                    holder.imageLayoutss.setVisibility(View.VISIBLE);
                                    holder.imageLayout.setVisibility(View.GONE);
                                    holder.imageLayout2.setVisibility(View.GONE);
                                    // straightImgLayout is shown by the portrait branch and hidden
                                    // here, since this grid needs only the two side views.
                                    holder.straightImgLayout.setVisibility(View.GONE);
                                    holder.imageLayoutSingle.setVisibility(View.GONE);
                                    holder.sideVerticalImg.setImageBitmap(bitmap);

                                    int deviceWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                                    System.out.println("widthVal:" + deviceWidth);
                                    int imageHeight = deviceWidth / 2;
                                    int imageWidth = deviceWidth;


                                    // Both stacked views get the same size, so the pair together
                                    // is as tall as the screen is wide.
                                    holder.sideVerticalImg2.getLayoutParams().height = imageHeight;
                                    holder.sideVerticalImg2.getLayoutParams().width = imageWidth;
                                    holder.sideVerticalImg2.requestLayout();

                                    holder.sideVerticalImg.getLayoutParams().height = imageHeight;
                                    holder.sideVerticalImg.getLayoutParams().width = imageWidth;
                                    holder.sideVerticalImg.requestLayout();

                                    Picasso.with(context).load(Utils.srcImg + collection.get(position).get(1)).into(holder.sideVerticalImg2);
                                }

                            }

                            // A failed first image only logs. No grid is made visible, so the row
                            // keeps the visibility its views already had.
                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                System.out.println("bitMasss:" + "dgfhgh");

                            }

                            // No placeholder is set while the first image loads; the grid appears
                            // only after that image decodes.
                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };

                        // The tag holds a strong reference to the target for as long as the view
                        // lives. The field alone would not, since the next bind of another
                        // two-image post overwrites it.
                        holder.itemView.setTag(mTarget2);
                        // Only the first image goes through the target; its decoded size picks the
                        // layout before the other images are requested.
                        Picasso.with(context).load(Utils.srcImg + collection.get(position).get(0)).into(mTarget2);


                    } else if (collection.get(position).size() == 3) {
                        mTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                if (position >= collection.size()) {
                                    return;
                                }
                                System.out.println("bitMasss001:" + bitmap);
                                System.out.println("heightVal:" + bitmap.getHeight()+", "+ bitmap.getWidth());

                                // Portrait first image: it fills straightImage in imageLayout3,
                                // and images 1 and 2 go into the two side views, each set to the
                                // full screen width and 300 pixels tall.
                                if (bitmap.getHeight() > bitmap.getWidth()) {
                                    holder.imageLayout1.setVisibility(View.GONE);
                                    holder.imageLayout3.setVisibility(View.VISIBLE);
                                    holder.imageLayoutss.setVisibility(View.VISIBLE);
                                    holder.imageLayout.setVisibility(View.GONE);
                                    holder.imageLayout2.setVisibility(View.GONE);
                                    holder.imageLayoutSingle.setVisibility(View.GONE);

                                    holder.straightImage.setImageBitmap(bitmap);
                                    int deviceWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                                    int imageHeight = 300;
                                    int imageWidth = deviceWidth;


                                    holder.sideVerticalImg.getLayoutParams().height = imageHeight;
                                    holder.sideVerticalImg.getLayoutParams().width = imageWidth;
                                    holder.sideVerticalImg.requestLayout();

                                    holder.sideVerticalImg2.getLayoutParams().height = imageHeight;
                                    holder.sideVerticalImg2.getLayoutParams().width = imageWidth;
                                    holder.sideVerticalImg2.requestLayout();

                                    // Images 1 and 2 load straight into their views, after image 0
                                    // has decided the layout.
                                    Picasso.with(context).load(Utils.srcImg + collection.get(position).get(1)).into(holder.sideVerticalImg);
                                    Picasso.with(context).load(Utils.srcImg + collection.get(position).get(2)).into(holder.sideVerticalImg2);

                                } else {
                                    // Landscape first image: it fills horizantalImage in
                                    // imageLayout1, and images 1 and 2 go into the two small tiles
                                    // at the sizes the XML gives them.
                                    holder.imageLayout1.setVisibility(View.VISIBLE);
                                    holder.imageLayout3.setVisibility(View.GONE);
                                    holder.imageLayoutss.setVisibility(View.VISIBLE);
                                    holder.imageLayout.setVisibility(View.GONE);
                                    holder.imageLayout2.setVisibility(View.GONE);
                                    holder.imageLayoutSingle.setVisibility(View.GONE);
                                    holder.horizantalImage.setImageBitmap(bitmap);

                                    Picasso.with(context).load(Utils.srcImg + collection.get(position).get(1)).into(holder.verticalImage1);
                                    Picasso.with(context).load(Utils.srcImg + collection.get(position).get(2)).into(holder.verticalImage2);
                                }
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                System.out.println("bitMasss:" + "dgfhgh");
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };

                        holder.itemView.setTag(mTarget);
                        // As with two images, only image 0 goes through the target; the log line
                        // that follows prints the full first URL.
                        Picasso.with(context).load(Utils.srcImg + collection.get(position).get(0)).into(mTarget);
                        System.out.println("valuesOfDPadding:"+ Utils.srcImg + collection.get(position).get(0));


                    } else if (collection.get(position).size() >= 4) {
                        mTarget1 = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                if (position >= collection.size()) {
                                    return;
                                }
                                System.out.println("bitMasss:" + bitmap);
                                System.out.println("heightVal:" + bitmap.getHeight()+", "+ bitmap.getWidth());

                                // A portrait first image selects imageLayout4 with straightImage01
                                // and three side tiles, and a landscape one selects imageLayout2
                                // with horizantalImage1 and three small tiles. Only images 0 to 3
                                // are loaded in either case.
                                if (bitmap.getHeight() > bitmap.getWidth()) {

                                    holder.imageLayout.setVisibility(View.GONE);
                                    holder.imageLayout1.setVisibility(View.GONE);
                                    holder.imageLayout2.setVisibility(View.GONE);
                                    holder.imageLayout4.setVisibility(View.VISIBLE);
                                    holder.imageLayoutss.setVisibility(View.VISIBLE);
                                    holder.imageLayoutSingle.setVisibility(View.GONE);

                                    // The extra count is the list size minus 4: exactly four
                                    // images hide the label, and seven images show "+3".
                                    if (collection.get(position).size() <= 4) {
                                        holder.plusIcon.setVisibility(View.GONE);
                                    } else {
                                        holder.plusIcon.setVisibility(View.VISIBLE);
                                        int plusImages = collection.get(position).size() - 4;
                                        holder.plusIcon.setText("+" + String.valueOf(plusImages));
                                    }

                                    holder.straightImage01.setImageBitmap(bitmap);
                                    Picasso.with(context).load(Utils.srcImg + collection.get(position).get(1)).into(holder.sideVerticalImg01);
                                    Picasso.with(context).load(Utils.srcImg + collection.get(position).get(2)).into(holder.sideVerticalImg02);
                                    Picasso.with(context).load(Utils.srcImg + collection.get(position).get(3)).into(holder.sideVerticalImg03);


                                } else {
                                    holder.imageLayout.setVisibility(View.GONE);
                                    holder.imageLayout1.setVisibility(View.GONE);
                                    holder.imageLayout2.setVisibility(View.VISIBLE);
                                    holder.imageLayoutss.setVisibility(View.VISIBLE);
                                    holder.imageLayoutSingle.setVisibility(View.GONE);

                                    holder.horizantalImage1.setImageBitmap(bitmap);

                                    // Same rule for the landscape grid's label: five images show
                                    // "+1", four hide it.
                                    if (collection.get(position).size() <= 4) {
                                        holder.plusIcon1.setVisibility(View.GONE);
                                    } else {
                                        holder.plusIcon1.setVisibility(View.VISIBLE);
                                        int plusImages = collection.get(position).size() - 4;
                                        holder.plusIcon1.setText("+" + String.valueOf(plusImages));
                                    }


                                    Picasso.with(context).load(Utils.srcImg + collection.get(position).get(1)).into(holder.verticalImage01);
                                    Picasso.with(context).load(Utils.srcImg + collection.get(position).get(2)).into(holder.verticalImage02);
                                    Picasso.with(context).load(Utils.srcImg + collection.get(position).get(3)).into(holder.verticalImage03);
                                }
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                System.out.println("bitMasss:" + "dgfhgh");
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };

                        holder.itemView.setTag(mTarget1);
                        Picasso.with(context).load(Utils.srcImg + collection.get(position).get(0)).into(mTarget1);

                    }

                } else {

                    System.out.println("collectionVal123:" + collection.get(position).size());
                    holder.imageLayout.setVisibility(View.GONE);
                    holder.imageLayout1.setVisibility(View.GONE);
                    holder.imageLayout2.setVisibility(View.GONE);
                    holder.imageLayoutss.setVisibility(View.GONE);
                }
            }
            catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // likeStatus is read outside the try, so a list shorter than arrayHashMap throws here
            // and is not caught.
            if(likeStatus.get(position).toString().equals("1")){
                holder.like_grey.setImageResource(R.mipmap.like_bold);
                holder.evnt_news_likes.setTextColor(context.getResources().getColor(R.color.blue));
            }
            else{
                holder.like_grey.setImageResource(R.mipmap.like_blue);
                holder.evnt_news_likes.setTextColor(context.getResources().getColor(R.color.half_black));
            }
            // Only the last row gets an 80-pixel bottom margin, leaving room below the final post,
            // and every other row's bottom margin is reset to 0; each row gets a 20-pixel top
            // margin. The cast requires relativeLayout1's parent to be a RelativeLayout.
            if (position == arrayHashMap.size()-1) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.relativeLayout1.getLayoutParams();
                params.setMargins(0, 20, 0, 80);
                holder.relativeLayout1.setLayoutParams(params);
            }
            else{
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.relativeLayout1.getLayoutParams();
                params.setMargins(0, 20, 0, 0);
                holder.relativeLayout1.setLayoutParams(params);
            }

            // The comment count opens FeedsDetailsPage with the same preference keys and extras as
            // the details link. The comment icons, the text, the title, the subtitle and the date
            // do the same below.
            holder.commentCountnew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        SharedPreferences.Editor editor=sharePref.edit();
                        editor.putString("types","post");
                        editor.commit();
                        editor.putString("id",arrayHashMap.get(position).get("id").toString());
                        editor.commit();
                        editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                        editor.commit();
                        editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                        editor.commit();
                        editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                        editor.commit();
                        editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                        editor.commit();
                        editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                        editor.commit();
                        editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                        editor.commit();
                        editor.putString("id",arrayHashMap.get(position).get("id").toString());
                        editor.commit();
                        editor.putString("user_id",arrayHashMap.get(position).get("user_id").toString());
                        editor.commit();

                        Intent i=new Intent(context, FeedsDetailsPage.class);
                        i.putExtra("title",arrayHashMap.get(position).get("username").toString());
                        i.putExtra("post_date",arrayHashMap.get(position).get("post_date").toString());
                        i.putExtra("post_content",arrayHashMap.get(position).get("post_content").toString());
                        i.putExtra("pic",arrayHashMap.get(position).get("pic").toString());
                        i.putExtra("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                        i.putExtra("like_count",arrayHashMap.get(position).get("like_count").toString());
                        i.putExtra("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                        i.putExtra("like_status",arrayHashMap.get(position).get("like_status").toString());
                        i.putExtra("id",arrayHashMap.get(position).get("id").toString());
                        i.putExtra("user_id",arrayHashMap.get(position).get("user_id").toString());
                        i.putExtra("checkDetails", String.valueOf(Feeds.checkFeeds));
                  context.startActivity(i);
                }
            });

            // The blue comment icon performs the same detail-screen launch as the comment count.
            holder.commentBlueImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences.Editor editor=sharePref.edit();
                    editor.putString("types","post");
                    editor.commit();
                    editor.putString("id",arrayHashMap.get(position).get("id").toString());
                    editor.commit();
                    editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                    editor.commit();
                    editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                    editor.commit();
                    editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                    editor.commit();
                    editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                    editor.commit();
                    editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                    editor.commit();
                    editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                    editor.commit();
                    editor.putString("id",arrayHashMap.get(position).get("id").toString());
                    editor.commit();
                    editor.putString("user_id",arrayHashMap.get(position).get("user_id").toString());
                    editor.commit();

                    Intent i=new Intent(context, FeedsDetailsPage.class);
                    i.putExtra("title",arrayHashMap.get(position).get("username").toString());
                    i.putExtra("post_date",arrayHashMap.get(position).get("post_date").toString());
                    i.putExtra("post_content",arrayHashMap.get(position).get("post_content").toString());
                    i.putExtra("pic",arrayHashMap.get(position).get("pic").toString());
                    i.putExtra("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                    i.putExtra("like_count",arrayHashMap.get(position).get("like_count").toString());
                    i.putExtra("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                    i.putExtra("like_status",arrayHashMap.get(position).get("like_status").toString());
                    i.putExtra("id",arrayHashMap.get(position).get("id").toString());
                    i.putExtra("user_id",arrayHashMap.get(position).get("user_id").toString());
                    i.putExtra("checkDetails", String.valueOf(Feeds.checkFeeds));
                    context.startActivity(i);

                }
            });
            // Passes the index and the row's newLayout, so the receiver can place its menu against
            // this row.
            holder.menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    items.menuItem(position,holder.newLayout);
                }
            });

            // The comment label opens the same detail screen.
            holder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences.Editor editor=sharePref.edit();
                    editor.putString("types","post");
                    editor.commit();
                    editor.putString("id",arrayHashMap.get(position).get("id").toString());
                    editor.commit();
                    editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                    editor.commit();
                    editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                    editor.commit();
                    editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                    editor.commit();
                    editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                    editor.commit();
                    editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                    editor.commit();
                    editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                    editor.commit();
                    editor.putString("id",arrayHashMap.get(position).get("id").toString());
                    editor.commit();
                    editor.putString("user_id",arrayHashMap.get(position).get("user_id").toString());
                    editor.commit();

                    Intent i=new Intent(context, FeedsDetailsPage.class);
                    i.putExtra("title",arrayHashMap.get(position).get("username").toString());
                    i.putExtra("post_date",arrayHashMap.get(position).get("post_date").toString());
                    i.putExtra("post_content",arrayHashMap.get(position).get("post_content").toString());
                    i.putExtra("pic",arrayHashMap.get(position).get("pic").toString());
                    i.putExtra("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                    i.putExtra("like_count",arrayHashMap.get(position).get("like_count").toString());
                    i.putExtra("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                    i.putExtra("like_status",arrayHashMap.get(position).get("like_status").toString());
                    i.putExtra("id",arrayHashMap.get(position).get("id").toString());
                    i.putExtra("user_id",arrayHashMap.get(position).get("user_id").toString());
                    i.putExtra("checkDetails", String.valueOf(Feeds.checkFeeds));
                    context.startActivity(i);

                }
            });



            // Tapping the post text opens the same detail screen, including when the text was
            // capped at three lines.
            holder.al_det.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SharedPreferences.Editor editor=sharePref.edit();
                    editor.putString("types","post");
                    editor.commit();
                    editor.putString("id",arrayHashMap.get(position).get("id").toString());
                    editor.commit();
                    editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                    editor.commit();
                    editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                    editor.commit();
                    editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                    editor.commit();
                    editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                    editor.commit();
                    editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                    editor.commit();
                    editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                    editor.commit();
                    editor.putString("id",arrayHashMap.get(position).get("id").toString());
                    editor.commit();
                    editor.putString("user_id",arrayHashMap.get(position).get("user_id").toString());
                    editor.commit();

                    Intent i=new Intent(context, FeedsDetailsPage.class);
                    i.putExtra("title",arrayHashMap.get(position).get("username").toString());
                    i.putExtra("post_date",arrayHashMap.get(position).get("post_date").toString());
                    i.putExtra("post_content",arrayHashMap.get(position).get("post_content").toString());
                    i.putExtra("pic",arrayHashMap.get(position).get("pic").toString());
                    i.putExtra("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                    i.putExtra("like_count",arrayHashMap.get(position).get("like_count").toString());
                    i.putExtra("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                    i.putExtra("like_status",arrayHashMap.get(position).get("like_status").toString());
                    i.putExtra("id",arrayHashMap.get(position).get("id").toString());
                    i.putExtra("user_id",arrayHashMap.get(position).get("user_id").toString());
                    i.putExtra("checkDetails", String.valueOf(Feeds.checkFeeds));
                    context.startActivity(i);

                }
            });

            // Tapping the title opens the same detail screen.
            holder.titleV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SharedPreferences.Editor editor=sharePref.edit();
                    editor.putString("types","post");
                    editor.commit();
                    editor.putString("id",arrayHashMap.get(position).get("id").toString());
                    editor.commit();
                    editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                    editor.commit();
                    editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                    editor.commit();
                    editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                    editor.commit();
                    editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                    editor.commit();
                    editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                    editor.commit();
                    editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                    editor.commit();
                    editor.putString("id",arrayHashMap.get(position).get("id").toString());
                    editor.commit();
                    editor.putString("user_id",arrayHashMap.get(position).get("user_id").toString());
                    editor.commit();
                    Intent i=new Intent(context, FeedsDetailsPage.class);
                    i.putExtra("title",arrayHashMap.get(position).get("username").toString());
                    i.putExtra("post_date",arrayHashMap.get(position).get("post_date").toString());
                    i.putExtra("post_content",arrayHashMap.get(position).get("post_content").toString());
                    i.putExtra("pic",arrayHashMap.get(position).get("pic").toString());
                    i.putExtra("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                    i.putExtra("like_count",arrayHashMap.get(position).get("like_count").toString());
                    i.putExtra("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                    i.putExtra("like_status",arrayHashMap.get(position).get("like_status").toString());
                    i.putExtra("id",arrayHashMap.get(position).get("id").toString());
                    i.putExtra("user_id",arrayHashMap.get(position).get("user_id").toString());
                    i.putExtra("checkDetails", String.valueOf(Feeds.checkFeeds));
                    context.startActivity(i);

                }
            });
            // Tapping the year and degree line opens the same detail screen.
            holder.degreeYear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SharedPreferences.Editor editor=sharePref.edit();
                    editor.putString("types","post");
                    editor.commit();
                    editor.putString("id",arrayHashMap.get(position).get("id").toString());
                    editor.commit();
                    editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                    editor.commit();
                    editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                    editor.commit();
                    editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                    editor.commit();
                    editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                    editor.commit();
                    editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                    editor.commit();
                    editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                    editor.commit();
                    editor.putString("id",arrayHashMap.get(position).get("id").toString());
                    editor.commit();
                    editor.putString("user_id",arrayHashMap.get(position).get("user_id").toString());
                    editor.commit();
                    Intent i=new Intent(context, FeedsDetailsPage.class);
                    i.putExtra("title",arrayHashMap.get(position).get("username").toString());
                    i.putExtra("post_date",arrayHashMap.get(position).get("post_date").toString());
                    i.putExtra("post_content",arrayHashMap.get(position).get("post_content").toString());
                    i.putExtra("pic",arrayHashMap.get(position).get("pic").toString());
                    i.putExtra("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                    i.putExtra("like_count",arrayHashMap.get(position).get("like_count").toString());
                    i.putExtra("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                    i.putExtra("like_status",arrayHashMap.get(position).get("like_status").toString());
                    i.putExtra("id",arrayHashMap.get(position).get("id").toString());
                    i.putExtra("user_id",arrayHashMap.get(position).get("user_id").toString());
                    i.putExtra("checkDetails", String.valueOf(Feeds.checkFeeds));
                    context.startActivity(i);

                }
            });
            // Tapping the date opens the same detail screen.
            holder.al_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    SharedPreferences.Editor editor=sharePref.edit();
                    editor.putString("types","post");
                    editor.commit();
                    editor.putString("id",arrayHashMap.get(position).get("id").toString());
                    editor.commit();
                    editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                    editor.commit();
                    editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                    editor.commit();
                    editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                    editor.commit();
                    editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                    editor.commit();
                    editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                    editor.commit();
                    editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                    editor.commit();
                    editor.putString("id",arrayHashMap.get(position).get("id").toString());
                    editor.commit();
                    editor.putString("user_id",arrayHashMap.get(position).get("user_id").toString());
                    editor.commit();
                    Intent i=new Intent(context, FeedsDetailsPage.class);
                    i.putExtra("title",arrayHashMap.get(position).get("username").toString());
                    i.putExtra("post_date",arrayHashMap.get(position).get("post_date").toString());
                    i.putExtra("post_content",arrayHashMap.get(position).get("post_content").toString());
                    i.putExtra("pic",arrayHashMap.get(position).get("pic").toString());
                    i.putExtra("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                    i.putExtra("like_count",arrayHashMap.get(position).get("like_count").toString());
                    i.putExtra("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                    i.putExtra("like_status",arrayHashMap.get(position).get("like_status").toString());
                    i.putExtra("id",arrayHashMap.get(position).get("id").toString());
                    i.putExtra("user_id",arrayHashMap.get(position).get("user_id").toString());
                    i.putExtra("checkDetails", String.valueOf(Feeds.checkFeeds));
                    context.startActivity(i);


                }
            });
            // Flips the icon at once from the stored flag: liked rows turn to like_blue with
            // half_black text, others to like_bold with blue text. likeStatus and the like count
            // are not changed here, so the next bind of this row shows the stored state again
            // unless the receiver updates the lists first.
            holder.likeCenterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(likeStatus.get(position).toString().equals("1")){
                        holder.like_grey.setImageResource(R.mipmap.like_blue);
                        holder.evnt_news_likes.setTextColor(context.getResources().getColor(R.color.half_black));
                    }
                    else{
                        holder.like_grey.setImageResource(R.mipmap.like_bold);
                        holder.evnt_news_likes.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                    String id=arrayHashMap.get(position).get("id").toString();
                    System.out.println("positonFrom:"+position);
                   // The receiver gets the post id and the bind-time index.
                   items.clickItem(id,position);

                }
            });

            // Opens the author's profile. The id travels only through the alumid preference, with
            // no extras.
            holder.userImage.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor=sharePref.edit();
                    editor.putString("alumid",arrayHashMap.get(position).get("user_id").toString());
                    editor.commit();
                    Intent intent=new Intent(context, ProfilePage.class);
                    context.startActivity(intent);
                }
            });
            // The grey comment icon opens the same detail screen.
            holder.grey_comment.setOnClickListener(new  View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SharedPreferences.Editor editor=sharePref.edit();
                    editor.putString("types","post");
                    editor.commit();
                    editor.putString("id",arrayHashMap.get(position).get("id").toString());
                    editor.commit();
                    editor.putString("post_date",arrayHashMap.get(position).get("post_date").toString());
                    editor.commit();
                    editor.putString("post_content",arrayHashMap.get(position).get("post_content").toString());
                    editor.commit();
                    editor.putString("pic",arrayHashMap.get(position).get("pic").toString());
                    editor.commit();
                    editor.putString("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                    editor.commit();
                    editor.putString("like_count",arrayHashMap.get(position).get("like_count").toString());
                    editor.commit();
                    editor.putString("like_status",arrayHashMap.get(position).get("like_status").toString());
                    editor.commit();
                    editor.putString("id",arrayHashMap.get(position).get("id").toString());
                    editor.commit();
                    editor.putString("user_id",arrayHashMap.get(position).get("user_id").toString());
                    editor.commit();

                    Intent i=new Intent(context, FeedsDetailsPage.class);
                    i.putExtra("title",arrayHashMap.get(position).get("username").toString());
                    i.putExtra("post_date",arrayHashMap.get(position).get("post_date").toString());
                    i.putExtra("post_content",arrayHashMap.get(position).get("post_content").toString());
                    i.putExtra("pic",arrayHashMap.get(position).get("pic").toString());
                    i.putExtra("comment_count",arrayHashMap.get(position).get("comment_count").toString());
                    i.putExtra("like_count",arrayHashMap.get(position).get("like_count").toString());
                    i.putExtra("yearDegree",arrayHashMap.get(position).get("year").toString()+" - "+arrayHashMap.get(position).get("degree").toString());
                    i.putExtra("like_status",arrayHashMap.get(position).get("like_status").toString());
                    i.putExtra("id",arrayHashMap.get(position).get("id").toString());
                    i.putExtra("user_id",arrayHashMap.get(position).get("user_id").toString());
                    i.putExtra("checkDetails", String.valueOf(Feeds.checkFeeds));
                    context.startActivity(i);

                }
            });



    }





    /**
     * The row count comes from arrayHashMap alone; collection and likeStatus are read with the
     * same indexes and must be at least as long.
     */
    @Override
    public int getItemCount() {

        return arrayHashMap.size();
    }

    /**
     * Looks up every view of the row once, when the holder is created, so bind does no view
     * lookups. Fields the constructor does not assign stay null, and al_post and tags both refer
     * to the same view.
     */
    public class PersonViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout shareContent;
        public ImageView al_image;
        public TextView al_date,al_det,al_chap,al_views,al_title,al_time,al_post,viewmr;
       public Button like;
        ImageView share;
        TextView  tags,status,authorName,approvedStatus,ownerType;
        RounderImageView userImage,icon;
        TextView degreeYear;
        RelativeLayout relativeLayout1;
        ImageView menuIcon;
        TextView evnt_news_likes;
        RelativeLayout likeCenterLayout;
        TextView comment;
        TextView commentCountnew;
        TextView likeCountnew;
        ImageView like_grey;
        ImageView grey_comment;
        ImageView commentBlueImage;
        RelativeLayout shareThoughts;

        RounderImageView imagePost;
        ImageView feedImage,feedImage1,likePageimage;
        RelativeLayout newLayout,layoutImage;

        LinearLayout imageLayout,feedImgsubLayout,imageLayout1;
        ImageView horizantalImage,verticalImage1,verticalImage2;

        LinearLayout imageLayout2;
        ImageView horizantalImage1,verticalImage01,verticalImage02,verticalImage03;

        RelativeLayout imageLayoutss;
        LinearLayout imageLayout3,straightImgLayout;
        ImageView straightImage,sideVerticalImg,sideVerticalImg2;

        LinearLayout imageLayout4;
        ImageView straightImage01,sideVerticalImg01,sideVerticalImg02,sideVerticalImg03;

        TextView plusIcon,plusIcon1;

        LinearLayout imageLayoutSingle;
        ImageView feedImageSingle;

        TextView detailsPage;
        TextView titleV;
        ImageView topicImage;

        RelativeLayout relativeLink;
        TextView link_title,link_desc,link_website;
        ImageView linkImage;


        public PersonViewHolder(View v) {
            super(v);
            al_date = (TextView) v.findViewById(R.id.event_date);
            al_image = (ImageView) v.findViewById(R.id.event_image);
            al_det = (TextView) v.findViewById(R.id.alum_news_det);
            al_chap = (TextView) v.findViewById(R.id.alum_chap);
            al_views = (TextView) v.findViewById(R.id.evnt_news_vw);
            al_title = (TextView) v.findViewById(R.id.event_tit);
            al_post = (TextView) v.findViewById(R.id.alum_chap_tags);
            share = (ImageView) v.findViewById(R.id.imageView);
            tags = (TextView) v.findViewById(R.id.alum_chap_tags);
            status = (TextView) v.findViewById(R.id.status);
            // The author avatar, loaded from Utils.profileUrl and tapped to open the profile.
            userImage = (RounderImageView) v.findViewById(R.id.imageView22);
            degreeYear = (TextView) v.findViewById(R.id.degreeYear);
            relativeLayout1 = (RelativeLayout) v.findViewById(R.id.relativeLayout1);
            menuIcon = (ImageView) v.findViewById(R.id.menuIcon);
            evnt_news_likes = (TextView) v.findViewById(R.id.evnt_news_likes);
            // likeCenterLayout is the like button area; evnt_news_likes and like_grey are its
            // label and icon, recoloured from likeStatus.
            likeCenterLayout = (RelativeLayout) v.findViewById(R.id.centerLayout);
            comment = (TextView) v.findViewById(R.id.newComment);
            commentCountnew = (TextView) v.findViewById(R.id.commentCountnew);
            likeCountnew = (TextView) v.findViewById(R.id.likeCountnew);
            like_grey = (ImageView) v.findViewById(R.id.like_grey);
            grey_comment = (ImageView) v.findViewById(R.id.grey_comment);
            commentBlueImage = (ImageView) v.findViewById(R.id.commentBlueImage);
            shareThoughts = (RelativeLayout) v.findViewById(R.id.shareThoughts);
            // Avatar in the share box, filled from the prof_pic_home preference.
            imagePost = (RounderImageView) v.findViewById(R.id.imagePost);
            feedImage=(ImageView)v.findViewById(R.id.feedImage);
            feedImage1=(ImageView)v.findViewById(R.id.feedImage1);
            // likePageimage shares the like-count handler.
            likePageimage=(ImageView)v.findViewById(R.id.imageView28);
            // newLayout is handed to the menu callback as the row's anchor.
            newLayout=(RelativeLayout)v.findViewById(R.id.newLayout);
            layoutImage=(RelativeLayout)v.findViewById(R.id.layoutImage);

            // imageLayout and feedImgsubLayout hold the two-image portrait grid; imageLayout1
            // holds the three-image landscape grid, with horizantalImage for image 0 and
            // verticalImage1 and verticalImage2 for images 1 and 2.
            imageLayout=(LinearLayout)v.findViewById(R.id.imageLayout);
            feedImgsubLayout=(LinearLayout)v.findViewById(R.id.feedImgsybLayout);
            imageLayout1=(LinearLayout)v.findViewById(R.id.imageLayout1);
            horizantalImage=(ImageView)v.findViewById(R.id.horizantalImage);
            verticalImage1=(ImageView)v.findViewById(R.id.verticalImage1);
            verticalImage2=(ImageView)v.findViewById(R.id.verticalImage2);

            // Landscape grid for four or more images: horizantalImage1 for image 0 and three tiles
            // for images 1 to 3.
            imageLayout2=(LinearLayout)v.findViewById(R.id.imageLayout2);
            horizantalImage1=(ImageView)v.findViewById(R.id.horizantalImage01);
            verticalImage01=(ImageView)v.findViewById(R.id.verticalImage01);
            verticalImage02=(ImageView)v.findViewById(R.id.verticalImage02);
            verticalImage03=(ImageView)v.findViewById(R.id.verticalImage03);

            // imageLayoutss contains all the grids. imageLayout3 holds both the two-image
            // landscape grid and the three-image portrait grid, with straightImgLayout shown only
            // for the portrait case.
            imageLayoutss=(RelativeLayout)v.findViewById(R.id.imageLayoutss);
            imageLayout3=(LinearLayout)v.findViewById(R.id.imageLayout3);
            straightImgLayout=(LinearLayout)v.findViewById(R.id.straightImgLayout);
            straightImage=(ImageView)v.findViewById(R.id.straightImage);
            sideVerticalImg=(ImageView)v.findViewById(R.id.sideVerticalImg);
            sideVerticalImg2=(ImageView)v.findViewById(R.id.sideVerticalImg2);

            // Portrait grid for four or more images: straightImage01 for image 0 and three side
            // tiles for images 1 to 3.
            imageLayout4=(LinearLayout)v.findViewById(R.id.imageLayout4);
            straightImage01=(ImageView)v.findViewById(R.id.straightImage01);
            sideVerticalImg01=(ImageView)v.findViewById(R.id.sideVerticalImg01);
            sideVerticalImg02=(ImageView)v.findViewById(R.id.sideVerticalImg02);
            sideVerticalImg03=(ImageView)v.findViewById(R.id.sideVerticalImg03);

            // Labels showing "+N" for posts with more than four images, one for each grid used by
            // four or more images.
            plusIcon=(TextView)v.findViewById(R.id.plusIcon);
            plusIcon1=(TextView)v.findViewById(R.id.plusIcon1);

            imageLayoutSingle=(LinearLayout)v.findViewById(R.id.imageLayoutSingle);
            feedImageSingle=(ImageView)v.findViewById(R.id.feedImageSingle);
            // detailsPage is the link shown under long posts; titleV shows post_title.
            detailsPage=(TextView)v.findViewById(R.id.detailsPage);
            titleV=(TextView)v.findViewById(R.id.titleNewss);
            topicImage=(ImageView) v.findViewById(R.id.topicImage);

            // Link preview card fields; linkImage shows the single image of a link post.
            relativeLink=(RelativeLayout) v.findViewById(R.id.relativeLink);
            link_title=(TextView) v.findViewById(R.id.link_title);
            link_desc=(TextView) v.findViewById(R.id.link_desc);
            link_website=(TextView) v.findViewById(R.id.link_website);
            linkImage=(ImageView) v.findViewById(R.id.linkImage);
        }
    }

    /**
     * Cuts a TextView to maxLine lines and appends expandText as a clickable link, or, for a
     * negative maxLine, keeps the whole text and appends the link. The work waits for the next
     * layout pass, because line positions come from the view's Layout, which exists only after
     * layout. The first call stores the full text in the view's tag and later calls leave the tag
     * alone, so the toggle can restore the original text after any number of taps.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        // A non-null tag is taken as the full text from an earlier call; a tag set for another
        // purpose would be shown in its place when toggling.
        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                // The listener removes itself on its first call, so the text is rewritten once for
                // each call of this method.
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    // LinkMovementMethod lets the ClickableSpan added below respond to taps.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The text passes through Html.fromHtml, so it is parsed as HTML: tag-like
                    // text is interpreted and line breaks become spaces.
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {

                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // This branch runs for a negative maxLine and for text shorter than maxLine
                    // lines. The text is taken up to the end of the last line, so the whole
                    // text is kept and the link is appended.
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine, expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Makes the first occurrence of spanableText clickable. If the visible text already contained
     * the same words earlier, the span lands there instead of on the appended link. Without a
     * match, the text comes back with no span.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {
            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // View More restores the full text from the tag and reruns with maxLine -1,
                    // which appends View Less after the whole text. View Less restores it and
                    // reruns with three lines and View More, so taps alternate between the two
                    // states.
                    if (viewMore) {
                        // Setting the view's own layout params again requests a new layout, which
                        // the listener added by the rerun waits for.
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "View Less", false);
                    } else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 3, "View More", true);
                    }
                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

    /**
     * Builds a String from one Unicode code point. Code points above 0xFFFF become a surrogate
     * pair of two chars, others become one char, and an invalid code point makes Character.toChars
     * throw IllegalArgumentException.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }
    /**
     * Callbacks to the host for actions the adapter leaves to it; each receives the bind-time
     * index of the row.
     */
    public interface ClickItems{
        /**
         * Like tap: the post id and index, sent after the icon has already been flipped.
         */
        public void clickItem(String Id,int position);
        /**
         * Overflow menu tap: the index and the row's newLayout.
         */
        public void menuItem(int position,RelativeLayout layout);
        /**
         * Topic icon tap: the index only.
         */
        public void selecttopicicon(int position);
    }

    /**
     * Inner class, not static, so each instance needs an enclosing adapter; it holds one boolean
     * with a getter and a setter.
     */
    class CRMbean{

        public boolean isImageChanged;

        public boolean isImageChanged() {
            return isImageChanged;
        }

        public void setImageChanged(boolean imageChanged) {
            isImageChanged = imageChanged;
        }
    }
}
