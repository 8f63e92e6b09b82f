/*
 * Lists the link previews from locally stored messages of one conversation and filters them as the
 * user types. onCreate reads the user and conversation ids from the "app" preferences, queries
 * DatabaseHandler, and copies each message flagged as having a link into temp, which backs
 * LinksSearchResultAdapter. Each change to the toolbar text calls filter, which matches against
 * the full temp list and pushes the matching subset to the adapter. The static keyword keeps the
 * last typed text that produced a match.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchLinkView extends AppCompatActivity {

    LinksSearchResultAdapter adapter;
    RecyclerView recyclerViewItems;
    EditText bell;
    ImageView search;
    /**
     * Static, so its value outlives this activity and can be read from other classes.
     */
    public static String keyword = "";
    Toolbar toolbar;


    ArrayList<HashMap<String, String>> hashMaps = new ArrayList<>();
    SharedPreferences sharedPref;
    /**
     * Full, unfiltered set of link messages; filter reads it but never changes it, so every search
     * starts from all items.
     */
    List<MessagePojo> temp = new ArrayList<>();


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forums_search_result);
        // Keeps the keyboard closed when the screen opens, even though the search field is in the
        // toolbar.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        bell = (EditText) toolbar.findViewById(R.id.bell);
        search = (ImageView) toolbar.findViewById(R.id.search);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                finish();


            }
        });

        // The same "app" preferences file supplies "userId" and "Msgalumid"; a missing key becomes
        // "" here.
        sharedPref = getSharedPreferences("app", Context.MODE_PRIVATE);
        recyclerViewItems = (RecyclerView) findViewById(R.id.recyclerViewItems);

        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        String user_id = sharedPref.getString("userId", "");
        String con_alumbook = sharedPref.getString("Msgalumid", "");



        bell.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });


        // Loads this user's messages for the conversation stored under "Msgalumid".
        ArrayList<MessagePojo> data1 = databaseHandler.Get_Message_Userid(con_alumbook,user_id,"0");

        for (int i = 0; i < data1.size(); i++) {

            // Only messages whose has_link value is exactly "1" become list items.
            if(data1.get(i).getHas_link().equals("1")){
                HashMap<String, String> hashMap = new HashMap<>();
                if (data1.get(i).getImageName().equals("")){
                    hashMap.put("image", "");
                }else{
                    hashMap.put("image", data1.get(i).getImageName());
                }
                hashMap.put("imageUrl", data1.get(i).getWeb_image());
                hashMap.put("title", data1.get(i).getWeb_title());
                hashMap.put("desc", data1.get(i).getWeb_desc());
                hashMap.put("link", data1.get(i).getWeb_link());
                hashMap.put("date", data1.get(i).getDate());

                // Only the web preview fields and the date are copied into the new object.
                MessagePojo messagePojo = new MessagePojo();
                messagePojo.setWeb_title(data1.get(i).getWeb_title());
                messagePojo.setWeb_desc(data1.get(i).getWeb_desc());
                messagePojo.setWeb_link(data1.get(i).getWeb_link());
                messagePojo.setWeb_image(data1.get(i).getWeb_image());
                messagePojo.setDate(data1.get(i).getDate());

                temp.add(messagePojo);
                // The map also keeps the message ids, which the copied MessagePojo does not carry.
                hashMap.put("toIdValue", data1.get(i).getUniId());
                hashMap.put("uniId", data1.get(i).getMsg_key_id());
                hashMaps.add(hashMap);

            }
        }


        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(SearchLinkView.this);


        // The adapter starts with every link message; filter later swaps in subsets.
        adapter = new LinksSearchResultAdapter(SearchLinkView.this, temp);

        recyclerViewItems.setLayoutManager(mLayoutManager);
        recyclerViewItems.setAdapter(adapter);


    }

    /**
     * Titles, descriptions and the typed text are all lower-cased before the check, so matching
     * ignores letter case.
     */
    void filter(String text) {
        // This local list shadows the field; the field is read through this.temp below.
        List<MessagePojo> temp = new ArrayList<>();
        String query = text.toLowerCase();
        for (MessagePojo d : this.temp) {
            if (d.getWeb_title().toLowerCase().contains(query)) {
                temp.add(d);
                // Set only when a title or description matches, so a query with no match keeps the
                // previous keyword; an empty query matches every item.
                keyword = text;
            } else {
                if (!d.getWeb_title().toLowerCase().contains(query)) {
                    if (d.getWeb_desc().toLowerCase().contains(query)) {
                        temp.add(d);
                        keyword = text;
                    }
                }
            }
        }

        // Items are kept in their original order, e.g. "news" keeps a title "Daily News" and any
        // item whose description contains "news".
        adapter.updateList(temp);
    }


}
