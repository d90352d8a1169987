/*
 * Takes a web address typed by the user and opens WebViewActivity with it. ViewUtils.inject binds
 * the @ViewInject fields, so it must run after setContentView and before initViews, which uses
 * okBt. Each tap wraps the current text in a new ProductResourceBean and sends it on in a bundle.
 */
package com.cloud.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.utils.RichMediaToolsUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

public class EditWebActivity extends BaseActivity {

	private RichMediaToolsUtils mRichMediaToolsUtils;

	private ProductResourceBean mProductResourceBean;
	@ViewInject(R.id.get_web_url)
	private  EditText editText ;
	@ViewInject(R.id.ok_button)
	private Button okBt;
	
	
	
	private Handler handler = new Handler();

	protected String[] broadcastReceiverActions = { "ProductPayAction" };
	private String originalUrl = "";
	private boolean isFirstCreate = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_webview_layout);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		okBt.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// The text is passed exactly as typed, with no trimming or check, so an empty
				// field still opens the web view.
				String webUrl = editText.getText().toString();
				mProductResourceBean = new ProductResourceBean();
				mProductResourceBean.setLinkUrl(webUrl);
				Bundle b = new Bundle();
				// Stored under the key "ProductResourceBean", which the opened activity has to
				// read to get the link.
				b.putSerializable("ProductResourceBean", mProductResourceBean);
				openActivity(WebViewActivity.class, b);
				
			}
			
		});
		
	}

	@Override
	public void onReceiver(Intent intent) {
		
	}

	@Override
	public void releaseResources() {
		
	}

}
