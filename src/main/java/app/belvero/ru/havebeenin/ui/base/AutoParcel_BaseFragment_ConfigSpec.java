/*
 * Concrete value class for BaseFragment.ConfigSpec, holding two flags and an int screenName, with
 * equals, hashCode and toString derived from all three. Its nested Builder tracks in a bit set
 * which of the three properties were set, and build throws IllegalStateException listing any that
 * are missing.
 */
package app.belvero.ru.havebeenin.ui.base;

import java.util.BitSet;

final class AutoParcel_BaseFragment_ConfigSpec extends BaseFragment.ConfigSpec {
    private final boolean useBackNavigation;
    private final boolean useSetHasOptionsMenu;
    private final int screenName;

    private AutoParcel_BaseFragment_ConfigSpec(
            boolean useBackNavigation,
            boolean useSetHasOptionsMenu,
            int screenName) {
        this.useBackNavigation = useBackNavigation;
        this.useSetHasOptionsMenu = useSetHasOptionsMenu;
        this.screenName = screenName;
    }

    @Override public boolean useBackNavigation() {
        return useBackNavigation;
    }

    @Override public boolean useSetHasOptionsMenu() {
        return useSetHasOptionsMenu;
    }

    @Override public int screenName() {
        return screenName;
    }

    @Override public String toString() {
        return "ConfigSpec{" +
                "useBackNavigation=" + useBackNavigation + ", " +
                "useSetHasOptionsMenu=" + useSetHasOptionsMenu + ", " +
                "screenName=" + screenName +
                "}";
    }

    /**
     * Accepts any BaseFragment.ConfigSpec whose three accessors return equal values.
     */
    @Override public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BaseFragment.ConfigSpec) {
            BaseFragment.ConfigSpec that = (BaseFragment.ConfigSpec) o;
            return (this.useBackNavigation == that.useBackNavigation())
                    && (this.useSetHasOptionsMenu == that.useSetHasOptionsMenu())
                    && (this.screenName == that.screenName());
        }
        return false;
    }

    /**
     * Uses the same multiply-by-1000003 and XOR scheme over the three fields, with booleans as
     * 1231 or 1237, so specs that are equal under equals hash alike.
     */
    @Override public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= this.useBackNavigation ? 1231 : 1237;
        h *= 1000003;
        h ^= this.useSetHasOptionsMenu ? 1231 : 1237;
        h *= 1000003;
        h ^= this.screenName;
        return h;
    }

    static final class Builder extends BaseFragment.ConfigSpec.Builder {
        private boolean useBackNavigation;
        private boolean useSetHasOptionsMenu;
        private int screenName;
        /**
         * Bits 0, 1 and 2 stand for useBackNavigation, useSetHasOptionsMenu and screenName; a
         * property left at its default still counts as missing.
         */
        private final BitSet set$ = new BitSet();

        Builder() {
        }

        /**
         * Copying from source sets all three bits, so build needs no further calls.
         */
        Builder(BaseFragment.ConfigSpec source) {
            useBackNavigation(source.useBackNavigation());
            useSetHasOptionsMenu(source.useSetHasOptionsMenu());
            screenName(source.screenName());
        }

        /**
         * Setters overwrite any earlier value and return this for chaining.
         */
        @Override public BaseFragment.ConfigSpec.Builder useBackNavigation(boolean useBackNavigation) {
            this.useBackNavigation = useBackNavigation;
            set$.set(0);
            return this;
        }

        @Override public BaseFragment.ConfigSpec.Builder useSetHasOptionsMenu(boolean useSetHasOptionsMenu) {
            this.useSetHasOptionsMenu = useSetHasOptionsMenu;
            set$.set(1);
            return this;
        }

        /**
         * Any int, including 0, marks screenName as set.
         */
        @Override public BaseFragment.ConfigSpec.Builder screenName(int screenName) {
            this.screenName = screenName;
            set$.set(2);
            return this;
        }

        @Override public BaseFragment.ConfigSpec build() {
            // A builder given only screenName fails with "Missing required properties:
            // useBackNavigation useSetHasOptionsMenu".
            if (set$.cardinality() < 3) {
                String[] propertyNames = {
                        "useBackNavigation",
                        "useSetHasOptionsMenu",
                        "screenName"
                };
                StringBuilder missing = new StringBuilder();
                for (int i = 0; i < 3; ++i) {
                    if (!set$.get(i)) {
                        missing.append(' ').append(propertyNames[i]);
                    }
                }
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            BaseFragment.ConfigSpec result = new AutoParcel_BaseFragment_ConfigSpec(
                    useBackNavigation,
                    useSetHasOptionsMenu,
                    screenName);
            return result;
        }
    }
}
