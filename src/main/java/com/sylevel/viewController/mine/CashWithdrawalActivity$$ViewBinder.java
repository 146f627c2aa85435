/*
 * Connects the withdrawal screen's layout to its fields. bind looks up eleven views by id and
 * stores each in the target. It wires the four clickable ones, tvCash, tvRecord, imgBind and
 * tvBind, to the target's single onViewClicked. Those four views are also kept in the
 * InnerUnbinder, because unbind has to remove their listeners as well as null the fields. bind
 * runs once after the layout is set, and unbind may run at most once after that.
 */
package com.sylevel.viewController.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sylevel.R;

public class CashWithdrawalActivity$$ViewBinder<T extends CashWithdrawalActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_coin, "field 'tvCoin'");
    target.tvCoin = finder.castView(view, R.id.tv_coin, "field 'tvCoin'");
    // The description names both the field and the click method, so a missing view is reported
    // against both uses.
    view = finder.findRequiredView(source, R.id.tv_cash, "field 'tvCash' and method 'onViewClicked'");
    target.tvCash = finder.castView(view, R.id.tv_cash, "field 'tvCash'");
    // Held in the unbinder so that this view's click listener can still be detached on unbind,
    // apart from the target's field.
    unbinder.tvCashView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view forwards to this same method, and onViewClicked tells them apart by
        // view id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_allcoin, "field 'tvAllcoin'");
    target.tvAllcoin = finder.castView(view, R.id.tv_allcoin, "field 'tvAllcoin'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
    target.tvRecord = finder.castView(view, R.id.tv_record, "field 'tvRecord'");
    unbinder.tvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_bind, "field 'imgBind' and method 'onViewClicked'");
    target.imgBind = finder.castView(view, R.id.img_bind, "field 'imgBind'");
    unbinder.imgBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onViewClicked'");
    target.tvBind = finder.castView(view, R.id.tv_bind, "field 'tvBind'");
    unbinder.tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ryPrice and the views after it are plain field bindings with no listener attached.
    view = finder.findRequiredView(source, R.id.ry_price, "field 'ryPrice'");
    target.ryPrice = finder.castView(view, R.id.ry_price, "field 'ryPrice'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_context, "field 'tvContext'");
    target.tvContext = finder.castView(view, R.id.tv_context, "field 'tvContext'");
    view = finder.findRequiredView(source, R.id.rl_show, "field 'rlShow'");
    target.rlShow = finder.castView(view, R.id.rl_show, "field 'rlShow'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, plus the four clicked views whose listeners it must detach.
   */
  protected static class InnerUnbinder<T extends CashWithdrawalActivity> implements Unbinder {
    View tvCashView;
    View tvRecordView;
    View imgBindView;
    View tvBindView;
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of repeating the clearing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvCoin = null;
      // The listener is removed as well as the field being nulled. The anonymous listener captures
      // the target, so leaving it in place would keep the activity reachable from the view.
      tvCashView.setOnClickListener(null);
      target.tvCash = null;
      target.tvAllcoin = null;
      target.tvMoney = null;
      tvRecordView.setOnClickListener(null);
      target.tvRecord = null;
      imgBindView.setOnClickListener(null);
      target.imgBind = null;
      tvBindView.setOnClickListener(null);
      target.tvBind = null;
      target.ryPrice = null;
      target.tvTitle = null;
      target.tvContext = null;
      target.rlShow = null;
    }
  }
}
