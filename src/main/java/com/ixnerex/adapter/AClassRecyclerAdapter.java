/*
 * Binds a list of alumni records to swipeable RecyclerView rows, each showing a name, degree,
 * location, a shortened position, a photo, a platform icon and a verification badge. Each bind
 * compares the record id with the "userId" stored in the "app" preferences to decide whether the
 * row is the user's own. On the user's own row the call button becomes a profile link, and the
 * messaging and more options are hidden. Click handlers write the chosen id and related values
 * into those preferences before they start profile, messaging or dialing screens. filter()
 * rebuilds the shown list in place from a snapshot taken at construction and then redraws.
 */
package com.ixnerex.adapter;

import android.annotation.SuppressLint;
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
import java.util.Locale;

public class AClassRecyclerAdapter extends RecyclerView.Adapter<AlumniClassRecyclerHolder>
        implements View.OnClickListener {
    SharedPreferences sharePref;
    Dialog dialog;

    DirectoryCatSetters tempValues = null;
    private Context activity;
    private static LayoutInflater inflater = null;
    public Resources res;
    ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
    int i = 0, pos;
    String id = "";
    boolean flag = false;
    private ArrayList data;
    private List<DirectoryCatSetters> alumniList = null;
    /**
     * Request code passed with the CALL_PHONE permission request, so the hosting activity receives
     * the result under this value.
     */
    int REQUEST_CODE = 1;
    String type = "";
    private ArrayList<DirectoryCatSetters> arraylist;
    /**
     * Keeps each swipe layout's open or closed state keyed by record id, so the state follows the
     * record rather than the recycled view.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    // The list this adapter is shown in; filter() hides it while no name matches.
    private RecyclerView recyclerView;
    // The call button's label as inflated from the layout, restored on rows that are not the user's own.
    private CharSequence callLabel;

    /**
     * The context must be an Activity, because the call handler casts it to one to request the
     * phone permission. It also supplies the preferences and the inflater.
     */
    public AClassRecyclerAdapter(Context a, List<DirectoryCatSetters> alumni, Resources resLocal,
                                 String type) {
        /********** Take passed values **********/
        activity = a;
        // The caller's list is kept by reference, not copied, so filter() clears and refills the
        // very list that was passed in.
        alumniList = alumni;
        // unfiltered copy used by filter()
        this.arraylist = new ArrayList<DirectoryCatSetters>();
        // The snapshot copies references only, so both lists share the same record objects.
        this.arraylist.addAll(alumni);
        res = resLocal;
        this.type = type;
        // The same "app" preferences file is read for "userId" and written by the click handlers.
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
        inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // When one row is swiped open, any other open row closes.
        viewBinderHelper.setOpenOnlyOne(true);
    }

    @Override
    public AlumniClassRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating without a parent means the root view's layout parameters are not resolved
        // against the list.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.edit_delete_layout, null);
        AlumniClassRecyclerHolder holder = new AlumniClassRecyclerHolder(view);
        // The label is captured once, from the first holder, before any bind can write "My
        // Profile" into a call button.
        if (callLabel == null) {
            callLabel = holder.call.getText();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final AlumniClassRecyclerHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Whitespace runs collapse to single spaces, an empty result shows "NA", and anything
        // longer than 45 characters is cut to its first 45. For example, a position of three
        // spaces collapses to a single space of length 1, so a blank shows rather than "NA".
        String mTip = alumniList.get(position).getAl_pos().toString().replaceAll("\\s+", " ");
        String tip = mTip;
        if (mTip.length() == 0) {
            tip = "NA";
        } else {
            tip = (String) mTip.subSequence(0, Math.min(mTip.length(), 45));
        }
        // Swipe state is keyed by the record id.
        viewBinderHelper.bind(holder.swipe_layout_1, alumniList.get(position).getAl_cat_id());

        viewBinderHelper.setOpenOnlyOne(true);
        String locTemp = alumniList.get(position).getAl_loc().toString().replaceAll("\\s+", " ");
        holder.alumniEduDr.setText(alumniList.get(position).getAl_deg().toString().replaceAll("\\s+", " "));
        holder.alumniNameDr.setText(alumniList.get(position).getAl_name().toString().replaceAll("\\s+",
                " "));
        System.out.println("location:" + locTemp);
        holder.alumniLocDr.setText(locTemp.replaceAll("\\s", " "));
        holder.alumniPos.setText(tip);
        holder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label, read at click time, is how the handler tells the user's own
                // row from the others.
                if (holder.call.getText().toString().equals("My Profile")) {

                    SharedPreferences.Editor ed = sharePref.edit();
                    ed.putString("alumid", alumniList.get(position).getAl_cat_id());
                    ed.commit();
                    Intent intJobs = new Intent(activity, ProfilePage.class);
                    intJobs.putExtra("id", alumniList.get(position).getAl_cat_id());
                    activity.startActivity(intJobs);
                } else {
                    // Only records whose verification value is exactly "verified" can be messaged.
                    // The id, name and image URL are stored in preferences and are also sent as
                    // extras.
                    if (!alumniList.get(position).getAl_ver().toString().equals("verified")) {

                        Toast.makeText(activity, "This alumni has not activated the account, hence " +
                                "you can't message", Toast.LENGTH_SHORT).show();
                    } else {
                        SharedPreferences.Editor ed = sharePref.edit();
                        ed.putString("Msgalumid", alumniList.get(position).getAl_cat_id());
                        ed.commit();

                        ed.putString("profName", alumniList.get(position).getAl_name());
                        ed.commit();
                        ed.putString("url", alumniList.get(position).getAl_img());
                        ed.commit();
                        Intent intJobs = new Intent(activity, SampleMessageInnerList.class);
                        intJobs.putExtra("id", alumniList.get(position).getAl_cat_id());
                        intJobs.putExtra("url", alumniList.get(position).getAl_img());
                        intJobs.putExtra("name", alumniList.get(position).getAl_name());
                        activity.startActivity(intJobs);
                    }
                }

            }
        });
        String ql = sharePref.getString("userId", "");
        System.out.println("userdddddd:" + ql + ", " + alumniList.get(position).getAl_cat_id());

        // Views are recycled, so every visibility changed here is reset in the else branch, and
        // the "My Profile" label is replaced by the layout's own label there.
        if (ql.equals(alumniList.get(position).getAl_cat_id())) {
            holder.moreLayout.setVisibility(View.GONE);
            holder.messageLayout.setVisibility(View.GONE);
            holder.call.setText("My Profile");
            holder.callImg.setVisibility(View.GONE);
        } else {
            holder.moreLayout.setVisibility(View.VISIBLE);
            holder.messageLayout.setVisibility(View.VISIBLE);
            holder.call.setText(callLabel);
            holder.callImg.setVisibility(View.VISIBLE);
        }


        // Only the call option and the own-row test decide the outcome, because both branches of
        // the mobile-number test set the same visibility. For example, call option "0" hides the
        // call button on another member's row but shows it on the user's own, while any other
        // option shows it even when no number is stored.
        if (alumniList.get(position).getMobNo().equals("")) {
            if (alumniList.get(position).getCall_option().equals("0")) {
                if (ql.equals(alumniList.get(position).getAl_cat_id())) {
                    holder.callLayout.setVisibility(View.VISIBLE);

                } else {
                    holder.callLayout.setVisibility(View.GONE);
                }


            } else {

                holder.callLayout.setVisibility(View.VISIBLE);
            }
        } else {

            if (alumniList.get(position).getCall_option().equals(("0"))) {

                if (ql.equals(alumniList.get(position).getAl_cat_id())) {
                    holder.callLayout.setVisibility(View.VISIBLE);

                } else {
                    holder.callLayout.setVisibility(View.GONE);
                }
            } else {

                holder.callLayout.setVisibility(View.VISIBLE);

            }
        }
        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "My Profile" label makes this button open the user's own profile instead of
                // dialing.
                if (holder.call.getText().toString().equals("My Profile")) {
                    SharedPreferences.Editor ed = sharePref.edit();
                    ed.putString("alumid", alumniList.get(position).getAl_cat_id());
                    ed.commit();
                    Intent intJobs = new Intent(activity, ProfilePage.class);
                    intJobs.putExtra("id", alumniList.get(position).getAl_cat_id());
                    activity.startActivity(intJobs);
                } else {

                    // On Lollipop and below, the call starts directly, with neither the permission
                    // check nor the empty-number test.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {

                        Intent intent = new Intent(Intent.ACTION_CALL);
                        // The URI is "tel:+" followed by the country code and the number. A code
                        // of 91 and a number of 5550100 give tel:+915550100.
                        intent.setData(Uri.parse("tel:+" + alumniList.get(position).getCountry_code() +
                                "" + alumniList.get(position).getMobNo()));
                        activity.startActivity(intent);

                    } else {

                        // When the permission is missing, the handler only requests it and
                        // returns. The user has to tap again after granting it.
                        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions((Activity) activity, new
                                    String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CODE);

                        } else if ( alumniList.get(position).getMobNo().isEmpty() ||
                                alumniList.get(position).equals("") ) {

                            // The toast shows the record's name followed by the fixed message
                            // text.
                            Toast.makeText(activity, alumniList.get(position).getAl_name() + " " +
                                    "Doesn't Added Mobile Number", Toast.LENGTH_SHORT).show();

                        }else {

                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:+" + alumniList.get(position).getCountry_code() +
                                    "" + alumniList.get(position).getMobNo()));
                            activity.startActivity(intent);

                        }


                    }
                }


            }
        });
        // A new dialog is built on each tap and stored in the field, and its inner listeners
        // dismiss whichever dialog that field holds.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_view_profile);
                TextView view_profile = (TextView) dialog.findViewById(R.id.viewProfile);
                TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                TextView invite = (TextView) dialog.findViewById(R.id.invFriends);
                dialog.getWindow().setWindowAnimations(R.style.DialogSlideAnim);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The invite option appears only for records that are not verified.
                if (alumniList.get(position).getAl_ver().toString().equals("verified")) {
                    invite.setVisibility(View.GONE);
                } else {
                    invite.setVisibility(View.VISIBLE);
                }
                invite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent shareIntent = new Intent(
                                android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                                activity.getResources().getString(R.
                                        string.application_heading));
                        // The share text comes from the "share_message_main" preference, or is
                        // empty if that preference is not set.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, sharePref.getString("share_message_main", ""));
                        activity.startActivity(Intent.createChooser(shareIntent, "Share Using"));

                    }
                });
                view_profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both branches store the id under "alumid". Verified records open
                        // ProfilePage and the rest open ProfilePageNotActive.
                        if (alumniList.get(position).getAl_ver().
                                toString().equals("verified")) {

                            SharedPreferences.Editor ed = sharePref.edit();
                            ed.putString("alumid", alumniList.get(position).getAl_cat_id());
                            ed.commit();
                            Intent intJobs = new Intent(activity, ProfilePage.class);
                            intJobs.putExtra("id", alumniList.get(position).getAl_cat_id());
                            activity.startActivity(intJobs);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                            SharedPreferences.Editor ed = sharePref.edit();
                            ed.putString("alumid", alumniList.get(position).getAl_cat_id());
                            ed.commit();
                            Intent intJobs = new Intent(activity, ProfilePageNotActive.class);
                            intJobs.putExtra("id", alumniList.get(position).getAl_cat_id());
                            activity.startActivity(intJobs);

                        }

                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        // "Empty" is the sentinel for no image. On recycled rows, alumImg is cleared in that case,
        // so a previous row's picture does not remain visible.
        if (!alumniList.get(position).getAl_img().equals("Empty")) {
            // Picasso loads the image asynchronously and scales it to fit inside a 200 by 200 box
            // without cropping. If the call throws, the exception is ignored and the image view is
            // left as it was.
            try {
                Picasso.with(activity)
                        .load(alumniList.get(position).getAl_img())
                        .resize(200, 200)
                        .centerInside().into(holder.alumImg);
            } catch (Exception e) {

            }


        } else {
            Picasso.with(activity).cancelRequest(holder.alumImg);
            holder.alumImg.setImageDrawable(null);
        }
        if (alumniList.get(position).getAl_app().toString().equals("android")) {
            holder.alum_and.setImageResource(R.mipmap.andr);
        } else if (alumniList.get(position).getAl_app().toString().equals("ios")) {
            holder.alum_and.setImageResource(R.mipmap.apple_icon_blue);
        }
        // The listener keeps the position it was bound with. After notifyDataSetChanged the rows
        // are bound again, so the positions are refreshed.
        holder.relativeLayout1.setOnClickListener(new OnItemClickListener(position));
        // The badge is shown in both cases: a check icon for verified records and an exclamation
        // icon for all others.
        if (alumniList.get(position).getAl_ver().toString().equals("verified")) {
            holder.alum_stat.setImageResource(R.mipmap.check_profile);
            holder.alum_stat.setVisibility(View.VISIBLE);
        } else {
            holder.alum_stat.setImageResource(R.mipmap.exl);
            holder.alum_stat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The list is kept so that filter() can change its visibility.
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // The count follows the filtered list, not the snapshot.
        return alumniList.size();
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * Case-insensitive substring match on name, using the default locale. An empty query restores
     * the full snapshot. This method also toggles the visibility of the list the adapter is
     * shown in, so it must run on the UI thread.
     */
    public void filter(String charText) {

        // The query and each name are lowercased with the same default locale, so the match
        // ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        // This also empties the caller's list, because it is the same object.
        alumniList.clear();
        if (charText.length() == 0) {
            alumniList.addAll(arraylist);
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            // Visibility is set again for every record, and the last record leaves it visible only
            // if at least one name has matched. For example, the query "an" over Bob and then Anna
            // hides the list after Bob and shows it again after Anna.
            for (DirectoryCatSetters wp : arraylist) {
                if (wp.getAl_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                    recyclerView.setVisibility(View.VISIBLE);
                    alumniList.add(wp);
                } else {
                    if (wp.getAl_name().toLowerCase(Locale.getDefault()).contains(charText) == false) {
                        if (alumniList.size() == 0) {
                            recyclerView.setVisibility(View.INVISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        }
        // A full data change makes every visible row bind again, which also refreshes the
        // positions captured by the click listeners.
        notifyDataSetChanged();
    }

    /**
     * Opens the profile for a verified record and shows a toast otherwise. It looks the record up
     * by the position it was given, in the current list.
     */
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {

            if (alumniList.get(mPosition).getAl_ver().
                    toString().equals("verified")) {

                SharedPreferences.Editor ed = sharePref.edit();
                // The id is stored in preferences and also passed as the "id" extra to
                // ProfilePage.
                ed.putString("alumid", alumniList.get(mPosition).getAl_cat_id());
                ed.commit();
                Intent intJobs = new Intent(activity, ProfilePage.class);
                intJobs.putExtra("id", alumniList.get(mPosition).getAl_cat_id());
                activity.startActivity(intJobs);
            } else {
                Toast.makeText(activity, "This alumni has not activated the account, hence no profile to show", Toast
                        .LENGTH_SHORT).show();

            }

        }
    }

}
