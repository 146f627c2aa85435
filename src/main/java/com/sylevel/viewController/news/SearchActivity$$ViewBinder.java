/*
 * Looks up each of SearchActivity's views by id, assigns it to the matching field, and attaches a
 * click listener to the four clickable ones that forwards to target.onViewClicked. The returned
 * InnerUnbinder keeps its own reference to each clickable view, so unbind can detach those
 * listeners as well as null every field. bind has to run before the activity touches any bound
 * field, and unbind may run only once.
 */
package com.sylevel.viewController.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sylevel.R;
import com.sylevel.common.view.ClearEditText;

/**
 * Binds eleven views, and findRequiredView throws if any id is absent from the layout. The four
 * clickable views all route to onViewClicked, which switches on the view id.
 */
public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = finder.castView(view, R.id.img_close, "field 'imgClose'");
    // The unbinder keeps this view so that unbind can remove the listener from this exact view
    // without relying on the target's field.
    unbinder.imgCloseView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick second tap on close does not call onViewClicked again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // llSearch gets no listener, so the unbinder keeps no reference to it; its lookup still throws
    // if the id is missing.
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    unbinder.tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.rl_refresh, "field 'rlRefresh' and method 'onViewClicked'");
    target.rlRefresh = finder.castView(view, R.id.rl_refresh, "field 'rlRefresh'");
    unbinder.rlRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ry_allsearch, "field 'ryAllSearch'");
    target.ryAllSearch = finder.castView(view, R.id.ry_allsearch, "field 'ryAllSearch'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.img_explain, "field 'imgExplain'");
    target.imgExplain = finder.castView(view, R.id.img_explain, "field 'imgExplain'");
    view = finder.findRequiredView(source, R.id.rl_state, "field 'rlState'");
    target.rlState = finder.castView(view, R.id.rl_state, "field 'rlState'");
    view = finder.findRequiredView(source, R.id.ll_award, "field 'llAward' and method 'onViewClicked'");
    target.llAward = finder.castView(view, R.id.ll_award, "field 'llAward'");
    unbinder.llAwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an unbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends SearchActivity> implements Unbinder {
    private T target;

    /**
     * The four views that carry listeners; they are set during bind and read only by unbind(T).
     */
    View imgCloseView;

    View tvSearchView;

    View rlRefreshView;

    View llAwardView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so calling unbind twice throws instead of
      // touching a released activity.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Each listener captures target, so removing it stops these views from keeping the activity
      // reachable after unbind.
      imgCloseView.setOnClickListener(null);
      target.imgClose = null;
      target.llSearch = null;
      tvSearchView.setOnClickListener(null);
      target.tvSearch = null;
      target.tvTime = null;
      target.tvMoney = null;
      rlRefreshView.setOnClickListener(null);
      target.rlRefresh = null;
      target.ryAllSearch = null;
      target.etSearch = null;
      target.imgExplain = null;
      target.rlState = null;
      llAwardView.setOnClickListener(null);
      target.llAward = null;
    }
  }
}
