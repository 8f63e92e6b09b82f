/*
 * Shows a set of image paths from the "app" shared preferences as a swipeable, zoomable gallery
 * with a row of tappable thumbnails underneath. onCreate reads the toolbar title and the
 * "imagePathArr" set, copies the set into arrayListImg, and hands it to an inner pager adapter.
 * Each page the adapter builds loads its image once with Glide. The same bitmap goes to the page's
 * zoom view and to a new thumbnail appended to the strip, and tapping that thumbnail moves the
 * pager to that page.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixnerex.helpers.ProfileSetters;
import com.ixnerex.helpers.TouchImageView;

import java.util.ArrayList;
import java.util.Set;

public class ZoomBazaarImageOld extends AppCompatActivity {
    TouchImageView view;
    ImageButton close;
      SharedPreferences sharePref;
     /**
      * Gallery paths, in the iteration order of the preference set; the adapter reads it by page
      * position, and both getCount and the offscreen limit use its size.
      */
     ArrayList<String> arrayListImg;

    @BindView(R.id.pager)
    ViewPager _pager;

    @BindView(R.id.thumbnails)
    LinearLayout _thumbnails;



    String canName,imgPath,image;


    public static final String TAG = "ZoomBazzarImage";
    Toolbar toolbar;
    ProfileSetters prof;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(Color.parseColor("#000000"));
        setSupportActionBar(toolbar);
        // Must run after setContentView, because it fills _pager and _thumbnails from the inflated
        // layout; both are used later in onCreate and inside the adapter.
        ButterKnife.bind(this);
        close = (ImageButton) findViewById(R.id.btn_close);


        TextView textView = (TextView) toolbar.findViewById(R.id.title);
        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        textView.setText(sharePref.getString("title", "").toString());
        // imagePath is only printed; the gallery takes its paths from the imagePathArr set read
        // below.
        String imagePath = sharePref.getString("imagePath", "");
        System.out.println("imagePath:"+imagePath);



        prof = new ProfileSetters();

        Set<String> imgArr = sharePref.getStringSet("imagePathArr", null);

        // Copying the set into a list gives the adapter index access: a set of three paths becomes
        // pages 0, 1 and 2 in the set's iteration order.
        arrayListImg = new ArrayList<>(imgArr);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        GalleryPagerAdapter adapter = new GalleryPagerAdapter(ZoomBazaarImageOld.this);
        _pager.setAdapter(adapter);
        // Retaining as many offscreen pages as there are images keeps every built page alive while
        // swiping, so instantiateItem is not run again for a page and its thumbnail is not
        // appended a second time.
        _pager.setOffscreenPageLimit(arrayListImg.size());



    }



    /**
     * Inner class, so it reads arrayListImg, _pager and _thumbnails of the activity directly; each
     * page's inflated item view is also the key object handed back to the pager.
     */
    class GalleryPagerAdapter extends PagerAdapter {
        Context _context;
        LayoutInflater _inflater;

        public GalleryPagerAdapter(Context context) {
            _context = context;
            _inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return arrayListImg.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the item view itself, so this is an identity
            // match; the cast requires the item layout's root to be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = _inflater.inflate(R.layout.pager_gallery_item_new, container, false);
            // The pager expects instantiateItem to attach the page itself, so the view is added to
            // the container here.
            container.addView(itemView);

            // Thumbnails are sized to fit the space left below the pager
            int px = _thumbnails.getPaddingTop();
            // Worked example: a pager bottom margin of 120 and a strip top padding of 10 give 120
            // - 2*10 = 100, a 100 by 100 thumbnail with 10 of right margin before the next one.
            // The cast requires the pager's parent to be a FrameLayout.
            int imageSize = ((FrameLayout.LayoutParams)_pager.getLayoutParams()).bottomMargin - px * 2;
            LinearLayout.LayoutParams thumbLayoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
            thumbLayoutParams.setMargins(0, 0, px, 0);
            final ImageView thumbView = new ImageView(_context);
            thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbView.setLayoutParams(thumbLayoutParams);
            thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "Thumbnail clicked");
                    // position is captured from this instantiateItem call, so each thumbnail moves
                    // the pager to the page it was built for.
                    _pager.setCurrentItem(position);
                }
            });
            _thumbnails.addView(thumbView);


            final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) itemView.findViewById(R.id.image);

            // One bitmap load per page serves both the zoomable page view and its thumbnail; both
            // stay blank until this callback runs.
            Glide.with(_context).load(arrayListImg.get(position)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    imageView.setImage(ImageSource.bitmap(resource));
                    thumbView.setImageBitmap(resource);

                }
            });

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the page view from the container; the thumbnail added for it stays in
            // the strip.
            container.removeView((LinearLayout) object);
        }
    }


}
