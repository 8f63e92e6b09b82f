/*
 * Full-screen image gallery that merges the "imagePa1" path, placed first, with the "arrayV" list
 * and drops repeated paths. Each remaining path becomes a ViewPager page holding a zoomable
 * SubsamplingScaleImageView. Each page, when created, also appends a thumbnail to a strip, and
 * tapping a thumbnail jumps to its page. Glide loads every image from Utils.srcImg plus its path
 * and fills both the page and its thumbnail from one bitmap.
 */
package com.ixnerex.alumbook;

import android.content.Context;
import android.content.Intent;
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

public class  ZoomBazaarImage extends AppCompatActivity {
	public static final String TAG = "ZoomBazzarImage";

	Toolbar toolbar;
	String canName;
	/**
	 * Raw paths from the "arrayV" extra, before the opening image is added and repeats are
	 * removed.
	 */
	ArrayList<String> arrayListImg=new ArrayList<>();
	String imagepath="";
	String image;


	@BindView(R.id.pager)
	ViewPager _pager;

	@BindView(R.id.thumbnails)
	LinearLayout _thumbnails;
	int i = 0;

	String imgPath;
	ImageButton close;
	/**
	 * Deduplicated paths, in order, that the pager adapter reads. Built once in onCreate before
	 * the adapter is attached.
	 */
	ArrayList<String> arrayListnewImg=new ArrayList<>();
	SharedPreferences sharePref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(Color.parseColor("#000000"));
		setSupportActionBar(toolbar);
		ButterKnife.bind(this);
		close = (ImageButton) findViewById(R.id.btn_close);

		TextView title = (TextView) toolbar.findViewById(R.id.title);
		title.setVisibility(View.INVISIBLE);

		sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);

		try {
			Intent intent=getIntent();
			// The try only guards the logging of a missing "arrayV" extra. If the extra is absent,
			// the field falls back to an empty list below.
			arrayListImg=intent.getStringArrayListExtra("arrayV");
			System.out.println("arrVVV:"+arrayListImg.toString());
		} catch (NullPointerException e) {e.printStackTrace();}
		// Falls back to an empty list so the add and dedupe steps below work when "arrayV" is
		// missing.
		if (arrayListImg == null) arrayListImg = new ArrayList<>();

		Intent intent1=getIntent();
		// A missing extra leaves null here. The null is still inserted first below, and the dedupe
		// keeps it once.
		imagepath=intent1.getStringExtra("imagePa1");
		System.out.println("arrVVV1213:"+imagepath+", "+imagepath);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		// Inserting at index 0 makes this image the first page. If it also appears in "arrayV",
		// the dedupe keeps only this first copy: [b, a, c] with imagePa1 = a becomes [a, b, a, c],
		// then [a, b, c].
		arrayListImg.add(0,imagepath);

		System.out.println("arraySizes:"+arrayListImg.size());

		// Drop duplicate image paths while keeping their order
		for(int i=0;i<arrayListImg.size();i++)
		{
			if (!arrayListnewImg.contains(arrayListImg.get(i))) {
				arrayListnewImg.add(arrayListImg.get(i));
			}
		}

		final GalleryPagerAdapter adapter = new GalleryPagerAdapter(this);
		_pager.setAdapter(adapter);

		// instantiateItem appends a thumbnail on every call, and destroyItem never removes it.
		// Keeping every page alive means each page is created once, so each image gets exactly one
		// thumbnail.
		_pager.setOffscreenPageLimit(arrayListnewImg.size());

	}

	class GalleryPagerAdapter extends PagerAdapter {
		private Context _context;
		private LayoutInflater _inflater;

		public GalleryPagerAdapter(Context context) {
			_context = context;
			_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			return arrayListnewImg.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The object handed back by instantiateItem is the page view itself, so identity
			// comparison is enough. The cast requires the page layout's root to be a LinearLayout.
			return view == (LinearLayout) object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View vw = _inflater.inflate(R.layout.pager_gallery_item_new, container,
					false);
			container.addView(vw);

			int padding = _thumbnails.getPaddingTop();
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) _pager
					.getLayoutParams();
			// Thumbnail side is the pager's bottom margin minus twice the strip's top padding. For
			// example, a margin of 100 with padding 10 gives 80 by 80, with a 10 gap on the right.
			// The pager's parent must be a FrameLayout for this cast to work.
			int size = params.bottomMargin - padding * 2;

			LinearLayout.LayoutParams thumbsParams = new LinearLayout.LayoutParams(
					size, size);
			thumbsParams.setMargins(0, 0, padding, 0);

			final ImageView thumbnail = new ImageView(_context);
			ImageView.ScaleType type = ImageView.ScaleType.CENTER_CROP;
			thumbnail.setScaleType(type);
			thumbnail.setLayoutParams(thumbsParams);

			thumbnail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.d(TAG, "Thumbnail clicked");
					// position is captured when the page is built, so each thumbnail keeps
					// pointing at its own page.
					_pager.setCurrentItem(position);
				}
			
			});
			_thumbnails.addView(thumbnail);

			// Get the full size image!
			final SubsamplingScaleImageView image = (SubsamplingScaleImageView) vw.findViewById(R.id.image);

			// A single bitmap load fills both the zoomable page and its thumbnail. Until it
			// arrives, both stay blank.
			Glide.with(_context).load(Utils.srcImg+arrayListnewImg.get(position)).asBitmap().into(new SimpleTarget<Bitmap>() {

				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
					image.setImage(ImageSource.bitmap(resource));
					thumbnail.setImageBitmap(resource);

				}
			});

			return vw;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes only the page view; its thumbnail stays in the strip.
			container.removeView((LinearLayout) object);
		}
	}
}
