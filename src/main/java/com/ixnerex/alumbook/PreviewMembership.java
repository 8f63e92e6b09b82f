/*
 * Shows a read-only preview of a membership card application and lets the user submit it or
 * replace its card image. The preview data comes from three static lists on MemberShipActivity:
 * GeneralInfo, currentWorkinfoList and contactinfoList. The card image URL comes from the "app"
 * shared preferences. Submitting, from either the tick icon or the Submit text, asks for
 * confirmation and then runs subRegistration, which posts the lists as JSON to
 * applymembershipcard.php. An "OK" status there starts accountCheck, which posts the user id to
 * checkcard.php, stores the returned card details and opens MemberShipSuccess. Editing the picture
 * runs deleteProfile, which posts the stored image path to removecardimage.php and moves on to
 * ImageCropping. The tasks pass their outcome from doInBackground to onPostExecute through the
 * activity fields flags and acc_flag, not through their return values.
 */
package com.ixnerex.alumbook;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.squareup.picasso.Picasso;
import com.ixnerex.helpers.Utility;
import com.ixnerex.helpers.Utils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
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
 * onCreate reads fixed positions of MemberShipActivity's static lists, so those lists must already
 * be filled before this activity starts. A shorter list makes get(index) throw
 * IndexOutOfBoundsException during onCreate.
 */
public class PreviewMembership extends AppCompatActivity {
    Toolbar mToolbar;
    /**
     * Text views for the preview fields, looked up once in onCreate and filled from the static
     * lists.
     */
    TextView cId, cName, fName, HfatherName, gender, date, mNo, landNo, email, nomineeName, relationShip, cAddress, cCity, cState,
            cPincode, cResidenttype, cResidentSince, wIncometype, wType, wSince, wIncome, aProof, aProofNo, aIdProof, aIdProofNo, aPanNo, aReferncePerson, aReferenceTwo, navigation,
            maritalStaus, dateofBirth, bGroup;
    /**
     * Written by both accountCheck and deleteProfile in doInBackground and read by each in
     * onPostExecute. It starts false. If an exception ends a request before the assignment, the
     * field keeps the value left by the previous task.
     */
    boolean acc_flag = false;
    TextView maritialStatus, area;
    /**
     * Set by subRegistration from the reply status and read in its onPostExecute to decide whether
     * accountCheck runs. An exception before the assignment leaves the previous value, which is
     * false on the first run.
     */
    boolean flags;
    /**
     * The private "app" preferences file, opened in onCreate. It supplies userId, cardImagePath
     * and delImagePath, and receives the card details and flags written by the tasks.
     */
    SharedPreferences sharePref;
    /**
     * Read from preferences in onCreate, defaulting to an empty string. It is sent as card_image
     * by both subRegistration and deleteProfile.
     */
    String delImagePath;
    final CharSequence[] items = {"Take Photo", "Choose from Library",
            "Cancel"};
    ImageView imVCature_pic;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. They hold 1, 2, 400
     * and 200. Each branch there tests requestCode alone, so the four values must stay distinct.
     */
    final int CAMERA_CAPTURE = 1;
    final int PIC_CROP = 2;
    String picturePath = null;
    Bitmap bitmap, selectedBitmap;
    /**
     * Uri returned by the camera capture and handed to performCameraCrop.
     */
    private Uri picuri;
    private final int RESULT_CROP = 400;
    /**
     * Request code passed with the storage permission request in selectImage.
     */
    int REQUEST_CODE = 1;
    private final int GALLERY_ACTIVITY_CODE = 200;
    /**
     * Recorded in selectImage only when the permission was already granted at the time of the tap.
     */
    String userChoosenTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply every id looked up below; a missing id gives a null view and an
        // NPE on the first setText.
        setContentView(R.layout.preview_membershipcard);
        // The toolbar carries a custom title, a tick icon made visible here and a text view
        // relabelled "Submit". Both of the last two open the same confirmation flow.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.title);
        mTitle.setText("Preview");
        ImageView imageViewTick = (ImageView) mToolbar.findViewById(R.id.tick);
        imageViewTick.setVisibility(View.VISIBLE);
        TextView shareIcon = (TextView) mToolbar.findViewById(R.id.shareIcon);
        shareIcon.setText("Submit");
        // This must run before getSupportActionBar, which returns null until a toolbar is
        // installed; the next line would then throw.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cId = (TextView) findViewById(R.id.cId);
        // The Up arrow only finishes this activity, returning to whichever screen launched the
        // preview.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The tick builds a custom confirmation dialog from R.layout.dialog, which has an ok
        // button, a cancel button and a close image. Both cancel controls only dismiss the dialog.
        imageViewTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PreviewMembership.this);
                // requestWindowFeature has to precede setContentView, since Android rejects
                // feature requests once content is set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                dialog.setTitle("Confirmation");

                TextView genderpart = (TextView) dialog.findViewById(R.id.cancelRequestText);
                genderpart.setText("Are you sure to submit the details  ?");
                Button ok = (Button) dialog.findViewById(R.id.ok);
                ImageView cancel = (ImageView) dialog.findViewById(R.id.close);

                Button cancel1 = (Button) dialog.findViewById(R.id.cancel);
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A fresh task is created on every confirmation because an AsyncTask
                        // instance can execute only once. Its onPreExecute runs synchronously
                        // inside execute, so its progress dialog is up before this dialog is
                        // dismissed.
                        subRegistration newsRequest = new subRegistration();
                        newsRequest.execute();
                        dialog.dismiss();
                    }
                });
                cancel1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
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
        // Same confirmation flow as the tick icon; only the prompt text differs, and ok likewise
        // starts subRegistration.
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PreviewMembership.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                dialog.setTitle("Confirmation");

                TextView genderpart = (TextView) dialog.findViewById(R.id.cancelRequestText);
                genderpart.setText("Are you sure to apply for Membership Card ?");
                Button ok = (Button) dialog.findViewById(R.id.ok);
                ImageView cancel = (ImageView) dialog.findViewById(R.id.close);

                Button cancel1 = (Button) dialog.findViewById(R.id.cancel);
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A new instance for each confirmation, for the same one-shot AsyncTask
                        // reason as the tick handler.
                        subRegistration newsRequest = new subRegistration();
                        newsRequest.execute();
                        dialog.dismiss();
                    }
                });
                cancel1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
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
        cName = (TextView) findViewById(R.id.cName);
        fName = (TextView) findViewById(R.id.fName);
        gender = (TextView) findViewById(R.id.gender);
        date = (TextView) findViewById(R.id.date);
        mNo = (TextView) findViewById(R.id.mNo);
        email = (TextView) findViewById(R.id.email);
        landNo = (TextView) findViewById(R.id.landNo);
        area = (TextView) findViewById(R.id.area);
        maritialStatus = (TextView) findViewById(R.id.maritialStatus);
        nomineeName = (TextView) findViewById(R.id.nomineeName);
        relationShip = (TextView) findViewById(R.id.relationShip);
        cAddress = (TextView) findViewById(R.id.cAddress);
        cCity = (TextView) findViewById(R.id.cCity);
        cState = (TextView) findViewById(R.id.cState);
        cPincode = (TextView) findViewById(R.id.cPincode);
        cResidenttype = (TextView) findViewById(R.id.cResidenttype);
        cResidentSince = (TextView) findViewById(R.id.cResidentSince);
        wIncometype = (TextView) findViewById(R.id.wIncometype);
        wType = (TextView) findViewById(R.id.wType);
        wSince = (TextView) findViewById(R.id.wSince);
        wIncome = (TextView) findViewById(R.id.wIncome);
        aProof = (TextView) findViewById(R.id.aProof);
        aProofNo = (TextView) findViewById(R.id.aProofNo);
        aIdProof = (TextView) findViewById(R.id.aIdProof);
        aIdProofNo = (TextView) findViewById(R.id.aIdProofNo);
        aPanNo = (TextView) findViewById(R.id.aPanNo);
        aReferncePerson = (TextView) findViewById(R.id.aReferncePerson);
        aReferenceTwo = (TextView) findViewById(R.id.aReferenceTwo);
        maritalStaus = (TextView) findViewById(R.id.maritalStaus);
        dateofBirth = (TextView) findViewById(R.id.dateofBirth);
        bGroup = (TextView) findViewById(R.id.bGroup);
        TextView timePeriodFrom = (TextView) findViewById(R.id.timePeriodFrom);
        imVCature_pic= (ImageView) findViewById(R.id.imVCature_pic);
        HfatherName=(TextView)findViewById(R.id.HfatherName);
        ImageView editpic = (ImageView) findViewById(R.id.edit_profile_pic);
        // Preference keys read here are written elsewhere in the app; this screen only reads them
        // and later removes them.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        String imagePath = sharePref.getString("cardImagePath", "");
        System.out.println("imagePath:"+imagePath);
        // delImagePath is read before the image load, so it is set even when the load throws. When
        // no cardImagePath was saved, the empty default makes Picasso's load throw
        // IllegalArgumentException. That exception is caught below and the image view keeps its
        // layout image.
        try {
            delImagePath = sharePref.getString("delImagePath", "");
            Picasso.with(getApplicationContext()).load(imagePath).into(imVCature_pic);
            System.out.println("profileUtils:"+sharePref.getString("cardImagePath", ""));
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // GeneralInfo positions 0 to 9 fill the views, read through toString so the elements need
        // not be Strings. subRegistration posts the same positions under different keys: position
        // 2 fills mNo here but is sent as year, and position 3 fills email here but is sent as
        // roll_no. Any reordering of the list must be checked against both places.
        cName.setText(MemberShipActivity.GeneralInfo.get(0).toString());
        fName.setText(MemberShipActivity.GeneralInfo.get(1).toString());
        mNo.setText(MemberShipActivity.GeneralInfo.get(2).toString());
        email.setText(MemberShipActivity.GeneralInfo.get(3).toString());
        landNo.setText(MemberShipActivity.GeneralInfo.get(4).toString());
        maritialStatus.setText(MemberShipActivity.GeneralInfo.get(5).toString());
        dateofBirth.setText(MemberShipActivity.GeneralInfo.get(6).toString());
        relationShip.setText(MemberShipActivity.GeneralInfo.get(7).toString());
        maritalStaus.setText(MemberShipActivity.GeneralInfo.get(8).toString());
        bGroup.setText(MemberShipActivity.GeneralInfo.get(9).toString());
       // currentWorkinfoList is read at positions 0 to 4 and 6 to 8, so it needs at least nine
       // entries here, while subRegistration reads only up to position 7. The period line joins
       // position 8 and position 6: with "2015" and "2020" it reads "2015 - 2020".
       cAddress.setText(MemberShipActivity.currentWorkinfoList.get(0));
        cCity.setText(MemberShipActivity.currentWorkinfoList.get(1));
        cResidentSince.setText(MemberShipActivity.currentWorkinfoList.get(2));
        cResidenttype.setText(MemberShipActivity.currentWorkinfoList.get(3));
        cPincode.setText(MemberShipActivity.currentWorkinfoList.get(4));
        timePeriodFrom.setText(MemberShipActivity.currentWorkinfoList.get(8)+" - "+MemberShipActivity.currentWorkinfoList.get(6));
        cState.setText(MemberShipActivity.currentWorkinfoList.get(7));

        // The first four lookups resolve the same views already held in the wIncometype, wType,
        // wSince and wIncome fields. The four business views are kept only as locals.
        TextView business_incometype=(TextView)findViewById(R.id.wIncometype);
        TextView work_type=(TextView)findViewById(R.id.wType);
        TextView from_period=(TextView)findViewById(R.id.wSince);
        TextView work_income=(TextView)findViewById(R.id.wIncome);
        TextView business_area=(TextView)findViewById(R.id.businessArea);
        TextView business_address =(TextView)findViewById(R.id.businessAddress);
        TextView businessCity=(TextView)findViewById(R.id.businessCity);
        TextView businessState=(TextView)findViewById(R.id.businessState);
        // contactinfoList positions 0 to 7 fill these views. Position 6 goes to the state view and
        // position 7 to the city view. subRegistration sends position 6 as oaddress and position 7
        // as address.
        business_incometype.setText(MemberShipActivity.contactinfoList.get(0).toString());
        work_type.setText(MemberShipActivity.contactinfoList.get(1).toString());
        from_period.setText(MemberShipActivity.contactinfoList.get(2).toString());
        work_income.setText(MemberShipActivity.contactinfoList.get(3).toString());
        business_area.setText(MemberShipActivity.contactinfoList.get(4).toString());
        business_address.setText(MemberShipActivity.contactinfoList.get(5).toString());
        businessState.setText(MemberShipActivity.contactinfoList.get(6).toString());
        businessCity.setText(MemberShipActivity.contactinfoList.get(7).toString());

        // Replacing the card image first asks for confirmation. deleteProfile then removes the
        // current image on the server, and only on success does the user move on to pick a new
        // one.
        editpic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(PreviewMembership.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                dialog.setTitle("Confirmation");

                TextView genderpart = (TextView) dialog.findViewById(R.id.cancelRequestText);
                genderpart.setText("Are you sure to edit the membershipcard image ?");
                Button ok = (Button) dialog.findViewById(R.id.ok);
                ImageView cancel = (ImageView) dialog.findViewById(R.id.close);

                Button cancel1 = (Button) dialog.findViewById(R.id.cancel);
                ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A new instance is needed per confirmation because an AsyncTask runs only
                        // once.
                        deleteProfile deletePro = new deleteProfile();
                        deletePro.execute();
                        dialog.dismiss();
                    }
                });
                cancel1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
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

    /**
     * Two chains meet here. The gallery result (200) leads to performCrop, whose result (400)
     * shows the bitmap. The camera result (1) leads to performCameraCrop, whose result (2) shows
     * the bitmap. Only results with RESULT_OK read data, so cancelled pickers do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GALLERY_ACTIVITY_CODE) {
            if (resultCode == RESULT_OK) {
                // GalleryUtil returns the chosen file path as the "picturePath" extra, which
                // performCrop turns into a file Uri.
                picturePath = data.getStringExtra("picturePath");
                //perform Crop on the Image Selected from Gallery
                performCrop(picturePath);
            }
        }
        if (requestCode == RESULT_CROP) {
            if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                // Because the crop request set return-data to true, the cropped image comes back
                // as a Bitmap parcelable under "data" rather than as a file.
                selectedBitmap = extras.getParcelable("data");
                // Set The Bitmap Data To ImageView
                imVCature_pic.setImageBitmap(selectedBitmap);
                // FIT_XY stretches the 300 by 350 crop to the view bounds. The camera branch below
                // sets no scale type, so there the view keeps whatever scale type it already had.
                imVCature_pic.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        }

        if (requestCode == CAMERA_CAPTURE) {
            if (resultCode == RESULT_OK) {
                // The capture result's Uri is passed straight on for cropping; nothing is saved
                // locally first.
                picuri = data.getData();//get the uri
                performCameraCrop(picuri);//perform the camera crop
            }
        } else if (requestCode == PIC_CROP) {
            if (resultCode == RESULT_OK) {
                Bundle extras2 = data.getExtras();
                selectedBitmap = extras2.getParcelable("data");
                // Set The Bitmap Data To ImageView
                imVCature_pic.setImageBitmap(selectedBitmap);
            }
        }
    }

    /**
     * Asks an external crop activity to crop the gallery file. The activity action is not part of
     * the public SDK, so a device without a handler raises ActivityNotFoundException, which is
     * answered with a toast instead of a crash.
     */
    private void performCrop(String picturePath) {
        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            File f = new File(picturePath);
            // Builds a file Uri from the absolute path returned by GalleryUtil.
            Uri picUri = Uri.fromFile(f);
            cropIntent.setDataAndType(picUri, "image/*");
            // set crop properties
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 300);
            // An aspect of 300 to 350 reduces to 6 to 7, matching the 300 by 350 pixel output
            // requested next, so the crop box and result keep the same shape.
            cropIntent.putExtra("aspectY", 350);
            // indicate output X and Y
            cropIntent.putExtra("outputX", 300);
            cropIntent.putExtra("outputY",350);
            // retrieve data on return
            cropIntent.putExtra("return-data", true);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, RESULT_CROP);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Uses the same crop extras as performCrop, but returns under PIC_CROP (2). There is no
     * ActivityNotFoundException handler here, so a missing crop activity throws inside
     * onActivityResult.
     */
    private void performCameraCrop(Uri picuri) {
        //call the standard crop action intent
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        //indicate image type and Uri
        cropIntent.setDataAndType(picuri, "image/*");
        //set crop properties
        cropIntent.putExtra("crop", "true");
        //indicate aspect of desired crop
        cropIntent.putExtra("aspectX", 300);
        cropIntent.putExtra("aspectY", 350);
        //indicate output X and Y
        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY",350);
        //retrieve data on return
        cropIntent.putExtra("return-data", true);
        //start the activity - we handle returning in onActivityResult
        startActivityForResult(cropIntent, PIC_CROP);
    }

    /**
     * Offers camera, library or cancel. On API 23 and above, the camera or GalleryUtil is launched
     * only when WRITE_EXTERNAL_STORAGE is already granted and Utility.checkPermission returned
     * true. Otherwise the permission is requested and nothing is launched on that tap, so the user
     * has to choose again. Below API 23 the intents start directly without consulting either
     * check.
     */
    private void selectImage() {
        final CharSequence[] items = { "Take Photo", "Choose from Library",
                "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Evaluated on every tap, Cancel included, before the choice is known.
                boolean result= Utility.checkPermission(PreviewMembership.this);
                if (items[item].equals("Take Photo")) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            Log.v("", "Permission is granted");
                            userChoosenTask = "Take Photo";

                            if (result) {
                                Intent  cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                            }

                        } else {
                            // Only asks for the permission; the camera is not started in this tap
                            // even if the user then grants it.
                            ActivityCompat.requestPermissions(PreviewMembership.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE);

                        }
                    } else {
                        Intent  cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, CAMERA_CAPTURE);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            Log.v("", "Permission is granted");
                            userChoosenTask = "Choose from Library";
                            if (result) {
                                Intent mIntent = new Intent(getApplicationContext(),GalleryUtil.class);
                                startActivityForResult(mIntent, GALLERY_ACTIVITY_CODE);
                            }

                        } else {
                            // Same as the camera branch: the request alone, with the gallery
                            // opened only on a later tap.
                            ActivityCompat.requestPermissions(PreviewMembership.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE);

                        }
                    } else {
                        Intent mIntent = new Intent(getApplicationContext(),GalleryUtil.class);
                        startActivityForResult(mIntent, GALLERY_ACTIVITY_CODE);
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Posts the user id to checkcard.php. A reply status of "failed" is the branch that carries
     * card details: it reads results.card_image, name, rollno and year, saves them and sets
     * acc_flag. Any other status clears acc_flag. onPostExecute then records the application and
     * opens the success screen.
     */
    class accountCheck extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog keeps the user from leaving mid-request; onPostExecute
            // dismisses it on every path.
            pd = new ProgressDialog(PreviewMembership.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject jsonRegister = new JSONObject();
                jsonRegister.put("user_id",sharePref.getString("userId",""));
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                // A new client is built per request, with default parameters and no explicit
                // timeouts set here.
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(basicHttpParams);
                String json1 = jsonRegister.toString();
                System.out.println("loginValid1234566:" + json1);
                System.out.println("loginValid12:logV");
                HttpPost httpPostRegister = new HttpPost(Utils.MasterUrl1 + "checkcard.php");
                httpPostRegister.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(jsonRegister.toString());
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPostRegister.setEntity(stringEntity);
                HttpResponse httpResponse = defaultHttpClient.execute(httpPostRegister);
                HttpEntity httpEntity = httpResponse.getEntity();
                // The whole body is read as text. A non-JSON body makes the JSONObject constructor
                // throw JSONException, which is caught, leaving acc_flag unchanged.
                String getResponse = EntityUtils.toString(httpEntity);
                JSONObject json = new JSONObject(getResponse);
                System.out.println("messageRegister123:" + json.toString());
                // getString throws JSONException when status is absent. In the failed branch, a
                // missing results object or any of its four fields also skips the remaining saves.
                if (json.getString("status").equals("failed")) {
                    JSONObject xImagver = json.getJSONObject("results");
                    String cardImage = xImagver.getString("card_image");
                    String name= xImagver.getString("name");
                    String roll= xImagver.getString("rollno");
                    String year= xImagver.getString("year");
                    SharedPreferences.Editor edit = sharePref.edit();
                    // The stored image URL is Utils.profileUrl with the server's card_image value
                    // appended, so a relative name like x.jpg becomes a full URL under that base.
                    edit.putString("cardImageuser", Utils.profileUrl+cardImage);
                    // Each put is committed synchronously on its own. The final stored values are
                    // the same as with a single commit after all four.
                    edit.commit();
                    edit.putString("nameM", name);
                    edit.commit();
                    edit.putString("rollnoM", roll);
                    edit.commit();
                    edit.putString("yearM", year);
                    edit.commit();
                    acc_flag = true;

                } else {
                    acc_flag = false;
                }
                Log.i("tag", getResponse);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The return value is unused; onPostExecute reads acc_flag instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // When acc_flag is false, the progress dialog closes and nothing else happens.
            if(acc_flag)
            {
                // Marks the card as applied, copies userId into memberShipcarduserid and drops
                // both image keys, so a later preview starts without the old image. This activity
                // is not finished, so it stays under MemberShipSuccess on the back stack.
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("appliedCard", "1");
                edit.commit();
                edit.putString("memberShipcarduserid", sharePref.getString("userId",""));
                edit.commit();
                edit.remove("delImagePath");
                edit.commit();
                edit.remove("cardImagePath");
                edit.commit();
                Toast.makeText(PreviewMembership.this,"Membership card details added successfully",Toast.LENGTH_SHORT).show();
                Intent memberSussees = new Intent(PreviewMembership.this, MemberShipSuccess.class);
                startActivity(memberSussees);
            }
        }
    }

    /**
     * Submits the application as JSON to applymembershipcard.php, built from userId, the three
     * static lists and delImagePath. Only a reply status of exactly "OK" sets flags, and
     * onPostExecute then chains accountCheck.
     */
    class subRegistration extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;
        private String userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(PreviewMembership.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Relaxes StrictMode for the thread running this method, which is the AsyncTask
                // worker rather than the UI thread.
                if (Build.VERSION.SDK_INT > 9) {
               StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            }
            JSONObject jsonRegister = new JSONObject();
                // The JSON key mapping is independent of the view mapping in onCreate. GeneralInfo
                // 6 and 7 are sent as dob and gender. contactinfoList 0 and 1 are sent as mobile
                // and email. currentWorkinfoList 5 and 6 are sent as f_mon and f_year. Server
                // field names and list positions must be changed together.
                jsonRegister.put("user_id",sharePref.getString("userId",""));
                jsonRegister.put("fname",MemberShipActivity.GeneralInfo.get(0).toString());
                jsonRegister.put("lname",MemberShipActivity.GeneralInfo.get(1).toString());
                jsonRegister.put("year",MemberShipActivity.GeneralInfo.get(2).toString());
                jsonRegister.put("roll_no",MemberShipActivity.GeneralInfo.get(3).toString());
                jsonRegister.put("degree",MemberShipActivity.GeneralInfo.get(4).toString());
                jsonRegister.put("course",MemberShipActivity.GeneralInfo.get(5).toString());
                jsonRegister.put("gender",MemberShipActivity.GeneralInfo.get(7).toString());
                jsonRegister.put("dob",MemberShipActivity.GeneralInfo.get(6).toString());
                jsonRegister.put("martial",MemberShipActivity.GeneralInfo.get(8).toString());
                jsonRegister.put("bloodgroup",MemberShipActivity.GeneralInfo.get(9).toString());
                jsonRegister.put("email",MemberShipActivity.contactinfoList.get(1).toString());
                jsonRegister.put("mobile",MemberShipActivity.contactinfoList.get(0).toString());
                jsonRegister.put("oemail",MemberShipActivity.contactinfoList.get(2).toString());
                jsonRegister.put("oaddress",MemberShipActivity.contactinfoList.get(6).toString());
                jsonRegister.put("address",MemberShipActivity.contactinfoList.get(7).toString());
                jsonRegister.put("city",MemberShipActivity.contactinfoList.get(3).toString());
                jsonRegister.put("state",MemberShipActivity.contactinfoList.get(4).toString());
                jsonRegister.put("country",MemberShipActivity.contactinfoList.get(5).toString());
                jsonRegister.put("company",MemberShipActivity.currentWorkinfoList.get(0).toString());
                jsonRegister.put("role",MemberShipActivity.currentWorkinfoList.get(1).toString());
                jsonRegister.put("domain",MemberShipActivity.currentWorkinfoList.get(7).toString());
                jsonRegister.put("wcity",MemberShipActivity.currentWorkinfoList.get(4).toString());
                jsonRegister.put("wstate",MemberShipActivity.currentWorkinfoList.get(3).toString());
                jsonRegister.put("wcountry",MemberShipActivity.currentWorkinfoList.get(2).toString());
                jsonRegister.put("f_mon",MemberShipActivity.currentWorkinfoList.get(5).toString());
                jsonRegister.put("f_year",MemberShipActivity.currentWorkinfoList.get(6).toString());
                // Sent as an empty string when no delImagePath was saved.
                jsonRegister.put("card_image",delImagePath);
            System.out.println("selectCourse:"+jsonRegister);
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(basicHttpParams);
                String json1 = jsonRegister.toString();
                System.out.println("loginValid12:" + json1);
                HttpPost httpPostRegister = new HttpPost(Utils.MasterUrl1 + "applymembershipcard.php");
                httpPostRegister.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(jsonRegister.toString());
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPostRegister.setEntity(stringEntity);
                HttpResponse httpResponse = defaultHttpClient.execute(httpPostRegister);
                HttpEntity httpEntity = httpResponse.getEntity();
                String getResponse = EntityUtils.toString(httpEntity);
                // Non-JSON replies and a missing status throw JSONException and skip the
                // assignment to flags.
                JSONObject jsonResponse =  new JSONObject(getResponse);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                System.out.println("jsonResponse:" + jsonResponse);
                // The comparison is case-sensitive, so "ok" or "Ok" count as failure.
                if (jsonResponse.getString("status").equals("OK")) {
                    flags=true;
                } else {
                    flags = false;
                }
                Log.i("tag", getResponse);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // accountCheck starts only after this dialog is dismissed and shows its own progress
            // dialog in turn. A failed submit just closes the dialog with no message.
            if(flags)
            {
                accountCheck  regcheck= new accountCheck();
                regcheck.execute();
            }
        }
    }

    /**
     * Asks removecardimage.php to delete the image named by delImagePath. On an "OK" reply it
     * clears the local image keys and hands over to ImageCropping, finishing this activity.
     */
    class deleteProfile extends AsyncTask<Void, String, String> {
        private String url;
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(PreviewMembership.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject jsonRegister = new JSONObject();
                jsonRegister.put("card_image",delImagePath );
                BasicHttpParams basicHttpParams = new BasicHttpParams();
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient(basicHttpParams);
                String json1 = jsonRegister.toString();
                System.out.println("loginValid1234566:" + json1);
                System.out.println("loginValid12:logV");
                HttpPost httpPostRegister = new HttpPost(Utils.MasterUrl1 + "removecardimage.php");
                httpPostRegister.setHeader("Content-type", "application/json");
                StringEntity stringEntity = new StringEntity(jsonRegister.toString());
                stringEntity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPostRegister.setEntity(stringEntity);
                HttpResponse httpResponse = defaultHttpClient.execute(httpPostRegister);
                HttpEntity httpEntity = httpResponse.getEntity();
                String getResponse = EntityUtils.toString(httpEntity);
                JSONObject jsonResponse =  new JSONObject(getResponse);
                System.out.println("messageRegister123:" + jsonResponse.toString());
                if (jsonResponse.getString("status").equals("OK")) {
                    // The results object is not used further, but getJSONObject throws
                    // JSONException when it is absent. An "OK" reply without results therefore
                    // never reaches the acc_flag assignment.
                    JSONObject jsonResults = jsonResponse.getJSONObject("results");

                    acc_flag=true;
                } else {
                    acc_flag = false;
                }
                // Logs the raw reply, and runs only when the parse and status checks above did not
                // throw.
                Log.i("tag", getResponse);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // acc_flag is shared with accountCheck. A request that throws before assigning it
            // keeps whatever value the last task left.
            if(acc_flag)
            {
                // Both image keys are removed so that onCreate's lookup finds nothing stale if the
                // preview is reopened before a new image is saved.
                SharedPreferences.Editor edit = sharePref.edit();
                edit.remove("delImagePath");
                edit.commit();
                edit.remove("cardImagePath");
                edit.commit();
                // finish removes the preview from the back stack, so leaving ImageCropping does
                // not return to a screen showing the deleted image.
                Intent  intent = new Intent(PreviewMembership.this,ImageCropping.class);
                startActivity(intent);
                finish();
            }
            else
            {
                // On failure the activity stays open, so the user can try the edit again.
                Toast.makeText(PreviewMembership.this,"",Toast.LENGTH_SHORT).show();
            }
        }
    }

}
