/*
 * Connects the bind-phone layout to BindPhoneActivity. bind looks up each required view in the
 * source and casts it into the matching field of the target. For the invite-code, bind and close
 * views it also installs a click listener that forwards to target.onViewClicked. The returned
 * InnerUnbinder keeps those three clickable views so that unbind can detach their listeners and
 * null out the target's fields, and it may be called only once.
 */
package com.sylevel.viewController.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sylevel.R;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as soon as
    // its listener is set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_userphone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_userphone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_invitecode, "field 'etInvitecode'");
    target.etInvitecode = finder.castView(view, R.id.et_invitecode, "field 'etInvitecode'");
    // The description names both the field and the method, so a missing view is reported against
    // both.
    view = finder.findRequiredView(source, R.id.tv_invitecode, "field 'tvInvitecode' and method 'onViewClicked'");
    target.tvInvitecode = finder.castView(view, R.id.tv_invitecode, "field 'tvInvitecode'");
    unbinder.tvInvitecodeView = view;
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
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The close button has no field on the activity; it is kept only in the unbinder, so that its
    // listener can be cleared later.
    view = finder.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
    unbinder.imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BindPhoneActivity> implements Unbinder {
    private T target;

    View tvInvitecodeView;

    View tvBindView;

    View imgCloseView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so the bindings are cleared at most
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.etPhone = null;
      target.etInvitecode = null;
      tvInvitecodeView.setOnClickListener(null);
      target.tvInvitecode = null;
      tvBindView.setOnClickListener(null);
      target.tvBind = null;
      target.tvTitle = null;
      imgCloseView.setOnClickListener(null);
    }
  }
}
