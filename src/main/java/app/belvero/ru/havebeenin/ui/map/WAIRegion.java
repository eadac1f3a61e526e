/*
 * Bridge for a single country's map: holds the country code and region JSON string set by
 * startLoadCountry, and hands both to the page through its two getters.
 */
package app.belvero.ru.havebeenin.ui.map;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class WAIRegion extends WAI {

    private String mArrayData;
    private String mCountryCode;

    public WAIRegion(Context c) {
        super(c);
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public void setArrayData(String arrayData) {
        mArrayData = arrayData;
    }

    @JavascriptInterface
    public String getCountryCode() {
        return mCountryCode;
    }

    @JavascriptInterface
    public String getArrayData() {
        return mArrayData;
    }
}
