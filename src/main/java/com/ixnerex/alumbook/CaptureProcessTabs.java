/*
 * Shows a stepper page for managing the profile picture. Building the view reads the "app"
 * preferences, sends the user to a no-connection screen when no network is up, and wires two
 * buttons. The remove button asks for confirmation in a custom dialog and then runs deleteProfile.
 * That task posts the user id as JSON off the main thread, stores the returned image path under
 * "profilePic" and reports the outcome in a toast. The edit button opens the cropper library's
 * image picker, first asking for camera permission on API 23 and above. The stepper callbacks do
 * no validation, so the page can always be left.
 */
package com.ixnerex.alumbook;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.theartofdev.edmodo.cropper.CropImage;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The deletion task reads and writes the outer fields flag, msg, deletedProfilepic, sharePref and
 * cd, so they belong to the fragment and hold the state of the most recent task run.
 */
public class CaptureProcessTabs extends AbstractStep {
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    int REQUEST_CODE = 1;
    ImageView profile_pic;
    private final int GALLERY_ACTIVITY_CODE = 200;
    private final int RESULT_CROP = 400;
    final int CAMERA_CAPTURE = 1;
    final int PIC_CROP = 2;
    TextView cancel;
    Button update;
    private Uri picuri;
    ConnectionDetector cd;
    SharedPreferences sharePref;
    String userChoosenTask;
    ImageView ivImage;
    Bitmap dstBmp;
    Bitmap bitmap;
    ImageView edit;
    ImageView back;
    ImageView btnCaptureCamera;
    ImageView btnCaptureGallery;
    ImageView imVCature_pic;

    final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
    String picturePath = null;
    /**
     * Set false when a deletion starts and true only after the server answers with status OK and
     * the new path is saved; onPostExecute reads it to choose which toast to show.
     */
    Boolean flag = false;
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    /**
     * Request code passed with the camera permission request in the edit button handler.
     */
    int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 1;
    String msg;
    String deletedProfilepic;
    private Uri mCropImageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters that the container would supply are
        // not applied to the root view.
        View rootView = inflater.inflate(R.layout.capture_process_tabs, null);
        // The captured picture view is shared through UpdateInformationTabs
        UpdateInformationTabs.imVCature_pic = (ImageView) rootView.findViewById(R.id.imVCature_pic);

        btnCaptureGallery = (ImageView) rootView.findViewById(R.id.edit_profile_pic);
        cd = new ConnectionDetector(getActivity());
        cancel = (TextView) rootView.findViewById(R.id.cancel_pic);
        back = (ImageView) rootView.findViewById(R.id.back);
        // Same "app" preferences file that the deletion task reads "userId" from and writes
        // "profilePic" to.
        sharePref = getActivity().getSharedPreferences("app", Context.MODE_PRIVATE);
        sharePref.getString("profilePic", "");

        MyApplication.getInstance().trackScreenView("Edit Profile Picture Screen - Android");
        // The device counts as offline only when Wi-Fi, mobile and Bluetooth are each either
        // absent (null) or not connected. In that case the no-connection screen is started with
        // "findActvity" set to "15", and building this view still carries on.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo Wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo Mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo Bluetooth = cm.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

            if ((Wifi == null || !Wifi.isConnected()) && (Mobile == null || !Mobile.isConnected()) && (Bluetooth == null || !Bluetooth.isConnected())) {
                if ((Wifi != null && Wifi.isConnected()) || (Mobile != null && Mobile.isConnected()) || (Bluetooth != null && Bluetooth.isConnected())) {

                } else {
                    Intent in = new Intent(getActivity(), NoInternetConnection.class);
                    in.putExtra("findActvity", "15");
                    startActivity(in);
                }
            }
        ImageView remove_pic = (ImageView) rootView.findViewById(R.id.remove_pic);
        // Confirm-then-delete: nothing is sent until OK is tapped in the dialog, while cancel and
        // the close icon only dismiss it.
        remove_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // custom dialog
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The generic dialog layout is reused for confirmation, and its cancelRequestText
                // view holds the question.
                dialog.setContentView(R.layout.dialog);
                dialog.setTitle("Confirmation");

                TextView yesButton = (TextView) dialog.findViewById(R.id.cancelRequestText);
                yesButton.setText("Are you sure to remove your Profile Pic ?");

                final Button buttonOk = (Button) dialog.findViewById(R.id.ok);
                final ImageView buttonClose = (ImageView) dialog.findViewById(R.id.close);
                final Button button_cancel = (Button) dialog.findViewById(R.id.cancel);


                buttonOk.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Starts the background deletion and closes the dialog at once; the task
                        // shows its own blocking progress dialog until the server replies.
                        new deleteProfile().execute();
                        dialog.dismiss();

                    }
                });
                button_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                buttonClose.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        });
        update = (Button) rootView.findViewById(R.id.update_pic);

        cd = new ConnectionDetector(getActivity());

        btnCaptureGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and above without the camera permission, this tap only requests it and
                // does not open the picker. With the permission granted, or on older versions
                // where permissions come at install time, the picker starts directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (getActivity().checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED)
                    {
                        requestPermissions(new String[]{Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_READ_CONTACTS);

                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.CAMERA},
                                MY_PERMISSIONS_REQUEST_READ_CONTACTS);


                    }
                    else {  CropImage.startPickImageActivity(getActivity());
                    }

                }
                else
                {
                    // The picker is started with the host activity, so the chosen image is
                    // returned to that activity's result handling rather than to this fragment.
                    CropImage.startPickImageActivity(getActivity());
                }

            }
        });
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNext() {
        System.out.println("onNext");
    }

    @Override
    public void onPrevious() {
        System.out.println("onPrevious");
    }

    @Override
    public String name() {
        // Title the stepper shows for this page.
        return "Personal Info ";
    }

    @Override
    public boolean nextIf() {
        return true;
    }
    /**
     * Deletes the profile picture on the server. onPreExecute and onPostExecute run on the main
     * thread around the network call in doInBackground. The outcome passes through the outer flag
     * and msg fields, because doInBackground always returns null.
     */
    class deleteProfile extends AsyncTask<Void, String, String> {


        ProgressDialog pd;
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            flag = false;
            // Not cancelable, so the user cannot dismiss it while the request is outstanding;
            // onPostExecute closes it.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait...");
            pd.setCancelable(false);

            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            JSONObject jsonResponse = null;
            try {

                // An absent "userId" is sent as an empty string.
                String userId = sharePref.getString("userId", "");

                JSONObject json = new JSONObject();

                json.put("user_id", userId);

                BasicHttpParams httpParameters = new BasicHttpParams();
                HttpClient httpclient = new DefaultHttpClient(httpParameters);
                final String loginJson = json.toString();
                System.out.println("loginValid1234566:" + loginJson);
                System.out.println("loginValid12:" + "logV");
                // The endpoint name is appended to Utils.MasterUrl1, and the body is the JSON
                // object {"user_id": ...}.
                HttpPost request = new HttpPost(Utils.MasterUrl1 + "deleteprofilepic.php");
                request.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json.toString());
                se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                request.setEntity(se);
                HttpResponse response = httpclient.execute(request);
                String resp = EntityUtils.toString(response.getEntity());
                jsonResponse = new JSONObject(resp);

                // A missing "status" or "message" throws JSONException, which is caught with flag
                // still false.
                if (jsonResponse.getString("status").equals("OK")) {

                    msg = jsonResponse.getString("message").toString();

                    // The value is not used, but getJSONObject throws when "results" is missing,
                    // so a success needs that object present as well as an "image" string.
                    jsonResponse.getJSONObject("results");
                    deletedProfilepic = jsonResponse.getString("image");
                    SharedPreferences.Editor editor = sharePref.edit();
                    // Stored as the prefix Utils.profileUrl followed by the image name the server
                    // returned.
                    editor.putString("profilePic", Utils.profileUrl + deletedProfilepic);
                    editor.commit();
                    // Set after the commit, so flag is true only once the new path has been
                    // written.
                    flag = true;
                }else {
                    msg = jsonResponse.getString("message").toString();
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pd.dismiss();
            // On failure, connectivity is checked again to tell a network problem apart from a
            // refusal by the server, whose text was kept in msg.
            if(flag) {

                String profilePic = sharePref.getString("profilePic", "");
                System.out.println("profilePic:" + profilePic);
                Toast.makeText(getActivity(),"Profile Image Deleted Successfully", Toast.LENGTH_SHORT).show();

            }

            else {
                if (!cd.isConnectingToInternet()) {

                    Toast.makeText(getActivity(),"Please check internet connection", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                }

            }

        }
    }

}
