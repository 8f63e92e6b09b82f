/*
 * Gathers images attached to records returned by DatabaseHandler for the stored user id and
 * Msgalumid, and shows them as full-screen swipeable pages or as a three-column grid. onCreate
 * fills fileList with each image name and hashMaps with one map per image holding name, sender id,
 * record key and caption, in the same order, so a grid position and a pager page index name the
 * same image. The "viewmedia" extra and the toolbar button pick between the views; a grid tap, via
 * MediaAdapter.HideGallery, returns to the pager at that index. GalleryPagerAdapter reads hashMaps
 * directly and loads each page with Glide.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixnerex.adapter.MediaAdapter;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MediaActivity extends AppCompatActivity {
    GridLayoutManager layoutManager;
    LinearLayoutManager layoutManager1;
    RecyclerView recyclerView;
    RelativeLayout relativeRecycler;
    File[] listFile;
    /**
     * Full paths of every entry in the media folder on external storage, whether or not a record
     * refers to it.
     */
    ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Image names from the records with image status "1", in record order; this is the list handed
     * to the grid adapter.
     */
    ArrayList<String> fileList = new ArrayList<>();
    SharedPreferences sharePref;
    Toolbar toolbar;
    TextView title, dateandName;
    String imageText;
    int status = 0;
    /**
     * One map per image with keys image, toIdValue, uniId and date; its order matches fileList,
     * and its size is the page count and the N in the "i / N" title.
     */
    ArrayList<HashMap<String, String>> hashMaps = new ArrayList<>();
    int currentIndex = 0;
    ViewPager pager;
    /**
     * Folder paths that also appear in fileList; a path is added again on every pass of the record
     * loop that finds it.
     */
    ArrayList<String> fileListMain = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_message_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        title = (TextView) toolbar.findViewById(R.id.title);
        title.setText("Acme Colleges");
        TextView bell = (TextView) toolbar.findViewById(R.id.bell);
        bell.setVisibility(View.VISIBLE);
        bell.setBackgroundResource(R.mipmap.media_menu);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        relativeRecycler = (RelativeLayout) findViewById(R.id.relativeRecycler);
        // Key of the record to open first; compared against each map's uniId when "viewmedia" is
        // "1".
        imageText = getIntent().getStringExtra("uniqueId");
        System.out.println("textValues:" + imageText);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setClipToPadding(false);
        // A 24 px gap between neighbouring pages; with clipToPadding off, pages can draw into the
        // pager's padding.
        pager.setPageMargin(24);

        String id = sharePref.getString("userId", "");
        String alumid = sharePref.getString("Msgalumid", "");
        dateandName = (TextView) findViewById(R.id.dateandName);

        File directory = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.folderpath));
        String[] files = directory.list();
        System.out.println("pathValues111:" + files);
        // list() returns null when the folder does not exist yet
        if (files != null) {
            // Each entry is joined to the folder path, so an entry a.jpg becomes the folder's
            // path, a slash, then a.jpg.
            for (int j = 0; j < files.length; j++) {
                String pathValue = directory.getPath() + "/" + files[j];
                filePaths.add(pathValue);
                System.out.println("pathValues:" + pathValue);
            }
        }

        DatabaseHandler db = new DatabaseHandler(MediaActivity.this);
        // Records for the Msgalumid and user id pair; the loop below walks them in the order
        // returned.
        ArrayList<MessagePojo> Cartlist = db.Get_Message_Userid(alumid, id, "0");
        for (int i = 0; i < Cartlist.size(); i++) {
            // Only records whose image status is "1" yield an entry, so page j is the j-th such
            // record, not the j-th record overall.
            if (Cartlist.get(i).getImagestatus().equals("1")) {
                System.out.println("pathdb:" + Cartlist.get(i).getImageName());
                fileList.add(Cartlist.get(i).getImageName());
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("image", Cartlist.get(i).getImageName());
                String nameValue = "";
                // The caption names the current user when the record's uniId matches the stored
                // userId, and the other party's stored msg_user_name otherwise.
                if (Cartlist.get(i).getUniId().equals(sharePref.getString("userId", ""))) {
                    nameValue = sharePref.getString("userName", "");
                } else {
                    nameValue = sharePref.getString("msg_user_name", "");
                }
                hashMap.put("toIdValue", Cartlist.get(i).getUniId());
                hashMap.put("uniId", Cartlist.get(i).getMsg_key_id());
                String dateValue = null;
                // Reparses the stored day-month-year text and writes it with a short month name;
                // on a ParseException dateValue stays null and the caption shows the word null in
                // its place.
                SimpleDateFormat input = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy");
                try {
                    Date oneWayTripDate = input.parse(Cartlist.get(i).getDate());
                    dateValue = output.format(oneWayTripDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Caption is name, date and time joined by single spaces, shown in dateandName
                // under the pager.
                hashMap.put("date", nameValue + " " + dateValue + " " + Cartlist.get(i).getTimenew());
                hashMaps.add(hashMap);
            }
            // This block sits inside the record loop, so it runs once per record and the last pass
            // leaves the final adapter, listeners and view state; with no records none of it runs
            // and the pager gets no adapter.
            for (int l = 0; l < filePaths.size(); l++) {
                if (fileList.contains(filePaths.get(l))) {
                    fileListMain.add(filePaths.get(l));
                }
            }
            // The count is the number of images gathered so far; after the last pass it is the
            // total, e.g. "1 / 3" for three image records.
            title.setText("1" + " / " + hashMaps.size());
            System.out.println("String path:" + filePaths.toString());
            System.out.println("valuesOfStringfiles:" + fileListMain.toString());
            // The adapter holds no copy: getCount and each page read hashMaps as it stands when
            // the pager asks.
            final GalleryPagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(MediaActivity.this);
            pager.setAdapter(galleryPagerAdapter);
            // Switches from the pager to the grid and restyles the toolbar for it; the steps are
            // the same as the grid branch further down.
            bell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    relativeRecycler.setVisibility(View.VISIBLE);
                    title.setText(sharePref.getString("msg_user_name", ""));
                    toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    MediaAdapter.HideGallery hideGallery = new MediaAdapter.HideGallery() {
                        @Override
                        public void clickpos(int pos) {
                            Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
                            upArrow.setColorFilter(getResources().getColor(R.color.pure_white), PorterDuff.Mode.SRC_ATOP);
                            getSupportActionBar().setHomeAsUpIndicator(upArrow);

                            title.setTextColor(Color.parseColor("#ffffff"));
                            title.setText(String.valueOf(pos + 1) + " / " + hashMaps.size());
                            dateandName.setText(hashMaps.get(pos).get("date").toString());
                            pager.setCurrentItem(pos);
                            toolbar.setBackgroundColor(Color.parseColor("#000000"));
                            recyclerView.setVisibility(View.GONE);
                            relativeRecycler.setVisibility(View.GONE);
                            pager.setVisibility(View.VISIBLE);
                            dateandName.setVisibility(View.VISIBLE);
                        }
                    };
                    // Grid cells come from fileList, whose order lines up with hashMaps, so a cell
                    // index can be used directly as a page index.
                    final ArrayList<String> fileListValues = fileList;
                    MediaAdapter mediaAdapter = new MediaAdapter(MediaActivity.this, fileListValues, hideGallery);
                    recyclerView.setHasFixedSize(true);
                    layoutManager = new GridLayoutManager(MediaActivity.this, 3);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(mediaAdapter);
                    // Grid styling: white toolbar, black title and an up arrow tinted with
                    // colorPrimary; clickpos restores the black toolbar, white title and white
                    // arrow for the pager.
                    Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
                    upArrow.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                    getSupportActionBar().setHomeAsUpIndicator(upArrow);
                    toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
                    title.setTextColor(Color.parseColor("#000000"));
                    dateandName.setVisibility(View.GONE);
                }
            });
            // "1" opens the pager at the record named by uniqueId; any other value opens the grid.
            if (getIntent().getStringExtra("viewmedia").equals("1")) {
                recyclerView.setVisibility(View.GONE);
                relativeRecycler.setVisibility(View.GONE);
                pager.setVisibility(View.VISIBLE);
                dateandName.setVisibility(View.VISIBLE);
                // Every map is checked, so if several uniIds match, the last one sets the page;
                // with no match, the page and title stay as set above and the caption is not set
                // here.
                for (int j = 0; j < hashMaps.size(); j++) {
                    if (imageText.equals(hashMaps.get(j).get("uniId"))) {
                        title.setText(String.valueOf(j + 1) + " / " + hashMaps.size());
                        dateandName.setText(hashMaps.get(j).get("date").toString());
                        pager.setCurrentItem(j);
                        System.out.println("vlaue:" + j + ", " + imageText);
                    }
                }
            } else {
                // Same steps as the toolbar button's handler: show the grid, hide the pager and
                // caption, and wire grid taps back to the pager.
                pager.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                relativeRecycler.setVisibility(View.VISIBLE);
                title.setText(sharePref.getString("msg_user_name", ""));
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                MediaAdapter.HideGallery hideGallery = new MediaAdapter.HideGallery() {
                    @Override
                    public void clickpos(int pos) {
                        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
                        upArrow.setColorFilter(getResources().getColor(R.color.pure_white), PorterDuff.Mode.SRC_ATOP);
                        getSupportActionBar().setHomeAsUpIndicator(upArrow);

                        toolbar.setBackgroundColor(Color.parseColor("#000000"));
                        title.setTextColor(Color.parseColor("#ffffff"));
                        title.setText(String.valueOf(pos + 1) + " / " + hashMaps.size());
                        dateandName.setText(hashMaps.get(pos).get("date").toString());
                        pager.setCurrentItem(pos);
                        recyclerView.setVisibility(View.GONE);
                        relativeRecycler.setVisibility(View.GONE);
                        pager.setVisibility(View.VISIBLE);
                        dateandName.setVisibility(View.VISIBLE);
                    }
                };
                final ArrayList<String> fileListValues = fileList;
                MediaAdapter mediaAdapter = new MediaAdapter(MediaActivity.this, fileListValues, hideGallery);
                recyclerView.setHasFixedSize(true);
                layoutManager = new GridLayoutManager(MediaActivity.this, 3);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(mediaAdapter);
                Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
                upArrow.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(upArrow);
                toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
                title.setTextColor(Color.parseColor("#000000"));
                dateandName.setVisibility(View.GONE);
            }

            // This replaces any listener set on an earlier pass, so only the last one is active.
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Caption follows the selected page; the position indexes hashMaps directly.
                    dateandName.setText(hashMaps.get(position).get("date").toString());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // The counter is rebuilt from the current item on each scroll-state change, so
                    // by the time the pager goes idle it matches the page shown.
                    title.setText(String.valueOf(pager.getCurrentItem() + 1) + " / " + hashMaps.size());
                }
            });
        }
    }

    /**
     * One page per map in hashMaps; each page shows that map's image in a zoomable
     * SubsamplingScaleImageView.
     */
    class GalleryPagerAdapter extends PagerAdapter {
        LayoutInflater _inflater;
        Context _context;

        public GalleryPagerAdapter(Context context) {
            super();
            this._context = context;
            this._inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return hashMaps.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object anotherView) {
            // The cast assumes the root of pager_gallery_item_new is a LinearLayout, the view
            // instantiateItem returns as the page key; destroyItem relies on the same cast.
            return view == (LinearLayout) anotherView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching and then added explicitly, so the returned root is both
            // the child in the pager and the key object.
            View itemView = _inflater.inflate(R.layout.pager_gallery_item_new, container, false);
            container.addView(itemView);
            final ImageView thumbView = new ImageView(_context);
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) itemView.findViewById(R.id.image);

            // The image value is loaded off the main thread as a bitmap; the no-argument
            // SimpleTarget asks for the original size, and the scale view then lets the user zoom
            // it.
            Glide.with(_context).load(hashMaps.get(position).get("image")).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    imageView.setImage(ImageSource.bitmap(resource));
                    thumbView.setImageBitmap(resource);
                }
            });
            return itemView;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page root that instantiateItem added, once the pager no longer needs it.
            container.removeView((LinearLayout) object);
        }
    }
}
