/*
 * Links an inflated visit row to a VisitListAdapter.ViewHolder. bind looks up eight views by id
 * and stores each in its matching holder field, and unbind nulls the same eight fields.
 * ButterKnife.bind in the holder's constructor drives this binder.
 */
package app.belvero.ru.havebeenin.ui.visit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.belvero.ru.havebeenin.R;

import butterknife.ButterKnife;

public class VisitListAdapter$ViewHolder$$ViewBinder<T extends VisitListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView and then cast to the field's type with castView.
   * The quoted text names the field in the error ButterKnife raises if the id is absent or the
   * view has the wrong type, so a layout missing any of these ids fails at bind time rather than
   * later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemVisit_flag, "field 'flagView'");
    target.flagView = finder.castView(view, R.id.itemVisit_flag, "field 'flagView'");
    view = finder.findRequiredView(source, R.id.itemVisit_countryName, "field 'countryNameView'");
    target.countryNameView = finder.castView(view, R.id.itemVisit_countryName, "field 'countryNameView'");
    view = finder.findRequiredView(source, R.id.itemVisit_noteCount, "field 'noteView'");
    target.noteView = finder.castView(view, R.id.itemVisit_noteCount, "field 'noteView'");
    view = finder.findRequiredView(source, R.id.itemVisit_photoCount, "field 'photoView'");
    target.photoView = finder.castView(view, R.id.itemVisit_photoCount, "field 'photoView'");
    view = finder.findRequiredView(source, R.id.itemVisit_dateVisit, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.itemVisit_dateVisit, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.itemVisit_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.itemVisit_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.itemVisit_desc, "field 'descView'");
    target.descView = finder.castView(view, R.id.itemVisit_desc, "field 'descView'");
    view = finder.findRequiredView(source, R.id.itemVisit_gallery, "field 'galleryView'");
    target.galleryView = finder.castView(view, R.id.itemVisit_gallery, "field 'galleryView'");
  }

  /**
   * Clears exactly the fields bind set, dropping the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.flagView = null;
    target.countryNameView = null;
    target.noteView = null;
    target.photoView = null;
    target.dateView = null;
    target.nameView = null;
    target.descView = null;
    target.galleryView = null;
  }
}
