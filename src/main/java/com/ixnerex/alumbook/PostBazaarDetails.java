/*
 * Shows one listing loaded from the server and lets the viewer contact its poster, shortlist it
 * or, if they own it, go on to edit it. onCreate wires the views and click handlers, then starts
 * loginCheck. That task posts the item id and user id from the "app" preferences, fills hashMaps
 * and _images from the JSON reply, and on success fills the text, price, profile picture and image
 * pager. The toolbar star runs AddshortList or RemoveshortList, and each reruns loginCheck after
 * an OK reply so the star matches the server. The call, message, email and star handlers all read
 * the first entry of hashMaps, so they need a load to have finished with an OK reply first.
 */
package com.ixnerex.alumbook;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.squareup.picasso.Picasso;
import com.ixnerex.helpers.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostBazaarDetails extends AppCompatActivity {
    Toolbar toolbar;
    TextView titleNew,description,category, price ,postedon,userName,education1;
    LinearLayout call ,message,email;
    SharedPreferences sharePref;
    RounderImageView image;
    ViewPager _pager;
    ImageView addshortList,report;
    /**
     * Full image URLs for the pager, each built as Utils.srcImg plus an image_name from the reply.
     * GalleryPagerAdapter reads it for its page count and for each page, and every loginCheck run
     * clears and refills it.
     */
    private ArrayList<String> _images= new ArrayList<String>();
    private GalleryPagerAdapter _adapter;
    /**
     * Set true only when loginCheck has parsed an OK reply without an exception; its onPostExecute
     * touches the views and hashMaps only in that case.
     */
    boolean login_flag=false;
    /**
     * One map per entry of results.details, yet every reader uses only index 0. Some keys differ
     * from the reply's field names: user_id is stored as "userId" and post_date as "posted_on".
     */
    ArrayList<HashMap<String, Object>> hashMaps = new ArrayList<HashMap<String, Object>>();
    /**
     * Read from the "itemId" preference in onCreate and sent as item_id in the details request;
     * the shortlist tasks send the "id" from the loaded details instead.
     */
    String itemId="";
    /**
     * Request code passed to requestPermissions when the CALL_PHONE permission has not been
     * granted.
     */
    int REQUEST_CODE=1;
    /**
     * Shared by both shortlist tasks: set true after an OK reply, which makes their onPostExecute
     * reload the details. RemoveshortList sets it back to false on a non-OK reply.
     */
    boolean upflag=false;
    /**
     * The server's "message" from the last shortlist reply, shown as a toast whatever the outcome;
     * it keeps its earlier value if the request throws before it is assigned.
     */
    String msg="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_bazaar_details);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        addshortList = toolbar.findViewById(R.id.addshortList);
        addshortList.setVisibility(View.VISIBLE);
        report=toolbar.findViewById(R.id.report);
        // The star toggles on the loaded "shortlist" value: "1" means the item is already
        // shortlisted, so it is removed, and any other value adds it. The details must have loaded
        // first, since this reads hashMaps.get(0).
        addshortList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(hashMaps.get(0).get("shortlist").equals("1")) {
                    new RemoveshortList().execute();
                }else{
                    new AddshortList().execute();
                }
            }
        });

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Opens ReportBazaar with no extras, so nothing about this item is passed through the
        // intent.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(PostBazaarDetails.this,ReportBazaar.class);
                startActivity(i);
            }
        });
        price=(TextView) findViewById(R.id.price);
        titleNew=(TextView) findViewById(R.id.titleNew);
        description=(TextView) findViewById(R.id.description);
        call=(LinearLayout) findViewById(R.id.call);
        message=(LinearLayout) findViewById(R.id.message);
        email=(LinearLayout) findViewById(R.id.email);
        _pager = (ViewPager) findViewById(R.id.pager);
        category=(TextView) findViewById(R.id.category);
        // This activity reads itemId, title and userId from these preferences and writes poster
        // and image values into them for the screens it opens.
        sharePref = getSharedPreferences("app", Context.MODE_PRIVATE);
        itemId=sharePref.getString("itemId","");
        postedon=(TextView)findViewById(R.id.postedon);
        userName=(TextView)findViewById(R.id.userName);
        education1=(TextView)findViewById(R.id.education);
        image=(RounderImageView) findViewById(R.id.image);

            // The toolbar title comes from the stored "title" preference rather than the server
            // reply, so it appears before the load completes.
            title.setText(sharePref.getString("title","").toString());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Sends an ACTION_SEND intent typed message/rfc822, addressed to the poster's email,
        // through a chooser; when no app can handle it the ActivityNotFoundException becomes a
        // toast.
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent mailto = new Intent(Intent.ACTION_SEND);
                    mailto.setType("message/rfc822");
                    mailto.putExtra(Intent.EXTRA_EMAIL,new String[]{hashMaps.get(0).get("email").toString()});
                    mailto.putExtra(Intent.EXTRA_SUBJECT, "");
                    mailto.putExtra(Intent.EXTRA_TEXT, "");
                    try {
                        startActivity(Intent.createChooser(mailto, "Send mail..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(PostBazaarDetails.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                    }

            }
        });
        // Writes the poster's id as Msgalumid before branching, then compares the logged-in userId
        // with the poster's. If they match, the viewer gets the owner dialog; otherwise a
        // conversation with the poster opens.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor ed = sharePref.edit();
                ed.putString("Msgalumid",hashMaps.get(0).get("userId").toString());
                ed.commit();
                // Prints both ids to standard output before they are compared.
                System.out.println("userIdVAlues:" + sharePref.getString("userId","").toString() + ", "  + hashMaps.get(0).get("userId").toString());
                if (sharePref.getString("userId", "").toString().equals(hashMaps.get(0).get("userId").toString())) {
                    // Owner dialog built from R.layout.dialog, with its ok button relabelled "Edit
                    // post" and its cancel button "Close"; close and cancel only dismiss it.
                    final Dialog dialog = new Dialog(PostBazaarDetails.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    //setting custom layout to dialog
                    dialog.setContentView(R.layout.dialog);
                    dialog.setTitle("Confirmation");

                    //adding text dynamically
                    TextView text = (TextView) dialog.findViewById(R.id.cancelRequestText);
                    text.setText("You own this Post");
                    Button ok = (Button) dialog.findViewById(R.id.ok);
                    ImageView close = (ImageView) dialog.findViewById(R.id.close);
                    Button cancel = (Button) dialog.findViewById(R.id.cancel);
                    ok.setText("Edit post");
                    cancel.setText("Close");
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            SharedPreferences.Editor ed = sharePref.edit();
                            // The post id reaches EditBazaar through the "itemIdMy" preference,
                            // not through intent extras.
                            ed.putString("itemIdMy", hashMaps.get(0).get("id").toString());
                            ed.commit();
                            Intent intent = new Intent(PostBazaarDetails.this, EditBazaar.class);
                            startActivity(intent);
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    {
                        // The poster's id, name and profile picture URL (Utils.profileUrl plus
                        // "pic") go both into the preferences and into the extras of the
                        // SampleMessageInnerList intent; each put is committed on its own.
                        ed.putString("Msgalumid", hashMaps.get(0).get("userId").toString());
                        ed.commit();
                        ed.putString("profName", hashMaps.get(0).get("username").toString());
                        ed.commit();
                        ed.putString("url", Utils.profileUrl+hashMaps.get(0).get("pic").toString());
                        ed.commit();
                        Intent i = new Intent(PostBazaarDetails.this, SampleMessageInnerList.class);
                        i.putExtra("id", hashMaps.get(0).get("userId").toString());
                        i.putExtra("name", hashMaps.get(0).get("username").toString());
                        i.putExtra("url", Utils.profileUrl+hashMaps.get(0).get("pic").toString());
                        startActivity(i);
                    }
                }
            }
        });
        // Above SDK 21 the CALL_PHONE permission is checked first. If it is missing, only the
        // request is made on this tap. Once it is granted, the handler chooses in order: a toast
        // for an empty phone, the owner dialog for the viewer's own post, or a direct call.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT > 21) {
                    if (ActivityCompat.checkSelfPermission(PostBazaarDetails.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PostBazaarDetails.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                    } else if (hashMaps.get(0).get("phone").toString().isEmpty() || hashMaps.get(0).get("phone").toString().equals("")) {
                        Toast.makeText(PostBazaarDetails.this, "", Toast.LENGTH_SHORT).show();
                    } else if (sharePref.getString("userId", "").toString().equals(hashMaps.get(0).get("userId").toString())) {
                        // Same owner dialog as in the message handler, offering Edit post or
                        // Close.
                        final Dialog dialog = new Dialog(PostBazaarDetails.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        //setting custom layout to dialog
                        dialog.setContentView(R.layout.dialog);
                        dialog.setTitle("Confirmation");

                        //adding text dynamically
                        TextView text = (TextView) dialog.findViewById(R.id.cancelRequestText);
                        text.setText("You own this Post");
                        Button ok = (Button) dialog.findViewById(R.id.ok);
                        ImageView close = (ImageView) dialog.findViewById(R.id.close);
                        Button cancel = (Button) dialog.findViewById(R.id.cancel);
                        ok.setText("Edit post");
                        cancel.setText("Close");
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                SharedPreferences.Editor ed = sharePref.edit();
                                ed.putString("itemIdMy", hashMaps.get(0).get("id").toString());
                                ed.commit();
                                Intent intent = new Intent(PostBazaarDetails.this, EditBazaar.class);
                                startActivity(intent);
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        // A "+" is put before the stored number in the tel URI, so a phone of
                        // "441234" is dialled as "tel:+441234".
                        callIntent.setData(Uri.parse("tel:+" + hashMaps.get(0).get("phone").toString()));
                        startActivity(callIntent);
                    }
                } else {
                    // At SDK 21 and below there is no runtime permission check; the same choice
                    // between empty phone, owner dialog and direct call follows.
                    if (hashMaps.get(0).get("phone").toString().isEmpty() ||
                            hashMaps.get(0).get("phone").toString().equals("")) {
                        Toast.makeText(PostBazaarDetails.this, "", Toast.LENGTH_SHORT).show();
                    } else if (sharePref.getString("userId", "").toString().equals(hashMaps.get(0).get("userId").toString())) {

                        final Dialog dialog = new Dialog(PostBazaarDetails.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        //setting custom layout to dialog
                        dialog.setContentView(R.layout.dialog);
                        dialog.setTitle("Confirmation");

                        //adding text dynamically
                        TextView text = (TextView) dialog.findViewById(R.id.cancelRequestText);
                        text.setText("You own this Post");
                        Button ok = (Button) dialog.findViewById(R.id.ok);
                        ImageView close = (ImageView) dialog.findViewById(R.id.close);
                        Button cancel = (Button) dialog.findViewById(R.id.cancel);
                        ok.setText("Edit post");
                        cancel.setText("Close");
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                SharedPreferences.Editor ed = sharePref.edit();
                                ed.putString("itemIdMy", hashMaps.get(0).get("id").toString());
                                ed.commit();
                                Intent intent = new Intent(PostBazaarDetails.this, EditBazaar.class);
                                startActivity(intent);
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:+" + hashMaps.get(0).get("phone").toString()));
                        startActivity(callIntent);
                    }
                }
            }


        });
        // Passes this screen's name to the tracker held by the MyApplication singleton.
        MyApplication.getInstance().trackScreenView("Bazaar Details Screen - Android");
        // Starts the details load that every click handler above relies on, since they all read
        // hashMaps.get(0).
        new loginCheck().execute();
    }

    /**
     * Pages over _images, inflating pager_gallery_item for each. loginCheck makes a new instance
     * after every successful load, so the page count always follows the latest list.
     */
    class GalleryPagerAdapter extends PagerAdapter {

        Context _context;
        LayoutInflater _inflater;

        public GalleryPagerAdapter(Context context) {
            this._context = context;
            _inflater = (LayoutInflater) _context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return _images.size();
        }

        /**
         * Compares by identity with the object instantiateItem returned. That object is cast to
         * LinearLayout here and in destroyItem, so the root of pager_gallery_item has to be a
         * LinearLayout.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View viewLayout = _inflater.inflate(R.layout.pager_gallery_item, container,
                    false);
                // The page is added to the container before it is returned, as PagerAdapter
                // expects of instantiateItem.
                container.addView(viewLayout);
                final ImageView imageView = (ImageView) viewLayout.findViewById(R.id.image);
                // A tap stores the tapped URL as imagePath and the whole list as the string set
                // imagePathArr, then opens ZoomBazaarImageOld. The HashSet drops duplicate URLs
                // and does not keep the pager's order.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor ed = sharePref.edit();
                        ed.putString("imagePath", _images.get(position).toString());
                        ed.commit();
                        HashSet<String> imageArr = new HashSet<>(_images);
                        ed.putStringSet("imagePathArr", imageArr);
                        ed.commit();
                        Intent intent = new Intent(PostBazaarDetails.this, ZoomBazaarImageOld.class);
                        startActivity(intent);
                    }
                });
                // Glide decodes the URL as a Bitmap into a SimpleTarget that sets the bitmap on
                // the page's ImageView once it is ready; position is final so the listener above
                // can capture it.
                Glide.with(_context).load(_images.get(position)).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageView.setImageBitmap(resource);
                    }
                });

            return viewLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned for this position.
            container.removeView((LinearLayout) object);

        }

    }


    /**
     * Fetches the item details behind a blocking progress dialog. It runs from onCreate and again
     * after each successful shortlist change, and its result is passed through the shared fields
     * rather than the return value.
     */
    public class loginCheck extends AsyncTask<Void, String, String> {

        ProgressDialog pd;
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled and is dismissed in onPostExecute whatever the
            // outcome, so the screen stays blocked until the request ends.
            pd = new ProgressDialog(PostBazaarDetails.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Reset at the start so a run that throws or gets a non-OK reply leaves the flag
            // false.
            login_flag = false;
            try {
                System.out.println("loginValid12:logV");
                String userIdUni = sharePref.getString("userId", "");
                JSONObject jsonObj = new JSONObject();
                // The body is {"item_id": itemId, "user_id": stored userId}; with no stored userId
                // the empty string is sent.
                jsonObj.put("item_id", itemId);
                jsonObj.put("user_id", userIdUni);
                HttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                String jsonString = jsonObj.toString();
                System.out.println("loginValid1234566:" + jsonString.toString());
                System.out.println("loginValid12:logV");
                String url = Utils.MasterUrl + "bazzardetails.php";
                HttpPost postRequest = new HttpPost(url);
                // The JSON text is sent as a string entity with an application/json content type
                // on both the request and the entity.
                postRequest.setHeader("Content-type", "application/json");
                StringEntity params = new StringEntity(jsonObj.toString());
                params.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                postRequest.setEntity(params);
                HttpResponse response = client.execute(postRequest);
                HttpEntity entity1 = response.getEntity();
                // The whole body is read into a string and parsed; a reply that is not a JSON
                // object throws JSONException, which is caught below with login_flag still false.
                String responseString = EntityUtils.toString(entity1);
                JSONObject jsonObject = new JSONObject(responseString);
                System.out.println("messageRegister123:" + jsonObject.toString());
                // Both lists are cleared before the status check, so a non-OK reply leaves them
                // empty. login_flag is reset at the start of each run, so it stays false and
                // onPostExecute does not read the empty lists.
                hashMaps.clear();
                _images.clear();
                // Only an exact "OK" status is accepted; any other value leaves the cleared lists
                // empty.
                if (jsonObject.getString("status").equals("OK")) {
                    JSONObject res = jsonObject.getJSONObject("results");
                    JSONArray details = res.getJSONArray("details");

                    // Each detail becomes one map. getString throws if any listed field is
                    // missing, which ends the loop through the JSONException catch before
                    // login_flag is set.
                    for (int i = 0; i < details.length(); i++) {
                        JSONObject responseMessage = details.getJSONObject(i);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("id", responseMessage.getString("id"));
                        map.put("category_id", responseMessage.getString("category_id"));
                        map.put("category_name", responseMessage.getString("category_name"));
                        map.put("pic", responseMessage.getString("pic"));
                        map.put("title", responseMessage.getString("title"));
                        map.put("description", responseMessage.getString("description"));
                        map.put("price", responseMessage.getString("price"));
                        map.put("phone", responseMessage.getString("phone"));
                        map.put("email", responseMessage.getString("email"));
                        map.put("username", responseMessage.getString("username"));
                        map.put("userId", responseMessage.getString("user_id"));
                        map.put("currency", responseMessage.getString("currency"));
                        // Stored under the key "show_shorlist", the same name the reply uses;
                        // onPostExecute reads the same spelling.
                        map.put("show_shorlist", responseMessage.getString("show_shorlist"));
                        map.put("shortlist", responseMessage.getString("shortlist"));
                        map.put("education", responseMessage.getString("education"));
                        map.put("posted_on", responseMessage.getString("post_date"));
                        // The poster's name, picture URL and id are written to preferences from
                        // this background thread; if the reply holds more than one detail, the
                        // last one's values remain.
                        SharedPreferences.Editor ed = sharePref.edit();
                        ed.putString("profName", responseMessage.getString("username"));
                        ed.commit();
                        ed.putString("url", Utils.profileUrl+responseMessage.getString("pic"));
                        ed.commit();
                        ed.putString("Msgalumid", responseMessage.getString("user_id"));
                        ed.commit();
                        hashMaps.add(map);
                        // Images from every detail are added to the same list, each prefixed with
                        // Utils.srcImg.
                        JSONArray imagesArr = responseMessage.getJSONArray("images");
                        for (int j = 0; j < imagesArr.length(); j++) {
                            JSONObject imagesListObj = imagesArr.getJSONObject(j);
                            _images.add(Utils.srcImg + imagesListObj.getString("image_name").toString());
                        }
                    }
                    // Reached only after every detail and image has parsed.
                    login_flag = true;

                } else {
                    login_flag = false;
                    }
                } catch(JSONException e){
                    e.printStackTrace();
                    MyApplication.getInstance().trackException(e);
                } catch(UnsupportedEncodingException e){
                    e.printStackTrace();
                } catch(ClientProtocolException e){
                    e.printStackTrace();
                } catch(IOException e){
                    e.printStackTrace();
                }

            // The return value is unused; onPostExecute works from login_flag, hashMaps and
            // _images.
            return null;
        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            pd.dismiss();
            // Views are filled only after a complete OK parse; otherwise the dialog just closes
            // and nothing changes.
            if (login_flag) {
                // The report button is hidden when the viewer is the poster and shown for everyone
                // else.
                if(hashMaps.get(0).get("userId").equals(sharePref.getString("userId",""))){
                    report.setVisibility(View.INVISIBLE);
                }else {
                    report.setVisibility(View.VISIBLE);
                }
                postedon.setText(hashMaps.get(0).get("posted_on").toString());
                userName.setText(hashMaps.get(0).get("username").toString());
                education1.setText(hashMaps.get(0).get("education").toString());
                // Price is compared as a string: exactly "0" shows "Free" on the green background.
                // Otherwise all whitespace is removed and the currency is prefixed, so "1 200"
                // with currency "EUR" shows "EUR 1200", and "0.00" shows "EUR 0.00".
                if (hashMaps.get(0).get("price").toString().equals("0")) {
                    price.setBackgroundColor(getResources().getColor(R.color.green_bazaar));
                    price.setText("Free");
                } else {
                    price.setBackgroundColor(getResources().getColor(R.color.button_yellow));
                    String minus = hashMaps.get(0).get("price").toString();
                    String price1 = minus.replaceAll("\\s+", "");
                    price.setText(hashMaps.get(0).get("currency").toString() + " " + price1);
                }

                // Picasso loads the poster's profile picture from Utils.profileUrl plus "pic" into
                // the rounded image view.
                Picasso.with(PostBazaarDetails.this).
                        load(Utils.profileUrl + hashMaps.get(0).get("pic").toString()).into(image);
                category.setText(hashMaps.get(0).get("category_name").toString());
                titleNew.setText(hashMaps.get(0).get("title").toString());
                // Any run of whitespace, newlines included, becomes one space, so "a\n\nb" is
                // shown as "a b".
                description.setText(hashMaps.get(0).get("description").toString().replaceAll("\\s+", " "));
                // The server's show_shorlist value decides the star's visibility, overriding the
                // VISIBLE set in onCreate.
                if (hashMaps.get(0).get("show_shorlist").equals("1")) {
                    addshortList.setVisibility(View.VISIBLE);
                } else {
                    addshortList.setVisibility(View.GONE);
                }
                // The bold star marks an item that is already shortlisted, matching the value the
                // star click handler tests.
                if (hashMaps.get(0).get("shortlist").equals("1")) {
                    addshortList.setImageResource(R.mipmap.star_bold_white);
                } else {
                    addshortList.setImageResource(R.mipmap.star_white);
                }
                // The pager is hidden when no images came back.
                if (_images.size() == 0) {
                    _pager.setVisibility(View.GONE);
                } else {
                    _pager.setVisibility(View.VISIBLE);
                }
                // A new adapter is set after each load so the pager rebuilds its pages from the
                // refreshed _images.
                _adapter = new GalleryPagerAdapter(PostBazaarDetails.this);
                _pager.setAdapter(_adapter);
            }
        }
    }

    /**
     * Posts the user id and the loaded item's id to addbazzarshortlist.php behind a blocking
     * progress dialog, then reloads the details on success.
     */
    class AddshortList extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        private String url, userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(PostBazaarDetails.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                // Sets a permit-all StrictMode thread policy on the thread that runs this task.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userIdUni = sharePref.getString("userId", "");
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("user_id", userIdUni);
                // Uses the "id" from the loaded details, so this must run after a successful
                // loginCheck.
                jsonObj.put("item_id", hashMaps.get(0).get("id").toString());

                HttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                String jsonString = jsonObj.toString();
                System.out.println("loginValid1234566:" + jsonString.toString());

                String url = Utils.MasterUrl + "addbazzarshortlist.php";
                HttpPost postRequest = new HttpPost(url);
                postRequest.setHeader("Content-type", "application/json");
                StringEntity params = new StringEntity(jsonObj.toString());
                params.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                postRequest.setEntity(params);
                HttpResponse response = client.execute(postRequest);
                HttpEntity entity1 = response.getEntity();
                String responseString = EntityUtils.toString(entity1);
                JSONObject jsonObject = new JSONObject(responseString);
                System.out.println("messageRegister123Addshort:" + jsonObject.toString());
                // The message is read in both branches. On OK the "results" object must also be
                // present, since getJSONObject throws without it and the next line is never
                // reached.
                if (jsonObject.getString("status").equals("OK")) {
                    msg = jsonObject.getString("message").toString();
                    JSONObject res = jsonObject.getJSONObject("results");
                    upflag = true;
                } else {
                    msg = jsonObject.getString("message").toString();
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
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            pd.dismiss();
            // After success the details reload so the star icon and its toggle state follow the
            // server; either way the server message is shown.
            if (upflag) {
                Toast.makeText(PostBazaarDetails.this, msg, Toast.LENGTH_SHORT).show();
                new loginCheck().execute();
            } else {
                Toast.makeText(PostBazaarDetails.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Same flow as AddshortList but against removebazzarshortlist.php, and it also resets upflag
     * to false on a non-OK reply.
     */
    class RemoveshortList extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        private String url, userid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new ProgressDialog(PostBazaarDetails.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            try {
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }
                String userIdUni = sharePref.getString("userId", "");
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("user_id", userIdUni);
                // As in AddshortList, the id comes from the loaded details rather than the itemId
                // field.
                jsonObj.put("item_id", hashMaps.get(0).get("id").toString());

                HttpParams httpParams = new BasicHttpParams();
                HttpClient client = new DefaultHttpClient(httpParams);
                String jsonString = jsonObj.toString();

                String url = Utils.MasterUrl + "removebazzarshortlist.php";
                HttpPost postRequest = new HttpPost(url);
                postRequest.setHeader("Content-type", "application/json");
                StringEntity params = new StringEntity(jsonObj.toString());
                params.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                postRequest.setEntity(params);
                HttpResponse response = client.execute(postRequest);
                HttpEntity entity1 = response.getEntity();
                String responseString = EntityUtils.toString(entity1);
                JSONObject jsonObject = new JSONObject(responseString);
                System.out.println("messageRegister123:" + jsonObject.toString());
                // As in AddshortList, an OK reply needs a "results" object before upflag is set.
                if (jsonObject.getString("status").equals("OK")) {
                    msg = jsonObject.getString("message").toString();
                    JSONObject res = jsonObject.getJSONObject("results");
                    upflag = true;
                } else {
                    upflag = false;
                    msg = jsonObject.getString("message").toString();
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
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            pd.dismiss();
            // A successful removal reloads the details, which turns the star back to its plain
            // icon once the server reports shortlist as not "1".
            if (upflag) {
                Toast.makeText(PostBazaarDetails.this, msg, Toast.LENGTH_SHORT).show();
                new loginCheck().execute();
            } else {
                Toast.makeText(PostBazaarDetails.this, msg, Toast.LENGTH_SHORT).show();
            }
                   }
    }

}
