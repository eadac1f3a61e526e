/*
 * Adapter for an autocomplete list of country names. items is the list that is shown and handed to
 * ArrayAdapter. allItems is a copy taken at construction, and the filter searches it
 * case-insensitively for names containing the typed text. publishResults then replaces the shown
 * entries with the matches through clear and add, which act on the same list object as items.
 */
package app.belvero.ru.havebeenin.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import app.belvero.ru.havebeenin.R;

import java.util.ArrayList;
import java.util.List;

public class CountriesArrayAdapter extends ArrayAdapter<String> {
    private List<String> items;
    private List<String> allItems;
    private List<String> suggestions;

    public CountriesArrayAdapter(Context context,
                                 List<String> items) {
        super(context, R.layout.country_item_autocomplete, items);
        this.items = items;
        // The copy keeps the full list available to later filters after items has been narrowed.
        allItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    public List<String> getCountries(){
        return items;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView,
                        @NonNull ViewGroup parent) {
        View v = convertView;
        // Reuses a recycled row when one is offered, and inflates a new one only otherwise.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = inflater.inflate(R.layout.country_item_autocomplete, parent, false);
        }
        String country = items.get(position);

        TextView nameView = (TextView) v.findViewById(R.id.itemCountry_autocompleteText);
        nameView.setText(country);

        return v;

    }



    @Override
    public int getCount() {
        return items.size();
    }

    @Nullable
    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getPosition(String item) {
        // Compares with equals over the currently shown list only, giving -1 when the item is not
        // displayed.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(item))
                return i;
        }
        return -1;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return nameFilter;
    }

   Filter nameFilter = new Filter() {

       @Override
       public String convertResultToString(Object resultValue) {
           return (String) resultValue;
       }

       @Override
       protected FilterResults performFiltering(CharSequence constraint) {
           FilterResults filterResults;
           // A null constraint yields empty results with count 0, which publishResults ignores.
           if (constraint != null) {
               // Each run fills a new list, so results still being published are not changed.
               suggestions = new ArrayList<>();
               for (String country : allItems) {
                   // Substring test on lowercased text: typing "an" matches both "France" and
                   // "Canada".
                   if (country.toLowerCase().contains(constraint.toString().toLowerCase())) {
                       suggestions.add(country);
                   }
               }
               filterResults = new FilterResults();
               filterResults.values = suggestions;
               filterResults.count = suggestions.size();
           } else {
               filterResults = new FilterResults();
           }
           return filterResults;
       }

       @Override
       protected void publishResults(CharSequence constraint, FilterResults results) {
           @SuppressWarnings("unchecked")
           List<String> filterList = (ArrayList<String>) results.values;
           // With zero matches the shown list is left as it was, so a query with no hits keeps the
           // previous suggestions on screen.
           if (results.count > 0) {
               // Rebuilds the shown list from the matches, in the order they have in allItems.
               clear();
               for (int i = 0; i < filterList.size(); i++) {
                   add(filterList.get(i));
               }
               notifyDataSetChanged();
           }

       }
   };
}
