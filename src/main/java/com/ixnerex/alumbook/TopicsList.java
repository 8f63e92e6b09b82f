/*
 * Shows the community topics in a three-column grid. onCreate sets up the toolbar with a back
 * action, builds ForumsTopicsAdapter over arrayListHashmap with the "type" extra from the
 * launching intent, records a screen view and starts topicsList. The task fetches
 * communitytopics.php through JSONfunctions, refills the list with each topic's id, title and two
 * icon fields, and refreshes the adapter on the main thread when at least one topic was added.
 */
package com.ixnerex.alumbook;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.ForumsTopicsAdapter;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicsList extends AppCompatActivity {
    RecyclerView recyclerView;
    ForumsTopicsAdapter adapter;
    Toolbar mtoolbar;
    /**
     * Set to true only inside the parsing loop, so an empty or non-"OK" result leaves it false and
     * the adapter is not refreshed.
     */
    boolean flag = false;
    /**
     * Shared with the adapter by reference; the task fills it and notifyDataSetChanged makes the
     * grid show the new entries.
     */
    ArrayList<HashMap<String, String>> arrayListHashmap = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topics_list);

        mtoolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) mtoolbar.findViewById(R.id.title);
        title.setText("Topics List");
        setSupportActionBar(mtoolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mtoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyler);
        // Passed to the adapter as is; it is null when the launching intent carries no "type"
        // extra.
        String type = getIntent().getStringExtra("type");
        adapter = new ForumsTopicsAdapter(TopicsList.this, arrayListHashmap,type,new ForumsTopicsAdapter.ClickForums() {
            @Override
            public void clickforums(int position, String what) {

            }
        });
        MyApplication.getInstance().trackScreenView("Topics List Screen - Android");
        // Three topics per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(TopicsList.this, 3);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);
            new topicsList().execute();



    }

    public class topicsList extends AsyncTask<String, String, String> {
        private String url;
        private String userid = "";


        @Override
        protected String doInBackground(String... strings) {
            try {
                url = Utils.MasterUrl + "communitytopics.php";
                System.out.println("urlValuesss:"+url);
                // Cleared before refilling so a repeated run does not duplicate topics.
                arrayListHashmap.clear();
                JSONObject html = JSONfunctions.getJSONfromURL(url);
                // Only an "OK" status is parsed; any other status leaves the list empty.
                if (html.getString("status").equals("OK")) {
                    JSONObject jsnObj = html.getJSONObject("results");
                    JSONArray jsonarray = jsnObj.getJSONArray("community");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsovObj = jsonarray.getJSONObject(i);
                        HashMap<String, String> hashMaps = new HashMap<>();
                        // Every key is read with getString, so a topic missing one throws
                        // JSONException and stops parsing, keeping the topics added before it.
                        hashMaps.put("id", jsovObj.getString("id"));
                        hashMaps.put("title", jsovObj.getString("title"));
                        hashMaps.put("topic_icon", jsovObj.getString("topic_icon"));
                        hashMaps.put("topic_list_icon", jsovObj.getString("topic_list_icon"));
                        arrayListHashmap.add(hashMaps);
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
            // flag is true only when at least one topic was parsed, so the grid is refreshed only
            // then.
            if (flag) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
