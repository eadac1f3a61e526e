/*
 * Bridge for the world map: holds the country JSON string set by startLoadWorld and returns it to
 * the page through getArrayArea.
 */
package app.belvero.ru.havebeenin.ui.map;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class WAICountry extends WAI {

    private String mDataForChart;

    public WAICountry(Context c) {
        super(c);
    }

    public void setDataForChart(String data) {
        mDataForChart = data;
    }

    @JavascriptInterface
    public String getArrayArea() {
        return mDataForChart;
    }
}
