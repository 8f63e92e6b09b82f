/*
 * Shows reply records (NeedReplySetttes) as rows of the list_need_rply layout, with the date,
 * message, name, count, a circular picture, a status text and an action button. Tapping the
 * picture or the name stores the replier's id under "alumid" in the "app" preferences and opens
 * ProfilePage. The action button opens a confirmation dialog, and OK starts deleteCmt or
 * reportCmt. Each task POSTs the reply id and the stored user id as JSON and sets flag when the
 * server answers status "OK". The button handler hands its row to those tasks through the shared
 * fields pos and id, so a task works on whichever row was tapped last; its onPostExecute then
 * removes that row or hides its button and refreshes the list.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.CircleTransform;
import com.ixnerex.helpers.NeedReplySetttes;
import com.ixnerex.helpers.Utils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNeedsReplyAdapterNew extends BaseAdapter implements View.OnClickListener {

    private Activity activity;
    /**
     * Raw list: getView, the click handlers and both tasks cast each element to NeedReplySetttes.
     */
    private ArrayList data;
    /**
     * Static, so each new adapter's constructor replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;
    public Resources res;
    Context con;
    String del;
    NeedReplySetttes tempValues = null;
    SharedPreferences sharePref;
    /**
     * pos is the position of the row whose action button was tapped last; both tasks'
     * onPostExecute use it to find the element to change.
     */
    int i = 0, pos;
    /**
     * Reply id of that same row, sent as "reply_id" by deleteCmt and reportCmt.
     */
    String id = "";
    /**
     * Set to true by either task when the server returns status "OK", and read in onPostExecute to
     * decide whether the list changes.
     */
    boolean flag = false;

    /************* Adapter Constructor *****************/
    public MyNeedsReplyAdapterNew(Activity a, ArrayList d, Resources resLocal, String de) {

        /********** Take passed values **********/
        activity = a;
        data = d;
        res = resLocal;
        del = de;

        /*********** Layout inflater to call external xml layout () **********************/
        inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The same private "app" file the tasks read "userId" from and the click handlers write
        // "alumid" to.
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public int getCount() {

        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the element; code that needs the record reads data
        // directly.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {

        public TextView rply_name;
        public TextView rply_time;
        public TextView rply_msg;
        public ImageView rply_image;
        public TextView rply_stat;
        public Button cmts_act;
        public TextView rply_cou;
    }

    /**
     * Binds one row. Every view whose visibility depends on the record is set in both branches, so
     * a recycled row never keeps the previous record's state.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        NeedReplyAdapter.ViewHolder holder;

        // A new row is inflated only when there is no view to recycle; otherwise the holder stored
        // in the tag is reused, which saves the findViewById calls.
        if (convertView == null) {
            //Inflate the layout design
            vi = inflater.inflate(R.layout.list_need_rply, null);
            //Instantiate the view holder
            holder = new NeedReplyAdapter.ViewHolder();
            holder.rply_time = (TextView) vi.findViewById(R.id.rply_date);
            holder.rply_msg = (TextView) vi.findViewById(R.id.rply_msg);
            holder.rply_image = (ImageView) vi.findViewById(R.id.imageView1);
            holder.rply_name = (TextView) vi.findViewById(R.id.rply_name);
            holder.rply_stat = (TextView) vi.findViewById(R.id.rply_stat);
            holder.cmts_act = (Button) vi.findViewById(R.id.rply_act);
            holder.rply_cou = (TextView) vi.findViewById(R.id.rlpy_cou);
            /************  Store holder as the view tag ************/
            vi.setTag(holder);


        } else
            holder = (NeedReplyAdapter.ViewHolder) vi.getTag();

        // With an empty list no fields are bound, but the action button listener below is still
        // attached.
        if (data.size() > 0) {

            tempValues = null;
            tempValues = (NeedReplySetttes) data.get(position);
            holder.rply_time.setText(tempValues.getRply_date());
            // Collapses every run of whitespace, newlines included, to one space: "Hi\n\n  there"
            // becomes "Hi there".
            holder.rply_msg.setText(tempValues.getRply_msg().replaceAll("\\s+", " "));
            holder.rply_name.setText(tempValues.getRply_name());
            holder.rply_cou.setText(tempValues.getRply_cou());
            // The literal "Empty" marks a reply with no picture, and the image view is removed
            // from the layout.
            if (tempValues.getRply_pic().equals("Empty")) {
                holder.rply_image.setVisibility(View.GONE);
            } else {
                holder.rply_image.setVisibility(View.VISIBLE);
                // Load errors are swallowed, so the image view keeps whatever it showed before.
                try {
                    Picasso.with(vi.getContext()).load(tempValues.getRply_pic()).transform(new CircleTransform()).into(holder.rply_image);
                } catch (Exception e) {
                }
            }

            // Both listeners capture the final position and look the record up again at click
            // time. commit writes synchronously, so "alumid" is stored before ProfilePage starts.
            holder.rply_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String replyId = ((NeedReplySetttes) data.get(position)).getRplyed_id().toString();
                    System.out.println("replyId:" + replyId);
                    SharedPreferences.Editor edit = sharePref.edit();
                    edit.putString("alumid", replyId);
                    edit.commit();
                    Intent profilePage = new Intent(activity, ProfilePage.class);
                    profilePage.putExtra("id", ((NeedReplySetttes) data.get(position)).getRplyed_id());
                    activity.startActivity(profilePage);
                }
            });
            holder.rply_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String replyId = ((NeedReplySetttes) data.get(position)).getRplyed_id().toString();
                    System.out.println("replyId:" + replyId);
                    SharedPreferences.Editor edit = sharePref.edit();
                    edit.putString("alumid", replyId);
                    edit.commit();
                    Intent profilePage = new Intent(activity, ProfilePage.class);
                    profilePage.putExtra("id", ((NeedReplySetttes) data.get(position)).getRplyed_id());
                    activity.startActivity(profilePage);
                }
            });

            // The action string picks the button: "delete" shows the delete icon, "report" shows
            // the spam icon, and any other value hides it. reportCmt sets "na" after a successful
            // report, which falls into the hidden case.
            if (tempValues.getRply_action().equals("delete")) {
                holder.cmts_act.setBackgroundResource(R.mipmap.delete1);
                holder.cmts_act.setVisibility(View.VISIBLE);
            } else if (tempValues.getRply_action().equals("report")) {
                holder.cmts_act.setBackgroundResource(R.mipmap.spam);
                holder.cmts_act.setVisibility(View.VISIBLE);
            } else
                holder.cmts_act.setVisibility(View.GONE);
            // An owner value of "0" makes the status INVISIBLE, so its space stays in the layout.
            // Any other value shows the reply text.
            if (tempValues.getRply_own().equals("0")) {
                holder.rply_stat.setVisibility(View.INVISIBLE);
            } else {
                holder.rply_stat.setVisibility(View.VISIBLE);
                holder.rply_stat.setText(tempValues.getRply_txt());
            }

            // The row-level listener ignores clicks.
            vi.setOnClickListener(new OnItemClickListener(position));
        }
        holder.cmts_act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // pos and id are written before the dialog opens, because the task started from OK
                // reads them from the adapter instead of taking parameters.
                pos = position;
                final NeedReplySetttes temp = (NeedReplySetttes) data.get(position);
                id = temp.getRply_id();

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                dialog.setTitle("Confirmation");
                TextView cancelText = (TextView) dialog.findViewById(R.id.cancelRequestText);
                // The message depends on the action. For any other action the dialog keeps the
                // text from its layout.
                if (temp.getRply_action().equals("report")) {
                    cancelText.setText("Are you sure want to Report the Reply as spam?");
                } else if (temp.getRply_action().equals("delete")) {
                    cancelText.setText("Are you sure want to Remove the Reply?");
                }


                ImageView close = (ImageView) dialog.findViewById(R.id.close);
                Button ok = (Button) dialog.findViewById(R.id.ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action is checked again when OK is pressed. The dialog closes at
                        // once, without waiting for the request.
                        if (temp.getRply_action().equals("report")) {
                            new reportCmt().execute();
                        } else if (temp.getRply_action().equals("delete")) {
                            new deleteCmt().execute();
                        }
                        dialog.dismiss();
                    }
                });
                Button cancel = (Button) dialog.findViewById(R.id.cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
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

    @Override
    public void onClick(View v) {
        Log.v("CustomAdapter", "=====Row button clicked=====");
    }

    /******** Called when Item click in ListView ************/
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {
            // Row clicks are ignored
        }
    }

    /**
     * Sends a delete request for the reply in id and, on success, drops row pos from the list.
     */
    class deleteCmt extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";

        @Override
        protected String doInBackground(Void... params) {
            String responseText = null;
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Falls back to "" when no "userId" is stored.
                String user_id = sharePref.getString("userId", "");
                JSONObject jsonobject = new JSONObject();

                jsonobject.put("reply_id", id);
                jsonobject.put("user_id", user_id);
                BasicHttpParams myParams = new BasicHttpParams();
                HttpClient httpclient = new DefaultHttpClient(myParams);

                String loginValid = jsonobject.toString();
                System.out.println("loginValid1234566:" + loginValid);
                System.out.println("loginValid12:logV");
                HttpPost httpost = new HttpPost(Utils.MasterUrl1 + "deleteneedreply.php");
                httpost.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jsonobject.toString());
                se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpost.setEntity(se);
                // Blocking call; it runs on the task's background thread.
                HttpResponse response = httpclient.execute(httpost);
                responseText = EntityUtils.toString(response.getEntity());
                JSONObject object = new JSONObject(responseText);
                // A response that is not JSON or has no "status" key throws a JSONException, which
                // is caught, so flag is not set. The task always returns null, so onPostExecute
                // ignores its argument.
                String status = object.getString("status");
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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Both branches do the same thing: remove(Object) drops the first element equal to the
            // record at pos, and the list is redrawn.
            if (flag) {
                if (getCount() == 1) {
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
     * Same request body as deleteCmt, sent to the report endpoint. On success it keeps the row but
     * changes its action.
     */
    class reportCmt extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";

        @Override
        protected String doInBackground(Void... params) {
            String responseText = null;
            try {
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String user_id = sharePref.getString("userId", "");
                JSONObject jsonobject = new JSONObject();

                jsonobject.put("reply_id", id);
                jsonobject.put("user_id", user_id);
                BasicHttpParams myParams = new BasicHttpParams();
                HttpClient httpclient = new DefaultHttpClient(myParams);

                String loginValid = jsonobject.toString();
                System.out.println("loginValid1234566:" + loginValid);
                System.out.println("loginValid12:logV");
                HttpPost httpost = new HttpPost(Utils.MasterUrl1 + "reportneedreply.php");
                httpost.setHeader("Content-type", "application/json");

                StringEntity se = new StringEntity(jsonobject.toString());
                se.setContentEncoding(new BasicHeader("Content-Type", "application/json"));
                httpost.setEntity(se);
                HttpResponse response = httpclient.execute(httpost);
                responseText = EntityUtils.toString(response.getEntity());
                JSONObject object = new JSONObject(responseText);
                String status = object.getString("status");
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
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (flag) {
                // "na" matches neither "delete" nor "report", so the next bind hides this row's
                // action button.
                NeedReplySetttes temp = (NeedReplySetttes) data.get(pos);
                temp.setRply_action("na");
                notifyDataSetChanged();

                Toast.makeText(activity, "Needs Reported Successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches a bitmap from a URL on a background thread and sets it on the given view. If the
     * fetch or decode fails the result is null, which clears the image.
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
                InputStream in = new URL(urldisplay).openStream();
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
