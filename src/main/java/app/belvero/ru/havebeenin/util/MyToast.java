/*
 * One shared instance shows short toasts, either for a message string or for a string resource it
 * first resolves through the given context.
 */
package app.belvero.ru.havebeenin.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

public final class MyToast {

    private static final MyToast INSTANCE = new MyToast();

    public static MyToast getInstance() {
        return INSTANCE;
    }

    public void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void makeToast(Context context, @StringRes int resId) {
        makeToast(context, context.getString(resId));
    }
}
