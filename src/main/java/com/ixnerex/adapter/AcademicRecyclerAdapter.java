/*
 * Edits the academic details (roll number, graduation year, degree, course, specialisation) of
 * each row in a RecyclerView and sends changes to the server. Binding fills the row's fields from
 * an EditProfileSetters item, turning stored hyphens back into spaces. Tapping the degree, course,
 * specialisation or year field opens a pick list from SpinnerPop. On update, the click handler
 * checks the required fields and stores normalised values in adapter fields. It then starts
 * subAcademic, which reads those fields, calls the update endpoint in the background and shows a
 * toast only when the server answers "OK".
 */
package com.ixnerex.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.alumbook.R;
import com.ixnerex.helpers.EditProfileSetters;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AcademicRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Form values written by the update click handler and read later by subAcademic on its
     * background thread; they live on the adapter, so the latest tap sets what is sent.
     */
    String course,special,degree,year,roll;
    private Context activity;
    private ArrayList data;
    public Resources res;
    EditProfileSetters tempValues=null;
    ArrayList <Bitmap> imgbt = new ArrayList<>();
    int i=0, pos;

    String id="",type="";
    /**
     * Reset to true on each update tap and set to false when any required field is empty; the
     * request starts only if it is still true.
     */
    boolean reg = true;
    /**
     * Graduation-year choices for the year pick list, filled once on the first bind and reused
     * afterwards.
     */
    ArrayList<String> yr = new ArrayList<>();
    /**
     * Cleared before each request and set only on an "OK" reply, so the success toast shows only
     * for an update that succeeded.
     */
    boolean flag = false;
    private static LayoutInflater inflater=null;
    /**
     * The context is used for dialogs, the progress dialog and toasts; each element of the list
     * must be an EditProfileSetters, since binding casts to it.
     */
    public AcademicRecyclerAdapter(Context mainchats, ArrayList d, Resources resLocal) {

        /********** Take passed values **********/
        activity=mainchats;
        data=d;
        res = resLocal;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.academic_info, parent, false);

        // newInstance looks up the row's input fields and buttons once, so binding does not search
        // the view tree again.
        return AcademicRecyclerItems.newInstance(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AcademicRecyclerItems holderItem = (AcademicRecyclerItems) holder;

        // This field is overwritten on every bind, so the listeners below read the holder's own
        // views rather than this value.
        tempValues = (EditProfileSetters) data.get(position);


        holderItem.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holderItem.editRoll.setText(tempValues.getA_rollno());
        holderItem.editUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reg = true;
                roll = holderItem.editRoll.getText().toString();

                // Only these four fields are required; specialisation is left out and may be sent
                // empty.
                ArrayList <EditText> edit = new ArrayList<>();
                edit.add(holderItem.editRoll);
                edit.add(holderItem.editGrdYr);
                edit.add(holderItem.editCourse);
                edit.add(holderItem.editDeg);

                // Values are lower-cased and spaces become hyphens before sending, e.g. "B Tech"
                // becomes "b-tech".
                degree = holderItem.editDeg.getText().toString().toLowerCase().replace(" ", "-");
                special = holderItem.editSpec.getText().toString().toLowerCase().replace(" ", "-");
                course = holderItem.editCourse.getText().toString().toLowerCase().replace(" ","-");
                year = holderItem.editGrdYr.getText().toString().toLowerCase().replace(" ","-");
                if (special.equals(""))
                {
                    special = "";
                }
                // Every empty field gets its error mark, not just the first, and filled fields
                // have any earlier error cleared.
                for(EditText eachText: edit)
                {
                    if (TextUtils.isEmpty(eachText.getText()))
                    {

                        eachText.setError("This item should not be empty");
                        reg = false;
                    }
                    else
                    {

                        eachText.setError(null);
                    }

                }
                if (reg)
                {
                    // A fresh task is created for each tap, because an AsyncTask instance can be
                    // executed only once.
                    new AcademicRecyclerAdapter.subAcademic().execute();
                }


            }
        });

        if (yr.isEmpty())
        {
            // Adds the years 1988 through 2020 inclusive, 33 entries; the isEmpty check stops
            // later binds from adding them again.
            for(int i=1988;i<=2020;i++)
            {
                yr.add(""+i);
            }
        }

        // Remove duplicate entries from the shared option lists
        Set<String> unique1 = new HashSet<>();
        // Each list is rebuilt in place, so SpinnerPop still gets the same list objects. The new
        // order is the HashSet's iteration order rather than the original order.
        unique1.addAll(Utils.degreedet);
        Utils.degreedet.clear();
        Utils.degreedet.addAll(unique1);

        Set<String> unique2 = new HashSet<>();
        unique2.addAll(Utils.branchdet);
        Utils.branchdet.clear();
        Utils.branchdet.addAll(unique2);

        Set<String> unique3 = new HashSet<>();
        unique3.addAll(Utils.specdet);
        Utils.specdet.clear();
        Utils.specdet.addAll(unique3);

        // Reverses the send-side normalisation for display. For example, a stored degree "b-tech"
        // shows as "B TECH", because only the degree is upper-cased.
        String grd = tempValues.getA_year().toString().replace("-"," ");
        holderItem.editGrdYr.setText(grd);
        String deg = tempValues.getA_degree().toString().replace("-"," ").toUpperCase();
        holderItem.editDeg.setText(deg);
        String cou = tempValues.getA_course().toString().replace("-"," ");
        holderItem.editCourse.setText(cou);
        String spec = tempValues.getA_special().toString();
        String specnew = spec.replace("-"," ");
        if (!spec.equals(""))
        {
            holderItem.editSpec.setText(specnew);
        }
        else
        {
            holderItem.editSpec.setText("");
        }


        // Each tap opens a pick list built from the matching shared list; the chosen text replaces
        // the field's content.
        holderItem.editDeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SpinnerPop(Utils.degreedet,holderItem.editDeg);

            }
        });
        holderItem.editSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SpinnerPop(Utils.specdet,holderItem.editSpec);

            }
        });
        holderItem.editCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SpinnerPop(Utils.branchdet,holderItem.editCourse);

            }
        });

        holderItem.editGrdYr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SpinnerPop(yr,holderItem.editGrdYr);

            }
        });

    }

    /**
     * Shows a title-less dialog that lists arr. Tapping an entry copies that string into editText
     * and closes the dialog, so the field holds one of the offered values.
     */
    public void SpinnerPop(final ArrayList<String> arr,final EditText editText)
    {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spinner_list);
        final ListView listView = (ListView) dialog.findViewById(R.id.list);
        dialog.show();

        ArrayAdapter<String> ar = new ArrayAdapter<String>(activity, R.layout.spinner_layout, R.id.spinnerTarget, arr);


        listView.setAdapter(ar);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                String clickedItem = (String)listView.getItemAtPosition(arg2);
                editText.setText(clickedItem);
                dialog.cancel();

            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per element of the list passed to the constructor.
        return data.size();
    }
    /**
     * Inner class, so it reads roll, year, degree, course and special from the adapter and writes
     * the adapter's flag; those fields must be set before execute is called.
     */
    class subAcademic extends AsyncTask<Void,String,String>
    {
        private String url;
        ProgressDialog pd;
        private String userid = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared here, on the UI thread, before the background work starts.
            flag = false;
            pd = new ProgressDialog(activity);
            pd.setMessage("Please wait...");
            // The dialog cannot be dismissed by the user, so the screen waits until onPostExecute
            // closes it.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy plc = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(plc);
                }

                // Each value is URL-encoded as UTF-8 and appended as a query parameter, e.g.
                // course "computer-science" is sent as course=computer-science, along with
                // Utils.UserId.
                url = Utils.MasterUrl+"updateacademic.php?roll_no="+ URLEncoder.encode(roll,"utf8")+"&g_year="+URLEncoder.encode(year,"utf8")+"&degree="+
                        URLEncoder.encode(degree,"utf8")+"&course="+URLEncoder.encode(course,"utf8")+"&special="+URLEncoder.encode(special,"utf8")+"&user_id="+URLEncoder.encode(Utils.UserId,"utf8");

                JSONObject json = JSONfunctions.getJSONfromURL(url);

                // Any status other than "OK", or any exception in building, fetching or parsing,
                // leaves flag false, so no toast appears and nothing else is shown.
                if (json.getString("status").equals("OK"))
                {

                    flag = true;

                }
            } catch (JSONException e) {
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The return value is not used; the outcome is passed through flag instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread after doInBackground, so dismissing the dialog and showing the
            // toast are done here.
            pd.dismiss();

            if (flag)
            {

                Toast.makeText(activity,"Academic Information Updated Successfully",Toast.LENGTH_LONG).show();

            }
        }

    }


}
