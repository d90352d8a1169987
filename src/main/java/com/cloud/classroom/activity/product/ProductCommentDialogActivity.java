/*
 * Dialog screen that takes a star rating and comment text for the productId passed in the intent
 * and submits them through ProductCommentEntry. The right title button checks the input before
 * sending. On success it broadcasts ProductCommentAction with the product id and star count, which
 * ProductBaseActivity listens for, and then closes.
 */
package com.cloud.classroom.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.ProductCommentEntry;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/** 评论对话框Activity */
public class ProductCommentDialogActivity extends BaseActivity implements ProductCommentEntry.AddProductCommentListener {

	 
	private RatingBar mRatingBar = null;
	private EditText mContent = null;
	/**
	 * Read from the rating bar on each send. A value of 0 blocks submission.
	 */
	private float mRatingBarNumber = 0;
	private String mProductComment = "";
	private ProductCommentEntry mProductCommentEntry = null; 
	private String productId="";
	
	public static final String StartNum = "startNum";
	public static final String ProductCommentAction = "ProductCommentAction";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.product_comment_dialog);
		mRatingBar = (RatingBar) findViewById(R.id.ratingbar);
		mContent = (EditText) findViewById(R.id.comment);
		
		mRatingBar.setRating(0.0f);
		mContent.setText("");
		// getBundleExtras may call finish(), but onCreate still goes on to set up the title bar.
		getBundleExtras();
		initTitleBar();
		setTitleRightText("发送");
		setTitleLeftText("取消");
		setTitle("评论");
		setTitleLeftTextColor("#60a3ea");
		setTitleRightButton(R.drawable.transparent, "发送", "#60a3ea");
		setTitleLeftClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		setTitleRightClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Text is trimmed, so a comment of only spaces counts as empty and is rejected
				// before the rating is checked.
				mProductComment = mContent.getText().toString().trim();
				mRatingBarNumber = mRatingBar.getRating();

				if (mProductComment.equals("")) {
					CommonUtils.showShortToast(ProductCommentDialogActivity.this,"评论内容为空");
				} else if (mRatingBarNumber == 0) {
					CommonUtils.showShortToast(ProductCommentDialogActivity.this,"评分不可为空");
				} else {
					addComments(mProductComment, mRatingBarNumber);
				}
				
			}
		});
		
		
	}

	/**
	 * 获取上级页面传递过来的数据
	 */
	private void getBundleExtras() {

		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			// The intent key here is lowercase "productId", while the success broadcast uses
			// "ProductId".
			if (mBundle.containsKey("productId")) 
			{
				productId = mBundle.getString("productId");
			} else {
				finish();
				CommonUtils.showShortToast(this, "缺少商品主键参数");
			}
		} else {
			finish();
			CommonUtils.showShortToast(this, "缺少商品主键参数");
		}
	}


	@Override
	public void onReceiver(Intent arg0) {

	}

	@Override
	public void releaseResources() {
		
	}

	/**
	 * 提交评论
	 * 
	 * @param content
	 *            评论
	 */
	protected void addComments(String content, float  startNum) {

		// The entry is created once and reused for later sends, with this screen as its result
		// listener.
		if (mProductCommentEntry == null) {
			mProductCommentEntry = new ProductCommentEntry(
					ProductCommentDialogActivity.this);
			mProductCommentEntry
					.setAddProductCommentListener(ProductCommentDialogActivity.this);
		}


		showProgressDialog(this, "正在提交评论...");
		UserModule mUserModule = getUserModule();
		// The rating is sent as text; for example 3.5f becomes "3.5".
		mProductCommentEntry.addProductComment(mUserModule
				.getUserId(),productId, startNum+"",content);
		
		

	}


	@Override
	public void addProductCommentFinish(String code, String desc,double startNum) {

		dismissProgressDialog();
		// Only code "0" broadcasts and closes. Any other code leaves the dialog open and shows
		// a message.
		if(code.equals("0"))
		{
			//发送广播 更新评论列表 更新商品详情页面
			Intent it = new Intent(ProductCommentAction);
			Bundle bundle = new Bundle();
			bundle.putString("ProductId", productId);
			// Uses the star count returned in the reply, cast back to float under the StartNum
			// key.
			bundle.putFloat(StartNum, (float) startNum);
			it.putExtras(bundle);
			sendBroadcast(it);
			finish();
		} else {
			CommonUtils.showShortToast(ProductCommentDialogActivity.this,
					(desc == null || desc.equals("")) ? "评论提交失败" : desc);
		}
	}
}
