/*
 * Shows store items in a two-column grid, with a back arrow and a bazaar button in the toolbar.
 * onCreate builds a single item map in place and passes it to StoreAdapter, along with the
 * "bazaar" tag, an empty status list and a shortlist callback. Both methods of that callback do
 * nothing.
 */
package com.ixnerex.alumbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.BazzarAdapter;
import com.ixnerex.adapter.StoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class Store extends AppCompatActivity {

    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    StoreAdapter adapter;
    /**
     * Each map is one grid cell, and every value is a String, so the price reaches the adapter as
     * the text "150".
     */
    ArrayList<HashMap<String, Object>> hashMaps=new ArrayList<>();
    Toolbar toolbar;
    ArrayList<String> arrayListStatus=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView backBtn = (TextView) toolbar.findViewById(R.id.title);
        backBtn.setText("Store");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The bazaar, where alumni buy and sell, opens from the store's toolbar.
        toolbar.findViewById(R.id.bazaar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Store.this, BazaarMainActivity.class));
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Span count 2 lays items out in pairs, so with the one item built below, the second cell
        // of the first row stays empty.
        layoutManager = new GridLayoutManager(this, 2);

         HashMap<String, Object> hashMap = new HashMap<>();
         // The store's item is the bazaar's first post, whose details a tap opens.
         hashMap.put("id", "1");
         hashMap.put("price", "150");
         hashMap.put("title", "Picture");
         hashMap.put("category_name", "Art");
         hashMap.put("pic", "https://www.w3schools.com/images/picture.jpg");
         hashMaps.add(hashMap);

         // Both shortlist callbacks have empty bodies, so any shortlist change the adapter reports
         // has no effect in this activity.
         adapter = new StoreAdapter(Store.this, hashMaps,"bazaar",arrayListStatus, new BazzarAdapter.Shortlist() {
            @Override
            public void removeshorList(int shorliststatus, String shortlistid,String position) {
            }

            @Override
            public void shorlist(int addshorlist, String addshorlistid,String position) {
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        NestedScrollView sc= (NestedScrollView) findViewById(R.id.scroll);
        sc.setSmoothScrollingEnabled(true);
        // With nested scrolling off, the RecyclerView does not scroll on its own and the enclosing
        // NestedScrollView scrolls the grid with the page.
        recyclerView.setNestedScrollingEnabled(false);
    }
}
