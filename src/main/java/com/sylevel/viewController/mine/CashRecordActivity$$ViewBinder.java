/*
 * Binds CashRecordActivity's list view and refresh layout from the source and returns an unbinder
 * that nulls both fields. Neither view gets a click listener, so unbinding only clears fields. It
 * may run once: a second call throws because target is already null.
 */
package com.sylevel.viewController.mine;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sylevel.R;

public class CashRecordActivity$$ViewBinder<T extends CashRecordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup requires the view to exist in the source; a missing id makes the bind fail.
    view = finder.findRequiredView(source, R.id.lv_cash, "field 'lvCash'");
    target.lvCash = finder.castView(view, R.id.lv_cash, "field 'lvCash'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CashRecordActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lvCash = null;
      target.refresh = null;
    }
  }
}
