/*
 * Stores the empty-state container, the recycler and the add button of a VisitListFragment view in
 * its fields. It also sends add-button clicks to addVisit. unbind clears the three fields.
 */
package app.belvero.ru.havebeenin.ui.visit;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.belvero.ru.havebeenin.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VisitListFragment$$ViewBinder<T extends VisitListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_conteiner, "field 'emptyContainer'");
    target.emptyContainer = finder.castView(view, R.id.empty_conteiner, "field 'emptyContainer'");
    view = finder.findRequiredView(source, R.id.fragmentVisitList_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.fragmentVisitList_recycler, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.fragmentVisitList_add, "field 'actionButtonView' and method 'addVisit'");
    target.actionButtonView = finder.castView(view, R.id.fragmentVisitList_add, "field 'actionButtonView'");
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs, so fast taps do
    // not start the add screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addVisit();
      }
    });
  }

  /**
   * Only the fields are cleared, and the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.emptyContainer = null;
    target.mRecyclerView = null;
    target.actionButtonView = null;
  }
}
