/*
 * Finds the list view and the refresh layout in the given source by id and stores them in the
 * activity's fields. It returns an unbinder that later nulls those same two fields; a missing id
 * makes findRequiredView throw during bind.
 */
package com.sylevel.viewController.news;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sylevel.R;

public class ReadRevenueListActivity$$ViewBinder<T extends ReadRevenueListActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_cash, "field 'lvCash'");
    target.lvCash = finder.castView(view, R.id.lv_cash, "field 'lvCash'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ReadRevenueListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call throws instead of clearing
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only fields are cleared here, because bind attached no listeners to these views.
     */
    protected void unbind(T target) {
      target.lvCash = null;
      target.refresh = null;
    }
  }
}
