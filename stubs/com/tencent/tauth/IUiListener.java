// A plain stand-in for the Tencent QQ open SDK (served by no registry): how a login or share answers.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
