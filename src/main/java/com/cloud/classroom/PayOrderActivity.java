/*
 * Places or pays an order for the product bean given in the launch extras. With no trade number,
 * commitOrder asks GoodsOrderEntry to create an order, and onGoodsOrderControlFinish then either
 * pays at once or reports back. With a trade number it pays directly. Payment runs PayTask.payV2
 * on a worker thread and posts the result map to mHandler, which shows a toast on the main thread.
 * mProductOrderState follows the order's progress. The back key sends that state and the bean as a
 * broadcast before closing.
 */
package com.cloud.classroom;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.AuthResult;
import com.alipay.sdk.pay.PayResult;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.OrderBean;
import com.cloud.classroom.bean.ProductToPayOrderBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GoodsOrderEntry;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.List;
import java.util.Map;

public class PayOrderActivity extends BaseActivity implements GoodsOrderEntry.GoodsOrderControlListener {
	public static final String ProductPayState = "ProductPayStateAction";
	public static final String ProductPayAction = "ProductPayAction";
	public static final String OrderState = "ProductOrderState";
	public static final String ProductToPayOrderBean = "ProductToPayOrderBean";

	/**
	 * Set only when the extras contain the ProductToPayOrderBean key.
	 */
	private ProductToPayOrderBean mToGoodsOrderBean;
	private GoodsOrderEntry mGoodsOrderEntry;
	private UserModule mUserModule;

	/**
	 * Starts at NoOrder; becomes GeneratedOrder once a trade number exists, either from the extras
	 * or from a created order.
	 */
	public int mProductOrderState = ProductOrderState.NoOrder;

	/**
	 * Order string passed as-is to payV2.
	 */
	private String orderInfo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_order_layout);
		mUserModule = getUserModule();
		getBundleExtras();
		commitOrder();
	}

	private void commitOrder() {
		// An empty trade number means no order exists yet, so one is requested first.
		if (mToGoodsOrderBean.getOutTradeNo().equals("")) {
			mProductOrderState = ProductOrderState.NoOrder;
			createOrderInfo(mUserModule.getUserId(), mToGoodsOrderBean.getGoodsId());
		} else {
			mProductOrderState = ProductOrderState.GeneratedOrder;
			payOrder();
		}
	}

	private void getBundleExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey(ProductToPayOrderBean)) {
			mToGoodsOrderBean = (ProductToPayOrderBean) bundle.getSerializable(ProductToPayOrderBean);
		}
	}

	public void createOrderInfo(String userId, String productCode) {
		if (mGoodsOrderEntry == null) {
			mGoodsOrderEntry = new GoodsOrderEntry(this, this);
		}
		// The dialog is closed in onGoodsOrderControlFinish, whatever the response.
		showProgressDialog(PayOrderActivity.this, "正在创建订单,请稍后...");
		mGoodsOrderEntry.createOrderInfo(userId, productCode);
	}

	private void payOrder() {
		// payV2 blocks until the payment flow ends, so it runs on a new thread; the result comes
		// back through mHandler because toasts must be shown on the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(PayOrderActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("msp", result.toString());

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	private String getSignType() {
		String getSignType = "sign_type=\"RSA\"";
		return getSignType;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(PayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case SDK_AUTH_FLAG: {
				@SuppressWarnings("unchecked")
				AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
				String resultStatus = authResult.getResultStatus();

				// 判断resultStatus 为“9000”且result_code
				// 为“200”则代表授权成功
				if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
					Toast.makeText(PayOrderActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()),
							Toast.LENGTH_SHORT).show();

				} else {
					// 其他状态值则为授权失败
					Toast.makeText(PayOrderActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()),
							Toast.LENGTH_SHORT).show();

				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Message codes that route results in mHandler; as compile-time constants they can be used in
	 * the switch above.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;

	/**
	 * Sends the order state and bean as extras of a broadcast Intent and then finishes; setResult
	 * is never called.
	 */
	private void setActivityResult() {
		Intent it = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt(OrderState, mProductOrderState);
		bundle.putSerializable(ProductToPayOrderBean, mToGoodsOrderBean);
		it.putExtras(bundle);
		sendBroadcast(it);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true keeps super from handling the key; setActivityResult does the
			// finishing.
			setActivityResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static class ProductOrderState {
		public static final int NoOrder = -1;
		public static final int GeneratedOrder = 1;
		public static final int PayMent = 2;
	}

	@Override
	public void onReceiver(Intent intent) {
	}

	@Override
	public void releaseResources() {
	}

	@Override
	public void onGoodsOrderControlFinish(String code, String message, String orderCode, int type,
			List<OrderBean> result) {
		// Closed before any branch, so every response removes the creating-order dialog.
		dismissProgressDialog();
		// 1: create order request
		if (type == 1) {
			// "0" means the order was created; any other code shows the server message and closes
			// the screen.
			if (code.equals("0")) {
				// An empty value here means the server reported success without an order number.
				String s = CommonUtils.nullToString(orderCode);
				if (!s.equals("")) {
					mToGoodsOrderBean.setOutTradeNo(s);
					mProductOrderState = ProductOrderState.GeneratedOrder;
					// For immediate payment the new trade number is paid at once; otherwise the
					// caller gets GeneratedOrder through setActivityResult.
					if (mToGoodsOrderBean.isImmediatePayment()) {
						payOrder();
					} else {
						setActivityResult();
						CommonUtils.showShortToast(this, "订单生成成功,请尽快付款");
					}
				} else {
					CommonUtils.showShortToast(this, "订单生成成功,订单号未返回");
					finish();
				}
			} else {
				CommonUtils.showShortToast(this, message);
				finish();
			}
		}
	}
}
