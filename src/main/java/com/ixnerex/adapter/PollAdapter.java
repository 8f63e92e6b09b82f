/*
 * Fills a list of poll cards from a list of OnlinePollSetters and sends the user's vote to the
 * server. getView inflates or reuses a row and caches its views in a ViewHolder. It then shows the
 * poll text, colors the card by its answered and expired state, and reveals one radio button per
 * option. Tapping Submit copies the row's position, checked option and poll id into adapter
 * fields, then starts pollSubmit, which reads those fields off the main thread to build the
 * request. On an "OK" status the task marks that poll answered and refreshes the list, so the row
 * redraws as answered.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.OnlinePollSetters;
import com.ixnerex.helpers.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PollAdapter extends BaseAdapter implements OnClickListener {
	
	private Activity activity;
	private ArrayList data;
	private static LayoutInflater inflater=null;
	public Resources res;
	OnlinePollSetters tempValues=null;
	ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
	/**
	 * pos holds the position of the last row whose Submit was tapped; pollSubmit.onPostExecute
	 * reads it to pick the poll to mark answered.
	 */
	int i=0,pos;
	 /**
	  * Poll id of the row last submitted, copied in before the task starts and read in
	  * doInBackground.
	  */
	 String id="";
	 /**
	  * Option id sent on submit, "1" to "6"; it is one field shared by every row and is set from
	  * the submitting row's checked button.
	  */
	 String pollid="1";

	 /**
	  * Written by pollSubmit: set false at the start of each run, and true only when the server
	  * replies with status "OK".
	  */
	 boolean flag=false;
	 String type="";
	 
	public PollAdapter(Activity a, ArrayList d,Resources resLocal){
		activity = a;
		data=d;
		res = resLocal;
		inflater = ( LayoutInflater )activity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public int getCount() {
		// An empty list still shows one row
		if(data.size()<=0)
			return 1;
		return data.size();
	}

	/**
	 * Returns the position itself rather than the poll object, so callers that want the poll must
	 * index data.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * Listener for the first five option buttons and for Submit and Result as set at inflation; it
	 * does nothing, and Submit and Result are given their own listeners later in every getView
	 * call.
	 */
	public void onClick(View v) {

	}

	/**
	 * Per-row cache of the views found once at inflation, plus the card's original background so
	 * that binding can restore it.
	 */
	public static class ViewHolder{

		public TextView pollTit,pollDes,pollResult,pollansw,pollEnds,pollAlumCnt,pollPostOn,pollSubmit,
		pollChap,pollPostedBy,pollType;
		public RadioButton poll,poll1,poll2,poll3,poll4,poll5;
		public RelativeLayout rel;
		public Drawable relBg;
		public RadioGroup pollgrp1;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final ViewHolder holder;

		
		// A new row is inflated only when no recycled view is offered; otherwise the holder tagged
		// on that view is reused.
		if(convertView==null){

			vi = inflater.inflate(R.layout.poll_list, null);
			
			holder = new ViewHolder();
		
			
			holder.pollTit =(TextView)vi.findViewById(R.id.poll_tit); 
			holder.pollDes=(TextView)vi.findViewById(R.id.poll_des); 
			holder.pollgrp1=(RadioGroup)vi.findViewById(R.id.pollgrp1);
			holder.poll=(RadioButton)vi.findViewById(R.id.poll);
			holder.poll1=(RadioButton)vi.findViewById(R.id.poll1);
			holder.poll2=(RadioButton)vi.findViewById(R.id.poll2);
			holder.poll3=(RadioButton)vi.findViewById(R.id.poll3);
			holder.poll4=(RadioButton)vi.findViewById(R.id.poll4);
			holder.poll5=(RadioButton)vi.findViewById(R.id.poll5);
			holder.pollSubmit=(TextView)vi.findViewById(R.id.poll_submit);
			holder.pollResult=(TextView)vi.findViewById(R.id.poll_result);
			holder.pollEnds=(TextView)vi.findViewById(R.id.poll_ends);
			holder.pollAlumCnt=(TextView)vi.findViewById(R.id.poll_alum_cnt);
			holder.pollPostOn=(TextView)vi.findViewById(R.id.poll_post_on);
			holder.pollChap=(TextView)vi.findViewById(R.id.poll_chap);
			holder.pollPostedBy=(TextView)vi.findViewById(R.id.poll_posted_by);
			holder.pollType=(TextView)vi.findViewById(R.id.poll_type);
			holder.pollansw=(TextView)vi.findViewById(R.id.textView2);
			holder.rel=(RelativeLayout) vi.findViewById(R.id.relativeLayout1);
			// Keeps the layout's own background so binding can put it back after the card was
			// colored for another poll.
			holder.relBg=holder.rel.getBackground();
			holder.poll.setOnClickListener(this);
			holder.poll1.setOnClickListener(this);
			holder.poll2.setOnClickListener(this);
			holder.poll3.setOnClickListener(this);
			holder.poll4.setOnClickListener(this);
			holder.pollSubmit.setOnClickListener(this);
			holder.pollResult.setOnClickListener(this);


			vi.setTag(holder);
			// Only a row inflated for position 0 gets 20-pixel margins on every side; a reused
			// view keeps whatever margins it already had.
			if(position==0){
				RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) holder.rel.getLayoutParams();
				llp.setMargins(20, 20, 20, 20);
				holder.rel.setLayoutParams(llp);
			}
		}else
			holder=(ViewHolder)vi.getTag();

		
		// With an empty list, the single row that getCount reports keeps its layout defaults; only
		// the listeners below are attached.
		if(data.size()>0)
		{
			tempValues=null;
			tempValues = (OnlinePollSetters) data.get( position );
			holder.pollTit.setText(tempValues.getTitle().replaceAll("\\s+"," "));
			holder.pollDes.setText(tempValues.getQues().replaceAll("\\s+"," "));
			holder.pollEnds.setText(tempValues.getLdate());
			holder.pollansw.setText(tempValues.getAns_cnt());
			holder.pollPostOn.setText(tempValues.getPostd_on());
			holder.pollChap.setText(tempValues.getChap());
			holder.pollPostedBy.setText(tempValues.getPostd_by());
			holder.pollType.setText(tempValues.getType());
			// All six buttons are hidden and the group cleared first, because a recycled row may
			// still show another poll's options and choice. clearCheck reports -1 to the old
			// listener, which matches no case and leaves pollid as it was.
			holder.poll.setVisibility(View.GONE);
			holder.poll1.setVisibility(View.GONE);
			holder.poll2.setVisibility(View.GONE);
			holder.poll3.setVisibility(View.GONE);
			holder.poll4.setVisibility(View.GONE);
			holder.poll5.setVisibility(View.GONE);
			holder.pollgrp1.clearCheck();


			if(tempValues.getStatus().equals("active")){
				if(tempValues.getUser_ansd().equals("0")){
					
				}else if(tempValues.getUser_ansd().equals("1")){
			
				}
			}
			// Order matters: the original background is restored first, then answered turns it
			// turkish_color, then expired turns it yellow_color whatever the answer, so expired
			// wins.
			holder.rel.setBackgroundDrawable(holder.relBg);
			if(tempValues.getUser_ansd().equals("1")){
				
				holder.rel.setBackgroundResource(R.drawable.turkish_color);
				
			}
			
			if(tempValues.getStatus().equals("expired")){
				if(tempValues.getUser_ansd().equals("1")){
					
					holder.rel.setBackgroundResource(R.drawable.yellow_color);
					
				}else if(tempValues.getUser_ansd().equals("0")){
					
					holder.rel.setBackgroundResource(R.drawable.yellow_color);
					
				}
			}

			ArrayList<String> pollarr = new ArrayList<String>();
			pollarr=tempValues.getOptions();
			// Answered polls show a disabled "Answered" label; other polls re-enable Submit, which
			// a recycled row may have left disabled.
			if(tempValues.getUser_ansd().equals("1")){
				holder.pollSubmit.setText("Answered");
				holder.pollSubmit.setEnabled(false);
			}else{
				holder.pollSubmit.setText("Submit Poll");
				holder.pollSubmit.setEnabled(true);
			}


			// Shows one button per option in order. For example, three options fill poll, poll1
			// and poll2 with items 0 to 2. Zero options, or more than six, hit default, so every
			// button stays hidden.
			switch (pollarr.size()) {
			case 1:
				holder.poll.setVisibility(View.VISIBLE);
				holder.poll.setText(pollarr.get(0));
				break;
			case 2:
				holder.poll.setVisibility(View.VISIBLE);
				holder.poll.setText(pollarr.get(0));
				holder.poll1.setVisibility(View.VISIBLE);
				holder.poll1.setText(pollarr.get(1));
				break;
			case 3:
				holder.poll.setVisibility(View.VISIBLE);
				holder.poll.setText(pollarr.get(0));
				holder.poll1.setVisibility(View.VISIBLE);
				holder.poll1.setText(pollarr.get(1));
				holder.poll2.setVisibility(View.VISIBLE);
				holder.poll2.setText(pollarr.get(2));
				break;
			case 4:
				holder.poll.setVisibility(View.VISIBLE);
				holder.poll.setText(pollarr.get(0));
				holder.poll1.setVisibility(View.VISIBLE);
				holder.poll1.setText(pollarr.get(1));
				holder.poll2.setVisibility(View.VISIBLE);
				holder.poll2.setText(pollarr.get(2));
				holder.poll3.setVisibility(View.VISIBLE);
				holder.poll3.setText(pollarr.get(3));
				break;
			case 5:
				holder.poll.setVisibility(View.VISIBLE);
				holder.poll.setText(pollarr.get(0));
				holder.poll1.setVisibility(View.VISIBLE);
				holder.poll1.setText(pollarr.get(1));
				holder.poll2.setVisibility(View.VISIBLE);
				holder.poll2.setText(pollarr.get(2));
				holder.poll3.setVisibility(View.VISIBLE);
				holder.poll3.setText(pollarr.get(3));
				holder.poll4.setVisibility(View.VISIBLE);
				holder.poll4.setText(pollarr.get(4));
				break;
			case 6:
				holder.poll.setVisibility(View.VISIBLE);
				holder.poll.setText(pollarr.get(0));
				holder.poll1.setVisibility(View.VISIBLE);
				holder.poll1.setText(pollarr.get(1));
				holder.poll2.setVisibility(View.VISIBLE);
				holder.poll2.setText(pollarr.get(2));
				holder.poll3.setVisibility(View.VISIBLE);
				holder.poll3.setText(pollarr.get(3));
				holder.poll4.setVisibility(View.VISIBLE);
				holder.poll4.setText(pollarr.get(4));
				holder.poll5.setVisibility(View.VISIBLE);
				holder.poll5.setText(pollarr.get(5));
				break;

			default:
				break;
			}

			// This listener's onClick is empty, so tapping the row itself does nothing.
			vi.setOnClickListener(new OnItemClickListener( position ));
		}
		// Records the 1-based option id as the user checks a button; Submit recomputes it from the
		// group anyway.
		holder.pollgrp1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			 @Override
			 public void onCheckedChanged(RadioGroup group, int checkedId) {
			  // Maps the checked button to its 1-based option id
			  switch (checkedId) {
			  case R.id.poll:
				  pollid="1";
			   break;
			  case R.id.poll1:
				  pollid="2";
				   break;
			  case R.id.poll2:
				  pollid="3";
				   break;
			  case R.id.poll3:
				  pollid="4";
				   break;
			  case R.id.poll4:
				  pollid="5";
				   break;
			  case R.id.poll5:
				  pollid="6";
				   break;
			  }
			 }
			});
		holder.pollSubmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Guards against the placeholder row shown for an empty list.
				if(data.size()<=0)
					return;
				// The task reads these three adapter fields when it runs, so they always hold the
				// values of the latest submit.
				pos=position;
				// When no button is checked, the group gives -1, which optionId maps to "1".
				pollid=optionId(holder.pollgrp1.getCheckedRadioButtonId());
				OnlinePollSetters po=(OnlinePollSetters) data.get( position );
				id=po.getId();
				new pollSubmit().execute();
			}
		});
		holder.pollResult.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		return vi;
	}
	/**
	 * Maps a button id to its 1-based option id; for example, poll3 gives "4". R.id.poll is not
	 * listed and falls to the default "1", as does -1 for no selection.
	 */
	private String optionId(int checkedId) {
		switch (checkedId) {
		case R.id.poll1: return "2";
		case R.id.poll2: return "3";
		case R.id.poll3: return "4";
		case R.id.poll4: return "5";
		case R.id.poll5: return "6";
		default: return "1";
		}
	}
	/**
	 * Sends one vote and, on success, marks the submitted row answered. doInBackground runs off
	 * the main thread and onPostExecute runs on it.
	 */
	class pollSubmit extends AsyncTask<Void, String, String> {

		private String url;
		private String userid="";

		@Override
		protected String doInBackground(Void... arg0) 
		{
			// Reset so that a failed run never reuses an earlier success.
			flag=false;
			try
			{
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}


				//Main URL
				url=Utils.MasterUrl+"pollanswer.php?poll_id="+
						URLEncoder.encode(id, "utf8")+"&option_id="+
						URLEncoder.encode(pollid, "utf8")+"&user_id="+
						URLEncoder.encode(Utils.UserId, "utf8");

				// The reply must carry a "status" key; a missing key throws JSONException, which
				// is caught and leaves flag false.
				JSONObject jsonobject = JSONfunctions.getJSONfromURL(url);

				String status=jsonobject.getString("status");
				if(status.equals("OK")){
					flag=true;
					
				}

			}
			catch (JSONException ee1) {
				ee1.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();

			}

			// The result is unused; success is passed to onPostExecute through flag.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread, so changing the row's data and calling notifyDataSetChanged
			// is allowed here. The redraw then shows the row as Answered and disabled, with the
			// answered background.
			if(flag){
				OnlinePollSetters po=(OnlinePollSetters) data.get( pos );
				po.setUser_ansd("1");
				notifyDataSetChanged();
			}
		}

	}
	/**
	 * Stores a row position, but its onClick is empty.
	 */
	private class OnItemClickListener  implements OnClickListener{           
		private int mPosition;

		OnItemClickListener(int position){
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {
		}               
	}   
}
