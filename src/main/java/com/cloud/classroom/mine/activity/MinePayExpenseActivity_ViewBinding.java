/*
 * Connects MinePayExpenseActivity's two ButterKnife-bound view fields to views found under a given
 * root view, and clears them again on unbind.
 */
package com.cloud.classroom.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cloud.classroom.ui.LoadingCommonView;
import com.melvoza.phone.R;

public class MinePayExpenseActivity_ViewBinding<T extends MinePayExpenseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MinePayExpenseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field description is used in that error.
    target.payRecyclerview = Utils.findRequiredViewAsType(source, R.id.pay_recyclerview, "field 'payRecyclerview'", RecyclerView.class);
    target.loadingcommonview = Utils.findRequiredViewAsType(source, R.id.loadingcommonview, "field 'loadingcommonview'", LoadingCommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding works once only. The first call clears target at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payRecyclerview = null;
    target.loadingcommonview = null;

    this.target = null;
  }
}
