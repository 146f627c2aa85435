/*
 * Binds the list view and refresh layout of a NewsDefaultFragment to its lvNews and refresh
 * fields, and returns an unbinder that sets both fields back to null. bind must run first. A
 * missing view fails inside findRequiredView.
 */
package com.sylevel.viewController.news;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sylevel.R;

public class NewsDefaultFragment$$ViewBinder<T extends com.sylevel.viewController.news.NewsDefaultFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_news, "field 'lvNews'");
    target.lvNews = finder.castView(view, R.id.lv_news, "field 'lvNews'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.sylevel.viewController.news.NewsDefaultFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding clears target, so a second call throws instead of nulling the fields of a
      // fragment that may have been bound again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lvNews = null;
      target.refresh = null;
    }
  }
}
