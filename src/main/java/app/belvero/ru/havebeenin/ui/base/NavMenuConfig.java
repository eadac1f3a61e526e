/*
 * Maps navigation menu item ids to the BaseActivity subclasses they open, and maps back the other
 * way, using one static SparseArray filled once when the class loads.
 */
package app.belvero.ru.havebeenin.ui.base;

import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.ui.country.CountryActivity;
import app.belvero.ru.havebeenin.ui.gallery.GalleryActivity;
import app.belvero.ru.havebeenin.ui.map.MapActivity;
import app.belvero.ru.havebeenin.ui.settings.SettingsActivity;
import app.belvero.ru.havebeenin.ui.visit.VisitListActivity;

/**
 * Used to find out Activity class for a menu item and vice versa
 */

public final class NavMenuConfig
{
    private static final SparseArray<Class<? extends BaseActivity>> menuConfig = new SparseArray<>(9);

    static
    {
        menuConfig.append(R.id.navMenu_countries, CountryActivity.class);
        menuConfig.append(R.id.navMenu_visits, VisitListActivity.class);
        menuConfig.append(R.id.navMenu_map, MapActivity.class);
        menuConfig.append(R.id.navMenu_gallery, GalleryActivity.class);
        menuConfig.append(R.id.navMenu_settings, SettingsActivity.class);
    }

    /**
     * Returns null for an id that has no entry.
     */
    @Nullable
    public static Class<? extends BaseActivity> getActivityClassForMenuItem(@IdRes int menuItem)
    {
        return menuConfig.get(menuItem);
    }

    @IdRes
    public static int getMenuIdForActivityClass(Class<? extends BaseActivity> activityClass)
    {
        // indexOfValue compares values by identity, which is sufficient for Class objects. A class
        // that is not in the menu gives a negative index, so 0 is returned instead of a real id.
        int index = menuConfig.indexOfValue(activityClass);
        return (index < 0) ? 0 : menuConfig.keyAt(index);
    }
}
