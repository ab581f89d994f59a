/*
 * Reads a chapter name and an asset file base name from the launching intent, then shows that
 * chapter as an HTML page in a WebView under a toolbar titled with the name. onCreate must call
 * getContentLink first, because setToolBar and populateWebView both read the two fields it sets.
 * populateWebView builds the page in order: a head that loads the jqMath stylesheet and scripts, a
 * CSS block whose image width depends on the screen size, then one heading-and-paragraph block for
 * each entry of the chapter JSON. Pressing Up finishes the activity.
 */
package com.velroro.www.solidmechanics;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.webkit.WebView;

import com.velroro.www.solidmechanics.utilities.EigenAdLoader;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/****************************************************************
 * Shows the content of the chapter which has sent the intent activity
 ****************************************************************/

public class ActivityChapterContent extends AppCompatActivity {

    /****************************************************************
     * Definitions
     ****************************************************************/

    String chapter_name, chapter_link;

    /**
     * Assigned in populateWebView, which is the only method that uses it.
     */
    private WebView webView;
    /**
     * Each JSON entry is wrapped in its own body pair, so the finished page holds one body element
     * per entry.
     */
    String body_open = "<body>";
    String body_close = "</body>";
    String h_open = "<h1>";
    String h_close = "</h1>";
    String p_open = "<p>";
    String p_close = "</p>";
    String divider = "<hr>";

    /****************************************************************
     * OnCreate
     ****************************************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry extras, because getExtras returns null without them and
        // the next call would then fail.
        getContentLink();

        // Must come before setToolBar and populateWebView, whose findViewById calls need the
        // inflated layout.
        setContentView(R.layout.activity_chapter_content);

        setToolBar();
        populateWebView();

        EigenAdLoader.loadBannerAd(this);
        EigenAdLoader.loadInterstitialAd(this);
    }

    /****************************************************************
     * Functions
     ****************************************************************/

    //Receives the content json file link by intent
    private void getContentLink(){
        Bundle inputBundle = getIntent().getExtras();
        this.chapter_name= inputBundle.getString("chapter_name");
        // Java string concatenation turns a missing extra into "null.json". For example,
        // "chapter_12_failure_theories" becomes "chapter_12_failure_theories.json", opened from
        // the root of the assets.
        this.chapter_link = inputBundle.getString("chapter_link")+".json";
    }

    //Sets the app toolbar
    private void setToolBar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.BLACK);
        toolbar.setTitle(chapter_name);
        setSupportActionBar(toolbar);
        // The up arrow shown here is handled by onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    //Sets the webView content
    private void populateWebView() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = getResources().getDisplayMetrics().density;
        float dpHeight = outMetrics.heightPixels / density;
        float dpWidth = outMetrics.widthPixels / density;
        // The cast binds to the min result before 25 is subtracted. For example, 1080x1920 px at
        // density 3.0 gives 360x640 dp, so width = 360 - 25 = 335, which becomes the img
        // max-width. Using the shorter side keeps images inside the screen in either orientation.
        int width = (int) Math.min(dpWidth, dpHeight) - 25;

        //WebView widget
        webView = (WebView) findViewById(R.id.article);

        //allow javascript
        webView.getSettings().setJavaScriptEnabled(true);

        //disable zoom in/out
        webView.getSettings().setBuiltInZoomControls(false);

        //imported style
        String loadStyle = "<style>"
                +"hr  {background: #CFD8DC;" +
                "border: 0;" +
                "height: 1px;" +
                "margin-top:15px;" +
                "     margin-bottom: 10px;"+
                "}"

                +"h1  {font-family: sans-serif-condensed;" +
                "    font-size: 18pt;" +
                "    font-weight: bold;" +
                "    color: #263238;" +
                "    margin-bottom: 12px;"+
                "}"

                +"p   {font-family: sans-serif-regular;" +
                "    font-size: 12pt;" +
                "    text-align: justify;" +
                "    line-height: 1.5;" +
                "    color: #263238;" +
                "}"

                +"p.left   {font-family: sans-serif-regular;" +
                "    font-size: 12pt;" +
                "    text-align: left;" +
                "    line-height: 1.5;" +
                "    color: #263238;" +
                "}"

                +"ul   {font-family: sans-serif-regular;" +
                "    font-size: 12pt;" +
                "    text-align: justify;" +
                "    line-height: 1.5;" +
                "    color: #263238;" +
                "}"

                +"em   {font-family: sans-serif-regular;" +
                "    font-size: 12pt;" +
                "    text-align: justify;" +
                "    line-height: 1.5;" +
                "    color: #006064;" +
                "}"

                +"img  {display: inline; " +
                "    height: auto; " +
                "    max-width: "+ width +"px;" +
                "}"

                +"img.center {display: block; " +
                "    margin-left: auto; " +
                "    margin-right: auto;" +
                "}"
                +"</style>";

        // The jqMath CSS and scripts load from the assets folder, so math markup in the
        // descriptions can be typeset inside the page.
        String loadMathScribe= "<html>" +
                "<head>"
                +"<link rel='stylesheet' href='file:///android_asset/mathscribe/jqmath-0.4.3.css'>"
                +"<script src = 'file:///android_asset/mathscribe/jquery-1.4.3.min.js'></script>"
                +"<script src = 'file:///android_asset/mathscribe/jqmath-etc-0.4.6.min.js'></script>"
                +"</head>";

        // The style block comes after the closing head tag, ahead of the first body.
        String content=loadMathScribe+loadStyle;

        try {
            //Reads the chapter json file from the assets
            JSONObject obj = new JSONObject(loadJSONFromAsset(chapter_link));

            // Expects a top-level object with a "content" array of objects, each holding string
            // "title" and "description". A missing key throws JSONException, which stops the loop
            // and keeps the entries already appended.
            JSONArray m_jArry = obj.getJSONArray("content");

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                String title = jo_inside.getString("title");
                String description = jo_inside.getString("description");

                // Title and description go in as raw HTML, so descriptions can use the em, ul, img
                // and p.left rules defined above. An hr follows every entry except the last: three
                // entries get two dividers.
                content= content+ body_open+h_open+title+h_close+p_open+description+p_close+body_close;

                //Divider
                if(i<m_jArry.length()-1)
                    content = content+divider;
            }
        } catch (JSONException e) {
            // After an error the page still loads with whatever was built, which may be only the
            // head and styles.
            e.printStackTrace();
        }

        // The asset base URL lets relative paths inside the descriptions, such as image sources,
        // resolve against the assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "UTF-8", "");

    }

    /****************************************************************
     * Handlers
     ****************************************************************/

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen and returns to whichever activity opened it.
        finish();
        return true;
    }

    /**
     * Loads the whole asset into memory and decodes it as UTF-8. Returns null when opening or
     * reading throws IOException.
     */
    public String loadJSONFromAsset(String chapter_link) {
        String json = null;
        try {
            InputStream is = getAssets().open(chapter_link);
            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


}
