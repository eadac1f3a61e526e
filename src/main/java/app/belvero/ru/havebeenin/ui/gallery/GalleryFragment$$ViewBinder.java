/*
 * Binds the gallery fragment's grid list and ad banner by layout id, requiring each view and
 * casting it to the field's type, and clears both fields on unbind.
 */
package app.belvero.ru.havebeenin.ui.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.belvero.ru.havebeenin.R;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;

public class GalleryFragment$$ViewBinder<T extends GalleryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_gallery_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.fragment_gallery_recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdView'");
    target.mAdView = finder.castView(view, R.id.adView, "field 'mAdView'");
  }

  /**
   * Nulling both fields drops the fragment's references to the destroyed view tree.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.mAdView = null;
  }
}
