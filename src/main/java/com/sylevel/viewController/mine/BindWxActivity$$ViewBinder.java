/*
 * Wires BindWxActivity's name field, icon, authorization label and bind button from the source
 * view. Clicks on the last two are routed to target.onViewClicked through debouncing listeners.
 * InnerUnbinder holds those two clickable views so that its single permitted unbind call can
 * remove their listeners and null the four fields.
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

public class BindWxActivity$$ViewBinder<T extends BindWxActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    // The icon view is cast to the field's declared type, TextView, so the view in the layout must
    // be compatible with that type.
    view = finder.findRequiredView(source, R.id.img_iocn, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.img_iocn, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.tv_authorization, "field 'tvAuthorization' and method 'onViewClicked'");
    target.tvAuthorization = finder.castView(view, R.id.tv_authorization, "field 'tvAuthorization'");
    // Stored so that unbind can later detach the listener set just below.
    unbinder.tvAuthorizationView = view;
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
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BindWxActivity> implements Unbinder {
    private T target;

    View tvAuthorizationView;

    View tvBindView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind: target is nulled after the first call, so a repeat call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.etName = null;
      target.imgIcon = null;
      // Listeners are removed through the views the unbinder kept, not through the target's
      // fields, which are being nulled alongside.
      tvAuthorizationView.setOnClickListener(null);
      target.tvAuthorization = null;
      tvBindView.setOnClickListener(null);
      target.tvBind = null;
    }
  }
}
