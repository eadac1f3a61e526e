/*
 * Shows a screen for adding or editing one note of a visit. newInstance puts the visit id and an
 * optional note into the arguments, and onCreate turns them into mNote. A note id of -1 marks a
 * new note, and that id decides whether the text is prefilled and whether the delete item shows.
 * The submit item writes the note through the note DAO and passes the stored note to the save
 * callback. The delete item removes it through an observable and then calls the delete callback.
 * Both paths show a toast and close the screen with a back press on success.
 */
package app.belvero.ru.havebeenin.ui.note;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import app.belvero.ru.havebeenin.R;
import app.belvero.ru.havebeenin.model.Note;
import app.belvero.ru.havebeenin.ui.base.BaseFragment;
import app.belvero.ru.havebeenin.util.ViewUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class NoteFragment extends BaseFragment {

    @Bind(R.id.noteAdd_text)
    EditText textView;

    /**
     * Receives the stored note after a successful save; saveNote skips it when it is null.
     */
    private Action1<Note> mNoteSaveAction;
    private Note mNote;
    /**
     * Receives mNote once the delete query has emitted its count.
     */
    private Action1<Note> mNoteDeleteAction;

    /**
     * note may be null; getNote then builds a fresh note from the visit id alone.
     */
    public static NoteFragment newInstance(long visitId, @Nullable Note note) {
        NoteFragment fragment = new NoteFragment();
        Bundle args = new Bundle();
        args.putLong("extra_visit_id", visitId);
        args.putParcelable("extra_note", note);
        fragment.setArguments(args);
        return fragment;
    }

    public void setNoteSaveAction(Action1<Note> noteSaveAction) {
        mNoteSaveAction = noteSaveAction;
    }

    public void setNoteDeleteAction(Action1<Note> noteDeleteAction) {
        mNoteDeleteAction = noteDeleteAction;
    }

    /**
     * Without a note in the arguments, builds one with id -1, the given visit id, the current time
     * in milliseconds as its creation date and empty text. The -1 id is what isEditable tests.
     */
    private Note getNote() {
        Note note = getArguments().getParcelable("extra_note");
        if(note == null) {
            note = Note.create(-1, getVisitId(), new Date().getTime(), "");
        }
        return note;
    }

    /**
     * Returns -1 when the argument is missing.
     */
    private long getVisitId() {
        return getArguments().getLong("extra_visit_id", -1);
    }

    @Override
    protected ConfigSpec getConfigSpec() {
        return ConfigSpec.builder()
                .useBackNavigation(true)
                .useSetHasOptionsMenu(true)
                .screenName(R.string.ga_note)
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mNote is set here, before onCreateView and onViewCreated, so fillViews and the menu
        // callbacks can read it.
        mNote = getNote();

        // Rebuilds the menu so onPrepareOptionsMenu shows or hides delete according to the mNote
        // just loaded.
        getActivity().invalidateOptionsMenu();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater
            , ViewGroup container, Bundle savedInstanceState) {

        View viewRoot = inflater.inflate(R.layout.note_add_fragment, container, false);
        // Binding before returning makes textView available to fillViews in onViewCreated.
        ButterKnife.bind(this, viewRoot);

        return viewRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fillViews();
    }

    private boolean isEditable() {
        return mNote.id() != -1;
    }

    private void fillViews() {
        if(isEditable()) {
            textView.setText(mNote.text());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first leaves only the items from menu_note.
        menu.clear();
        inflater.inflate(R.menu.menu_note, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        menu.findItem(R.id.menu_note_delete)
                .setVisible(isEditable());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = true;
        if(item.getItemId() == R.id.action_submit) {

            saveNote();

        } else if(item.getItemId() == R.id.menu_note_delete) {
            deleteNote();
        } else {
            // Any other item goes to the base class, and its result is returned.
            status = super.onOptionsItemSelected(item);
        }

        return status;
    }

    private void deleteNote() {
        // The DAO deletes a list, so the single note is wrapped in one.
        List<Note> notes = new ArrayList<>();
        notes.add(mNote);

        Observable<Integer> observable = getAppComponent().database()
                .noteDao().deleteNote(notes);

        // The observable passes through the task manager's bindUntilOnDestroy before subscribing.
        // The toast, callback and back press run only when it emits a count, whatever its value.
        getBaseActivity()
                .getTaskManager().bindUntilOnDestroy(observable)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        Toast.makeText(getContext(), R.string.message_success_note_delete
                                , Toast.LENGTH_LONG).show();
                        mNoteDeleteAction.call(mNote);
                        getActivity().onBackPressed();
                    }
                });
    }

    private void saveNote() {
        ViewUtils.hideSoftInputKeyboard(textView);

        String text = textView.getText().toString();
        // Only the text changes; id, visit id and creation date come from mNote, so a new note
        // still carries id -1 here.
        Note note = Note.create(mNote.id(), mNote.visitId(), mNote.dateCreate(), text);

        // The row id comes back directly as a long, and -1 is treated as failure.
        long rowId = getAppComponent().database().noteDao().insertOrUpdateNote(note);
        if(rowId != -1) {
            // A newly added note is rebuilt with its new row id; an update (-2) keeps the note's id.
            note = Note.create(isEditable() ? note.id() : rowId, note.visitId(), note.dateCreate(), note.text());
            if(mNoteSaveAction != null) {
                mNoteSaveAction.call(note);
            }

            // isEditable still reads mNote, which saving does not change, so a new note gets the
            // add message.
            Toast.makeText(getContext(), isEditable() ? R.string.message_success_note_edit : R.string.message_success_note_add
                    , Toast.LENGTH_LONG).show();
            getActivity().onBackPressed();
        } else {
            // On failure the screen stays open with the typed text still in place.
            Toast.makeText(getContext(), R.string.message_error_note_add
                    , Toast.LENGTH_LONG).show();
        }
    }
}
