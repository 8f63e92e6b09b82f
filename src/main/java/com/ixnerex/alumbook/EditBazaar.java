/*
 * Reuses the posting form for an existing item. After the parent builds the form, onCreate
 * relabels it, points its submit at the edit endpoint, and starts a background load of the item.
 * The loaded fields are copied into the form on the main thread, so the user edits the values the
 * server already holds.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.ixnerex.helpers.Utils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Edits my bazaar post whose id the "itemIdMy" preference holds: the form of PostBazzar, filled
 * from bazzardetails.php and sent to editbazzar.php; photos added here are added to the post. The
 * pickers write into the same static fields with the code "3".
 */
public class EditBazaar extends PostBazzar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("Edit Item");
        post.setText("Update");
        pickerCode = "3";
        postUrl = Utils.MasterUrl + "editbazzar.php";
        // When the preference is missing, an empty id is sent as it is.
        itemId = sharePref.getString("itemIdMy", "");
        // Started last, since the request body reads the itemId set just above.
        new itemDetails().execute();
    }

    class itemDetails extends AsyncTask<Void, String, String> {
        ProgressDialog pd;
        JSONObject details;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(EditBazaar.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                JSONObject jsonObj = new JSONObject();
                // Sent as a JSON body holding the item and the current user, not as query
                // parameters.
                jsonObj.put("item_id", itemId);
                jsonObj.put("user_id", sharePref.getString("userId", ""));
                HttpPost postRequest = new HttpPost(Utils.MasterUrl + "bazzardetails.php");
                postRequest.setHeader("Content-type", "application/json");
                StringEntity params = new StringEntity(jsonObj.toString());
                params.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                postRequest.setEntity(params);
                HttpResponse response = new DefaultHttpClient().execute(postRequest);
                JSONObject jsonObject = new JSONObject(EntityUtils.toString(response.getEntity()));
                if (jsonObject.getString("status").equals("OK")) {
                    // Only the first entry of details is used; on a non-OK status, details stays
                    // null.
                    details = jsonObject.getJSONObject("results").getJSONArray("details").getJSONObject(0);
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
            pd.dismiss();
            try {
                // If the load failed, details is null and this first call throws, so the catch
                // shows one toast. A missing key stops the copying at that field and leaves the
                // remaining fields as they were.
                categoryId = details.getString("category_id");
                category.setText(details.getString("category_name"));
                titleNew.setText(details.getString("title"));
                description.setText(details.getString("description"));
                price.setText(details.getString("price"));
                currency.setText(details.getString("currency"));
                country = details.getString("country");
                // The code is shown with a "+ " prefix, so the field holds text such as "+ 1"
                // rather than the bare code.
                countryCode.setText("+ " + details.getString("country_code"));
                phone.setText(details.getString("mobile"));
                email.setText(details.getString("email"));
            } catch (Exception e) {
                Toast.makeText(EditBazaar.this, "Sorry, Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
