/*
 * Shows alumni counts as Google map markers, with the data loaded from a server endpoint by a
 * background task. onCreate sets up the toolbar, checks connectivity, requests the map
 * asynchronously and starts mapLoad. mapLoad fills the ctry and city lists off the UI thread, and
 * onPostExecute draws country markers once parsing has completed. The camera-change listener later
 * redraws city or country markers depending on zoom. Tapping an info window resolves the marker
 * title to a token and type, stores them in the "app" preferences and opens AlumMapDir;
 * setMarkerDemo relies on onMapReady having set map first.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixnerex.helpers.JSONfunctions;
import com.ixnerex.helpers.MapSetters;
import com.ixnerex.helpers.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlumniMap extends AppCompatActivity implements GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraIdleListener,
        OnMapReadyCallback {

    /**
     * Reassigned by setMarkerDemo on every marker, so after a draw it holds the position of the
     * last marker parsed.
     */
    static LatLng HAMBURG = new LatLng(53.558, 9.927);
    static final LatLng KIEL = new LatLng(53.551, 9.993);
    Toolbar mToolbar;
    private GoogleMap map;
    ImageView back;
    SharedPreferences sharePref;
    /**
     * City entries with a non-blank location, filled by mapLoad on its worker thread and read by
     * the UI-thread listeners and setMarkerDemo.
     */
    ArrayList<MapSetters> city = new ArrayList<MapSetters>();
    ArrayList<MapSetters> ctry = new ArrayList<MapSetters>();
    /**
     * Set true only when the response status is "OK" and both the countries and cities loops
     * finish without an exception.
     */
    boolean flag = false;
    /**
     * Both name lists are cleared and rebuilt on every info window click, so they always reflect
     * the current ctry and city contents.
     */
    ArrayList<String> arrayCountry = new ArrayList<String>();
    ArrayList<String> arrayCity = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alumni_map);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) mToolbar.findViewById(R.id.title);
        title.setText("Alumni On Map");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo bluetoothNetInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

        // A network counts as down when its NetworkInfo is null or not connected. Only when all
        // three are down does the no-connection screen open, and onCreate still goes on to request
        // the map and start the load.
        if ((wifiNetInfo == null || !wifiNetInfo.isConnected())
                && (mobileNetInfo == null || !mobileNetInfo.isConnected())
                && (bluetoothNetInfo == null || !bluetoothNetInfo.isConnected())) {

            Intent i = new Intent(AlumniMap.this, NoInternetConnection.class);
            i.putExtra("findActvity", "13");
            startActivity(i);

        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlumniMap.this, HomeDashboardActivity.class);
                // With CLEAR_TOP, an existing dashboard instance on the back stack is brought
                // forward and the activities above it are removed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        MyApplication.getInstance().trackScreenView("Alumni Directory Map Screen - Android");

        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later on the main thread, and until then map stays null.
        mapFragment.getMapAsync(this);
        sharePref = getSharedPreferences("app", MODE_PRIVATE);
        // The load runs in parallel with map initialisation, so either one may finish first.
        new mapLoad().execute();
    }

    /**
     * Each entry's location must read "lat,lng", for example "53.55,9.99", which splits into
     * ["53.55","9.99"] and yields one marker. "ctry" selects the country getters and any other
     * value the city getters. Any exception (a bad number, a missing second part, or a null map)
     * ends the loop silently, and markers already added stay.
     */
    public void setMarkerDemo(ArrayList<MapSetters> mailObject, String typeOfData){
        String curLatLng,cityNameVal,cityCount;
        Double latV,longV;
        try {
            if(typeOfData.equals("ctry")) {
                for (int i = 0; i < mailObject.size(); i++) {
                    MapSetters mailMapSetters = mailObject.get(i);
                    curLatLng = mailMapSetters.getCtry_loc();
                    // mapLoad has already removed whitespace after commas, so "53.55, 9.99"
                    // arrives here as "53.55,9.99".
                    String parts[] = curLatLng.split(",");
                    cityNameVal = mailMapSetters.getCtry_name();
                    cityCount = mailMapSetters.getCtry_cnt();
                    System.out.println("countryVal:" + cityNameVal);

                    latV = Double.parseDouble(parts[0]);
                    longV = Double.parseDouble(parts[1]);
                    System.out.println("countryVal:" + latV + ", " + longV);

                    HAMBURG = new LatLng(latV, longV);

                    // The title carries the name that the info window handler later matches
                    // against the lists, and the snippet shows the count. anchor(0, 1) pins the
                    // icon's bottom-left corner to the point.
                    map.addMarker(new MarkerOptions()
                            .title(cityNameVal)
                            .snippet(cityCount)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.mapp2))
                            .anchor(0, 1)
                            .position(new LatLng(latV, longV)));



                }
            }else{
                // City branch, identical to the country branch except that it reads the city
                // fields.
                for (int i = 0; i < mailObject.size(); i++) {
                    MapSetters mailMapSetters = mailObject.get(i);
                    curLatLng = mailMapSetters.getCity_loc();
                    String parts[] = curLatLng.split(",");
                    cityNameVal = mailMapSetters.getCity_name();
                    cityCount = mailMapSetters.getCity_cnt();

                    latV = Double.parseDouble(parts[0]);
                    longV = Double.parseDouble(parts[1]);
                    System.out.println("countryVal1234567890:" + latV+", "+longV);

                    HAMBURG = new LatLng(latV,longV);

                    map.addMarker(new MarkerOptions()
                            .title(cityNameVal)
                            .snippet(cityCount)
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.mapp2))
                            .anchor(0, 1)
                            .position(new LatLng(latV,longV)));

                }
            }

        }catch(Exception e){
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // Returning true consumes the click, so the map's default handling (centering on the
        // marker and opening its window) does not run, and the window is opened explicitly
        // instead.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                marker.showInfoWindow();
                return true;
            }
        });
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker pos) {

                String title = pos.getTitle();

                System.out.println("countryVVV:"+title+", "+ctry.get(0).getCtry_name());
                String typeForCityAndCountry = "",tokenVerify = "";
                // Clearing first keeps names from earlier clicks from piling up before the lists
                // are refilled.
                arrayCity.clear();
                arrayCountry.clear();
                for (int i = 0; i < ctry.size(); i++) {
                    MapSetters lstQuotes = ctry.get(i);

                    System.out.println("countryVVVGenerlVal:"+lstQuotes);
                    System.out.println("countryVVVGen:"+title+", "+lstQuotes.getCtry_name()+lstQuotes.getCity_name());

                    arrayCountry.add(ctry.get(i).getCtry_name().toString());
                }
                for (int i = 0; i < city.size(); i++) {
                    arrayCity.add(city.get(i).getCity_name().toString());
                }
                System.out.println("countryVVV123:"+ arrayCountry.toString());
                System.out.println("countryVVV1234:"+ arrayCity.toString());

                // The marker title tells whether a country or a city was tapped
                if(arrayCountry.contains(title)){
                    // When several countries share the tapped title, the last match sets the
                    // token. Because this branch is checked first, a name present in both lists
                    // resolves as a country.
                    for (int i = 0; i < ctry.size(); i++){
                        MapSetters lstQuotes = ctry.get(i);
                        System.out.println("countryVVVGenerlVal:"+lstQuotes);
                        System.out.println("countryVVVGen:"+title+", "+lstQuotes.getCtry_name()+lstQuotes.getCity_name());

                        arrayCountry.add(ctry.get(i).getCtry_name().toString());
                        if(title.equals(ctry.get(i).getCtry_name())){
                            System.out.println("countryVVVCou:"+title+", "+lstQuotes.getCtry_name());
                            tokenVerify = lstQuotes.getCtry_tkn();
                            typeForCityAndCountry = "country";
                        }
                    }


                }else if(arrayCity.contains(title)) {
                    // Same matching for cities, again with the last matching entry winning.
                    for (int i = 0; i < city.size(); i++) {
                        MapSetters lstQuotes = city.get(i);
                        arrayCity.add(city.get(i).getCity_name().toString());
                        if (title.equals(city.get(i).getCity_name())) {
                            tokenVerify = lstQuotes.getCity_tkn();
                            typeForCityAndCountry = "city";
                        }
                    }
                }
                // When the title matches neither list, type and token remain empty strings and are
                // still stored below.
                System.out.println("cityAndCountry:"+typeForCityAndCountry+", "+tokenVerify);
                Intent i = new Intent(AlumniMap.this,AlumMapDir.class);
                SharedPreferences.Editor edit = sharePref.edit();
                edit.putString("type",typeForCityAndCountry);
                edit.putString("token",tokenVerify);
                edit.putString("title",title);
                // commit writes synchronously, so the values are persisted before the next
                // activity starts.
                edit.commit();
                startActivity(i);
            }
        });
        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // The zoom is truncated to an int. For example, 3.9 becomes 3 and shows countries,
                // while 4.2 becomes 4 and shows cities.
                int value = (int)cameraPosition.zoom;
                // Closer zoom levels show city markers, otherwise country markers only
                if(value>=4 && value<=15){
                    // Clearing removes every marker before the lists are redrawn, so each camera
                    // change rebuilds the whole marker set.
                    map.clear();
                    setMarkerDemo(city,"city");
                }else{
                    map.clear();
                    setMarkerDemo(ctry,"ctry");
                }
            }
        });
    }

    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onCameraIdle() {
    }

    @Override
    public void onCameraMove() {
    }

    @Override
    public void onCameraMoveStarted(int i) {

    }

    /**
     * Fetches alumnimap.php once, parses countries and cities into the activity's lists, and
     * triggers the first draw on the UI thread.
     */
    class mapLoad extends AsyncTask<Void, String, String> {

        private String userid = "";
        ProgressDialog pd;
        private String url;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user and is dismissed only in onPostExecute.
            pd = new ProgressDialog(AlumniMap.this);
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                JSONObject json;
                JSONObject json123;

                // Called on the worker thread, this replaces that thread's StrictMode policy with
                // one that permits everything.
                if (Build.VERSION.SDK_INT > 9) {
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                }

                url = Utils.MasterUrl + "alumnimap.php";

                System.out.println("URL display" + url);
                json = JSONfunctions.getJSONfromURL(url);

                // Only an "OK" status fills the lists. The expected shape is results.countries and
                // results.cities, each an array of objects.
                if (json.getString("status").equals("OK")) {

                    json123 = json.getJSONObject("results");
                    JSONArray jsonmainNode123 = json123.getJSONArray("countries");

                    for (int j = 0; j < jsonmainNode123.length(); j++) {
                        JSONObject jsonChildNode = jsonmainNode123.getJSONObject(j);
                        MapSetters mapSetters = new MapSetters();
                        mapSetters.setCtry_tkn(jsonChildNode.getString("country_token"));
                        mapSetters.setCtry_name(jsonChildNode.getString("country_name"));
                        mapSetters.setCtry_cnt(jsonChildNode.getString("count"));
                        // The regex collapses a comma followed by whitespace, so "12.3,   45.6"
                        // becomes "12.3,45.6".
                        String s1 = jsonChildNode.getString("location").replaceAll(",\\s+", ",");
                        mapSetters.setCtry_loc(s1);
                        ctry.add(mapSetters);
                        System.out.println("countryVal:" + jsonChildNode.getString("country_name"));
                    }
                    JSONArray jsonmainNode1 = json123.getJSONArray("cities");

                    for (int l = 0; l < jsonmainNode1.length(); l++) {
                        JSONObject jsonChildNode = jsonmainNode1.getJSONObject(l);
                        MapSetters mapSetters = new MapSetters();
                        String s = "";

                        mapSetters.setCity_name(jsonChildNode.getString("city_name"));
                        mapSetters.setCity_cnt(jsonChildNode.getString("count"));
                        System.out.println("countOfcity:" + jsonChildNode.getString("count"));
                        mapSetters.setCity_tkn(jsonChildNode.getString("city_token"));
                        s = jsonChildNode.getString("location").replaceAll(",\\s+", ",");
                        // Cities without a usable location are skipped
                        if (!s.isEmpty() && !s.equals(",")) {
                            mapSetters.setCity_loc(jsonChildNode.getString("location").replaceAll(",\\s+", ","));
                            city.add(mapSetters);
                            s = mapSetters.getCity_loc().replaceAll(",\\s+", ",");
                            System.out.println("countryVal12345:" + s);
                        }
                    }

                    // When a JSONException occurs partway through, the lists keep what was parsed
                    // so far and flag stays false.
                    flag = true;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e){
                MyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }

            // The result is always null, and onPostExecute does not use it.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            pd.dismiss();

            // Only country markers are drawn at first, and later camera changes redraw according
            // to zoom.
            if (flag) {
                setMarkerDemo(ctry,"ctry");
            }
        }
    }
}
