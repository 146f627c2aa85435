/*
 * Wires SetActivity's five view fields and three click handlers to views found in a layout source,
 * and returns an Unbinder that undoes it. bind looks up each required view by id, casts it into
 * the target field, and gives the two rows and the cancel text a debouncing listener that forwards
 * to target.onViewClicked. The unbinder keeps its own references to those three views so it can
 * later detach their listeners. unbind may be called only once per bind.
 */
package com.sylevel.viewController.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sylevel.R;

public class SetActivity$$ViewBinder<T extends com.sylevel.viewController.mine.SetActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an exception naming the quoted field if the id is absent from
    // source, so a layout lacking any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.tv_memory, "field 'tvMemory'");
    target.tvMemory = finder.castView(view, R.id.tv_memory, "field 'tvMemory'");
    view = finder.findRequiredView(source, R.id.rl_memory, "field 'rlMemory' and method 'onViewClicked'");
    target.rlMemory = finder.castView(view, R.id.rl_memory, "field 'rlMemory'");
    // The view is stored on the unbinder, not read back from the target, so listener removal still
    // works after the target's fields are nulled.
    unbinder.rlMemoryView = view;
    // The debouncing listener drops taps arriving in quick succession, so one tap opens one dialog
    // or starts one version check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_update, "field 'tvUpdate'");
    target.tvUpdate = finder.castView(view, R.id.tv_update, "field 'tvUpdate'");
    view = finder.findRequiredView(source, R.id.rl_update, "field 'rlUpdate' and method 'onViewClicked'");
    target.rlUpdate = finder.castView(view, R.id.rl_update, "field 'rlUpdate'");
    unbinder.rlUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    unbinder.tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass can supply an unbinder that clears extra bindings.
   */
  protected InnerUnbinder createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.sylevel.viewController.mine.SetActivity>
      implements Unbinder {
    private T target;

    View rlMemoryView;

    View rlUpdateView;

    View tvCancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first unbind makes a second call throw instead of touching fields
      // that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each clickable view's listener is removed before its field is nulled, so the views stop
     * calling into the activity once its references are dropped.
     */
    protected void unbind(T target) {
      target.tvMemory = null;
      rlMemoryView.setOnClickListener(null);
      target.rlMemory = null;
      target.tvUpdate = null;
      rlUpdateView.setOnClickListener(null);
      target.rlUpdate = null;
      tvCancelView.setOnClickListener(null);
      target.tvCancel = null;
    }
  }
}
