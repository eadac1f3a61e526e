/*
 * Logging entry points under a shared default tag. The single-message i and d overloads forward to
 * their tag variants. Those variants, the format variant and e have empty bodies, so nothing is
 * written.
 */
package app.belvero.ru.havebeenin.util;

public class Logger {

    private static final String TAG = "haveBeen_";
    public static void i(String mess){
        i(TAG, mess);
    }
    public static void i(String tag, String mess){
    }
    public static void d(String mess){
        d(TAG, mess);
    }
    public static void d(String tag, String mess){
    }
    public static void d(String format, Object... args){
    }
    public static void e(String mess){
    }
}
