/*
 * Runs the bazaar sell form from load to submission. onCreate wires the views and starts
 * categoryList, which fills the category names and ids that SpinnerPop shows. Photos come from the
 * system picker through pickImage and onActivityResult into the images list, which imageAdapter
 * shows. Posting checks the required fields in order and, if none is empty, starts postItem, which
 * builds the multipart body from the views and images and decides success by the response status.
 * Results come back through msg, flag, upflag and the category lists, read on the main thread
 * after each task ends.
 */
package com.ixnerex.alumbook;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.adapter.BazaarImageViewRecyclerAdapter;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form for selling an item in the bazaar: category (bazzarcategory.php), title, description,
 * price with its currency, the seller's phone with its country code, email and photos, sent as
 * one multipart request to postbazzar.php; on success the bazaar opens on "My Posts". The
 * currency and country pickers (CurrencyList, SelectCountry) write into the static fields below.
 */
public class PostBazzar extends AppCompatActivity {
    /**
     * Static so CurrencyList and SelectCountry can set the shown currency and code directly;
     * onCreate points them at this screen's newest views.
     */
    public static EditText currency;
    public static TextView countryCode;
    public static String country = "";
    TextView title, post, category;
    EditText titleNew, description, price, phone, email;
    RecyclerView recyclerView;
    BazaarImageViewRecyclerAdapter imageAdapter;
    ArrayList<Bitmap> images = new ArrayList<>();
    ArrayList<String> arrayListCategory = new ArrayList<>();
    ArrayList<String> arrayListCategoryId = new ArrayList<>();
    SharedPreferences sharePref;
    /**
     * categoryId stays "" until a category is picked, which is what the post check tests; msg
     * holds the server's message for the toast.
     */
    String categoryId = "", msg = "";
    /**
     * flag becomes true only for a post whose status is OK, and upflag only for a category list
     * whose status is OK.
     */
    boolean flag = false, upflag = false;
    /** Request code of the photo picker; editPosition is the photo it replaces, -1 to add one. */
    int REQUEST_CODE_IMAGE = 1, editPosition = -1;
    /** The code CurrencyList ("checkcurrency") and SelectCountry ("placeIntent") write back with. */
    String pickerCode = "2";
    /** The endpoint the form is sent to, and the item it changes ("" for a new item). */
    String postUrl = Utils.MasterUrl + "postbazzar.php", itemId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_bazzar);
        // Keeps the keyboard closed until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        title = (TextView) findViewById(R.id.title);
        title.setText("Sell an Item");
        post = (TextView) findViewById(R.id.ver_mob);
        category = (TextView) findViewById(R.id.category);
        titleNew = (EditText) findViewById(R.id.titleNew);
        description = (EditText) findViewById(R.id.description);
        price = (EditText) findViewById(R.id.price);
        currency = (EditText) findViewById(R.id.currency);
        countryCode = (TextView) findViewById(R.id.countryCode);
        // The field is static, so it is cleared here; otherwise a country chosen for an earlier
        // post would be sent with this one.
        country = "";
        phone = (EditText) findViewById(R.id.phone);
        email = (EditText) findViewById(R.id.email);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new BazaarImageViewRecyclerAdapter(this, images, new BazaarImageViewRecyclerAdapter.ClickItems() {
            @Override
            public void DeleteItem(String image, int position) {
                // Removing shifts later photos down one place, so their part names image0,
                // image1... are renumbered at the next post.
                images.remove(position);
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void EditImage(String image, int position) {
                // Opens the picker for this slot, so the result overwrites the photo at this
                // position.
                pickImage(position);
            }
        });
        recyclerView.setAdapter(imageAdapter);

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing so it does not stay open over the previous
                // screen.
                SplashActivity.hideKeyboard(PostBazzar.this);
                finish();
            }
        });
        category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpinnerPop();
            }
        });
        currency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostBazzar.this, CurrencyList.class);
                intent.putExtra("checkcurrency", pickerCode);
                startActivity(intent);
            }
        });
        countryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostBazzar.this, SelectCountry.class);
                intent.putExtra("placeIntent", pickerCode);
                startActivity(intent);
            }
        });
        findViewById(R.id.addImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(-1);
            }
        });
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in a fixed order and keeps only the first empty field's message; for
                // example, an empty title and an empty price report only the title. Email and
                // photos are optional, and currency and country code are not trimmed.
                String missing = categoryId.equals("") ? "Please select the category"
                        : titleNew.getText().toString().trim().equals("") ? "Please enter the title"
                        : description.getText().toString().trim().equals("") ? "Please enter the description"
                        : price.getText().toString().trim().equals("") ? "Please enter the price"
                        : currency.getText().toString().equals("") ? "Please select the currency"
                        : countryCode.getText().toString().equals("") ? "Please select the country code"
                        : phone.getText().toString().trim().equals("") ? "Please enter your phone number" : "";
                if (missing.equals("")) {
                    SplashActivity.hideKeyboard(PostBazzar.this);
                    // A new task each time, since an AsyncTask instance runs only once.
                    new postItem().execute();
                } else {
                    Toast.makeText(PostBazzar.this, missing, Toast.LENGTH_SHORT).show();
                }
            }
        });
        MyApplication.getInstance().trackScreenView("Bazaar Post Screen - Android");
        // Loaded once per screen; until it returns, the category dialog has no rows.
        new categoryList().execute();
    }

    void pickImage(int position) {
        // Stored before the picker starts because the result arrives in a separate callback that
        // carries no position of its own.
        editPosition = position;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, a missing intent or a missing URI leaves the photos unchanged.
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // editPosition is not reset here; every pickImage call sets it again first.
                if (editPosition >= 0) {
                    images.set(editPosition, bitmap);
                } else {
                    images.add(bitmap);
                }
                imageAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                // A URI that cannot be opened lands here and leaves the list as it was.
                Toast.makeText(this, "Unable to open the photo", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Shows the categories; picking one keeps its id for the request. */
    public void SpinnerPop() {
        // A fresh dialog on each tap; it holds no state between openings.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.drop_down_category);
        final ListView listView = (ListView) dialog.findViewById(R.id.list);
        ImageView close = (ImageView) dialog.findViewById(R.id.close);
        // Built from arrayListCategory as it stands when the dialog opens, so a dialog shown
        // before categoryList finishes stays empty.
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_layout, R.id.spinnerTarget, arrayListCategory));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                category.setText(arrayListCategory.get(position));
                // Names and ids come from the same JSON entries in the same order, so one position
                // picks both.
                categoryId = arrayListCategoryId.get(position);
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the categories off the main thread into its own lists, and hands them to the
     * activity only in onPostExecute, so SpinnerPop never sees a half-filled list.
     */
    class categoryList extends AsyncTask<Void, String, String> {
        ArrayList<String> names = new ArrayList<>(), ids = new ArrayList<>();

        @Override
        protected String doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = JSONfunctions.getJSONfromURL(Utils.MasterUrl + "bazzarcategory.php");
                // Any other status, a network failure or a missing key leaves upflag false, and
                // the error toast is shown.
                if (jsonObject.getString("status").equals("OK")) {
                    JSONArray jsonArray = jsonObject.getJSONObject("results").getJSONArray("category");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        names.add(jsonArray.getJSONObject(i).getString("category"));
                        ids.add(jsonArray.getJSONObject(i).getString("id"));
                    }
                    upflag = true;
                }
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (!upflag) {
                Toast.makeText(PostBazzar.this, "Error while getting categories", Toast.LENGTH_SHORT).show();
            } else {
                // The task's lists replace the activity's lists whole, on the main thread, rather
                // than being merged into them.
                arrayListCategory = names;
                arrayListCategoryId = ids;
            }
        }
    }

    /** Sends the form and the photos (image0, image1...) as one multipart request. */
    class postItem extends AsyncTask<Void, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(PostBazzar.this);
            pd.setMessage("Please wait...");
            // Not cancelable, so the form cannot be changed or sent again while the request is in
            // flight.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // UTF-8 on each text part keeps non-ASCII titles and descriptions intact.
                Charset utf8 = Charset.forName("UTF-8");
                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                // The seller is the user id saved in the "app" preferences, or "" if none is
                // stored.
                reqEntity.addPart("user_id", new StringBody(sharePref.getString("userId", ""), "text/plain", utf8));
                reqEntity.addPart("item_id", new StringBody(itemId, "text/plain", utf8));
                reqEntity.addPart("category_id", new StringBody(categoryId, "text/plain", utf8));
                reqEntity.addPart("title", new StringBody(titleNew.getText().toString(), "text/plain", utf8));
                reqEntity.addPart("description", new StringBody(description.getText().toString(), "text/plain", utf8));
                reqEntity.addPart("price", new StringBody(price.getText().toString().trim(), "text/plain", utf8));
                reqEntity.addPart("currency", new StringBody(currency.getText().toString(), "text/plain", utf8));
                reqEntity.addPart("country", new StringBody(country, "text/plain", utf8));
                // Only the digits of the shown code are sent: "+44" becomes "44".
                reqEntity.addPart("country_code", new StringBody(countryCode.getText().toString().replaceAll("[^0-9]", ""), "text/plain", utf8));
                reqEntity.addPart("mobile", new StringBody(phone.getText().toString().trim(), "text/plain", utf8));
                reqEntity.addPart("email", new StringBody(email.getText().toString().trim(), "text/plain", utf8));
                for (int i = 0; i < images.size(); i++) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Each photo is sent as JPEG at quality 75 under image0, image1..., in the
                    // order shown in the row.
                    images.get(i).compress(Bitmap.CompressFormat.JPEG, 75, bos);
                    reqEntity.addPart("image" + i, new ByteArrayBody(bos.toByteArray(), "image" + i + ".jpg"));
                }
                HttpClient client = new DefaultHttpClient();
                HttpPost request = new HttpPost(postUrl);
                request.setEntity(reqEntity);
                // Runs synchronously on the task's background thread; a network error goes to the
                // catch below.
                HttpResponse response = client.execute(request);
                JSONObject jsonResponse = new JSONObject(EntityUtils.toString(response.getEntity()));
                // message is read before status; if either key is missing, the exception leaves
                // flag false and msg as it was.
                msg = jsonResponse.getString("message");
                flag = jsonResponse.getString("status").equals("OK");
            } catch (Exception e) {
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.dismiss();
            // Shown whatever the outcome; only on success does the screen move on.
            Toast.makeText(PostBazzar.this, msg, Toast.LENGTH_SHORT).show();
            if (flag) {
                Intent intent = new Intent(PostBazzar.this, BazaarMainActivity.class);
                // Finishing after the start removes the form from the back stack, so back from the
                // bazaar does not reopen it.
                intent.putExtra("tabValidation", "1");
                startActivity(intent);
                finish();
            }
        }
    }
}
