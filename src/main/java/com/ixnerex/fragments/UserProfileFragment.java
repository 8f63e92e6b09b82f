/*
 * Shows the signed-in user's own profile. A background task posts the stored user id as JSON to a
 * profile endpoint and parses the reply into a profile object and two lists, one of work entries
 * and one of education entries. On the main thread it then fills text views and two nested list
 * adapters. The fields flag, prof, list, listWork and listEdutcation are shared between the
 * background step and onPostExecute, and onCreateView resets them before each load starts. A
 * second task posts the same id to a picture-deletion endpoint, reports back through flag and msg,
 * and opens UserProfile on success. Edit icons open a separate screen for each profile section.
 */
package com.ixnerex.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.ixnerex.adapter.EducationNesterListViewAdapter;
import com.ixnerex.adapter.ProfileCardAdapter;
import com.ixnerex.adapter.WorkNesterListViewAdapter;
import com.ixnerex.alumbook.ChangePassword;
import com.ixnerex.alumbook.MyApplication;
import com.ixnerex.alumbook.NestedListView;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.UserProfile;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.EventSetters;
import com.ixnerex.helpers.FloatingActionButton;
import com.ixnerex.helpers.FloatingActionsMenu;
import com.ixnerex.helpers.Flowers;
import com.ixnerex.helpers.ProfileSetters;
import com.ixnerex.helpers.Utils;
import com.ixnerex.helpers.WorkInfoSetters;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views, the parsed profile data and the running load task; onDestroyView cancels a
 * pending load.
 */
public class UserProfileFragment extends Fragment{
    ConnectionDetector cd;

    List<Flowers> flowers;
    Resources res;
    ProfileCardAdapter adapter;
    NestedListView workRecycler;
    NestedListView educationRecycler;
    SharedPreferences sharePref;
    SharedPreferences.Editor edits;
    /**
     * Becomes true only when a reply with status "OK" has been fully parsed; each task's
     * onPostExecute reads it to choose between showing data and showing a toast.
     */
    boolean flag = false;

    Bundle intentExtras;
    /**
     * Taken from the hosting activity's intent extra "id"; it stays null when the intent carries
     * no extras.
     */
    String alum_id;
    public ArrayList<EventSetters> CustomListViewValuesArr = new ArrayList<EventSetters>();
    String guest_allowed = "";

    ProfileSetters prof;
    /**
     * Receives the parsed profile; onPostExecute reads it at index 0 once flag is true.
     */
    ArrayList<ProfileSetters> list = new ArrayList<ProfileSetters>();
    /**
     * Work and education rows are parsed into the same WorkInfoSetters type and shown by separate
     * adapters.
     */
    ArrayList<WorkInfoSetters> listWork = new ArrayList<WorkInfoSetters>();
    ArrayList<WorkInfoSetters> listEdutcation = new ArrayList<WorkInfoSetters>();
    /**
     * Server message from the deletion reply, shown as a toast when deletion fails while the
     * device is online.
     */
    String msg;

    TextView batchYear, idHouse, role, dob, maritialStatus, mobile, email, phone, txt, empty, addFreind, message, evts_cnt;
    FloatingActionButton edit_prof, edit_pic, del_pic, chge_pass;
    View bckgroundDimmer;
    LinearLayout lay, lin;
    NestedScrollView nestedScroll;
    ImageView imageEdit, cEdit, e_Edit, w_Edit;
    ImageView editAcademic;
    RelativeLayout cPwd;
    RelativeLayout contactInfo;

    FloatingActionsMenu menu;
    /**
     * Copied from the profile reply during parsing.
     */
    String companyStr, locationStr, proName;
    boolean _areLecturesLoaded = false;
    /**
     * Kept so onDestroyView can cancel the load and close its dialog.
     */
    profileLoad loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        intentExtras = getActivity().getIntent().getExtras();
        if (intentExtras != null) {
            alum_id = intentExtras.getString("id");
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.myprofile_new, container, false);
        workRecycler = (NestedListView) rootView.findViewById(R.id.workRecycler);
        educationRecycler = (NestedListView) rootView.findViewById(R.id.educationRecycler);
        // A local variable; the lin field is not set by this method.
        LinearLayout lin = (LinearLayout) rootView.findViewById(R.id.lin);
        lin.requestFocus();
        batchYear = (TextView) rootView.findViewById(R.id.batchYear);
        idHouse = (TextView) rootView.findViewById(R.id.idHouse);
        role = (TextView) rootView.findViewById(R.id.role);
        dob = (TextView) rootView.findViewById(R.id.dob);
        maritialStatus = (TextView) rootView.findViewById(R.id.maritialStatus);
        mobile = (TextView) rootView.findViewById(R.id.mobile);
        email = (TextView) rootView.findViewById(R.id.email);
        phone = (TextView) rootView.findViewById(R.id.phone);
        nestedScroll = (NestedScrollView) rootView.findViewById(R.id.focusUp);
        imageEdit = (ImageView) rootView.findViewById(R.id.imageEdit);
        w_Edit = (ImageView) rootView.findViewById(R.id.w_Edit);
        e_Edit = (ImageView) rootView.findViewById(R.id.e_Edit);
        cPwd = (RelativeLayout) rootView.findViewById(R.id.cPwd);
        contactInfo = (RelativeLayout) rootView.findViewById(R.id.contactInfo);
        editAcademic = (ImageView) rootView.findViewById(R.id.editAcademic);
        cEdit = (ImageView) rootView.findViewById(R.id.cEdit);
        // The "app" preferences file supplies the "userId" value that both tasks send.
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);

        editAcademic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Academic.class);
                startActivity(i);
            }
        });
        cPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ChangePassword.class);
                startActivity(i);
            }
        });
       w_Edit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent i = new Intent(getActivity(), Workinfo.class);
               // The "eduTab" extra is 0 here and 1 for the education editor below, so the
               // receiving screen can tell which tab to show.
               i.putExtra("eduTab",0);
               startActivity(i);
           }
       });
       e_Edit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent i = new Intent(getActivity(), Educationinfo.class);
               i.putExtra("eduTab", 1);
               startActivity(i);
           }
       });
       imageEdit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent i = new Intent(getActivity(), Personal.class);
               getActivity().startActivity(i);
           }
       });
       cEdit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent i = new Intent(getActivity(), Contact.class);
               getActivity().startActivity(i);
           }
       });
        prof = new ProfileSetters();
        res = getResources();
        cd = new ConnectionDetector(getActivity());
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
        // Reset so that a true value left from an earlier load does not make onPostExecute fill
        // views after a failed request.
        flag = false;
        // The fragment instance and these fields survive while the view is rebuilt, for example
        // when returning from the back stack. Without the clears, a profile with two jobs would
        // show four rows on the second load.
        list.clear();
        listWork.clear();
        listEdutcation.clear();
        // A new task is created each time because an AsyncTask instance can execute only once.
        loadTask = new profileLoad();
        loadTask.execute();
        return rootView;
    }
    @Override
    public void onResume(){
        super.onResume();

        // Reports the screen name to the app's tracker each time the fragment becomes visible.
        MyApplication.getInstance().trackScreenView(  "User Profile Fragment");
    }
    @Override
    public void onDestroyView() {
        if (loadTask != null) {
            // cancel(true) interrupts the background thread, and onPostExecute is not called after
            // a cancel, so the dialog has to be closed here or it stays on screen.
            loadTask.cancel(true);
            if (loadTask.pd != null && loadTask.pd.isShowing()) {
                loadTask.pd.dismiss();
            }
            // Cleared so a second onDestroyView does not act on the finished task.
            loadTask = null;
        }
        super.onDestroyView();
    }
    /**
     * Loads the profile. doInBackground only fills fields, and onPostExecute moves the result into
     * the views; the String result is always null.
     */
    class profileLoad extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            // Not cancellable, so the user can't dismiss it before the load ends. onPostExecute or
            // onDestroyView closes it.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(Void... arg0) {
            try {                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                // Falls back to an empty string when no id is stored, and the request is still
                // sent with it.
                String username = sharePref.getString("userId", "");
                JSONObject jobj = new JSONObject();
                jobj.put("user_id", username);

                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String values = jobj.toString();
                System.out.println("loginValid1234566:" + values);
                System.out.println("loginValid12:logV");
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "myprofile.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jobj.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                request.setEntity(se);
                // Blocks until the server answers. Network errors land in the generic catch below,
                // are reported to the tracker, and leave flag false.
                HttpResponse response = httpClient.execute(request);
                String Content = "";
                Content = EntityUtils.toString(response.getEntity());
                // Throws JSONException if the body is not a JSON object, which also leaves flag
                // false.
                JSONObject obj = new JSONObject(Content);
                System.out.println("friendRequestValues:" + obj.toString());
                // getString throws if "status" is absent. Any status other than "OK" skips
                // parsing, so onPostExecute shows the no-data toast.
                if (obj.getString("status").equals("OK")) {
                    JSONObject jobj1 = obj.getJSONObject("results");
                    JSONObject profile1 = jobj1.getJSONObject("profile");
                    // Overwritten just below by either the "Empty" marker or the prefixed URL.
                    prof.setCover_pic(profile1.getString("cover_pic"));
                    // An empty name is stored as the marker "Empty" rather than a bare prefix.
                    // Otherwise a value "a.jpg" becomes Utils.coverPic followed by "a.jpg".
                    if (profile1.getString("cover_pic").length() == 0) {
                        prof.setCover_pic("Empty");
                    } else {
                        prof.setCover_pic(Utils.coverPic
                                + profile1.getString("cover_pic"));
                    }
                    // Each getString throws if its key is missing. That aborts the rest of the
                    // parse, so flag stays false even though prof is partly filled.
                    prof.setProf_bat(profile1.getString("batch"));
                    prof.setProf_cmts(profile1.getString("comments"));
                    prof.setProf_com(profile1.getString("company"));
                    prof.setProf_cour(profile1.getString("course"));
                    prof.setProf_dob(profile1.getString("dob"));
                    prof.setProf_evts(profile1.getString("events"));
                    prof.setProf_fb(profile1.getString("fb"));
                    prof.setProf_fnam(profile1.getString("father_name"));
                    prof.setProf_gen(profile1.getString("gender"));
                    prof.setProf_gp(profile1.getString("gp"));
                    prof.setProf_lik(profile1.getString("likes"));
                    prof.setProf_ln(profile1.getString("ln"));
                    prof.setProf_loc(profile1.getString("location"));
                    prof.setProf_mail(profile1.getString("email"));
                    prof.setProf_mob(profile1.getString("mobile"));
                    prof.setProf_name(profile1.getString("name"));
                    proName = profile1.getString("name");
                    prof.setProf_ph(profile1.getString("phone"));
                    prof.setWeb(profile1.getString("web"));
                    prof.setProf_martial(profile1.getString("marital"));
                    prof.setCountry_code(profile1.getString("country_code"));
                    companyStr = profile1.getString("company");
                    locationStr = profile1.getString("location");
                    // Same rule as the cover picture, using the Utils.profileUrl prefix.
                    if (profile1.getString("profile_pic").length() == 0) {
                        prof.setProf_pic("Empty");
                    } else {
                        prof.setProf_pic(Utils.profileUrl
                                + profile1.getString("profile_pic"));
                    }
                    prof.setProf_role(profile1.getString("role"));
                    prof.setProf_tw(profile1.getString("tw"));
                    prof.setProf_views(profile1.getString("profile_views"));
                    prof.setProf_martial(profile1.getString("marital"));
                    prof.setProfession_new(profile1.getString("profession"));
                    prof.setEmptype_new(profile1.getString("employment_type"));
                    prof.setActive_new(profile1.getString("active_type"));
                    System.out.println("dtasss:" + profile1.getString("marital"));
                    // The same ProfileSetters instance is added on every successful load, so
                    // list.get(0) is always the first one added. The list is cleared before each
                    // load.
                    list.add(prof);
                    System.out.println("iamgePaths2:"
                            + prof.getProf_pic());
                    // getJSONArray throws if "work" is absent. In that case the profile has
                    // already been added to list, but flag stays false.
                    JSONArray work = jobj1.getJSONArray("work");
                    // Work entries are appended to listWork, which is cleared before each load.
                    for (int con = 0; con < work.length(); con++) {
                        JSONObject w_Object = work.getJSONObject(con);
                        WorkInfoSetters workCAt = new WorkInfoSetters();
                        workCAt.setWf_company(w_Object.getString("company"));
                        workCAt.setWf_domain(w_Object.getString("domain"));
                        workCAt.setWf_from(w_Object.getString("from_year"));
                        workCAt.setWf_id(w_Object.getString("item_id"));
                        workCAt.setWf_location(w_Object.getString("location"));
                        workCAt.setWf_position(w_Object.getString("postion"));
                        workCAt.setWf_service(w_Object.getString("service"));
                        workCAt.setWf_to(w_Object.getString("to_year"));
                        workCAt.setWf_type(w_Object.getString("type"));
                        listWork.add(workCAt);
                    }
                    // Education entries use the same keys and setters as work entries but go into
                    // listEdutcation.
                    JSONArray education = jobj1.getJSONArray("education");
                    for (int con = 0; con < education.length(); con++) {
                        JSONObject w_Object = education.getJSONObject(con);
                        WorkInfoSetters workCAt = new WorkInfoSetters();
                        workCAt.setWf_company(w_Object.getString("company"));
                        workCAt.setWf_domain(w_Object.getString("domain"));
                        workCAt.setWf_from(w_Object.getString("from_year"));
                        workCAt.setWf_id(w_Object.getString("item_id"));
                        workCAt.setWf_location(w_Object.getString("location"));
                        workCAt.setWf_position(w_Object.getString("postion"));
                        workCAt.setWf_service(w_Object.getString("service"));
                        workCAt.setWf_to(w_Object.getString("to_year"));
                        workCAt.setWf_type(w_Object.getString("type"));
                        listEdutcation.add(workCAt);
                    }
                    // Set only after the profile and both arrays are parsed, so onPostExecute can
                    // rely on list holding an entry.
                    flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            // onPostExecute runs on the main thread, so the dialog and the views can be touched
            // here.
            pd.dismiss();
            // Runs before the flag check, so the picture path is written even after a failed load.
            // commit() writes synchronously before continuing.
            SharedPreferences.Editor edit = sharePref.edit();
            edit.putString("profilePic", prof.getProf_pic());
            edit.commit();
            if (flag == true) {

                // Safe because flag is true only after list.add has run.
                batchYear.setText((list.get(0).getProf_bat()));
                // Collapses every run of whitespace, newlines included, into one space. For
                // example, "B.Tech\n   CSE" becomes "B.Tech CSE".
                idHouse.setText(list.get(0).getProf_cour().replaceAll("\\s+", " "));
                role.setText(list.get(0).getProf_role().replaceAll("\\s+", " "));
                dob.setText(list.get(0).getProf_dob());
                maritialStatus.setText(list.get(0).getProf_martial());
                mobile.setText(list.get(0).getProf_mob());
                email.setText(list.get(0).getProf_mail());
                phone.setText(list.get(0).getProf_ph());

                System.out.println("profileName:"
                        + proName);
                System.out.println("iamgePaths4:"
                        + prof.getProf_pic());
                // New adapters are built on each load from the freshly cleared and refilled lists.
                WorkNesterListViewAdapter adapter = new WorkNesterListViewAdapter(getActivity(), listWork, res, "0");
                workRecycler.setAdapter(adapter);
                EducationNesterListViewAdapter adapterEdu = new EducationNesterListViewAdapter (getActivity(), listEdutcation, res, "0");
                educationRecycler.setAdapter(adapterEdu);
                // Both calls are made after the adapters are set, so the page is shown from its
                // top once the lists have added their rows.
                nestedScroll.fullScroll(View.FOCUS_UP);
                nestedScroll.scrollTo(0,0);
            } else {
                // Shown both when the server returns a non-OK status and when the request or
                // parsing throws.
                Toast.makeText(getActivity(),
                        "There is no data available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Asks the server to remove the profile picture. It sends the same user-id payload as the load
     * and, on success, restarts the UserProfile screen so the change is shown.
     */
    class deleteProfile extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created and shown before any work starts, so onPostExecute can always dismiss it.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }
        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // Empty string when no id is stored, as in the load task.
                String username = sharePref.getString("userId", "");
                JSONObject jobj = new JSONObject();
                jobj.put("user_id", username);

                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient httpClient = new DefaultHttpClient(httpParameters);
                String values = jobj.toString();
                System.out.println("loginValid1234566:" + values);
                System.out.println("loginValid12:logV");
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "deleteprofilepic.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(jobj.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                        "application/json"));
                request.setEntity(se);
                HttpResponse response = httpClient.execute(request);
                String Content = "";
                Content = EntityUtils.toString(response.getEntity());
                JSONObject obj = new JSONObject(Content);
                // With an "OK" status, the reply must also contain a "results" object. Without
                // one, getJSONObject throws before flag is set.
                if (obj.getString("status").equals("OK")) {
                    msg = obj.getString("message").toString();
                    obj.getJSONObject("results");
                    flag = true;

                } else {

                    // A non-OK reply keeps its server text in msg for the failure toast.
                    msg = obj.getString("message").toString();
                }
            } catch (JSONException e) {
                // A malformed reply leaves msg unchanged, so the toast shows whatever msg already
                // held.
                e.printStackTrace();
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            // The outcome reaches onPostExecute through flag and msg, not through the return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            pd.dismiss();
            // flag is the fragment field shared with the load task and is not reset by this task.
            if (flag == true) {
                Intent i = new Intent(getActivity(), UserProfile.class);
                startActivity(i);
            } else {
                // Checks connectivity only after a failure, so the toast can tell "offline" apart
                // from a server-side refusal.
                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(
                            getActivity(),
                            "Please check internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(
                            getActivity(),
                            msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
