/*
 * Binds MainViewHolder's three annotated fields to the views with matching ids in source, and
 * returns an unbinder that clears them again. The text and layout views are cast to their field
 * types, while the button is stored as a plain View. The unbinder keeps the target only until the
 * first unbind, so a second unbind throws IllegalStateException.
 */
package com.bratevik.fakecheckerforsamsung.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bratevik.fakecheckerforsamsung.R;

public class MainViewHolder$$ViewBinder<T extends MainViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.text_status, "field 'status'");
    target.status = finder.castView(view, R.id.text_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.layout_device_info, "field 'deviceInfoLayout'");
    target.deviceInfoLayout = finder.castView(view, R.id.layout_device_info, "field 'deviceInfoLayout'");
    view = finder.findRequiredView(source, R.id.button_update, "field 'updateButton'");
    // No cast is needed because the field is declared as View.
    target.updateButton = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MainViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target is what makes a repeated unbind fail the null check above.
      target = null;
    }

    protected void unbind(T target) {
      target.status = null;
      target.deviceInfoLayout = null;
      target.updateButton = null;
    }
  }
}
