/*
 * Drives an eight-page help slider of bundled images and sets the label of HelpActivity's static
 * done view as each page is created: Next for pages 0 through 6, Done for page 7. instantiateItem
 * builds the page ImageView and returns it as the key. isViewFromObject matches that key by
 * identity, and destroyItem removes it.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixnerex.alumbook.HelpActivity;
import com.ixnerex.alumbook.R;

public class InfoAdapter extends PagerAdapter{

    Context context;
    Activity activity;
    /**
     * The order defines the pages; getCount uses its length, which keeps positions within 0 to 7.
     */
    int[] GalImages = new int[]{R.mipmap.activate_account_about,R.mipmap.register_writeup, R.mipmap.slider1,R.mipmap.slider2,R.mipmap.slider3, R.mipmap.slider4, R.mipmap.slider5, R.mipmap.slider6};

    public InfoAdapter(Activity context){
        this.context = context;
    }

    @Override

    public int getCount() {
        return GalImages.length;
    }

    @Override

    public boolean isViewFromObject(View view, Object object) {
        return view == ((ImageView) object);
    }

    @Override

    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);

        int padding = context.

                getResources().

                getDimensionPixelSize(R.dimen.slide);

        imageView.setPadding(padding, padding, padding, padding);
        // FIT_XY stretches each image to the padded view on both axes, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        if(position==0) {
            // Only position 0 catches a NullPointerException, such as when the static done view is
            // not set; the image is assigned before the text call, so it survives the catch.
            try {

                imageView.setImageResource(R.mipmap.activate_account_about);
                HelpActivity.done.setText("Next");
            }
            catch(NullPointerException e)
            {
                e.printStackTrace();
            }
        }
        else if(position==1){
            imageView.setImageResource(R.mipmap.register_writeup);
            HelpActivity.done.setText("Next");
        }
        else if(position==2){
            imageView.setImageResource(R.mipmap.slider1);
            HelpActivity.done.setText("Next");
        }
        else if(position==3){
            imageView.setImageResource(R.mipmap.slider2);
            HelpActivity.done.setText("Next");
        }
        else if(position==4){
            imageView.setImageResource(R.mipmap.slider3);
            HelpActivity.done.setText("Next");
        }
        else if(position==5){
            imageView.setImageResource(R.mipmap.slider4);
            HelpActivity.done.setText("Next");
        }
        else if(position==6){

            imageView.setImageResource(R.mipmap.slider5);
            HelpActivity.done.setText("Next");
        }
        else if(position==7){
           imageView.setImageResource(R.mipmap.slider6);
            HelpActivity.done.setText("Done");

        }
        // GalImages holds the same drawables in the same order as the branches above, so this sets
        // the one already chosen.
        imageView.setImageResource(GalImages[position]);
        ((ViewPager) container).addView(imageView, 0);

        return imageView;
    }

    @Override

    public void destroyItem(ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView((ImageView) object);
    }
}
