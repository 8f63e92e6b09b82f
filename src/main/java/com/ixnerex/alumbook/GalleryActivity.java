/*
 * Shows one album's photos in a grid. onCreate reads the album extras, sets the title and starts
 * PhotosLoad, which posts the album id to albumphotos.php and collects full image URLs. It then
 * gives the grid an adapter that loads each URL with Picasso. The photos list is filled only in
 * the background step and read only after it, in onPostExecute.
 */
package com.ixnerex.alumbook;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnerex.helpers.Utils;
import com.squareup.picasso.Picasso;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The photos of one gallery album (extras id, name, tot), from albumphotos.php. */
public class GalleryActivity extends AppCompatActivity {

    GridView photoGrid;
    ArrayList<String> photos = new ArrayList<String>();
    String albumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_photos);
        albumId = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("name") + " (" + getIntent().getStringExtra("tot") + ")");
        photoGrid = (GridView) findViewById(R.id.photo_grid);
        MyApplication.getInstance().trackScreenView("Gallery Album Screen - Android");
        new PhotosLoad().execute();
    }

    class PhotosLoad extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                JSONObject j = new JSONObject();
                j.put("album_id", albumId);
                HttpPost httpPost = new HttpPost(Utils.MasterUrl + "albumphotos.php");
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(j.toString()));
                JSONObject json = new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(httpPost).getEntity()));
                // A status other than OK leaves the list empty, so the grid is shown with no
                // cells.
                if (json.getString("status").equals("OK")) {
                    JSONArray array = json.getJSONObject("results").getJSONArray("photos");
                    for (int i = 0; i < array.length(); i++) {
                        // Each image value is appended to Utils.galleryUrl to form the URL that
                        // Picasso loads later.
                        photos.add(Utils.galleryUrl + array.getJSONObject(i).getString("image"));
                    }
                }
            } catch (Exception e) {
                // Failures are only tracked; photos added before the error still appear.
                MyApplication.getInstance().trackException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The layout resource is 0 because getView is overridden and builds the ImageView
            // itself, so the adapter never inflates a layout.
            photoGrid.setAdapter(new ArrayAdapter<String>(GalleryActivity.this, 0, photos) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                    // Cells fill the column width and are 240 pixels high, and CENTER_CROP crops
                    // each photo to that box.
                    image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Picasso cancels an earlier request on the same ImageView, so a reused cell
                    // ends up showing its new photo.
                    Picasso.with(getContext()).load(getItem(position)).into(image);
                    return image;
                }
            });
        }
    }
}
