/*
 * Concrete value class for BaseActivity.ConfigSpec, holding a screen's layout resource,
 * up-indicator drawable and four flags, with toString, equals and hashCode based on those fields.
 * The constructor is private, so instances come only from the nested Builder. Each setter records
 * its property in a bit set, and build throws IllegalStateException naming every property not yet
 * set, so callers must set all six before calling build.
 */
package app.belvero.ru.havebeenin.ui.base;

import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;

import java.util.BitSet;

final class AutoParcel_BaseActivity_ConfigSpec extends BaseActivity.ConfigSpec {
    private final int layoutResId;
    private final int useCustomUpIndicatorDrawable;
    private final boolean useBackNavigation;
    private final boolean useOverlayToolbar;
    private final boolean useNavigationDrawer;
    private final boolean usesNetwork;

    private AutoParcel_BaseActivity_ConfigSpec(
            int layoutResId,
            int useCustomUpIndicatorDrawable,
            boolean useBackNavigation,
            boolean useOverlayToolbar,
            boolean useNavigationDrawer,
            boolean usesNetwork) {
        this.layoutResId = layoutResId;
        this.useCustomUpIndicatorDrawable = useCustomUpIndicatorDrawable;
        this.useBackNavigation = useBackNavigation;
        this.useOverlayToolbar = useOverlayToolbar;
        this.useNavigationDrawer = useNavigationDrawer;
        this.usesNetwork = usesNetwork;
    }

    @LayoutRes
    @Override public int layoutResId() {
        return layoutResId;
    }

    @DrawableRes
    @Override public int useCustomUpIndicatorDrawable() {
        return useCustomUpIndicatorDrawable;
    }

    @Override public boolean useBackNavigation() {
        return useBackNavigation;
    }

    @Override public boolean useOverlayToolbar() {
        return useOverlayToolbar;
    }

    @Override public boolean useNavigationDrawer() {
        return useNavigationDrawer;
    }

    @Override public boolean usesNetwork() {
        return usesNetwork;
    }

    /**
     * Prints all six fields by name, in the form ConfigSpec{layoutResId=…, …, usesNetwork=…}.
     */
    @Override public String toString() {
        return "ConfigSpec{" +
                "layoutResId=" + layoutResId + ", " +
                "useCustomUpIndicatorDrawable=" + useCustomUpIndicatorDrawable + ", " +
                "useBackNavigation=" + useBackNavigation + ", " +
                "useOverlayToolbar=" + useOverlayToolbar + ", " +
                "useNavigationDrawer=" + useNavigationDrawer + ", " +
                "usesNetwork=" + usesNetwork +
                "}";
    }

    /**
     * Equal to any ConfigSpec, not only this class, whose six accessors return the same values;
     * the other side is read through its accessors.
     */
    @Override public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BaseActivity.ConfigSpec) {
            BaseActivity.ConfigSpec that = (BaseActivity.ConfigSpec) o;
            return (this.layoutResId == that.layoutResId())
                    && (this.useCustomUpIndicatorDrawable == that.useCustomUpIndicatorDrawable())
                    && (this.useBackNavigation == that.useBackNavigation())
                    && (this.useOverlayToolbar == that.useOverlayToolbar())
                    && (this.useNavigationDrawer == that.useNavigationDrawer())
                    && (this.usesNetwork == that.usesNetwork());
        }
        return false;
    }

    /**
     * Folds the fields in declaration order by multiplying by 1000003 and XOR-ing each one, so
     * specs that are equal under equals hash alike.
     */
    @Override public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.layoutResId;
        h *= 1000003;
        h ^= this.useCustomUpIndicatorDrawable;
        h *= 1000003;
        // Booleans map to 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
        h ^= this.useBackNavigation ? 1231 : 1237;
        h *= 1000003;
        h ^= this.useOverlayToolbar ? 1231 : 1237;
        h *= 1000003;
        h ^= this.useNavigationDrawer ? 1231 : 1237;
        h *= 1000003;
        h ^= this.usesNetwork ? 1231 : 1237;
        return h;
    }

    /**
     * Extends the abstract builder declared in BaseActivity.ConfigSpec, so callers work with the
     * base type while this class supplies the storage and the check.
     */
    static final class Builder extends BaseActivity.ConfigSpec.Builder {
        private int layoutResId;
        private int useCustomUpIndicatorDrawable;
        private boolean useBackNavigation;
        private boolean useOverlayToolbar;
        private boolean useNavigationDrawer;
        private boolean usesNetwork;
        /**
         * Bit i is set once property i, in the order of propertyNames in build, has been given a
         * value; a default such as false or 0 still counts as missing until it is set explicitly.
         */
        private final BitSet set$ = new BitSet();

        Builder() {
        }

        /**
         * Copies every property of source through the setters, so all six bits are set and build
         * succeeds without further calls.
         */
        Builder(BaseActivity.ConfigSpec source) {
            layoutResId(source.layoutResId());
            useCustomUpIndicatorDrawable(source.useCustomUpIndicatorDrawable());
            useBackNavigation(source.useBackNavigation());
            useOverlayToolbar(source.useOverlayToolbar());
            useNavigationDrawer(source.useNavigationDrawer());
            usesNetwork(source.usesNetwork());
        }

        /**
         * Each setter stores the value, marks its bit and returns this for chaining; setting a
         * property twice keeps the last value.
         */
        @Override public BaseActivity.ConfigSpec.Builder layoutResId(@LayoutRes int layoutResId) {
            this.layoutResId = layoutResId;
            set$.set(0);
            return this;
        }

        @Override public BaseActivity.ConfigSpec.Builder useCustomUpIndicatorDrawable(@DrawableRes int useCustomUpIndicatorDrawable) {
            this.useCustomUpIndicatorDrawable = useCustomUpIndicatorDrawable;
            set$.set(1);
            return this;
        }

        @Override public BaseActivity.ConfigSpec.Builder useBackNavigation(boolean useBackNavigation) {
            this.useBackNavigation = useBackNavigation;
            set$.set(2);
            return this;
        }

        @Override public BaseActivity.ConfigSpec.Builder useOverlayToolbar(boolean useOverlayToolbar) {
            this.useOverlayToolbar = useOverlayToolbar;
            set$.set(3);
            return this;
        }

        @Override public BaseActivity.ConfigSpec.Builder useNavigationDrawer(boolean useNavigationDrawer) {
            this.useNavigationDrawer = useNavigationDrawer;
            set$.set(4);
            return this;
        }

        @Override public BaseActivity.ConfigSpec.Builder usesNetwork(boolean usesNetwork) {
            this.usesNetwork = usesNetwork;
            set$.set(5);
            return this;
        }

        @Override public BaseActivity.ConfigSpec build() {
            // All six bits are needed. A builder given only layoutResId and usesNetwork fails with
            // "Missing required properties: useCustomUpIndicatorDrawable useBackNavigation
            // useOverlayToolbar useNavigationDrawer".
            if (set$.cardinality() < 6) {
                String[] propertyNames = {
                        "layoutResId",
                        "useCustomUpIndicatorDrawable",
                        "useBackNavigation",
                        "useOverlayToolbar",
                        "useNavigationDrawer",
                        "usesNetwork"
                };
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 6; ++i) {
                    if (!set$.get(i)) {
                        // Each missing name is preceded by a space, which also separates the first
                        // one from the colon in the message.
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            BaseActivity.ConfigSpec result = new AutoParcel_BaseActivity_ConfigSpec(
                    layoutResId,
                    useCustomUpIndicatorDrawable,
                    useBackNavigation,
                    useOverlayToolbar,
                    useNavigationDrawer,
                    usesNetwork);
            return result;
        }
    }
}
