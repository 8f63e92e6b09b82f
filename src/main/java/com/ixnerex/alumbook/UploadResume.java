/*
 * Shows one job's details, which it reads from the "app" shared preferences, and lets the user
 * share the job's stored message as plain text or pick a resume document with the system picker.
 * onCreate binds the views, loads every preference string and wires both click handlers, so it
 * must run before either handler or onActivityResult touches fileName or sharecontent. The
 * picker's answer returns through onActivityResult, which works out a display name for the chosen
 * item from its URI scheme and shows it in fileName and a toast.
 */
package com.ixnerex.alumbook;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;

public class UploadResume extends AppCompatActivity {

    ImageView uploadresume;
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult; any
     * other code reaching that method is ignored.
     */
    int REQUEST_CODE_OPEN = 0;

    SharedPreferences sharePref;

    TextView fileName;
    Toolbar toolbar;
    ImageView shareImg;
    /**
     * Filled once in onCreate and read only by the share click handler, so a later change to the
     * preference does not reach an already open screen.
     */
    String sharecontent = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_resume);
        toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText("Job Apply");

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_ab_up_compat);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadResume.this.finish();
            }
        });

        // Every job field below is read from this preferences file, and a missing key gives ""
        // rather than null, so the replaceAll calls cannot meet a null string.
        sharePref = getSharedPreferences("app", SplashActivity.MODE_PRIVATE);


        final TextView job_title = (TextView) findViewById(R.id.job_tit);
        TextView job_company = (TextView) findViewById(R.id.job_cmpany);
        TextView job_postago = (TextView) findViewById(R.id.job_post_ago);
        TextView job_expire = (TextView) findViewById(R.id.job_expi);
        TextView jobDes = (TextView) findViewById(R.id.view_job);
        TextView tv_domain = (TextView) findViewById(R.id.job_domain);
        TextView tv_exp = (TextView) findViewById(R.id.job_exp);
        TextView tv_loc = (TextView) findViewById(R.id.job_loc);
        TextView tv_salary = (TextView) findViewById(R.id.job_sal);
        fileName = (TextView) findViewById(R.id.fileName);
        shareImg = (ImageView) findViewById(R.id.approveImage);
        uploadresume = (ImageView) findViewById(R.id.uploadresume);

        String title1 = sharePref.getString("title", "");
        String company = sharePref.getString("company", "");
        String postage = sharePref.getString("postedago", "");
        String expire = sharePref.getString("expiry", "");
        String domain = sharePref.getString("domain", "");
        String experience = sharePref.getString("experience", "");
        String location = sharePref.getString("location", "");
        String salary = sharePref.getString("salary", "");

        // The share text is the job's share message, which the job list stores before opening
        // this screen.
        sharecontent = sharePref.getString("share_message", "");

        // The regex turns each run of whitespace, newlines included, into a single space:
        // "Senior\n   Android Dev" shows as "Senior Android Dev".
        job_title.setText(title1.replaceAll("\\s+", " "));
        job_company.setText(company.replaceAll("\\s+", " "));
        job_postago.setText(postage.replaceAll("\\s+", " "));
        job_expire.setText(expire.replaceAll("\\s+", " "));
        tv_domain.setText(domain.replaceAll("\\s+", " "));
        tv_exp.setText(experience.replaceAll("\\s+", " "));
        tv_loc.setText(location.replaceAll("\\s+", " "));
        tv_salary.setText(salary.replaceAll("\\s+", " ")) ;


        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.application_heading));
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharecontent.replaceAll("\\s+", " "));

                // The chooser title is the same collapsed share text as the message body.
                startActivity(Intent.createChooser(sendIntent, sharecontent.replaceAll("\\s+", " ")));
            }
        });



        uploadresume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/msword",
                        "application/pdf",
                        "text/csv" });
                try {
                    startActivityForResult(intent, REQUEST_CODE_OPEN);
                } catch (ActivityNotFoundException e) {

                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful result for the open request is handled, so a cancelled pick leaves
        // fileName as it was.
        if (resultCode == MainPage.RESULT_OK) {
            if (requestCode == REQUEST_CODE_OPEN) {
                Uri uri = intent.getData();

                final String uripath = uri.toString();
                File file = new File(uripath);
                final String path = file.getAbsolutePath();
                final String displayName;

                // A content URI's last segment need not be a file name, so the name is asked from
                // the provider through the DISPLAY_NAME column of its first row.
                if (uripath.startsWith("content://")) {
                    Cursor cursor = null;

                    try {
                        cursor = getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        } else
                            displayName = null;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (uripath.startsWith("file://")) {
                    displayName = file.getName();
                } else {
                    displayName = null;
                }

                // displayName is null for an unknown scheme or an empty cursor, and the label is
                // then shown with empty text.
                fileName.setVisibility(View.VISIBLE);
                fileName.setText(displayName);
                Toast.makeText(UploadResume.this, displayName, Toast.LENGTH_SHORT).show();
            }

        }

    }
}
