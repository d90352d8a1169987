// A plain stand-in for the Tencent XG push SDK (served by no registry): what a push message would carry
// to the receiver.
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private long actionType;

    public long getActionType() {
        return actionType;
    }

    private String customContent;

    public String getCustomContent() {
        return customContent;
    }
}
