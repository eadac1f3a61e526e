package app.belvero.ru.havebeenin;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava reads android.os.Build through the system class loader, where the real android-all jar
 * cannot initialise it outside Robolectric's sandbox; this answers with the sandbox's API level,
 * as a device would.
 */
@Implements(className = "rx.internal.util.PlatformDependent")
public class ShadowPlatformDependent {

    /**
     * Replaces the lookup, so android.os.Build is never touched. The level follows the SDK the
     * test runs on.
     */
    @Implementation
    protected static int resolveAndroidApiVersion() {
        return RuntimeEnvironment.getApiLevel();
    }
}
