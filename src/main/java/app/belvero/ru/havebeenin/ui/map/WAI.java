/*
 * Base object exposed to the map page's JavaScript. Through it the page can show a toast and
 * signal that drawing finished or failed. Those signals are forwarded to the IMapCallback set by
 * JsWebView.setJSInterface. Subclasses add getters for the data each map needs.
 */
package app.belvero.ru.havebeenin.ui.map;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.belvero.ru.havebeenin.model.ErrMap;
import app.belvero.ru.havebeenin.util.Logger;
import app.belvero.ru.havebeenin.util.MyToast;

public abstract class WAI {

    private Context mContext;
    /**
     * Stays null until setMapCallback is called, and ready or err calls are dropped until then.
     */
    private IMapCallback mapCallback;

    public WAI(Context c) {
        mContext = c;
    }

    public void setMapCallback(IMapCallback mapCallback) {
        this.mapCallback = mapCallback;
    }


    @JavascriptInterface
    public void showToast(String toast) {
        MyToast.getInstance().makeToast(mContext, toast);
        Logger.e(toast);
    }

    @JavascriptInterface
    public void ready() {
        if (mapCallback != null) {
            mapCallback.onReady();
        }
    }

    @JavascriptInterface
    public void err(String mess, String detailMess) {
        if (mapCallback != null) {
            mapCallback.onErr(new ErrMap(mess, detailMess));
        }
    }
}
