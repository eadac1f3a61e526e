/*
 * Wraps another RecyclerView adapter and interleaves title rows with its items. Positions here are
 * sectioned positions: setSections turns each section's first wrapped position into the row its
 * title takes, isSectionHeaderPosition looks rows up by that key, and sectionedPositionToPosition
 * maps other rows back to the wrapped adapter. View types, holder creation and binding are
 * delegated with the type shifted by one, and any change the wrapped adapter reports is forwarded
 * as a full refresh.
 */
package app.belvero.ru.havebeenin.ui.gallery.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.belvero.ru.havebeenin.util.CollectionUtils;

import java.util.Arrays;

/**
 * Shows a title row before each section of the wrapped adapter's items; in a grid the title spans
 * the whole row.
 */
public class SectionedGridRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The wrapped adapter's view types are shifted by one, so 0 is free for titles.
     */
    private static final int SECTION_TYPE = 0;

    private final Context mContext;
    private final int mSectionResourceId;
    private final int mTextResourceId;
    private final RecyclerView.Adapter mBaseAdapter;
    /**
     * Sections keyed by the position of their title row in this adapter.
     */
    private final SparseArray<Section> mSections = new SparseArray<>();

    public SectionedGridRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                            RecyclerView recyclerView, RecyclerView.Adapter baseAdapter) {
        mContext = context;
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;

        // Every reported change triggers a full refresh, because the wrapped adapter's ranges are
        // not translated into sectioned positions.
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }
        });

        // The cast requires the RecyclerView to already have a GridLayoutManager; any other
        // manager fails here with ClassCastException.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows take the full span count so each sits on its own line; items take one
                // cell.
                return isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
    }

    /**
     * The array is sorted in place, so the caller's order changes. Example: sections starting at
     * items 0 and 4 get title rows 0 and 5, because the first title pushes the second section down
     * one row.
     */
    public void setSections(Section[] sections) {
        mSections.clear();
        Arrays.sort(sections, (lhs, rhs) -> CollectionUtils.compareInts(lhs.firstPosition, rhs.firstPosition));

        // Each title before it moves a section's title one row further down.
        for (int i = 0; i < sections.length; i++) {
            // Adding i keeps keys distinct even for two sections with the same first position:
            // both at item 3 get keys 3 and 4, and item 3 then shows at row 5. The sort keeps keys
            // ascending, which append and the counting loop below rely on.
            mSections.append(sections[i].firstPosition + i, sections[i]);
        }
        notifyDataSetChanged();
    }

    public boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    /**
     * The wrapped adapter's position for a row of this adapter: the row less the titles above it.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        int titlesAbove = 0;
        // Keys are ascending, so the loop stops at the first title at or below this row. Example:
        // titles at 0 and 5, row 7 has two titles above and maps to item 5; row 3 has one and maps
        // to item 2.
        for (int i = 0; i < mSections.size() && mSections.keyAt(i) < sectionedPosition; i++) {
            titlesAbove++;
        }
        return sectionedPosition - titlesAbove;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: wrapped type 0 becomes 1 here, and onCreateViewHolder subtracts the one again
        // before delegating.
        return isSectionHeaderPosition(position)
                ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(mSectionResourceId, parent, false);
            return new SectionViewHolder(view, mTextResourceId);
        }
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Title rows always hold a SectionViewHolder, since only they get SECTION_TYPE and
        // onCreateViewHolder builds that holder for it.
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).title.setText(mSections.get(position).title);
        } else {
            // The holder came from the wrapped adapter's own onCreateViewHolder, which is why this
            // raw, unchecked call is allowed.
            mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemCount() {
        // Each section adds one title row: 10 items in 2 sections make 12 rows.
        return mBaseAdapter.getItemCount() + mSections.size();
    }

    public static class Section {
        /**
         * A position in the wrapped adapter, not a sectioned position; setSections converts it.
         */
        int firstPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        SectionViewHolder(View view, int textResourceId) {
            super(view);
            // textResourceId must name a TextView inside the section layout, or title is null and
            // binding a title fails.
            title = (TextView) view.findViewById(textResourceId);
        }
    }
}
