/*
 * Runs a three-step profile wizard in one container: every step fragment is added up front and all
 * but the current one are hidden, and showStep swaps which is visible and updates the tab and
 * buttons. Next checks the step's nextIf, calls onNext, then advances, or on the last step starts
 * the upload or opens NoInternetConnection. The picture step's image picker and cropper report
 * back to this activity's onActivityResult, which keeps the bitmap and shows it through
 * imVCature_pic. updateProfile reads General's static fields and the WorkUpdate step, posts the
 * picture and details, and on success saves the location and moves on.
 */
package com.ixnerex.alumbook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.github.fcannizzaro.materialstepper.AbstractStep;
import com.google.android.material.tabs.TabLayout;
import com.ixnerex.helpers.ConnectionDetector;
import com.ixnerex.helpers.Utils;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Profile completion after the first login, one tab per step (General, the profile picture in
 * CaptureProcessTabs, WorkUpdate). The last step sends the picture to uploadprofilepic.php and
 * the collected details to locationform.php, then goes on as UpdateInfo does.
 */
public class UpdateInformationTabs extends AppCompatActivity {
    /** The picture of the CaptureProcessTabs step; a cropped picture is shown here. */
    public static ImageView imVCature_pic;
    /**
     * List index, tab order and fragment tag "step" + index stay aligned; index 2 must hold
     * WorkUpdate because updateProfile casts it.
     */
    ArrayList<AbstractStep> steps = new ArrayList<AbstractStep>();
    /**
     * Index of the visible step; saved across recreation so the same step is shown again.
     */
    int current = 0;
    TabLayout tabs;
    Button previous, next;
    String user_id, email_str = "", email = "", msg = "";
    /**
     * Reset before each upload and set only from a parsed status, so a failed attempt leaves it
     * false.
     */
    boolean up = false;
    /**
     * Null until a crop succeeds; while null the picture upload is skipped and only the details
     * are sent.
     */
    Bitmap selectedBitmap;
    ConnectionDetector cd;
    SharedPreferences sharePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_information_tabs);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            user_id = extras.getString("user_id");
            // If the extras are missing, email_str stays "", which later sends the user to
            // VerifyEmailAll.
            email_str = extras.getString("emailVal");
            email = extras.getString("email");
        }
        cd = new ConnectionDetector(getApplicationContext());
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        MyApplication.getInstance().trackScreenView("Update Profile Info Screen - Android");
        tabs = (TabLayout) findViewById(R.id.tabs);
        previous = (Button) findViewById(R.id.previous);
        next = (Button) findViewById(R.id.next);

        // Fresh steps are always created first so the list has three slots for the restored
        // fragments to replace.
        steps.add(new General());
        steps.add(new CaptureProcessTabs());
        steps.add(new WorkUpdate());
        if (savedInstanceState != null) {
            current = savedInstanceState.getInt("current");
            for (int i = 0; i < steps.size(); i++) {
                // After recreation the fragment manager has already restored the steps under their
                // tags, so these are used instead of the new, unattached instances.
                steps.set(i, (AbstractStep) getSupportFragmentManager().findFragmentByTag("step" + i));
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < steps.size(); i++) {
            tabs.addTab(tabs.newTab().setText(steps.get(i).name()));
            // Fragments are added only on first creation; restored fragments come back already
            // attached with their hidden state.
            if (savedInstanceState == null) {
                transaction.add(R.id.stepContainer, steps.get(i), "step" + i);
                if (i != current) {
                    transaction.hide(steps.get(i));
                }
            }
        }
        // commitNow attaches the fragments before showStep runs its own immediate transaction on
        // them.
        transaction.commitNow();
        // Also used on restore to sync the selected tab, the previous button and the Next/Submit
        // label with current.
        showStep(current);

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back runs the step's onPrevious without any check.
                steps.get(current).onPrevious();
                showStep(current - 1);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A step that refuses keeps the user on it, and onNext is not called.
                if (!steps.get(current).nextIf()) {
                    return;
                }
                steps.get(current).onNext();
                // Only the last step, index 2, submits; earlier steps just advance.
                if (current < steps.size() - 1) {
                    showStep(current + 1);
                } else if (cd.isConnectingToInternet()) {
                    new updateProfile().execute();
                } else {
                    Intent intent = new Intent(UpdateInformationTabs.this, NoInternetConnection.class);
                    // The original extras are passed on together with findActvity "6".
                    intent.putExtras(getIntent());
                    intent.putExtra("findActvity", "6");
                    startActivity(intent);
                }
            }
        });
    }

    void showStep(int step) {
        // The old step is hidden and the new one shown in one immediate transaction; current is
        // updated only after, so the hide targets the step being left.
        getSupportFragmentManager().beginTransaction().hide(steps.get(current)).show(steps.get(step)).commitNow();
        current = step;
        tabs.getTabAt(step).select();
        // INVISIBLE rather than GONE keeps the button's space, so Next does not move on the first
        // step.
        previous.setVisibility(step == 0 ? View.INVISIBLE : View.VISIBLE);
        next.setText(step == steps.size() - 1 ? "Submit" : "Next");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the step index is saved; the fragments keep their own state.
        outState.putInt("current", current);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture step starts the picker on this activity; the picked image is cropped, then
        // shown and kept for the upload.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            // The picked image goes to the cropper at a 1:1 aspect ratio; its result comes back to
            // this method under the crop request code.
            CropImage.activity(imageUri).setAspectRatio(100, 100).start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                // A failure to load the cropped image is only printed, leaving any earlier bitmap
                // in place.
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), CropImage.getActivityResult(data).getUri());
                imVCature_pic.setImageBitmap(selectedBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class updateProfile extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared before each run so a repeated submit does not reuse an earlier success.
            up = false;
            pd = new ProgressDialog(UpdateInformationTabs.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (selectedBitmap != null) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The bitmap is sent as a JPEG at quality 75.
                    selectedBitmap.compress(CompressFormat.JPEG, 75, bos);
                    MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                    reqEntity.addPart("image", new ByteArrayBody(bos.toByteArray(), "x.jpg"));
                    reqEntity.addPart("user_id", new StringBody(user_id, "text/plain", Charset.forName("UTF-8")));
                    HttpPost picture = new HttpPost(Utils.MasterUrl + "uploadprofilepic.php");
                    picture.setEntity(reqEntity);
                    // The picture response is only logged; it does not affect up, so a failed
                    // picture upload still lets the details go through.
                    JSONObject pictureResponse = new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(picture).getEntity()));
                    Log.i("tag", pictureResponse.toString());
                }
                // General.generalList, in its order: date of birth, blood group, gender, marital
                // status, address, city, pincode, permanent address, city, pincode, current
                // location, its city url, place id, latitude and longitude.
                ArrayList<String> general = General.generalList;
                // Cast by index; this throws if the step order changes.
                WorkUpdate work = (WorkUpdate) steps.get(2);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", user_id);
                // general must hold at least 15 entries; a shorter list throws, which leaves up
                // false and msg unchanged, so the toast shows an earlier message or an empty one.
                jsonObject.put("dob", general.get(0));
                jsonObject.put("blood_group", general.get(1));
                jsonObject.put("gender", general.get(2));
                jsonObject.put("marital_status", general.get(3));
                jsonObject.put("address", general.get(4));
                jsonObject.put("address_city", general.get(5));
                jsonObject.put("pincode", general.get(6));
                jsonObject.put("permanent_address", general.get(7));
                jsonObject.put("permanent_city", general.get(8));
                jsonObject.put("permanent_pincode", general.get(9));
                jsonObject.put("location", general.get(10));
                jsonObject.put("cityurl", general.get(11));
                jsonObject.put("place_id", general.get(12));
                jsonObject.put("latitude", general.get(13));
                jsonObject.put("longitude", general.get(14));
                jsonObject.put("city", General.citystr1);
                jsonObject.put("state", General.state1);
                jsonObject.put("country", General.country1);
                jsonObject.put("profession", work.profession());
                jsonObject.put("company", work.company());
                jsonObject.put("role", work.role());
                jsonObject.put("domain", WorkUpdate.tokenDoamin);
                jsonObject.put("year", WorkUpdate.sel_yr.getText().toString());
                jsonObject.put("work_country", WorkUpdate.country.getText().toString());
                jsonObject.put("work_city", WorkUpdate.city.getText().toString());

                HttpClient client = new DefaultHttpClient(new BasicHttpParams());
                HttpPost post = new HttpPost(Utils.MasterUrl1 + "locationform.php");
                post.setHeader("Content-type", "application/json");
                // The JSON body is encoded as UTF-8.
                StringEntity entity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                post.setEntity(entity);
                HttpResponse response = client.execute(post);
                String resp = EntityUtils.toString(response.getEntity());
                JSONObject responseObject = new JSONObject(resp);
                // message is read before status, so a response without message also counts as a
                // failure.
                msg = responseObject.getString("message");
                up = responseObject.getString("status").equals("OK");
                Log.i("tag", resp);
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
            if (up) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = sharePref.edit();
                // The chosen city and coordinates are stored in the "app" preferences only after
                // the server accepts the details.
                editor.putString("city", General.citystr1);
                editor.putString("latitude", General.latitude1);
                editor.putString("longitude", General.longitude1);
                editor.commit();
                Intent intent;
                // Any value other than "OK", including the empty default, leads to VerifyEmailAll
                // with the user id and email; "OK" goes to InviteBeginApp.
                if (!email_str.equals("OK")) {
                    intent = new Intent(UpdateInformationTabs.this, VerifyEmailAll.class);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("email", email);
                } else {
                    intent = new Intent(UpdateInformationTabs.this, InviteBeginApp.class);
                }
                startActivity(intent);
                // The wizard closes after the next screen starts, so back does not return to it.
                finish();
            } else {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
