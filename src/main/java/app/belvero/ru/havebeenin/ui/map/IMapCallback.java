/*
 * Lets the map page report back that drawing finished or failed.
 */
package app.belvero.ru.havebeenin.ui.map;

import app.belvero.ru.havebeenin.model.ErrMap;

public interface IMapCallback {
    void onReady();

    void onErr(ErrMap err);
}
