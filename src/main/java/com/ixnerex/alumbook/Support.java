/*
 * Posts the stored user id as JSON to supporttickets.php, copies each returned ticket's fields
 * into a string map, and hands the list to SupportAdapter. Tickets are loaded once in onCreate, so
 * a ticket created through NewTicketActivity shows only after this screen is created again. noData
 * is shown whenever the list ends up empty, including after a failed request.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.SupportAdapter;
import com.ixnerex.helpers.Utils;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/** The user's support tickets (supporttickets.php); a row opens TicketDetails, the button NewTicketActivity. */
public class Support extends AppCompatActivity {

    RecyclerView ticketList;
    TextView noData;
    SharedPreferences sharePref;
    /**
     * Each map holds the keys id, uid, date, message, reply_count, category_name and
     * closed_status, all as strings, in server order.
     */
    ArrayList<HashMap<String, Object>> tickets = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_list);
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        ticketList = (RecyclerView) findViewById(R.id.ticket_list);
        noData = (TextView) findViewById(R.id.noData);
        ticketList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.new_ticket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Support.this, NewTicketActivity.class));
            }
        });
        MyApplication.getInstance().trackScreenView("Support Tickets Screen - Android");
        new TicketsLoad().execute();
    }

    class TicketsLoad extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject j = new JSONObject();
                // An absent userId is sent as an empty string rather than stopping the request.
                j.put("user_id", sharePref.getString("userId", ""));
                HttpPost httpPost = new HttpPost(Utils.MasterUrl1 + "supporttickets.php");
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(j.toString()));
                // The whole response body must be JSON; anything else throws and is only tracked,
                // leaving the list empty.
                JSONObject json = new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(httpPost).getEntity()));
                if (json.getString("status").equals("OK")) {
                    JSONArray array = json.getJSONObject("results").getJSONArray("tickets");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        for (String key : new String[]{"id", "uid", "date", "message", "reply_count", "category_name", "closed_status"}) {
                            // getString throws if a ticket lacks any of these keys, which ends the
                            // loop; tickets added before it stay in the list.
                            map.put(key, obj.getString(key));
                        }
                        tickets.add(map);
                    }
                }
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread after loading, so the empty-state text and the adapter both
            // reflect the final list.
            noData.setVisibility(tickets.isEmpty() ? View.VISIBLE : View.GONE);
            ticketList.setAdapter(new SupportAdapter(Support.this, tickets));
        }
    }
}
