/*
 * Binds DirectoryCatSetters entries into swipeable RecyclerView rows showing name, degree,
 * location, a shortened position text, photo, platform icon and verification badge. Each row's
 * views open a profile, start a message or a phone call, or show a bottom dialog that opens a
 * profile or shares an invite text. The adapter shares the "app" SharedPreferences with the
 * screens it starts, writing the chosen entry's id under keys such as "alumid" or "Msgalumid"
 * first, and reads "userId" to mark the signed-in user's own row. filter rebuilds the caller's
 * list from a copy taken in the constructor and sets the visibility of OfficeBearers.gd.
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
import android.view.View.OnClickListener;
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
import com.ixnerex.fragments.OfficeBearers;
import com.ixnerex.helpers.DirectoryCatSetters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OfficeBearerRecyclerAdapter extends
        RecyclerView.Adapter<AlumniClassRecyclerHolder> implements OnClickListener {

    /**
     * The context passed in, used to start activities, show toasts and build dialogs; the
     * call-permission request casts it to Activity, so that path needs an Activity here.
     */
    private Context activity;
    private static LayoutInflater inflater = null;
    public Resources res;
    DirectoryCatSetters tempValues = null;
    ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
    private ArrayList data;
    int index = 0;
    String id = "";
    boolean flag = false;
    String type = "";
    SharedPreferences sharePref;
    Dialog dialog;
    int pos;
    /**
     * The list on screen; it is the caller's own list object, so filter's changes reach the
     * caller, and getItemCount and every bind read from it.
     */
    private List<DirectoryCatSetters> alumniList = null;
    /**
     * Snapshot of the entries taken once in the constructor; filter always rebuilds from it, so
     * entries added to the caller's list later are never matched.
     */
    private ArrayList<DirectoryCatSetters> arraylist;
    /**
     * Passed with the CALL_PHONE permission request, so the activity's permission result callback
     * receives this value.
     */
    int REQUEST_CODE = 1;
    /**
     * Keeps each row's swipe open or closed state keyed by entry id, so the state survives view
     * recycling; open-only-one makes opening a row close any other open row.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

    public OfficeBearerRecyclerAdapter(Context context,
                                       List<DirectoryCatSetters> alumni, Resources resLocal, String type) {
        activity = context;
        this.alumniList = alumni;
        this.arraylist = new ArrayList<DirectoryCatSetters>();
        // The copy must be made here, before any filter call, because filter clears alumniList,
        // which is the same object as alumni.
        this.arraylist.addAll(alumni);
        res = resLocal;
        this.type = type;
        viewBinderHelper.setOpenOnlyOne(true);
        // Same preferences file that the started screens read the stored ids and names from.
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public AlumniClassRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemLayoutView =LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_delete_layout, null,false);
        return new AlumniClassRecyclerHolder(itemLayoutView);
    }
    @Override
    public void onBindViewHolder(final AlumniClassRecyclerHolder holder, final int position) {
        // Runs of whitespace collapse to one space; an empty result shows "NA", otherwise at most
        // 45 characters are kept, e.g. a 60-character title keeps characters 0 to 44.
        String str=alumniList.get(position).getAl_pos().toString().replaceAll("\\s+"," ");
        String strFinal;
        if(str.length()==0){
            strFinal="NA";
        }else {
            strFinal = str.substring(0, Math.min(str.length(), 45));
        }
        // Binding by entry id rather than position lets the helper restore the right swipe state
        // when a recycled view shows another entry.
        viewBinderHelper.bind(holder.swipe_layout_1, alumniList.get(position).getAl_cat_id());
        viewBinderHelper.setOpenOnlyOne(true);
        String ststr=alumniList.get(position).getAl_loc().toString().replaceAll("\\s+"," ");
        holder.alumniEduDr.setText(alumniList.get(position).getAl_deg().toString().replaceAll("\\s+"," "));
        holder.alumniNameDr.setText(alumniList.get(position).getAl_name().toString().replaceAll("\\s+"," "));
        holder.alumniNameDr.setText(alumniList.get(position).getAl_name().toString().replaceAll("\\s+"," "));
        System.out.println("location:"+ststr);
        holder.alumniLocDr.setText(ststr.replaceAll("\\s"," "));
        holder.alumniPos.setText(strFinal);
        holder.message.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The call view holds "My Profile" only on the signed-in user's own row, set
                // further down during bind, so this check sends the own row to its profile instead
                // of messaging.
                if(holder.call.getText().toString().equals("My Profile")){
                    SharedPreferences.Editor editor2 = sharePref.edit();
                    editor2.putString("alumid",alumniList.get(position).getAl_cat_id());
                    editor2.commit();
                    Intent i = new Intent(activity, ProfilePage.class);
                    i.putExtra("id", alumniList.get(position).getAl_cat_id());
                    activity.startActivity(i);
                }else {
                    // Messaging is allowed only when the verification value is exactly "verified";
                    // the id, name and image url are both saved in preferences and passed as
                    // extras.
                    if (alumniList.get(position).getAl_ver().toString().equals("verified")) {
                        SharedPreferences.Editor editor2 = sharePref.edit();
                        editor2.putString("Msgalumid", alumniList.get(position).getAl_cat_id());
                        editor2.commit();
                        editor2.putString("profName", alumniList.get(position).getAl_name());
                        editor2.commit();
                        editor2.putString("url", alumniList.get(position).getAl_img());
                        editor2.commit();
                        Intent i = new Intent(activity, SampleMessageInnerList.class);
                        i.putExtra("id", alumniList.get(position).getAl_cat_id());
                        i.putExtra("url", alumniList.get(position).getAl_img());
                        i.putExtra("name", alumniList.get(position).getAl_name());
                        activity.startActivity(i);
                    } else {
                        Toast.makeText(activity, "This alumni has not activated the account, hence you can't message", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // An absent "userId" yields "", so no row counts as the own row unless the stored id
        // matches the entry id.
        String str2 = sharePref.getString("userId", "");
        System.out.println("userdddddd:"+str2+", "+alumniList.get(position).getAl_cat_id());
        if(str2.equals(alumniList.get(position).getAl_cat_id())){
            holder.moreLayout.setVisibility(View.GONE);
            holder.messageLayout.setVisibility(View.GONE);
            holder.call.setText("My Profile");
            holder.callImg.setVisibility(View.GONE);
        }else {
            // Both branches set every view because a recycled view may have been the own row
            // before and would otherwise keep its hidden layouts and "My Profile" text.
            holder.call.setText("");
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.messageLayout.setVisibility(View.VISIBLE);
            holder.callImg.setVisibility(View.VISIBLE);
        }
        // In every case a call option of "0" shows the call layout only on the own row, and any
        // other call option shows it, whether or not a mobile number is present.
        if(alumniList.get(position).getMobNo().equals("")) {
            if (alumniList.get(position).getCall_option().equals("0")) {
                if(str2.equals(alumniList.get(position).getAl_cat_id())){
                    holder.callLayout.setVisibility(View.VISIBLE);
                }else {
                    holder.callLayout.setVisibility(View.GONE);
                }
            }else {
                holder.callLayout.setVisibility(View.VISIBLE);
            }
        }else {
            if (alumniList.get(position).getCall_option().equals("0")) {
                if (str2.equals(alumniList.get(position).getAl_cat_id())) {
                    holder.callLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.callLayout.setVisibility(View.GONE);
                }
            } else {
                holder.callLayout.setVisibility(View.VISIBLE);
            }
        }
        holder.call.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(holder.call.getText().toString().equals("My Profile")){
                    SharedPreferences.Editor editor2 = sharePref.edit();
                    editor2.putString("alumid",alumniList.get(position).getAl_cat_id());
                    editor2.commit();
                    Intent i = new Intent(activity, ProfilePage.class);
                    i.putExtra("id", alumniList.get(position).getAl_cat_id());
                    activity.startActivity(i);
                }else {
                    // Up to Lollipop the call is placed without a permission check; later versions
                    // first need CALL_PHONE, and a missing grant only requests it, so the user
                    // must tap again after granting.
                    int osVersion = android.os.Build.VERSION.SDK_INT;
                    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        Intent i = new Intent(Intent.ACTION_CALL);
                        // The number is built as "tel:+" then country code then number, e.g. code
                        // 91 and number 9876543210 give tel:+919876543210.
                        i.setData(Uri.parse("tel:+" + alumniList.get(position).getCountry_code() + alumniList.get(position).getMobNo()));
                        activity.startActivity(i);
                    } else if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions((Activity) activity,
                                new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                    } else if (alumniList.get(position).getMobNo().isEmpty() || alumniList.get(position).equals("")) {
                        Toast.makeText(activity, alumniList.get(position).getAl_name() + " Doesn't Added Mobile Number", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent(Intent.ACTION_CALL);
                        i.setData(Uri.parse("tel:+" + alumniList.get(position).getCountry_code() + alumniList.get(position).getMobNo()));
                        activity.startActivity(i);
                    }
                }
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A new dialog is built on each tap and stored in the shared dialog field, which
                // the inner listeners dismiss, so they act on the most recently shown dialog.
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_view_profile);
                final TextView viewProfileBtn = (TextView) dialog.findViewById(R.id.viewProfile);
                final TextView cancelBtn = (TextView) dialog.findViewById(R.id.cancel);
                final TextView inviteBtn = (TextView) dialog.findViewById(R.id.invFriends);
                // The dialog slides in at the bottom of the screen over a transparent window
                // background, so only the layout's own shape is drawn.
                dialog.getWindow().setWindowAnimations(R.style.DialogSlideAnim);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The invite option is offered only for entries that are not "verified".
                if (alumniList.get(position).getAl_ver().toString().equals("verified")) {
                    inviteBtn.setVisibility(View.GONE);
                } else {
                    inviteBtn.setVisibility(View.VISIBLE);
                }
                inviteBtn.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.application_heading));
                        // The shared text comes from the "share_message_main" preference and is
                        // empty when that key is absent.
                        share.putExtra(Intent.EXTRA_TEXT, sharePref.getString("share_message_main", ""));
                        activity.startActivity(Intent
                                .createChooser(share, "Share Using"));
                    }
                });
                viewProfileBtn.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {

                        // Verified entries open ProfilePage, others open ProfilePageNotActive;
                        // both store the id under "alumid" and pass it as the "id" extra.
                        if (alumniList.get(position).getAl_ver().toString().equals("verified")) {
                            SharedPreferences.Editor editor2 = sharePref.edit();
                            editor2.putString("alumid", alumniList.get(position).getAl_cat_id());
                            editor2.commit();
                            Intent i = new Intent(activity, ProfilePage.class);
                            i.putExtra("id", alumniList.get(position).getAl_cat_id());
                            activity.startActivity(i);
                            dialog.dismiss();

                        } else {
                            dialog.dismiss();
                            SharedPreferences.Editor editor2 = sharePref.edit();
                            editor2.putString("alumid", alumniList.get(position).getAl_cat_id());
                            editor2.commit();
                            Intent i = new Intent(activity, ProfilePageNotActive.class);
                            i.putExtra("id", alumniList.get(position).getAl_cat_id());
                            activity.startActivity(i);

                        }
                    }
                });
                cancelBtn.setOnClickListener(new OnClickListener() {

                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The string "Empty" means there is no image, and nothing is loaded. In that case any
        // pending load is cancelled and the view is cleared, so a recycled view shows no earlier
        // picture. Any exception from Picasso is ignored.
        if (!alumniList.get(position).getAl_img().equals("Empty")) {

            try {
                Picasso.with(activity).load(alumniList.get(position).getAl_img()).resize(200, 200).centerInside().into(holder.alumImg);
            } catch (Exception e) {
            }
        } else {
            Picasso.with(activity).cancelRequest(holder.alumImg);
            holder.alumImg.setImageDrawable(null);
        }

        // Only "android" and "ios" set an icon; any other value leaves whatever icon the recycled
        // view showed before.
        if (alumniList.get(position).getAl_app().toString().equals("android")) {

            holder.alum_and.setImageResource(R.mipmap.andr);
        } else if (alumniList.get(position).getAl_app().toString().equals("ios")) {

            holder.alum_and.setImageResource(R.mipmap.apple_icon_blue);
        }
        // A new listener holding this position replaces the old one on every bind, so a recycled
        // row always opens its current entry.
        holder.relativeLayout1.setOnClickListener(new OnItemClickListener(
                position));
        // Verified entries get the check badge, all others the exclamation badge; both set
        // visibility so a recycled view never keeps a hidden badge.
        if (alumniList.get(position).getAl_ver().toString().equals("verified")) {

            holder.alum_stat.setImageResource(R.mipmap.check_profile);
            holder.alum_stat.setVisibility(View.VISIBLE);

        } else {
            holder.alum_stat.setImageResource(R.mipmap.exl);
            holder.alum_stat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts alumniList, so after filter and notifyDataSetChanged the list shows only the matched
     * entries.
     */
    public int getItemCount() {
        return alumniList.size();
    }

    /**
     * Row click handler: verified entries open ProfilePage after storing the id under "alumid",
     * others only get a toast. The position is captured at bind time and stays valid until the
     * next rebind.
     */
    private class OnItemClickListener implements OnClickListener {

        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {
            if (alumniList.get(mPosition).getAl_ver().toString()
                    .equals("verified")) {
                SharedPreferences.Editor editor2 = sharePref.edit();
                editor2.putString("alumid",alumniList.get(mPosition).getAl_cat_id());
                editor2.commit();
                Intent i = new Intent(activity, ProfilePage.class);
                i.putExtra("id", alumniList.get(mPosition).getAl_cat_id());
                activity.startActivity(i);

            } else {
                Toast.makeText(activity,
                        "This alumni has not activated the account, hence no profile to show",
                        Toast.LENGTH_SHORT).show();

            }


        }

    }


    /**
     * Required because the adapter itself implements OnClickListener; rows use their own
     * listeners, so this does nothing.
     */
    public void onClick(View v) {
    }
    /**
     * Rebuilds the visible list from the full copy kept in arraylist, matching names
     * case-insensitively in the default locale. An empty filter restores every entry.
     * alumniList is the caller's own list and is cleared and refilled here, so the caller
     * sees the filtered contents too.
     */
    public void filter(String filterText) {
        filterText = filterText.toLowerCase(Locale.getDefault());
        alumniList.clear();
        if (filterText.length() == 0) {
            alumniList.addAll(arraylist);
        }
        else
        {
            // Example with filter "an" and names Anita, Ravi, Mohan: Anita matches and is added,
            // Ravi misses but one match already exists so OfficeBearers.gd stays VISIBLE, Mohan
            // matches, giving Anita and Mohan.
            for (DirectoryCatSetters wp : arraylist)
            {
                if (wp.getAl_name().toLowerCase(Locale.getDefault()).contains(filterText))
                {
                    // OfficeBearers.gd is a static field, so it must be set before filter runs
                    // with a non-empty text and a non-empty arraylist.
                    OfficeBearers.gd.setVisibility(View.VISIBLE);
                    alumniList.add(wp);
                }
                else if(!wp.getAl_name().toLowerCase(Locale.getDefault()).contains(filterText)){
                    // The indicator in OfficeBearers.gd goes INVISIBLE only while no earlier
                    // entry has matched. Once one match is added, later misses keep it VISIBLE. If
                    // the filter is empty or arraylist is empty, this method never changes it.
                    if (alumniList.size() == 0) {
                        OfficeBearers.gd.setVisibility(View.INVISIBLE);
                    }else{
                        OfficeBearers.gd.setVisibility(View.VISIBLE);
                    }

                }
            }
        }

        // The whole list was replaced, so every row is rebound with new positions rather than
        // notifying single item changes.
        notifyDataSetChanged();

    }

}
