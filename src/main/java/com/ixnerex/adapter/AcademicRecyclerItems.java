/*
 * Holds the input fields and the update and cancel views of one academic_info row, so
 * AcademicRecyclerAdapter can fill them and attach listeners. newInstance finds each view by its
 * id in the inflated row and passes it to the constructor, which stores it in a package-private
 * field that the adapter reads directly.
 */
package com.ixnerex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.EditProfileSetters;

import java.util.ArrayList;

public class AcademicRecyclerItems extends RecyclerView.ViewHolder {


    Context ctx;
    EditProfileSetters editprof ;
    TextView cancel;
    EditText editGrdYr,editDeg,editCourse,editSpec,editRoll;
    TextView editUpdate;

    String course,special,degree,year,roll;
    boolean reg = true;
    ArrayList<String> yr = new ArrayList<>();
    boolean flag = false;
    public AcademicRecyclerItems(View view,EditText editGrdYr,EditText editDeg,EditText editCourse,EditText editSpec,
                                 EditText editRoll,TextView editUpdate,TextView cancel) {
        super(view);

        this.editGrdYr = editGrdYr;
        this.editDeg = editDeg;
        this.editCourse = editCourse;
        this.editSpec = editSpec;
        this.editRoll = editRoll;
        this.editUpdate = editUpdate;
        this.cancel = cancel;

    }

    /**
     * Call this with a view inflated from academic_info; each lookup depends on that layout's ids.
     */
    public static AcademicRecyclerItems newInstance(View view) {
        EditText editGrdYr = (EditText) view.findViewById(R.id.edit_grd_yr);
        EditText editDeg = (EditText) view.findViewById(R.id.edit_deg);
        EditText editCourse = (EditText) view.findViewById(R.id.edit_course);
        EditText editSpec = (EditText) view.findViewById(R.id.edit_spec);
        EditText editRoll = (EditText) view.findViewById(R.id.edit_roll);
        TextView editUpdate = (TextView) view.findViewById(R.id.edit_update);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        return new AcademicRecyclerItems(view,editGrdYr,editDeg,editCourse,editSpec,editRoll,editUpdate,cancel);
    }
}
