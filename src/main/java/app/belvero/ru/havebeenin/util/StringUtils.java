/*
 * String helpers: null and empty defaults, some taken from string resources, joining and splitting
 * through Android TextUtils, and an MD5 hex digest.
 */
package app.belvero.ru.havebeenin.util;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

import timber.log.Timber;

public final class StringUtils {

    public static final char NBSP = '\u00A0';

    public static String emptyIfNull(@Nullable String s) {
        return defaultIfNull(s, "");
    }

    public static String defaultIfNull(@Nullable String s, String defaultValue) {
        return s != null ? s : defaultValue;
    }

    public static boolean isEmpty(@Nullable String s) {
        return s == null || s.isEmpty();
    }

    /**
     * The resource string is looked up even when s is non-null, because the argument is evaluated
     * before the null check.
     */
    public static String defaultIfNull(Resources res, @Nullable String s, @StringRes int resourceId) {
        return defaultIfNull(s, res.getString(resourceId));
    }

    /**
     * Only an empty string counts as blank, so whitespace-only text is returned unchanged. s must
     * not be null.
     */
    public static String defaultIfBlank(@NonNull String s, String defaultValue) {
        return !s.isEmpty() ? s : defaultValue;
    }

    public static String defaultIfBlank(Resources res, @NonNull String s, @StringRes int resourceId) {
        return defaultIfBlank(s, res.getString(resourceId));
    }

    /**
     * A null or empty list gives defaultValue; a one-item list gives that item with no separator.
     */
    public static String join(CharSequence separator, @Nullable List<String> list, String defaultValue) {
        return list == null || list.isEmpty() ? defaultValue : TextUtils.join(separator, list);
    }

    /**
     * Returns a reusable Func1, for example for an Rx map step, that joins any Iterable of strings
     * with the given delimiter.
     */
    public static <T extends Iterable<String>> Func1<T,String> joiner(final CharSequence delimeter) {
        return new Func1<T, String>() {

            @Override
            public String call(T t) {
                return TextUtils.join(delimeter, t);
            }
        };
    }

    @NonNull
    public static List<String> split(String separator, String text, boolean trim, boolean removeEmpty) {
        // TextUtils.split treats separator as a regular expression, so a literal "." or "|" must
        // be escaped. For example, split(",", " a, ,b", true, true) gives [a, b].
        String[] list = TextUtils.split(text, separator);
        List<String> result = new ArrayList<>(list.length);
        for (String item : list) {
            String s = trim ? item.trim() : item;
            // Trimming happens before the emptiness test, so whitespace-only items are dropped
            // when both flags are set.
            s = removeEmpty && s.isEmpty() ? null : s;
            if (s != null) {
                result.add(s);
            }
        }
        return result;
    }

    /**
     * Produces 32 lowercase hex digits. If MD5 or UTF-8 is unavailable it logs through Timber and
     * returns an empty string. A null value throws NullPointerException.
     */
    public static String md5hash(final String value) {
        String hash = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(value.getBytes("UTF-8"));
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a signed byte into 0 to 255, so byte -1 becomes "ff".
                // Values below 16 give one digit: 0x0a gives "a", which the loop pads to "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            hash = hexString.toString();

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            Timber.e(e, "failed to compute md5 hash");
        }
        return hash;
    }
}
