/*
 * Binds a RecyclerView that shows one post followed by its images. Each row shows one image from
 * the image list with that image's like and comment counts. The post-level data (author, title,
 * content, topic icon, post likes and comments) is read from the first map of the second list on
 * every row. The post header and description are shown only on row zero, so the list reads as a
 * header followed by the images. Row taps either pass a position to the ClickItems host or store
 * ids in the "app" shared preferences and then start another activity. A nested background task
 * sends a like request for an image and records success in a field.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ixnerex.alumbook.Emojione;
import com.ixnerex.alumbook.FeedImagesComment;
import com.ixnerex.alumbook.FeedsDetailsPage;
import com.ixnerex.alumbook.LikedUsers;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.RounderImageView;
import com.ixnerex.alumbook.ZoomBazaarImage;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedsImageListAdapter extends RecyclerView.Adapter<FeedsImageListAdapter.PersonViewHolder>{

	private Target mTarget,mTarget1,mTarget2,mTarget3;

	/**
	 * Callback the hosting screen implements. Taps on the post and image like areas and on the
	 * menu icon are forwarded here with the row position, so the host performs those actions.
	 */
	public interface ClickItems {
		public void clickItem(String list_id);
		public void menuItem(int position, RelativeLayout menuIcon);
		public void likeCount(int position);
		public void likeCount1(int position);
		public void menuItemPopup(int position, ImageView menuIcon);

	}

	SharedPreferences sharePref;
	Resources res;
	ClickItems items;
	RelativeLayout likedCounts;
	boolean flag =false;
	String checkFeeds;
	ArrayList<String> imageList = new ArrayList<>();
	Bitmap imageSizeMap =null;
	String types;
	int i= 0;
	String image;
	Target loadtarget;
	/**
	 * Post-level data. Only index 0 is ever read, so this list must hold at least one map or every
	 * bind throws.
	 */
	ArrayList<HashMap<String, String>> hashMapsList = new ArrayList<>();
	/**
	 * Holds one map per image row, and its size is the item count. Each map is read for
	 * like_count, comment_count, like_status, id and image_name.
	 */
	ArrayList<HashMap<String, String>> hashMapsimageList;
	/**
	 * This value is kept across binds. When community_name is missing, the catch below leaves the
	 * previous row's value in place.
	 */
	String communityName = "";
	Context context;

	/**
	 * Both lists are stored by reference, so changes the caller makes to them appear on the next
	 * bind.
	 */
	public FeedsImageListAdapter(Context context,
			ArrayList<HashMap<String, String>> feedfeedLists,ArrayList<HashMap<String, String>> hashMapsList, ClickItems items ) {
		super();

		this.context = context;
		hashMapsimageList = feedfeedLists;
		this.hashMapsList = hashMapsList;
		this.sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		this.items = items;
		this.checkFeeds = checkFeeds;
		sharePref = context.getSharedPreferences("app", Context.MODE_PRIVATE);
	}


	@Override
	public PersonViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

		// The row is inflated without a parent, so the root's layout width and height attributes
		// are not resolved against the RecyclerView.
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listofimages, null);

		return new PersonViewHolder(itemView);
	}
	@Override
	public void onBindViewHolder(final PersonViewHolder holder, final int position) {

		// Only the first row carries the post header and description. Later rows show just the
		// image block.
		if(position == 0){
			holder.relative1.setVisibility(View.VISIBLE);
			holder.desc.setVisibility(View.VISIBLE);
			holder.relative2.setVisibility(View.VISIBLE);

		}else {
			holder.relative1.setVisibility(View.GONE);
			holder.desc.setVisibility(View.GONE);
			holder.relative2.setVisibility(View.VISIBLE);
		}


		// Post counts come from map 0 on every row, while the per-image counts below come from the
		// row's own map. Whitespace is stripped from comment counts, so " 3 " becomes "3".
		holder.likeCountnew1.setText(hashMapsList.get(0).get("like_count"));
		holder.commentCountnew1.setText(hashMapsList.get(0).get("comment_count").replaceAll("\\s+",""));

		holder.likeCountnew.setText(hashMapsimageList.get(position).get("like_count"));
		holder.commentCountnew11.setText(hashMapsimageList.get(position).get("comment_count").replaceAll("\\s+",""));

		holder.likeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A zero image like count shows a toast instead of opening the likers list.
				// Otherwise the image id and the type "postimage" are stored in preferences before
				// LikedUsers starts.
				if( hashMapsimageList.get(position).get("like_count").equals("0")){
					Toast.makeText(context,"Be first to like",Toast.LENGTH_SHORT).show();
				}else{
					SharedPreferences.Editor editor = sharePref.edit();
					editor.putString("likeId", hashMapsimageList.get(position).get("id").toString());
					editor.commit();

					editor.putString("likeType", "postimage");
					editor.commit();

					Intent i = new Intent(context, LikedUsers.class);
					context.startActivity(i);
				}

			}
		});

		// A like_status of "1" picks the bold icon for this image, and any other value picks the
		// blue one.
		if (hashMapsimageList.get(position).get("like_status").equals("1")) {
			holder.like_greyImage.setImageResource(R.mipmap.like_bold);
			i = 0;
		} else {
			holder.like_greyImage.setImageResource(R.mipmap.like_blue);
			i = 1;
		}

		// The comment icon and its count both open the post detail page, after storing the post id
		// from map 0 under "id".
		holder.grey_comment1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sharePref.edit();
				editor.putString("id", hashMapsList.get(0).get("id"));
				editor.commit();
				Intent i = new Intent(context, FeedsDetailsPage.class);
				context.startActivity(i);
			}
		});

		holder.commentCountnew01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sharePref.edit();
				editor.putString("id", hashMapsList.get(0).get("id"));
				editor.commit();
				Intent i = new Intent(context, FeedsDetailsPage.class);
				context.startActivity(i);
			}
		});


		// centerLayout holds view id centerLayout1 and forwards to likeCount1, while
		// centerLayoutImage holds id centerLayout and forwards to likeCount. Check the ids before
		// rewiring either one.
		holder.centerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				items.likeCount1(position);
			}
		});



		holder.centerLayoutImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				items.likeCount(position);
			}
		});

		System.out.println("likedStatus:"+ hashMapsList.get(0).get("like_status"));


		// The post's own like icon uses the same "1" rule, but reads like_status from map 0 rather
		// than from the row.
		if (hashMapsList.get(0).get("like_status").equals("1")) {
			holder.like_grey.setImageResource(R.mipmap.like_bold);
			i = 0;
		} else {
			holder.like_grey.setImageResource(R.mipmap.like_blue);
			i = 1;
		}


		// The profile id is read from preferences under feedUserId at tap time, not from the post
		// map. It is copied to alumid and also passed as the "id" extra.
		holder.userImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = sharePref.edit();
				editor.putString("alumid", sharePref.getString("feedUserId", ""));
				editor.commit();
				Intent i = new Intent(context, ProfilePage.class);
				i.putExtra("id", sharePref.getString("feedUserId",""));
				context.startActivity(i);
			}
		});

		holder.menuIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				items.menuItemPopup(position,holder.menuIcon);
			}
		});

		// Tapping the image block stores this row's image id under image_id before opening the
		// image comments screen.
		holder.relative2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SharedPreferences.Editor editor = sharePref.edit();
				editor.putString("image_id", hashMapsimageList.get(position).get("id"));
				editor.commit();
				Intent i = new Intent(context, FeedImagesComment.class);
				context.startActivity(i);
			}

			});

            // Collects every image name in list order so the zoom screen gets the full set, and
            // passes the tapped image's name under two extras.
            holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<String> arrayV = new ArrayList<>();

					for(int i = 0;i<hashMapsimageList.size();i++){
						arrayV.add(hashMapsimageList.get(i).get("image_name"));
					}

					Intent i = new Intent(context, ZoomBazaarImage.class);
					i.putStringArrayListExtra("arrayV", arrayV);
					i.putExtra("imagePa", hashMapsimageList.get(position).get("image_name"));
					i.putExtra("imagePa1", hashMapsimageList.get(position).get("image_name"));
					context.startActivity(i);
				}
			});
			System.out.println("valuesOf:"+hashMapsimageList.toString());
			// An empty list prints as "[]", which hides the image block.
			if(hashMapsimageList.toString().equals("[]")){
				holder.relative2.setVisibility(View.GONE);
		    }else{
				holder.relative2.setVisibility(View.VISIBLE);
		}

			// Uses the post id stored under "id" in preferences, not map 0. The displayed post
			// like count then decides between a toast and the likers list with type "post".
			holder.likedCounts.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String feedPostId = sharePref.getString("id", "");

					if (holder.likeCountnew1.getText().toString().equals("0")) {
						Toast.makeText(context, "Be first to like", Toast.LENGTH_SHORT).show();
					} else {
						SharedPreferences.Editor editor = sharePref.edit();
						editor.putString("likeId", feedPostId);
						editor.commit();

						editor.putString("likeType", "post");
						editor.commit();

						Intent i = new Intent(context, LikedUsers.class);
						context.startActivity(i);
					}
				}
			});


			System.out.println("imageList"+ Utils.srcImg+ hashMapsimageList.get(position).get("image_name"));
			// Each URL is a base prefix plus the stored file name. The image, the author photo and
			// the topic icon each use their own prefix.
			Picasso.with(context).load(Utils.srcImg + hashMapsimageList.get(position).get("image_name"))
					.into(holder.image);

			Picasso.with(context).load(Utils.profileUrl+ hashMapsList.get(0).get("pic"))
					.into(holder.userImg);
			
			holder.titleV.setText(hashMapsList.get(0).get("post_title"));

		    // Removes the space after a colon, so "a: b" becomes "a:b", and collapses whitespace
		    // runs before emoji shortnames are converted.
		    String emojiContent =   hashMapsList.get(0).get("post_content").toString();
			emojiContent = emojiContent.replaceAll(": " , ":");
			emojiContent = emojiContent.replaceAll("\\s+", " ");
			String desc = Emojione.shortnameToUnicode(emojiContent,true);
			holder.desc.setText(desc);

			Picasso.with(context).load(Utils.srcImgNews + hashMapsList.get(0).get("topic_feed_icon"))
					.into(holder.topicImage);


			holder.time.setText(hashMapsList.get(0).get("post_date"));

		    holder.year.setText(hashMapsList.get(0).get("year") + " - " + hashMapsList.get(0).get("degree"));

			// A missing community_name throws on toString and is caught here. A non-empty name
			// then shows the username in bold, an arrow and the community, otherwise just the
			// plain username.
			try {
			communityName =	hashMapsList.get(0).get("community_name").toString();
			}catch(NullPointerException e) {
				e.printStackTrace();
			}


			if(!communityName.equals("")) {
				try {
					String contr = "<b>"+hashMapsList.get(0).get("username").toString()+"</b>   ► "+hashMapsList.get(0).get("community_name").toString();
					holder.title.setText(Html.fromHtml(contr));
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
		   		}else {
				holder.title.setText(hashMapsList.get(0).get("username").toString());
			}

			Picasso.with(context).load(Utils.srcImgNews + hashMapsList.get(0).get("topic_feed_icon").toString())
					.into(holder.topicImage);


			// Replaces the plain title set earlier with the emoji-converted post_title. The title
			// is hidden when post_title is missing or empty. A title of two spaces stays visible,
			// because the empty check runs before whitespace is collapsed.
			try {

				holder.titleV.setVisibility(View.VISIBLE);

				String content =   hashMapsList.get(0).get("post_title").toString();
				content = content.replaceAll(": " ,":");
				content = Emojione.shortnameToUnicode(content,true);

				holder.titleV.setText(content.replaceAll("\\s+", " "));

						if(content.equals("")){
							holder.titleV.setVisibility(View.GONE);
						}else{
							holder.titleV.setVisibility(View.VISIBLE);
						}


			}catch(NullPointerException e) {
				holder.titleV.setVisibility(View.GONE);
				e.printStackTrace();
			}

		// The last row gets an 80-pixel bottom margin and every other row gets none, since
		// setMargins takes pixels. Both branches set margins so the value always matches the
		// current position.
		if(position ==  hashMapsimageList.size() - 1){
			RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) holder.relative2.getLayoutParams();
			params3.setMargins(0, 20, 0, 80);
			holder.relative2.setLayoutParams(params3);
		}else{
			RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) holder.relative2.getLayoutParams();
			params3.setMargins(0, 20, 0, 0);
			holder.relative2.setLayoutParams(params3);
		}



			}

	@Override
	public int getItemCount() {
		// One row per image, while the post header rides on row 0. An empty image list therefore
		// shows nothing, not even the header.
		return hashMapsimageList.size();
	}

	/**
	 * Sends an image like for the id given as the first argument, with the user id from
	 * preferences. An "OK" status sets flag. Any error, including a missing response, is printed
	 * and swallowed, and the result is always null.
	 */
	class likeNews extends AsyncTask<String, String, String> {
        private String userid = "";
		private String url;
		@Override
		protected String doInBackground(String... arg0) {
			try {
				// Relaxes the thread policy on SDK levels above 9 before the network call.
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				userid = sharePref.getString("userId", "");
				String likeId = arg0[0];
				// Each parameter is URL-encoded as UTF-8, so an id "12 3" is sent as "12+3".
				url = Utils.MasterUrl + "likeitem.php?item_id=" + URLEncoder.encode(likeId, "utf8") + "&item_type="
						+ URLEncoder.encode("postimage", "utf8") + "&user_id=" + URLEncoder.encode(userid, "utf8");
				System.out.println("urlValuesss:" + url);
				JSONObject json = JSONfunctions.getJSONfromURL(url);
				if (json.getString("status").equals("OK")) {
					flag = true;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}

	}
	/**
	 * Returning the position makes every row its own view type. Holders are then recycled only for
	 * the same position, so the row-0 layout never lands on another row.
	 */
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	/**
	 * Looks up each child view once per inflated row. Several field names differ from their ids:
	 * like_grey holds shareNews, like_greyImage holds like_grey, relative2 holds relativeMain and
	 * commentCountnew11 holds commentCountnew.
	 */
	public class PersonViewHolder extends RecyclerView.ViewHolder {


			 ImageView image;
			 RelativeLayout relative1;
			 RounderImageView userImg;
			 TextView title;
			 TextView year;
			 TextView time;
			 RelativeLayout rightLayout1;
			 RelativeLayout centerLayout;
			 View view;
			 RelativeLayout relative2;
			 TextView desc;
			 TextView evnt_news_likes;
			 ImageView like_grey;
			 ImageView like_greyImage;
			 TextView likeCountnew1;
			 TextView likeCountnew;
			 TextView commentCountnew1;
	         TextView commentCountnew11;
			 RelativeLayout rightLayout;
			 ImageView menuIcon;
	         ImageView grey_comment1;
			ImageView grey_comment;
			TextView commentCountnew01;
			RelativeLayout likeLayout, centerLayoutImage;
			TextView titleV;
			ImageView topicImage;
			RelativeLayout likedCounts;


			public PersonViewHolder(View v ) {
				super(v);

				image = (ImageView) v.findViewById(R.id.images);
				relative1 = (RelativeLayout) v.findViewById(R.id.relative1);
				userImg=(RounderImageView)v.findViewById(R.id.userImg);
				title = (TextView)v.findViewById(R.id.title);
				year = (TextView)v.findViewById(R.id.year);
				time = (TextView)v.findViewById(R.id.time);
				rightLayout1 = (RelativeLayout)v.findViewById(R.id.rightLayout1);
				centerLayout = (RelativeLayout)v.findViewById(R.id.centerLayout1);
				view = v.findViewById(R.id.view11);

				relative2 = (RelativeLayout) v.findViewById(R.id.relativeMain);
				desc = (TextView) v.findViewById(R.id.desc);
				evnt_news_likes = (TextView) v.findViewById(R.id.evnt_news_likes1);
				like_grey = (ImageView) v.findViewById(R.id.shareNews);
				like_greyImage = (ImageView) v.findViewById(R.id.like_grey);
				likeCountnew1 = (TextView) v.findViewById(R.id.likeCountnew1);
				likeCountnew = (TextView) v.findViewById(R.id.likeCountnew);
				commentCountnew1 = (TextView) v.findViewById(R.id.commentCountnew1);
				commentCountnew11 = (TextView) v.findViewById(R.id.commentCountnew);
				rightLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout2);
				menuIcon = (ImageView) v.findViewById(R.id.menuIcon);
				grey_comment1 = (ImageView) v.findViewById(R.id.grey_comment1);
				grey_comment = (ImageView) v.findViewById(R.id.grey_comment);
				commentCountnew01 = (TextView) v.findViewById(R.id.commentCountnew01);
				likeLayout = (RelativeLayout) v.findViewById(R.id.likeLayout);
				centerLayoutImage= (RelativeLayout) v.findViewById(R.id.centerLayout);
				titleV= (TextView) v.findViewById(R.id.titleNewss);
				topicImage = (ImageView) v.findViewById(R.id.topicImage);
				likedCounts = (RelativeLayout) v.findViewById(R.id.likedCounts);


			}
		}
}
