/*
 * Holds the mail, phone and name text views of one contact row, so binding does not search the
 * view tree again.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

public class ContactsRecyclerItems extends RecyclerView.ViewHolder {
    public TextView ct_mail;
    public TextView ct_ph;
    public TextView ct_name;

    public ContactsRecyclerItems(View itemView,TextView ct_mail,TextView ct_ph,TextView ct_name) {
        super(itemView);
        this.ct_mail = ct_mail;
        this.ct_ph = ct_ph;
        this.ct_name = ct_name;

    }
    /**
     * Looks up the three views by id once, when the holder is created, and hands them to the
     * constructor.
     */
    public static ContactsRecyclerItems newInstance(View itemView) {
        TextView ct_mail  = (TextView) itemView.findViewById(R.id.cnt_mail);
        TextView ct_ph = (TextView) itemView.findViewById(R.id.cnt_ph);
        TextView ct_name  = (TextView) itemView.findViewById(R.id.cnt_name);
        return new ContactsRecyclerItems(itemView,ct_mail , ct_ph, ct_name);
    }
}
