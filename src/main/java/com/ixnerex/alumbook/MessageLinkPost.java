/*
 * Lets the user type a web address, fetches that page with Jsoup on a background task, and shows a
 * preview card built from the page's title, meta description, og:image and og:site_name. It then
 * saves the link as a message row through DatabaseHandler and opens SampleMessageInnerList. The
 * parse tasks write into the shared fields text, desc, imageUrl and siteName. The click handlers
 * that save later read those same fields, so they hold page data only after a parse has finished.
 * The saved row's id, and the name of its downloaded image file, are one more than the number of
 * stored messages.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MessageLinkPost extends AppCompatActivity {
    EditText enterLink;
    TextView title1, title, maintitle, description1, post, postlink, preview,siteNameView;
    /**
     * Address placed into enterLink when the screen opens. It is also the page the Logo task
     * loads, which ignores what the user types.
     */
    String urString = "http://m.dailyhunt.in/news/india/english/the+quint-epaper-quint/why+abu+salem+couldn+t+be+given+death+sentence+in+1993+blast+case-newsid-72920431";
    RelativeLayout mainLayout;
    ProgressDialog mProgressDialog;
    /**
     * Stays null until a parse runs. After a parse it is "" when the page has no og:image tag,
     * because Jsoup's Elements.attr returns "" for an empty selection. Before saving, the handlers
     * turn both null and "" into "0".
     */
    String imageUrl = null;
    /**
     * Page title from the latest parse. ParseURLPost saves only when this is non-null and
     * non-empty.
     */
    String text = null;
    /**
     * Holds the content of the last matching description tag. A parse of a page without one leaves
     * the earlier value in place.
     */
    String desc = "";
    /**
     * Replaced only when a page has an og:site_name tag. Otherwise it keeps the value from an
     * earlier parse.
     */
    String siteName = "";
    Bitmap bitmap = null;
    ImageView webImage, closeLink;
    DatabaseHandler dbHandler;
    ProgressBar progress;
    SharedPreferences sharePref;
    LinearLayout navigateview;
    TextView sendLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linked_screen);
        title1 = (TextView) findViewById(R.id.title);
        title1.setText("Share a link");
        TextView cancel = (TextView) findViewById(R.id.cancel);
        post = (TextView) findViewById(R.id.ver_mob);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(MessageLinkPost.this);
                MessageLinkPost.this.finish();
            }
        });
        webImage = (ImageView) findViewById(R.id.webImage);
        maintitle = (TextView) findViewById(R.id.title1);
        description1 = (TextView) findViewById(R.id.description);
        postlink = (TextView) findViewById(R.id.postlink);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        enterLink = (EditText) findViewById(R.id.enterLink);
        preview = (TextView) findViewById(R.id.preview);
        siteNameView = (TextView) findViewById(R.id.siteNameView);
        progress = (ProgressBar) findViewById(R.id.progress);
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);


        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URLUtil.isValidUrl(enterLink.getText().toString())) {
                    // Blanks the card text before the task starts, so old values are not shown
                    // while the new page loads.
                    description1.setText("");
                    maintitle.setText("");
                    siteNameView.setText("");
                    String url = enterLink.getText().toString();
                    // Parses the page and, once it has a title, saves and leaves in one step,
                    // without waiting for a preview tap.
                    new ParseURLPost().execute(url);
                } else {
                    Toast.makeText(MessageLinkPost.this, "Please enter valid url", Toast.LENGTH_SHORT).show();
                }


            }
        });
        postlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save below runs on the UI thread, including the image download. The bar is
                // hidden again before this handler returns.
                progress.setVisibility(View.VISIBLE);
                // "hh:mm a" gives a 12-hour time with an AM/PM marker, such as "03:45 PM". The
                // date is formatted as day-month-year.
                String getCurrentTime = new SimpleDateFormat("hh:mm a").format(Calendar.getInstance().getTime());
                String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
                // The size of this list sets the new message number. For example, 4 stored rows
                // give id "5" and the file image_5.jpg.
                final ArrayList sa = dbHandler.Get_Message();
                String getUserId = sharePref.getString("userId", "");
                String getsender = sharePref.getString("Msgalumid", "");
                // These static fields on SampleMessageInnerList carry the link data to that
                // screen. They must be set before startActivity below.
                SampleMessageInnerList.link_title=text;
                SampleMessageInnerList.link_desc=desc;
                SampleMessageInnerList.link_url=enterLink.getText().toString();
                SampleMessageInnerList.link_site=siteName;
                // local path of the saved preview image, empty when there is none
                String dirImagePath = "";
                File img=null;

                // "" means the parsed page had no og:image. It is stored as "0", which is also
                // what a null imageUrl becomes in the inner else.
                if ("".equals(imageUrl)) {
                    imageUrl = "0";

                } else {

                    if (imageUrl != null) {
                        SampleMessageInnerList.link_image=imageUrl;
                        String remspaceVal = imageUrl.replaceAll("\\s+", "");
                        // The download runs on the UI thread. getBitmapFromURL relaxes StrictMode
                        // first and returns null if the request or the decode fails.
                        Bitmap bitmap = getBitmapFromURL(remspaceVal);
                        File file;
                        String path = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/SREC AA/SREC IMAGES/";
                        try {
                            file= new File(path);
                            // mkdirs creates both nested folders in one call when neither exists
                            // yet.
                            if (!file.exists()) {
                                file.mkdirs();
                            }

                            img = new File(path,
                                    "image_"+String.valueOf(sa.size()+1)+".jpg");
                            // Removes any file with the same number so the new image replaces it
                            // instead of failing.
                            if (img.exists()) {
                                img.delete();
                            }

                            img.createNewFile();

                            FileOutputStream fos = new FileOutputStream(img);
                            // The quality argument has no effect for PNG, which is lossless. The
                            // bytes are PNG even though the name ends in .jpg.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();

                        } catch (Exception e) {
                            // Failures while creating the folder or writing the file are logged
                            // here, and the save continues past this block.
                            Log.e("saveToExternalStorage()", e.getMessage());
                        }
                        // Rebuilds the same path and number used for the file above. This string
                        // is what goes into the database row.
                        dirImagePath = path+"image_"+String.valueOf(sa.size()+1)+".jpg";
                        dbHandler = new DatabaseHandler(MessageLinkPost.this);
                    } else {
                        imageUrl = "0";
                    }


                }
                String getsendBlock1 = sharePref.getString("userId", "");
                SampleMessageInnerList.link_id=String.valueOf(sa.size()+1);
                // Both getUserId and getsendBlock1 come from the "userId" preference. The typed
                // URL, title, description and image URL follow the generated id, image path, time
                // and date.
                dbHandler.Addmessage(getUserId, getsender, "0", "", getsendBlock1, String.valueOf(sa.size()+1), dirImagePath, getCurrentTime, currentDate,
                        enterLink.getText().toString(), text, desc, imageUrl,"1","");
                progress.setVisibility(View.GONE);
                Intent in = new Intent(MessageLinkPost.this, SampleMessageInnerList.class);
                // These extras are read by SampleMessageInnerList. Finishing afterwards removes
                // this screen from the back stack.
                in.putExtra("checkImage1","02");
                in.putExtra("checkProfile","");
                startActivity(in);
                MessageLinkPost.this.finish();


            }
        });

        // Checks Wi-Fi, mobile and high-priority mobile networks. When none reports connected, it
        // opens NoInternetConnection with findActvity "32", while setup here carries on.
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(MessageLinkPost.this.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo mblWr = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI);
        if ((wifi == null || !wifi.isConnected()) && (mobile == null || !mobile.isConnected()) && (mblWr == null || !mblWr.isConnected())) {

            if ((wifi == null || !wifi.isConnected()) && (mobile == null || !mobile.isConnected()) && (mblWr == null || !mblWr.isConnected())) {
                Intent i1 = new Intent(MessageLinkPost.this, NoInternetConnection.class);
                i1.putExtra("findActvity","32");
                startActivity(i1);

            }
        }
        // Created before any listener can fire, so the save handlers always find a
        // DatabaseHandler.
        dbHandler = new DatabaseHandler(MessageLinkPost.this);
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URLUtil.isValidUrl(enterLink.getText().toString())) {
                    description1.setText("");
                    maintitle.setText("");
                    siteNameView.setText("");
                    String url = enterLink.getText().toString();

                    // ParseURL only fills the preview card and shows postlink. Saving waits for a
                    // tap on postlink or the card.
                    new ParseURL().execute(url);
                } else {
                    Toast.makeText(MessageLinkPost.this, "Please enter valid url", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Pre-fills the field and, when the text is non-empty, moves the cursor to the end so
        // typing appends.
        enterLink.setText(urString);
        if(!urString.equals("")){
            enterLink.setSelection(urString.length());
        }



        closeLink = (ImageView) findViewById(R.id.closeLink);
        closeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the card only. text, desc, imageUrl and siteName keep the parsed values,
                // which a later save still uses.
                mainLayout.setVisibility(View.GONE);
            }
        });
        // Space and Enter start a preview parse when the current text is a valid URL. Delete does
        // nothing here.
        enterLink.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {

                } else if (keyCode == KeyEvent.KEYCODE_SPACE) {
                    if (URLUtil.isValidUrl(enterLink.getText().toString())) {

                        String url = enterLink.getText().toString();
                        new ParseURL().execute(url);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) {

                    if (URLUtil.isValidUrl(enterLink.getText().toString())) {

                        String url = enterLink.getText().toString();

                        new ParseURL().execute(url);
                    }

                }
                // Returning false lets the EditText handle the key as usual, so the space or
                // newline is still inserted into the field.
                return false;
            }
        });
        // Tapping the card saves the link exactly as postlink does, but without showing the
        // progress bar.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String getCurrentTime = new SimpleDateFormat("hh:mm a").format(Calendar.getInstance().getTime());
                String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
                final ArrayList sa = dbHandler.Get_Message();
                String getUserId = sharePref.getString("userId", "");
                String getsender = sharePref.getString("Msgalumid", "");
                SampleMessageInnerList.link_title=text;
                SampleMessageInnerList.link_desc=desc;
                SampleMessageInnerList.link_url=enterLink.getText().toString();
                SampleMessageInnerList.link_site=siteName;
                String dirImagePath = "";
                File img=null;

                if ("".equals(imageUrl)) {
                    imageUrl = "0";

                } else {

                    if (imageUrl != null) {
                        SampleMessageInnerList.link_image=imageUrl;
                        String remspaceVal = imageUrl.replaceAll("\\s+", "");
                        Bitmap bitmap = getBitmapFromURL(remspaceVal);
                        File file;
                        String path = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/SREC AA/SREC IMAGES/";
                        try {
                            file= new File(path);
                            if (!file.exists()) {
                                file.mkdirs();
                            }

                            img = new File(path,
                                    "image_"+String.valueOf(sa.size()+1)+".jpg");
                            if (img.exists()) {
                                img.delete();
                            }

                            img.createNewFile();

                            FileOutputStream fos = new FileOutputStream(img);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();

                        } catch (Exception e) {
                            Log.e("saveToExternalStorage()", e.getMessage());
                        }
                        dirImagePath = path+"image_"+String.valueOf(sa.size()+1)+".jpg";
                        dbHandler = new DatabaseHandler(MessageLinkPost.this);
                    } else {
                        imageUrl = "0";
                    }


                }
                String getsendBlock1 = sharePref.getString("userId", "");
                SampleMessageInnerList.link_id=String.valueOf(sa.size()+1);
                dbHandler.Addmessage(getUserId, getsender, "0", "", getsendBlock1, String.valueOf(sa.size()+1), dirImagePath, getCurrentTime, currentDate,
                        enterLink.getText().toString(), text, desc, imageUrl,"1","");
                Intent in = new Intent(MessageLinkPost.this, SampleMessageInnerList.class);
                in.putExtra("checkImage1","02");
                in.putExtra("checkProfile","");
                startActivity(in);
                MessageLinkPost.this.finish();

            }
        });
    }

    /**
     * Installs a permit-all StrictMode policy on the calling thread, which stays in place
     * afterwards, so a network read on the main thread is not rejected. It returns null on
     * IOException. It also returns null when BitmapFactory cannot decode the stream.
     */
    public   Bitmap getBitmapFromURL(String src) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            System.out.println("idValues12:"+src);
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Saves the bitmap into the MediaStore image collection under the title "Title", and returns
     * the content address string that insertImage gives back, parsed as a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
    /**
     * Loads urString instead of the typed address. It reads the title, description and og:image,
     * decodes that image into the bitmap field, and then shows the card behind a modal
     * "Loading..." dialog.
     */
    private class Logo extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(MessageLinkPost.this);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Document document = Jsoup.connect(urString).get();

                text = document.title();

                // desc takes the content attribute of the first matching tag, or "" when there is
                // none.
                Elements metaElems = document.select("meta[name=description]");
                desc = metaElems.attr("content");
                Elements metaElems2 = document.select("meta[property=og:image]");

                // select returns an empty Elements rather than null, so this always runs. It sets
                // imageUrl to "" when the page has no og:image.
                if (metaElems2 != null) {

                    imageUrl = metaElems2.attr("content");
                }
                if (imageUrl != null) {
                    String var = imageUrl;
                }
                System.out.println("dvvvvvvvvvvvvv00000000:" + imageUrl);

                // An empty imageUrl makes new URL throw MalformedURLException, an IOException
                // subclass, so the catch below leaves bitmap unchanged.
                URL url = new URL(imageUrl);
                InputStream input = url.openStream();

                bitmap = BitmapFactory.decodeStream(input);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            SplashActivity.hideKeyboard(MessageLinkPost.this);
            // Dismisses the dialog created in onPreExecute, then shows the card with whatever the
            // fields now hold.
            mProgressDialog.dismiss();
            mainLayout.setVisibility(View.VISIBLE);
            maintitle.setText(text);
            description1.setText(desc);
            webImage.setImageBitmap(bitmap);
        }
    }


    /**
     * Fetches strings[0] off the UI thread and fills text, desc, imageUrl and siteName. Catching
     * Throwable means any failure leaves the earlier field values in place. The returned buffer
     * string is not used by onPostExecute.
     */
    private class ParseURL extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            StringBuffer buffer = new StringBuffer();
            try {
                Document doc = Jsoup.connect(strings[0]).get();

                Log.d("JSwa", "Connected to [" + strings[0] + "]");
                text = doc.title();
                Log.d("JSwA", "Title [" + title + "]");
                buffer.append("Title: " + title + "\r\n");

                Elements metaElems = doc.select("meta[name=description]");
                String var = "";
                buffer.append("META DATA" + "\r\n");
                // Each matching description tag overwrites desc, so it ends with the content of
                // the last one.
                for (Element metaElem : metaElems) {
                    String name = metaElem.attr("name");
                    var = name;
                    desc = metaElem.attr("content");
                }
                Elements metaElems2 = doc.select("meta[property=og:image]");
                if (metaElems2 != null) {
                    imageUrl = metaElems2.attr("content");
                }
                Elements siteNameEle=doc.select("meta[property=og:site_name]");
                // Only the first og:site_name tag is used when the page has several.
                if (siteNameEle!=null && siteNameEle.size()>0){
                    Element siteNameReal=siteNameEle.get(0);
                    siteName=siteNameReal.attr("content");
                }
                System.out.println("valuesOFFF:" + imageUrl + ", " + title + ", " + var + ", " + 0+" "+siteName);
            } catch (Throwable t) {
                t.printStackTrace();
            }

            return buffer.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created for each run and stored in the shared field. onPostExecute
            // dismisses whichever dialog that field holds.
            mProgressDialog = new ProgressDialog(MessageLinkPost.this);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            mProgressDialog.dismiss();
            SplashActivity.hideKeyboard(MessageLinkPost.this);
            // The image view is hidden when the page gave no image URL or an empty one.
            if (imageUrl == null) {
                webImage.setVisibility(View.GONE);
            } else if (imageUrl.equals("")) {
                webImage.setVisibility(View.GONE);
            } else {
                webImage.setVisibility(View.VISIBLE);

                // Picasso loads the image asynchronously and scales it to fit within 200 by 200
                // pixels, keeping its aspect ratio.
                Picasso.with(MessageLinkPost.this).load(imageUrl).resize(200, 200).centerInside().

                        into(webImage);
            }
            mainLayout.setVisibility(View.VISIBLE);
            maintitle.setText(text);
            description1.setText(desc);
            // Shows the typed address rather than siteName under the title.
            siteNameView.setText(enterLink.getText().toString());
            // Revealing postlink is what lets the user save the previewed link.
            postlink.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs the same page parse as ParseURL. When a title was found, onPostExecute shows the card
     * and then saves and leaves in one step.
     */
    private class ParseURLPost extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            StringBuffer buffer = new StringBuffer();
            try {
                Document doc = Jsoup.connect(strings[0]).get();

                Log.d("JSwa", "Connected to [" + strings[0] + "]");
                text = doc.title();
                Log.d("JSwA", "Title [" + title + "]");
                buffer.append("Title: " + title + "\r\n");

                Elements metaElems = doc.select("meta[name=description]");
                String var = "";
                buffer.append("META DATA" + "\r\n");
                for (Element metaElem : metaElems) {
                    String name = metaElem.attr("name");
                    var = name;
                    desc = metaElem.attr("content");
                }
                Elements metaElems2 = doc.select("meta[property=og:image]");
                // As in ParseURL, a page without og:image sets imageUrl to "".
                if (metaElems2 != null) {
                    imageUrl = metaElems2.attr("content");
                }
                Elements siteNameEle=doc.select("meta[property=og:site_name]");
                if (siteNameEle!=null && siteNameEle.size()>0){
                    Element siteNameReal=siteNameEle.get(0);
                    siteName=siteNameReal.attr("content");
                    }
                System.out.println("valuesOFFF:" + imageUrl + ", " + title + ", " + var + ", " + 0+" "+siteName);
            } catch (Throwable t) {
                t.printStackTrace();
            }

            return buffer.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(MessageLinkPost.this);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            SplashActivity.hideKeyboard(MessageLinkPost.this);
            // When the page produced no title, nothing is shown or saved, and the task only hides
            // the keyboard.
            if (text != null && !text.equals("")) {

                if (imageUrl == null) {
                    webImage.setVisibility(View.GONE);
                } else if (imageUrl.equals("")) {
                    webImage.setVisibility(View.GONE);
                } else {
                    webImage.setVisibility(View.VISIBLE);

                    Picasso.with(MessageLinkPost.this).load(imageUrl).resize(200, 200).centerInside().

                            into(webImage);
                    // Set here for the next screen. It is set again in the save step below when
                    // imageUrl is not "".
                    SampleMessageInnerList.link_image=imageUrl;

                }
                mainLayout.setVisibility(View.VISIBLE);
                maintitle.setText(text);
                description1.setText(desc);
                siteNameView.setText(enterLink.getText().toString());

                String getCurrentTime = new SimpleDateFormat("hh:mm a").format(Calendar.getInstance().getTime());
                String currentDate = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
                // dbHandler was created in onCreate, so it is ready when this runs on the UI
                // thread after the parse.
                final ArrayList sa = dbHandler.Get_Message();
                String getUserId = sharePref.getString("userId", "");
                String getsender = sharePref.getString("Msgalumid", "");
                SampleMessageInnerList.link_title=text;
                SampleMessageInnerList.link_desc=desc;
                SampleMessageInnerList.link_url=enterLink.getText().toString();
                SampleMessageInnerList.link_site=siteName;
                String dirImagePath = "";
                File img=null;

                if ("".equals(imageUrl)) {
                    imageUrl = "0";

                } else {

                    if (imageUrl != null) {
                        SampleMessageInnerList.link_image=imageUrl;
                        String remspaceVal = imageUrl.replaceAll("\\s+", "");
                        // Downloads the preview image again on the UI thread, separately from the
                        // Picasso load above, so that a copy can be written to storage.
                        Bitmap bitmap = getBitmapFromURL(remspaceVal);
                        File file;
                        String path = Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + "/SREC AA/SREC IMAGES/";
                        try {
                            file= new File(path);
                            if (!file.exists()) {
                                file.mkdirs();
                            }

                            img = new File(path,
                                    "image_"+String.valueOf(sa.size()+1)+".jpg");
                            if (img.exists()) {
                                img.delete();
                            }

                            img.createNewFile();

                            FileOutputStream fos = new FileOutputStream(img);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();

                        } catch (Exception e) {
                            Log.e("saveToExternalStorage()", e.getMessage());
                        }
                        // The stored path uses the same number as the id written in link_id and
                        // the row.
                        dirImagePath = path+"image_"+String.valueOf(sa.size()+1)+".jpg";
                        dbHandler = new DatabaseHandler(MessageLinkPost.this);
                    } else {
                        imageUrl = "0";
                    }


                }
                String getsendBlock1 = sharePref.getString("userId", "");
                SampleMessageInnerList.link_id=String.valueOf(sa.size()+1);

                // Writes the same row as the postlink handler, with the fields this task just
                // parsed.
                dbHandler.Addmessage(getUserId, getsender, "0", "", getsendBlock1, String.valueOf(sa.size()+1), dirImagePath, getCurrentTime, currentDate,
                       enterLink.getText().toString() , text, desc, imageUrl,"1","");
                // The dialog from onPreExecute is dismissed only here, after the row is written.
                mProgressDialog.dismiss();
                Intent in = new Intent(MessageLinkPost.this, SampleMessageInnerList.class);
                in.putExtra("checkImage1","02");
                in.putExtra("checkProfile","");
                startActivity(in);
                MessageLinkPost.this.finish();

            }

        }
    }




    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity first, and then the keyboard is hidden.
        super.onBackPressed();
        SplashActivity.hideKeyboard(MessageLinkPost.this);

    }
}
