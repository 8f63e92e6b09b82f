/*
 * Feeds six fixed guide images to a ViewPager. Each page is an ImageView created on demand, padded
 * by the slide dimension and stretched with FIT_XY, and instantiateItem returns that view as the
 * page's key. isViewFromObject then matches pages by identity, and destroyItem removes the view
 * again.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixnerex.alumbook.R;

public class AppGuideAdapter extends PagerAdapter {

    /**
     * Drawable ids in page order; getCount returns their count, so page positions run from 0 to 5.
     */
    int[] GalImages;
    Context context;
    Activity activity;

    public AppGuideAdapter(Activity activity) {
        this.context = (Context) activity;

        GalImages = new int[]{
                R.mipmap.slider1,
                R.mipmap.slider2,
                R.mipmap.slider3,
                R.mipmap.slider4,
                R.mipmap.slider5,
                R.mipmap.slider6,
        };
    }

    @Override
    public int getCount() {
        return GalImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the ImageView itself, so an identity comparison is enough.
        return view == (ImageView) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView img = new ImageView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.slide);
        img.setPadding(padding, padding, padding, padding);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // The position indexes GalImages directly, e.g. page 2 shows slider3.
        img.setImageResource(GalImages[position]);
        ((ViewPager) container).addView(img, 0);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }
}
