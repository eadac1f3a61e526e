package app.belvero.ru.havebeenin.util;

import android.os.Looper;

import rx.Observable;
import rx.functions.Func0;

public final class RxUtils {

    /**
     * The task runs on the subscribing thread each time the Observable is subscribed; its value is
     * emitted, then completion, and anything it throws goes to onError.
     */
    public static <T> Observable<T> createTask(Func0<T> task) {
        return Observable.create(subscriber -> {
            T result;
            try {
                result = task.call();
            } catch (Throwable e) {
                subscriber.onError(e);
                // Returning here means a throwing task never emits onNext or onCompleted after
                // onError.
                return;
            }
            subscriber.onNext(result);
            subscriber.onCompleted();
        });
    }

    public static boolean isOnUiThread() {
        // True only on the main thread. A thread without a Looper gets null, which never equals
        // the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
