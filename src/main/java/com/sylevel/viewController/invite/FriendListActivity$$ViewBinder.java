/*
 * Binds FriendListActivity's ListView and SmartRefreshLayout to views found by id in a source, and
 * returns an unbinder that nulls both fields. A second unbind call throws, because the first call
 * clears the unbinder's target reference.
 */
package com.sylevel.viewController.invite;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sylevel.R;

public class FriendListActivity$$ViewBinder<T extends FriendListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both lookups use findRequiredView, which fails with the quoted field name if the id is
    // absent, and then castView, which converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.lv_friend, "field 'lvFriend'");
    target.lvFriend = finder.castView(view, R.id.lv_friend, "field 'lvFriend'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FriendListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears only the two fields that bind sets.
     */
    protected void unbind(T target) {
      target.lvFriend = null;
      target.refresh = null;
    }
  }
}
