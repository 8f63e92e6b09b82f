/*
 * Binds each DirectoryCatSetters entry of the given list to an ApplicationRecyclerItems row,
 * showing name, degree, location, position, application date, picture, a verification mark and an
 * applied marker. What a row offers depends on two checks: whether the entry's al_cat_id equals
 * the "userId" saved in the "app" SharedPreferences, which marks the user's own row, and whether
 * its al_ver is "verified". Taps open ProfilePage or SampleMessageInnerList, start a phone call,
 * or show a bottom dialog. Before a profile or message screen opens, the chosen id is written to
 * the same preferences; for messages the name and picture URL are written too. A ViewBinderHelper
 * keeps at most one swipe layout open at a time.
 */
package com.ixnerex.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SampleMessageInnerList;
import com.ixnerex.helpers.DirectoryCatSetters;

import java.util.ArrayList;
import java.util.List;

public  class ApplicationViewAdapter extends RecyclerView.Adapter<ApplicationRecyclerItems> {
    int REQUEST_CODE = 1;
    SharedPreferences sharePref;
    int pos;
    int i=0;
    String id="";
    String type="";
    boolean flag=false;
    Dialog dialog;
    private List<DirectoryCatSetters> alumniList =null;
    private Context activity;
    private ArrayList<DirectoryCatSetters> arraylist;
    DirectoryCatSetters tempValues=null;
    private ArrayList data;
    ArrayList<Bitmap> imgbt=new ArrayList<Bitmap>();
    public Resources res;
    private static LayoutInflater inflater;

    /**
     * Holds the open or closed state of each swipe layout, keyed by the id passed to bind, so a
     * state survives view recycling.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();



    /**
     * The list is kept by reference, so binding and getItemCount always read its current contents.
     * The arraylist field gets its own copy of the entries as they are at construction.
     */
    public ApplicationViewAdapter(Context a, List<DirectoryCatSetters> alumniList, Resources resLocal, String type){

        activity = a;
        this.alumniList = alumniList;
        this.arraylist = new ArrayList<DirectoryCatSetters>();
        this.arraylist.addAll(alumniList);
        this.res =resLocal;
        this.type=type;
        viewBinderHelper.setOpenOnlyOne(true);
        // The "app" preferences file. It is read for "userId" and "share_message_home", and
        // written with the ids that the next screen picks up.
        sharePref=activity.getSharedPreferences("app", Context.MODE_PRIVATE);
        inflater = ( LayoutInflater )activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);



    }
    @Override
    public ApplicationRecyclerItems onCreateViewHolder(ViewGroup parent, int i) {
        @SuppressLint("InflateParams") View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.application_view,null
                );
        return new ApplicationRecyclerItems(v);
    }

    @Override
    public void onBindViewHolder(final ApplicationRecyclerItems holder, final int position) {

        // Hidden first; the al_app check near the end of binding sets its final state.
        holder.alum_and.setVisibility(View.INVISIBLE);
        // bind the item view to its ViewBinderHelper
        viewBinderHelper.bind(holder.swipe_layout_1, alumniList.get(position)
                .getAl_cat_id());
        viewBinderHelper.setOpenOnlyOne(true);

        // Runs of whitespace are collapsed to one space. An empty result shows "NA"; otherwise at
        // most 45 characters are kept, so a 60-character title shows its first 45. A value made
        // only of spaces becomes " ", which has length 1, so it shows a blank rather than "NA".
        String al_pos = alumniList.get(position).getAl_pos().toString().replaceAll("\\s+", " ");
        String al_posd;
        if (al_pos.length() == 0)
        {
            al_posd = "NA";
        }
        else
        {
           al_posd = al_pos.substring(0, Math.min(al_pos.length(), 45));
        }


        // Same collapsing as above, cut to 20 characters, but with no "NA" fallback; an empty
        // location shows as blank.
        String al_loc = alumniList.get(position).getAl_loc().toString().replaceAll("\\s+", " ");
        String al_cl_nmd = al_loc.substring(0, Math.min(al_loc.length(), 20));

        holder.alumniEduDr.setText(alumniList.get(position).getAl_deg().toString().replaceAll("\\s+", " "));
        holder.alumniNameDr.setText(alumniList.get(position).getAl_name().toString().replaceAll("\\s+", " "));
        holder.alumniLocDr.setText(al_cl_nmd);
        holder.alumniPos.setText(al_posd);
        holder.appliedon.setText("Applied On: "+alumniList.get(position).getApplied_on().toString());


        // "Empty" is the marker for no picture; for such rows no image is loaded and the view
        // is cleared, so it does not keep whatever it showed before recycling.
        if(!alumniList.get(position).getAl_img().equals("Empty")){
            // Fits the picture inside 200x200 and keeps its aspect ratio, so an 800x400 image
            // loads as 200x100. Any exception thrown while the load starts is caught and ignored.
            try {

                Picasso.with(activity)
                        .load(alumniList.get(position).getAl_img())
                        .resize(200, 200)
                        .centerInside()
                        .into(holder.alumImg);

            } catch(Exception e){

            }
        } else {
            // Cancelling first stops a load started for this view's earlier row from finishing
            // after the clear and putting back an old picture.
            Picasso.with(activity).cancelRequest(holder.alumImg);
            holder.alumImg.setImageDrawable(null);
        }


        // The logged-in user's id. It is compared with each row's al_cat_id to find the user's own
        // row.
        String alumniid = sharePref.getString("userId", "");
        System.out.println("userdddddd:"+alumniid+", "+alumniList.get(position).getAl_cat_id());

        if(alumniid.equals(alumniList.get(position).getAl_cat_id())) {
            holder.moreLayout.setVisibility(View.GONE);
            holder.messageLayout.setVisibility(View.INVISIBLE);
        }else{
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.messageLayout.setVisibility(View.VISIBLE);
        }


        //visibility of verification status
        if(alumniList.get(position).getAl_ver().toString().equals("verified")){
            holder.alum_stat.setImageResource(R.mipmap.check_profile);
            holder.alum_stat.setVisibility(View.VISIBLE);
        } else {
            holder.alum_stat.setImageResource(R.mipmap.exl);
            holder.alum_stat.setVisibility(View.VISIBLE);
        }

        // Only verified entries can be messaged. The id, name and picture URL go both into
        // preferences and into the intent extras. The click reads the entry at the position
        // captured during this bind.
        holder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alumniList.get(position).getAl_ver().toString().equals("verified")){
                    Intent msgintent = new Intent(activity, SampleMessageInnerList.class);
                    SharedPreferences.Editor edit = sharePref.edit();
                    edit.putString("Msgalumid", alumniList.get(position).getAl_cat_id());
                    edit.commit();

                    edit.putString("profName", alumniList.get(position).getAl_name());
                    edit.commit();

                    edit.putString("url",alumniList.get(position).getAl_img());
                    edit.commit();

                    msgintent.putExtra("id",alumniList.get(position).getAl_cat_id());
                    msgintent.putExtra("url",alumniList.get(position).getAl_img());
                    msgintent.putExtra("name",alumniList.get(position).getAl_name());
                    activity.startActivity(msgintent);
                } else{
                    Toast.makeText(activity,"This alumni has not activated the account, hence you can't message", Toast.LENGTH_SHORT).show();
                }

            }
        });



        // Sets the final own-row state. The user's own row hides the more, message and call-icon
        // views and sets the call text to "My Profile", which the call handler checks to open the
        // profile instead of dialling. Other rows clear the text, so a recycled row loses that
        // label.
        if(alumniid.equals(alumniList.get(position).getAl_cat_id())) {
            holder.moreLayout.setVisibility(View.GONE);
            holder.messageLayout.setVisibility(View.GONE);
            holder.callImage.setVisibility(View.GONE);
            holder.call.setText("My Profile");
            holder.call.setTextColor(Color.parseColor("#ffffff"));

        }else{
            holder.call.setText("");
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.messageLayout.setVisibility(View.VISIBLE);
            holder.callImage.setVisibility(View.VISIBLE);

        }


//set call option visibility
        if(!alumniList.get(position).getMobNo().equals("") && !alumniList.get(position).getCall_option().equals("0")) {
            if (alumniList.get(position).getCall_option().equals("0")) {
                holder.callLayout.setVisibility(View.GONE);
            } else {
                holder.callLayout.setVisibility(View.VISIBLE);
            }
        }

        else {
            if (alumniid.equals(alumniList.get(position).getAl_cat_id())) {
                holder.callLayout.setVisibility(View.VISIBLE);

            } else {
                if (alumniid.equals(alumniList.get(position).getAl_cat_id())){
                    holder.callLayout.setVisibility(View.VISIBLE);
                }
                else{
                    holder.callLayout.setVisibility(View.GONE);
                }
            }

        }

        //call option
        holder.call.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Branches on the label set during binding, not on the ids.
                if(holder.call.getText().toString().equals("My Profile")){
                    Intent intent = new Intent(activity, ProfilePage.class);
                    SharedPreferences.Editor edit = sharePref.edit();
                    edit.putString("alumid", alumniList.get(position).getAl_cat_id());
                    edit.commit();
                    intent.putExtra("id",alumniList.get(position).getAl_cat_id());
                    activity.startActivity(intent);
                }else {
                    // Up to Lollipop the call starts without a runtime check. Newer versions first
                    // check the CALL_PHONE permission.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // The number is built as "tel:+" plus country code plus mobile number, so
                        // code "44" and number "12345" give "tel:+4412345".
                        intent.setData(Uri.parse("tel:+"+alumniList.get(position).getCountry_code() + alumniList.get(position).getMobNo()));
                        activity.startActivity(intent);
                    } else {
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // The context must be an Activity for this cast to succeed. The result
                            // goes to that activity with request code 1, and this tap does not
                            // place the call; the user must tap again.
                            ActivityCompat.requestPermissions((Activity) activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                        } else {
                            // An empty mobile number shows a toast naming the person instead of
                            // calling.
                            if (alumniList.get(position).getMobNo().isEmpty() || alumniList.get(position).equals("")) {
                                Toast.makeText(activity, alumniList.get(position).getAl_name() + " Doesn't Added Mobile Number", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:+"+alumniList.get(position).getCountry_code() + alumniList.get(position).getMobNo()));
                                activity.startActivity(intent);
                            }
                        }
                    }

                }

            }
        });

        //more option
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap builds a new dialog and stores it in the shared field. The inner
                // handlers dismiss whatever that field holds when they run.
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_view_profile);
                TextView viewProfile = dialog.findViewById(R.id.viewProfile);
                TextView cancel = dialog.findViewById(R.id.cancel);
                TextView invFriends = dialog.findViewById(R.id.invFriends);

                // The dialog slides in, sits at the bottom edge, and has a transparent window
                // background so only the layout's own drawing shows.
                dialog.getWindow().setWindowAnimations(R.style.DialogSlideAnim);
                //set dialog box postion in bottom of the screen
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // The invite option is offered only for entries that are not verified.
                if (alumniList.get(position).getAl_ver().toString().equals("verified")) {
                    invFriends.setVisibility(View.GONE);

                } else {
                    invFriends.setVisibility(View.VISIBLE);
                }

                invFriends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The subject comes from the application_heading string and the body from
                        // the "share_message_home" preference, or empty text if it is missing. The
                        // user then picks an app from a chooser.
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT,activity.getResources().getString(R.string.application_heading));
                        share.putExtra(Intent.EXTRA_TEXT, sharePref.getString("share_message_home", ""));
                        activity.startActivity(Intent.createChooser(share, "Share Using"));
                    }
                });

                viewProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A verified entry opens its profile and closes the dialog. Otherwise a
                        // toast appears and the dialog stays open.
                        if (alumniList.get(position).getAl_ver().toString().equals("verified")) {

                            SharedPreferences.Editor edit = sharePref.edit();
                            edit.putString("alumid", alumniList.get(position).getAl_cat_id());
                            edit.commit();
                            Intent intent = new Intent(activity, ProfilePage.class);
                            intent.putExtra("id", alumniList.get(position).getAl_cat_id());
                            activity.startActivity(intent);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(activity, "This alumni has not activated the account, hence no profile to show", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { dialog.dismiss(); }
                });

                dialog.show();
            }
        });


        //applied
        String al_app = alumniList.get(position).getAl_app().toString();
        if(al_app.equals("1")){
            holder.alum_and.setVisibility(View.VISIBLE);
        } else {
            holder.alum_and.setVisibility(View.GONE);
        }

        // The row opens the profile through a listener that holds this bind's position. The
        // progress indicator is hidden once the row is filled.
        holder.relativeLayout1.setOnClickListener(new OnItemClickListener(position));
        holder.progressBar6.setVisibility(View.GONE);

    }



    @Override
    public int getItemCount() {
        // Tracks the live list, so an empty list shows no rows.
        return  alumniList.size();
    }


    /**
     * Opens the profile for verified entries only. Unverified taps do nothing here, with no toast,
     * unlike the dialog's view-profile option.
     */
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;
        OnItemClickListener(int position) {
            mPosition = position;
        }
        @Override
        public void onClick(View arg0) {
            if(alumniList.get(mPosition).getAl_ver().toString().equals("verified")){

            SharedPreferences.Editor edit = sharePref.edit();
            edit.putString("alumid", alumniList.get(mPosition).getAl_cat_id());
            edit.commit();
            Intent intent = new Intent(activity, ProfilePage.class);
            intent.putExtra("id",alumniList.get(mPosition).getAl_cat_id());
            activity.startActivity(intent);

            }
        }
    }

}
