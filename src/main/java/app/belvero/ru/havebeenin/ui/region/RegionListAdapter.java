/*
 * Lists regions in a RecyclerView, one card per region showing its subdivision name. The list
 * starts empty, and swapData replaces it whole and redraws every row. Each holder looks up its
 * name view once, when it is created.
 */
package app.belvero.ru.havebeenin.ui.region;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.model.Region;

import java.util.Collections;
import java.util.List;

public class RegionListAdapter extends RecyclerView.Adapter<RegionListAdapter.ViewHolder> {

    /**
     * An empty list lets getItemCount return 0 before swapData is called.
     */
    private List<Region> mData = Collections.emptyList();

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        Region region = mData.get(i);
        viewHolder.nameRegion.setText(region.subdivisionName());
    }

    /**
     * Stores the list as given, and the item count is then read from it.
     */
    public void swapData(List<Region> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View parent = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.region_item, viewGroup, false);
        return new ViewHolder(parent);
    }

    /**
     * Casts the inflated region_item root to CardView, which throws ClassCastException if the root
     * is any other view.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        public final CardView parent;
        public final TextView nameRegion;

        public ViewHolder(View itemView) {
            super(itemView);

            parent = (CardView) itemView;
            nameRegion = (TextView) itemView.findViewById(R.id.region_name);
        }
    }
}
