/*
 * Shows a scrolling list of posts in one of three feeds, chosen by the static checkFeeds: 1 is the
 * community feed, which can be narrowed by topic and sorted as latest or trend, 2 is batch and 3
 * is house. Most requests are AsyncTasks that post a JSON body with Apache HttpClient on their
 * worker thread and parse the reply into row maps and image lists. Each task then hands these to
 * showRows on the UI thread, where three index-aligned lists (post maps, image lists, like
 * statuses) back the FeedsRecyclerAdapter. The getList tasks replace the list with a first page.
 * The LoadMore tasks append the page numbered by inc and then advance it; the scroll listener
 * starts them when the bottom is reached and the server's count differs from the rows held. Topic
 * and community choices live in SharedPreferences, which the community requests read when they
 * run, and the shared flag field tells each task's onPostExecute whether to apply its results.
 */
package com.ixnerex.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;
import com.ixnerex.adapter.FeedsRecyclerAdapter;
import com.ixnerex.adapter.HorizontalImageAdapter;
import com.ixnerex.alumbook.CommunitySearchResult;
import com.ixnerex.alumbook.EditPostDetails;
import com.ixnerex.alumbook.GeneralPostActivity;
import com.ixnerex.alumbook.HomeDashboardActivity;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.ReportListSections;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.FloatingActionButton1;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the feed screen. Its inner task classes are non-static, so each one reads and
 * writes this fragment's fields directly, and every one of them is started from a UI-thread
 * callback in this class: a click, a refresh, the scroll listener, an adapter callback or
 * onCreateView.
 */
public class Feeds extends Fragment {
    /**
     * Built in onCreateView and built again by each successful getList1. The other tasks only call
     * notify methods, so they act on whichever instance was set on the RecyclerView last.
     */
    FeedsRecyclerAdapter adapter;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    FloatingActionButton1 floatting_btn;
    TextView publicFeeds, batchFeeds, houseFeeds, trendText, newest, noData, filterText;
    /**
     * The private "app" preferences. They hold userId, communityId, topicId, catImage,
     * titleCommunity, prof_pic_home and nameD, and the ids passed to other screens (postIdd,
     * reportId).
     */
    SharedPreferences sharePref;
    RelativeLayout shareThoughts, latest, trending, filterType, rel2;
    RecyclerView horizontalRecycler;
    ImageView catImage, change, newestImg, trendImg;
    /**
     * The like status the tapped post had when likeNews was started. likeNews.onPostExecute flips
     * the status from this value, not from the current likeStatus entry.
     */
    String checkLikeStatus = "";
    /**
     * Which feed is showing: 1 community, 2 batch, 3 house. Static, so every instance of this
     * fragment sees the same value. The tab handlers set it before loading, and each first-page
     * loader sets it again on success. Refresh and load-more pick their task from it, and it is
     * passed as an extra to the new-post and edit screens.
     */
    public static int checkFeeds = 1;
    /**
     * msg holds the server message from the last delete or report reply and is shown as the toast
     * text. A request that fails before reading the reply leaves whatever an earlier task stored.
     */
    String totalBatch, sss = "", msg = "";
    /**
     * Holds one map per post. Index i here, index i in collection and index i in likeStatus all
     * describe the same post, so any add or remove has to touch all of these
     * lists together.
     */
    ArrayList<HashMap<String, Object>> arrayListhashmap = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> arrayListhashmapRefresh = new ArrayList<HashMap<String, Object>>();
    LinearLayoutManager linearLayoutManager;
    /**
     * One flag shared by every task in this fragment. Only the delete, report and load-more tasks
     * set it back to false, so once any task has succeeded, the other tasks see true even when
     * their own request failed.
     */
    boolean flag = false;
    /**
     * Recomputed by the scroll listener each time the bottom is reached. It is true only when
     * total parses to more than 6 and differs from the number of rows held.
     */
    private boolean userScrolled = true;

    private LinearLayoutManager lLayout;
    private boolean loading = true;
    /**
     * Set by a load-more task's onPreExecute and cleared in its onPostExecute, so the scroll
     * listener starts at most one page request at a time.
     */
    private boolean loadingMore = false;
    /**
     * The first three are read from lLayout on each bottom reach. likeSPos is the adapter position
     * of the last like tap. setPos is the list size just before the last community load-more.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount, likeSPos = 0, setPos;
    /**
     * The count string from the last first-page response. It is compared with the size of
     * arrayListhashmap to decide whether more pages exist, and stays empty until a first page
     * succeeds. Load-more replies do not update it.
     */
    String total = "";
    /**
     * Page number sent as page_id by the load-more tasks. The tab, sort and refresh handlers reset
     * it to 1, and each successful load-more adds one. Example: after a first page, the next
     * load-more asks for page 1 and inc becomes 2; the one after that asks for page 2.
     */
    int inc = 1;
    ArrayList<String> arrayListImgnew = new ArrayList<String>();
    ArrayList<String> images = new ArrayList<String>();
    ArrayList<HashMap<String, String>> hashMapsImg = new ArrayList<HashMap<String, String>>();
    /**
     * One image list per post, aligned with arrayListhashmap. A post with no images gets a list
     * holding a single empty string, so every index has an entry.
     */
    ArrayList<ArrayList<String>> collection = new ArrayList<ArrayList<String>>();
    ArrayList<HashMap<String, String>> arrayListHashmap1 = new ArrayList<>();
    /**
     * topicId mirrors the last chosen topic. The requests read the topic from preferences, not
     * from this field.
     */
    String topicId = "", communityId = "";
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Topics filled by CommunityImages, each with id, title, topic_icon and topic_list_icon. The
     * list backs the horizontal strip and the icon lookup in selecttopicicon. Entries are only
     * appended; nothing here clears them.
     */
    ArrayList<HashMap<String, String>> hashMaps = new ArrayList<HashMap<String, String>>();
    /**
     * Sort order sent as "type" by getList1, getListLike and LoadMoreFeeds. It is either "latest"
     * or "trend", set by the two sort buttons.
     */
    String trend = "latest";
    LinearLayout postNeedLayout;
    TextView postNeed;
    /**
     * Like status per post, aligned with arrayListhashmap. showRows copies it from each row's
     * like_status, and likeNews flips it locally after a like or unlike.
     */
    ArrayList<String> likeStatus = new ArrayList<>();

    public Feeds() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the soft keyboard once the host activity exists, using the window token of this
        // fragment's view. getView() is non-null here because onCreateView has already returned
        // the inflated view.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Binds the views, wires every listener, sets up the post list and topic strip, and starts the
     * first loads. It returns before any request finishes, so the list starts empty and fills in a
     * task's onPostExecute.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.activity_feeds_home, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Private preferences shared with the rest of the app. The community requests read userId,
        // communityId and topicId from here each time they run.
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
        publicFeeds = (TextView) rootView.findViewById(R.id.publicFeeds);
        batchFeeds = (TextView) rootView.findViewById(R.id.batchFeeds);
        houseFeeds = (TextView) rootView.findViewById(R.id.houseFeeds);
        shareThoughts = (RelativeLayout) rootView.findViewById(R.id.shareThoughts);
        ImageView profileImage = (ImageView) rootView.findViewById(R.id.imagePost);
        floatting_btn = (FloatingActionButton1) rootView.findViewById(R.id.floatting_btn);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        horizontalRecycler = (RecyclerView) rootView.findViewById(R.id.horizontalRecycler);
        floatting_btn.setIcon(R.mipmap.fab_pencil);
        rel2 = (RelativeLayout) rootView.findViewById(R.id.rel2);
        noData = (TextView) rootView.findViewById(R.id.noData);
        filterType = (RelativeLayout) rootView.findViewById(R.id.filterType);
        catImage = (ImageView) rootView.findViewById(R.id.catImage);
        filterText = (TextView) rootView.findViewById(R.id.filterText);
        change = (ImageView) rootView.findViewById(R.id.change);
        latest = (RelativeLayout) rootView.findViewById(R.id.latest);
        trending = (RelativeLayout) rootView.findViewById(R.id.trendingLayout);
        trendText = (TextView) rootView.findViewById(R.id.trending);
        newest = (TextView) rootView.findViewById(R.id.newest);
        newestImg = (ImageView) rootView.findViewById(R.id.newImg);
        trendImg = (ImageView) rootView.findViewById(R.id.trendImg);

        // Clears the topic filter. topicId in preferences becomes empty, so the next community
        // request sends an empty topic_id. The label reads All, the filter bar gives way to the
        // topic strip, and the community feed reloads.
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel2.setVisibility(View.GONE);
                horizontalRecycler.setVisibility(View.VISIBLE);
                SharedPreferences.Editor editors = sharePref.edit();
                editors.putString("topicId", "");
                editors.commit();
                editors.putString("titleCommunity", "All");
                editors.commit();
                filterText.setText("All");
                new getList1().execute();
            }
        });
        // Restores the saved community label. An empty saved value leaves the layout's own text in
        // place.
        String titleCommunity = sharePref.getString("titleCommunity", "");
        if (!titleCommunity.equals("")) {
            filterText.setText(titleCommunity);
        }
        // send screen view to analytics
        MyApplication.getInstance().trackScreenView("Chatter List Screen - Android");

        // Switches the community feed to the latest order: it resets paging, moves the highlight
        // between the two sort labels and starts getList1. getList1 runs whichever feed is
        // showing, and on success it sets checkFeeds to 1.
        latest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trend = "latest";
                trendText.setTextColor(getResources().getColor(R.color.pure_black));
                trendImg.setImageResource(R.mipmap.dot_black);
                newest.setTextColor(getResources().getColor(R.color.colorAccent));
                newestImg.setImageResource(R.mipmap.dot_feed);
                inc = 1;
                new getList1().execute();
            }
        });

        // Same as the latest handler, but with trend sent as "trend" and the highlight on the
        // trending label.
        trending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trend = "trend";
                trendText.setTextColor(getResources().getColor(R.color.colorAccent));
                trendImg.setImageResource(R.mipmap.dot_feed);
                newest.setTextColor(getResources().getColor(R.color.pure_black));
                newestImg.setImageResource(R.mipmap.dot_black);
                inc = 1;
                new getList1().execute();
            }
        });

        // Opens the community search screen with comm set to "2".
        filterType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommunitySearchResult.class);
                intent.putExtra("comm", "2");
                startActivity(intent);
            }
        });


        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);

        // reload the first page on refresh
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // Paging restarts at 1, and the loader is chosen from checkFeeds so a
                        // refresh stays on the feed that is showing.
                        inc = 1;
                        if (checkFeeds == 2) {
                            new getList2().execute();
                        } else if (checkFeeds == 3) {
                            new getList3().execute();
                        } else {
                            new getList1().execute();
                        }
                        // The swipe spinner is cleared at once. The started task shows its own
                        // non-cancelable progress dialog while it runs.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        noData.setVisibility(View.GONE);
        // Final because the two new-post click listeners below capture it.
        final String prof_pic_home = sharePref.getString("prof_pic_home", "");
        System.out.println("home_image:" + prof_pic_home);

        // Loads the user's picture from the profile base URL plus the saved file name, cropped
        // round by CircleTransform.
        Picasso.with(getActivity()).load(Utils.profileUrl + prof_pic_home)
                .transform(new CircleTransform()).into(profileImage);
        // Opens the new-post screen. postIdd is stored as "0" and editpost is sent as "0", with
        // the picture, saved name and current feed number as extras.
        floatting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("postIdd", "0");
                editor.commit();
                Intent intent = new Intent(getActivity(), GeneralPostActivity.class);
                intent.putExtra("url", prof_pic_home);
                intent.putExtra("name", sharePref.getString("nameD", ""));
                intent.putExtra("editpost", "0");
                intent.putExtra("checkFeeds", String.valueOf(checkFeeds));
                getActivity().startActivity(intent);
            }
        });

        // Launches the same new-post screen as the floating button, with the same extras.
        shareThoughts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("checkFeedsVAlues:" + checkFeeds);
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("postIdd", "0");
                editor.commit();
                Intent intent = new Intent(getActivity(), GeneralPostActivity.class);
                intent.putExtra("url", prof_pic_home);
                intent.putExtra("name", sharePref.getString("nameD", ""));
                intent.putExtra("editpost", "0");
                intent.putExtra("checkFeeds", String.valueOf(checkFeeds));
                getActivity().startActivity(intent);

            }
        });
        // The prompt starts hidden, and every first-page loader sets it to GONE again.
        shareThoughts.setVisibility(View.GONE);
        // The three aligned lists are passed in here. showRows, the delete handler and likeNews
        // edit these same list objects and then notify the adapter. The feed-type argument is
        // taken from checkFeeds as it is at this moment.
        adapter = new FeedsRecyclerAdapter(getActivity(), arrayListhashmap, collection,
                "1", String.valueOf(checkFeeds), likeStatus,
                new FeedsRecyclerAdapter.ClickItems() {
                    @Override
                    public void clickItem(String idVal, int pos) {
                        likeSPos = pos;
                        checkLikeStatus = likeStatus.get(pos).toString();
                        new likeNews().execute(idVal);
                    }

                    @Override
                    public void menuItem(int pos, RelativeLayout rel) {
                        addressupdate(rel, arrayListhashmap.get(pos).get("post_content").toString(),
                                arrayListhashmap.get(pos).get("pic").toString(),
                                arrayListhashmap.get(pos).get("id").toString(),
                                arrayListhashmap.get(pos).get("user_id").toString(),
                                arrayListhashmap.get(pos).get("share_type").toString(), pos);
                    }

                    @Override
                    public void selecttopicicon(int pos) {
                        rel2.setVisibility(View.VISIBLE);
                        horizontalRecycler.setVisibility(View.GONE);
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("topicId", arrayListhashmap.get(pos).get("topic_id").toString());
                        editor.commit();

                        editor.putString("catImage", arrayListhashmap.get(pos).get("topic_feed_icon").toString());
                        editor.commit();
                        topicId = arrayListhashmap.get(pos).get("topic_id").toString();
                        String iconImg = "";
                        // Finds the topic's list icon in hashMaps by id, and the last match wins.
                        // If hashMaps has no match, or is still empty because CommunityImages has
                        // not finished, iconImg stays empty.
                        for (int i = 0; i < hashMaps.size(); i++) {
                            if (topicId.equals(hashMaps.get(i).get("id").toString())) {
                                iconImg = hashMaps.get(i).get("topic_list_icon").toString();
                            }
                        }
                        Picasso.with(getActivity()).load(Utils.srcImgNews + iconImg).into(catImage);
                        new getList1().execute();
                    }
                });

        // The scroll listener reads its item counts from this field. getList1 replaces it on
        // success, and the listener follows because it reads the field on each call.
        lLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setAdapter(adapter);

        // The list sits inside a NestedScrollView with its own nested scrolling turned off, so
        // scroll position is tracked on the outer view, not on the RecyclerView.
        final NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(R.id.scroll);
        scrollView.setSmoothScrollingEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // The scroll view's last child is its content, and diff1 is how far that content
                // can scroll. Example: content 3000 px tall in a 1200 px view gives diff1 1800, so
                // a scrollY of 1800 or more counts as the bottom.
                View view = v.getChildAt(v.getChildCount() - 1);

                if (view != null) {
                    int diff1 = (view.getMeasuredHeight() - v.getMeasuredHeight());
                    if (scrollY >= diff1) {
                        // bottom reached while scrolling down
                        if (scrollY > oldScrollY) {
                            visibleItemCount = lLayout.getChildCount();
                            totalItemCount = lLayout.getItemCount();
                            pastVisiblesItems = lLayout.findFirstVisibleItemPosition();

                            System.out.println("totalCountV:" + totalItemCount + ", " + visibleItemCount + ", " + total);
                            // Decides whether more pages exist. With total "20" and 10 rows held,
                            // userScrolled becomes true. With total "6", an empty total, or total
                            // equal to the rows held, it becomes false.
                            if (total.isEmpty() || Integer.parseInt(total) <= 6) {
                                userScrolled = false;
                            } else {
                                if (Integer.parseInt(total) == arrayListhashmap.size()) {
                                    userScrolled = false;
                                } else {

                                    userScrolled = true;
                                }
                            }
                            if (userScrolled) {
                                // A page is requested only when the layout manager reports its
                                // last item in view and no load-more is running. Example: first
                                // visible position 4 plus 6 children laid out equals 10 items, so
                                // the next page is requested. The task is chosen from checkFeeds,
                                // so the page comes from the feed that is showing.
                                if ((visibleItemCount + pastVisiblesItems) == totalItemCount && !loadingMore) {
                                    if (Integer.parseInt(total) == arrayListhashmap.size()) {
                                        userScrolled = false;
                                    } else if (checkFeeds == 2) {
                                        new LoadMoreFeedsBatch().execute();
                                    } else if (checkFeeds == 3) {
                                        new LoadMoreFeedsHouse().execute();
                                    } else {

                                        new LoadMoreFeeds().execute();
                                    }
                                }
                            }
                        }

                    }

                }
            }
        });

        // Topics load once per view creation. Their icons back the strip and the lookup in
        // selecttopicicon.
        new CommunityImages().execute();


        // Community tab. checkFeeds is set before loading so refresh and load-more follow this tab
        // at once. It also resets paging, bolds this tab, dims the other two and starts getList1.
        publicFeeds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkFeeds = 1;
                inc = 1;

                publicFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                publicFeeds.setTextColor(getResources().getColor(R.color.sci_orange));
                publicFeeds.setTypeface(null, Typeface.BOLD);
                batchFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                batchFeeds.setTextColor(getResources().getColor(R.color.half_black));
                batchFeeds.setTypeface(null, Typeface.NORMAL);
                houseFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                houseFeeds.setTextColor(getResources().getColor(R.color.half_black));
                houseFeeds.setTypeface(null, Typeface.NORMAL);
                new getList1().execute();

            }
        });

        // Batch tab. It sets checkFeeds to 2, resets paging, bolds this tab, dims the others and
        // starts getList2.
        batchFeeds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkFeeds = 2;
                inc = 1;
                batchFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                batchFeeds.setTextColor(getResources().getColor(R.color.sci_orange));
                batchFeeds.setTypeface(null, Typeface.BOLD);
                houseFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                houseFeeds.setTextColor(getResources().getColor(R.color.half_black));
                houseFeeds.setTypeface(null, Typeface.NORMAL);
                publicFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                publicFeeds.setTextColor(getResources().getColor(R.color.half_black));
                publicFeeds.setTypeface(null, Typeface.NORMAL);

                new getList2().execute();

            }
        });


        // House tab. It sets checkFeeds to 3, resets paging, bolds this tab, dims the others and
        // starts getList3.
        houseFeeds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkFeeds = 3;
                inc = 1;
                houseFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                houseFeeds.setTextColor(getResources().getColor(R.color.sci_orange));
                houseFeeds.setTypeface(null, Typeface.BOLD);
                publicFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                publicFeeds.setTextColor(getResources().getColor(R.color.half_black));
                publicFeeds.setTypeface(null, Typeface.NORMAL);
                batchFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                batchFeeds.setTextColor(getResources().getColor(R.color.half_black));
                batchFeeds.setTypeface(null, Typeface.NORMAL);

                new getList3().execute();

            }
        });


        // A community load always starts here, and the block below may start a second first-page
        // load. Both replace the shown rows, so whichever finishes last decides what is shown.
        new getList1().execute();

        try {
            System.out.println("feedValues:" + HomeDashboardActivity.cFeeds);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        try {
            // cFeeds of "1", "2" or "3" picks the starting tab's styling and its loader, and any
            // other non-empty value starts another community load. These branches do not set
            // checkFeeds; it takes the feed's number when that loader succeeds. If cFeeds is null,
            // the NullPointerException is caught and only the earlier load runs.
            if (HomeDashboardActivity.cFeeds.isEmpty()) {
                new getList1().execute();
            } else {
                if (HomeDashboardActivity.cFeeds.equals("1")) {
                    inc = 1;
                    publicFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    publicFeeds.setTextColor(getResources().getColor(R.color.sci_orange));
                    publicFeeds.setTypeface(null, Typeface.BOLD);
                    batchFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    batchFeeds.setTextColor(getResources().getColor(R.color.half_black));
                    batchFeeds.setTypeface(null, Typeface.NORMAL);
                    houseFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    houseFeeds.setTextColor(getResources().getColor(R.color.half_black));
                    houseFeeds.setTypeface(null, Typeface.NORMAL);
                    new getList1().execute();
                } else if (HomeDashboardActivity.cFeeds.equals("2")) {
                    inc = 1;
                    batchFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    batchFeeds.setTextColor(getResources().getColor(R.color.sci_orange));
                    batchFeeds.setTypeface(null, Typeface.BOLD);
                    houseFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    houseFeeds.setTextColor(getResources().getColor(R.color.half_black));
                    houseFeeds.setTypeface(null, Typeface.NORMAL);
                    publicFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    publicFeeds.setTextColor(getResources().getColor(R.color.half_black));
                    publicFeeds.setTypeface(null, Typeface.NORMAL);

                    new getList2().execute();
                } else if (HomeDashboardActivity.cFeeds.equals("3")) {
                    inc = 1;
                    houseFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    houseFeeds.setTextColor(getResources().getColor(R.color.sci_orange));
                    houseFeeds.setTypeface(null, Typeface.BOLD);
                    publicFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    publicFeeds.setTextColor(getResources().getColor(R.color.half_black));
                    publicFeeds.setTypeface(null, Typeface.NORMAL);
                    batchFeeds.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    batchFeeds.setTextColor(getResources().getColor(R.color.half_black));
                    batchFeeds.setTypeface(null, Typeface.NORMAL);
                    new getList3().execute();
                } else {
                    inc = 1;
                    new getList1().execute();
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return rootView;
    }


    /**
     * Fetches the first community page for the saved topic, community and trend, but appends it to
     * the shown list instead of replacing it. Its rows carry community_name, post_title and
     * topic_feed_icon but not topic_id or the link fields, and a link post gets its attachment
     * list, not the link image.
     */
    public class getListLike extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        /**
         * Both lists start empty, so a request that fails appends nothing.
         */
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        ArrayList<ArrayList<String>> imageLists = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String userid = sharePref.getString("userId", "");
                String communityIdV = sharePref.getString("communityId", "");
                String topicIdF = sharePref.getString("topicId", "");

                // Only on SDK_INT above 9, this lifts StrictMode checks for the current thread,
                // which is the AsyncTask worker running this method.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // Request body: user_id, topic_id and community_id from preferences, plus the
                // current sort order.
                JSONObject jsonRegister = new JSONObject();
                jsonRegister.put("user_id", userid);
                jsonRegister.put("topic_id", topicIdF);
                jsonRegister.put("community_id", communityIdV);
                jsonRegister.put("type", trend);


                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParams);

                String object = jsonRegister.toString();
                System.out.println("loginValidfgerterDDDD:" + jsonRegister.toString());

                HttpPost httpPost = null;
                System.out.println("loginValid12:" + "logV");
                httpPost = new HttpPost(Utils.FeedsLoadMore + "communityfeeds.php");

                // The body is the JSON text, sent with a JSON Content-type header.
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonRegister.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(se);

                // Blocking network call on the worker thread. An I/O failure, a non-JSON body or a
                // missing key is caught below and leaves flag as it was.
                HttpResponse response1 = httpClient.execute(httpPost);
                String jsonResponse = EntityUtils.toString(response1.getEntity());

                JSONObject jsonObject = new JSONObject(jsonResponse);
                System.out.println("messageRegister123:" + jsonObject.toString());
                String status = jsonObject.getString("status");
                if (status.equals("OK")) {
                    JSONObject response = jsonObject.getJSONObject("results");
                    // The server's count for this feed, compared later with the rows held to stop
                    // paging.
                    total = response.getString("count");
                    System.out.println("jsovAaaadgdgd:" + jsonObject);
                    JSONArray jsonArrayUser = response.getJSONArray("public_feeds");
                    System.out.println("jsovAaaa:" + jsonArrayUser);

                    for (int i = 0; i < jsonArrayUser.length(); i++) {

                        JSONObject jsonObject1 = jsonArrayUser.getJSONObject(i);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("id", jsonObject1.getString("id"));
                        hashMap.put("feed_type", jsonObject1.getString("feed_type"));
                        hashMap.put("user_id", jsonObject1.getString("user_id"));
                        hashMap.put("username", jsonObject1.getString("username"));
                        hashMap.put("year", jsonObject1.getString("year"));

                        hashMap.put("pic", jsonObject1.getString("pic"));
                        hashMap.put("like_status", jsonObject1.getString("like_status"));
                        hashMap.put("degree", jsonObject1.getString("degree"));
                        hashMap.put("post_content", jsonObject1.getString("post_content"));
                        hashMap.put("post_date", jsonObject1.getString("post_date"));
                        hashMap.put("comment_count", jsonObject1.getString("comment_count"));
                        hashMap.put("like_count", jsonObject1.getString("like_count"));
                        hashMap.put("share_type", jsonObject1.getString("share_type"));
                        hashMap.put("post_image", jsonObject1.getString("post_image"));
                        hashMap.put("community_name", jsonObject1.getString("community_name"));
                        hashMap.put("post_title", jsonObject1.getString("post_title"));
                        hashMap.put("topic_feed_icon", jsonObject1.getString("topic_feed_icon"));


                        JSONArray jsonArrayimage = jsonObject1.getJSONArray("images");
                        ArrayList<String> arrayList = new ArrayList<>();


                        // A post with no images still gets a one-item list holding an empty
                        // string, so collection keeps one entry per post. Otherwise the image_name
                        // of each element is taken in server order.
                        if (jsonArrayimage.length() == 0 || jsonArrayimage == null) {
                            arrayList.add("");
                            System.out.println("vlaues:" + "1");
                            System.out.println("valuessss:" + arrayList.toString());
                        } else {
                            HashMap<String, String> hashMapImg = new HashMap<>();
                            arrayList.clear();
                            System.out.println("vlaues:" + "2");
                            for (int j = 0; j < jsonArrayimage.length(); j++) {
                                System.out.println("vgdfgdfg:" + Utils.srcImg + jsonArrayimage.get(j).toString());
                                arrayList.add(jsonArrayimage.getJSONObject(j).getString("image_name").toString());
                                System.out.println("valuessss1234:" + arrayList.toString());
                            }
                        }
                        // Both lists grow together, one entry each per post, so they stay
                        // index-aligned once appended.
                        imageLists.add(arrayList);
                        rows.add(hashMap);
                    }
                    flag = true;

                }
                return null;

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // Runs whether or not the request succeeded. After a failure rows is empty, so this
            // only notifies the adapter again.
            showRows(rows, imageLists, false);
            if (flag) {
                System.out.println("arraySizeOfVal:" + collection.toString());
                // The empty-state text shows only when no rows are held after the append.
                if (arrayListhashmap.size() == 0) {
                    shareThoughts.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                    noData.setText("Be first to write a group post");
                } else {
                    shareThoughts.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                }
                // Marks the community feed as current so that refresh and load-more target it.
                checkFeeds = 1;
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Builds the popup menu for one post, anchored at rel. The post's owner, matched against the
     * saved userId, gets Edit and Delete, and anyone else gets Report. The listeners capture id,
     * pos and the other arguments, so they use the values from when the menu opened.
     */
    public void addressupdate(RelativeLayout rel, String post, String url, String id, String userIdV, String shareType, int pos) {

        String userId = sharePref.getString("userId", "");
        PopupMenu popup = new PopupMenu(getActivity(), rel);
        /** Adding menu items to the popumenu */
        System.out.println("useridandname:" + userId + ", " + userIdV);
        if (userId.equals(userIdV)) {

            // Item ids 0 and 1 are what the listener below switches on. The Report branch reuses
            // id 0 in its own listener.
            popup.getMenu().add(Menu.NONE, 0, Menu.NONE, "Edit");
            popup.getMenu().add(Menu.NONE, 1, Menu.NONE, "Delete");

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == 0) {
                        // Edit: the post id goes to preferences as postIdd and to the intent as
                        // idP, together with the content, pic, share type and current feed number,
                        // and the edit screen opens.
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("postIdd", id);
                        editor.commit();
                        System.out.println("idval:" + id + ", " + checkFeeds);
                        Intent intent = new Intent(getActivity(), EditPostDetails.class);
                        intent.putExtra("url", url);
                        intent.putExtra("postContent", post);
                        intent.putExtra("editpost", "1");
                        intent.putExtra("idP", id);
                        intent.putExtra("shareType", shareType);
                        intent.putExtra("checkFeeds", String.valueOf(checkFeeds));
                        intent.putExtra("cFeeds", String.valueOf(checkFeeds));
                        startActivity(intent);
                    } else if (item.getItemId() == 1) {
                        // Delete first asks for confirmation in a title-less custom dialog, and
                        // Cancel only closes it.
                        final Dialog dialog = new Dialog(getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_cancelrequest);
                        Button ok = (Button) dialog.findViewById(R.id.ok);
                        Button cancel = (Button) dialog.findViewById(R.id.cancel);
                        TextView text = (TextView) dialog.findViewById(R.id.cancelRequestText);
                        text.setText("Are you sure to delete?");
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                System.out.println("postitionVAl:" + pos
                                        + ", "
                                        + arrayListhashmap.get(pos)
                                        + ", "
                                        + collection.get(pos).toString());
                                // The post is removed locally and the list redraws before the
                                // delete request is sent. The row is not restored if the request
                                // fails.
                                arrayListhashmap.remove(pos);
                                collection.remove(pos);
                                likeStatus.remove(pos);
                                adapter.notifyDataSetChanged();
                                // Sends the delete for the post id captured when the menu opened.
                                // The reply's server message is shown as a toast.
                                new commentTask().execute(id);

                                dialog.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                    }
                    return true;
                }
            });
            popup.show();

        } else {
            // Someone else's post. Report stores the post id as reportId in preferences and opens
            // the report reason list with reporttype "feed".
            popup.getMenu().add(Menu.NONE, 0, Menu.NONE, "Report");

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == 0) {
                        SharedPreferences.Editor editor = sharePref.edit();
                        editor.putString("reportId", id);
                        editor.commit();
                        Intent intent = new Intent(getActivity(), ReportListSections.class);
                        intent.putExtra("reporttype", "feed");
                        startActivity(intent);
                    }
                    return true;
                }
            });
            popup.show();/** Showing the popup menu */
        }
    }

    /**
     * Puts a loader's rows, their image lists and their like statuses in the lists the adapter
     * shows, in place of the old ones when replace is set, and tells the adapter. The loaders call
     * it from onPostExecute, so those lists only change on the UI thread, index-aligned.
     */
    void showRows(ArrayList<HashMap<String, Object>> rows, ArrayList<ArrayList<String>> imageLists, boolean replace) {
        // replace clears all three lists together so their indexes stay aligned with the new rows.
        if (replace) {
            arrayListhashmap.clear();
            collection.clear();
            likeStatus.clear();
        }
        arrayListhashmap.addAll(rows);
        collection.addAll(imageLists);
        // Every row must hold like_status, and every loader here puts it. likeNews later flips
        // this copy, while the row map's own like_status keeps the value the server sent.
        for (HashMap<String, Object> row : rows) {
            likeStatus.add(row.get("like_status").toString());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads a post's community, title, topic and link fields into its map.
     */
    void readPostDetails(JSONObject jsonObject1, HashMap<String, Object> hashMap) throws JSONException {
        // getString throws JSONException if any of these eleven keys is missing. That exception
        // ends the whole page in the caller's catch, so no row from that reply is shown.
        for (String key : new String[]{"community_name", "post_title", "topic_feed_icon", "topic_id", "has_link", "link_title",
                "link_sitename", "link_type", "link_url", "link_image", "link_description"}) {
            hashMap.put(key, jsonObject1.getString(key));
        }
    }

    /* delete a post */
    class commentTask extends AsyncTask<String, String, String> {

        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A non-cancelable progress dialog covers the screen until the reply arrives.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... parms) {
            try {


                // The body pairs the saved user id with the post id passed to execute.
                String userid = sharePref.getString("userId", "");
                String postId = parms[0];


                JSONObject jsonRegister = new JSONObject();
                jsonRegister.put("user_id", userid);
                jsonRegister.put("post_id", postId);


                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParams);

                String object = jsonRegister.toString();
                System.out.println("loginValid1234566:" + object);

                HttpPost httpPost = null;
                System.out.println("loginValid12:" + "logV");
                // Posted to deletepost.php under the MasterUrl1 base, with a JSON Content-type
                // header.
                httpPost = new HttpPost(Utils.MasterUrl1 + "deletepost.php");

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonRegister.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(se);


                HttpResponse httpResponse = httpClient.execute(httpPost);
                String response = EntityUtils.toString(httpResponse.getEntity());
                JSONObject jsonResponse = new JSONObject(response);

                System.out.println("messageRegister123:" + jsonResponse.toString());

                System.out.println("jsonResponse:" + jsonResponse);

                // Both branches store the server message, and only an OK status sets flag to true.
                // A failure before this point leaves msg and flag as an earlier task left them.
                if (jsonResponse.getString("status").equals("OK")) {
                    msg = jsonResponse.getString("message");
                    flag = true;
                } else {
                    msg = jsonResponse.getString("message");
                    flag = false;
                    // invalid data
                }
                Log.i("tag", response);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // I/O failures are also reported to analytics through MyApplication before being
                // printed.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();// JSON data error
            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // The row was already removed before the request, so success only shows the toast and
            // notifies the adapter again.
            if (flag) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /* report a post */
    class Reports extends AsyncTask<String, String, String> {

        private String url;
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        /**
         * Same request shape as the delete task, user_id plus post_id, posted to reportpost.php.
         */
        @Override
        protected String doInBackground(String... parms) {
            try {


                String userid = sharePref.getString("userId", "");
                String postId = parms[0];


                JSONObject jsonRegister = new JSONObject();
                jsonRegister.put("user_id", userid);
                jsonRegister.put("post_id", postId);


                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParams);

                String object = jsonRegister.toString();
                System.out.println("loginValid1234566:" + object);

                HttpPost httpPost = null;
                System.out.println("loginValid12:" + "logV");
                httpPost = new HttpPost(Utils.MasterUrl1 + "reportpost.php");

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonRegister.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(se);


                HttpResponse httpResponse = httpClient.execute(httpPost);
                String response = EntityUtils.toString(httpResponse.getEntity());
                JSONObject jsonResponse = new JSONObject(response);

                System.out.println("messageRegister123:" + jsonResponse.toString());

                System.out.println("jsonResponse:" + jsonResponse);

                // Only an OK status sets flag; the server message becomes the toast text either
                // way.
                if (jsonResponse.getString("status").equals("OK")) {
                    msg = jsonResponse.getString("message");
                    flag = true;
                } else {
                    msg = jsonResponse.getString("message");
                    flag = false;
                    // invalid data
                }
                Log.i("tag", response);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // As in the delete task, I/O failures are reported to analytics before being
                // printed.
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();// JSON data error
            }
            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // Success and failure both toast the stored message. Success also notifies the
            // adapter, though no list was changed.
            if (flag) {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /* Like item */
    class likeNews extends AsyncTask<String, String, String> {

        private String url;
        private String userid = "";

        /**
         * Posts item_type "post" with the item id and user id to likeitem.php, and flag becomes
         * true on an OK status. No progress dialog is shown, so the screen stays usable while it
         * runs.
         */
        @Override
        protected String doInBackground(String... parms) {
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                String userid = sharePref.getString("userId", "");
                String itemIdN = parms[0];


                JSONObject jsonRegister = new JSONObject();
                jsonRegister.put("item_type", "post");
                jsonRegister.put("item_id", itemIdN);
                jsonRegister.put("user_id", userid);


                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParams);

                String object = jsonRegister.toString();
                System.out.println("loginValid1234566:" + object + ", " + inc);

                HttpPost httpPost = null;
                System.out.println("loginValid12:" + "logV");
                httpPost = new HttpPost(Utils.MasterUrl1 + "likeitem.php");

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonRegister.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(se);


                HttpResponse httpResponse = httpClient.execute(httpPost);
                String response = EntityUtils.toString(httpResponse.getEntity());
                JSONObject jsonResponse = new JSONObject(response);

                System.out.println("messageRegister123:" + jsonResponse.toString());

                System.out.println("jsonResponse:" + jsonResponse);

                if (jsonResponse.getString("status").equals("OK")) {

                    flag = true;

                }
            } catch (JSONException e) {
                e.printStackTrace();// JSON data error
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Flips the tapped row using the position and prior status stored by clickItem. If
            // another like tap happened before this reply, those fields already hold the newer
            // tap.
            if (flag) {
                System.out.println("positonTo:" + likeSPos+", "+checkLikeStatus);

                // Example: prior status "1" with like_count "5" gives status "0" and count "4".
                // Any other prior status gives "1" and, from "5", count "6".
                if(checkLikeStatus.equals("1")){
                    likeStatus.set(likeSPos,"0");
                }else{
                    likeStatus.set(likeSPos,"1");
                }
                // The shown count follows the toggle: one less on unlike, one more on like.
                int likeCount = Integer.parseInt(arrayListhashmap.get(likeSPos).get("like_count").toString());
                arrayListhashmap.get(likeSPos).put("like_count", String.valueOf(checkLikeStatus.equals("1") ? likeCount - 1 : likeCount + 1));
                String likeVstatus = likeStatus.get(likeSPos);

                System.out.println("positonTo:" + likeSPos+", "+ likeVstatus);

                // Redraws the rows so the new status and count show.
                adapter.notifyDataSetChanged();


            }

        }
    }

    /**
     * Shows values in a title-less list dialog. Picking one writes it into eText and cancels the
     * dialog.
     */
    public void SpinnerPop(ArrayList<String> values, EditText eText) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner_list);
        ListView listView = (ListView) dialog.findViewById(R.id.list);
        dialog.show();
        // This local adapter shadows the feed adapter field, which stays unchanged.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, R.id.spinnerTarget, values);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String value = (String) listView.getItemAtPosition(position);
                eText.setText(value);
                dialog.cancel();
            }
        });
    }

    /**
     * Appends the next page of the house feed, sending only user_id and page_id=inc to
     * loadhousefeeds.php.
     */
    class LoadMoreFeedsHouse extends AsyncTask<Void, String, String> {

        private String url;
        ProgressDialog pd;
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        ArrayList<ArrayList<String>> imageLists = new ArrayList<>();
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // flag is cleared so a success left by an earlier task is not taken for this one.
            // loadingMore blocks another load-more until onPostExecute, and the progress bar shows
            // below the list.
            flag = false;
            loadingMore = true;
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(Void... params) {
            // StrictMode checks are lifted for this worker thread, here and again just below
            // inside the try.
            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            try {


                String userid = sharePref.getString("userId", "");
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                JSONObject jsonRegister = new JSONObject();
                jsonRegister.put("user_id", userid);
                // The page number comes from inc as it stands when the worker runs.
                jsonRegister.put("page_id", inc);

                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParams);

                String object = jsonRegister.toString();
                System.out.println("loginValidfgerterDDDD:" + jsonRegister.toString());

                HttpPost httpPost = null;
                System.out.println("loginValid12:" + "logV");
                httpPost = new HttpPost(Utils.FeedsLoadMore + "loadhousefeeds.php");

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonRegister.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(se);


                // Blocking call. Failures are caught below, so flag stays false and rows stays
                // empty.
                HttpResponse response1 = httpClient.execute(httpPost);
                String jsonResponse = EntityUtils.toString(response1.getEntity());

                JSONObject jsonObject = new JSONObject(jsonResponse);
                System.out.println("messageRegister123:" + jsonObject.toString());
                String status = jsonObject.getString("status");
                if (status.equals("OK")) {
                    // The count in results is not read here, so total keeps the value from the
                    // first page.
                    JSONObject response = jsonObject.getJSONObject("results");

                    System.out.println("jsovAaaadgdgd:" + jsonObject);
                    JSONArray jsonArrayUser = response.getJSONArray("public_feeds");
                    System.out.println("jsovAaaa:" + jsonArrayUser);

                    for (int i = 0; i < jsonArrayUser.length(); i++) {

                        JSONObject jsonObject1 = jsonArrayUser.getJSONObject(i);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("id", jsonObject1.getString("id"));
                        hashMap.put("feed_type", jsonObject1.getString("feed_type"));
                        hashMap.put("user_id", jsonObject1.getString("user_id"));
                        hashMap.put("username", jsonObject1.getString("username"));
                        hashMap.put("year", jsonObject1.getString("year"));

                        hashMap.put("pic", jsonObject1.getString("pic"));
                        hashMap.put("like_status", jsonObject1.getString("like_status"));
                        hashMap.put("degree", jsonObject1.getString("degree"));
                        hashMap.put("post_content", jsonObject1.getString("post_content"));
                        hashMap.put("post_date", jsonObject1.getString("post_date"));
                        hashMap.put("comment_count", jsonObject1.getString("comment_count"));
                        hashMap.put("like_count", jsonObject1.getString("like_count"));
                        hashMap.put("share_type", jsonObject1.getString("share_type"));
                        readPostDetails(jsonObject1, hashMap);
                        hashMap.put("post_image", jsonObject1.getString("post_image"));

                        JSONArray jsonArrayimage = jsonObject1.getJSONArray("images");
                        ArrayList<String> arrayList = new ArrayList<>();


                        // As in the first-page loaders, a post without images gets a single
                        // empty-string entry, which keeps collection aligned with the rows.
                        if (jsonArrayimage.length() == 0 || jsonArrayimage == null) {
                            arrayList.add("");
                            System.out.println("vlaues:" + "1");
                            System.out.println("valuessss:" + arrayList.toString());
                        } else {
                            HashMap<String, String> hashMapImg = new HashMap<>();
                            arrayList.clear();
                            System.out.println("vlaues:" + "2");
                            for (int j = 0; j < jsonArrayimage.length(); j++) {
                                System.out.println("vgdfgdfg:" + jsonArrayimage.get(j).toString());
                                arrayList.add(jsonArrayimage.getJSONObject(j).getString("image_name").toString());
                                System.out.println("valuessss1234:" + arrayList.toString());
                            }
                        }
                        imageLists.add(arrayList);
                        rows.add(hashMap);
                    }
                    flag = true;

                }
                return null;

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress bar and loadingMore are reset first, so the scroll listener can try
            // again even when this page failed.
            progressBar.setVisibility(View.GONE);
            loadingMore = false;
            // Rows are appended before the getActivity check, so a page that arrives after the
            // fragment is detached still lands in the lists.
            showRows(rows, imageLists, false);
            // The toast and notification below need an attached activity.
            if (getActivity() == null) return;
            if (flag) {
                SharedPreferences.Editor editor = sharePref.edit();
                // The page number only advances on success. A failure keeps inc, so the next
                // bottom reach asks for the same page.
                inc++;
                adapter.notifyDataSetChanged();
                System.out.println("incccccccc123:" + inc);
            } else {
                // A failed or non-OK page shows a fixed error toast, and nothing is appended.
                Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Batch-feed counterpart of LoadMoreFeedsHouse. It posts user_id and page_id=inc to
     * loadbatchfeeds.php and appends the parsed page.
     */
    class LoadMoreFeedsBatch extends AsyncTask<Void, String, String> {

        private String url;
        ProgressDialog pd;
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        ArrayList<ArrayList<String>> imageLists = new ArrayList<>();
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same start-up as the house task: flag cleared, further load-more blocked and the
            // progress bar shown.
            flag = false;
            loadingMore = true;
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            try {


                String userid = sharePref.getString("userId", "");
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                JSONObject jsonRegister = new JSONObject();
                jsonRegister.put("user_id", userid);
                // Only the user and page are sent; the batch feed takes no topic, community or
                // sort order.
                jsonRegister.put("page_id", inc);


                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParams);

                String object = jsonRegister.toString();
                System.out.println("loginValidfgerterDDDD:" + jsonRegister.toString());

                HttpPost httpPost = null;
                System.out.println("loginValid12:" + "logV");
                httpPost = new HttpPost(Utils.FeedsLoadMore + "loadbatchfeeds.php");

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonRegister.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(se);


                HttpResponse response1 = httpClient.execute(httpPost);
                String jsonResponse = EntityUtils.toString(response1.getEntity());

                JSONObject jsonObject = new JSONObject(jsonResponse);
                System.out.println("messageRegister123:" + jsonObject.toString());
                String status = jsonObject.getString("status");
                if (status.equals("OK")) {
                    JSONObject response = jsonObject.getJSONObject("results");

                    System.out.println("jsovAaaadgdgd:" + jsonObject);
                    JSONArray jsonArrayUser = response.getJSONArray("public_feeds");
                    System.out.println("jsovAaaa:" + jsonArrayUser);

                    for (int i = 0; i < jsonArrayUser.length(); i++) {

                        JSONObject jsonObject1 = jsonArrayUser.getJSONObject(i);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("id", jsonObject1.getString("id"));
                        hashMap.put("feed_type", jsonObject1.getString("feed_type"));
                        hashMap.put("user_id", jsonObject1.getString("user_id"));
                        hashMap.put("username", jsonObject1.getString("username"));
                        hashMap.put("year", jsonObject1.getString("year"));

                        hashMap.put("pic", jsonObject1.getString("pic"));
                        hashMap.put("like_status", jsonObject1.getString("like_status"));
                        hashMap.put("degree", jsonObject1.getString("degree"));
                        hashMap.put("post_content", jsonObject1.getString("post_content"));
                        hashMap.put("post_date", jsonObject1.getString("post_date"));
                        hashMap.put("comment_count", jsonObject1.getString("comment_count"));
                        hashMap.put("like_count", jsonObject1.getString("like_count"));
                        hashMap.put("share_type", jsonObject1.getString("share_type"));
                        readPostDetails(jsonObject1, hashMap);
                        if (jsonObject1.getString("post_image").equals("")) {
                            hashMap.put("post_image", "");

                        } else {
                            hashMap.put("post_image", jsonObject1.getString("post_image"));

                        }
                        JSONArray jsonArrayimage = jsonObject1.getJSONArray("images");
                        ArrayList<String> arrayList = new ArrayList<>();


                        // A post without images gets one empty-string entry, so the image list
                        // stays aligned with its row.
                        if (jsonArrayimage.length() == 0 || jsonArrayimage == null) {
                            arrayList.add("");
                            System.out.println("vlaues:" + "1");
                            System.out.println("valuessss:" + arrayList.toString());
                        } else {
                            HashMap<String, String> hashMapImg = new HashMap<>();
                            arrayList.clear();
                            System.out.println("vlaues:" + "2");
                            for (int j = 0; j < jsonArrayimage.length(); j++) {
                                System.out.println("vgdfgdfg:" + jsonArrayimage.get(j).toString());
                                arrayList.add(jsonArrayimage.getJSONObject(j).getString("image_name").toString());
                                System.out.println("valuessss1234:" + arrayList.toString());
                            }
                        }
                        imageLists.add(arrayList);
                        rows.add(hashMap);
                    }
                    flag = true;

                }
                return null;

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            // Reset before anything else, so a failed page does not block later load-more
            // requests.
            loadingMore = false;
            // Appended even if the fragment was detached meanwhile; only the toast and notify need
            // the activity.
            showRows(rows, imageLists, false);
            if (getActivity() == null) return;
            if (flag) {
                SharedPreferences.Editor editor = sharePref.edit();

                // Advances only on success, so a failed page is asked for again on the next bottom
                // reach.
                inc++;
                adapter.notifyDataSetChanged();
                System.out.println("incccccccc123:" + inc);

            } else {
                Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Appends the next community page. The request is getList1's body plus page_id=inc, sent to
     * loadcommunityfeeds.php, and link posts use the same link-image rule as getList1.
     */
    class LoadMoreFeeds extends AsyncTask<Void, String, String> {

        private String url;
        ProgressDialog pd;
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        ArrayList<ArrayList<String>> imageLists = new ArrayList<>();
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // setPos records the index where this page's rows will start. It is read after the
            // append for the range notification.
            setPos=arrayListhashmap.size();
            flag = false;
            loadingMore = true;
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            try {


                String userid = sharePref.getString("userId", "");
                String communityIdV = sharePref.getString("communityId", "");
                String topicIdF = sharePref.getString("topicId", "");

                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                JSONObject jsonRegister = new JSONObject();
                jsonRegister.put("user_id", userid);
                jsonRegister.put("topic_id", topicIdF);
                jsonRegister.put("community_id", communityIdV);
                // Unlike getList1, this body carries page_id, taken from inc as it stands when the
                // worker runs.
                jsonRegister.put("page_id", inc);
                jsonRegister.put("type", trend);

                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParams);

                String object = jsonRegister.toString();
                System.out.println("loginValidfgerterDDDD:" + jsonRegister.toString());

                HttpPost httpPost = null;
                System.out.println("loginValid12:" + "logV");
                httpPost = new HttpPost(Utils.FeedsLoadMore + "loadcommunityfeeds.php");

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonRegister.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(se);


                HttpResponse response1 = httpClient.execute(httpPost);
                String jsonResponse = EntityUtils.toString(response1.getEntity());

                JSONObject jsonObject = new JSONObject(jsonResponse);
                System.out.println("messageRegister123:" + jsonObject.toString());
                String status = jsonObject.getString("status");
                if (status.equals("OK")) {
                    JSONObject response = jsonObject.getJSONObject("results");

                    System.out.println("jsovAaaadgdgd:" + jsonObject);
                    JSONArray jsonArrayUser = response.getJSONArray("public_feeds");
                    System.out.println("jsovAaaa:" + jsonArrayUser);

                    for (int i = 0; i < jsonArrayUser.length(); i++) {

                        JSONObject jsonObject1 = jsonArrayUser.getJSONObject(i);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("id", jsonObject1.getString("id"));
                        hashMap.put("feed_type", jsonObject1.getString("feed_type"));
                        hashMap.put("user_id", jsonObject1.getString("user_id"));
                        hashMap.put("username", jsonObject1.getString("username"));
                        hashMap.put("year", jsonObject1.getString("year"));

                        hashMap.put("pic", jsonObject1.getString("pic"));
                        hashMap.put("like_status", jsonObject1.getString("like_status"));
                        hashMap.put("degree", jsonObject1.getString("degree"));
                        hashMap.put("post_content", jsonObject1.getString("post_content"));
                        hashMap.put("post_date", jsonObject1.getString("post_date"));
                        hashMap.put("comment_count", jsonObject1.getString("comment_count"));
                        hashMap.put("like_count", jsonObject1.getString("like_count"));
                        hashMap.put("share_type", jsonObject1.getString("share_type"));
                        hashMap.put("post_image", jsonObject1.getString("post_image"));
                        readPostDetails(jsonObject1, hashMap);

                        JSONArray jsonArrayimage = jsonObject1.getJSONArray("images");
                        ArrayList<String> arrayList = new ArrayList<>();

                        // A link post shows its cleaned link image in place of its attachments,
                        // exactly as in getList1.
                        if (jsonObject1.getString("has_link").equals("1")) {
                            String link = jsonObject1.getString("link_image").toString().replace("\\", "").replaceAll("\\s+", "");
                            arrayList.add(link);
                        } else if (jsonArrayimage.length() == 0 || jsonArrayimage == null) {
                            arrayList.add("");
                            System.out.println("vlaues:" + "1");
                            System.out.println("valuessss:" + arrayList.toString());
                        } else {
                            HashMap<String, String> hashMapImg = new HashMap<>();
                            arrayList.clear();
                            System.out.println("vlaues:" + "2");
                            for (int j = 0; j < jsonArrayimage.length(); j++) {
                                System.out.println("vgdfgdfg:" + jsonArrayimage.get(j).toString());
                                arrayList.add(jsonArrayimage.getJSONObject(j).getString("image_name").toString());
                                System.out.println("valuessss1234:" + arrayList.toString());
                            }
                        }
                        imageLists.add(arrayList);
                        rows.add(hashMap);
                    }
                    flag = true;

                }
                return null;

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            loadingMore = false;
            // Appended before the activity check, like the other load-more tasks.
            showRows(rows, imageLists, false);
            if (getActivity() == null) return;
            if (flag) {
                SharedPreferences.Editor editor = sharePref.edit();

                inc++;
                adapter.notifyDataSetChanged();
                System.out.println("setPosition:" + setPos + ", "+arrayListhashmap.size());
                // Requests a rebind starting at the first index of this page, after the full
                // notify just above.
                adapter.notifyItemRangeChanged(setPos, arrayListhashmap.size());
                System.out.println("incccccccc123:" + inc);

            } else {
                Toast.makeText(getActivity(), "Error while getting account", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /* load the community topics */
    public class CommunityImages extends AsyncTask<String, String, String> {
        private String userid = "";
        String url;

        @Override
        protected String doInBackground(String... params) {
            try {

                // Unlike the other tasks, this one fetches through JSONfunctions.getJSONfromURL
                // with no request body.
                url = Utils.MasterUrl + "communitytopics.php";
                System.out.println("urlValuesss:" + url);

                JSONObject jsonUrl = JSONfunctions.getJSONfromURL(url);

                // Any failure here, including a null result, is caught by the general catch, and
                // no topics are added.
                String status = jsonUrl.getString("status");
                if (status.equals("OK")) {
                    JSONObject jsonObjectResult = jsonUrl.getJSONObject("results");
                    JSONArray jsonArrayCommu = jsonObjectResult.getJSONArray("community");

                    // Each topic is appended to hashMaps on the worker thread. This task sets flag
                    // only when at least one topic is read.
                    for (int i = 0; i < jsonArrayCommu.length(); i++) {
                        JSONObject objects = jsonArrayCommu.getJSONObject(i);
                        HashMap<String, String> map1 = new HashMap<>();
                        map1.put("id", objects.getString("id"));
                        map1.put("title", objects.getString("title"));
                        map1.put("topic_icon", objects.getString("topic_icon"));
                        map1.put("topic_list_icon", objects.getString("topic_list_icon"));
                        hashMaps.add(map1);
                        flag = true;

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (flag) {
                try{
                    // If the host activity was started with checktopics "1" and a topic is saved,
                    // the saved icon shows in the filter bar in place of the strip. A missing
                    // extra makes checkD null, and the caught NullPointerException skips this
                    // step.
                    Intent intent = getActivity().getIntent();
                    String checkD=intent.getStringExtra("checktopics");
                    if(checkD.equals("1")){
                        String topicId1=sharePref.getString("topicId","");
                        String catImage1=sharePref.getString("catImage","");
                        if(!topicId1.equals("")){
                            Picasso.with(getActivity()).load(Utils.srcImgNews + catImage1).into(catImage);
                            horizontalRecycler.setVisibility(View.GONE);
                            rel2.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // Strip tap: the tapped topic's icon shows in the filter bar, its id and icon are
                // saved to preferences, and the community feed reloads filtered by it.
                HorizontalImageAdapter horizontalAdapter = new HorizontalImageAdapter(getActivity(),
                        hashMaps, "feedList", new HorizontalImageAdapter.ClickhorizontalImage() {
                    @Override
                    public void clickimage(String id, String icon) {
                        rel2.setVisibility(View.VISIBLE);
                        Picasso.with(getActivity()).load(Utils.srcImgNews + icon).into(catImage);
                        horizontalRecycler.setVisibility(View.GONE);
                        SharedPreferences.Editor editor = sharePref.edit();

                        editor.putString("topicId", id);
                        editor.commit();

                        editor.putString("catImage", icon);
                        editor.commit();
                        topicId = id;
                        new getList1().execute();
                    }
                });

                // Horizontal layout with reverseLayout set to true, then scrolled to the last
                // topic index.
                horizontalRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true));
                horizontalRecycler.setAdapter(horizontalAdapter);
                horizontalRecycler.scrollToPosition(hashMaps.size() - 1);

            }

        }
    }


    /**
     * Loads the first community page for the saved topic, community id and trend, and replaces the
     * shown rows. On success it rebuilds the adapter and layout manager and sets checkFeeds to 1.
     */
    public class getList1 extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        ArrayList<HashMap<String, Object>> rows;
        ArrayList<ArrayList<String>> imageLists;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String userid = sharePref.getString("userId", "");
                String communityIdV = sharePref.getString("communityId", "");
                String topicIdF = sharePref.getString("topicId", "");

                // Only on SDK_INT above 9, this lifts StrictMode checks for the worker thread.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // No page_id is sent here; the load-more task adds it from inc.
                JSONObject jsonRegister = new JSONObject();
                jsonRegister.put("user_id", userid);
                jsonRegister.put("topic_id", topicIdF);
                jsonRegister.put("community_id", communityIdV);
                jsonRegister.put("type", trend);


                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParams);

                String object = jsonRegister.toString();
                System.out.println("loginValidfgerterDDDD:" + jsonRegister.toString());

                HttpPost httpPost = null;
                System.out.println("loginValid12:" + "logV");
                httpPost = new HttpPost(Utils.FeedsLoadMore + "communityfeeds.php");

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonRegister.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(se);

                HttpResponse response1 = httpClient.execute(httpPost);
                String jsonResponse = EntityUtils.toString(response1.getEntity());

                JSONObject jsonObject = new JSONObject(jsonResponse);
                System.out.println("messageRegister123:" + jsonObject.toString());
                String status = jsonObject.getString("status");
                // New lists are started after the response has been parsed but before the status
                // check, and onPostExecute puts them in place of the old rows. A non-OK status
                // therefore leaves an empty list, while a network or parse exception thrown
                // earlier leaves the old rows in place.
                rows = new ArrayList<>();
                imageLists = new ArrayList<>();
                arrayListhashmapRefresh.clear();
                if (status.equals("OK")) {
                    JSONObject response = jsonObject.getJSONObject("results");
                    // The server's count for this feed, which the scroll listener compares with
                    // the rows held.
                    total = response.getString("count");
                    System.out.println("jsovAaaadgdgd:" + jsonObject);
                    JSONArray jsonArrayUser = response.getJSONArray("public_feeds");
                    System.out.println("jsovAaaa:" + jsonArrayUser);

                    for (int i = 0; i < jsonArrayUser.length(); i++) {

                        JSONObject jsonObject1 = jsonArrayUser.getJSONObject(i);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("id", jsonObject1.getString("id"));
                        hashMap.put("feed_type", jsonObject1.getString("feed_type"));
                        hashMap.put("user_id", jsonObject1.getString("user_id"));
                        hashMap.put("username", jsonObject1.getString("username"));
                        hashMap.put("year", jsonObject1.getString("year"));

                        hashMap.put("pic", jsonObject1.getString("pic"));
                        hashMap.put("like_status", jsonObject1.getString("like_status"));
                        hashMap.put("degree", jsonObject1.getString("degree"));
                        hashMap.put("post_content", jsonObject1.getString("post_content"));
                        hashMap.put("post_date", jsonObject1.getString("post_date"));
                        hashMap.put("comment_count", jsonObject1.getString("comment_count"));
                        hashMap.put("like_count", jsonObject1.getString("like_count"));
                        hashMap.put("share_type", jsonObject1.getString("share_type"));
                        hashMap.put("post_image", jsonObject1.getString("post_image"));
                        readPostDetails(jsonObject1, hashMap);

                        JSONArray jsonArrayimage = jsonObject1.getJSONArray("images");
                        ArrayList<String> arrayList = new ArrayList<>();


                        // A link post shows its link image in place of its attachments.
                        // Backslashes are removed and all whitespace is stripped, so "img\/a
                        // b.png" becomes "img/ab.png". Otherwise, a post without images gets one
                        // empty-string entry.
                        if (jsonObject1.getString("has_link").equals("1")) {
                            String link = jsonObject1.getString("link_image").toString().replace("\\", "").replaceAll("\\s+", "");
                            arrayList.add(link);
                        } else if (jsonArrayimage.length() == 0 || jsonArrayimage == null) {
                            arrayList.add("");
                            System.out.println("vlaues:" + "1");
                            System.out.println("valuessss:" + arrayList.toString());
                        } else {
                            HashMap<String, String> hashMapImg = new HashMap<>();
                            arrayList.clear();
                            System.out.println("vlaues:" + "2");
                            for (int j = 0; j < jsonArrayimage.length(); j++) {
                                System.out.println("vgdfgdfg:" + Utils.srcImg + jsonArrayimage.get(j).toString());
                                arrayList.add(jsonArrayimage.getJSONObject(j).getString("image_name").toString());
                                System.out.println("valuessss1234:" + arrayList.toString());
                            }
                        }
                        // One image list and one row per post, appended together so they stay
                        // aligned.
                        imageLists.add(arrayList);
                        rows.add(hashMap);
                    }
                    flag = true;

                }
                return null;

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            if (rows != null) {
                showRows(rows, imageLists, true);
            }
            // The rows above are applied even when flag is false. The empty-state text, checkFeeds
            // and the adapter rebuild wait for flag.
            if (flag) {
                System.out.println("arraySizeOfVal:" + collection.toString());
                if (arrayListhashmap.size() == 0) {
                    shareThoughts.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                    noData.setText("Be first to write a group post");
                } else {
                    shareThoughts.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                }
                checkFeeds = 1;

                // A fresh adapter with the same callbacks as the one in onCreateView is built on
                // every success, with feed type "1". getList2 and getList3 only notify, so they
                // reuse whichever adapter was set last.
                adapter = new FeedsRecyclerAdapter(getActivity(), arrayListhashmap, collection,
                        "1", String.valueOf(checkFeeds),likeStatus,
                        new FeedsRecyclerAdapter.ClickItems() {
                            @Override
                            public void clickItem(String idVal, int pos) {
                                // Like tap: the position and its current status are stored for
                                // likeNews to flip when the reply arrives.
                                likeSPos = pos;
                                checkLikeStatus = likeStatus.get(pos).toString();
                                new likeNews().execute(idVal);
                            }

                            @Override
                            public void menuItem(int pos, RelativeLayout rel) {
                                addressupdate(rel, arrayListhashmap.get(pos).get("post_content").toString(),
                                        arrayListhashmap.get(pos).get("pic").toString(),
                                        arrayListhashmap.get(pos).get("id").toString(),
                                        arrayListhashmap.get(pos).get("user_id").toString(),
                                        arrayListhashmap.get(pos).get("share_type").toString(), pos);
                            }

                            @Override
                            public void selecttopicicon(int pos) {
                                // Same topic filter as in onCreateView: the row's topic goes to
                                // preferences, its list icon is looked up in hashMaps, and the
                                // community feed reloads.
                                rel2.setVisibility(View.VISIBLE);
                                horizontalRecycler.setVisibility(View.GONE);
                                SharedPreferences.Editor editor = sharePref.edit();
                                editor.putString("topicId", arrayListhashmap.get(pos).get("topic_id").toString());
                                editor.commit();
                                editor.putString("catImage", arrayListhashmap.get(pos).get("topic_feed_icon").toString());
                                editor.commit();
                                topicId = arrayListhashmap.get(pos).get("topic_id").toString();
                                String iconImg = "";
                                for (int i = 0; i < hashMaps.size(); i++) {
                                    if (topicId.equals(hashMaps.get(i).get("id").toString())) {
                                        iconImg = hashMaps.get(i).get("topic_list_icon").toString();
                                    }
                                }
                                Picasso.with(getActivity()).load(Utils.srcImgNews + iconImg).into(catImage);
                                new getList1().execute();
                            }
                        });

                // A new layout manager goes in with the adapter. The scroll listener reads lLayout
                // each time, so its counts come from this one.
                lLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(lLayout);
                recyclerView.setAdapter(adapter);
            }
        }
    }


    /**
     * Loads the first batch-feed page from batchfeeds.php with only user_id, and replaces the
     * shown rows. On success it sets checkFeeds to 2.
     */
    public class getList2 extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        ArrayList<HashMap<String, Object>> rows;
        ArrayList<ArrayList<String>> imageLists;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String userid = sharePref.getString("userId", "");

                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                // The batch feed takes no topic, community or sort order, only the user.
                JSONObject jsonRegister = new JSONObject();
                jsonRegister.put("user_id", userid);


                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParams);

                String object = jsonRegister.toString();
                System.out.println("loginValidfgerterDDDD:" + jsonRegister.toString());

                HttpPost httpPost = null;
                System.out.println("loginValid12:" + "logV");
                httpPost = new HttpPost(Utils.MasterUrl + "batchfeeds.php");

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonRegister.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(se);


                HttpResponse response1 = httpClient.execute(httpPost);
                String jsonResponse = EntityUtils.toString(response1.getEntity());

                JSONObject jsonObject = new JSONObject(jsonResponse);
                System.out.println("messageRegister123:" + jsonObject.toString());
                String status = jsonObject.getString("status");
                // rows is created only after the reply has been parsed, so a request or parse
                // failure before this point leaves it null.
                rows = new ArrayList<>();
                imageLists = new ArrayList<>();
                if (status.equals("OK")) {
                    JSONObject response = jsonObject.getJSONObject("results");
                    // The server's count for the batch feed, which the scroll listener uses to
                    // stop paging.
                    total = response.getString("count");
                    System.out.println("jsovAaaadgdgd:" + jsonObject);
                    JSONArray jsonArrayUser = response.getJSONArray("public_feeds");
                    System.out.println("jsovAaaa:" + jsonArrayUser);

                    for (int i = 0; i < jsonArrayUser.length(); i++) {

                        JSONObject jsonObject1 = jsonArrayUser.getJSONObject(i);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("id", jsonObject1.getString("id"));
                        hashMap.put("feed_type", jsonObject1.getString("feed_type"));
                        hashMap.put("user_id", jsonObject1.getString("user_id"));
                        hashMap.put("username", jsonObject1.getString("username"));
                        hashMap.put("year", jsonObject1.getString("year"));

                        hashMap.put("pic", jsonObject1.getString("pic"));
                        hashMap.put("like_status", jsonObject1.getString("like_status"));
                        hashMap.put("degree", jsonObject1.getString("degree"));
                        hashMap.put("post_content", jsonObject1.getString("post_content"));
                        hashMap.put("post_date", jsonObject1.getString("post_date"));
                        hashMap.put("comment_count", jsonObject1.getString("comment_count"));
                        hashMap.put("like_count", jsonObject1.getString("like_count"));
                        hashMap.put("share_type", jsonObject1.getString("share_type"));
                        readPostDetails(jsonObject1, hashMap);
                        hashMap.put("post_image", jsonObject1.getString("post_image"));

                        JSONArray jsonArrayimage = jsonObject1.getJSONArray("images");
                        ArrayList<String> arrayList = new ArrayList<>();


                        // A post without images gets one empty-string entry, keeping the image
                        // list aligned with its row.
                        if (jsonArrayimage.length() == 0 || jsonArrayimage == null) {
                            arrayList.add("");
                            System.out.println("vlaues:" + "1");
                            System.out.println("valuessss:" + arrayList.toString());
                        } else {
                            HashMap<String, String> hashMapImg = new HashMap<>();
                            arrayList.clear();
                            System.out.println("vlaues:" + "2");
                            for (int j = 0; j < jsonArrayimage.length(); j++) {
                                System.out.println("vgdfgdfg:" + jsonArrayimage.get(j).toString());
                                arrayList.add(jsonArrayimage.getJSONObject(j).getString("image_name").toString());
                                System.out.println("valuessss1234:" + arrayList.toString());
                            }
                        }
                        imageLists.add(arrayList);
                        rows.add(hashMap);
                    }
                    flag = true;

                }
                return null;

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // A null rows keeps the current list. A non-OK status brings an empty rows, which
            // clears it.
            if (rows != null) {
                showRows(rows, imageLists, true);
            }
            if (flag) {
                // Empty-state text for the batch feed, shown only when no rows remain.
                if (arrayListhashmap.size() == 0) {
                    shareThoughts.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                    noData.setText("Be first to write a batch post");
                } else {
                    shareThoughts.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                }
                // Batch is now the current feed, so refresh and load-more go to the batch tasks.
                checkFeeds = 2;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads the first house-feed page from housefeeds.php with only user_id, and replaces the
     * shown rows. On success it sets checkFeeds to 3.
     */
    public class getList3 extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        ArrayList<HashMap<String, Object>> rows;
        ArrayList<ArrayList<String>> imageLists;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                String userid = sharePref.getString("userId", "");


                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                JSONObject jsonRegister = new JSONObject();
                jsonRegister.put("user_id", userid);


                BasicHttpParams httpParams = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParams);

                String object = jsonRegister.toString();
                System.out.println("loginValidfgerterDDDD:" + jsonRegister.toString());

                HttpPost httpPost = null;
                System.out.println("loginValid12:" + "logV");
                httpPost = new HttpPost(Utils.MasterUrl + "housefeeds.php");

                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jsonRegister.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                httpPost.setEntity(se);


                HttpResponse response1 = httpClient.execute(httpPost);
                String jsonResponse = EntityUtils.toString(response1.getEntity());

                JSONObject jsonObject = new JSONObject(jsonResponse);
                System.out.println("messageRegister123:" + jsonObject.toString());
                String status = jsonObject.getString("status");
                // Created only after a parsed reply, so a failed request leaves rows null and the
                // shown list untouched.
                rows = new ArrayList<>();
                imageLists = new ArrayList<>();
                if (status.equals("OK")) {
                    JSONObject response = jsonObject.getJSONObject("results");
                    // The server's count for the house feed, compared with the rows held to stop
                    // paging.
                    total = response.getString("count");
                    System.out.println("jsovAaaadgdgd:" + jsonObject);
                    JSONArray jsonArrayUser = response.getJSONArray("public_feeds");
                    System.out.println("jsovAaaa:" + jsonArrayUser);

                    for (int i = 0; i < jsonArrayUser.length(); i++) {

                        JSONObject jsonObject1 = jsonArrayUser.getJSONObject(i);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("id", jsonObject1.getString("id"));
                        hashMap.put("feed_type", jsonObject1.getString("feed_type"));
                        hashMap.put("user_id", jsonObject1.getString("user_id"));
                        hashMap.put("username", jsonObject1.getString("username"));
                        hashMap.put("year", jsonObject1.getString("year"));

                        hashMap.put("pic", jsonObject1.getString("pic"));
                        hashMap.put("like_status", jsonObject1.getString("like_status"));
                        hashMap.put("degree", jsonObject1.getString("degree"));
                        hashMap.put("post_content", jsonObject1.getString("post_content"));
                        hashMap.put("post_date", jsonObject1.getString("post_date"));
                        hashMap.put("comment_count", jsonObject1.getString("comment_count"));
                        hashMap.put("like_count", jsonObject1.getString("like_count"));
                        hashMap.put("share_type", jsonObject1.getString("share_type"));
                        readPostDetails(jsonObject1, hashMap);
                        hashMap.put("post_image", jsonObject1.getString("post_image"));

                        JSONArray jsonArrayimage = jsonObject1.getJSONArray("images");
                        ArrayList<String> arrayList = new ArrayList<>();


                        // A post without images gets one empty-string entry, so collection keeps
                        // one list per post.
                        if (jsonArrayimage.length() == 0 || jsonArrayimage == null) {
                            arrayList.add("");
                            System.out.println("vlaues:" + "1");
                            System.out.println("valuessss:" + arrayList.toString());
                        } else {
                            HashMap<String, String> hashMapImg = new HashMap<>();
                            arrayList.clear();
                            System.out.println("vlaues:" + "2");
                            for (int j = 0; j < jsonArrayimage.length(); j++) {
                                System.out.println("vgdfgdfg:" + jsonArrayimage.get(j).toString());
                                arrayList.add(jsonArrayimage.getJSONObject(j).getString("image_name").toString());
                                System.out.println("valuessss1234:" + arrayList.toString());
                            }
                        }
                        imageLists.add(arrayList);
                        rows.add(hashMap);
                    }
                    flag = true;

                }
                return null;

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // A null rows keeps the current list, and an empty one from a non-OK status clears it.
            if (rows != null) {
                showRows(rows, imageLists, true);
            }
            if (flag) {
                // Empty-state text for the house feed, shown only when no rows remain.
                if (arrayListhashmap.size() == 0) {
                    shareThoughts.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                    noData.setText("Be first to write a post");
                } else {
                    shareThoughts.setVisibility(View.GONE);
                    noData.setVisibility(View.GONE);
                }
                // House is now the current feed, so refresh and load-more use the house tasks.
                checkFeeds = 3;
                adapter.notifyDataSetChanged();
            }
        }
    }

}
