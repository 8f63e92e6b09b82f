/*
 * Lists the support-ticket categories from the server and, on a tap, writes the chosen name and id
 * straight into NewTicketActivity's static fields and closes. CategoryLoad fills names and ids in
 * parallel on a background thread. The adapter is created only after loading, so a row's position
 * indexes both lists directly.
 */
package com.ixnerex.alumbook;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Picks a support ticket's category (ticketcategories.php) into NewTicketActivity's fields. */
public class SearchCategory extends AppCompatActivity {

    ListView listSearch;
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<String> ids = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_places);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) mToolbar.findViewById(R.id.title)).setText("Select Category");
        // The shared layout's search box is hidden; with no filtering, list positions always match
        // the indexes of names and ids.
        findViewById(R.id.editText).setVisibility(View.GONE);
        mToolbar.findViewById(R.id.navigateview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listSearch = (ListView) findViewById(R.id.listSearch);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Instead of returning a result intent, the choice is written into
                // NewTicketActivity's static label and id before this screen closes.
                NewTicketActivity.selectCategory.setText(names.get(position));
                NewTicketActivity.category_id = ids.get(position);
                finish();
            }
        });
        new CategoryLoad().execute();
    }

    class CategoryLoad extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                // A failed request or a status other than "OK" leaves both lists empty; the list
                // then shows no rows and no message.
                JSONObject json = JSONfunctions.getJSONfromURL(Utils.MasterUrl + "ticketcategories.php");
                if (json.getString("status").equals("OK")) {
                    JSONArray array = json.getJSONObject("results").getJSONArray("categories");
                    for (int i = 0; i < array.length(); i++) {
                        names.add(array.getJSONObject(i).getString("name"));
                        ids.add(array.getJSONObject(i).getString("id"));
                    }
                }
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The adapter is attached only here, so the list stays empty until loading ends and
            // then shows every name in server order.
            listSearch.setAdapter(new ArrayAdapter<String>(SearchCategory.this, android.R.layout.simple_list_item_1, names));
        }
    }
}
