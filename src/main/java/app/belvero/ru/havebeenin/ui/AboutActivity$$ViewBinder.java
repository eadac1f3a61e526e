/*
 * Binds the about screen's three TextViews from the source to the fields of an AboutActivity and
 * wires the estimate view's click to target.onClick(); unbind clears those fields again.
 */
package app.belvero.ru.havebeenin.ui;

import android.view.View;
import android.widget.TextView;

import app.belvero.ru.havebeenin.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when a view id is absent, and DebouncingOnClickListener ignores taps
   * that arrive in rapid succession.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.about_contacts, "field 'mContactsView'");
    target.mContactsView = (TextView) finder.castView(view, R.id.about_contacts, "field 'mContactsView'");
    view = (View) finder.findRequiredView(source, R.id.about_version, "field 'mVersionView'");
    target.mVersionView = (TextView) finder.castView(view, R.id.about_version, "field 'mVersionView'");
    // The same view object is both stored in mEstimateView and given the click listener.
    view = (View) finder.findRequiredView(source, R.id.about_estimate, "field 'mEstimateView' and method 'onClick'");
    target.mEstimateView = (TextView) finder.castView(view, R.id.about_estimate, "field 'mEstimateView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mContactsView = null;
    target.mVersionView = null;
    target.mEstimateView = null;
  }
}
