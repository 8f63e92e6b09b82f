/*
 * Binds a list of alumni records to swipeable rows, each showing degree, name, location, position,
 * photo, a verification icon and a platform icon, with message, call and "more" actions revealed
 * by swiping. The "app" shared preferences tie the pieces together: their "userId" marks the
 * signed-in user's own row, and the click handlers write the chosen alum's id there and also pass
 * it as an intent extra before starting a profile or message screen. A ViewBinderHelper keyed by
 * each record's al_cat_id keeps the swipe state with the record rather than with the recycled
 * view. All handlers look up alumniList by the position captured when the row was bound.
 */
package com.ixnerex.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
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
import com.ixnerex.alumbook.ProfilePageNotActive;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.SampleMessageInnerList;
import com.ixnerex.helpers.DirectoryCatSetters;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"NullableProblems", "deprecation"})
public class AlumsearchRecyclerViewAdapter extends  RecyclerView.Adapter<AlumSearchRecyclerViewHolders>{
    public  Resources res;
    DirectoryCatSetters tempValues=null;
    ArrayList<Bitmap> imgbt = new ArrayList<>();
    int i=0;
    String id = "";
    boolean flag = false;
    // One dialog reference for the whole adapter; each "more" tap replaces it, and the dialog's
    // buttons dismiss whatever it holds at that moment.
    Dialog dialog;
    int pos;
    private ArrayList data;
    // The list that is displayed, held by reference; its size drives getItemCount.
    private List<DirectoryCatSetters> alumniList = null;
    // Filled in the constructor with the same elements as alumniList.
    private ArrayList<DirectoryCatSetters> arraylist;
    private Context activity;
    // Sent with the CALL_PHONE permission request so the host activity can recognise the result.
    int REQUEST_CODE = 1;
    private static LayoutInflater inflater=null;
    SharedPreferences sharePref;
    String type = "";
    // The call button's text as inflated from the layout, used to restore rows that are not the
    // user's own.
    private CharSequence callLabel;

    // Remembers the open or closed swipe state per record id, so a recycled view shows the state
    // of the record it is now bound to.
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    // The context must be an Activity, because the call handler casts it when requesting the phone
    // permission.
    public AlumsearchRecyclerViewAdapter(Context context, List<DirectoryCatSetters> alumniList, Resources resLocal, String tap) {
        activity=context;
        this.alumniList = alumniList;
        arraylist = new ArrayList<>();
        this.arraylist.addAll(alumniList);
        res = resLocal;
        type = tap;

        viewBinderHelper.setOpenOnlyOne(true);
        // This preference file supplies "userId" and "share_message_main", and the click handlers
        // write ids into it.
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
        inflater = (LayoutInflater)activity. getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public AlumSearchRecyclerViewHolders onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout's root layout_* attributes are not applied and
        // the LayoutManager supplies default params.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.edit_delete_layout, null);
        AlumSearchRecyclerViewHolders vh = new AlumSearchRecyclerViewHolders(v);
        // Captured only once, from the first holder, before any bind can have changed that
        // holder's text to "My Profile".
        if (callLabel == null) {
            callLabel = vh.call.getText();
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final AlumSearchRecyclerViewHolders holder, final int position) {
        String capitalizedString;
        // Runs of whitespace collapse to one space, e.g. "Senior\n  Engineer" becomes "Senior
        // Engineer".
        String alpos = alumniList.get(position).getAl_pos().toString().replaceAll("\\s+", " ");;

        // Positions longer than 45 characters are cut, so a 60-character title shows its first 45
        // and an empty one shows "NA"; whitespace-only text collapses to a single space and is not
        // treated as empty.
        int reqLen = 45;
        if(alpos.length() == 0){
            capitalizedString = "NA";
        }else{
            capitalizedString = alpos.substring(0, Math.min(alpos.length(), reqLen));
        }

        // Binding by al_cat_id rather than by position lets the open state follow the record when
        // rows move or views are reused.
        viewBinderHelper.bind(holder.swipe_layout_1, alumniList.get(position).getAl_cat_id());
        viewBinderHelper.setOpenOnlyOne(true);
        String s = alumniList.get(position).getAl_loc().toString();
        s = s.replaceAll("\\s+", " ");
        // The location is cut to 20 characters after its whitespace has been collapsed.
        String result = s.substring(0, Math.min(s.length(), 20));
        holder.alumniEduDr.setText(alumniList.get(position).getAl_deg().toString().replaceAll("\\s+", " "));
        holder.alumniNameDr.setText(alumniList.get(position).getAl_name().toString().replaceAll("\\s+", " "));
        holder.alumniLocDr.setText(result);
        holder.alumniPos.setText(capitalizedString);
        // "Empty" marks a row with no photo; then no load starts and the recycled view's image
        // is cleared.
        if (!alumniList.get(position).getAl_img().equals("Empty")) {
            try {
                // The photo is scaled to fit inside 200x200; any exception while starting the load
                // is swallowed and the view keeps its current image.
                Picasso.with(activity).load(alumniList.get(position).getAl_img()).resize(200, 200).centerInside().into(holder.alumImg);
            } catch (Exception e) {}
        } else {
            Picasso.with(activity).cancelRequest(holder.alumImg);
            holder.alumImg.setImageDrawable(null);
        }

        // Defaults to "" when no user id has been stored.
        String userid = sharePref.getString("userId","");
        System.out.println("userdddddd:" + userid + ", " + alumniList.get(position).getAl_cat_id());
        // The signed-in user's own row hides the more, message and call-icon views and relabels
        // the call button, which the call handler then checks.
        if(userid.equals(alumniList.get(position).getAl_cat_id())){
            holder.moreLayout.setVisibility(View.GONE);
            holder.messageLayout.setVisibility(View.GONE);
            holder.callImg.setVisibility(View.GONE);
            holder.call.setText("My Profile");
        }else{
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.messageLayout.setVisibility(View.VISIBLE);
            holder.callImg.setVisibility(View.VISIBLE);
            // Other rows restore the layout's original label, so a recycled view does not keep
            // "My Profile".
            holder.call.setText(callLabel);
        }

        // Any value other than "verified" shows the exclamation icon; both branches make the icon
        // visible.
        if(alumniList.get(position).getAl_ver().toString().equals("verified")){
            holder.alum_stat.setImageResource(R.mipmap.check_profile);
            holder.alum_stat.setVisibility(View.VISIBLE);
        }else{
            holder.alum_stat.setImageResource(R.mipmap.exl);
            holder.alum_stat.setVisibility(View.VISIBLE);
        }

        // The first two branches give the same result, so the call area is visible when
        // call_option is not "0" or the row is the user's own; e.g. option "0" on another alum
        // hides it, while option "1" with an empty number shows it.
        if(alumniList.get(position).getMobNo().equals("")&&alumniList.get(position).getCall_option().equals("0")){
            if(userid.equals(alumniList.get(position).getAl_cat_id())){
                holder.callLayout.setVisibility(View.VISIBLE);
            }else{
                holder.callLayout.setVisibility(View.GONE);
            }
        }else if(alumniList.get(position).getCall_option().equals("0")){
            if(userid.equals(alumniList.get(position).getAl_cat_id())){
                holder.callLayout.setVisibility(View.VISIBLE);
            }else{
                holder.callLayout.setVisibility(View.GONE);
            }
        }else {
            holder.callLayout.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind, so each one reads the record at the position bound
        // last.
        holder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alumniList.get(position).getAl_ver().toString().equals("verified")) {
                    // Three separate synchronous commits store the alum id, name and photo URL
                    // before the message screen opens; unverified alumni get a toast instead.
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("Msgalumid", alumniList.get(position).getAl_cat_id());
                    editor.commit();
                    editor.putString("profName", alumniList.get(position).getAl_name());
                    editor.commit();
                    editor.putString("url", alumniList.get(position).getAl_img());
                    editor.commit();

                    Intent i = new Intent(activity, SampleMessageInnerList.class);
                    i.putExtra("id", alumniList.get(position).getAl_cat_id());
                    i.putExtra("url", alumniList.get(position).getAl_img());
                    i.putExtra("name", alumniList.get(position).getAl_name());

                    activity.startActivity(i);
                }else{
                    Toast toast = Toast.makeText(activity, "This alumni has not activated the account, hence you can't message",Toast.LENGTH_SHORT);toast.show();
                }
            }
        });

        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label decides the action: "My Profile" opens the user's own profile,
                // and any other label places a phone call.
                if(holder.call.getText().toString().equals("My Profile")){
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("alumid",alumniList.get(position).getAl_cat_id());
                    editor.commit();

                    Intent myProfile = new Intent(activity, ProfilePage.class);
                    myProfile.putExtra("id",alumniList.get(position).getAl_cat_id());
                    activity.startActivity(myProfile);
                }else{
                    // On API levels above 21 the CALL_PHONE permission is checked first; on 21 and
                    // below the call intent is started directly, without the empty-number check.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // When the permission is missing it is only requested and no call is
                            // made on this tap; the user has to tap again after granting it.
                            ActivityCompat.requestPermissions((Activity) activity, new String[]{Manifest.permission.CALL_PHONE},REQUEST_CODE);
                        }else{
                            if(alumniList.get(position).getMobNo().isEmpty() || alumniList.get(position).equals("")){
                                Toast toast = Toast.makeText(activity,alumniList.get(position).getAl_name()+" Doesn't Added Mobile Number",Toast.LENGTH_SHORT);toast.show();
                            }else{
                                // The dial URI is "tel:+" followed by country code and number,
                                // e.g. code "91" and number "9876543210" give "tel:+919876543210".
                                Intent in=new Intent(Intent.ACTION_CALL, Uri.parse("tel:+"+alumniList.get(position).getCountry_code()+alumniList.get(position).getMobNo()));
                                activity.startActivity(in);
                            }

                        }

                    }else{
                        Intent in=new Intent(Intent.ACTION_CALL, Uri.parse("tel:+"+alumniList.get(position).getCountry_code()+alumniList.get(position).getMobNo()));
                        activity.startActivity(in);
                    }
                }
            }
        });

        // Holds the same value as position; the profile handler below uses both.
        final int finalPosition = position;
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new bottom sheet-style dialog is built on every tap and stored in the shared
                // field.
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_view_profile);

                TextView profile = (TextView)dialog.findViewById(R.id.viewProfile);
                TextView vProfile = (TextView)dialog.findViewById(R.id.cancel);
                TextView inFriend = (TextView)dialog.findViewById(R.id.invFriends);

                // Anchored to the bottom with a transparent background and the slide animation
                // style.
                dialog.getWindow().setWindowAnimations(R.style.DialogSlideAnim);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // Inviting is only offered for alumni who have not activated their account
                if(alumniList.get(position).getAl_ver().toString().equals("verified")){
                    inFriend.setVisibility(View.GONE);
                }else{
                    inFriend.setVisibility(View.VISIBLE);
                }

                // Shares the stored "share_message_main" text, or an empty string if none is
                // stored, through a chooser with the app heading string as subject.
                inFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.application_heading));
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharePref.getString("share_message_main",""));
                        activity.startActivity(Intent.createChooser(sharingIntent, "Share Using"));

                    }
                });

                profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Verified alumni open ProfilePage and others open ProfilePageNotActive;
                        // both paths first store the id under "alumid".
                        if (alumniList.get(finalPosition).getAl_ver().toString().equals("verified")) {
                            SharedPreferences.Editor editor = sharePref.edit();
                            editor.putString("alumid", alumniList.get(position).getAl_cat_id());
                            editor.commit();
                            Intent myProfile = new Intent(activity, ProfilePage.class);
                            myProfile.putExtra("id", alumniList.get(finalPosition).getAl_cat_id());
                            activity.startActivity(myProfile);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            SharedPreferences.Editor editor = sharePref.edit();
                            editor.putString("alumid", alumniList.get(position).getAl_cat_id());
                            editor.commit();
                            Intent myProfile = new Intent(activity, ProfilePageNotActive.class);
                            myProfile.putExtra("id", alumniList.get(finalPosition).getAl_cat_id());
                            activity.startActivity(myProfile);

                        }
                    }
                });
                vProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // Values other than "android" and "ios" set no image here.
        if(alumniList.get(position).getAl_app().toString().equals("android")){
            holder.alum_and.setImageResource(R.mipmap.andr);
        }else if(alumniList.get(position).getAl_app().toString().equals("ios")){
            holder.alum_and.setImageResource(R.mipmap.apple_icon_blue);
        }

        // A fresh listener captures this bind's position for the row tap.
        holder.relativeLayout1.setOnClickListener(new OnItemClickListener(position));
        // The row's progress bar is hidden once its data has been bound.
        holder.progressBar6.setVisibility(View.GONE);
    }



    @Override

    public int getItemCount() {
        // The count comes from alumniList, so changes to that list must be followed by a notify
        // call for the view to match.
        return alumniList.size();
    }

    // Stores the row position at bind time; tapping an unverified alum's row does nothing.
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position){
            mPosition=position;
        }

        @Override
        public void onClick(View v) {
            // Only verified alumni open a profile on item click
            if (alumniList.get(mPosition).getAl_ver().toString().equals("verified")) {
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("alumid", alumniList.get(mPosition).getAl_cat_id());
                editor.commit();
                Intent myProfile = new Intent(activity, ProfilePage.class);
                myProfile.putExtra("id", alumniList.get(mPosition).getAl_cat_id());
                activity.startActivity(myProfile);
            }
        }
    }
}
