/*
 * Connects a VisitAddFragment to its inflated layout: bind finds six views by id in the given
 * source, casts each to its field's type and stores it on the target, and unbind nulls the same
 * six fields. The two date views also get click listeners that call the fragment's date picker
 * methods, so the pickers can only open once bind has run.
 */
package app.belvero.ru.havebeenin.ui.visit;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import app.belvero.ru.havebeenin.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VisitAddFragment$$ViewBinder<T extends VisitAddFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field in that error.
    view = finder.findRequiredView(source, R.id.visitAdd_countryAutoComplete, "field 'mCountryView'");
    target.mCountryView = finder.castView(view, R.id.visitAdd_countryAutoComplete, "field 'mCountryView'");
    view = finder.findRequiredView(source, R.id.visitAdd_start, "field 'mDateStart' and method 'showDatePickerStart'");
    target.mDateStart = finder.castView(view, R.id.visitAdd_start, "field 'mDateStart'");
    // The debouncing listener ignores a click that follows another too closely, so a quick double
    // tap does not open the start picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showDatePickerStart();
      }
    });
    view = finder.findRequiredView(source, R.id.visitAdd_end, "field 'mDateEnd' and method 'showDatePickerEnd'");
    target.mDateEnd = finder.castView(view, R.id.visitAdd_end, "field 'mDateEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showDatePickerEnd();
      }
    });
    view = finder.findRequiredView(source, R.id.visitAdd_name, "field 'mNameView'");
    target.mNameView = finder.castView(view, R.id.visitAdd_name, "field 'mNameView'");
    view = finder.findRequiredView(source, R.id.visitAdd_cityName, "field 'mCityNameView'");
    target.mCityNameView = finder.castView(view, R.id.visitAdd_cityName, "field 'mCityNameView'");
    view = finder.findRequiredView(source, R.id.visitAdd_desc, "field 'mDescView'");
    target.mDescView = finder.castView(view, R.id.visitAdd_desc, "field 'mDescView'");
  }

  /**
   * Reached through the fragment's onDestroyView, so no view from the old layout stays referenced.
   */
  @Override public void unbind(T target) {
    target.mCountryView = null;
    target.mDateStart = null;
    target.mDateEnd = null;
    target.mNameView = null;
    target.mCityNameView = null;
    target.mDescView = null;
  }
}
