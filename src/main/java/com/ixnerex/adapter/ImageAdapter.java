/*
 * Pages through a list of image locations, one full-page ImageView per entry, with Picasso
 * fetching each image into its page as the pager asks for it. instantiateItem creates and attaches
 * the view, then returns it as the page key. isViewFromObject compares that key by identity, and
 * destroyItem later removes it.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.R;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {

   ArrayList<String> itemsData = new ArrayList<>();
    Context context;
    Activity activity;
    /**
     * Stores the caller's list as given rather than a copy; getCount and instantiateItem read it
     * directly.
     */
    ArrayList<String> GalImages;

  public ImageAdapter(Activity context, ArrayList<String> imagesArrayList){
   this.context = context;
   GalImages=imagesArrayList;
  }

    @Override

    public int getCount() {
       return GalImages.size();
   }

    @Override

    public boolean isViewFromObject(View view, Object object) {
       return view == ((ImageView) object);
   }

    @Override

    public Object instantiateItem(ViewGroup container, int position) {
       ImageView imageView = new ImageView(context);

       // getDimensionPixelSize converts the dimension to whole pixels, used as equal padding on
       // all four sides.
       int padding = context.

              getResources().

              getDimensionPixelSize(R.dimen.back_margin);

       imageView.setPadding(padding, padding, padding, padding);
       imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

       Picasso.with(context).load(GalImages.get(position)).into(imageView);
       ((ViewPager) container).addView(imageView, 0);

       return imageView;
   }

    @Override

    public void destroyItem(ViewGroup container, int position, Object object) {

       ((ViewPager) container).removeView((ImageView) object);
   }
}
