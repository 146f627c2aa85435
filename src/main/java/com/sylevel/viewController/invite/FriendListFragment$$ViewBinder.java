/*
 * Connects FriendListFragment to its layout: bind looks up the list and the "more" text by id,
 * stores them in the fragment's fields and routes taps on the text to onViewClicked. The returned
 * InnerUnbinder keeps the tapped view so unbind can detach its listener and null the fields, and
 * it can run only once per bind.
 */
package com.sylevel.viewController.invite;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sylevel.R;
import com.sylevel.common.view.MyListView;

public class FriendListFragment$$ViewBinder<T extends FriendListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_friend, "field 'lvFriend'");
    target.lvFriend = finder.<MyListView>castView(view, R.id.lv_friend, "field 'lvFriend'");
    // The description string only feeds the error raised when the id is absent from source or the
    // view has another type.
    view = finder.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = finder.<TextView>castView(view, R.id.tv_more, "field 'tvMore'");
    unbinder.tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FriendListFragment> implements Unbinder {
    private T target;

    View tvMoreView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call fails here, since target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lvFriend = null;

      tvMoreView.setOnClickListener(null);
      target.tvMore = null;
    }
  }
}
