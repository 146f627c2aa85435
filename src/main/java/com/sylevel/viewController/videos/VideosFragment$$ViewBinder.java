/*
 * Butter Knife view binding for VideosFragment. bind finds the tab layout and the view pager by id
 * in the source and casts them into the target's tablayout and vpNews fields. The returned
 * unbinder nulls both fields once; a second unbind throws because its target reference has already
 * been cleared.
 */
package com.sylevel.viewController.videos;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sylevel.R;

public class VideosFragment$$ViewBinder<T extends VideosFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.tablayout, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.vp_news, "field 'vpNews'");
    target.vpNews = finder.castView(view, R.id.vp_news, "field 'vpNews'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends VideosFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tablayout = null;
      target.vpNews = null;
    }
  }
}
