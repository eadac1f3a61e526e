/*
 * Shows the form for adding a visit or editing the one passed in the arguments. After the layout
 * is bound, onViewCreated reads that visit, and fillView copies its fields and dates into the
 * form, loads country names into the autocomplete and prints both dates. The date pickers keep the
 * start and end Calendars, their cached day, month and year fields and the labels in step. On
 * submit, saveVisit looks up the country by the typed text, and onSuccessAdd builds and stores the
 * Visit, returns it as the activity result and leaves the screen.
 */
package app.belvero.ru.havebeenin.ui.visit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import app.belvero.ru.havebeenin.App;
import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.database.dao.VisitDao;
import app.belvero.ru.havebeenin.model.Country;
import app.belvero.ru.havebeenin.model.Visit;
import app.belvero.ru.havebeenin.ui.adapter.CountriesArrayAdapter;
import app.belvero.ru.havebeenin.ui.base.BaseFragment;
import app.belvero.ru.havebeenin.util.CollectionUtils;
import app.belvero.ru.havebeenin.util.MyToast;
import app.belvero.ru.havebeenin.util.ViewUtils;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

import timber.log.Timber;

public class VisitAddFragment extends BaseFragment {
    @Bind(R.id.visitAdd_countryAutoComplete)
    AutoCompleteTextView mCountryView;
    @Bind(R.id.visitAdd_start)
    TextView mDateStart;
    @Bind(R.id.visitAdd_end)
    TextView mDateEnd;
    @Bind(R.id.visitAdd_name)
    EditText mNameView;
    @Bind(R.id.visitAdd_cityName)
    EditText mCityNameView;
    @Bind(R.id.visitAdd_desc)
    EditText mDescView;

    private static final String DATE_PICKER_START_TAG = "DatepickerdialogStart";
    private static final String DATE_PICKER_END_TAG = "DatepickerdialogEnd";

    // service var
    private Visit mVisit;
    /**
     * Both Calendars start at the current moment, so a new visit shows today as its start and end
     * until a picker changes them.
     */
    private Calendar mCalendarStart = Calendar.getInstance();
    private Calendar mCalendarEnd = Calendar.getInstance();
    /**
     * Field initializers run in source order, so the Calendars above already exist when these
     * cached day, month and year values are read.
     */
    private int mDayEnd = mCalendarEnd.get(Calendar.DAY_OF_MONTH);
    private int mMonthEnd = mCalendarEnd.get(Calendar.MONTH);
    private int mYearEnd = mCalendarEnd.get(Calendar.YEAR);
    private int mDayStart = mCalendarStart.get(Calendar.DAY_OF_MONTH);
    private int mMonthStart = mCalendarStart.get(Calendar.MONTH);
    private int mYearStart = mCalendarStart.get(Calendar.YEAR);

    @Override
    protected BaseFragment.ConfigSpec getConfigSpec() {
        return ConfigSpec.builder()
                .useBackNavigation(true)
                .useSetHasOptionsMenu(true)
                .screenName(R.string.ga_visitAdd)
                .build();
    }

    /**
     * The visit, possibly null, travels in the arguments Bundle so the framework restores it with
     * the fragment; null means add mode.
     */
    public static VisitAddFragment newInstance(Visit visit) {
        VisitAddFragment fragment = new VisitAddFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_visit", visit);
        fragment.setArguments(args);
        return fragment;
    }

    private Visit getVisitFromArgs() {
        return getArguments().getParcelable("extra_visit");
    }

    private boolean isEditInfo() {
        return mVisit != null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.visit_add_fragment, container, false);
        // Binding here fills the @Bind fields before onViewCreated calls fillView, which reads
        // them.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private void fillView() {
        if (isEditInfo()) {
            mCountryView.setText(mVisit.country().name());
            mNameView.setText(mVisit.name());
            mDescView.setText(mVisit.desc());
            mCityNameView.setText(mVisit.cityName());

            // Loading the stored millis makes both pickers open on the visit's dates, and the
            // cached fields are refreshed to match for the labels set at the end of this method.
            mCalendarEnd.setTimeInMillis(mVisit.endDate());
            mCalendarStart.setTimeInMillis(mVisit.startDate());
            mDayEnd = mCalendarEnd.get(Calendar.DAY_OF_MONTH);
            mMonthEnd = mCalendarEnd.get(Calendar.MONTH);
            mYearEnd = mCalendarEnd.get(Calendar.YEAR);
            mDayStart = mCalendarStart.get(Calendar.DAY_OF_MONTH);
            mMonthStart = mCalendarStart.get(Calendar.MONTH);
            mYearStart = mCalendarStart.get(Calendar.YEAR);
        }

        // Each Country contributes two entries, all name() values first and then all nameRu()
        // values, so 3 countries give the autocomplete a list of 6 strings.
        Observable<List<String>> countriesNameObs = App.getApplicationComponent(getActivity())
                .database().countryDao().getCountries().map(countries -> {
                    List<String> result = new ArrayList<>(CollectionUtils.map(countries, country -> (country.name())));
                    result.addAll(CollectionUtils.map(countries, country -> (country.nameRu())));
                    return result;
                });
        countriesNameObs
                .subscribe(countriesName -> {
                    CountriesArrayAdapter adapter = new CountriesArrayAdapter(getActivity(), countriesName);
                    mCountryView.setAdapter(adapter);
                }, throwable -> {
                    throwable.printStackTrace();
                });

        // Labels read day, month and year separated by spaces; Calendar months are zero-based, so
        // month index 2 is printed as pad(3), "03".
        mDateStart.setText(new StringBuilder()
                .append(pad(mDayStart)).append(" ").append(pad(mMonthStart + 1)).append(" ").append(pad(mYearStart)));
        mDateEnd.setText(new StringBuilder()
                .append(pad(mDayEnd)).append(" ").append(pad(mMonthEnd + 1)).append(" ").append(pad(mYearEnd)));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items the host already added, so only this fragment's menu is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.menu_visit_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // Only the submit item is handled here; any other item falls through to the
            // superclass.
            case R.id.action_submit:
                ViewUtils.hideSoftInputKeyboard(mDateStart);
                saveVisit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mVisit must be read before fillView, because fillView decides edit mode through
        // isEditInfo from it.
        mVisit = getVisitFromArgs();
        fillView();
    }

    private void saveVisit() {
        // The raw text of the country field is the only key given to getCountry; the visit itself
        // is built later in onSuccessAdd from the Country it emits.
        String countryName = mCountryView.getText().toString();

        getAppComponent()
                .database().countryDao().getCountry(countryName)
                .subscribe(onSuccessAdd, onErrorAdd);
    }

    @OnClick(R.id.visitAdd_start)
    void showDatePickerStart() {
        // The picker opens on the current start Calendar, which is today for a new visit or the
        // stored start date when editing.
        DatePickerDialog datePickerDialogStart = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // The chosen values replace the cached fields and the label, and the Calendar
                // moves to that day with hour and minute 0, which onSuccessAdd then compares and
                // stores.
                mYearStart = year;
                mMonthStart = monthOfYear;
                mDayStart = dayOfMonth;

                StringBuilder date = new StringBuilder()
                        .append(pad(dayOfMonth)).append(" ").
                                append(pad(monthOfYear + 1)).append(" ").
                                append(pad(year));
                mDateStart.setText(date);
                // set start date
                mCalendarStart.set(mYearStart, mMonthStart, mDayStart, 0, 0);
            }
        }, mCalendarStart.get(Calendar.YEAR), mCalendarStart.get(Calendar.MONTH), mCalendarStart.get(Calendar.DAY_OF_MONTH));
        datePickerDialogStart.show(getActivity().getFragmentManager(), "DatepickerdialogStart");
    }

    @OnClick(R.id.visitAdd_end)
    void showDatePickerEnd() {
        // Same flow as showDatePickerStart, but it updates the end Calendar, its cached fields and
        // the end label.
        DatePickerDialog datePickerDialogEnd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                mYearEnd = year;
                mMonthEnd = monthOfYear;
                mDayEnd = dayOfMonth;

                StringBuilder date = new StringBuilder()
                        .append(pad(dayOfMonth)).append(" ").
                                append(pad(monthOfYear + 1)).append(" ").
                                append(pad(year));
                mDateEnd.setText(date);
                // set end date
                mCalendarEnd.set(mYearEnd, mMonthEnd, mDayEnd, 0, 0);
            }
        }, mCalendarEnd.get(Calendar.YEAR), mCalendarEnd.get(Calendar.MONTH), mCalendarEnd.get(Calendar.DAY_OF_MONTH));
        datePickerDialogEnd.show(getActivity().getFragmentManager(), "DatepickerdialogEnd");
    }

    /**
     * Adds a leading zero only below 10, so 7 becomes "07" while 12 and a four-digit year pass
     * unchanged.
     */
    private static String pad(int value) {
        return value >= 10 ? String.valueOf(value) : "0" + String.valueOf(value);
    }

    /**
     * Receives the Country emitted by saveVisit's lookup, builds the Visit from the form and the
     * Calendars, saves it, and on success hands it back to the host activity.
     */
    public Action1<Country> onSuccessAdd = new Action1<Country>() {
        @Override
        public void call(Country country) {
            VisitDao visitDao = App.getApplicationComponent(getActivity()).database().visitDao();

            Timber.d(country.toString());

            long id;

            // check valid date, if invalid date, set endDate = 0
            long endDate;
            // An end earlier than the start is not rejected but stored as 0; a start on day 10 and
            // an end on day 5 of the same month save endDate = 0 while the start is kept.
            if (mCalendarEnd.before(mCalendarStart)) {
                endDate = 0;
            } else {
                endDate = mCalendarEnd.getTimeInMillis();
            }
            // add new visit to db, used insert or replace if edit info
            Visit visit = Visit.create(mVisit != null ? mVisit.id() : -1, country.countryCode(), endDate,
                    mCalendarStart.getTimeInMillis(), Calendar.getInstance().getTimeInMillis(),
                    mDescView.getText().toString(), mNameView.getText().toString(), country,
                    mCityNameView.getText().toString(), 0, 0);

            // A return of -1 is treated as a failed save, and any other value as success.
            id = visitDao.insertOrUpdateVisit(visit);
            if (id != -1) {
                // A new visit is rebuilt with its new row id; an update (-2) keeps the visit's id.
                visit = Visit.create(isEditInfo() ? visit.id() : id, visit.countryCode(), visit.endDate(), visit.startDate(),visit.createDate(),
                        visit.desc(), visit.name(), visit.country(), visit.cityName(), visit.noteCount(), visit.photoCount());

                // The rebuilt visit goes back under the same "extra_visit" key that launched this
                // screen, with RESULT_OK.
                Intent data = new Intent().putExtra("extra_visit", visit);
                getActivity().setResult(Activity.RESULT_OK, data);

                MyToast.getInstance().makeToast(getActivity(),
                        isEditInfo() ? R.string.visitAdd_edit_success : R.string.visitAdd_add_success);
                // The result is set before onBackPressed so it is already in place when the screen
                // is left.
                getActivity().onBackPressed();
            } else {
                MyToast.getInstance().makeToast(getActivity(), R.string.visitAdd_save_err);
            }
        }
    };
    /**
     * Any error from the country lookup ends in the same save-error toast as a failed insert.
     */
    public Action1<Throwable> onErrorAdd = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            MyToast.getInstance().makeToast(getActivity(), R.string.visitAdd_save_err);
        }
    };
}
