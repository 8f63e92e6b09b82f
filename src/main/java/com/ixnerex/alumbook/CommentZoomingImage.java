/*
 * Shows a single comment image full screen in a ViewPager, with pinch-zoom and a thumbnail strip
 * below it. The image path arrives as the "imagePa1" intent extra and is prefixed with
 * Utils.srcImg to form the one URL in arrayListImg. GalleryPagerAdapter inflates one page per URL,
 * adds a matching thumbnail that jumps to that page, and has Glide load the bitmap into both the
 * zoom view and the thumbnail. The close button finishes the activity.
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
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

public class CommentZoomingImage extends AppCompatActivity{
  public static final String TAG = "ZoomBazzarImage";
  /**
   * ButterKnife.bind fills these two fields; they are null until it runs.
   */
  @BindView(R.id.pager) ViewPager _pager;
  @BindView(R.id.thumbnails) LinearLayout _thumbnails;
  ImageButton close;
  String image,imgPath,canName;
  Toolbar toolbar;
  SharedPreferences sharePref;


  /**
   * This list holds the full image URLs the pager shows; onCreate adds exactly one.
   */
  ArrayList<String> arrayListImg = new ArrayList<String>();
  String imagepath = "";
  int index = 0;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gallery);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


    toolbar = (Toolbar) findViewById(R.id.toolbar);

    toolbar.setBackgroundColor(Color.parseColor("#000000"));
    setSupportActionBar(toolbar);

    // Binding has to happen before _pager and _thumbnails are used, which first occurs when the
    // adapter is set below.
    ButterKnife.bind(this);

    close= (ImageButton)findViewById(R.id.btn_close);

    TextView mTitle = (TextView) toolbar.findViewById(R.id.title);
    mTitle.setVisibility(View.GONE);
    sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
    imagepath = getIntent().getStringExtra("imagePa1");
    System.out.println("arrVVV1213:" + imagepath + ", " + imagepath);

    close.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        finish();
      }
    });
    // If the extra is missing, Java string concatenation appends "null" to the base URL.
    arrayListImg.add(Utils.srcImg + imagepath);

    GalleryPagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(this);
    _pager.setAdapter(galleryPagerAdapter);
    // The offscreen limit equals the number of images, so pages are kept in memory rather than
    // destroyed while swiping.
    _pager.setOffscreenPageLimit(arrayListImg.size());
  }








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

      // The item layout's root is treated as a LinearLayout here and in destroyItem, so the page
      // layout must keep that root type.
      return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
      // The page is inflated without attaching and then added explicitly, which is the object
      // isViewFromObject later matches.
      View itemView = _inflater.inflate(R.layout.pager_gallery_item_new, container, false);




      container.addView(itemView);




      System.out.println("arrayListPos1:" + arrayListImg.get(position));

      // Thumbnail
      int padding = _thumbnails.getPaddingTop();
      // The thumbnail side is the pager's bottom margin minus the strip's top padding on both
      // sides. For example, a margin of 100 and padding of 10 gives 80 by 80, with 10 of right
      // margin between thumbnails.
      int size = ((FrameLayout.LayoutParams) _pager.getLayoutParams()).bottomMargin - 2 * padding;
      LinearLayout.LayoutParams thumbnailParams = new LinearLayout.LayoutParams(size, size);
      thumbnailParams.setMargins(0, 0, padding, 0);

      System.out.println("arrayListPos2:" + arrayListImg.get(position));

      final ImageView thumbView = new ImageView(_context);
      thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      thumbView.setLayoutParams(thumbnailParams);
      thumbView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Log.d(TAG, "Thumbnail clicked");
          _pager.setCurrentItem(position);
        }
      });
      // A thumbnail is appended each time a page is instantiated, and destroyItem removes only the
      // page.
      _thumbnails.addView(thumbView);

      final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) itemView.findViewById(R.id.image);

      System.out.println("arrayListPos:" + arrayListImg.get(position));
      // Glide decodes the URL as a bitmap, and the same bitmap is set on both the zoom view and
      // the thumbnail once it is ready.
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

      container.removeView((LinearLayout) object);
    }
  }
}
