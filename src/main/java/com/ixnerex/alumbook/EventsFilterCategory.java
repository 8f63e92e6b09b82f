/*
 * Reuses the inherited chapter list but puts in its own tap handler. The handler saves the tapped
 * chapter's name and token to preferences and reopens the list screen that reads them.
 */
package com.ixnerex.alumbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * The chapter filter of the event lists and of alumni news: the same chapter picker as
 * SuggestedChapterFilter, storing the pick under the keys that the calling list reads
 * (extra "news" "1" with "screen" "0" upcoming / "1" completed events, else alumni news).
 */
public class EventsFilterCategory extends SuggestedChapterFilter {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SplashActivity.hideKeyboard(EventsFilterCategory.this);
                HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);
                boolean events = "1".equals(getIntent().getStringExtra("news"));
                String screen = getIntent().getStringExtra("screen");
                // Picks the key suffix: not from events gives "News" (filterValNews), events with
                // screen "0" gives "1" (filterVal1), and any other screen gives none (filterVal).
                String suffix = !events ? "News" : "0".equals(screen) ? "1" : "";
                // commit writes synchronously, so the values are stored before the next screen
                // starts.
                sharePref.edit().putString("filterVal" + suffix, (String) map.get("valueC"))
                        .putString("filterId" + suffix, (String) map.get("tokenP")).commit();
                Intent intent = new Intent(EventsFilterCategory.this, events ? EventHistory.class : LatestNews.class);
                intent.putExtra("commentnavigation", events ? screen : "0");
                startActivity(intent);
                // finish keeps the filter screen off the back stack.
                finish();
            }
        });
    }
}
