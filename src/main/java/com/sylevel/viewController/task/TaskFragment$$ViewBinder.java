/*
 * Looks up each view that TaskFragment binds by id in the given source and casts it into the
 * matching fragment field. It also routes taps on tv_rule and tv_award to the fragment's
 * onViewClicked through debouncing click listeners. bind returns an InnerUnbinder that keeps those
 * two clickable views so their listeners can be detached later. Its unbind clears every bound
 * field and works once per bind: a second call finds the target already cleared and throws.
 */
package com.sylevel.viewController.task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sylevel.R;
import com.sylevel.common.view.BannerLayout;
import com.sylevel.common.view.MyListView;

public class TaskFragment$$ViewBinder<T extends TaskFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, with the quoted description in its message, when the id is absent
    // from the source, so every view listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.filpper, "field 'flipper'");
    target.flipper = finder.castView(view, R.id.filpper, "field 'flipper'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'");
    target.tvSign = finder.castView(view, R.id.tv_sign, "field 'tvSign'");
    view = finder.findRequiredView(source, R.id.tv_rule, "field 'tvRule' and method 'onViewClicked'");
    target.tvRule = finder.castView(view, R.id.tv_rule, "field 'tvRule'");
    // Kept on the unbinder because unbind must remove this listener, and it cannot reach the view
    // through the target field, which it nulls in the same pass.
    unbinder.tvRuleView = view;
    // ButterKnife's DebouncingOnClickListener suppresses a rapid repeat click. Both clickable
    // views call the same target method, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bigaward, "field 'tvBigaward'");
    target.tvBigaward = finder.castView(view, R.id.tv_bigaward, "field 'tvBigaward'");
    view = finder.findRequiredView(source, R.id.tv_luckdraw, "field 'tvLuckdraw'");
    target.tvLuckdraw = finder.castView(view, R.id.tv_luckdraw, "field 'tvLuckdraw'");
    view = finder.findRequiredView(source, R.id.tv_award, "field 'tvAward' and method 'onViewClicked'");
    target.tvAward = finder.castView(view, R.id.tv_award, "field 'tvAward'");
    unbinder.tvAwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_newtask, "field 'lvNewtask'");
    target.lvNewtask = finder.castView(view, R.id.lv_newtask, "field 'lvNewtask'");
    view = finder.findRequiredView(source, R.id.lv_daytask, "field 'lvDaytask'");
    target.lvDaytask = finder.castView(view, R.id.lv_daytask, "field 'lvDaytask'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.ll_sign, "field 'llSign'");
    target.llSign = finder.castView(view, R.id.ll_sign, "field 'llSign'");
    view = finder.findRequiredView(source, R.id.rl_newbie, "field 'rlNewbie'");
    target.rlNewbie = finder.castView(view, R.id.rl_newbie, "field 'rlNewbie'");
    return unbinder;
  }

  /**
   * Hook that a subclass binder can override to return its own InnerUnbinder subclass; bind uses
   * whatever this returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target until unbind, plus the two views whose click listeners must be detached.
   */
  protected static class InnerUnbinder<T extends TaskFragment> implements Unbinder {
    private T target;

    View tvRuleView;

    View tvAwardView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches the saved views' listeners and nulls each field the binder set. It runs while the
     * target is still held, before the final unbind drops it.
     */
    protected void unbind(T target) {
      target.flipper = null;
      target.tvSign = null;
      tvRuleView.setOnClickListener(null);
      target.tvRule = null;
      target.tvBigaward = null;
      target.tvLuckdraw = null;
      tvAwardView.setOnClickListener(null);
      target.tvAward = null;
      target.lvNewtask = null;
      target.lvDaytask = null;
      target.banner = null;
      target.scroll = null;
      target.llSign = null;
      target.rlNewbie = null;
    }
  }
}
