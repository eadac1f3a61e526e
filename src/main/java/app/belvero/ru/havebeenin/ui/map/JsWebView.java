/*
 * Shows a map drawn by a script page inside a WebView, with a progress spinner on top. A caller
 * picks world or country mode through startLoadWorld or startLoadCountry. Each builds a WAI bridge
 * holding the JSON data, exposes it to the page as "Android", and stores the asset script path in
 * mUrl. The page is only built once the view has a nonzero height, so load runs right away and
 * again on each onMeasure. The bridge later calls onReady to hide the spinner.
 */
package app.belvero.ru.havebeenin.ui.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.model.Country;
import app.belvero.ru.havebeenin.model.ErrMap;
import app.belvero.ru.havebeenin.model.Region;
import app.belvero.ru.havebeenin.util.CollectionUtils;
import app.belvero.ru.havebeenin.util.Logger;
import app.belvero.ru.havebeenin.util.Utils;

import org.json.JSONArray;

import java.util.List;

public class JsWebView extends RelativeLayout implements IMapCallback{

    private static final String TAG = JsWebView.class.getSimpleName();

    /**
     * Asset path of the script waiting to load; empty means nothing is pending.
     */
    private String mUrl = "";
    private WebView mWebView;
    private ProgressBar mProgress;
    /**
     * Kept for reading the script from assets in setUrl.
     */
    private Context mContext;

    public JsWebView(Context context) {
        super(context);
        init(context);
    }

    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public JsWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Renders the WebView's current content into a bitmap, which the map screen uses for sharing.
     */
    public Bitmap getMapInBitmap() {
        return Utils.viewToBitmap(mWebView);
    }


    /**
     * init view
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.map_custom, this, true);
        mWebView = (WebView) findViewById(R.id.customMap_webview);
        // The client rescales the page after each load finishes; see MyWebViewClient.
        mWebView.setWebViewClient(new MyWebViewClient());
        mProgress = (ProgressBar) findViewById(R.id.customMap_progress);
    }

    /**
     * this method for set background view, color in {@link app.belvero.ru.havebeenin.R.color}
     * @param colorRes color resource
     */
    public void setBackgroundWebView(@ColorRes int colorRes) {
        mWebView.setBackgroundColor(getResources().getColor(colorRes));
    }

    /**
     * this method for start load world map with will be mark visit country.
     * @param countriesVisit countries to mark on the map
     */
    public void startLoadWorld(final List<Country> countriesVisit) {
        // The spinner stays visible until the page calls ready on the bridge, which reaches
        // onReady.
        mProgress.setVisibility(VISIBLE);
        WAICountry waCountry = new WAICountry(getContext());
        JSONArray jsonArray = Country.getJsonCountries(countriesVisit);
        waCountry.setDataForChart(jsonArray.toString());
        // The bridge is added before load because WebView only exposes added objects to pages
        // loaded afterwards.
        setJSInterface(waCountry);
        mUrl = "map/country_map.txt";
        load();
    }

    /**
     * this method for start load country map with will be mark visit city (region).
     * @param regionsVisit we can set there any count regions.
     * @param countryCode visit country code
     */
    public void startLoadCountry(final List<Region> regionsVisit, final String countryCode) {
        mProgress.setVisibility(VISIBLE);
        WAIRegion waiRegion = new WAIRegion(getContext());
        waiRegion.setCountryCode(countryCode);

        // A null list becomes empty here, so getJsonRegions never receives null.
        List<Region> regions = CollectionUtils.emptyListIfNull(regionsVisit);
        JSONArray jsonArrayData = Region.getJsonRegions(regions);
        waiRegion.setArrayData(jsonArrayData.toString());

        setJSInterface(waiRegion);
        mUrl = "map/js_regions.txt";
        load();
    }

    // loads the pending script only once the view has been laid out
    private void load() {
        // On the first call from a startLoad method the view may not be laid out yet (height 0),
        // so the path stays in mUrl and a later onMeasure retries. Clearing mUrl after loading
        // keeps repeated measure passes from reloading the page. A second startLoad before layout
        // replaces the pending path, so the last one wins.
        if (!mUrl.equals("") && getHeight() != 0) {
            setUrl(mUrl);
            mUrl = "";
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger.e("onMeasure width=" + getWidth() + ", mUrl=" + mUrl);
        // getHeight here still reflects the previous layout, so the first real load can happen on
        // a measure pass after layout.
        load();
    }

    /**
     * this method for load the map page in WebView
     * @param fileJsScript asset file with the map script
     */
    public void setUrl(String fileJsScript) {
        // The view's pixel size is converted by Utils.pxIntoDp and written into the div style, so
        // the chart area matches the view.
        int widthMap = Utils.pxIntoDp(getResources(), getWidth());
        double heightMap = Utils.pxIntoDp(getResources(), getHeight());

        String jsScript = Utils.getStringFromAssets(mContext, fileJsScript);

        // The script text goes in before the body, followed by a div with id regions_div sized to
        // the view.
        String webData =
                "<html>"
                        + jsScript
                        + "<body><div id=\"regions_div\""
                        + " style=\"width: " + widthMap + "px; height: " + heightMap + "px;\"></div></body></html>";

        Logger.i("Url for map=" + webData);
        mWebView.loadData(webData, "text/html", "utf-8");
    }

    @SuppressLint("JavascriptInterface")
    public void setJSInterface(Object object) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(object, "Android");

        if (object instanceof WAI) {
            ((WAI) object).setMapCallback(this);
        }
    }

    @Override
    public void onReady() {
        Logger.d(TAG, "onReady");
        // Bridge methods run on a WebView background thread, so the spinner change is posted to
        // the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                mProgress.setVisibility(INVISIBLE);
            }
        });
    }

    @Override
    public void onErr(ErrMap err) {
        // Errors are only logged; the spinner stays visible.
        Logger.e(err.toString());
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            float width = Utils.getScaleWidth(getContext());
            float height = Utils.getScaleHeight(getContext());

            // Takes the larger of the two Utils scale values and sets the CSS zoom to that value
            // divided by the body's scroll width. For example, a scale of 720 with a body 360 wide
            // gives zoom 2.
            float scale = width > height ? width : height;
            String javaScript = "javascript:" +
                    "var scale = " + scale + " / document.body.scrollWidth; " +
                    "document.body.style.zoom = scale;";
            view.loadUrl(javaScript);

        }
    }

}
