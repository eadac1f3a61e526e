/*
 * Wraps common side effects, such as logging, alert dialogs, moving work onto the UI thread and
 * starting activities, in RxJava Action and Func objects so they can be passed wherever a callback
 * is expected. Most methods do no work themselves; they return lambdas that capture their
 * arguments and act only when called. The postToUiThread variants share postRunnableToUiThread,
 * which picks either the view's own queue or a main-looper Handler.
 */
package app.belvero.ru.havebeenin.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;

import app.belvero.ru.havebeenin.R;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;

public class Actions {

    /**
     * Returns a consumer that ignores its value, for use where an Action1 is required but nothing
     * should happen.
     */
    public static <T> Action1<T> noAction() {
        return t -> {
        };
    }

    /**
     * With withParam false, only the pattern is logged; with true, a space and the value's string
     * form are appended, so "loaded" with 3 logs "loaded 3".
     */
    public static <T> Action1<T> logMessage(String pattern, boolean withParam) {
        return t -> Logger.d(pattern + (!withParam ? "" : " " + t));
    }

    public static Action0 logMessage(String message) {
        return () -> Logger.d(message);
    }

    /**
     * Only the fixed text is logged; the throwable itself is dropped.
     */
    public static Action1<Throwable> logError(String pattern) {
        return throwable -> Logger.e(pattern);
    }

    /**
     * On the UI thread the action runs at once, inside the caller; from any other thread it is
     * queued, so it runs later.
     */
    public static Action0 postToUiThread(View view, Action0 action) {
        return () -> {
            if (RxUtils.isOnUiThread()) {
                action.call();
            } else {
                postRunnableToUiThread(view, () -> action.call());
            }
        };
    }

    public static <T> Action1<T> postToUiThread(View view, Action1<T> action) {
        return postToUiThread(view, false, action);
    }

    /**
     * A forcePost of true queues the action even on the UI thread, deferring it until the current
     * message finishes; the value t is captured for the deferred call.
     */
    public static <T> Action1<T> postToUiThread(View view, boolean forcePost, Action1<T> action) {
        return t -> {
            if (forcePost || !RxUtils.isOnUiThread()) {
                postRunnableToUiThread(view, () -> action.call(t));
            } else {
                action.call(t);
            }
        };
    }

    private static void postRunnableToUiThread(View view, Runnable runnable) {
        // From KitKat, an attached view posts through its own handler; otherwise a main-looper
        // Handler still reaches the UI thread.
        boolean postThroughView = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && view.isAttachedToWindow();
        if (postThroughView) {
            view.post(runnable);
        } else {
            // A new Handler is created on each call, bound to the main looper.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }
    }

    /**
     * The dialog shows the fixed text and ignores the throwable; because it is not cancelable,
     * only OK closes it. The returned action should be called on the UI thread, since it shows a
     * dialog.
     */
    public static Action1<Throwable> alertMessage(Context context, String pattern) {
        return throwable ->
                new AlertDialog.Builder(context)
                        .setMessage(pattern)
                        .setPositiveButton(R.string.alert_ok, (dialogInterface, which) -> dialogInterface.dismiss())
                        .setCancelable(false)
                        .show();
    }

    /**
     * Each button is added only when its action is non-null, and the button id is passed on as the
     * Integer. With both actions null, only a cancelable dialog can be closed.
     */
    public static void alertMessage(Context context,
                                    @StringRes int messageId,
                                    @Nullable Action2<DialogInterface, Integer> ok,
                                    @Nullable Action2<DialogInterface, Integer> cancel,
                                    boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setCancelable(cancelable);
        if (ok != null) {
            builder.setPositiveButton(R.string.alert_ok, (dialog, which) -> ok.call(dialog, which));
        }
        if (cancel != null) {
            builder.setNegativeButton(R.string.alert_cancel, (dialog, which) -> cancel.call(dialog, which));
        }
        builder.show();
    }

    public static Action0 startActivity(Context context, Class<?> intentClass) {
        // The cast makes null select the overload that takes a Func1 rather than the String-key
        // overload.
        return startActivity(context, intentClass, (Func1<Intent, Intent>) null);
    }

    public static <T extends Parcelable> Action1<T> startActivity(Context context, Class<?> intentClass, String key) {
        // Each call builds a new Intent carrying the emitted value as an extra under key.
        return action -> {
            Intent intent = new Intent(context, intentClass);
            intent.putExtra(key, action);
            context.startActivity(intent);
        };
    }

    public static Action0 startActivity(Context context, Class<?> intentClass, @Nullable Func1<Intent, Intent> func) {
        return () -> {
            Intent intent = new Intent(context, intentClass);
            if (func != null) {
                // The Intent that func returns is the one started, so func may change it or
                // replace it.
                intent = func.call(intent);
            }
            context.startActivity(intent);
        };
    }

    public static Action0 startActivityForResult(Activity context, Class<?> intentClass, int requestCode) {
        // The cast picks the Func1 overload over the String-key one.
        return startActivityForResult(context, intentClass, requestCode, (Func1<Intent, Intent>) null);
    }

    public static <T extends Parcelable> Action1<T> startActivityForResult(Activity context, Class<?> intentClass, int requestCode, String key) {
        return action -> {
            Intent intent = new Intent(context, intentClass);
            intent.putExtra(key, action);
            context.startActivityForResult(intent, requestCode);
        };
    }

    /**
     * The requestCode comes back to the activity's onActivityResult so the caller can tell which
     * launch returned a result.
     */
    public static Action0 startActivityForResult(Activity context, Class<?> intentClass, int requestCode, @Nullable Func1<Intent, Intent> func) {
        return () -> {
            Intent intent = new Intent(context, intentClass);
            if (func != null) {
                intent = func.call(intent);
            }
            context.startActivityForResult(intent, requestCode);
        };
    }
}
