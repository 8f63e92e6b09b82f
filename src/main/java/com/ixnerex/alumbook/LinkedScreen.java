/*
 * Lets the user enter a web address, fetch that page with jsoup in a background AsyncTask, and
 * then either preview it or hand it straight to the post screen. The Preview button, Space and
 * Enter run ParseURL. It fills the shared fields and the preview card. Tapping the card or
 * postLink then copies those views into GeneralPostActivity or EditPostDetails, chosen by the
 * edit_post extra, and closes the screen. The Post button runs ParseURLPost, which makes the same
 * copy at once when a title came back. The background steps write the fields, and onPostExecute
 * and the click handlers read them on the UI thread.
 */
package com.ixnerex.alumbook;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Screen that fetches a web page's title, description, og:image and og:site_name for a typed URL,
 * shows a preview, and writes the result into the static views and fields of GeneralPostActivity
 * or EditPostDetails. The results live in the shared fields below, so every parse task overwrites
 * them, and a value other than the description that a new page lacks keeps whatever the previous
 * parse left.
 */
public class LinkedScreen extends AppCompatActivity  {

    /**
     * title1 is the header text, while maintitle, description1, siteNameView and webImage make up
     * the preview that appears when mainLayout becomes visible.
     */
    TextView title,title1,post,description1,maintitle,siteNameView,preview,postLink;
    ImageView closeLink,webImage;
    EditText enterLink;
    /**
     * Default address put into enterLink at start-up, and the only address the Logo task fetches,
     * since typed text never changes it.
     */
    String urString = "http://m.dailyhunt.in/news/india/english/the+quint-epaper-quint/why+abu+salem+couldn+t+be+given+death" +
            "+sentence+in+1993+blast+case-newsid-72920431";
    /**
     * og:image URL from the last parse. It is null until a parse reaches the og:image lookup, and
     * empty when the page has no such tag, because jsoup's Elements.attr returns an empty string
     * when no element has the attribute.
     */
    String imageUrl=null;
    /**
     * Page title from the last parse. ParseURLPost resets it to null before fetching, while
     * ParseURL does not.
     */
    String text=null;
    String desc="";
    /**
     * og:site_name from the last parse, passed to the target screens as websiteName. The visible
     * site line shows the typed URL instead.
     */
    String siteName="";

    /**
     * Shared by all tasks. Each onPreExecute stores its new dialog here, and each onPostExecute
     * dismisses whatever this field holds at that moment.
     */
    ProgressDialog mProgressDialog;
    /**
     * Only the Logo task fills this, from the decoded og:image stream. The parse tasks load images
     * through Picasso instead.
     */
    Bitmap bitmap=null;
    /**
     * The preview card. It is hidden by closeLink, shown by each task's onPostExecute, and tapping
     * it hands the preview over.
     */
    RelativeLayout mainLayout;

    LinearLayout navigateview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linked_screen);

        // title1 is the header label, and the R.id.ver_mob view is reused as the Post button.
        title1 = (TextView) findViewById(R.id.title);
        title1.setText("Share a link");
        TextView cancel=(TextView) findViewById(R.id.cancel);
        post=(TextView) findViewById(R.id.ver_mob);
        post.setText("Post");
        // Cancel closes the screen without writing anything into the target screens, so their link
        // preview stays as it was.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.hideKeyboard(LinkedScreen.this);
                finish();
            }
        });

        webImage=(ImageView)findViewById(R.id.webImage);

        maintitle=(TextView)findViewById(R.id.title1);
        description1=(TextView)findViewById(R.id.description);

        mainLayout=(RelativeLayout) findViewById(R.id.mainLayout);
        enterLink=(EditText)findViewById(R.id.enterLink);
        preview=(TextView)findViewById(R.id.preview);
        siteNameView=(TextView)findViewById(R.id.siteNameView);
        postLink=(TextView) findViewById(R.id.postlink);
        // Post skips the preview step. A valid URL clears the three preview texts and runs
        // ParseURLPost, which passes the result on and finishes. Anything URLUtil rejects only
        // shows a toast.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // URLUtil.isValidUrl checks only the form of the address, so a well-formed address
                // that cannot be fetched still starts a task.
                if (URLUtil.isValidUrl(enterLink.getText().toString())) {
                    // Only the card texts are cleared here. The imageUrl, desc and siteName fields
                    // keep the previous page's values until the task overwrites them.
                    description1.setText("");
                    maintitle.setText("");
                    siteNameView.setText("");
                    String url=enterLink.getText().toString();
                    // AsyncTask's default executor runs tasks one at a time, so a preview and a
                    // post started together run in order, but both write the same shared fields.
                    new ParseURLPost().execute(url);
                }
                else {
                    Toast.makeText(LinkedScreen.this,"Please enter a valid url",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Preview runs ParseURL, which fills the card and reveals postLink but does not leave the
        // screen.
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URLUtil.isValidUrl(enterLink.getText().toString())) {
                    description1.setText("");
                    maintitle.setText("");
                    siteNameView.setText("");
                    String url=enterLink.getText().toString();
                    new ParseURL().execute(url);
                }
                else {
                    Toast.makeText(LinkedScreen.this,"Please enter valid url",Toast.LENGTH_SHORT).show();
                }
            }
        });


        enterLink.setText(urString);
        if(!urString.equals("")){
            enterLink.setSelection(urString.length());
        }


        // Closing only hides the card. The shared fields keep the last parse, so a later hand-over
        // still sends those values.
        closeLink=(ImageView)findViewById(R.id.closeLink);
        closeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLayout.setVisibility(View.GONE);
            }
        });


        // The hardware Space and Enter keys start the same preview as the Preview button when the
        // text is a valid URL. Delete and all other keys do nothing here.
        enterLink.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down counts, so each press starts one parse rather than one for the
                // press and another for the release.
                if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
                switch (keyCode){
                    case KeyEvent.KEYCODE_DEL:
                        break;
                    case KeyEvent.KEYCODE_SPACE:
                        // This listener runs before the EditText handles the key, so the text
                        // checked here does not yet include the new space.
                        if (URLUtil.isValidUrl(enterLink.getText().toString())) {
                            String url=enterLink.getText().toString();
                            new ParseURL().execute(url);
                        }
                        break;
                    case KeyEvent.KEYCODE_ENTER:
                        if (URLUtil.isValidUrl(enterLink.getText().toString())) {
                            String url=enterLink.getText().toString();
                            new ParseURL().execute(url);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the key still reach the EditText after the parse has
                // started.
                return false;
            }
        });

        // Tapping the card copies the preview into the screen chosen by the edit_post extra: "0"
        // for GeneralPostActivity and "1" for EditPostDetails. Any other value does nothing, and
        // the screen stays open.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getIntent().getStringExtra("edit_post").equals("0")){
                    // The target gets the card's texts rather than the raw fields, so exactly what
                    // the card shows is copied. Its siteName view gets the typed URL, while
                    // websiteName gets og:site_name.
                    GeneralPostActivity.maintitle.setText(maintitle.getText().toString());
                    GeneralPostActivity.description1.setText(description1.getText().toString());
                    GeneralPostActivity.siteName.setText(enterLink.getText().toString());
                    GeneralPostActivity.urlOfsite=enterLink.getText().toString();
                    GeneralPostActivity.websiteName=siteName;
                    // An empty imageUrl hides the target image. Otherwise Picasso loads it into
                    // the target's static ImageView, fitting it inside 200x200 with its aspect
                    // ratio kept, so 1200x630 becomes 200x105.
                    if(imageUrl.equals("")){
                        GeneralPostActivity.webImage.setVisibility(View.GONE);
                    }else{
                        // imageUrlofSite is set only when there is an image, so with none the
                        // target keeps any earlier value.
                        GeneralPostActivity.imageUrlofSite=imageUrl;
                        Picasso.with(LinkedScreen.this)
                                .load(imageUrl)
                                .resize(200,200)
                                .centerInside()
                                .into(GeneralPostActivity.webImage);
                    }
                    GeneralPostActivity.mainLayout.setVisibility(View.VISIBLE);
                    // finish() runs right after the Picasso call. The load goes on by itself and
                    // fills the other screen's view when it is done.
                    finish();
                } else if(getIntent().getStringExtra("edit_post").equals("1")) {
                    EditPostDetails.maintitle.setText(maintitle.getText().toString());
                    EditPostDetails.description1.setText(description1.getText().toString());
                    EditPostDetails.siteName.setText(enterLink.getText().toString());
                    EditPostDetails.urlOfsite=enterLink.getText().toString();
                    EditPostDetails.websiteName=siteName;
                    if(imageUrl.equals("")){
                        EditPostDetails.webImage.setVisibility(View.GONE);
                    }else{
                        EditPostDetails.imageUrlofSite=imageUrl;
                        Picasso.with(LinkedScreen.this)
                                .load(imageUrl)
                                .resize(200,200)
                                .centerInside()
                                .into(EditPostDetails.webImage);
                    }
                    EditPostDetails.mainLayout.setVisibility(View.VISIBLE);
                    finish();
                }
            }
        });
        // postLink does exactly what tapping the card does.
        postLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getIntent().getStringExtra("edit_post").equals("0")){
                    GeneralPostActivity.maintitle.setText(maintitle.getText().toString());
                    GeneralPostActivity.description1.setText(description1.getText().toString());
                    GeneralPostActivity.siteName.setText(enterLink.getText().toString());
                    GeneralPostActivity.urlOfsite=enterLink.getText().toString();
                    GeneralPostActivity.websiteName=siteName;
                    if(imageUrl.equals("")){
                        GeneralPostActivity.webImage.setVisibility(View.GONE);
                    }else{
                        GeneralPostActivity.imageUrlofSite=imageUrl;
                        Picasso.with(LinkedScreen.this)
                                .load(imageUrl)
                                .resize(200,200)
                                .centerInside()
                                .into(GeneralPostActivity.webImage);
                    }
                    GeneralPostActivity.mainLayout.setVisibility(View.VISIBLE);
                    finish();
                } else if(getIntent().getStringExtra("edit_post").equals("1")) {
                    EditPostDetails.maintitle.setText(maintitle.getText().toString());
                    EditPostDetails.description1.setText(description1.getText().toString());
                    EditPostDetails.siteName.setText(enterLink.getText().toString());
                    EditPostDetails.urlOfsite=enterLink.getText().toString();
                    EditPostDetails.websiteName=siteName;
                    if(imageUrl.equals("")){
                        EditPostDetails.webImage.setVisibility(View.GONE);
                    }else{
                        EditPostDetails.imageUrlofSite=imageUrl;
                        Picasso.with(LinkedScreen.this)
                                .load(imageUrl)
                                .resize(200,200)
                                .centerInside()
                                .into(EditPostDetails.webImage);
                    }
                    EditPostDetails.mainLayout.setVisibility(View.VISIBLE);
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard call comes after super.onBackPressed(), which has already started finishing
        // the activity.
        SplashActivity.hideKeyboard(this);
    }

    /**
     * Fetches urString rather than the typed text, and downloads the og:image itself into a Bitmap
     * instead of using Picasso.
     */
    private class Logo extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(LinkedScreen.this);
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Connect to the website
                Document document = Jsoup.connect(urString).get();
                // Get the title
                text = document.title();
                // Elements.attr returns the content of the first matching description tag, or an
                // empty string when there is none.
                Elements temp = document.select("meta[name=description]");
                desc = temp.attr("content");
                Elements temp1 = document.select("meta[property=og:image]");
                if (temp1 != null) {
                    imageUrl = temp1.attr("content");
                }
                if(imageUrl!=null){
                    imageUrl=imageUrl;
                }
                System.out.println("dvvvvvvvvvvvvv00000000:"+imageUrl);



                // With an empty imageUrl, new URL throws MalformedURLException, which is an
                // IOException, so it is caught and bitmap keeps its previous value.
                InputStream input = new URL(imageUrl).openStream();
                // decodeStream returns null for data it cannot decode, and that null then clears
                // webImage in onPostExecute.
                bitmap = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Set description to TextView
            super.onPostExecute(result);

            SplashActivity.hideKeyboard(LinkedScreen.this);
            // Close progressdialog
            mProgressDialog.dismiss();
            // The card is shown even after a failed fetch, with whatever text, desc and bitmap
            // last held.
            mainLayout.setVisibility(View.VISIBLE);

            maintitle.setText(text);
            description1.setText(desc);
            webImage.setImageBitmap(bitmap);




        }
    }


    /**
     * Preview task. It fetches the given URL, stores the title, the description, the og:image and
     * the og:site_name in the shared fields, then shows them on the card and reveals postLink.
     */
    private class ParseURL extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // The buffer only builds a log-style summary to return. onPostExecute reads the shared
            // fields, not this result.
            StringBuffer buffer = new StringBuffer();
            try {
                Document doc =
                        Jsoup.connect(params[0]).get();
                Log.d("JSwa", "Connected to [" + params[0] + "]");
                // text is not cleared beforehand, so a failed fetch leaves the previous title on
                // the card.
                text = doc.title();
                Log.d("JSwA", "Title [" + title + "]");
                buffer.append("Title: " + title + "\r\n");
                Elements temp = doc.select("meta[name=description]");
                String titleText = "";
                buffer.append("META DATA\r\n");

                // When several description tags exist, the last one wins. With none, desc is
                // empty.
                desc = "";
                for (Element link : temp) {
                    titleText = link.attr("name");
                    desc = link.attr("content");

                }
                Elements temp1 = doc.select("meta[property=og:image]");
                // jsoup's select returns an empty list rather than null, so this branch always
                // runs, and a page without og:image sets imageUrl to an empty string.
                if (temp1 != null) {
                    imageUrl = temp1.attr("content");
                }
                Elements temp2 = doc.select("meta[property=og:site_name]");

                // Only the first og:site_name tag is used.
                if (temp2 != null && temp2.size() > 0) {
                    siteName = temp2.get(0).attr("content");
                }
                System.out.println("valuesOFFF:" + imageUrl + ", "
                        + title + ", " + titleText + ", 0 "
                        + siteName);

            } catch (Throwable t) {
                t.printStackTrace();
            }
            return buffer.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(LinkedScreen.this);
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is dismissed first, so it goes away whatever the fields contain.
            mProgressDialog.dismiss();
            SplashActivity.hideKeyboard(LinkedScreen.this);
            // imageUrl is null when no parse has reached the og:image lookup yet. It is turned
            // into an empty string so the card and postLink handlers can call equals on it.
            if (imageUrl == null) {
                imageUrl = "";
                webImage.setVisibility(View.GONE);
            } else if (imageUrl.equals("")) {
                webImage.setVisibility(View.GONE);
            } else {
                webImage.setVisibility(View.VISIBLE);
                Picasso.with(LinkedScreen.this)
                        .load(imageUrl)
                        .resize(200, 200)
                        .centerInside()
                        .into(webImage);
            }

            // The card is shown whether or not the fetch worked. After a failure it shows whatever
            // is left in the fields.
            mainLayout.setVisibility(View.VISIBLE);

            maintitle.setText(text);
            description1.setText(desc);

            // The site line shows the typed URL rather than og:site_name.
            siteNameView.setText(enterLink.getText().toString());

            postLink.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Post task. It fetches the page like ParseURL, and when a title came back it fills the card,
     * copies it into the target screen at once and finishes.
     */
    private class ParseURLPost extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            StringBuffer buffer = new StringBuffer();
            // Only text is reset before the fetch. imageUrl and siteName keep earlier values until
            // they are overwritten below.
            text = null;
            try {
                Document doc =
                        Jsoup.connect(params[0]).get();
                Log.d("JSwa", "Connected to [" + params[0] + "]");
                text = doc.title();
                Log.d("JSwA", "Title [" + title + "]");
                buffer.append("Title: " + title + "\r\n");
                Elements temp = doc.select("meta[name=description]");
                String titleText = "";
                buffer.append("META DATA\r\n");

                desc = "";
                for (Element link : temp) {
                    titleText = link.attr("name");
                    desc = link.attr("content");

                }
                Elements temp1 = doc.select("meta[property=og:image]");
                if (temp1 != null) {
                    // This runs after text is set on the same path, so a successful fetch leaves
                    // both a title and a non-null imageUrl before onPostExecute calls equals on
                    // it.
                    imageUrl = temp1.attr("content");
                }
                Elements temp2 = doc.select("meta[property=og:site_name]");

                if (temp2 != null && temp2.size() > 0) {
                    siteName = temp2.get(0).attr("content");
                }
                System.out.println("valuesOFFF:" + imageUrl + ", "
                        + title + ", " + titleText + ", 0 "
                        + siteName);

            } catch (Throwable t) {
                t.printStackTrace();
            }
            return buffer.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(LinkedScreen.this);
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            mProgressDialog.dismiss();
            SplashActivity.hideKeyboard(LinkedScreen.this);
            // A failed fetch leaves text null. If it is null or empty,
            // nothing is shown and the screen stays open.
            if(text != null && !(text.equals(""))){

                // Same image handling as ParseURL, except that a null imageUrl is not turned into
                // an empty string.
                if (imageUrl == null) {
                    webImage.setVisibility(View.GONE);
                } else if (imageUrl.equals("")) {
                    webImage.setVisibility(View.GONE);
                } else {
                    webImage.setVisibility(View.VISIBLE);
                    Picasso.with(LinkedScreen.this)
                            .load(imageUrl)
                            .resize(200, 200)
                            .centerInside()
                            .into(webImage);
                }
                //hand the preview to the post screen again after a short delay
                new Handler().postDelayed(finishRunnable,2000);

                // finishRunnable, queued just above on the main thread, runs 2000 ms later, after
                // the copy below has already finished the screen, and writes the same values
                // again.
                mainLayout.setVisibility(View.VISIBLE);

                maintitle.setText(text);
                description1.setText(desc);

                siteNameView.setText(enterLink.getText().toString());

                //passing values to next screen
                if(getIntent().getStringExtra("edit_post").equals("0")){
                    // The target is chosen by edit_post as in the card click. A value other than
                    // "0" or "1" leaves the screen open with the filled card.
                    GeneralPostActivity.maintitle.setText(maintitle.getText().toString());
                    GeneralPostActivity.description1.setText(description1.getText().toString());
                    GeneralPostActivity.siteName.setText(enterLink.getText().toString());
                    GeneralPostActivity.urlOfsite=enterLink.getText().toString();
                    GeneralPostActivity.websiteName=siteName;
                    // imageUrl is non-null here because the title check passed. An empty value
                    // hides the target image.
                    if(imageUrl.equals("")){
                        GeneralPostActivity.webImage.setVisibility(View.GONE);
                    }else{
                        GeneralPostActivity.imageUrlofSite=imageUrl;
                        Picasso.with(LinkedScreen.this)
                                .load(imageUrl)
                                .resize(200,200)
                                .centerInside()
                                .into(GeneralPostActivity.webImage);
                    }
                    GeneralPostActivity.mainLayout.setVisibility(View.VISIBLE);
                    finish();
                } else if(getIntent().getStringExtra("edit_post").equals("1")) {
                    EditPostDetails.maintitle.setText(maintitle.getText().toString());
                    EditPostDetails.description1.setText(description1.getText().toString());
                    EditPostDetails.siteName.setText(enterLink.getText().toString());
                    EditPostDetails.urlOfsite=enterLink.getText().toString();
                    EditPostDetails.websiteName=siteName;
                    if(imageUrl.equals("")){
                        EditPostDetails.webImage.setVisibility(View.GONE);
                    }else{
                        EditPostDetails.imageUrlofSite=imageUrl;
                        Picasso.with(LinkedScreen.this)
                                .load(imageUrl)
                                .resize(200,200)
                                .centerInside()
                                .into(EditPostDetails.webImage);
                    }
                    EditPostDetails.mainLayout.setVisibility(View.VISIBLE);
                    finish();
                }


            }


        }
    }
    /**
     * Writes the card values into the target chosen by edit_post and finishes. Unlike the click
     * handlers, it makes the target's webImage visible again before loading, which matters when an
     * earlier image-less link hid it.
     */
    Runnable finishRunnable=new Runnable() {
        @Override
        public void run() {
            // getIntent() still returns this screen's intent after finish(), so the delayed run
            // picks the same target as the immediate copy.
            if(getIntent().getStringExtra("edit_post").equals("0")){
                GeneralPostActivity.maintitle.setText(maintitle.getText().toString());
                GeneralPostActivity.description1.setText(description1.getText().toString());
                GeneralPostActivity.siteName.setText(enterLink.getText().toString());
                GeneralPostActivity.urlOfsite=enterLink.getText().toString();
                GeneralPostActivity.websiteName=siteName;
                if(imageUrl.equals("")){
                    GeneralPostActivity.webImage.setVisibility(View.GONE);
                }else{
                    GeneralPostActivity.webImage.setVisibility(View.VISIBLE);
                    GeneralPostActivity.imageUrlofSite=imageUrl;
                    Picasso.with(LinkedScreen.this)
                            .load(imageUrl)
                            .resize(200,200)
                            .centerInside()
                            .into(GeneralPostActivity.webImage);
                }
                GeneralPostActivity.mainLayout.setVisibility(View.VISIBLE);
                finish();
            } else if(getIntent().getStringExtra("edit_post").equals("1")) {
                EditPostDetails.maintitle.setText(maintitle.getText().toString());
                EditPostDetails.description1.setText(description1.getText().toString());
                EditPostDetails.siteName.setText(enterLink.getText().toString());
                EditPostDetails.urlOfsite=enterLink.getText().toString();
                EditPostDetails.websiteName=siteName;
                if(imageUrl.equals("")){
                    EditPostDetails.webImage.setVisibility(View.GONE);
                }else{
                    EditPostDetails.webImage.setVisibility(View.VISIBLE);
                    EditPostDetails.imageUrlofSite=imageUrl;
                    Picasso.with(LinkedScreen.this)
                            .load(imageUrl)
                            .resize(200,200)
                            .centerInside()
                            .into(EditPostDetails.webImage);
                }
                EditPostDetails.mainLayout.setVisibility(View.VISIBLE);
                finish();
            }
        }
    };

}
