/*
 * Holds the text and image views of one classmate directory row, so the adapter can fill them
 * without looking them up on each bind. newInstance finds each view by id inside an inflated row
 * and passes them all to the constructor, which only stores them.
 */
package com.ixnerex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;

public class ClassMateRecyclerItems extends RecyclerView.ViewHolder {

    TextView alumniEduDr;
    ImageView alumImg;
    TextView alumniNameDr;
    TextView alumniLocDr;
    TextView alumniPos;
    ImageView alum_stat;
    ImageView alum_and;

    /**
     * itemView goes to RecyclerView.ViewHolder; the other views are stored exactly as given.
     */
    public ClassMateRecyclerItems(View itemView, TextView alumniEduDr
            , ImageView alumImg, TextView alumniNameDr
            , TextView alumniLocDr, TextView alumniPos
            , ImageView alum_stat, ImageView alum_and) {
        super(itemView);
        this.alumniEduDr = alumniEduDr;
        this.alumImg = alumImg;
        this.alumniNameDr = alumniNameDr;
        this.alumniLocDr = alumniLocDr;
        this.alumniPos = alumniPos;
        this.alum_stat = alum_stat;
        this.alum_and = alum_and;
    }

    /**
     * parent is the inflated row itself, not its container; an id missing from the layout leaves
     * that field null.
     */
    public static ClassMateRecyclerItems newInstance(View parent) {
    TextView alumniEduDr = parent.findViewById(R.id.alumni_edu_dr);
    ImageView alumImg = parent.findViewById(R.id.alum_img);
    TextView alumniNameDr = parent.findViewById(R.id.alumni_name_dr);
    TextView alumniLocDr = parent.findViewById(R.id.alumni_loc_dr);
    TextView alumniPos = parent.findViewById(R.id.alumni_pos);
    ImageView alum_stat = parent.findViewById(R.id.alum_stat);
    // The alum_and field is bound to the view with id alum_andr.
    ImageView alum_and = parent.findViewById(R.id.alum_andr);

    return new ClassMateRecyclerItems(parent, alumniEduDr
            , alumImg, alumniNameDr
            , alumniLocDr, alumniPos
            , alum_stat, alum_and);
}
}
