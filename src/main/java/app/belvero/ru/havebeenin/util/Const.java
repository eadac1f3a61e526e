/*
 * Shared request codes and intent extra keys. Senders and receivers must use the same constant for
 * a value to be found.
 */
package app.belvero.ru.havebeenin.util;

public class Const {

    /**
     * The two request codes differ, so a result handler can tell an add request from a visit
     * request.
     */
    public static final int REQUEST_VISIT_ADD = 0;
    public static final int REQUEST_VISIT = 1;
    public static final String EXTRA_VISIT = "extra_visit";
    public static final String EXTRA_COUNTRY = "extra_country";
    public static final String EXTRA_VISIT_ID = "extra_visit_id";
    public static final String EXTRA_NOTE = "extra_note";
    public static final String EXTRA_SERVICE_COPY_URI = "extra_service_copy_uri";
    public static final String EXTRA_VISIT_REMOVED = "extra_visit_removed";
}
