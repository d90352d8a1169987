/*
 * Shows a product's web page, taken from the ProductResourceBean extra, and bridges that page to
 * the app. Loads of the product's original URL go through loadRequestUrl, which appends client and
 * user parameters. The page is reloaded that way after a user-info change, an account switch, or a
 * payment broadcast for this product with state 2. Page scripts can call login and alixPayOrder on
 * the MobileObjec object; alixPayOrder opens PayOrderActivity with the parsed order. The title bar
 * shows back and close while the WebView has history, and releaseResources tears the WebView down.
 */
package com.cloud.classroom;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.MobileObjec;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.ProductToPayOrderBean;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.cloud.classroom.utils.RichMediaToolsUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @description 网页浏览
 */
public class WebViewActivity extends BaseActivity implements UserAccountManage.OnUserInfoListener {
	@ViewInject(R.id.webview)
	private WebView webview;
	@ViewInject(R.id.webview_progress_load)
	private ProgressBar mProgressBar;
	@ViewInject(R.id.leftclose)
	private TextView leftClose;
	@ViewInject(R.id.lefttext)
	private TextView leftText;
	@ViewInject(R.id.rootView)
	private FrameLayout rootView;
	@ViewInject(R.id.lefttext_view)
	private LinearLayout leftView;
	@ViewInject(R.id.titlename)
	private TextView titleName;
	private RichMediaToolsUtils mRichMediaToolsUtils;
	/**
	 * Created during construction on the main thread, so runnables posted from JavaScript
	 * callbacks run on the UI thread.
	 */
	private Handler handler = new Handler();
	protected String[] broadcastReceiverActions = { "ProductPayAction" };
	private ProductResourceBean mProductResourceBean;
	/**
	 * The product link without added parameters. Every reload rebuilds the request URL from it, so
	 * parameters are never appended twice.
	 */
	private String originalUrl = "";
	/**
	 * Makes onResume apply the orientation only once, on the first resume after creation.
	 */
	private boolean isFirstCreate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		// Fills the @ViewInject fields, which are null until this call.
		ViewUtils.inject(this);
		isFirstCreate = true;
		setOnGetUserInfoListener(this);
		// Sets originalUrl and the title, so it must run before loadRequestUrl; without the extra
		// it calls finish().
		getBundleExtras();
		setTitleLeftView();
		mRichMediaToolsUtils = new RichMediaToolsUtils(this);
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back steps through WebView history first and only closes when there is none,
				// then refreshes the label.
				if (webview.canGoBack()) {
					webview.goBack();
					setTitleLeftView();
				} else {
					finish();
				}
			}
		});
		leftClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initWebview();
		webview.loadUrl(loadRequestUrl(originalUrl));
	}

	private void setTitleLeftView() {
		// With history, the left text reads back and a separate close button appears; without
		// history, the left text itself closes the screen.
		if (webview.canGoBack()) {
			leftText.setText(getString(R.string.back));
			leftClose.setVisibility(View.VISIBLE);
		} else {
			leftText.setText("关闭");
			leftClose.setVisibility(View.GONE);
		}
	}

	@SuppressLint("NewApi")
	private void initWebview() {
		webview.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = webview.getSettings();
		webSettings.setDomStorageEnabled(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes of application cache, kept in the app's cache
		// directory.
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// At 100 the bar is hidden; any lower value shows it again if hidden, so each new
				// load shows progress.
				if (progress == 100) {
					mProgressBar.setVisibility(View.GONE);
				} else {
					if (mProgressBar.getVisibility() == View.GONE)
						mProgressBar.setVisibility(View.VISIBLE);
				}
				mProgressBar.setProgress(progress);
			}
		});
		// Exposed to page scripts as MobileObjec; on API 17 and later only methods marked
		// @JavascriptInterface can be called from JavaScript.
		webview.addJavascriptInterface(new MobileObjec() {
			@Override
			@JavascriptInterface
			public void login() {
				LogUtil.v("login");
				UserAccountManage.startLoginActivity(
						WebViewActivity.this,"ReadingWebViewActivity", true);
			}

			@JavascriptInterface
			public void alixPayOrder(String jsonStr) {
				LogUtil.v("sendOrderMsg");
				LogUtil.v(jsonStr);
				// Bridge calls arrive on a WebView background thread, so parsing and starting the
				// activity are posted to handler.
				praseWebJsonStr(jsonStr);
			}
		}, "MobileObjec");
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LogUtil.v("onPageStarted:" + url);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtil.v("onPageFinished:" + url);
				super.onPageFinished(view, url);
				// The comparison is with the bare link. A URL loaded through loadRequestUrl
				// carries extra parameters, so it also counts as different and refreshes the title
				// bar.
				if (!mProductResourceBean.getLinkUrl().equals(url)) {
					setTitleLeftView();
				}
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				LogUtil.v("shouldInterceptRequest:" + url);
				return super.shouldInterceptRequest(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.v("shouldOverrideUrlLoading:" + url);
				// Schemes other than http and https, such as tel: or mailto:, go to other apps via
				// ACTION_VIEW, and a missing handler is only logged. http and https links load in
				// this WebView as given, without the extra parameters.
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						LogUtil.v("no activity for:" + url);
					}
					return true;
				} else {
					view.loadUrl(url);
					return true;
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
			}
		});
		mRichMediaToolsUtils.setOnGetPhotoListener(new RichMediaToolsUtils.OnGetPhotoListener() {
			@Override
			public void onPhoto(ArrayList<String> filePathList) {
				// Only the first selected path is uploaded, so the list is expected to hold at
				// least one entry.
				uploadAttach(filePathList.get(0), "image");
			}
		});
		mRichMediaToolsUtils.setOnTakePhotoListener(new RichMediaToolsUtils.OnTakePhotoListener() {
			@Override
			public void onPhotoPath(String filepath) {
				uploadAttach(filepath, "image");
			}
		});
		mRichMediaToolsUtils.setOnRecordAudioListener(new RichMediaToolsUtils.OnRecordAudioListener() {
			@Override
			public void onRecordAudio(String filepath) {
				uploadAttach(filepath, "sound");
			}
		});
	}

	public void uploadAttach(String filePath, String attachType) {
		AttachBean mAttachBean = new AttachBean(filePath, attachType);
		// upLoadFile comes from the base class; the upload is tagged "community", and the dialog
		// is shown right after the call.
		upLoadFile(mAttachBean, "community");
		showProgressDialog(this, "正在上传，请稍后");
	}

	@Override
	protected void onStop() {
		webview.reload();
		super.onStop();
	}

	private void getBundleExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("ProductResourceBean")) {
			mProductResourceBean = (ProductResourceBean) bundle
					.getSerializable("ProductResourceBean");
		}
		if (mProductResourceBean != null) {
			originalUrl = mProductResourceBean.getLinkUrl();
			titleName.setText(mProductResourceBean.getProductName());
		} else {
			finish();
		}
	}

	@Override
	public void onReceiver(Intent intent) {
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		// Reacts only to ProductPayAction broadcasts that carry ProductOrderState. The order bean
		// is then read from the same bundle, and its goods id must match this product's id.
		if (action.equals("ProductPayAction") && bundle != null
				&& bundle.containsKey("ProductOrderState")) {
			ProductToPayOrderBean mToGoodsOrderBean = (ProductToPayOrderBean) bundle
					.getSerializable("ProductToPayOrderBean");
			int orderState = bundle.getInt("ProductOrderState");
			// 2: 支付成功
			if (mToGoodsOrderBean.getGoodsId().equals(mProductResourceBean.getProductId())
					&& orderState == 2) {
				// Rebuilt from originalUrl so the reload carries the current user parameters.
				String url = loadRequestUrl(originalUrl);
				webview.loadUrl(url);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirstCreate) {
			isFirstCreate = false;
			// "1" forces landscape, "2" forces portrait, and any other value leaves the
			// orientation unchanged.
			if (mProductResourceBean.getOrientation().equals("1")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (mProductResourceBean.getOrientation().equals("2")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	@Override
	public void releaseResources() {
		// Clears cache and history, detaches the view from rootView, then destroys it; the WebView
		// must not be touched after this.
		webview.clearCache(true);
		webview.clearHistory();
		rootView.removeView(webview);
		webview.destroy();
	}

	/**
	 * Logs the download fields, then hands the URL to whichever app handles ACTION_VIEW for it.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition,
				String mimetype, long contentLength) {

			Log.i("tag", "url=" + url);
			Log.i("tag", "userAgent=" + userAgent);
			Log.i("tag", "contentDisposition=" + contentDisposition);
			Log.i("tag", "mimetype=" + mimetype);
			Log.i("tag", "contentLength=" + contentLength);

			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	private String loadRequestUrl(String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientVersion", CommonUtils.getPackageVersion(this));
		params.put("clientPackage", CommonUtils.getPackageName(this));
		params.put("systemVersion", CommonUtils.getAndroidVersion());
		params.put("appType", "android");
		params.put("version", "1.0");
		String userId = ClassRoomApplication.getInstance().getUserModule().getUserId();
		if (!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
			params.put("operatorId", userId);
		}
		if (params.entrySet().size() > 0) {
			url += url.contains("?") ? "&" : "?";
			Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = iter.next();
				url += entry.getKey() + "=" + entry.getValue();
				if (iter.hasNext()) {
					url += "&";
				}
			}
		}
		return url;
	}

	public void praseWebJsonStr(final String jsonStr) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Gson gson = new Gson();
				ProductToPayOrderBean mProductToPayOrderBean = gson.fromJson(jsonStr,
						ProductToPayOrderBean.class);
				// The order is flagged for immediate payment before it is passed to
				// PayOrderActivity.
				mProductToPayOrderBean.setImmediatePayment(true);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ProductToPayOrderBean", mProductToPayOrderBean);
				openActivity(PayOrderActivity.class, bundle);
			}
		});
	}

	@Override
	public void onChangeUserInfo() {
		// Rebuilding from originalUrl picks up the new user id in the parameters.
		String url = loadRequestUrl(originalUrl);
		webview.loadUrl(url);
	}

	@Override
	public void onSwitchAccount() {
		// Same reload as onChangeUserInfo, so the page sees the switched account's id.
		String url = loadRequestUrl(originalUrl);
		webview.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware Back behaves like the title-bar back while history exists; otherwise default
		// handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to mRichMediaToolsUtils, whose photo and audio listeners were set in
		// initWebview.
		mRichMediaToolsUtils.onActivityResult(requestCode, resultCode, data);
	}
}
