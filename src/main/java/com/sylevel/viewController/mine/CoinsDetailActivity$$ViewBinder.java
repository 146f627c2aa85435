/*
 * Binds the views of CoinsDetailActivity to its fields by resource id, with findRequiredView
 * failing if any view is absent from the layout, and routes debounced clicks on the cash view to
 * the activity's onViewClicked. bind returns an InnerUnbinder that holds both the target and the
 * cash view. Calling unbind on it once clears every bound field and that view's click listener,
 * and calling it again throws.
 */
package com.sylevel.viewController.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sylevel.R;

public class CoinsDetailActivity$$ViewBinder<T extends CoinsDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_today, "field 'tvToday'");
    target.tvToday = finder.castView(view, R.id.tv_today, "field 'tvToday'");
    view = finder.findRequiredView(source, R.id.tv_surplus, "field 'tvSurplus'");
    target.tvSurplus = finder.castView(view, R.id.tv_surplus, "field 'tvSurplus'");
    view = finder.findRequiredView(source, R.id.tv_all, "field 'tvAll'");
    target.tvAll = finder.castView(view, R.id.tv_all, "field 'tvAll'");
    view = finder.findRequiredView(source, R.id.tv_cash, "field 'tvCash' and method 'onViewClicked'");
    target.tvCash = finder.castView(view, R.id.tv_cash, "field 'tvCash'");
    // The cash view is kept on the unbinder as well as on the target, so unbind can reach it to
    // detach the listener without depending on the activity's field.
    unbinder.tvCashView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap on the cash view does
    // not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.lv_detail, "field 'lvDetail'");
    target.lvDetail = finder.castView(view, R.id.lv_detail, "field 'lvDetail'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder that overrides unbind(T) to clear
   * extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CoinsDetailActivity> implements Unbinder {
    private T target;

    View tvCashView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already cleared, so a second unbind fails fast instead
      // of touching a released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvToday = null;
      target.tvSurplus = null;
      target.tvAll = null;
      // The listener is removed first because it holds a reference to the activity through the
      // anonymous class.
      tvCashView.setOnClickListener(null);
      target.tvCash = null;
      target.lvDetail = null;
      target.refresh = null;
    }
  }
}
