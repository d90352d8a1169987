/*
 * Asks the server to create a payment order for a user and returns its order code and signature
 * string. createOrderInfo posts userId, payType, mcode and price through GetWebData's builder and
 * requestStringRequest. The praseResoneString override copies orderCode and signString into a new
 * MemberPayOrderBean and gives it, with resultCode and message, to the listener.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.MemberPayOrderBean;
import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 创建订单信息
 */
public class CreateOrderInfoEntry extends BaseEntry {
    private CreateOrderInfoListener listener;

    public CreateOrderInfoEntry(Activity activity, CreateOrderInfoListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void createOrderInfo(String userId, String payType, String mcode, String price) {
        HashMap<String, String> params = GetWebData.createOrderInfo(userId, payType, mcode, price);
        String url = GetWebData.ApplicationHttpHostHeader
                + "users/order/createOrderInfo";
        // 1 is the value of Volley's Request.Method.POST, the method the other requests name
        // explicitly.
        requestStringRequest(url, 1, params);
    }

    @Override
    public void praseResoneString(String response,
                                  HashMap<String, String> requestParams) {
        super.praseResoneString(response, requestParams);

        String resultCode = "";
        String message = "";
        // Created before parsing so the listener always gets a non-null bean; when parsing fails,
        // neither setter runs on it.
        MemberPayOrderBean memberPayOrderBean = new MemberPayOrderBean();
        try {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            // message is not read from this response, so it reaches the listener empty on success
            // and holds the fixed fallback text only when parsing fails.
            String orderCode = jsonObject.optString("orderCode");
            String signString = jsonObject.optString("signString");
            memberPayOrderBean.setOrderCode(orderCode);
            memberPayOrderBean.setSignString(signString);
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "\u65e0\u6cd5\u83b7\u53d6\u6570\u636e,\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6";
        }
        if (listener != null) {
            listener.onCreateOrderInfoFinish(resultCode, message, memberPayOrderBean);
        }
    }

    public interface CreateOrderInfoListener {
        void onCreateOrderInfoFinish(String resultCode, String message,
                                     MemberPayOrderBean memberPayOrderBean);
    }
}
