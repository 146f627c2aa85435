/*
 * Connects ReadRevenueActivity to its layout. bind looks up seven required views by id and stores
 * them in the activity's fields, then gives tv_more a debounced click listener that calls
 * onViewClicked. The returned InnerUnbinder keeps the target and the tv_more view so that unbind
 * can null those fields and remove the listener.
 */
package com.sylevel.viewController.news;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sylevel.R;
import com.sylevel.common.view.MyListView;

public class ReadRevenueActivity$$ViewBinder<T extends ReadRevenueActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws, with the quoted description, when the id is missing from the
    // source, and castView throws when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.tv_content1, "field 'tvContent1'");
    target.tvContent1 = finder.castView(view, R.id.tv_content1, "field 'tvContent1'");
    view = finder.findRequiredView(source, R.id.tv_content2, "field 'tvContent2'");
    target.tvContent2 = finder.castView(view, R.id.tv_content2, "field 'tvContent2'");
    view = finder.findRequiredView(source, R.id.tv_content3, "field 'tvContent3'");
    target.tvContent3 = finder.castView(view, R.id.tv_content3, "field 'tvContent3'");
    view = finder.findRequiredView(source, R.id.tv_content4, "field 'tvContent4'");
    target.tvContent4 = finder.castView(view, R.id.tv_content4, "field 'tvContent4'");
    view = finder.findRequiredView(source, R.id.lv_cash, "field 'lvCash'");
    target.lvCash = finder.castView(view, R.id.lv_cash, "field 'lvCash'");
    view = finder.findRequiredView(source, R.id.tv_readtime, "field 'tvReadtime'");
    target.tvReadtime = finder.castView(view, R.id.tv_readtime, "field 'tvReadtime'");
    view = finder.findRequiredView(source, R.id.tv_extraaward, "field 'tvExtraAward'");
    target.tvExtraAward = finder.castView(view, R.id.tv_extraaward, "field 'tvExtraAward'");
    view = finder.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
    // Kept only so that unbind can clear its listener; no activity field holds it.
    unbinder.tvMoreView = view;
    // The debouncing listener ignores further clicks until its reset has been posted, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  /**
   * Simplest unbinder makes sure views are set to null. Create a subclass of this if you need more
   * complex unbinding, and override createUnbinder().
   */
  protected static class InnerUnbinder<T extends ReadRevenueActivity> implements Unbinder {
    private T target;

    private View tvMoreView;


    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind may run only once; a second call throws because target has been cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvContent1 = null;
      target.tvContent2 = null;
      target.tvContent3 = null;
      target.tvContent4 = null;
      target.lvCash = null;
      target.tvReadtime = null;
      target.tvExtraAward = null;

      // Removing the listener stops the view from holding the activity through the click callback.
      tvMoreView.setOnClickListener(null);
    }
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }
}
