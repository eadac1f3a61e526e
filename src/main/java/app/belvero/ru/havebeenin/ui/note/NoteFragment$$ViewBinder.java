/*
 * Binds the note fragment's text field: bind finds the required view noteAdd_text in the source,
 * casts it to EditText and stores it in textView, and unbind clears that field again.
 */
package app.belvero.ru.havebeenin.ui.note;

import android.view.View;
import android.widget.EditText;

import app.belvero.ru.havebeenin.R;

import butterknife.ButterKnife;

public class NoteFragment$$ViewBinder<T extends app.belvero.ru.havebeenin.ui.note.NoteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.noteAdd_text, "field 'textView'");
    target.textView = (EditText) finder.castView(view, R.id.noteAdd_text, "field 'textView'");
  }

  @Override
  public void unbind(T target) {
    target.textView = null;
  }
}
