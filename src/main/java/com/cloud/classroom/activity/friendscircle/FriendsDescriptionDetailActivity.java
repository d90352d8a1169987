/*
 * Reads the serialized circle from the extras and fills the title bar, name, introduction and a
 * rounded logo from it. It closes with a toast when the extra is missing.
 */
package com.cloud.classroom.activity.friendscircle;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.FriendsCircleBean.FriendsCircleBriefBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/**
 * A circle's description: its logo, title and full introduction, opened from the circle header of
 * a post list with the circle under the key "FriendsCircleBriefBean".
 */
public class FriendsDescriptionDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendscircle_description_detail);
		initTitleBar();
		setTitleLeftWithArrowBack("返回");
		Bundle b = getIntent().getExtras();
		FriendsCircleBriefBean briefBean = null;
		// The key is the bean's simple class name, so callers must put the bean under that same
		// string.
		if (b != null && b.containsKey(FriendsCircleBriefBean.class.getSimpleName())) {
			briefBean = (FriendsCircleBriefBean) b.getSerializable(FriendsCircleBriefBean.class.getSimpleName());
		}
		// Without a circle nothing can be shown; the return after finish keeps the views from
		// being filled.
		if (briefBean == null) {
			CommonUtils.showShortToast(this, "缺少必要参数");
			finish();
			return;
		}
		setTitle(CommonUtils.nullToString(briefBean.getTitle()));
		ImageView icon = (ImageView) findViewById(R.id.friendscircle_description_icon);
		TextView name = (TextView) findViewById(R.id.friendscircle_description_name);
		TextView content = (TextView) findViewById(R.id.friendscircle_description_content);
		name.setText(CommonUtils.nullToString(briefBean.getTitle()));
		content.setText(CommonUtils.nullToString(briefBean.getContent()));
		// The logo url is loaded into the image view in the rounded-rectangle shape, with the
		// default circle icon as its placeholder resource.
		UrlImageViewHelper.setUrlDrawable(icon, briefBean.getLogoUrl(), R.drawable.friendscircle_default_icon, UrlImageViewHelper.ImageRoundRectType);
	}

	@Override
	public void releaseResources() {
	}

	@Override
	public void onReceiver(Intent intent) {
	}
}
