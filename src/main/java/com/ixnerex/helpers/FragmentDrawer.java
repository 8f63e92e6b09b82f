/*
 * Builds the drawer's rows from a string array and shows them in a RecyclerView, exposing the
 * header picture and name as static views that other code fills in. The host activity must call
 * setUp once the view exists, handing over the DrawerLayout and toolbar; the toggle created there
 * drives the toolbar icon. Taps on rows go to the listener set with setDrawerListener and then
 * close the drawer.
 */
package com.ixnerex.helpers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.NavigationDrawerAdapter;
import com.ixnerex.alumbook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard's navigation drawer: the user's picture and name on top, then the menu rows
 * (R.array.nav_drawer_labels, in the order HomeDashboardActivity.displayView handles them).
 * A tapped row closes the drawer and is handed to the listener with its position.
 */
public class FragmentDrawer extends Fragment {

    private RecyclerView recyclerView;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private NavigationDrawerAdapter adapter;
    private View containerView;
    /**
     * Static and filled in onCreate, so getData works only after some FragmentDrawer has been
     * created; before that it is null.
     */
    private static String[] titles = null;
    private FragmentDrawerListener drawerListener;
    /**
     * Static handles to the header views, reassigned each time onCreateView inflates the layout,
     * so they refer to the newest drawer view.
     */
    public static ImageView imageView_round;
    public static TextView userName;

    /**
     * The framework re-creates fragments through this public no-argument constructor, so state
     * comes in through setDrawerListener and setUp rather than through constructor arguments.
     */
    public FragmentDrawer() {
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    public static List<NavDrawerItem> getData() {
        List<NavDrawerItem> data = new ArrayList<>();
        // One NavDrawerItem per title, in array order, so a row's position equals its label's
        // index.
        for (int i = 0; i < titles.length; i++) {
            NavDrawerItem navItem = new NavDrawerItem();
            navItem.setTitle(titles[i]);
            data.add(navItem);
        }
        return data;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titles = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
        imageView_round = (ImageView) layout.findViewById(R.id.imageView_round);
        userName = (TextView) layout.findViewById(R.id.userName);

        adapter = new NavigationDrawerAdapter(getActivity(), getData());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row gets a click listener as it enters the window; recycled rows get it again on
        // their next attach, so every visible row has one.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION comes back while a row's adapter position is unknown, for
                        // example during a data change; such a tap reports nothing but still
                        // closes the drawer.
                        int position = recyclerView.getChildAdapterPosition(v);
                        if (drawerListener != null && position != RecyclerView.NO_POSITION) {
                            drawerListener.onDrawerItemSelected(v, position);
                        }
                        // Needs setUp to have run, since mDrawerLayout and containerView are set
                        // there.
                        mDrawerLayout.closeDrawer(containerView);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        return layout;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        // fragmentId names the activity view that holds this drawer; closeDrawer is given this
        // view.
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Makes the activity rebuild its options menu, so the menu can change with the
                // drawer's state.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Posting defers syncState until after layout, so the toggle icon matches whether the
        // drawer is open.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    public interface FragmentDrawerListener {
        public void onDrawerItemSelected(View view, int position);
    }
}
