/*
 * Binds and clears MapFragment's two view fields for ButterKnife. bind looks up jsMap and adView
 * in source, failing if either is missing, and casts them into mMap and mAdView. unbind sets both
 * back to null.
 */
package app.belvero.ru.havebeenin.ui.map;

import android.view.View;

import app.belvero.ru.havebeenin.R;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

public class MapFragment$$ViewBinder<T extends MapFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.jsMap, "field 'mMap'");
    target.mMap = finder.castView(view, R.id.jsMap, "field 'mMap'");
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.adView, "field 'mAdView'");
  }

  @Override public void unbind(T target) {
    target.mMap = null;
    target.mAdView = null;
  }
}
