// A plain stand-in for the Tencent XG push SDK (served by no registry): the token a registration would
// hand to the receiver.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private String token;

    public String getToken() {
        return token;
    }
}
