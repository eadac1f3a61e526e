/*
 * Shows a list of visits in a RecyclerView and keeps a set of selected rows keyed by adapter
 * position. Data enters through swapData, replaceOrAddItem, removeVisit and clearData, and each of
 * them notifies the RecyclerView. Selection lives in mSelectedItems and appears in rows only while
 * selection mode is on. Taps and selection toggles go to optional callbacks. onBindViewHolder
 * fills each row's views from one Visit.
 */
package app.belvero.ru.havebeenin.ui.visit;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.model.Country;
import app.belvero.ru.havebeenin.model.Visit;
import app.belvero.ru.havebeenin.util.DateUtils;
import app.belvero.ru.havebeenin.util.StringUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Action2;

import timber.log.Timber;

public class VisitListAdapter extends RecyclerView.Adapter<VisitListAdapter.ViewHolder> {

  /**
   * Set in onCreateViewHolder and used by Glide in onBindViewHolder, so a holder has to be created
   * before any row is bound.
   */
  private Context mContext;

  /**
   * Starts as Collections.emptyList(), and swapData stores the caller's list itself. The add,
   * replace and remove methods therefore act on that same list object.
   */
  List < Visit > mData;

  /**
   * Maps adapter position to true. Deselecting deletes the key, so size() equals the number of
   * selected rows.
   */
  private SparseBooleanArray mSelectedItems;
  private boolean isInSelectionMode;

  private Action1 < Visit > itemClickAction;
  private Action2 < Visit, Boolean > itemSelectAction;

  public VisitListAdapter() {
    mData = Collections.emptyList();
    mSelectedItems = new SparseBooleanArray();
  }

  /**
   * Removes the first element equal to visit and redraws every row, since the removed index is not
   * tracked.
   */
  public void removeVisit(Visit visit){
    mData.remove(visit);
    notifyDataSetChanged();
  }

  /**
   * Removes every element equal to any item in items.
   */
  public void clearData(List<Visit> items) {
    mData.removeAll(items);
    notifyDataSetChanged();
  }

  public void setItemClickAction(@Nullable Action1 < Visit > action) {
    itemClickAction = action;
  }

  /**
   * Sets action, that will be called on item selection action.
   * Will be called with (item, isSelected) params.
   *
   * @param action which will be executed on Item select {@link #toggleSelection(int)} action
   */
  public void setItemSelectionAction(@Nullable Action2 < Visit, Boolean > action) {
    itemSelectAction = action;
  }

  public int getSelectedItemCount() {
    return mSelectedItems.size();
  }

  public boolean getSelectionMode() {
    return isInSelectionMode;
  }

  /**
   * SparseBooleanArray.get returns false for a position that was never selected.
   */
  public boolean getSelectedItem(int position) {
    return mSelectedItems.get(position);
  }

  /**
   * Turning the mode off also forgets the selection. Either way every row is redrawn so its
   * selected state updates.
   */
  public void setSelectionModeEnabled(boolean enabled) {
    isInSelectionMode = enabled;
    // clear selection
    if (!isInSelectionMode) {
      mSelectedItems.clear();
    }
    notifyDataSetChanged();
  }

  /**
   * SparseBooleanArray keeps keys in ascending order, so the result is in list order. For example,
   * selecting 5 and then 1 yields [mData[1], mData[5]].
   */
  public List < Visit > getSelectedItems() {
    ArrayList < Visit > items = new ArrayList < Visit > (mSelectedItems.size());
    for (int i = 0; i < mSelectedItems.size(); i++) {
      items.add(mData.get(mSelectedItems.keyAt(i)));
    }
    return items;
  }

  /**
   * A full refresh happens only when the selection goes from empty to non-empty or back. Example:
   * selecting position 3 from nothing changes the size from 0 to 1 and redraws all rows, while
   * then selecting 7 changes it from 1 to 2 and redraws only row 7. The callback runs after the
   * notification and receives the new state.
   */
  public void toggleSelection(int position) {
    int prevSize = mSelectedItems.size();
    boolean newSelectedState = !mSelectedItems.get(position);
    if (newSelectedState) {
      mSelectedItems.put(position, true);
    }
    else {
      mSelectedItems.delete(position);
    }
    // check with diff state
    int newSize = mSelectedItems.size();
    if ((prevSize == 0 && newSize > 0) || (prevSize > 0 && newSize == 0)) {
      // selection size changed, update all items visibility
      notifyDataSetChanged();
    }
    else {
      notifyItemChanged(position);
    }

    if (itemSelectAction != null) {
      itemSelectAction.call(mData.get(position), newSelectedState);
    }
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    mContext = parent.getContext();
    View rootView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.visit_item, parent, false);
    return new ViewHolder(rootView);
  }

  public void swapData(List < Visit > data) {
    mData = data;
    notifyDataSetChanged();
  }

  /**
   * A null item is ignored. The list is scanned with equals, the first match is replaced in place,
   * and with no match the item is appended and announced at the last index.
   */
  public void replaceOrAddItem(Visit data) {
    if (data == null) {
      return;
    }

    int index = -1;
    for (int i = 0; i < mData.size(); i++) {
      if (mData.get(i).equals(data)) {
        index = i;
        break;
      }
    }

    if (index != -1) {
      mData.set(index, data);
      notifyItemChanged(index); // update
    }
    else {
      // add new
      mData.add(data);
      notifyItemInserted(mData.size() - 1);
    }
  }

  @Override public void onBindViewHolder(final ViewHolder holder, int position) {

    final Visit visit = mData.get(position);
    Timber.e("visit=" + visit.toString());
    Country country = visit.country();
    // With no country, the name and flag an earlier visit bound to this holder are cleared.
    if (country != null) {
      holder.countryNameView.setText(country.name());
      Glide.with(mContext).load(country.flagUrl()).into(holder.flagView);
    } else {
      holder.countryNameView.setText("");
      Glide.clear(holder.flagView);
    }
    // Prefixing "" turns the counts into text, so setText does not treat them as resource ids.
    holder.noteView.setText("" + visit.noteCount());
    holder.photoView.setText("" + visit.photoCount());

    String startDate = DateUtils.sdfFullDate.format(visit.startDate());
    String endDate = DateUtils.sdfFullDate.format(visit.endDate());
    holder.dateView.setText(startDate + " - " + endDate);

    // Checks both the mode and the position's entry to decide whether this row is drawn as
    // selected.
    holder.itemView.setSelected(getSelectionMode() && getSelectedItem(position));

    String visitName = visit.name();

    holder.nameView.setText(visitName);
    // An empty name hides the view with GONE, so it takes no space in the row. The description
    // below is handled the same way.
    holder.nameView.setVisibility(StringUtils.isEmpty(visitName) ? View.GONE : View.VISIBLE);

    String visitDesc = visit.desc();
    holder.descView.setText(visitDesc);
    holder.descView.setVisibility(StringUtils.isEmpty(visitDesc) ? View.GONE : View.VISIBLE);

    // Hidden for every row regardless of the visit.
    holder.galleryView.setVisibility(View.GONE);

    // The listener reads mData at the position this holder was bound with.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        itemClickAction.call(mData.get(position));
      }
    });
  }

  @Override public int getItemCount() {
    return mData.size();
  }

  public final class ViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.itemVisit_flag) ImageView flagView;
    @Bind(R.id.itemVisit_countryName) TextView countryNameView;
    @Bind(R.id.itemVisit_noteCount) TextView noteView;
    @Bind(R.id.itemVisit_photoCount) TextView photoView;

    @Bind(R.id.itemVisit_dateVisit) TextView dateView;

    @Bind(R.id.itemVisit_name) TextView nameView;

    @Bind(R.id.itemVisit_desc) TextView descView;

    @Bind(R.id.itemVisit_gallery) ImageView galleryView;

    public ViewHolder(View itemView) {
      super(itemView);
      // Fills the @Bind fields through the matching ViewBinder.
      ButterKnife.bind(this, itemView);
    }

  }
}
