/*
 * Binds one note row: bind finds the required views noteItem_createAt and noteItem_text in the
 * source, casts each to TextView and assigns createAtView, then textView. unbind sets both fields
 * back to null.
 */
package app.belvero.ru.havebeenin.ui.note;

import android.view.View;
import android.widget.TextView;

import app.belvero.ru.havebeenin.R;

import butterknife.ButterKnife;

public class NoteListAdapter$ViewHolder$$ViewBinder<T extends app.belvero.ru.havebeenin.ui.note.NoteListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.noteItem_createAt, "field 'createAtView'");
    target.createAtView = (TextView) finder.castView(view, R.id.noteItem_createAt, "field 'createAtView'");
    view = (View) finder.findRequiredView(source, R.id.noteItem_text, "field 'textView'");
    target.textView = (TextView) finder.castView(view, R.id.noteItem_text, "field 'textView'");
  }

  @Override
  public void unbind(T target) {
    target.createAtView = null;
    target.textView = null;
  }
}
