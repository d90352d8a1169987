/*
 * Runs a tap-to-read textbook screen. It loads a book's pages over the network, shows them in a
 * swipeable pager, and plays the audio of each tapped region from a local cache, downloading the
 * audio first when it is missing. Control flows from onCreate through getBundleExtras and
 * getReadingBookResource to onReadingBookFinish, which builds the pager and restores the last
 * viewed page. Taps arrive in onReadingPageSectionClick, which moves the highlight sprite and
 * either plays the cached audio or starts a download; onDownLoadSuccess and onCompletion pick up
 * from there. Continuous-reading mode shares isLiaison, isNeedPlay, readingPageSectionBean and
 * pageChangeFromUser across these callbacks, and a Handler uses message codes 1 to 4 to run
 * toolbar hide/show animations and automatic page steps.
 */
package com.cloud.classroom;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.classroom.adapter.ReadViewPageAdapter;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.audiorecord.PlaySoundRecord;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.ReadingBookBean;
import com.cloud.classroom.bean.ReadingPageBean;
import com.cloud.classroom.bean.ReadingPageSectionBean;
import com.cloud.classroom.bean.ReadingUnitBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.entry.GetReadingBookEntry;
import com.cloud.classroom.fragments.ReadingBookUnitFragment;
import com.cloud.classroom.http.NetWorkHelper;
import com.cloud.classroom.sharedpreferences.ReadingBookPreferences;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.MyViewPager;
import com.cloud.classroom.ui.ReadIngBooFrameLayout;
import com.cloud.classroom.ui.ReadIngBookAnimal;
import com.cloud.classroom.utils.BrightnessUtil;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.cloud.classroom.utils.ReadBookResolutionTransfor;
import com.melvoza.phone.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 点读机界面
 * 
 * @ClassName: ReadingBookActivity
 * 
 */
public class ReadingBookActivity extends BaseActivity implements ReadingBookUnitFragment.OnClickReadingBookUnitListener,
		ReadIngBooFrameLayout.OnTouchDownReadingPageSectionListener, ViewPager.OnPageChangeListener, Handler.Callback, View.OnClickListener,
		FragmentManager.OnBackStackChangedListener, DownLoadFileListener, PlaySoundRecord.RecordPlayListener,
		GetReadingBookEntry.GetReadingBookListener {

	// // 界面显示相关控件
	private ReadIngBooFrameLayout onTouchView; // 处理点读
	private Button liaisonButton; // 点读连读按钮 控件
	private TextView readingContent; // 点读目录按钮 控件
	private TextView speakingLight; // 点读护眼按钮 控件
	private TextView readingBack; // 点读退出按钮 控件
	private TextView readBookName; // 点读机课本名称 控件
	private SeekBar lightSeekBar; // 点读护眼 亮度调节 控件
	private RelativeLayout readingTopLayout; // 点读顶部栏 控件
	private LinearLayout readingBottomLayout; // 点读底部栏 控件
	private RelativeLayout readingLightLayout; // 点读护眼 亮度调节 控件
	private FrameLayout readingBookCatalog; // 点读目录 控件
	private LoadingCommonView loadingCommonView; // 加载中公共控件
	private ImageView activityImageView; // 点读点击效果 精灵
	private MyViewPager switchPageView; // 点读页 滑动效果控件

	// // 跟界面布局 相关的适配器、实体类、工具类
	private int width = -1; // 屏幕宽度
	private int height = -1; // 屏幕高度
	private ReadViewPageAdapter readViewPageAdapter; // 点读页适配器
	private ReadBookResolutionTransfor readBookResolutionTransfor; // 获取点读点 的区域坐标辅助类
	private GetReadingBookEntry mGetReadingBookEntry; // 获取点读机 课本 信息实体类
	private ReadingBookBean readingBookBean; // 点读机课本
	private ProductResourceBean productResourceBean; // 课程信息
	private ReadingPageBean readingPageBean; // 点读机 当前点读页
	private ReadingPageSectionBean readingPageSectionBean; // 当前点读的项
	/**
	 * Page index to show first; read from preferences per product and reset to 0 in
	 * onReadingBookFinish when it falls outside the page list.
	 */
	private int startPage = 0; // 开始时 应该展示 第几页

	// // 其他变量
	private PlaySoundRecord playRecord; // 点读的语音 播放类
	/**
	 * True while continuous mode runs; only the liaison button sets it, and a blank tap, the stop
	 * button, a download failure, a missing file after download or a playback error clear it.
	 */
	private boolean isLiaison = false; // 是不是 连读 模式
	/**
	 * Checked by onDownLoadSuccess so that a download finishing after playback was stopped does
	 * not start audio.
	 */
	private boolean isNeedPlay = true; // 是不是 需要播放语音
	/**
	 * Start rectangle passed to every sprite move animation; replaced once with the transfer's
	 * mapped rectangle after the book loads.
	 */
	private RectF desginRectF = new RectF(0, 0, 50, 50); // 默认点读点击动画出现位置
	/**
	 * Its callback is this activity's handleMessage: 1 hides the bars, 2 shows them, 3 is a
	 * continuous-mode page step, 4 clears animalPlaying.
	 */
	private Handler handler = new Handler(this); // 切换页面 点读模式 等 切换
	/**
	 * False only while an automatic continuous-mode page change is pending, so onPageSelected can
	 * tell it apart from a user swipe and start the new page's first section.
	 */
	private boolean pageChangeFromUser = true;
	/**
	 * True from the start of a bar animation until message 4 arrives 400 ms later; onPageClick
	 * ignores taps while it is set.
	 */
	private boolean animalPlaying = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the service matching this pause action; setPackage limits the match to the app's
		// own package.
		startService(new Intent("com.cloud.classroom.audiorecord.action.PAUSE").setPackage("com.melvoza.phone"));

		// Registers this activity, which implements DownLoadFileListener, for the download
		// callbacks handled further down.
		registDownLoadBaseReceiver(this);

		// 1、获取当前屏幕的宽高 传给处理类
		this.width = CommonUtils.getDisplayMetricsWidth(this);
		// Subtracting the status bar makes the height that of the area the pages are drawn in.
		this.height = CommonUtils.getDisplayMetricsHeight(this) - CommonUtils.getStatusBarHeight(this);
		LogUtil.v("width", this.width + "");
		LogUtil.v("height", this.height + "");
		this.readBookResolutionTransfor = new ReadBookResolutionTransfor(this.width, this.height);

		// 2、获取语音播放类 可回调
		this.playRecord = new PlaySoundRecord(this);
		// onCompletion and onError on this listener drive continuous mode forward or stop it.
		this.playRecord.setListener(this);

		// 3、初始化界面布局
		this.setContentView(R.layout.activity_reading_book);
		// Must come before getBundleExtras, which writes into readBookName and loadingCommonView.
		this.initView();

		// 4、处理传值
		this.getBundleExtras();

		// Starts at 200 on the 0 to 255 scale that the brightness seek bar also uses.
		BrightnessUtil.changeActivityBrightness(this, 200);

	}

	/**
	 * @Title: initView
	 * @Description: 处理 布局 及 点击事件
	 */
	private void initView() {
		this.loadingCommonView = (LoadingCommonView) this.findViewById(R.id.loadingCommonView);
		this.readingLightLayout = (RelativeLayout) this.findViewById(R.id.reading_light_layout);
		this.lightSeekBar = (SeekBar) this.findViewById(R.id.reading_light_bar);
		// The maximum matches the brightness scale passed to changeActivityBrightness.
		lightSeekBar.setMax(255);
		this.liaisonButton = (Button) this.findViewById(R.id.liaison_button);
		this.readingBookCatalog = (FrameLayout) this.findViewById(R.id.reading_book_catalog);
		this.readingTopLayout = (RelativeLayout) this.findViewById(R.id.reading_top_layout);
		this.readingBottomLayout = (LinearLayout) this.findViewById(R.id.reading_bottom_layout);
		this.activityImageView = (ImageView) this.findViewById(R.id.activity_button_rect);
		this.switchPageView = (MyViewPager) this.findViewById(R.id.page_view);
		this.onTouchView = (ReadIngBooFrameLayout) this.findViewById(R.id.touch_view);
		this.readingContent = (TextView) this.findViewById(R.id.reading_content);
		this.speakingLight = (TextView) this.findViewById(R.id.speaking_light);
		this.readingBack = (TextView) this.findViewById(R.id.reading_back);
		this.readBookName = (TextView) this.findViewById(R.id.read_book_name);

		this.readingContent.setOnClickListener(this);
		this.speakingLight.setOnClickListener(this);
		this.readingBack.setOnClickListener(this);
		this.liaisonButton.setOnClickListener(this);
		this.readingLightLayout.setOnClickListener(this);
		this.readingBack.setText(this.getString(R.string.back));

		this.onTouchView.setOnTouchDownReadingPageSectionListener(this);
		this.switchPageView.setOnPageChangeListener(this);

		this.loadingCommonView.setErrorLayoutClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry reloads the same product; productResourceBean is only set when the intent
				// carried one.
				ReadingBookActivity.this.getReadingBookResource(ReadingBookActivity.this.productResourceBean.getProductId());
			}
		});

		this.lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int curProgress = ReadingBookActivity.this.lightSeekBar.getProgress();
				// Values below 50 are ignored so the screen cannot be dimmed further; dragging to
				// 30 leaves the brightness at the last value that was 50 or more.
				if (curProgress >= 50) {
					BrightnessUtil.changeActivityBrightness(ReadingBookActivity.this, curProgress);
				}
			}
		});
	}

	/**
	 * @Title: getBundleExtras
	 * @Description: 处理 intent 传值过来的 信息
	 */
	private void getBundleExtras() {
		Bundle bundle = this.getIntent().getExtras();

		// 1、获取点读机 点读的 课程id
		if ((bundle != null) && bundle.containsKey("ProductResourceBean")) {
			this.productResourceBean = (ProductResourceBean) bundle.getSerializable("ProductResourceBean");
			this.readBookName.setText(CommonUtils.nullToString(this.productResourceBean.getProductName()));
			// Read before the request so onReadingBookFinish can jump straight to the saved page.
			this.startPage = ReadingBookPreferences.getReStorePageNum(this, this.productResourceBean.getProductId());
			this.getReadingBookResource(this.productResourceBean.getProductId());
		}
	}

	private void getReadingBookResource(String productId) {

		// One entry is created and then reused for every retry.
		if (this.mGetReadingBookEntry == null) {
			this.mGetReadingBookEntry = new GetReadingBookEntry(this, this);
		}

		// Swiping stays disabled until onReadingBookFinish turns it back on, whatever the result
		// status.
		this.switchPageView.setScrollble(false);

		UserModule mUserModule = this.getUserModule();
		this.loadingCommonView.setVisibility(View.VISIBLE);
		this.loadingCommonView.setLoadingState("正在加载课本信息...");

		// The result arrives asynchronously in onReadingBookFinish.
		this.mGetReadingBookEntry.getBookResource(mUserModule.getUserId(), productId);
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	/**
	 * @Title: releaseResources
	 * @Description: 释放资源
	 */
	@Override
	public void releaseResources() {
		// Saves the current page per product so the next opening resumes there; this reads
		// productResourceBean, which is set only in getBundleExtras.
		ReadingBookPreferences.catchData(this, this.productResourceBean.getProductId(), this.switchPageView.getCurrentItem());
		this.playRecord.stop();
		// Drops pending bar animations and continuous-mode page steps so none of them runs after
		// release.
		this.handler.removeMessages(1);
		this.handler.removeMessages(2);
		this.handler.removeMessages(3);
		if (this.mGetReadingBookEntry != null) {
			this.mGetReadingBookEntry.cancelEntry();
			this.mGetReadingBookEntry = null;
		}
	}

	/**
	 * @Title: showUnitFragment
	 * @Description: 显示目录展示 界面
	 * @param unitlist
	 */
	private void showUnitFragment(ArrayList<ReadingUnitBean> unitlist) {
		this.readingBookCatalog.setVisibility(View.VISIBLE);
		FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
		// onBackStackChanged hides the catalog container once the back stack empties.
		this.getFragmentManager().addOnBackStackChangedListener(this);
		ReadingBookUnitFragment readingBookUnitFragment = ReadingBookUnitFragment.newInstance(unitlist);
		transaction.replace(R.id.reading_book_catalog, readingBookUnitFragment);
		// Putting the catalog on the back stack lets Back pop it, which triggers
		// onBackStackChanged.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	// 点击点读目录的 一项 时 执行
	@Override
	public void OnClickUnit(ReadingUnitBean readingUnitBean) {
		if (this.readingBookBean != null) {
			// Moving the pager triggers onPageSelected, which stops audio and clears the current
			// section.
			int pageIndex = this.readingBookBean.getReadingPage(readingUnitBean);
			this.switchPageView.setCurrentItem(pageIndex);
		}
	}

	@Override
	public void onReadingBookFinish(String status, String strMsg, ReadingBookBean mReadingBookBean) {

		// 1、关闭弹出框
		this.dismissProgressDialog();
		this.switchPageView.setScrollble(true);

		// 2、处理
		if (status.equals("-2")) {
			this.loadingCommonView.setNodataState(-1, "课本资源不存在");
		}

		if (status.equals("-1")) {
			this.loadingCommonView.setErrorState(-1, strMsg);
		}

		if (status.equals("0")) {

			this.loadingCommonView.setVisibility(View.GONE);

			if (mReadingBookBean != null) {

				// 3、课本有内容 更新本地数据
				this.readingBookBean = mReadingBookBean;
				if (this.readingBookBean.getPageList().size() > 0) {

					// 4、将课本页顺序 排好
					this.readingBookBean.sortPageNumber();

					// Numbers the sections of each page 0, 1, 2 in list order; onCompletion adds 1
					// to a section's index to find the next section to play.
					for (ReadingPageBean readingPageBean : this.readingBookBean.getPageList()) {
						int index = 0;
						for (ReadingPageSectionBean readingPageSectionBean : readingPageBean.getPageSectionList()) {
							readingPageSectionBean.setIndex(index++);
						}
					}

					// 5、对课本页内容进行 适配
					this.readViewPageAdapter = new ReadViewPageAdapter(this, this.readingBookBean.getBookId(), this.readingBookBean.getPageList());
					this.switchPageView.setAdapter(this.readViewPageAdapter);

					// A saved page 12 in a 10-page book, or a negative value, falls back to page
					// 0.
					if ((this.readingBookBean.getPageList().size() <= this.startPage) || (this.startPage < 0)) {
						this.startPage = 0;
					}

					// 展示方式 应该滚动到 初始点 中
					this.switchPageView.setCurrentItem(this.startPage);
					this.readingPageBean = this.readingBookBean.getPageList().get(this.startPage);

					// 6、处理 点读 监听装
					this.onTouchView.setPageParams(this.readingPageBean, this.readBookResolutionTransfor);

					// 7、更新默认 点读点击效果 到顶部最左侧
					if ((this.readingPageBean.getPageSectionList() != null) && (this.readingPageBean.getPageSectionList().size() > 0)) {

						// Hides the toolbars automatically three seconds after the book appears.
						this.handler.sendEmptyMessageDelayed(1, 3000);

						// 设计稿位置到手机屏幕 位置的转换
						this.desginRectF = this.readBookResolutionTransfor.getDesginRectF(0, 0, this.width, this.height);
						this.setImageViewSpirit(this.desginRectF, this.activityImageView);
					}

				}
			}

		}
	}

	/**
	 * 点到 页中的一项（点读动画点读效果 ， 并扬声器播放语音） 点到空白区域 取消连读（主要是刷新 连读状态） 点到其他点读项 取消上一个点读 开始当前，连读模式 下，向下切页
	 */
	@Override
	public void onReadingPageSectionClick(ReadingPageSectionBean readingPageSectionBean) {

		// Cleared first so that a blank tap leaves no current section, and the liaison button then
		// starts from section 0.
		this.readingPageSectionBean = null;

		// 点击到空白区域 取消连读 并 修改按钮连读状态
		if (readingPageSectionBean == null) {
			if (this.isLiaison) {
				this.isNeedPlay = false;
				this.liaisonButton.setText("连读");
				this.isLiaison = false;
				this.activityImageView.setVisibility(View.INVISIBLE);
				return;
			}
		} else {

			// 1、清空上一读语音 发送播放下一条
			this.playRecord.stop();
			this.isNeedPlay = true;
			this.readingPageSectionBean = readingPageSectionBean;

			// 2、跟设计图一样的坐标 对点读点击动画执行变换
			RectF targetRectF = this.readBookResolutionTransfor.getTargetRectF(readingPageSectionBean.getRectF());
			ReadIngBookAnimal.startMoveAnimal(this.desginRectF, targetRectF, this.activityImageView);

			// 3、语音 播放
			String filePath = CommonUtils.getLocalCacheFilePath(readingPageSectionBean.getAudioUrl(), this.readingBookBean.getBookId() + File.separator
					+ "audio", "readingBook");

			if (CommonUtils.isFileExist(filePath)) {
				this.playPageSectionSound(filePath);
			} else {

				// When the file is not cached and the device is offline, neither playback nor
				// download happens; only a toast is shown.
				if (!NetWorkHelper.isNetworkAvailable(this.getApplicationContext())) {
					Toast.makeText(this, "请先在有网状态下浏览后，才可离线观看>.<", Toast.LENGTH_SHORT).show();
					return;
				}

				// The download result arrives in onDownLoadSuccess, which plays it only if this
				// section is still the current one.
				this.downLoadFile(readingPageSectionBean.getAudioUrl(), filePath, "", this.readingBookBean.getBookId() + "", "readingBook");
			}

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	// viewpage 切换 时 执行
	@Override
	public void onPageSelected(int position) {
		this.activityImageView.setVisibility(View.INVISIBLE);
		// Any page change stops the current audio and clears the selected section.
		this.playRecord.stop();
		this.isNeedPlay = false;
		this.liaisonButton.setText("连读");
		this.activityImageView.setVisibility(View.INVISIBLE);
		this.readingPageSectionBean = null;

		// Guards against a null book and an index past the end of the page list.
		if (this.readingBookBean != null && position < this.readingBookBean.getPageList().size()) {
			this.readingPageBean = this.readingBookBean.getPageList().get(position);
			this.onTouchView.setPageParams(this.readingPageBean, this.readBookResolutionTransfor);

			if ((this.readingPageBean != null) && (this.readingPageBean.getPageSectionList() != null) && (this.readingPageBean.getPageSectionList().size() > 0)) {
				// The liaison button is shown only on pages that have sections to read.
				this.liaisonButton.setVisibility(View.VISIBLE);
			} else {
				this.liaisonButton.setVisibility(View.INVISIBLE);
			}

			// Only an automatic continuous-mode step continues on the new page, starting at
			// section 0; a user swipe just stops playback.
			if (this.isLiaison && !this.pageChangeFromUser && (this.readingPageBean != null) && (this.readingPageBean.getPageSectionList() != null)
					&& (this.readingPageBean.getPageSectionList().size() > 0)) {
				this.onReadingPageSectionClick(this.readingPageBean.getPageSectionIndex(0));
				this.pageChangeFromUser = true;
			}
		}
	}

	/**
	 * @Title: setImageViewSpirit
	 * @Description: 重新设置精灵显示位置
	 * @param targetRectF
	 * @param spirit
	 */
	protected void setImageViewSpirit(RectF targetRectF, ImageView spirit) {
		// Sizes the sprite to the rectangle and places it with margins, rounding each value; a
		// left edge of 12.6 gives a margin of 13.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(targetRectF.width()), Math.round(targetRectF.height()));
		params.leftMargin = Math.round(targetRectF.left);
		params.topMargin = Math.round(targetRectF.top);
		spirit.setLayoutParams(params);
	}

	@Override
	public void onPageClick() {
		// Taps are ignored while a bar animation runs; otherwise visible bars get hidden and
		// hidden bars shown, 100 ms later.
		if (!this.animalPlaying) {
			if (this.readingTopLayout.getVisibility() == View.VISIBLE) {
				this.handler.sendEmptyMessageDelayed(1, 100);
			} else {
				this.handler.sendEmptyMessageDelayed(2, 100);
			}
		}
	}

	/**
	 * 显示点读相关界面 结尾切换页位置 动画播放状态恢复
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Pending messages are dropped first, so only the newest action runs; a show cancels a
		// queued hide and the reverse. Message 3 keeps a pending reset 4.
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
		if (msg.what != 3) {
			handler.removeMessages(4);
		}

		switch (msg.what) {
		case 1:
			this.animalPlaying = true;
			ReadIngBookAnimal.viewVisiable(this.readingTopLayout, "top", false, this.width, this.height);
			ReadIngBookAnimal.viewVisiable(this.readingBottomLayout, "bottom", false, this.width, this.height);
			// Message 4 re-enables page taps 400 ms after the animation starts.
			this.handler.sendEmptyMessageDelayed(4, 400);
			break;
		case 2:
			this.animalPlaying = true;
			ReadIngBookAnimal.viewVisiable(this.readingTopLayout, "top", true, this.width, this.height);
			ReadIngBookAnimal.viewVisiable(this.readingBottomLayout, "bottom", true, this.width, this.height);
			this.handler.sendEmptyMessageDelayed(4, 400);
			break;
		case 3:
			if (this.isLiaison) {
				this.handler.removeMessages(3);
				// 没有语音重向后跳，有语音、语音播放完毕时候跳
				if (this.readingPageBean.getPageSectionList().size() <= 0) {
					int pageIndex = this.switchPageView.getCurrentItem();
					pageIndex++;
					// Stops at the last page and leaves continuous mode on.
					if (pageIndex <= (this.readingBookBean.getPageList().size() - 1)) {
						this.pageChangeFromUser = false;
						this.switchPageView.setCurrentItem(pageIndex);
						this.handler.sendEmptyMessageDelayed(3, 500);
					}
				}
			}
			break;
		case 4:
			this.animalPlaying = false;
			break;
		}

		// Returning false lets the Handler's own handleMessage run as well, and a plain Handler
		// does nothing there.
		return false;
	}

	/**
	 * 处理连读、退出、目录、护眼 等按钮的点击
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liaison_button:

			if (!this.isLiaison) {
				// Pages without sections ignore the button; otherwise reading resumes from the
				// current section or begins at section 0.
				if ((this.readingPageBean != null) && (this.readingPageBean.getPageSectionList() != null) && (this.readingPageBean.getPageSectionList().size() > 0)) {
					if (this.readingPageSectionBean == null) {
						this.onReadingPageSectionClick(this.readingPageBean.getPageSectionIndex(0));
					} else {
						this.onReadingPageSectionClick(this.readingPageSectionBean);
					}
					this.isLiaison = true;
					this.liaisonButton.setText("停止");
					return;
				}
			} else {
				// Stopping continuous mode also stops the audio and hides the sprite.
				this.playRecord.stop();
				this.isNeedPlay = false;
				this.liaisonButton.setText("连读");
				this.isLiaison = false;
				this.activityImageView.setVisibility(View.INVISIBLE);
			}

			break;

		case R.id.reading_back:
			this.finish();
			break;

		case R.id.reading_content:
			if (this.readingBookBean != null) {
				// Cancels pending bar messages and queues a hide so the bars go away while the
				// catalog opens.
				this.handler.removeMessages(1);
				this.handler.removeMessages(2);
				this.handler.sendEmptyMessageDelayed(1, 100);
				this.showUnitFragment(this.readingBookBean.getUnitList());
			}
			break;

		case R.id.speaking_light:
			if (this.readingLightLayout.getVisibility() == View.GONE) {
				// The seek bar is set to the current window brightness before the panel is shown.
				float screenBrightness = BrightnessUtil.getActivityBrightness(this);
				this.lightSeekBar.setProgress(Math.round(screenBrightness));
				this.readingLightLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.reading_light_layout:
			// Tapping the panel background closes the brightness panel.
			if (this.readingLightLayout.getVisibility() == View.VISIBLE) {
				this.readingLightLayout.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackStackChanged() {
		// 目录关闭
		if (this.getFragmentManager().getBackStackEntryCount() == 0) {
			// The container is hidden only after the last catalog fragment has been popped.
			this.readingBookCatalog.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDownLoadFailure(String url, String strMsg) {
		// A failed download ends continuous mode; a failure after a single tap changes no state.
		if (this.isLiaison) {
			this.playRecord.stop();
			this.isNeedPlay = false;
			this.liaisonButton.setText("连读");
			this.isLiaison = false;
			this.activityImageView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onDownLoadLoading(String url, long count, long current, long speed) {

	}

	@Override
	public void onDownLoadStart(String url) {

	}

	/**
	 * @Title: onDownLoadSuccess 语音下载成功 回调
	 */
	@Override
	public void onDownLoadSuccess(String url) {

		// 1、判断 是否需要语音播放
		if (this.isNeedPlay && (this.readingPageSectionBean != null) && this.readingPageSectionBean.getAudioUrl().equals(url)) {

			String filePath = CommonUtils.getLocalCacheFilePath(url, this.readingBookBean.getBookId() + File.separator + "audio",
					"readingBook");

			if (CommonUtils.isFileExist(filePath)) {
				this.playPageSectionSound(filePath);
			} else {
				// If the file is still missing after a successful download, continuous mode ends
				// because the chain cannot go on.
				if (this.isLiaison) {
					this.playRecord.stop();
					this.isNeedPlay = false;
					this.liaisonButton.setText("连读");
					this.isLiaison = false;
					this.activityImageView.setVisibility(View.INVISIBLE);

				}

			}
		}
	}

	@Override
	public void onDownLoadStop(String url) {

	}

	@Override
	public void onDownLoadFinish(String url) {

	}

	@Override
	public void onDownLoadPause(String url) {

	}

	/**
	 * @Title: playPageSectionSound 播放语音
	 * @param filePath
	 */
	private void playPageSectionSound(String filePath) {
		// The player is reused, so it is stopped, pointed at the new path, prepared and then
		// played, in that order.
		this.playRecord.stop();
		this.playRecord.setRecordPath(filePath);
		this.playRecord.initPlay();
		this.playRecord.play();
	}

	@Override
	public void onCompletion(String mRecordPath) {

		if (this.isLiaison) {
			// The callback supplies only the path, so the section is looked up by path. A finished
			// section with index 2 on a page of 4 plays index 3 next; after index 3 the pager
			// moves to the next page.
			ReadingPageSectionBean readingPageSectionBean = this.readingPageBean.getPageSectionIndex(mRecordPath, this.readingBookBean.getBookId()
					+ File.separator + "audio");

			if (readingPageSectionBean != null) {
				int recordIndex = readingPageSectionBean.getIndex() + 1;

				if (recordIndex <= (this.readingPageBean.getPageSectionList().size() - 1)) {
					this.onReadingPageSectionClick(this.readingPageBean.getPageSectionIndex(recordIndex));
				} else {
					int pageIndex = this.switchPageView.getCurrentItem();
					pageIndex++;
					if (pageIndex <= (this.readingBookBean.getPageList().size() - 1)) {
						this.pageChangeFromUser = false;
						this.switchPageView.setCurrentItem(pageIndex);
						// Message 3 half a second later moves on again if the new page has no
						// sections, since then no audio will finish on it.
						this.handler.sendEmptyMessageDelayed(3, 500);
					}
				}
			}

		}
	}

	@Override
	public void onStartPrepared(String mRecordPath) {

	}

	@Override
	public void onPrepared(String mRecordPath, int duration, int currentduration) {

	}

	@Override
	public void onSeekComplete(String mRecordPath) {

	}

	@Override
	public void onError(String mRecordPath, String msg) {
		// A playback error ends continuous mode the same way the stop button does.
		if (this.isLiaison) {
			this.playRecord.stop();
			this.isNeedPlay = false;
			this.liaisonButton.setText("连读");
			this.isLiaison = false;
			this.activityImageView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onMediaPause(String mRecordPath) {

	}

	@Override
	public void onMediaPlay(String mRecordPath) {

	}

	@Override
	public void onMediaStop(String mRecordPath) {

	}

}
