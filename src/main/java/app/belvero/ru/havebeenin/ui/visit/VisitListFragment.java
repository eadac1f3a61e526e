/*
 * Shows every stored visit and opens screens to view or add one. onCreateView binds the views, and
 * onViewCreated then builds the adapter and load indicator before the first loadData, which needs
 * the indicator. loadData reads the visits from the database, passes them through the indicator
 * that shows states in emptyContainer, and hands the list to the adapter with swapData. A result
 * from the add or detail screen reloads the list.
 */
package app.belvero.ru.havebeenin.ui.visit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.model.Visit;
import app.belvero.ru.havebeenin.ui.base.BaseFragment;
import app.belvero.ru.havebeenin.ui.base.TaskManager;
import app.belvero.ru.havebeenin.util.Actions;
import app.belvero.ru.havebeenin.util.Const;
import app.belvero.ru.havebeenin.util.LoadIndicator;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avocarrot.androidsdk.AvocarrotInstreamRecyclerView;

import java.util.List;

import rx.Observable;

public class VisitListFragment extends BaseFragment {

  @Bind(R.id.fragmentVisitList_recycler) RecyclerView mRecyclerView;
  @Bind(R.id.empty_conteiner) ViewGroup emptyContainer;
  @Bind(R.id.fragmentVisitList_add) FloatingActionButton actionButtonView;

  private VisitListAdapter mAdapter;

  private LoadIndicator < List < Visit > > loadIndicator;

  /**
   * Turns off back navigation, requests an options menu and sets the analytics screen name.
   */
  @Override protected ConfigSpec getConfigSpec() {

    return ConfigSpec.builder().useBackNavigation(false)
        .useSetHasOptionsMenu(true)
        .screenName(R.string.ga_visitList)
        .build();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Do NOT attach to parent
    View rootView = inflater.inflate(R.layout.visit_list_fragment, container, false);
    // Must run before onViewCreated touches mRecyclerView or emptyContainer.
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls the bound view fields once the view hierarchy is gone.
    ButterKnife.unbind(this);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    super.onViewCreated(view, savedInstanceState);

    setTitleName(getString(R.string.fragment_visitList));

    mAdapter = new VisitListAdapter();
    mAdapter.setItemClickAction(this::onVisitClicked);

    // The recycler gets this wrapper rather than mAdapter, but loaded data still goes into
    // mAdapter through swapData.
    AvocarrotInstreamRecyclerView avocarrotInstreamRecyclerView = setAvocarrotToRecycler(mAdapter,
        2, 6);

    // recycler
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(avocarrotInstreamRecyclerView);

    // An empty list shows the empty message instead of rows, and an error shows the error message.
    loadIndicator = LoadIndicator.< List < Visit > > builder().showIn(emptyContainer)
        .withErrorMessage(R.string.message_error)
        .withEmptyMessage(R.string.empty_list_visit)
        .withEmptinessTest(List::isEmpty)
        .build();

    loadData();
  }

  /**
   * Each call starts a new query and subscription. bindUntilOnDestroy ends it with the fragment's
   * destruction.
   */
  private void loadData() {
    Observable<List<Visit>> visitsObservable= getAppComponent().database().visitDao()
            .getVisits()
            .compose(loadIndicator);

    TaskManager.SubscribeHelper<List<Visit>> helper = bindUntilOnDestroy(visitsObservable);
    // Errors go to a no-op handler, so they appear only through loadIndicator.
    helper.subscribe(mAdapter::swapData, Actions.noAction());
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // REQUEST_VISIT_ADD is the add screen and REQUEST_VISIT the detail screen. Any result, even a
    // cancel, triggers a reload.
    if (requestCode == Const.REQUEST_VISIT_ADD || requestCode == Const.REQUEST_VISIT) {
      loadData();
    }
  }

  @OnClick(R.id.fragmentVisitList_add)
  void addVisit() {
    Intent intent = new Intent(getActivity(), VisitAddActivity.class);
    startActivityForResult(intent, Const.REQUEST_VISIT_ADD);
  }

  final void onVisitClicked(Visit visit) {
    Intent intent = new Intent(getActivity(), VisitActivity.class);
    // The visit travels as an intent extra under the key "extra_visit", and REQUEST_VISIT tells
    // onActivityResult to reload on return.
    intent.putExtra("extra_visit", visit);
    startActivityForResult(intent, Const.REQUEST_VISIT);
  }

}
