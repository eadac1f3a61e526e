/*
 * Shows one Visit passed as a Parcelable argument and keeps its note list in sync with the
 * database. onCreate reads the visit and subscribes the note adapter to the note query;
 * onViewCreated attaches that adapter and fills the date, city and description views. Menu actions
 * open NoteFragment on the back stack, pick an image, open VisitAddActivity to edit, or delete the
 * visit and finish the activity. Edit and photo results come back through onActivityResult, which
 * refreshes the visit or copies and stores the image.
 */
package app.belvero.ru.havebeenin.ui.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.database.DatabaseComponent;
import app.belvero.ru.havebeenin.model.Note;
import app.belvero.ru.havebeenin.model.Photo;
import app.belvero.ru.havebeenin.model.Visit;
import app.belvero.ru.havebeenin.ui.base.BaseFragment;
import app.belvero.ru.havebeenin.ui.note.NoteFragment;
import app.belvero.ru.havebeenin.ui.note.NoteListAdapter;
import app.belvero.ru.havebeenin.util.Const;
import app.belvero.ru.havebeenin.util.DateUtils;
import app.belvero.ru.havebeenin.util.MyToast;
import app.belvero.ru.havebeenin.util.RxUtils;
import app.belvero.ru.havebeenin.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Date;

/**
 * One visit: its dates, city, description and notes, with actions to add a note or a photo, edit
 * and delete the visit.
 */
public class VisitFragment extends BaseFragment {

    /**
     * Must differ from Const.REQUEST_VISIT_ADD so onActivityResult can tell the two results apart.
     */
    private static final int REQUEST_PHOTO = 2;

    /**
     * Replaced after an edit; the new value is also written back to the arguments.
     */
    private Visit mVisit;
    private NoteListAdapter mAdapter;

    public static VisitFragment newInstance(Visit visit) {
        VisitFragment fragment = new VisitFragment();
        Bundle args = new Bundle();
        // Passing the visit through arguments lets the system rebuild the fragment with it after
        // recreation.
        args.putParcelable(Const.EXTRA_VISIT, visit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ConfigSpec getConfigSpec() {
        return ConfigSpec.builder()
                .useBackNavigation(true)
                .useSetHasOptionsMenu(true)
                .screenName(R.string.ga_visit)
                .build();
    }

    /**
     * The adapter outlives the view, so notes saved in NoteFragment show when this view comes
     * back from the back stack.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVisit = getArguments().getParcelable(Const.EXTRA_VISIT);

        mAdapter = new NoteListAdapter();
        // A tap on a note opens it in NoteFragment; the add-note menu item uses the same method
        // with null.
        mAdapter.setItemClickAction(this::showNoteFragment);
        // Each list the note query emits replaces the adapter's data through swapData.
        bindUntilOnDestroy(getAppComponent().database().noteDao().getNotes(mVisit.id()))
                .subscribe(mAdapter::swapData);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.visit_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView notesView = (RecyclerView) view.findViewById(R.id.visit_notes);
        notesView.setLayoutManager(new LinearLayoutManager(getActivity()));
        notesView.setAdapter(mAdapter);

        fillViews(view);
    }

    /**
     * The title is set here: the activity puts its own title on the toolbar after its fragments'
     * views are created.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTitleName(mVisit.getCountryVisitNameTitle());
    }

    private void fillViews(View view) {
        ((TextView) view.findViewById(R.id.visit_dates)).setText(
                DateUtils.sdfFullDate.format(mVisit.startDate()) + " - " + DateUtils.sdfFullDate.format(mVisit.endDate()));
        ((TextView) view.findViewById(R.id.visit_city)).setText(mVisit.cityName());
        ((TextView) view.findViewById(R.id.visit_desc)).setText(mVisit.desc());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already added by the activity or other fragments, so only
        // this menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_visit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_visit_addNote) {
            showNoteFragment(null);
        } else if (id == R.id.menu_visit_addPhoto) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(intent, REQUEST_PHOTO);
        } else if (id == R.id.menu_visit_edit) {
            Intent intent = new Intent(getActivity(), VisitAddActivity.class).putExtra(Const.EXTRA_VISIT, mVisit);
            // The edited visit returns in the result intent under EXTRA_VISIT.
            startActivityForResult(intent, Const.REQUEST_VISIT_ADD);
        } else if (id == R.id.menu_visit_delete) {
            deleteVisit();
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Every handled item reports true; anything else goes to the superclass.
        return true;
    }

    private void showNoteFragment(@Nullable Note note) {
        NoteFragment fragment = NoteFragment.newInstance(mVisit.id(), note);
        // Both callbacks update this fragment's adapter, which outlives the view while
        // NoteFragment replaces it.
        fragment.setNoteSaveAction(mAdapter::replaceOrAddItem);
        fragment.setNoteDeleteAction(mAdapter::deleteNote);
        // NoteFragment takes this fragment's place in R.id.content; the back stack entry lets Back
        // return here with a new view.
        getFragmentManager().beginTransaction()
                .replace(R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }

    private void deleteVisit() {
        // The count is not checked: any emission finishes the activity.
        bindUntilOnDestroy(getAppComponent().database().visitDao().deleteVisits(Collections.singletonList(mVisit)))
                .subscribe(count -> getActivity().finish());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or edit, or a result without data, changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == Const.REQUEST_VISIT_ADD) {
            mVisit = data.getParcelableExtra(Const.EXTRA_VISIT);
            // Storing it in the arguments makes a recreated fragment start from the edited visit,
            // not the original.
            getArguments().putParcelable(Const.EXTRA_VISIT, mVisit);
            setTitleName(mVisit.getCountryVisitNameTitle());
            // The title and text views are refreshed at once for the edited visit.
            fillViews(getView());
        } else if (requestCode == REQUEST_PHOTO) {
            addPhoto(data.getData());
        }
    }

    /**
     * Copies the picked image into the app's pictures folder and stores it for this visit.
     */
    private void addPhoto(Uri uri) {
        // The context, database and visit id are read before the task, so its lambda captures no
        // fragment or activity.
        Context context = getActivity().getApplicationContext();
        DatabaseComponent database = getAppComponent().database();
        long visitId = mVisit.id();
        bindUntilOnDestroy(RxUtils.createTask(() -> {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The current time in milliseconds names the file, so each picked image gets its own
            // file in the app's external pictures folder.
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                Utils.copy(in, out);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            // The photo record holds the visit id, the current time and the copied file's path;
            // insertPhoto's result is the value emitted on success.
            return database.photoDao().insertPhoto(Photo.create(-1, visitId, new Date().getTime(), "", file.getPath()));
        })).subscribe(id -> MyToast.getInstance().makeToast(context, R.string.visit_photo_added),
                throwable -> MyToast.getInstance().makeToast(context, R.string.visit_photo_err));
    }
}
