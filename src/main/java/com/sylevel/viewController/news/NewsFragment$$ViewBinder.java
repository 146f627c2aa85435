/*
 * Binds NewsFragment's views by resource id into its fields and routes clicks on four of them to
 * onViewClicked. bind looks up each required view in the Finder, casts it to the field's type and
 * stores it in the target. For each clickable view it also records the view in the returned
 * InnerUnbinder. The unbinder undoes all of this exactly once: it nulls every bound field and
 * removes the four listeners, and a second unbind throws.
 */
package com.sylevel.viewController.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sylevel.R;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookups so each clickable view can be recorded in it as
    // binding proceeds. createUnbinder is the hook where a subclass could supply its own
    // InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView is the required lookup for each id, and the quoted text names the field,
    // plus the method for clickable views, in its error message.
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.tablayout, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.vp_news, "field 'vpNews'");
    target.vpNews = finder.castView(view, R.id.vp_news, "field 'vpNews'");
    view = finder.findRequiredView(source, R.id.tv_award, "field 'tvAward'");
    target.tvAward = finder.castView(view, R.id.tv_award, "field 'tvAward'");
    view = finder.findRequiredView(source, R.id.rl_award, "field 'rlAward' and method 'onViewClicked'");
    target.rlAward = finder.castView(view, R.id.rl_award, "field 'rlAward'");
    // The view is kept in the unbinder so that unbind can clear its listener through this
    // reference.
    unbinder.rlAwardView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a double tap calls onViewClicked
    // once. All four listeners delegate to the same method, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_award, "field 'imgAward'");
    target.imgAward = finder.castView(view, R.id.img_award, "field 'imgAward'");
    view = finder.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
    target.llSearch = finder.castView(view, R.id.ll_search, "field 'llSearch'");
    unbinder.llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_reflect, "field 'tv_reflect' and method 'onViewClicked'");
    target.tv_reflect = finder.castView(view, R.id.tv_reflect, "field 'tv_reflect'");
    unbinder.tvReflectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_yiyuan, "field 'rlYiyuan'");
    target.rlYiyuan = finder.castView(view, R.id.rl_yiyuan, "field 'rlYiyuan'");
    view = finder.findRequiredView(source, R.id.img_new_award, "field 'imgNewAward' and method 'onViewClicked'");
    target.imgNewAward = finder.castView(view, R.id.img_new_award, "field 'imgNewAward'");
    unbinder.imgNewAwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends NewsFragment> implements Unbinder {
    private T target;

    View rlAwardView;

    View llSearchView;

    View tvReflectView;

    View imgNewAwardView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The target reference also serves as the bound flag. It is null after the first unbind, so a
     * repeated call throws instead of clearing fields a second time.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each clickable view's listener is removed through the stored view, not through the target
     * field, before that field is nulled.
     */
    protected void unbind(T target) {
      target.tablayout = null;
      target.vpNews = null;
      target.tvAward = null;
      rlAwardView.setOnClickListener(null);
      target.rlAward = null;
      target.imgAward = null;
      llSearchView.setOnClickListener(null);
      target.llSearch = null;
      tvReflectView.setOnClickListener(null);
      target.tv_reflect = null;
      target.rlYiyuan = null;
      imgNewAwardView.setOnClickListener(null);
      target.imgNewAward = null;
      target.tvSearch = null;
    }
  }
}
