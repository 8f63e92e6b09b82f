/*
 * Binds a list of alumni entries into swipeable rows, each showing the name, degree, a trimmed
 * location and position, a picture, verification and platform icons, and call, message and "more"
 * actions. onBindViewHolder reads from alumniList, while filter() rebuilds alumniList from the
 * constructor's snapshot and calls notifyDataSetChanged so every row is bound again. The logged-in
 * user's id is read from the "app" shared preferences under "userId", and a row whose id matches
 * it becomes a "My Profile" row. Actions that open a profile or a message thread first write the
 * chosen entry's id into the same preferences and then start the next screen.
 */
package com.ixnerex.alumbook;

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
import com.ixnerex.adapter.AlumniClassRecyclerHolder;
import com.ixnerex.helpers.DirectoryCatSetters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlumniHomeMapAdapter extends RecyclerView.Adapter<AlumniClassRecyclerHolder> implements View.OnClickListener {
    private Context activity;
    private ArrayList data;
    DirectoryCatSetters tempValues = null;
    public Resources res;
    SharedPreferences sharePref;
    ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
    int i = 0;
    String id = "";
    boolean flag = false;
    String type = "";

    /**
     * Static, so each new adapter overwrites the inflater that earlier instances set; rows are
     * inflated through the parent's context in onCreateViewHolder instead.
     */
    private static LayoutInflater inflater;
    /**
     * Holds the most recently opened "more" dialog; the view-profile and cancel buttons dismiss
     * whatever this field holds when they are clicked.
     */
    Dialog dialog;
    int pos;
    /**
     * The call button's text as inflated from the layout, before any bind changes it. Rows that
     * stop being the user's own row get this label back.
     */
    private CharSequence callLabel;

    /**
     * Same object as the list passed to the constructor, so filter()'s clear and add calls also
     * change the caller's list.
     */
    private List<DirectoryCatSetters> alumniList = null;
    /**
     * Full, unfiltered copy of the entries; filter() always rebuilds the shown list from it.
     */
    private ArrayList<DirectoryCatSetters> arraylist;

    public AlumniHomeMapAdapter(Context activity,
                                List<DirectoryCatSetters> alumni,
                                Resources resLocal, String type123) {
        this.activity = activity;
        alumniList = alumni;
        arraylist = new ArrayList<DirectoryCatSetters>();
        // Snapshot of the starting entries. filter() always rebuilds alumniList from this
        // copy, so later changes to the passed-in list are not seen by filtering.
        arraylist.addAll(alumni);
        res = resLocal;
        type = type123;

        // Field initializers run before the constructor body, so viewBinderHelper is already set
        // here even though it is declared further down.
        viewBinderHelper.setOpenOnlyOne(true);

        sharePref = activity.getSharedPreferences("app",
                Context.MODE_PRIVATE);
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressWarnings("ResourceType")
    @Override
    public AlumniClassRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AlumniClassRecyclerHolder alumniClassRecyclerHolder = null;
        View v;
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the RecyclerView.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_delete_layout, null);
        alumniClassRecyclerHolder = new AlumniClassRecyclerHolder(v);
        // Every holder comes from the same layout, so overwriting this on each creation stores the
        // same default label.
        callLabel = alumniClassRecyclerHolder.call.getText();
        return alumniClassRecyclerHolder;
    }

    @Override
    public void onBindViewHolder(final AlumniClassRecyclerHolder holder, final int position) {

        // Whitespace runs collapse to one space, then the text is cut to 45 characters. "Senior
        // Engineer" becomes "Senior Engineer", and an empty text shows "NA". A value of only
        // spaces becomes " ", which has length 1 and so is shown instead of "NA".
        String pos = alumniList.get(position).getAl_pos().toString();
        String posm = pos.replaceAll("\\s+", " ");
        final String post;

        if (posm.length() == 0) {
            post = "NA";
        } else {
            post = posm.substring(0, Math.min(posm.length(), 45));
        }

        // Swipe state is keyed by the entry's al_cat_id, so the open or closed state follows the
        // entry rather than the recycled holder.
        viewBinderHelper.bind(holder.swipe_layout_1, alumniList.get(position).getAl_cat_id());
        viewBinderHelper.setOpenOnlyOne(true);
        String loc = alumniList.get(position).getAl_loc().toString();
        String locm = loc.replaceAll("\\s+", " ");
        // The location is cut to 20 characters after whitespace is collapsed, so a 30-character
        // location shows its first 20. There is no "NA" fallback, so an empty location shows
        // blank.
        String locC = locm.substring(0, Math.min(locm.length(), 20));

        holder.alumniEduDr.setText(alumniList.get(position).getAl_deg().toString().replaceAll("\\s+", " "));
        holder.alumniNameDr.setText(alumniList.get(position).getAl_name().toString().replaceAll("\\s+", " "));
        holder.alumniLocDr.setText(locC);
        holder.alumniPos.setText(post);

        // The literal "Empty" means no picture. Such a row is cleared, so a recycled row does not
        // keep the previous row's image.
        if (!alumniList.get(position).getAl_img().equals("Empty")) {
            try {
                Picasso.with(activity).load(alumniList.get(position).getAl_img()).resize(200, 200).centerInside().into(holder.alumImg);
            } catch (Exception e) {
            }
        } else {
            Picasso.with(activity).cancelRequest(holder.alumImg);
            holder.alumImg.setImageDrawable(null);
        }

        // Defaults to "" when nothing is stored, and then only an entry whose al_cat_id is also ""
        // counts as the user's own row.
        final String userId = sharePref.getString("userId", "");

        // Both branches set visibility and label, because holders are recycled and would otherwise
        // keep the previous row's state.
        if (userId.equals(alumniList.get(position).getAl_cat_id())) {
            holder.more.setVisibility(View.INVISIBLE);
            holder.message.setVisibility(View.INVISIBLE);
            holder.call.setText("My Profile");
        } else {
            holder.more.setVisibility(View.VISIBLE);
            holder.message.setVisibility(View.VISIBLE);
            holder.call.setText(callLabel);
        }

        // Only the exact value "verified" gets the check icon. Any other value gets R.mipmap.exl,
        // and the view is made visible in both cases.
        if (alumniList.get(position).getAl_ver().toString().equals("verified")) {
            holder.alum_stat.setImageResource(R.mipmap.check_profile);
            holder.alum_stat.setVisibility(View.VISIBLE);
        } else {
            holder.alum_stat.setImageResource(R.mipmap.exl);
            holder.alum_stat.setVisibility(View.VISIBLE);
        }

        // The empty-number test does not change the outcome. In both branches, call_option "0"
        // shows the call layout only on the user's own row, and any other call_option shows it.
        // For example, an empty number with call_option "1" fails the first test and reaches the
        // VISIBLE branch.
        if (alumniList.get(position).getMobNo().equals("") && alumniList.get(position).getCall_option().equals("0")) {
            if (userId.equals(alumniList.get(position).getAl_cat_id())) {
                holder.callLayout.setVisibility(View.VISIBLE);
            } else {
                holder.callLayout.setVisibility(View.GONE);
            }
        } else {
            if (alumniList.get(position).getCall_option().equals("0")) {
                if (userId.equals(alumniList.get(position).getAl_cat_id())) {
                    holder.callLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.callLayout.setVisibility(View.GONE);
                }
            } else {
                holder.callLayout.setVisibility(View.VISIBLE);
            }
        }

        // Only "android" and "ios" set an icon. Any other value leaves whatever image the view
        // already holds.
        if (alumniList.get(position).getAl_app().toString().equals("android")) {
            holder.alum_and.setImageResource(R.mipmap.andr);
        } else if (alumniList.get(position).getAl_app().toString().equals("ios")) {
            holder.alum_and.setImageResource(R.mipmap.apple_icon_blue);
        }

        // A new listener is made on each bind and keeps this bind's position; rebinding after
        // filter() gives the rows fresh positions.
        holder.relativeLayout1.setOnClickListener(new AlumniHomeMapAdapter.OnItemClickListener(position));

        // Messaging is allowed only for verified entries. The id, name and image URL are written
        // to preferences, each with its own commit, and are also passed as extras to
        // SampleMessageInnerList.
        holder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alumniList.get(position).getAl_ver().toString().equals("verified")) {

                    SharedPreferences.Editor edit = sharePref.edit();
                    edit.putString("Msgalumid", alumniList.get(position).getAl_cat_id());
                    edit.commit();

                    edit.putString("profName", alumniList.get(position).getAl_name());
                    edit.commit();

                    edit.putString("url", alumniList.get(position).getAl_img());
                    edit.commit();

                    Intent mapstudNotification = new Intent(activity, SampleMessageInnerList.class);
                    mapstudNotification.putExtra("id", alumniList.get(position).getAl_cat_id());
                    mapstudNotification.putExtra("url", alumniList.get(position).getAl_img());
                    mapstudNotification.putExtra("name", alumniList.get(position).getAl_name());
                    activity.startActivity(mapstudNotification);
                } else {
                    Toast.makeText(activity, "This alumni has not activated the account, hence you can't message", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Branches on the button's current text rather than on the entry; "My Profile" is exactly
        // the text that binding sets on the user's own row.
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.call.getText().toString().equals("My Profile")) {
                    SharedPreferences.Editor edit = sharePref.edit();
                    edit.putString("alumid", alumniList.get(position).getAl_cat_id());
                    edit.commit();
                    Intent profIntent = new Intent(activity, ProfilePage.class);
                    profIntent.putExtra("id", alumniList.get(position).getAl_cat_id());
                    activity.startActivity(profIntent);
                    //start profile page
                } else {
                    int sdkVersion = Build.VERSION.SDK_INT;
                    // Runtime permissions exist only from API 23, so at API 21 or lower the call
                    // starts directly. The number is "tel:+" followed by the country code and the
                    // mobile number, so code "91" and number "9876543210" give
                    // "tel:+919876543210".
                    if (Build.VERSION.SDK_INT <= 21) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:+" + alumniList.get(position).getCountry_code() + alumniList.get(position).getMobNo()));
                        activity.startActivity(callIntent);
                    } else {
                        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // Casts the context to Activity, so the adapter must be built with an
                            // Activity. REQUEST_CODE comes back to that activity's
                            // onRequestPermissionsResult. This tap places no call, so the user has
                            // to tap again once the permission is granted.
                            ActivityCompat.requestPermissions((Activity) activity, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                        } else {
                            if (!alumniList.get(position).getMobNo().isEmpty() && !alumniList.get(position).equals("")) {

                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:+" + alumniList.get(position).getCountry_code() + alumniList.get(position).getMobNo()));
                                activity.startActivity(callIntent);
                            } else {
                                Toast.makeText(activity, alumniList.get(position).getAl_name() + " Doesn't Added Mobile Number", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and kept in the field. It slides in at the
                // bottom of the screen over a transparent background.
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_view_profile);
                final TextView viewProfile = (TextView) dialog.findViewById(R.id.viewProfile);
                final TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                final TextView invFriends = (TextView) dialog.findViewById(R.id.invFriends);

                dialog.getWindow().setWindowAnimations(R.style.DialogSlideAnim);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // The invite option appears only for unverified entries. It shares the application
                // heading as the subject and the "share_message_main" preference as the text,
                // which is "" if that preference is not set.
                if (alumniList.get(position).getAl_ver().toString().equals("verified")) {
                    invFriends.setVisibility(View.GONE);
                } else {
                    invFriends.setVisibility(View.VISIBLE);
                }

                invFriends.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.application_heading));
                        sendIntent.putExtra(Intent.EXTRA_TEXT, sharePref.getString("share_message_main", ""));
                        activity.startActivity(Intent.createChooser(sendIntent, "Share Using"));
                    }
                });

                viewProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Verified entries open ProfilePage and all others open
                        // ProfilePageNotActive. Both paths store "alumid" first and dismiss the
                        // dialog.
                        if (alumniList.get(position).getAl_ver().toString().equals("verified")) {

                            SharedPreferences.Editor edit = sharePref.edit();
                            edit.putString("alumid", alumniList.get(position).getAl_cat_id());
                            edit.commit();
                            Intent profileIntent = new Intent(activity, ProfilePage.class);
                            profileIntent.putExtra("id", alumniList.get(position).getAl_cat_id());
                            activity.startActivity(profileIntent);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            SharedPreferences.Editor edit = sharePref.edit();
                            edit.putString("alumid", alumniList.get(position).getAl_cat_id());
                            edit.commit();
                            Intent profileIntent = new Intent(activity, ProfilePageNotActive.class);
                            profileIntent.putExtra("id", alumniList.get(position).getAl_cat_id());
                            activity.startActivity(profileIntent);
                        }
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after filter() the RecyclerView shows only the matches.
        return alumniList.size();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Request code sent with the CALL_PHONE permission request.
     */
    int REQUEST_CODE = 1;
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

    // Filters the list by name
    public void filter(String charText) {
        // The query and each name are lowercased with the default locale, so matching ignores
        // case. "ann" matches "Joanne" because "joanne" contains "ann".
        charText = charText.toLowerCase(Locale.getDefault());
        alumniList.clear();
        if (charText.length() == 0) {
            // An empty query restores every entry from the snapshot and shows the static
            // alumSechRes view.
            AlumniHomeMapDirectory.alumSechRes.setVisibility(View.VISIBLE);
            alumniList.addAll(arraylist);
        } else {
            // alumSechRes follows the scan. A match shows it, and a non-match hides it only while
            // nothing has matched yet. It ends visible if any entry matched and invisible if none
            // did. With an empty snapshot and a non-empty query, its visibility is left unchanged.
            for (DirectoryCatSetters wp : arraylist) {
                if (wp.getAl_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    AlumniHomeMapDirectory.alumSechRes.setVisibility(View.VISIBLE);
                    alumniList.add(wp);
                } else if (!wp.getAl_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    if (alumniList.size() == 0)
                        AlumniHomeMapDirectory.alumSechRes.setVisibility(View.INVISIBLE);
                    else
                        AlumniHomeMapDirectory.alumSechRes.setVisibility(View.VISIBLE);
                }
            }
        }
        // Rebinds every row, which also refreshes the positions captured by the click listeners.
        notifyDataSetChanged();
    }

    /**
     * Handles a tap on the whole row, using the position captured at bind time. Verified entries
     * store "alumid" and open ProfilePage, and all others show a toast instead.
     */
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {
            if (alumniList.get(mPosition).getAl_ver().toString().equals("verified")) {
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("alumid", alumniList.get(mPosition).getAl_cat_id());
                edit.commit();
                Intent profIntent = new Intent(activity, ProfilePage.class);
                profIntent.putExtra("id", alumniList.get(mPosition).getAl_cat_id());
                activity.startActivity(profIntent);
            } else {
                Toast.makeText(activity, "This alumni has not activated the account, hence no profile to show", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
