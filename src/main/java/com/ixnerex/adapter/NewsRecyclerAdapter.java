/*
 * Binds newsletter entries (NewsSetters taken from the data list) into list_news rows, filling
 * title, page count, date, time, description and an optional cover image. The "app" shared
 * preferences hold the state that binds and clicks share. Row clicks save the share text before
 * opening ViewNews. The download button saves pdfURL and pdfName and adds the row position to the
 * string set "checkedArray"; rows whose position is in that set show the Read label, and Read then
 * opens the PDF in an external viewer. The download itself goes to the ClickedItem callback, after
 * a storage permission check on API 23 and above, and fileDownload offers a separate
 * DownloadManager path.
 */
package com.ixnerex.adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.ixnerex.alumbook.DatabaseHandler;
import com.ixnerex.alumbook.R;
import com.ixnerex.alumbook.ViewNews;
import com.ixnerex.helpers.NewsSetters;
import com.ixnerex.helpers.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by every bind and the Read click handler, so after any bind it holds the last row
     * bound, not necessarily the row being clicked.
     */
    NewsSetters tempValues = null;
    ArrayList<Bitmap> imgbt = new ArrayList<>();
    private Activity activity;

    DownloadManager mrg;
    /**
     * Incremented once per bind after the checkedArray loop and used as an index in that loop's
     * log line; the loop itself uses its own local i.
     */
    int i = 0;
    String id = "";
    boolean flag = false;
    String types = "";
    private ArrayList data;
    public Resources res;
    Intent intent;
    String pdfUrl = "";
    SharedPreferences sharePref;
    String downloadedFile;
    /**
     * Id returned by DownloadManager.enqueue in fileDownload; downloadReceiver reacts only to
     * broadcasts that carry this same id.
     */
    private long mydownloadreference;
    private static LayoutInflater inflater = null;
    String notificationAlert = "";
    /**
     * Set when the notification PDF is launched from a bind, so later binds of this adapter do not
     * launch it again.
     */
    private boolean notificationOpened = false;
    int REQUEST_CODE = 1;
    ArrayList<String> arrayListId = new ArrayList<>();
    ArrayList<String> arrayListPref = new ArrayList<>();
    int pos;
    /**
     * Callback that performs the download; it gets the relative PDF path and the row's label view.
     */
    ClickedItem items;
    DatabaseHandler dbHandler;


    /**
     * The list is kept by reference, not copied, so the caller's later changes show once the
     * adapter is notified.
     */
    public NewsRecyclerAdapter(Activity a, ArrayList mainList, Resources resLocal, ClickedItem downloadFile) {
        activity = a;
        data = mainList;
        res = resLocal;
        items = downloadFile;

        sharePref = a.getSharedPreferences("app", Context.MODE_PRIVATE);
        dbHandler = new DatabaseHandler(activity);

        try {
            notificationAlert = activity.getIntent().getStringExtra("notify");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return NewsLetterRecyclerItems.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from onCreateViewHolder above.
        NewsLetterRecyclerItems holder1 = (NewsLetterRecyclerItems) holder;
        if (data.size() > 0) {
            tempValues = (NewsSetters) data.get(position);
            // The regex collapses each run of whitespace, including newlines, into one space, e.g.
            // "Spring\n\n  Issue" becomes "Spring Issue".
            holder1.albumName.setText((tempValues.getNews_tit()).replaceAll("\\s+", " "));
            holder1.albumCnt.setText("Total Pages: " + tempValues.getNews_cnt());
            holder1.albumDate.setText(tempValues.getNews_date());
            holder1.albumTime.setText(tempValues.getNews_tm());
            holder1.albumDes.setText((tempValues.getNews_des()).replaceAll("\\s+", " "));
            // The literal "Empty" marks a newsletter without a cover image. The view is hidden for
            // such rows and made visible again for rows that do have an image.
            if (tempValues.getNews_img().equals("Empty")) {
                holder1.albumImg.setVisibility(View.GONE);
            } else {
                holder1.albumImg.setVisibility(View.VISIBLE);
                try {
                    // Picasso loads the image asynchronously into the view; any exception thrown
                    // by the call itself is ignored, and the rest of the row is still bound.
                    Picasso.with(activity).load(tempValues.getNews_img()).into(holder1.albumImg);
                } catch (Exception e) {

                }
            }

            // The position is fixed when the row is bound, not looked up at click time.
            holder1.itemView.setOnClickListener(new OnItemClickListener(position));

        }


        // For Notifications

        try {
            // This runs on every bind. While the activity was started with notify equal to "1",
            // the stored PDF is launched once for this adapter. A missing extra makes equals throw
            // NullPointerException, which the catch absorbs.
            notificationAlert = activity.getIntent().getStringExtra("notify");
            if (notificationAlert.equals("1") && !notificationOpened) {
                notificationOpened = true;
                // pdfURL is written by the download click below; the default "" makes the URI just
                // the Utils.newsUrl prefix.
                String url = sharePref.getString("pdfURL", "");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(Utils.newsUrl + url), "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        holder1.albumDetails.setText("View");
        // Both this label and relaitve1 do the same thing: save the share text, then open ViewNews
        // with the id, url and Nname extras.
        holder1.albumDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsSetters setters = (NewsSetters) data.get(position);
                //string share content.
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("shareNewsletter", setters.getShare_content());
                // commit writes synchronously, so the share text is stored before ViewNews starts
                // and reads it.
                editor.commit();

                Intent intent = new Intent(activity, ViewNews.class);
                intent.putExtra("id", setters.getNews_id());
                intent.putExtra("url", setters.getNews_pdf());
                intent.putExtra("Nname", setters.getNews_tit());
                activity.startActivity(intent);
            }
        });

        holder1.relaitve1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsSetters setters = (NewsSetters) data.get(position);
                //string share content.
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("shareNewsletter", setters.getShare_content());
                editor.commit();

                Intent intent = new Intent(activity, ViewNews.class);
                intent.putExtra("id", setters.getNews_id());
                intent.putExtra("url", setters.getNews_pdf());
                intent.putExtra("Nname", setters.getNews_tit());
                activity.startActivity(intent);
            }
        });

        ArrayList ArrayListId = dbHandler.Get_Contacts();
        System.out.println("arrayListVAlues:" + ArrayListId.size());


        // The first time a holder is bound, its label text from the layout is saved as the tag.
        // Every later bind restores that text, so a recycled holder does not carry Read into a row
        // that is not in checkedArray.
        if (holder1.download.getTag() == null) {
            holder1.download.setTag(holder1.download.getText().toString());
        }
        holder1.download.setText(String.valueOf(holder1.download.getTag()));
        try {
            // checkedArray stores row positions as strings, e.g. {"0", "3"}. When nothing is
            // stored yet this returns null, the ArrayList constructor throws NullPointerException,
            // the catch absorbs it, and no row shows Read.
            Set<String> checkArray = sharePref.getStringSet("checkedArray", null);
            ArrayList<String> valuesOf = new ArrayList<>(checkArray);
            // Sorting is lexical ("10" before "2"); it does not change which rows match.
            Collections.sort(valuesOf);
            for (int i = 0; i < valuesOf.size(); i++) {

                if (valuesOf.get(i).equals(String.valueOf(position))) {
                    // The label is reset to its original text before this loop and set to the
                    // Read text here only for rows in the set.
                    holder1.download.setText(tempValues.getRead());
                }
                System.out.println("valuesOfPref123454:" + valuesOf.get(i));

            }
            System.out.println("valuesOfPref:" + valuesOf.get(i).toString() + ", " + String.valueOf(position));
            System.out.println("valuesOfPref123454:" + valuesOf.size());
            i++;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }


        holder1.download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This branch runs only when the label equals the literal "Read", so getRead()
                // must return exactly that text for a downloaded row to open its PDF.
                if (holder1.download.getText().toString().equals("Read")) {
                    // Reloads the shared tempValues with this row's item before its PDF path is
                    // used.
                    tempValues = (NewsSetters) data.get(position);
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(Utils.newsUrl + tempValues.getNews_pdf()), "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                } else {
                    // Not yet marked as read: store the PDF path and title for the notification
                    // launch, record this position in checkedArray, then start the download.
                    NewsSetters setters = (NewsSetters) data.get(position);
                    pdfUrl = setters.getNews_pdf();
                    // sharePreference.
                    SharedPreferences.Editor editor = sharePref.edit();
                    editor.putString("pdfURL", pdfUrl);
                    editor.commit();
                    editor.putString("pdfName", setters.getNews_tit());
                    editor.commit();

                    System.out.println("tempValueswerwt:" + arrayListPref.size());
                    try {

                        // With no stored set this throws NullPointerException, and arrayListPref
                        // keeps whatever it held from an earlier click.
                        Set<String> checkArray = sharePref.getStringSet("checkedArray", null);
                        arrayListPref = new ArrayList<>(checkArray);

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }

                    // Empty-list path. On API 23 and above the position is recorded only if
                    // storage permission is already granted; below 23 it is always recorded.
                    if (arrayListPref.size() == 0) {

                        if (Build.VERSION.SDK_INT >= 23) {
                            if (activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    == PackageManager.PERMISSION_GRANTED) {

                                arrayListPref.add(String.valueOf(position));
                                // The HashSet drops duplicates, so tapping the same row twice
                                // stores its position once. Sorting the list afterwards has no
                                // effect on the set that is written.
                                Set<String> set = new HashSet<>();
                                set.addAll(arrayListPref);
                                Collections.sort(arrayListPref);
                                System.out.println("tempValues:" + arrayListPref.toString());
                                editor.putStringSet("checkedArray", set);
                                editor.commit();
                            }
                        } else {
                            arrayListPref.add(String.valueOf(position));
                            Set<String> set = new HashSet<>();
                            set.addAll(arrayListPref);
                            Collections.sort(arrayListPref);
                            System.out.println("tempValues:" + arrayListPref.toString());
                            editor.putStringSet("checkedArray", set);
                            editor.commit();
                        }
                    } else {

                        // Non-empty path: the position is added without a permission check, so a
                        // row can be marked even when the download below is only a permission
                        // request.
                        Set<String> checkArray = sharePref.getStringSet("checkedArray", null);
                        arrayListPref = new ArrayList<>(checkArray);


                        arrayListPref.add(String.valueOf(position));
                        Collections.sort(arrayListPref);
                        // A new set is written instead of changing the one returned by
                        // getStringSet, which the SharedPreferences API says must not be modified.
                        Set<String> set = new HashSet<>();
                        set.addAll(arrayListPref);
                        editor.putStringSet("checkedArray", set);
                        editor.commit();

                        System.out.println("tempValues:" + arrayListPref.toString());

                    }

                    // If permission is missing, only the request is made with REQUEST_CODE 1. The
                    // result goes to the activity, and no download starts from this click.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            Log.v("", "Permission is granted");
                            // The label view is passed so the callback can change its text when
                            // the download finishes.
                            items.DownloadProcess(pdfUrl, holder1.download);
                        } else {
                            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
                        }
                    } else { //permission is automatically granted on sdk<23 upon installation
                        items.DownloadProcess(pdfUrl, holder1.download);
                    }

                }
            }
        });


        // Sends the item's share text as plain text through a chooser; the whitespace-collapsed
        // text is also used as the chooser title.
        holder1.shareNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsSetters setters = (NewsSetters) data.get(position);
                String shareString = setters.getShare_content();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.application_heading));
                shareIntent.putExtra(Intent.EXTRA_TEXT, (shareString).replaceAll("\\s+", " "));
                activity.startActivity(Intent.createChooser(shareIntent, (shareString).replaceAll("\\s+", " ")));
            }
        });

    }


    /**
     * Makes a folder named after application_heading under the external storage root, records the
     * full URL through dbHandler.Addpath, and queues a DownloadManager request. The file is saved
     * under that public folder with pdfUrl as its name, e.g. "may.pdf" becomes <heading>/may.pdf.
     * The toast appears as soon as the request is queued, not when the download completes.
     */
    public void fileDownload(String pdfUrl) {
        File direct = new File(Environment.getExternalStorageDirectory() + "/"
                + activity.getResources().getString(R.string.application_heading) + "/");
        if (!direct.exists()) {
            direct.mkdirs();
        }

        mrg = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri downloadUri = Uri.parse(Utils.newsUrl + pdfUrl);
        downloadedFile = String.valueOf(downloadUri);
        System.out.println("downloadUri:" + downloadUri);
        dbHandler.Addpath(downloadedFile);

        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setVisibleInDownloadsUi(true);
        // The download may use Wi-Fi or mobile data, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle("NewsLetter")
                .setDescription("File Downloading")
                .setDestinationInExternalPublicDir("/" + activity.getResources().getString(R.string.application_heading), pdfUrl);

        // enqueue returns the id that downloadReceiver later matches against.
        mydownloadreference = mrg.enqueue(request);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        IntentFilter downloadCompleteIntentFilter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        Toast.makeText(activity, "File Downloaded", Toast.LENGTH_SHORT).show();

    }

    @Override
    public int getItemCount() {
        // The row count follows the list directly; the list must not be null.
        return data.size();
    }


    /**
     * Implemented by the adapter's creator to perform the download and update the label it is
     * given.
     */
    public interface ClickedItem {
        void DownloadProcess(String pdfUrl, TextView textview);
    }

    /**
     * Streams Utils.newsUrl + pdfUrl into a file named pdfUrl inside the heading folder. pdfUrl is
     * the field read at run time, so it holds whatever the last download click stored. Exceptions
     * are printed, and the task always returns null.
     */
    class download extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            try {
                URL urlStr = new URL(Utils.newsUrl + pdfUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) urlStr.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoOutput(true);
                urlConnection.connect();
                String path =
                        Environment.getExternalStorageDirectory() + "/" + activity.getResources().getString(R.string.application_heading) + "/";

                File file = new File(path);
                file.mkdirs();
                File outputFile = new File(file, pdfUrl);
                FileOutputStream fos = new FileOutputStream(outputFile);
                InputStream is = urlConnection.getInputStream();
                // The response is copied in chunks of up to 1024 bytes, writing only the count
                // each read returns.
                byte[] buffer = new byte[1024];  //size buffer.
                int len1 = 0;
                while ((len1 = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len1);
                }
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (flag) {

            } else {
            }
        }
    }

    /**
     * Keeps the row position it was created with for its click handler.
     */
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View arg) {

        }
    }

    /**
     * When a broadcast's download id matches mydownloadreference, reads the downloaded file byte
     * by byte into a buffer. A missing id extra gives -1. Each byte becomes one char, so only
     * single-byte text survives unchanged. The toast shows only if the content parses as a JSON
     * object; a JSONException skips it.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long downloadreference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            //Checking if the received broadcast is for our enqueued download by matching download id
            if (mydownloadreference == downloadreference) {
                StringBuffer sb = new StringBuffer("");
                try {
                    ParcelFileDescriptor descriptor = mrg.openDownloadedFile(mydownloadreference);
                    FileInputStream inputStream = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
                    int read = -1;
                    read = inputStream.read();
                    while (read != -1) {
                        sb.append((char) read);
                        read = inputStream.read();
                    }
                    JSONObject jobj = new JSONObject(sb.toString());

                    Toast tx = Toast.makeText(activity, "Downloading of data just finished", Toast.LENGTH_LONG);
                    tx.setGravity(Gravity.TOP, 25, 400);
                    tx.show();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException j) {
                    j.printStackTrace();
                }
            }
        }
    };
}
