/*
 * Connects InviteFriendActivity to its layout. bind looks up each view by id in a fixed order and
 * assigns the typed field where one exists. For the award tab, list tab, close icon, invite-code
 * text, submit button and the two share entries, it installs a debouncing click listener that
 * forwards the tapped view to the single onViewClicked. InnerUnbinder records every view that got
 * a listener, so unbind can clear those listeners and null each bound field of the activity. The
 * two share entries have no field and are bound for clicks only.
 */
package com.sylevel.viewController.invite;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sylevel.R;

public class InviteFriendActivity$$ViewBinder<T extends InviteFriendActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is protected so a subclass binder can return its own InnerUnbinder subclass
    // that clears extra bindings through the overridable unbind(T).
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing from source, and castView throws when the
    // view is not of the named type, so a layout change to these ids surfaces at bind time.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.<FrameLayout>castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.tv_award, "field 'tvAward' and method 'onViewClicked'");
    target.tvAward = finder.<TextView>castView(view, R.id.tv_award, "field 'tvAward'");
    unbinder.tvAwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Every listener passes the view through, so onViewClicked tells the buttons apart by id.
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_list, "field 'tvList' and method 'onViewClicked'");
    target.tvList = finder.<TextView>castView(view, R.id.tv_list, "field 'tvList'");
    unbinder.tvListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = finder.<ImageView>castView(view, R.id.img_close, "field 'imgClose'");
    unbinder.imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.img_invite, "field 'imgInvite'");
    target.imgInvite = finder.<ImageView>castView(view, R.id.img_invite, "field 'imgInvite'");
    view = finder.findRequiredView(source, R.id.tv_rule, "field 'tvRule'");
    target.tvRule = finder.<TextView>castView(view, R.id.tv_rule, "field 'tvRule'");
    view = finder.findRequiredView(source, R.id.tv_invitecode, "field 'tvInviteCode' and method 'onViewClicked'");
    target.tvInviteCode = finder.<TextView>castView(view, R.id.tv_invitecode, "field 'tvInviteCode'");
    unbinder.tvInviteCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.et_invitecode, "field 'etInvite'");
    target.etInvite = finder.<EditText>castView(view, R.id.et_invitecode, "field 'etInvite'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = finder.<TextView>castView(view, R.id.tv_submit, "field 'tvSubmit'");
    unbinder.tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_invite, "field 'rlInvite'");
    target.rlInvite = finder.<RelativeLayout>castView(view, R.id.rl_invite, "field 'rlInvite'");
    // Only the click is bound here: the description names the method alone and no activity field
    // receives this view.
    view = finder.findRequiredView(source, R.id.ll_weixin, "method 'onViewClicked'");
    unbinder.llWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_weixinuqan, "method 'onViewClicked'");
    unbinder.llWeixinCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the activity until unbind, plus the seven views whose listeners must be detached; the
   * remaining bound views need only their fields nulled.
   */
  protected static class InnerUnbinder<T extends InviteFriendActivity> implements Unbinder {
    private T target;

    View tvAwardView;

    View tvListView;

    View imgCloseView;

    View tvInviteCodeView;

    View tvSubmitView;

    View llWeixinView;

    View llWeixinCircleView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first call makes any later call fail here instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.content = null;

      tvAwardView.setOnClickListener(null);
      target.tvAward = null;

      tvListView.setOnClickListener(null);
      target.tvList = null;

      imgCloseView.setOnClickListener(null);
      target.imgClose = null;

      target.imgInvite = null;
      target.tvRule = null;

      tvInviteCodeView.setOnClickListener(null);
      target.tvInviteCode = null;

      target.etInvite = null;

      tvSubmitView.setOnClickListener(null);
      target.tvSubmit = null;

      target.rlInvite = null;

      // The share entries have no field to null; detaching their listeners is all that unbind does
      // for them.
      llWeixinView.setOnClickListener(null);
      llWeixinCircleView.setOnClickListener(null);
    }
  }
}
