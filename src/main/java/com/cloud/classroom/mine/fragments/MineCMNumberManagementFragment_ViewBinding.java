/*
 * Binds the five views that MineCMNumberManagementFragment declares with @BindView.
 * ButterKnife.bind finds this class by its name and runs the constructor, which looks up each id
 * in the inflated view and casts it to the field's type. unbind clears those fields again.
 */
package com.cloud.classroom.mine.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cloud.classroom.ui.LoadingCommonView;
import com.melvoza.phone.R;

public class MineCMNumberManagementFragment_ViewBinding<T extends MineCMNumberManagementFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MineCMNumberManagementFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing from the layout or the view has a
    // different type. The quoted field name appears in its error message.
    target.allAgreeButton = Utils.findRequiredViewAsType(source, R.id.all_agree_button, "field 'allAgreeButton'", Button.class);
    target.allDisagreeButton = Utils.findRequiredViewAsType(source, R.id.all_disagree_button, "field 'allDisagreeButton'", Button.class);
    target.allAgreeView = Utils.findRequiredViewAsType(source, R.id.all_agree_view, "field 'allAgreeView'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.cm_number_management_listview, "field 'listView'", ListView.class);
    target.loadingCommonView = Utils.findRequiredViewAsType(source, R.id.loadingcommon, "field 'loadingCommonView'", LoadingCommonView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.allAgreeButton = null;
    target.allDisagreeButton = null;
    target.allAgreeView = null;
    target.listView = null;
    target.loadingCommonView = null;

    this.target = null;
  }
}
