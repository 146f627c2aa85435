/*
 * Binds each of an AwardExplainFragment's ten TextView fields to the view with its id in a source,
 * and returns an unbinder that later nulls those same ten fields. bind fills the fields in a fixed
 * order and returns the InnerUnbinder made by createUnbinder. That unbinder keeps the fragment
 * until its one allowed unbind call.
 */
package com.sylevel.viewController.invite;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.sylevel.R;

/**
 * T is the fragment type or a subclass, so the field writes below reach the package-visible fields
 * declared in AwardExplainFragment.
 */
public class AwardExplainFragment$$ViewBinder<T extends AwardExplainFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup pairs two calls. findRequiredView fails with the quoted field name when the id
    // is absent, and castView converts the found View to the field's TextView type.
    view = finder.findRequiredView(source, R.id.tv_onestep, "field 'tvOnestep'");
    target.tvOnestep = finder.castView(view, R.id.tv_onestep, "field 'tvOnestep'");
    view = finder.findRequiredView(source, R.id.tv_twostep, "field 'tvTwostep'");
    target.tvTwostep = finder.castView(view, R.id.tv_twostep, "field 'tvTwostep'");
    view = finder.findRequiredView(source, R.id.tv_oneaward, "field 'tvOneaward'");
    target.tvOneaward = finder.castView(view, R.id.tv_oneaward, "field 'tvOneaward'");
    // The id tv_teoaward feeds the field tvTwoaward, and the fragment's annotation uses the same
    // pairing, so both places must stay in step.
    view = finder.findRequiredView(source, R.id.tv_teoaward, "field 'tvTwoaward'");
    target.tvTwoaward = finder.castView(view, R.id.tv_teoaward, "field 'tvTwoaward'");
    view = finder.findRequiredView(source, R.id.tv_threeaward, "field 'tvThreeaward'");
    target.tvThreeaward = finder.castView(view, R.id.tv_threeaward, "field 'tvThreeaward'");
    view = finder.findRequiredView(source, R.id.tv_fouraward, "field 'tvFouraward'");
    target.tvFouraward = finder.castView(view, R.id.tv_fouraward, "field 'tvFouraward'");
    view = finder.findRequiredView(source, R.id.tv_fiveaward, "field 'tvFiveaward'");
    target.tvFiveaward = finder.castView(view, R.id.tv_fiveaward, "field 'tvFiveaward'");
    view = finder.findRequiredView(source, R.id.tv_sixaward, "field 'tvSixaward'");
    target.tvSixaward = finder.castView(view, R.id.tv_sixaward, "field 'tvSixaward'");
    view = finder.findRequiredView(source, R.id.tv_own, "field 'tvOwn'");
    target.tvOwn = finder.castView(view, R.id.tv_own, "field 'tvOwn'");
    view = finder.findRequiredView(source, R.id.tv_friend, "field 'tvFriend'");
    target.tvFriend = finder.castView(view, R.id.tv_friend, "field 'tvFriend'");
    return unbinder;
  }

  /**
   * A subclass can override this to return its own InnerUnbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AwardExplainFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call reaches this throw, because the first call sets target to null below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind set, so the fragment holds no views after unbinding.
     */
    protected void unbind(T target) {
      target.tvOnestep = null;
      target.tvTwostep = null;
      target.tvOneaward = null;
      target.tvTwoaward = null;
      target.tvThreeaward = null;
      target.tvFouraward = null;
      target.tvFiveaward = null;
      target.tvSixaward = null;
      target.tvOwn = null;
      target.tvFriend = null;
    }
  }
}
