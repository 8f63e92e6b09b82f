/*
 * Shows the user's own need records in rows from my_needs_new_design and hands the edit, status
 * and delete actions to a caller-supplied ClickItmes callback. Each bind fills the title, counts,
 * date and emoji-converted content, and colours a status badge and the row background from the
 * record's completion flag. Tapping the row opens a bottom-anchored action dialog. "View details"
 * stores ids in the "app" preferences and opens MyNeeds. Edit, the status action and Delete (after
 * a second confirmation dialog) call the callback with the row position and need id. The adapter
 * never changes its list itself, so removing or updating rows after those callbacks is up to the
 * callback's owner.
 */
package com.ixnerex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.Emojione;
import com.ixnerex.alumbook.MyNeeds;
import com.ixnerex.alumbook.ProfilePage;
import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.AlumniNeedSetters;

import java.util.ArrayList;

public class MyNeedsAdapterNew extends RecyclerView.Adapter<MyNeedsAdapterNew.ViewHolder> {

    AlumniNeedSetters tempValues = null;
    private Context activity;
    public Resources res;
    SharedPreferences sharePref;

    private ArrayList data;

    /*********
     * Image Arraylist
     ***********/
    ArrayList<Bitmap> imgbt = new ArrayList<Bitmap>();
    int i = 0;
    String id = "";
    int pos;
    boolean flag = false;
    String type = "";
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();


    PointF startPoint = new PointF();
    PointF midPoint = new PointF();


    float oldDist = 1f;


    int mode = NONE;

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * Receives the dialog actions. The constructor requires it, and it is used from the dialogs
     * without a null check.
     */
    ClickItmes items;
    /**
     * Stores references to the caller's list, context and callback. The type string is only
     * forwarded to MyNeeds.
     */
    public MyNeedsAdapterNew(Context a, ArrayList d, Resources resLocal, String type,ClickItmes items) {
        activity = a;
        data = d;
        this.res = resLocal;
        this.type = type;
        this.items=items;
        sharePref = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.my_needs_new_design, parent, false);
        // The holder looks up its child views once per inflated row, so binding does not repeat
        // findViewById.
        ViewHolder vh = new ViewHolder(view);
        return vh;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Rows are filled only when the list has entries. The title click handler below is
        // attached in either case.
        if (data.size() > 0) {


            tempValues = null;
            tempValues = (AlumniNeedSetters) data.get(position);


            holder.need_tit.setText(tempValues.getNeed_cat().replaceAll("\\s+", " "));
            holder.followCount.setText(tempValues.getNeed_follow().replaceAll("\\s+", " "));
            holder.need_dat.setText(tempValues.getNeed_dat().replaceAll("\\s+", " "));

            // A completion flag of "0" means active and gives a green badge on a white row. Any
            // other value, such as "1", gives an orange badge on a pale row. Both branches set
            // both views, so a recycled row never keeps the previous record's colours.
            if(tempValues.getNeed_com().equals("0")){
                holder.activeCheck.setBackgroundResource(R.drawable.rect_puregreen);
                holder.needsLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }else {
                holder.activeCheck.setBackgroundResource(R.drawable.rect_orange);
                holder.needsLayout.setBackgroundColor(Color.parseColor("#f5f9fb"));
            }

            // Setting a background resource can replace the view's padding with the drawable's
            // own, so the badge padding of 5 px on each side is applied after it.
            holder.activeCheck.setText(tempValues.getCompletedText());
            holder.activeCheck.setPadding(5,5,5,5);
            holder.pendingText.setText(tempValues.getStatusText().replaceAll("\\s+", " "));

            // The view count goes into likeCountnew and the reply count into commentCountnew,
            // unchanged and without whitespace collapsing.
            holder.likeCountnew.setText(tempValues.getNeed_view());
            holder.commentCountnew.setText(tempValues.getNeed_rep());
            String cont = tempValues.getNeed_cont().replaceAll("\\s+", " ").replaceAll(": ", ":");
            String contShort = Emojione.shortnameToUnicode(cont, true);
            holder.need_cont.setText(contShort);


            // A new Dialog is built on each tap, so no dialog state carries over between rows or
            // taps.
            holder.needsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_view_profile);

                    TextView viewProfile = (TextView) dialog.findViewById(R.id.viewProfile);
                    TextView invFriends = (TextView) dialog.findViewById(R.id.invFriends);
                    TextView delete = (TextView) dialog.findViewById(R.id.delete);
                    TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
                    TextView viewDetails = (TextView) dialog.findViewById(R.id.viewDetails);

                    // The shared dialog_view_profile layout is adapted for this screen. Its
                    // profile entry becomes "Edit", the delete and details entries are made
                    // visible, and the friends entry becomes the status action.
                    delete.setVisibility(View.VISIBLE);
                    viewDetails.setVisibility(View.VISIBLE);
                    viewProfile.setText("Edit");
                    delete.setText("Delete");
                    // The record is read when the dialog opens, using the bound position. It is
                    // declared final so every action listener below uses this same record.
                    final AlumniNeedSetters tempValues = (AlumniNeedSetters) data.get(position);
                    // Both labels lead to the same changeStaus callback. The callback decides
                    // whether to complete or republish the need.
                    if (tempValues.getNeed_com().equals("0")){
                        invFriends.setText("Mark as Completed");
                    }else {
                        invFriends.setText("Republish the request");
                    }


                    viewDetails.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes the dialog before leaving the screen, so it is not left
                            // attached to the departing activity.
                            dialog.dismiss();
                            // Three puts with a commit after each store Nid, Ntype and NuserId
                            // synchronously before MyNeeds starts. The last commit includes the
                            // earlier puts.
                            SharedPreferences.Editor editor = sharePref.edit();
                            editor.putString("Nid", tempValues.getNeed_id());
                            editor.commit();
                            editor.putString("Ntype", type);
                            editor.commit();
                            editor.putString("NuserId", tempValues.getN_user_id());
                            editor.commit();
                            Intent intent = new Intent(activity, MyNeeds.class);
                            intent.putExtra("id", tempValues.getNeed_id());
                            intent.putExtra("type", type);
                            activity.startActivity(intent);
                        }
                    });

                    invFriends.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Passes the row position with the need id, so the callback can both
                            // update the server-side record and refresh that row.
                            items.changeStaus(position,tempValues.getNeed_id());

                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    viewProfile.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Editing is delegated in the same way: the callback gets the position
                            // and need id and opens or performs the edit.
                            items.editNeed(position,tempValues.getNeed_id());
                        }
                    });

                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                           // This local dialog shadows the action dialog, so the ok and cancel
                           // handlers below close the confirmation dialog only. The action dialog
                           // was already dismissed on the line before.
                           final Dialog dialog=new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_cancelrequest);
                            Button ok = (Button) dialog.findViewById(R.id.ok);
                            Button cancel=(Button) dialog.findViewById(R.id.cancel);
                            TextView cancelRequestText=(TextView) dialog.findViewById(R.id.cancelRequestText);
                            cancelRequestText.setText("Are you sure want to delete the request ?");
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Deletion runs only after the user confirms. The callback is
                                    // called before the confirmation dialog closes.
                                    items.delete(position,tempValues.getNeed_id());
                                    dialog.dismiss();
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

                    // The window is styled before show(): a slide animation, anchoring to the
                    // bottom edge, and a transparent window background so only the inflated
                    // layout's own drawing is visible.
                    dialog.getWindow().setWindowAnimations(
                            R.style.DialogSlideAnim);
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.show();

                }
            });
        }


        // Tapping the title saves the record's user id as "alumid" and opens ProfilePage with the
        // same id as the "id" extra.
        holder.need_tit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                AlumniNeedSetters tempValues = (AlumniNeedSetters) data.get(position);

                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("alumid", tempValues.getN_user_id());
                editor.commit();

                Intent intent = new Intent(activity, ProfilePage.class);
                intent.putExtra("id", tempValues.getN_user_id());
                activity.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Taken from the caller's list on every call, so the callback's owner must change that
        // list and notify the adapter after a delete.
        return data.size();
    }


    /**
     * Some view ids differ from the field names: need_dat is bound to posted_on and need_cont to
     * need_des.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView need_tit, need_follow, need_dat, need_cont;
        TextView activeCheck,pendingText,followCount,commentCountnew,likeCountnew;
        RelativeLayout needsLayout;


        public ViewHolder(View itemView) {
            super(itemView);

            need_tit = (TextView) itemView.findViewById(R.id.need_tit);
            need_dat = (TextView) itemView.findViewById(R.id.posted_on);
            pendingText = (TextView) itemView.findViewById(R.id.pendingText);
            need_cont = (TextView) itemView.findViewById(R.id.need_des);
            activeCheck = (TextView) itemView.findViewById(R.id.activeCheck);
            followCount=itemView.findViewById(R.id.followCount);
            likeCountnew=itemView.findViewById(R.id.likeCountnew);
            commentCountnew=itemView.findViewById(R.id.commentCountnew);
            // The generic findViewById infers RelativeLayout here, so the view with id needLay
            // must be a RelativeLayout or this cast fails when the holder is created.
            needsLayout=itemView.findViewById(R.id.needLay);
        }
    }

    /**
     * Each method receives the adapter position and the need id of the record the user acted on.
     * The implementer carries out the action and updates the list.
     */
    public interface ClickItmes {
        void changeStaus(int pos,String id);
        void delete(int pos,String id);
        void editNeed(int pos,String id);

    }

}
