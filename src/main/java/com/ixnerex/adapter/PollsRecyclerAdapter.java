/*
 * Shows a list of online polls in a RecyclerView, one row per OnlinePollSetters item, and lets the
 * user answer a poll or open its results. onCreateViewHolder inflates poll_list into a
 * PollsRecyclerItems holder. onBindViewHolder fills that holder's text, shows up to six option
 * buttons, picks the row colour and wires the submit and result buttons. A submit click copies the
 * row's position, poll id and chosen option number into adapter fields, and the pollSubmit task
 * reads them to call pollanswer.php off the main thread. On an OK reply the task marks that item
 * answered and redraws the list, so the row's button becomes a disabled "Answered".
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.ViewPollResult;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.OnlinePollSetters;
import com.ixnerex.helpers.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * data is a raw list whose elements are all cast to OnlinePollSetters, so an element of any other
 * type throws ClassCastException on bind or on a click.
 */
public class PollsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private ArrayList data;
    public Resources res;
    /**
     * Holds the item of the row being bound and is overwritten on each bind, so the click handlers
     * fetch their item again by position.
     */
    OnlinePollSetters tempValues = null;
    private static LayoutInflater inflater = null;
    ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
    int i = 0;
    /**
     * Poll id of the row last tapped; it is sent as poll_id and stored as pollId for the result
     * screen.
     */
    String id = "";
    /**
     * The option number picked in the row last submitted; it starts at "1", the first option.
     */
    String pollid = "1";
    /**
     * Outcome of the latest pollSubmit run: doInBackground sets it and onPostExecute reads it to
     * decide whether to mark the item answered.
     */
    boolean flag = false;
    String type = "";
    /**
     * Adapter position of the row whose submit or result button was last tapped; onPostExecute
     * uses it to find the item to update.
     */
    int pos;
    SharedPreferences sharePref;

    public PollsRecyclerAdapter(Activity a, ArrayList d, Resources resLocal) {
        activity = a;
        data = d;
        res = resLocal;

        // This is the private preferences file "app", also written by the result button.
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder looks up all its child views once here, so each bind only sets values;
        // attachToRoot is false because RecyclerView adds the row itself.
        return PollsRecyclerItems.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.poll_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        final PollsRecyclerItems viewholder1 = (PollsRecyclerItems) viewholder;
        // Only the first row gets a margin of 20 on every side, and setMargins takes pixels, not
        // dp.
        if (position == 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewholder1.rel.getLayoutParams();

            layoutParams.setMargins(20, 20, 20, 20);
            viewholder1.rel.setLayoutParams(layoutParams);
        }
        if (data.size() > 0) {
            tempValues = null;
            tempValues = (OnlinePollSetters) data.get(position);
            // Runs of whitespace, including line breaks, collapse to a single space, so the title
            // and question read as plain running text.
            viewholder1.pollTit.setText(tempValues.getTitle().replaceAll("\\s+", " "));
            viewholder1.pollDes.setText(tempValues.getQues().replaceAll("\\s+", " "));
            viewholder1.pollEnds.setText(tempValues.getLdate());
            viewholder1.pollansw.setText(tempValues.getAns_cnt());
            viewholder1.pollPostOn.setText(tempValues.getPostd_on());
            viewholder1.pollChap.setText(tempValues.getChap());
            viewholder1.pollPostedBy.setText(tempValues.getPostd_by());
            viewholder1.pollType.setText(tempValues.getType());
            // All six option buttons are hidden and the checked state is cleared before the switch
            // below shows as many as this poll has, because the holder may have shown a different
            // poll before.
            viewholder1.poll1.setVisibility(viewholder1.poll1.GONE);
            viewholder1.poll2.setVisibility(viewholder1.poll2.GONE);
            viewholder1.poll3.setVisibility(viewholder1.poll3.GONE);
            viewholder1.poll4.setVisibility(viewholder1.poll4.GONE);
            viewholder1.poll5.setVisibility(viewholder1.poll5.GONE);
            viewholder1.poll6.setVisibility(viewholder1.poll6.GONE);
            viewholder1.pollgrp.clearCheck();

            if (tempValues.getStatus().equals("active")) {
                if (tempValues.getUser_ansd().equals("0")) ;


            }
            // A recycled holder may carry an earlier poll's colour, so the plain background is
            // restored first.
            viewholder1.rel.setBackgroundResource(0);
            // The expired check below runs after this one, so an expired poll answered with "1"
            // ends up yellow rather than turkish_color.
            if (tempValues.getUser_ansd().equals("1"))
                viewholder1.rel.setBackgroundResource(R.drawable.turkish_color);


            if (tempValues.getStatus().equals("expired") && (tempValues.getUser_ansd().equals("1") || tempValues.getUser_ansd().equals("0")))
                viewholder1.rel.setBackgroundResource(R.drawable.yellow_color);
            ArrayList<String> options = new ArrayList<String>();


            options = tempValues.getOptions();
            // An answered poll's submit button is disabled, so no second answer can be sent from
            // that row; the text is white in both cases.
            if (tempValues.getUser_ansd().equals("1")) {
                viewholder1.pollSubmit.setText("Answered");
                viewholder1.pollSubmit.setEnabled(false);
                viewholder1.pollSubmit.setTextColor(Color.parseColor("#ffffff"));
            } else {
                viewholder1.pollSubmit.setText("Submit Poll");
                viewholder1.pollSubmit.setEnabled(true);
                viewholder1.pollSubmit.setTextColor(Color.parseColor("#ffffff"));
            }
            // Options fill poll1 to poll6 in order, so a poll with three options shows poll1,
            // poll2 and poll3. A list of zero, or of more than six, matches no case and leaves
            // every button hidden.
            switch (options.size()) {
                case 1:
                    viewholder1.poll1.setVisibility(viewholder1.poll1.VISIBLE);
                    viewholder1.poll1.setText(options.get(0));
                    break;
                case 2:
                    viewholder1.poll1.setVisibility(viewholder1.poll1.VISIBLE);
                    viewholder1.poll1.setText(options.get(0));
                    viewholder1.poll2.setVisibility(viewholder1.poll2.VISIBLE);
                    viewholder1.poll2.setText(options.get(1));
                    break;
                case 3:
                    viewholder1.poll1.setVisibility(viewholder1.poll1.VISIBLE);
                    viewholder1.poll1.setText(options.get(0));
                    viewholder1.poll2.setVisibility(viewholder1.poll2.VISIBLE);
                    viewholder1.poll2.setText(options.get(1));
                    viewholder1.poll3.setVisibility(viewholder1.poll3.VISIBLE);
                    viewholder1.poll3.setText(options.get(2));
                    break;
                case 4:
                    viewholder1.poll1.setVisibility(viewholder1.poll1.VISIBLE);
                    viewholder1.poll1.setText(options.get(0));
                    viewholder1.poll2.setVisibility(viewholder1.poll2.VISIBLE);
                    viewholder1.poll2.setText(options.get(1));
                    viewholder1.poll3.setVisibility(viewholder1.poll3.VISIBLE);
                    viewholder1.poll3.setText(options.get(2));
                    viewholder1.poll4.setVisibility(viewholder1.poll4.VISIBLE);
                    viewholder1.poll4.setText(options.get(3));
                    break;
                case 5:
                    viewholder1.poll1.setVisibility(viewholder1.poll1.VISIBLE);
                    viewholder1.poll1.setText(options.get(0));
                    viewholder1.poll2.setVisibility(viewholder1.poll2.VISIBLE);
                    viewholder1.poll2.setText(options.get(1));
                    viewholder1.poll3.setVisibility(viewholder1.poll3.VISIBLE);
                    viewholder1.poll3.setText(options.get(2));
                    viewholder1.poll4.setVisibility(viewholder1.poll4.VISIBLE);
                    viewholder1.poll4.setText(options.get(3));
                    viewholder1.poll5.setVisibility(viewholder1.poll5.VISIBLE);
                    viewholder1.poll5.setText(options.get(4));
                    break;
                case 6:
                    viewholder1.poll1.setVisibility(viewholder1.poll1.VISIBLE);
                    viewholder1.poll1.setText(options.get(0));
                    viewholder1.poll2.setVisibility(viewholder1.poll2.VISIBLE);
                    viewholder1.poll2.setText(options.get(1));
                    viewholder1.poll3.setVisibility(viewholder1.poll3.VISIBLE);
                    viewholder1.poll3.setText(options.get(2));
                    viewholder1.poll4.setVisibility(viewholder1.poll4.VISIBLE);
                    viewholder1.poll4.setText(options.get(3));
                    viewholder1.poll5.setVisibility(viewholder1.poll5.VISIBLE);
                    viewholder1.poll5.setText(options.get(4));
                    viewholder1.poll6.setVisibility(viewholder1.poll6.VISIBLE);
                    viewholder1.poll6.setText(options.get(5));
                    break;

            }
        }
        // Records the option number as soon as a button is checked: the first slot (id poll) gives
        // "1", up to "6" for id poll5. The submit click works out the same value again with
        // optionNumber.
        viewholder1.pollgrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.poll:
                        pollid = "1";
                        break;
                    case R.id.poll1:
                        pollid = "2";
                        break;
                    case R.id.poll2:
                        pollid = "3";
                        break;
                    case R.id.poll3:
                        pollid = "4";
                        break;
                    case R.id.poll4:
                        pollid = "5";
                        break;
                    case R.id.poll5:
                        pollid = "6";
                        break;
                }
            }
        });

        viewholder1.pollSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position and poll id go into adapter fields rather than into the task, so
                // pollSubmit and its onPostExecute read the row that was tapped last.
                pos = position;
                OnlinePollSetters oe = (OnlinePollSetters) data.get(position);
                id = oe.getId();
                // With no button checked, getCheckedRadioButtonId gives -1, which optionNumber
                // maps to "1", the first option.
                pollid = optionNumber(viewholder1.pollgrp.getCheckedRadioButtonId());
                pollSubmit reiterativeRequest = new pollSubmit();
                reiterativeRequest.execute();
            }
        });
        viewholder1.pollResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = position;
                OnlinePollSetters oe = (OnlinePollSetters) data.get(position);
                id = oe.getId();

                // commit writes synchronously before the result screen starts, so pollId is
                // already stored when that screen opens; the id also goes along as the "id" extra.
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("pollId", id);
                editor.commit();
                Intent i = new Intent(activity, ViewPollResult.class);
                i.putExtra("id", id);
                activity.startActivity(i);

            }
        });

    }

    /**
     * Maps a checked button id to the 1-based option number sent as option_id, using the same
     * table as the checked-change listener; for example R.id.poll2, the third slot, gives "3". Any
     * other id falls through to "1", including R.id.poll and -1 for no selection.
     */
    private String optionNumber(int checkedId) {
        if (checkedId == R.id.poll1) return "2";
        if (checkedId == R.id.poll2) return "3";
        if (checkedId == R.id.poll3) return "4";
        if (checkedId == R.id.poll4) return "5";
        if (checkedId == R.id.poll5) return "6";
        return "1";
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Sends the answer for the poll in id with the option in pollid, then refreshes the list if
     * the reply is OK. doInBackground always returns null, so the outcome travels through the flag
     * field.
     */
    class pollSubmit extends AsyncTask<Void, String, String> {
        private String url;
        private String userid = "";


        @Override
        protected String doInBackground(Void... arg0) {
            flag = false;
            try {


                // On API levels above 9, the thread running this task gets a permitAll thread
                // policy.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                            .permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                JSONObject json;
                // The poll id, the option number picked in the submitted row and the stored user id are each
                // URL-encoded as UTF-8, so spaces or ampersands in them cannot split the query
                // string.
                url = Utils.MasterUrl + "pollanswer.php?poll_id=" + URLEncoder.encode(id, "utf8") + "&option_id=" + URLEncoder.encode(pollid, "utf8") + "&user_id=" + URLEncoder.encode(Utils.UserId, "utf8");
                json = JSONfunctions.getJSONfromURL(url);
                // A reply without a status key makes getString throw JSONException; that and any
                // other exception is only logged, which leaves flag false and the row unchanged.
                String st = (json.getString("status"));
                if (st.equals("OK")) {
                    // The flag is cleared at the start of each submission and set only on an OK
                    // reply.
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (flag) {
                // The item at the stored position is marked answered and the whole list is
                // redrawn, so the rebind shows "Answered" and the answered colour for that row.
                OnlinePollSetters poll = (OnlinePollSetters) data.get(pos);
                poll.setUser_ansd("1");
                notifyDataSetChanged();
            }
        }
    }


}
