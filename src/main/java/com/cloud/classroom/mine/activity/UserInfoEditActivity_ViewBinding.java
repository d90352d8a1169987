package com.cloud.classroom.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvoza.phone.R;

/**
 * Binds the edit box by id for ButterKnife.bind(this), in the form of the other _ViewBinding
 * classes. A missing id or a view of another type makes the required lookup throw.
 */
public class UserInfoEditActivity_ViewBinding<T extends UserInfoEditActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserInfoEditActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.userInfoEdittext = Utils.findRequiredViewAsType(source, R.id.user_info_edittext, "field 'userInfoEdittext'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userInfoEdittext = null;

    this.target = null;
  }
}
