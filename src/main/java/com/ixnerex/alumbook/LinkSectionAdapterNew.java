/*
 * Renders the same per-section link data as LinkSectionAdapter, but through SectioningAdapter.
 * Each header turns its section's date string into a group label instead of showing the date.
 * Header binding parses the date, converts it to milliseconds and calls getFormattedDate. That
 * call writes the label into dateVal and sets the header's visibility. The label state is shared
 * across binds and changed by every header bind, so which headers are visible depends on the order
 * in which sections are bound and rebound. Item rows bind the same way as in LinkSectionAdapter
 * and open LinkWebview on tap.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class LinkSectionAdapterNew extends SectioningAdapter {

    protected Context context = null;
    /**
     * arrayList records which group labels have already been shown, headerGroups which section
     * shows each of them, and dateVal holds the label most recently computed by getFormattedDate.
     */
    HashMap<Integer, String> headerGroups = new HashMap<Integer, String>();
    HideGallery gallery;ArrayList<String> count = new ArrayList<String>();
    /**
     * Must hold a list for every entry in count, because the section count comes from count and
     * the item counts come from these lists.
     */
    ArrayList<ArrayList<HashMap<String,String>>> hashMaps = new ArrayList<ArrayList<HashMap<String, String>>>();
    ArrayList<String> arrayListStatus = new ArrayList<String>();String dateVal="";ArrayList<String> arrayList = new ArrayList<String>();
    protected int[] colors = new int[]{0xfff44336, 0xff2196f3, 0xff009688, 0xff8bc34a, 0xffff9800};
    public LinkSectionAdapterNew(Context context, ArrayList<String> count, ArrayList<ArrayList<HashMap<String, String>>> hashMaps) {
        this.context = context;
        this.count = count;
        this.hashMaps = hashMaps;
        this.arrayListStatus = arrayListStatus;
        this.gallery = gallery;
    }

    @Override
    public int getNumberOfSections() {
        return count.size();
    }

    @Override
    public int getNumberOfItemsInSection(int i) {
        return hashMaps.get(i).size();
    }

    @Override
    public boolean doesSectionHaveHeader(int i) {
        return true;
    }

    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(context);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.left_view_count_header, parent, false);
        return new HeaderViewHolder(view);
    }


    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.links_view_adapter, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerIndex) {
        HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        // Each count entry must match this day-month-year pattern. SimpleDateFormat is lenient by
        // default, so an out-of-range day rolls into the next month instead of failing.
        String inputPattern = "dd-MM-yyyy";
        String outputPattern = "EEE MMM dd HH:mm:ss z yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date = null;
        String str = null;
        long milliVar=0;
        try {
            // The formatted string is parsed back to get milliVar. If either parse throws,
            // milliVar stays 0 and the epoch is grouped instead.
            date = inputFormat.parse(count.get(sectionIndex).toString());
            str = outputFormat.format(date);
            Date dateMilli = outputFormat.parse(str);
            milliVar= dateMilli.getTime();
            System.out.println("Date in milli :: " + str);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A section that showed its group's label shows it again when it is bound again.
        arrayList.remove(headerGroups.get(sectionIndex));
        // The returned text is discarded. Only dateVal and the visibility set on titleTextView are
        // used afterwards.
        getFormattedDate(context, milliVar, holder.titleTextView);
        // Only a section whose header ended up visible records a label; a hidden header adds no
        // entry to headerGroups.
        if (holder.titleTextView.getVisibility() == View.VISIBLE) headerGroups.put(sectionIndex, dateVal);
        // The header always shows the group label in dateVal, never the date itself, and the text
        // is set even when the view is hidden.
        holder.titleTextView.setText(dateVal);
    }

    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {

        TextView titleTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
        public TextView title1, siteNameView, description;
        public TextView dateView, dateViewTop;
        ImageView webImage;
        RelativeLayout mainLayout;
        public ItemViewHolder(View itemView) {
            super(itemView);
            title1 = (TextView) itemView.findViewById(R.id.title1);
            siteNameView = (TextView) itemView.findViewById(R.id.siteNameView);
            description = (TextView) itemView.findViewById(R.id.description);
            dateView = (TextView) itemView.findViewById(R.id.dateView);
            dateViewTop = (TextView) itemView.findViewById(R.id.dateViewTop);
            webImage = (ImageView) itemView.findViewById(R.id.webImage);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.mainLayout);

        }
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, final int sectionIndex, final int itemIndex, int itemType) {
        // Image failures are caught and logged, text fields have whitespace runs collapsed, and a
        // map missing a title, link or desc key throws.
        final ItemViewHolder holder = (ItemViewHolder) viewHolder;
        try {
            String replace =hashMaps.get(sectionIndex).get(itemIndex).get("imageUrl").toString();
            Picasso.with(context).load(replace.replaceAll("\\s+","")).resize(70,70).centerCrop().into(holder.webImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.title1.setText(hashMaps.get(sectionIndex).get(itemIndex).get("title").toString().replaceAll("\\s+"," "));
        holder.siteNameView.setText(hashMaps.get(sectionIndex).get(itemIndex).get("link").toString().replaceAll("\\s+"," "));
        holder.description.setText(hashMaps.get(sectionIndex).get(itemIndex).get("desc").toString().replaceAll("\\s+"," "));
        // The click reads hashMaps again using the indices captured at bind time, so it sees
        // whatever map sits at that position when the row is tapped.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LinkWebview.class);
                intent.putExtra("link", hashMaps.get(sectionIndex).get(itemIndex).get("link").toString());
                intent.putExtra("title", hashMaps.get(sectionIndex).get(itemIndex).get("title").toString());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Places the time in a group, either RECENT, LAST WEEK or Last Month, and stores that group in
     * dateVal. The header is shown only for the first section bound in each group, and
     * onBindHeaderViewHolder lets that section show it again when it is rebound.
     */
    public String getFormattedDate(Context context, long dateInMillis, TextView titleTextView){
        // Shows the group label only for the first section that falls into it
        Calendar postTime = Calendar.getInstance();
        // Both calendars use the device's default time zone and locale, so the chosen group
        // depends on those settings.
        postTime.setTimeInMillis(dateInMillis);
        //Get current time
        Calendar currentTime = Calendar.getInstance();
        // The year and the day of the year are compared, so only today's date counts as today.
        if(currentTime.get(Calendar.YEAR) == postTime.get(Calendar.YEAR)
                && currentTime.get(Calendar.DAY_OF_YEAR) == postTime.get(Calendar.DAY_OF_YEAR)){ //Today
            dateVal="RECENT";
            // The first caller to reach a label adds it to arrayList and is shown. Every later
            // caller gets GONE until that label is removed from arrayList again.
            if (!arrayList.contains("RECENT")) {
                arrayList.add("RECENT");
                titleTextView.setVisibility(View.VISIBLE);
            }else {
                titleTextView.setVisibility(View.GONE);
            }
            return "Today " + android.text.format.DateFormat
                    .format("h:mm aa", postTime);
        }else if(currentTime.get(Calendar.DAY_OF_MONTH) - postTime.get(Calendar.DAY_OF_MONTH) == 1){ //Yesterday
            dateVal="RECENT";
            if (!arrayList.contains("RECENT")) {
                arrayList.add("RECENT");
                titleTextView.setVisibility(View.VISIBLE);
            }else {
                titleTextView.setVisibility(View.GONE);
            }
            return "Yesterday " + android.text.format.DateFormat
                    .format("h:mm aa", postTime);
        }else if(currentTime.get(Calendar.YEAR) == postTime.get(Calendar.YEAR)) { //Same Year
            dateVal="LAST WEEK";
            if (!arrayList.contains("LAST WEEK")) {
                arrayList.add("LAST WEEK");
                titleTextView.setVisibility(View.VISIBLE);
            }else {
                titleTextView.setVisibility(View.GONE);
            }
            return android.text.format.DateFormat.format("EEEE, MMMM d, h:mm aa",
                    postTime).toString();

        }else{ //Other years
            dateVal="Last Month";
            if (!arrayList.contains("Last Month")) {
                arrayList.add("Last Month");
                titleTextView.setVisibility(View.VISIBLE);
            }else {
                titleTextView.setVisibility(View.GONE);
            }
            titleTextView.setVisibility(View.VISIBLE);
            return android.text.format.DateFormat.format("MMMM dd yyyy, h:mm aa",
                    postTime).toString();
        }
    }

    public interface HideGallery{
        void clickpos(int section, int position);
    }
}
