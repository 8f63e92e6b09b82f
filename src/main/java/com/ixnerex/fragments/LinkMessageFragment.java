/*
 * Builds a date-sectioned list of the link-carrying messages in one conversation, read from the
 * local database, and shows it in a RecyclerView with sticky section headers. onCreateView reads
 * two ids from shared preferences and loads the messages. It collects the distinct dates of
 * messages flagged with has_link "1" and sorts them by calendar date, then gathers one list of
 * link-preview maps per date. The date list and the per-date map list are handed to the adapter
 * together, so index j in one matches index j in the other.
 */
package com.ixnerex.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.DatabaseHandler;
import com.ixnerex.alumbook.LinkSectionAdapterNew;
import com.ixnerex.alumbook.MessagePojo;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.StickyHeaderLayoutManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class LinkMessageFragment extends Fragment{

    SharedPreferences sharePref;
    GridLayoutManager layoutManager;
    TextView noData;
    RecyclerView recyclerView;
    /**
     * Outer index matches a position in arrayListDate; each inner list holds one map per linked
     * message sent on that date.
     */
    ArrayList<ArrayList<HashMap<String,String>>> hashMaps = new ArrayList<>();
    ArrayList<String> fileList  = new ArrayList<>();
    /**
     * Distinct "dd-MM-yyyy" date strings of linked messages, which later serve as the section
     * headers.
     */
    ArrayList<String> arrayListDate = new ArrayList<>();
    ArrayList<String> arrayListDateSave = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.evntvenue_recycler,container,false);

        recyclerView = view.findViewById(R.id.recyclerView);
        noData = view.findViewById(R.id.noData);
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
        String uniId = sharePref.getString("userId", "");
        String u_id = sharePref.getString("Msgalumid","");

        DatabaseHandler db = new DatabaseHandler(getActivity());
        ArrayList<MessagePojo> mesList = db.Get_Message_Userid(u_id,uniId,"0");

        for(int m=0; m<mesList.size(); m++) {

            // Only messages whose has_link is exactly "1" contribute a date; all others are left
            // out of every section.
            if (mesList.get(m).getHas_link().equals("1")) {

                String date = mesList.get(m).getDate();
                arrayListDate.add(date);
            }
        }
        DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = Calendar.getInstance().getTime();
        String date1 = dateFormat.format(date);

        // The HashSet drops duplicates but loses order, which is why the sort follows; e.g.
        // ["05-03-2021","01-03-2021","05-03-2021"] becomes two entries.
        Set<String> uniqueArray = new HashSet<String>();
        uniqueArray.addAll(arrayListDate);

        arrayListDate.clear();
        arrayListDate.addAll(uniqueArray);

        // Sorting parsed dates rather than text matters: "02-01-2021" (2 Jan) sorts before
        // "01-02-2021" (1 Feb), while a plain string compare would reverse them.
        Collections.sort(arrayListDate, new StringDateComparator());
        System.out.println("arraVal:"+arrayListDate.toString());
        // Cleared so that a recreated view does not keep sections built by an earlier call.
        hashMaps.clear();

        for(int j = 0; j<arrayListDate.size(); j++){
            ArrayList<HashMap<String,String>> array = new ArrayList<>();
            ArrayList<Bitmap> list = new ArrayList<>();

            // Scans the whole message list once per date; both conditions are needed because a
            // date can also hold messages without links.
            for(int i = 0; i<mesList.size(); i++){

                if (arrayListDate.get(j).equals(mesList.get(i).getDate()) && mesList.get(i).getHas_link().equals("1")) {

                    fileList.add(mesList.get(i).getImageName());

                    HashMap<String,String> map = new HashMap<>();

                    if(mesList.get(i).getImageName().equals(""))
                    {
                        map.put("image","");
                    }else{
                        map.put("image",mesList.get(i).getImageName());
                    }
                    map.put("imageUrl",mesList.get(i).getWeb_image());
                    map.put("title",mesList.get(i).getWeb_title());
                    map.put("desc",mesList.get(i).getWeb_desc());
                    map.put("link",mesList.get(i).getWeb_link());
                    map.put("date",mesList.get(i).getDate());
                    String toIdvalu = mesList.get(i).getUniId();



                    if (toIdvalu.equals(sharePref.getString("userId",""))) {
                        String user_name = sharePref.getString("userName","");
                    } else {
                        String user_name = sharePref.getString("msg_user_name","");
                    }
                    map.put("toIdValue",toIdvalu);
                    map.put("uniId",mesList.get(i).getMsg_key_id());

                    SimpleDateFormat input = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy"); // yyyy for year format yy only give last 2 digits of the year
                    try {
                        String formatted = output.format(input.parse(mesList.get(i).getDate()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }



                    array.add(map);
                }
            }

            // Never empty here, since every date in arrayListDate came from at least one linked
            // message carrying that date.
            hashMaps.add(array);
        }

        // hashMaps gets one entry per distinct date, so it is empty exactly when the conversation
        // has no linked messages.
        if(hashMaps.size() == 0){

            noData.setVisibility(View.VISIBLE);
        }else{

            noData.setVisibility(View.GONE);
        }

        LinkSectionAdapterNew adapter = new LinkSectionAdapterNew(getActivity(), arrayListDate,hashMaps);

        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
        // A pinned header gets elevation 8 and a scrolled one gets 0; setElevation needs API 21,
        // so older devices show no shadow.
        layoutManager.setHeaderPositionChangedCallback(new StickyHeaderLayoutManager.HeaderPositionChangedCallback() {
            @Override
            public void onHeaderPositionChanged(int sectionIndex, View header, StickyHeaderLayoutManager.HeaderPosition oldPosition, StickyHeaderLayoutManager.HeaderPosition newPosition) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    boolean elevated = newPosition == StickyHeaderLayoutManager.HeaderPosition.STICKY;
                    header.setElevation(elevated ? 8.0f : 0.0f);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Orders "dd-MM-yyyy" strings by the dates they parse to, using one SimpleDateFormat reused
     * across calls on the sorting thread.
     */
    class StringDateComparator implements Comparator<String> {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        /**
         * Kept as a field, so a failed parse returns whatever the previous comparison produced, or
         * 0 before any succeeds.
         */
        int compareResult = 0;
        @Override
        public int compare(String lhsDate, String rhsDate) {
            try {
                compareResult = dateFormat.parse(lhsDate).compareTo(dateFormat.parse(rhsDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return compareResult;
        }
    }
}
