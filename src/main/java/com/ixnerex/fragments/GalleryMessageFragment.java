/*
 * Shows the image messages of one conversation as a three-column grid split into sections by date,
 * with sticky date headers. It reads the user id and conversation id from the "app" preferences
 * and loads messages from DatabaseHandler. It keeps only messages whose image status is "1", and
 * builds a list of unique ascending dates plus one list of image maps per date, at the same index.
 * Both lists go to CountSectionAdapterNew. A tap on a cell indexes back into the same lists and
 * opens MediaActivity for that image.
 */
package com.ixnerex.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.CountSectionAdapterNew;
import com.ixnerex.alumbook.DatabaseHandler;
import com.ixnerex.alumbook.MediaActivity;
import com.ixnerex.alumbook.MessagePojo;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.StickyHeaderGridLayoutManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class GalleryMessageFragment extends Fragment {

	private static final int SPAN_SIZE = 3;
	private static final int SECTION_ITEMS = 5, SECTIONS = 10;
	SharedPreferences sharePref;
	TextView noData;
	/**
	 * Outer index is the section and matches arrayListDate. Each inner map holds "image" (image
	 * name), "toIdValue" (the message's uni id), "uniId" (the message key id) and "date" (raw
	 * dd-MM-yyyy text).
	 */
	ArrayList<ArrayList<HashMap<String, String>>> hashMaps = new ArrayList<ArrayList<HashMap<String, String>>>();
	ArrayList<String> fileList = new ArrayList<>();
	RecyclerView recyclerView;
	/**
	 * Filled in onCreateView with the date of every image message, then rebuilt as unique dates in
	 * ascending order; these strings become the section headers.
	 */
	ArrayList<String> arrayListDate = new ArrayList<String>();
	ArrayList<String> arrayListDateSave = new ArrayList<String>();
	ArrayList<ArrayList<String>> array = new ArrayList<ArrayList<String>>();
	ArrayList<ArrayList<Bitmap>> arrayListStatus = new ArrayList<ArrayList<Bitmap>>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.gallery_msg_list, container, false);
		recyclerView=(RecyclerView)v.findViewById(R.id.recyclerView);
		sharePref = getActivity().getSharedPreferences("app", getActivity().MODE_PRIVATE);
		String useridd = sharePref.getString("userId", "");
		String alum_id = sharePref.getString("Msgalumid", "");
		noData=(TextView)v.findViewById(R.id.noData);
		DatabaseHandler db = new DatabaseHandler(getActivity());
		// A preference that is absent gives "" here, which is passed to the query as is.
		ArrayList<MessagePojo> arrayList = db.Get_Message_Userid(alum_id, useridd, "0");
		// collect the dates of all image messages
		for (int i = 0; i < arrayList.size(); i++) {
			if (arrayList.get(i).getImagestatus().equals("1")) {
				arrayListDate.add(arrayList.get(i).getDate());
			}
		}

		String currentDateandTime = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
		// drop duplicate dates, then sort them chronologically
		Set<String> dupequesStringset = new HashSet<>();
		dupequesStringset.addAll(arrayListDate);
		arrayListDate.clear();
		arrayListDate.addAll(dupequesStringset);
		Collections.sort(arrayListDate, new StringDateComparator());
		System.out.println("dateValues:" + arrayListDate.toString());
		// one section of images per date
		hashMaps.clear();
		// Every date in arrayListDate came from an image message, so each section gets at least
		// one item. Within a section, items keep the order the database returned them in.
		for (int i = 0; i < arrayListDate.size(); i++) {
			ArrayList<HashMap<String, String>> hashMapInnerValues = new ArrayList<HashMap<String, String>>();
			ArrayList<String> ar = new ArrayList<String>();
			for (int j = 0; j < arrayList.size(); j++) {
				ArrayList<Bitmap> arrayListStatusInner = new ArrayList<Bitmap>();
				// The date test and the image-status test must both pass, which is the same filter
				// used to collect the dates; a text message on the same day adds nothing.
				if (arrayListDate.get(i).equals(arrayList.get(j).getDate())) {
					if (arrayList.get(j).getImagestatus().equals("1")) {
						HashMap<String, String> hashMap = new HashMap<String, String>();

						System.out.println("pathdb:" + arrayList.get(j).getImageName());
						hashMap.put("image", arrayList.get(j).getImageName());
						if (arrayList.get(j).getUniId().equals(sharePref.getString("userId", ""))) {
							sharePref.getString("userName", "");
						} else {
							sharePref.getString("msg_user_name", "");
						}
						hashMap.put("toIdValue", arrayList.get(j).getUniId());
						hashMap.put("uniId", arrayList.get(j).getMsg_key_id());
						SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
						SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
						String datestr = null;
						try {
							Date date = inputFormat.parse(arrayList.get(j).getDate());
							datestr = outputFormat.format(date);
						} catch (ParseException e) {
							e.printStackTrace();
						}

						ar.add(arrayList.get(j).getImageName());

						hashMap.put("date", arrayList.get(j).getDate());
						hashMapInnerValues.add(hashMap);
					}
				}
			}

			hashMaps.add(hashMapInnerValues);
		}

		System.out.println("stringValuessize:" +  hashMaps.toString());
		System.out.println("duplicateValues:" +arrayListDate.toString());
		System.out.println("duplicateValues123:" + hashMaps.toString());
		// hashMaps holds one entry per distinct image date, so it is empty only when the
		// conversation has no image messages; for example, 5 images over 2 days give 2 sections.
		if(hashMaps.size()==0){
			recyclerView.setVisibility(View.GONE);
			noData.setVisibility(View.VISIBLE);
		}else{
			noData.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		}
		CountSectionAdapterNew adapter = new CountSectionAdapterNew(getActivity(), arrayListDate, hashMaps, arrayListStatus, new CountSectionAdapterNew.HideGallery() {
			@Override
			public void clickpos(int section, int value) {
				Intent intent=new Intent(getActivity(),MediaActivity.class);
				// section and value arrive from the adapter as the same indexes used to build
				// hashMaps, so "image" and "uniId" are read from the exact map behind the tapped
				// cell.
				intent.putExtra("url",hashMaps.get(section).get(value).get("image").toString());
				intent.putExtra("uniqueId",hashMaps.get(section).get(value).get("uniId").toString());
				intent.putExtra("viewmedia","1");
				startActivity(intent);
			}
		});

		StickyHeaderGridLayoutManager gridLayoutManager = new StickyHeaderGridLayoutManager(SPAN_SIZE);
		gridLayoutManager.setHeaderBottomOverlapMargin(getResources().getDimensionPixelSize(R.dimen.header_shadow_size));
		// Every cell takes 1 of the 3 spans, so each row holds three thumbnails.
		gridLayoutManager.setSpanSizeLookup(new StickyHeaderGridLayoutManager.SpanSizeLookup()
		{
			@Override
			public int getSpanSize(int section, int position) {
				return 1;
			}
		});
		recyclerView.setItemAnimator(new DefaultItemAnimator() {
			@Override
			public boolean animateRemove(final RecyclerView.ViewHolder holder) {
				dispatchRemoveFinished(holder);
				return false;
			}
		});
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(adapter);

		return v;
	}
	/**
	 * Orders dd-MM-yyyy strings by the parsed date instead of by text, so a day in an earlier
	 * month sorts first even when its day number is larger.
	 */
	class StringDateComparator implements Comparator<String>
	{
		int compare_result = 0;
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		@Override
		public int compare(String str1, String str2)
		{
			try {
				// If either string fails to parse, the catch leaves compare_result unchanged, so
				// that comparison returns the previous result (0 on the first call).
				compare_result = (dateFormat.parse(str1)).compareTo(dateFormat.parse(str2));
			}
			catch (ParseException e) {
				e.printStackTrace();

			}
			return compare_result;

		}
	}
}
