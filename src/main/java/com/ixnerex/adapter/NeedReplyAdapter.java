/*
 * Binds a list of reply records into rows, each showing a date, name, count, normalised message
 * text and an optional round photo loaded with Picasso. Tapping the photo or name stores the
 * reply's rplyed id in the "app" preferences and opens ProfilePage with it. The action button asks
 * for confirmation, then runs one of two background tasks that post a JSON request and, on an "OK"
 * status, remove the row or mark it as reported. The tasks depend on the adapter fields pos, id
 * and flag being set by the button handler first, and the edit icon hands its row to the
 * ClickItems callback.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.Emojione;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.NeedReplySetttes;
import com.ixnerex.helpers.Utils;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are built from a raw list of NeedReplySetttes objects, and a few mutable fields carry state
 * between a row's click handlers and the network tasks they start.
 */
public class NeedReplyAdapter extends BaseAdapter implements OnClickListener {
	private Activity activity;
	/**
	 * Shared with the caller and never copied, so rows removed by deleteCmt disappear from the
	 * caller's list as well.
	 */
	private ArrayList data;
	/**
	 * Static, so every adapter instance shares the inflater assigned by the most recent
	 * constructor call.
	 */
	private static LayoutInflater inflater = null;
	public Resources res;
	NeedReplySetttes tempValues = null;
	int i = 0;
	Context con;
	/**
	 * Reply id of the row whose action button was tapped last; deleteCmt and reportCmt send it as
	 * reply_id.
	 */
	String id = "";
	/**
	 * Set to true by either task when the server answers "OK"; onPostExecute reads it to decide
	 * whether to change the list.
	 */
	boolean flag = false;
	/**
	 * Index of the row whose action button was tapped last, used by both tasks' onPostExecute to
	 * find the row to change.
	 */
	int pos;
	String del;
	SharedPreferences sharePref;
	ClickItems items;

	/************* CustomAdapter Constructor *****************/
	public NeedReplyAdapter(Activity a, ArrayList d, Resources resLocal,
			String delete1, ClickItems items) {

		/********** Take passed values **********/
		activity = a;
		data = d;
		res = resLocal;
		del = delete1;
		this.items = items;
		/***********
		 * Layout inflator to call external xml layout ()
		 *******************/
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Opened once here and used both to write "alumid" on profile taps and to read "userId"
		// for the network requests.
		sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
	}

	/******** What is the size of Passed Arraylist Size ************/
	public int getCount() {

		// An empty list gives 0, and any other size is returned unchanged, so the row count always
		// equals data.size().
		if (data.size() <= 0) {
			return 0;
		} else {
			return data.size();

		}
	}

	public Object getItem(int position) {
		// Returns the position itself rather than the list element, so callers of getItem get an
		// Integer back.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/********* Create a holder Class to contain inflated xml file elements *********/
	public static class ViewHolder {
		public TextView rply_time;
		public TextView rply_msg;
		public ImageView rply_image;
		public Button cmts_act;
		public TextView rply_name;
		public TextView rply_stat;
		public TextView rply_cou;
        ImageView editComment;

	}

	/****************** Depends upon data size called for each row , Create each ListView row *****************/
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		final ViewHolder holder;

		// Only a freshly inflated row looks up its child views; a recycled row gets the same
		// holder back through its tag.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.list_need_rply, null);
			holder = new ViewHolder();
			holder.rply_time = (TextView) vi.findViewById(R.id.rply_date);
			holder.rply_msg = (TextView) vi.findViewById(R.id.rply_msg);
			holder.rply_image = (ImageView) vi.findViewById(R.id.imageView1);
			holder.rply_name = (TextView) vi.findViewById(R.id.rply_name);
			holder.rply_stat = (TextView) vi.findViewById(R.id.rply_stat);
			holder.cmts_act = (Button) vi.findViewById(R.id.rply_act);
			holder.rply_cou = (TextView) vi.findViewById(R.id.rlpy_cou);
            holder.editComment=(ImageView)vi.findViewById(R.id.editComment);
			/************ Set holder with LayoutInflater ************/
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();


        if (data.size() > 0) {
            tempValues = null;

            // tempValues is a field, so it holds whichever row was bound last; the click listeners
            // below read data.get(position) instead of it.
            tempValues = (NeedReplySetttes) data.get(position);

            holder.rply_time.setText(tempValues.getRply_date());
            holder.rply_name.setText(tempValues.getRply_name());
            holder.rply_cou.setText(tempValues.getRply_cou());
            // Collapses each run of whitespace to one space and removes the space after each
            // colon, so "Note:\n\n  hi" becomes "Note: hi" and then "Note:hi" before
            // Emojione.shortnameToUnicode is applied.
            String statusContent = tempValues.getRply_msg().replaceAll("\\s+"," ");
            statusContent = statusContent.replaceAll(": ",":");
            statusContent = Emojione.shortnameToUnicode(statusContent,true);
            holder.rply_msg.setText(statusContent);
        }
            // The literal "Empty" marks a reply without a picture. A recycled row hidden here is
            // made visible again in the other branch.
            if(tempValues.getRply_pic().equals("Empty")){
                holder.rply_image.setVisibility(View.GONE);
            }else{
                holder.rply_image.setVisibility(View.VISIBLE);
                // Any exception thrown while starting the Picasso load is caught and ignored, and
                // the image view stays as it is.
                try {
                    Picasso.with(vi.getContext()).load(tempValues.getRply_pic()).transform(new CircleTransform()).into(holder.rply_image);
                } catch (Exception e) {
                }
                holder.rply_image.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Reads the row from data when clicked, since the position captured here
                        // stays valid only until the list changes.
                        String replyId = ((NeedReplySetttes)
                                data.get(position)).getRplyed_id().toString();
                        System.out.println("replyId:"+replyId);
                        Editor edit = sharePref.edit();
                        edit.putString("alumid", replyId);
                        // commit writes synchronously, so "alumid" is stored before ProfilePage is
                        // started.
                        edit.commit();
                        Intent mI = new Intent(activity,
                                ProfilePage.class);
                        mI.putExtra("id",((NeedReplySetttes) data.get(position)).getRplyed_id());
                        activity.startActivity(mI);
                    }
                });
            }
                // Attached on every bind, whether or not the row has a picture, so the name always
                // opens the profile.
                holder.rply_name.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String replyId =  ((NeedReplySetttes)
                                data.get(position)).getRplyed_id().toString();
                        System.out.println("replyId:"+replyId);
                        Editor edit = sharePref.edit();
                        edit.putString("alumid", replyId);
                        edit.commit();
                        Intent mI = new Intent(activity,
                                ProfilePage.class);
                        mI.putExtra("id",((NeedReplySetttes) data.get(position)).getRplyed_id());
                        activity.startActivity(mI);
                    }
                });

            // The action string picks the button background: "delete" gives the delete icon,
            // "report" the spam icon, and every branch leaves the button hidden.
            if (tempValues.getRply_action().equals("delete")) {
                holder.cmts_act.setBackgroundResource(R.mipmap.delete1);
                holder.cmts_act.setVisibility(View.GONE);
            } else if (tempValues.getRply_action().equals("report")) {
                holder.cmts_act.setBackgroundResource(R.mipmap.spam);
                holder.cmts_act.setVisibility(View.GONE);
            } else {
                holder.cmts_act.setVisibility(View.GONE);
            }

            // An owner value of "0" hides the status text; any other value first fills it from
            // getRply_txt.
            if (tempValues.getRply_own().equals("0")) {
                holder.rply_stat.setVisibility(View.INVISIBLE);
                holder.rply_stat.setVisibility(View.GONE);
            } else {
                holder.rply_stat.setVisibility(View.VISIBLE);
                holder.rply_stat.setText(tempValues.getRply_txt());
                holder.rply_stat.setVisibility(View.GONE);
            }
            // A new listener is created for each bind; its onClick does nothing.
            vi.setOnClickListener(new OnItemClickListener(position));


        holder.editComment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the row index and the tapped icon view to the ClickItems implementation
                // supplied to the constructor.
                items. menuItem(position,holder.editComment);
            }
        });
         /*** View Button Click Listener **/
        holder.cmts_act.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Stores the row index and reply id in adapter fields before the dialog opens,
                // because the tasks started from it read them from there.
                pos = position;
                final NeedReplySetttes temp = (NeedReplySetttes) data.get(position);
                id = temp.getRply_id();

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                dialog.setTitle("Confirmation");
                TextView cancelRequestText = (TextView) dialog
                        .findViewById(R.id.cancelRequestText);



                // Only "report" and "delete" set a prompt; any other action leaves the layout's
                // default text.
                if (temp.getRply_action().equals("report")) {

                    cancelRequestText.setText("Are you sure want to Report the Reply as spam?");
                } else if (temp.getRply_action().equals("delete")) {
                    cancelRequestText.setText("Are you sure want to Remove the Reply?");

                }
                ImageView image = (ImageView) dialog
                        .findViewById(R.id.close);

                Button ok = (Button) dialog.findViewById(R.id.ok);

                ok.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // A row whose action is neither "report" nor "delete" starts no task, and
                        // the dialog just closes.
                        if (temp.getRply_action().equals("report")) {
                            new reportCmt().execute();
                        } else if (temp.getRply_action().equals("delete")) {
                            new deleteCmt().execute();
                        }

                        dialog.dismiss();
                    }
                });

                Button cancel = (Button) dialog.findViewById(R.id.cancel);

                cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        dialog.dismiss();

                    }
                });

                image.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });



		return vi;
	}

	/********* Called when Item click in ListView ************/
	private class OnItemClickListener implements OnClickListener {
		private int mPosition;

		OnItemClickListener(int position) {

			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {

		}

	}

	@Override
	public void onClick(View v) {
		Log.v("CustomAdapter", "=====Row button clicked=====");

	}

	/**
	 * Asks the server to delete the reply saved in id on behalf of the stored user, then removes
	 * that row locally if the server confirms.
	 */
	class deleteCmt extends AsyncTask<Void, String, String> {

		private String url;
		private String userid = "";

		@Override
		protected String doInBackground(Void... params) {
			try {
				// Allows all operations on the calling thread through StrictMode on any API level
				// above 9.
				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				// An absent "userId" preference is sent as an empty string.
				userid = sharePref.getString("userId", "");
				JSONObject data = new JSONObject();
				data.put("reply_id", id);
				data.put("user_id", userid);

				BasicHttpParams httpParameters = new BasicHttpParams();
				HttpClient httpclient = new DefaultHttpClient(httpParameters);
				String message = (data).toString();
				System.out.println("loginValid1234566:" + message);
				System.out.println("loginValid12:" + "logV");

				// The JSON body is {"reply_id": id, "user_id": userid}, posted as application/json
				// to deleteneedreply.php under Utils.MasterUrl1.
				HttpPost httppost = new HttpPost(Utils.MasterUrl1
						+ "deleteneedreply.php");
				httppost.setHeader("Content-type", "application/json");

				StringEntity se = new StringEntity((data).toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				httppost.setEntity(se);

				HttpResponse response = httpclient.execute(httppost);
				String resp = EntityUtils.toString(response.getEntity());

				JSONObject jsonResponse = new JSONObject(resp);
				// getString throws JSONException when "status" is missing; the catch below prints
				// it and flag keeps its prior value.
				String status = jsonResponse.getString("status");
				if (status.equals("OK")) {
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
			// Runs on the UI thread, so the list can be changed and the adapter notified here.
			if (flag) {
				if (getCount() == 1) {
					// remove(Object) removes the first element equal to the item at pos; both
					// branches do the same removal and refresh.
					data.remove(data.get(pos));
					notifyDataSetChanged();
				} else {
					data.remove(data.get(pos));
					notifyDataSetChanged();
				}

			}
		}

	}

	/**
	 * Same request flow as deleteCmt but posts to reportneedreply.php, and on success keeps the
	 * row while changing its action.
	 */
	class reportCmt extends AsyncTask<Void, String, String> {

		private String url;
		private String userid = "";

		@Override
		protected String doInBackground(Void... params) {
			try {
				if (android.os.Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				userid = sharePref.getString("userId", "");
				JSONObject data = new JSONObject();
				data.put("reply_id", id);
				data.put("user_id", userid);

				BasicHttpParams httpParameters = new BasicHttpParams();
				HttpClient httpclient = new DefaultHttpClient(httpParameters);
				String message = (data).toString();
				System.out.println("loginValid1234566:" + message);
				System.out.println("loginValid12:" + "logV");

				HttpPost httppost = new HttpPost(Utils.MasterUrl1
						+ "reportneedreply.php");
				httppost.setHeader("Content-type", "application/json");

				StringEntity se = new StringEntity((data).toString());
				se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
						"application/json"));
				httppost.setEntity(se);

				HttpResponse response = httpclient.execute(httppost);
				String resp = EntityUtils.toString(response.getEntity());

				JSONObject jsonResponse = new JSONObject(resp);
				String status = jsonResponse.getString("status");
				if (status.equals("OK")) {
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

			if (flag) {
				NeedReplySetttes temp = (NeedReplySetttes) data
						.get(pos);
				// With the action set to "na", the next getView for this row takes the fallback
				// branch and the dialog starts no task for it.
				temp.setRply_action("na");
				notifyDataSetChanged();
				Toast.makeText(activity, "Needs Reported Successfully",
						Toast.LENGTH_SHORT).show();

			}

		}

	}




    /**
     * menuItem is called from each row's edit icon with the row's position and that icon view.
     */
    public interface ClickItems {
        void  clickItem(String likes);
        void  menuItem(int position, ImageView editComment);
    }

    /**
     * Fetches a bitmap from a URL off the UI thread and sets it on the given ImageView once done.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new java.net.URL(urldisplay).openStream();
                // On any failure the error is logged and null is returned, so onPostExecute sets a
                // null bitmap on the view.
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }
}
