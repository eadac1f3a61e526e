/*
 * Binds a list of Country records to rows showing a name and a flag image, loaded by URL through
 * Glide. Row taps go to an action set from outside. The data starts as an empty list and swapData
 * replaces it as a whole, which triggers a full rebind.
 */
package app.belvero.ru.havebeenin.ui.country;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.model.Country;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ViewHolder> {

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup parent;
        public final TextView nameCountry;
        public final ImageView flag;

        public ViewHolder(View view) {
            super(view);
            parent = (ViewGroup) view;
            this.nameCountry = (TextView) view.findViewById(R.id.itemCountry_name);
            this.flag = (ImageView) view.findViewById(R.id.itemCountry_flag);
        }
    }

    private List<Country> mData;

    public CountryListAdapter() {
        // Starting from an empty list means getItemCount returns zero before the first swapData,
        // instead of failing on a null list.
        mData = Collections.emptyList();
    }

    private Context mContext;
    private Action1<Country> mClickItemAction;

    public void setOnClickItemAction(Action1<Country> action) {
        mClickItemAction = action;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Country country = mData.get(position);
        holder.nameCountry.setText(country.name());

        // The listener calls mClickItemAction without a null check, so setOnClickItemAction must
        // run before any row can be tapped.
        holder.parent.setOnClickListener(view -> {
            mClickItemAction.call(country);
        });

        Glide.with(mContext).load(country.flagUrl()).into(holder.flag);
    }

    public void swapData(List<Country> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is stored here for Glide in onBindViewHolder. Binding relies on at least one
        // holder having been created first.
        mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_item, parent, false);
        return new ViewHolder(view);
    }
}
