/*
 * Turns the home tab's section lists into one vertical list whose row set is fixed once, in the
 * constructor. The constructor records a view type for each non-empty list, in the order header,
 * needs, birthdays, gallery, news, college buzz, jobs, polls, events, newsletters. Both
 * getItemViewType and onBindViewHolder map a position through that rows list to a type, so an
 * empty list simply leaves its row out. Binding a section row builds a new horizontal adapter from
 * the first model of its list, while the header binds the last map of header and wires each count
 * to the screen it opens. rows is never rebuilt, so lists that change after construction keep the
 * row set they had then.
 */
package com.ixnerex.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.AlumniMap;
import com.ixnerex.alumbook.AlumniNeeds;
import com.ixnerex.alumbook.BirthdayPage;
import com.ixnerex.alumbook.BlogSectionModel;
import com.ixnerex.alumbook.CNewsSectionDataModel;
import com.ixnerex.alumbook.EventHistory;
import com.ixnerex.alumbook.EventSectionModel;
import com.ixnerex.alumbook.GallerySectionDataModel;
import com.ixnerex.alumbook.JobsSectionAdapter;
import com.ixnerex.alumbook.JobsSectionModel;
import com.ixnerex.alumbook.Messages;
import com.ixnerex.alumbook.NewLetterDashboardAdapter;
import com.ixnerex.alumbook.NewsLetterSectionModel;
import com.ixnerex.alumbook.NewsSectionDataModel;
import com.ixnerex.alumbook.PollsSectionAdapter;
import com.ixnerex.alumbook.PollsSectionModel;
import com.ixnerex.alumbook.ProfileViews;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.UserProfile;
import com.ixnerex.helpers.BirthSectionList;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.SectionDataModel;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home tab's list: the header with the user's counts first, then one row per section that
 * has items (help requests, birthdays, gallery, news, college buzz, jobs, polls, events,
 * newsletters), each row a horizontal list drawn by that section's own adapter.
 */
public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only HEADER has its own layout; every other value shares the section layout and differs only
     * in the title and inner adapter chosen on bind.
     */
    static final int HEADER = 0, NEEDS = 1, BIRTHDAYS = 2, GALLERY = 3, NEWS = 4, CNEWS = 5,
            JOBS = 6, POLLS = 7, EVENTS = 8, NEWSLETTER = 9;

    private Activity mContext;
    private ArrayList<SectionDataModel> dataList;
    private ArrayList<GallerySectionDataModel> galleryList;
    private ArrayList<NewsSectionDataModel> newsList;
    private ArrayList<CNewsSectionDataModel> cnewsList;
    private ArrayList<JobsSectionModel> jobsList;
    private ArrayList<PollsSectionModel> pollsList;
    private ArrayList<EventSectionModel> eventList;
    private ArrayList<NewsLetterSectionModel> newsLetterList;
    private ArrayList<BlogSectionModel> blogList;
    private ArrayList<BirthSectionList> birthList;
    private ArrayList<HashMap<String, Object>> header;
    private Clickitems clickitems;
    /**
     * The view type of each visible row, indexed by adapter position; its size is the item count.
     * For example, with an empty birthday list and every other list filled, rows is [0, 1, 3, 4,
     * 5, 6, 7, 8, 9], so position 2 is the gallery.
     */
    private ArrayList<Integer> rows = new ArrayList<Integer>();
    /**
     * The "app" preferences, used here only to write "aClassmate" before ProfileViews opens.
     */
    SharedPreferences sharePref;

    public RecyclerViewDataAdapter(Activity context, ArrayList<SectionDataModel> dataList, ArrayList<GallerySectionDataModel> galleryList,
                                   ArrayList<NewsSectionDataModel> newsList, ArrayList<CNewsSectionDataModel> cnewsList,
                                   ArrayList<JobsSectionModel> jobsList, ArrayList<PollsSectionModel> pollsList,
                                   ArrayList<EventSectionModel> eventList, ArrayList<NewsLetterSectionModel> newsLetterList,
                                   ArrayList<BlogSectionModel> blogList, ArrayList<BirthSectionList> birthList,
                                   ArrayList<HashMap<String, Object>> header, Clickitems clickitems) {
        this.mContext = context;
        this.dataList = dataList;
        this.galleryList = galleryList;
        this.newsList = newsList;
        this.cnewsList = cnewsList;
        this.jobsList = jobsList;
        this.pollsList = pollsList;
        this.eventList = eventList;
        this.newsLetterList = newsLetterList;
        this.blogList = blogList;
        this.birthList = birthList;
        this.header = header;
        this.clickitems = clickitems;
        sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);

        // Every model of a section holds the same list, so the first one stands for the section.
        if (header.size() != 0) rows.add(HEADER);
        // The order of these checks is the on-screen order of the sections. Adding a section means
        // adding its type here and a case in onBindViewHolder.
        if (dataList.size() != 0) rows.add(NEEDS);
        if (birthList.size() != 0) rows.add(BIRTHDAYS);
        if (galleryList.size() != 0) rows.add(GALLERY);
        if (newsList.size() != 0) rows.add(NEWS);
        if (cnewsList.size() != 0) rows.add(CNEWS);
        if (jobsList.size() != 0) rows.add(JOBS);
        if (pollsList.size() != 0) rows.add(POLLS);
        if (eventList.size() != 0) rows.add(EVENTS);
        if (newsLetterList.size() != 0) rows.add(NEWSLETTER);
    }

    @Override
    public int getItemViewType(int position) {
        // The type decides the layout in onCreateViewHolder. Each section has its own type value,
        // so a recycled holder only returns to a row of the same section.
        return rows.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than HEADER inflates the section layout, so all nine section types share
        // one holder class.
        if (viewType == HEADER) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_dashboard_header, viewGroup, false);
            return new HeaderHolder(v);
        }
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_section, viewGroup, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = rows.get(position);
        if (type == HEADER) {
            // Only the last map in header is shown and any earlier maps are ignored. The early
            // return keeps the section code below from ever seeing a HeaderHolder.
            bindHeader((HeaderHolder) holder, header.get(header.size() - 1));
            return;
        }
        // The cast holds because onCreateViewHolder creates an ItemRowHolder for every type other
        // than HEADER.
        ItemRowHolder itemRowHolder = (ItemRowHolder) holder;
        // Stays null, with the title left empty, if the type matches no case, so the inner list
        // then has no adapter.
        RecyclerView.Adapter sectionAdapter = null;
        String title = "";
        switch (type) {
            case NEEDS:
                title = "Help Board";
                sectionAdapter = new SectionListDataAdapter(mContext, dataList.get(0).getAllItemsInSection());
                break;
            case BIRTHDAYS:
                title = "Birthdays";
                sectionAdapter = new BirthdayListDataAdapter(mContext, birthList.get(0).getAddAllBirthList());
                break;
            case GALLERY:
                title = "Gallery";
                sectionAdapter = new GalleryHomeSectionAdapter(mContext, galleryList.get(0).getAllItemsInSectiongallery());
                break;
            case NEWS:
                title = "Latest News";
                // News and college buzz share NewsSectionRecyclerAdapter; only the third argument,
                // "news" or "cnews", tells them apart.
                sectionAdapter = new NewsSectionRecyclerAdapter(mContext, newsList.get(0).getAllItemsInSectionnews(), "news");
                break;
            case CNEWS:
                title = "College Buzz";
                sectionAdapter = new NewsSectionRecyclerAdapter(mContext, cnewsList.get(0).getAllItemsInSectionnewsCollege(), "cnews");
                break;
            case JOBS:
                title = "Latest Jobs";
                sectionAdapter = new JobsSectionAdapter(mContext, jobsList.get(0).getAllItemsJobSetters());
                break;
            case POLLS:
                title = "Latest Polls";
                sectionAdapter = new PollsSectionAdapter(mContext, pollsList.get(0).getAllItemsPollsSetters());
                break;
            case EVENTS:
                title = "Latest Events";
                sectionAdapter = new EventSectionRecyclerAdapter(mContext, eventList.get(0).getAllItemsEventSetters(), "");
                break;
            case NEWSLETTER:
                title = "Latest Newsletter";
                sectionAdapter = new NewLetterDashboardAdapter(mContext, newsLetterList.get(0).getAllItemsInSectionnewsletter());
                break;
        }
        itemRowHolder.itemTitle.setText(title);
        // The birthdays title opens the page of all of today's birthdays.
        itemRowHolder.itemTitle.setOnClickListener(type == BIRTHDAYS ? open(new Intent(mContext, BirthdayPage.class)) : null);
        itemRowHolder.recycler_view_list.setHasFixedSize(true);
        // A new layout manager is set on every bind, together with the new adapter above, so a row
        // scrolled off screen and back starts again at its first item.
        itemRowHolder.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        itemRowHolder.recycler_view_list.setAdapter(sectionAdapter);
        // With nested scrolling turned off, the inner row does not pass its scrolling on to a
        // nested-scrolling parent.
        itemRowHolder.recycler_view_list.setNestedScrollingEnabled(false);
    }

    /**
     * Every key read here must be present, because a missing key makes get return null and
     * toString throw, which stops the header from binding. The event keys are read only when
     * eventCount is not "0".
     */
    private void bindHeader(HeaderHolder holder, HashMap<String, Object> item) {
        holder.name.setText(item.get("name").toString());
        holder.batch.setText(item.get("batch").toString());
        holder.message.setText(item.get("message").toString());
        holder.friends.setText(item.get("friends").toString());
        holder.proViews.setText(item.get("proViews").toString());
        holder.classmates.setText(item.get("classmates").toString());
        holder.inclassmates.setText(item.get("inclassmates").toString());
        holder.myNeeds.setText(item.get("myNeeds").toString());
        holder.answerNeeds.setText(item.get("answerNeeds").toString());
        holder.followNeeds.setText(item.get("followNeeds").toString());
        // An event count of "0" shows the no-event line instead of the next event.
        if (item.get("eventCount").toString().equals("0")) {
            holder.noEvent.setVisibility(View.VISIBLE);
            holder.event.setVisibility(View.GONE);
        } else {
            holder.noEvent.setVisibility(View.GONE);
            holder.event.setVisibility(View.VISIBLE);
            holder.eventName.setText(item.get("eventName").toString());
            holder.eventDate.setText(item.get("eventDate").toString());
            holder.location.setText(item.get("location").toString());
        }
        // An empty "prof_pic" skips the load, so the view keeps whatever image the layout or an
        // earlier bind gave it.
        if (!item.get("prof_pic").toString().equals("")) {
            Picasso.with(mContext)
                    .load(Utils.profileUrl + item.get("prof_pic").toString())
                    .transform(new CircleTransform())
                    .into(holder.prof_pic);
        }

        // Each count opens its own screen. Messages gets "refresh" "0" from the message count and
        // "check" 1 with "refresh" "1" from the friends count, while AlumniNeeds gets needTab "1",
        // "3" or "4" from my, followed and answered needs.
        holder.prof_pic.setOnClickListener(open(new Intent(mContext, UserProfile.class)));
        holder.message.setOnClickListener(open(new Intent(mContext, Messages.class).putExtra("refresh", "0")));
        holder.friends.setOnClickListener(open(new Intent(mContext, Messages.class).putExtra("check", 1).putExtra("refresh", "1")));
        // These three share one launcher and differ only in the "aClassmate" value saved before
        // ProfileViews starts.
        holder.proViews.setOnClickListener(profiles(""));
        holder.classmates.setOnClickListener(profiles("1"));
        holder.inclassmates.setOnClickListener(profiles("0"));
        holder.myNeeds.setOnClickListener(open(new Intent(mContext, AlumniNeeds.class).putExtra("needTab", "1")));
        holder.followNeeds.setOnClickListener(open(new Intent(mContext, AlumniNeeds.class).putExtra("needTab", "3")));
        holder.answerNeeds.setOnClickListener(open(new Intent(mContext, AlumniNeeds.class).putExtra("needTab", "4")));
        holder.event.setOnClickListener(open(new Intent(mContext, EventHistory.class)));
        holder.map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alumni map needs the location permission; without it the host asks for it.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mContext.startActivity(new Intent(mContext, AlumniMap.class));
                } else {
                    clickitems.Mappermission();
                }
            }
        });
    }

    /**
     * The returned listener starts the same Intent object on every click, so its extras are fixed
     * when the header binds.
     */
    private View.OnClickListener open(final Intent intent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(intent);
            }
        };
    }

    /**
     * ProfileViews lists active classmates ("aClassmate" "1"), inactive ones ("0") or, for any
     * other value, the profile's viewers.
     */
    private View.OnClickListener profiles(final String aClassmate) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("aClassmate", aClassmate);
                // commit writes synchronously, so the value is already stored when ProfileViews
                // starts and reads it.
                editor.commit();
                mContext.startActivity(new Intent(mContext, ProfileViews.class));
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts visible rows, not items: at most ten, one per view type.
        return rows.size();
    }

    /**
     * Holds a section row: its title and the horizontal list whose adapter and layout manager are
     * replaced on each bind.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView itemTitle;
        protected RecyclerView recycler_view_list;

        public ItemRowHolder(View view) {
            super(view);
            this.itemTitle = (TextView) view.findViewById(R.id.itemTitle);
            this.recycler_view_list = (RecyclerView) view.findViewById(R.id.recycler_view_list);
        }
    }

    /**
     * Holds the header's views, found once so each bind only sets text, visibility and listeners.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        ImageView prof_pic;
        TextView name, batch, message, friends, proViews, classmates, inclassmates, eventName, eventDate,
                location, myNeeds, answerNeeds, followNeeds, noEvent;
        View event, map;

        public HeaderHolder(View view) {
            super(view);
            prof_pic = (ImageView) view.findViewById(R.id.prof_pic);
            name = (TextView) view.findViewById(R.id.user_name);
            batch = (TextView) view.findViewById(R.id.textView1);
            message = (TextView) view.findViewById(R.id.dash_msg);
            friends = (TextView) view.findViewById(R.id.dash_fri);
            proViews = (TextView) view.findViewById(R.id.dash_vis);
            classmates = (TextView) view.findViewById(R.id.act_class);
            inclassmates = (TextView) view.findViewById(R.id.inact_class);
            // event and map are plain Views because they are only shown, hidden or clicked.
            event = view.findViewById(R.id.relativeLayout3);
            eventName = (TextView) view.findViewById(R.id.up_evt_tit);
            eventDate = (TextView) view.findViewById(R.id.up_evnt_dte);
            location = (TextView) view.findViewById(R.id.uo_evnt_loc);
            noEvent = (TextView) view.findViewById(R.id.no_evnt);
            myNeeds = (TextView) view.findViewById(R.id.dash_needs);
            answerNeeds = (TextView) view.findViewById(R.id.dash_ans);
            followNeeds = (TextView) view.findViewById(R.id.dash_foll);
            map = view.findViewById(R.id.alum_map);
        }
    }

    /**
     * Implemented by the host fragment, which asks for the location permission the map needs.
     */
    public interface Clickitems {
        void Mappermission();
    }
}
