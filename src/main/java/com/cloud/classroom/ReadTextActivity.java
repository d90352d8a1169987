/*
 * Shows a text book whose path, name and id arrive as intent extras. The book is split into
 * chapters on a worker thread, and only one chapter at a time is loaded and paged, also off the
 * main thread. Worker threads report back through handleMessage with message 1 (chapters parsed),
 * message 2 (chapter paged) or message -1 (failure). A toggled control panel offers brightness,
 * font, bookmarks, a catalog panel and a page slider. mTxtCatalog, mCurrentPageNum, pagefactory
 * and the isLoadingTxtCatalog flag are shared by the loaders, the reader view callbacks and the
 * panel handlers.
 */
package com.cloud.classroom;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.classroom.adapter.TxtReadViewAdapter;
import com.cloud.classroom.application.BaseActivity;
import com.cloud.classroom.bean.BookMarkBean;
import com.cloud.classroom.bean.TxtCatalogBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.db.ReadTxtBookMarkColumnDatabaseHelper;
import com.cloud.classroom.fragments.TxtBookMoreInfoFragment;
import com.cloud.classroom.ui.SeekBarPopupWindow;
import com.cloud.classroom.ui.TxtFontStylePopupWindow;
import com.cloud.classroom.ui.TxtReadView;
import com.cloud.classroom.util.fileutil.BookPageFactory;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.cloud.classroom.utils.ReadFileUtil;
import com.melvoza.phone.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 描述：电子书阅读器界面
 */

public class ReadTextActivity extends BaseActivity implements
		Handler.Callback, TxtBookMoreInfoFragment.OnBookMoreInfoFragmentClickListener,
		TxtFontStylePopupWindow.OnTxtFontItemClickListener,
		TxtReadView.OnPageReadViewClickListener {
	// 日志打印标记
	private static final String TAG = ReadTextActivity.class.getSimpleName();

	/**
	 * Built with this activity as callback, so messages posted from the loader threads run
	 * handleMessage on the main thread that created the activity.
	 */
	private Handler mHandler = new Handler(this);
	// 页面当操作栏存在时的父layout
	private RelativeLayout mControlView;
	// 返回操作的imageview
	private ImageView mTitleBack;
	// 屏幕亮度的imageview
	private ImageView mBookLight;
	// 文字样式的imagview
	private ImageView mTxtFontStyle;
	// 书签的imageview
	private ImageView mBookMark;
	// 书内容的imageview
	private ImageView mOpenBookMoreInfo;
	private TxtFontStylePopupWindow mTxtFontStylePopu;
	// 灯光对应的imageview
	private ImageView mLightSwitch;
	/**
	 * Intent extra keys; the three values are read only when the FilePath key is present.
	 */
	public static final String FileId = "fileid";
	public static final String FileName = "filename";
	public static final String FilePath = "filepath";
	/** 加载的UI */
	private RelativeLayout mLoadingCommon;
	private TextView mLoadingText;

	// 页面总页数对应的TextView
	private TextView mPageNumberView;
	// 页面当前所在页数对应的TextView
	private TextView currentPageNumber;

	// 亮度操作的PopupWindow
	private SeekBarPopupWindow mActivityLight;
	// 存放目录的集合
	private ArrayList<TxtCatalogBean> mTxtCatalogList = new ArrayList<TxtCatalogBean>();
	// 显示页的SeekBar
	private SeekBar mPageSlider;
	private LinearLayout mBookMoreInfoView;
	private com.cloud.classroom.fragments.TxtBookMoreInfoFragment mBookMoreInfoFragment;

	private String userId = "";
	private String fileId = "";
	private String filePath = "";
	private String fileName = "";

	/**
	 * Written by the loader thread in openTxtBook and read on the main thread, hence volatile; it
	 * holds the chapter whose pages are currently displayed.
	 */
	private volatile TxtCatalogBean mTxtCatalog;// 当前书所在的目录
	private ReadFileUtil mReadFileUtil;

	/**
	 * Zero-based page index inside the current chapter; labels and slider progress use this value
	 * plus one.
	 */
	private int mCurrentPageNum = 0; // 当前页
	private TextView bookName;// 书名

	/**
	 * Font size in dp, kept within 18..32 by OnTxtFontItemClick and converted with dip2px before
	 * it reaches pagefactory; it is also part of each bookmark key.
	 */
	private int mDefaultFontSize = 18;// 默认字体大小
	private Typeface mTypeface = null;// 字体类型
	private int screenWidth = 0;// 宽度
	private int screenHeight = 0;// 高度
	private BookPageFactory pagefactory;
	private TxtReadViewAdapter mTxtReadViewAdapter;
	private TxtReadView mTxtReadView;

	/**
	 * Set when a chapter load starts and cleared when message 2 is handled; while set, onLastPage
	 * and onFirstPage ignore chapter-boundary swipes.
	 */
	private boolean isLoadingTxtCatalog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen flags are set before setContentView so the layout is created without a status
		// bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.readtext_layout);
		screenHeight = CommonUtils.getDisplayMetricsHeight(this);
		screenWidth = CommonUtils.getDisplayMetricsWidth(this);
		UserModule mUserModule = this.getUserModule();
		// The user id becomes part of every bookmark lookup, insert and delete below.
		userId = mUserModule.getUserId();

		initTitleBar();
		setTitleLeftImage(R.drawable.titlebar_back);
		// Must run before checkFileExists, which reads filePath and may fill in fileName.
		getBundleExtras();// 获取书名等参数
		if (checkFileExists()) {// 文件存在
			setTitle(fileName);
		} else {
			// When the file is missing, the dialog's button finishes the activity; initView below
			// still runs in both branches.
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle("提示");
			alert.setMessage("指定的文件不存在");
			alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			alert.show();
		}
		initView();
	}

	/**
	 * @Title: checkFileExists
	 * @Description: 判断文件是否存在
	 * @return boolean 返回类型
	 */
	private boolean checkFileExists() {
		// When the file exists, an empty fileName is replaced by the file's own name, which then
		// serves as both title and book name.
		boolean flag = false;
		File file = new File(filePath);
		if (file != null && file.exists()) {
			if (fileName.equals("")) {
				fileName = file.getName();
			}
			flag = true;
		}
		return flag;

	}

	/**
	 * @Title: getBundleExtras
	 * @Description: 获取传递的参数
	 * @return void 返回类型
	 */
	private void getBundleExtras() {
		Bundle args = getIntent().getExtras();
		// Without the FilePath key, all three fields keep their empty initial values.
		if (args != null && args.containsKey(FilePath)) {
			filePath = args.getString(FilePath);
			fileName = args.getString(FileName);
			fileId = args.getString(FileId);
			filePath = CommonUtils.nullToString(filePath);
			fileName = CommonUtils.nullToString(fileName);
			fileId = CommonUtils.nullToString(fileId);
		}
	}

	/**
	 * 初始化View
	 */
	@SuppressLint("WrongCall")
	private void initView() {
		// The reader view reports taps, page changes and chapter boundaries back to this activity.
		mTxtReadView = (TxtReadView) findViewById(R.id.txt_read_view);
		mTxtReadView.setPageReadViewListener(this);
		// A panel restored with the activity is reused rather than covered by a second one.
		mBookMoreInfoFragment = (TxtBookMoreInfoFragment) getSupportFragmentManager().findFragmentById(R.id.bookmoreinfo);

		bookName = (TextView) findViewById(R.id.book_name);
		bookName.setText(fileName);
		// 加载的UI控件
		mLoadingCommon = (RelativeLayout) findViewById(R.id.loading_view);
		mLoadingText = (TextView) findViewById(R.id.loading_text);

		// 标题栏和背景的父控制View
		mControlView = (RelativeLayout) findViewById(R.id.menu_view);
		mTitleBack = (ImageView) findViewById(R.id.title_back);
		mBookLight = (ImageView) findViewById(R.id.activity_light);
		mTxtFontStyle = (ImageView) findViewById(R.id.txt_font);
		mBookMark = (ImageView) findViewById(R.id.book_mark);
		mOpenBookMoreInfo = (ImageView) findViewById(R.id.open_menu);
		mLightSwitch = (ImageView) findViewById(R.id.lightswitch);
		mPageSlider = (SeekBar) findViewById(R.id.pageSlider);
		mPageNumberView = (TextView) findViewById(R.id.pageNumber);
		currentPageNumber = (TextView) findViewById(R.id.currentpageNumber);
		mBookMoreInfoView = (LinearLayout) findViewById(R.id.bookmoreinfoview);

		// Both popups are built once here and reused on every click.
		mActivityLight = new SeekBarPopupWindow(this,
				R.drawable.book_mark_activty_light_min, R.drawable.book_mark_activty_light_max);
		mTxtFontStylePopu = new TxtFontStylePopupWindow(this, mDefaultFontSize,
				R.drawable.book_mark_activty_light_max);
		mTxtFontStylePopu.setListener(this);
		initTitle();
		
		// Parsing starts only after all views are bound, because handleMessage uses them when the
		// worker posts its result.
		praseTxtBook();
	}

	private void initTitle() { // 设置监听
		mTitleBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTxtFontStyle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The font popup is anchored to the brightness icon, like the brightness popup.
				mTxtFontStylePopu.show(mBookLight, 100);
			}
		});
		mOpenBookMoreInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBookMoreInfoView.setVisibility(View.VISIBLE);
				// The panel fragment is created on first open with the catalog list as it is at
				// that moment; later opens only switch it to its bookmark view.
				if (mBookMoreInfoFragment == null) {
					FragmentTransaction ft = getSupportFragmentManager()
							.beginTransaction();
					mBookMoreInfoFragment = TxtBookMoreInfoFragment
							.newInstance(mTxtCatalogList, userId, filePath,
									fileId);
					ft.add(R.id.bookmoreinfo, mBookMoreInfoFragment);
					ft.commitAllowingStateLoss();
				} else {
					mBookMoreInfoFragment.showBookMark();
				}
			}
		});
		mBookLight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivityLight.show(mBookLight, 100);
			}

		});

		// 加入书签
		mBookMark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A local copy of the volatile field keeps the null check and the later uses on
				// the same chapter object.
				TxtCatalogBean catalog = mTxtCatalog;
				if (catalog == null) {
					return;
				}
				// A bookmark is identified by user, file id, path, chapter index, page index, font
				// size and style, so one page saved under another font size counts as a different
				// bookmark.
				String txtStyle; // 字体样式，0:默认字体，1:自定义字体
				if (mTypeface == null) {
					txtStyle = "0";
				} else {
					txtStyle = "1";
				}
				boolean hasRecord = ReadTxtBookMarkColumnDatabaseHelper
						.hasRecord(ReadTextActivity.this, userId, fileId,
								filePath, catalog.getIndex(),
								mCurrentPageNum, mDefaultFontSize, txtStyle);
				// Clicking toggles: an existing bookmark for this exact position is deleted,
				// otherwise one is inserted.
				if (hasRecord) {// 删除当前书签
					ReadTxtBookMarkColumnDatabaseHelper.delete(
							ReadTextActivity.this, userId, fileId, filePath,
							catalog.getIndex(), mCurrentPageNum,
							mDefaultFontSize, txtStyle);
					mBookMark.setImageResource(R.drawable.bookmark_unckecked);
				} else {
					// The label shows the one-based page, e.g. index 4 is stored as "第5页".
					ReadTxtBookMarkColumnDatabaseHelper.insert(
							ReadTextActivity.this, userId, fileId, filePath,
							catalog.getIndex(), mCurrentPageNum,
							mDefaultFontSize, txtStyle, "第"
									+ (mCurrentPageNum + 1) + "页");
					mBookMark.setImageResource(R.drawable.bookmark_ckecked);
				}
				// Toggling a bookmark also closes the control panel, the catalog panel and the
				// button that opens it.
				if (mControlView.getVisibility() == View.VISIBLE) {
					mControlView.setVisibility(View.GONE);
					mBookMoreInfoView.setVisibility(View.GONE);
					mOpenBookMoreInfo.setVisibility(View.GONE);
				}
			}
		});

		// 控制灯光
		mLightSwitch.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("WrongCall")
			@Override
			public void onClick(View v) {
				// The light state is switched in the page factory and in the view together, and
				// the current page is then redrawn with the new state.
				if (pagefactory.isTurnOnLight()) {
					pagefactory.turnOnLight(false);
					mTxtReadView.setLightState(false);
				} else {
					pagefactory.turnOnLight(true);
					mTxtReadView.setLightState(true);
				}
				mControlView.setVisibility(View.GONE);
				mOpenBookMoreInfo.setVisibility(View.GONE);
				mTxtReadView.notifyDataSetChanged(mCurrentPageNum);
			}
		});
		// 页面滑动条事件
		mPageSlider
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						mBookMoreInfoView.setVisibility(View.GONE);
						if (mControlView.getVisibility() == View.VISIBLE) {
							mControlView.setVisibility(View.GONE);
						}
						// Slider progress is one-based, so 7 becomes page index 6; progress 0 is
						// floored to index 0.
						mCurrentPageNum = Math.max(mPageSlider.getProgress() - 1, 0);
						showPage(mCurrentPageNum);
						mTxtReadView.notifyDataSetChanged(mCurrentPageNum);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});
	}

	/**
	 * 打开当前页数的书籍，主要用于分段或者字体大小改变后的重新加载
	 * 
	 * @param catalogNumber
	 *            目录号
	 * @param pageNum
	 *            -100表示本章最后一页，其他负数表示本章第一页，超出总页数时为最后一页
	 */
	private void openTxtBook(final int catalogNumber, final int pageNum) {
		// The page factory is created lazily on the first chapter load from the screen size and
		// the current font in px; later loads reuse it, and font changes reach it through
		// setFontSize.
		if (pagefactory == null) {
			pagefactory = new BookPageFactory(screenWidth, screenHeight,
					CommonUtils.dip2px(this, mDefaultFontSize));
		}
		try {
			// The previous chapter reference is dropped and a collection requested before the next
			// chapter's text is read in.
			mTxtCatalog = null;
			System.gc();
			mTxtCatalog = getCataLogCacheBuffer(catalogNumber);
			// Paginates the chapter into the factory and returns its page count.
			int totalPageNum = pagefactory.getCataLogPageBeanList(mTxtCatalog);
			// Requested pages map to indices; with 12 pages, -100 gives 11, -1 gives 0, 15 gives
			// 11 and 5 gives 5.
			if (pageNum < 0) {
				if (pageNum == -100) {
					mCurrentPageNum = totalPageNum - 1;
				} else {
					mCurrentPageNum = 0;
				}
			} else if (pageNum >= totalPageNum) {
				mCurrentPageNum = totalPageNum - 1;
			} else {
				mCurrentPageNum = pageNum;
			}
			// Runs on the loader thread, so the view is updated only after message 2 reaches the
			// handler.
			Message message = new Message();
			message.what = 2;
			mHandler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = -1;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * 解析当前的书
	 */
	private void praseTxtBook() {
		mReadFileUtil = new ReadFileUtil(filePath);
		// The loading overlay stays up until the handler receives the worker's message.
		mLoadingCommon.setVisibility(View.VISIBLE);
		mLoadingText.setText("正在努力为你加载书籍中...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The list is replaced on the worker thread; the main thread uses it for chapter
				// loading only after message 1 arrives.
				mTxtCatalogList = mReadFileUtil.getTxtCatalog();
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * @Title: openBookCatalogPage
	 * @Description: 打开当前页数的书籍，主要用于分段或者字体大小改变后的重新加载
	 * @param @param catalogNumber 目录号
	 * @param @param pageNum -100表示本章最后一页，其他负数表示本章第一页
	 * @return void 返回类型
	 */
	private void openBookCatalogPage(final int catalogNumber, final int pageNum) {
		// The flag and overlay are set on the main thread before the thread starts. The label is
		// one-based, e.g. chapter index 2 shows "第3章".
		isLoadingTxtCatalog = true;
		mLoadingCommon.setVisibility(View.VISIBLE);
		mLoadingText.setText("正在努力加载第" + (catalogNumber + 1) + "章");
		new Thread(new Runnable() {

			@Override
			public void run() {
				openTxtBook(catalogNumber, pageNum);
			}
		}).start();
	}

	/**
	 * @Title: handleMessage
	 * @Description: handler事件处理
	 * @param @param msg
	 * @param @return
	 * @return boolean 返回类型
	 */
	@SuppressLint("WrongCall")
	@Override
	public boolean handleMessage(Message msg) {
		// Any message ends the loading overlay, whether it reports success or failure.
		mLoadingCommon.setVisibility(View.GONE);
		// mTxtReadView is cleared in onDestroy, so messages arriving after destruction are dropped
		// here.
		if (mTxtReadView == null) {
			return false;
		}
		if (msg != null) {
			switch (msg.what) {
			case -1:
				Toast.makeText(this, "打开电子书失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// 解析成功
				mCurrentPageNum = 0;
				mTxtReadView.setVisibility(View.VISIBLE);
				openBookCatalogPage(0, mCurrentPageNum);
				break;
			case 2:
				// 加载页面成功
				mPageSlider.setMax(mTxtCatalog.getTotalPageNum());
				mPageNumberView.setText("共" + mTxtCatalog.getTotalPageNum()
						+ "页");
				showPage(mCurrentPageNum);
				// The adapter is created once and reused; each loaded chapter is swapped into it.
				if (mTxtReadViewAdapter == null) {
					mTxtReadViewAdapter = new TxtReadViewAdapter(this,
							pagefactory);
				}
				mTxtReadViewAdapter.setTxtCatalog(mTxtCatalog);
				mTxtReadView.setAdapter(mTxtReadViewAdapter);
				mTxtReadView.notifyDataSetChanged(mCurrentPageNum);
				isLoadingTxtCatalog = false;
				break;
			default:
				break;
			}
		}
		return false;
	}

	/**
	 * @Title: getCataLogCacheBuffer
	 * @Description: 获取目录缓存内容
	 * @param @param catalogNumber 目录号
	 * @param @return 返回内容
	 * @return TxtCatalogBean 返回类型
	 */
	private TxtCatalogBean getCataLogCacheBuffer(int catalogNumber) {
		// Chapters are matched by their stored index, not by list position; with no match, null is
		// returned and nothing is read. A matching entry is passed to getContentFromRowNum, and
		// its return value becomes the chapter that is then paged.
		TxtCatalogBean mTxtCatalogBeanTemp = null;
		for (TxtCatalogBean mTxtCatalogBean : mTxtCatalogList) {
			if (mTxtCatalogBean.getIndex() == catalogNumber) {
				mTxtCatalogBeanTemp = mTxtCatalogBean;
				break;
			}
		}
		if (mTxtCatalogBeanTemp == null) {
			return null;
		} else {
			return mReadFileUtil.getContentFromRowNum(mTxtCatalogBeanTemp);
		}
	}

	@Override
	public void closeMenu() {
		// Hides the control and catalog panels but leaves the catalog-opening button as it is.
		mControlView.setVisibility(View.GONE);
		mBookMoreInfoView.setVisibility(View.GONE);
	}

	@Override
	public void OnOutlineItem(TxtCatalogBean mTxtCatalogBean) {
		// A chosen catalog entry always opens at the first page of that chapter.
		mBookMoreInfoView.setVisibility(View.GONE);
		if (mControlView.getVisibility() == View.VISIBLE) {
			mControlView.setVisibility(View.GONE);
		}
		openBookCatalogPage(mTxtCatalogBean.getIndex(), 0);
	}

	@Override
	public void OnBookMarkBean(BookMarkBean mBookMarkBean) {
		mBookMoreInfoView.setVisibility(View.GONE);
		if (mControlView.getVisibility() == View.VISIBLE) {
			mControlView.setVisibility(View.GONE);
		}
		int catalogNum = 0;
		int pageNum = 0;
		// If catalog or page parsing fails, the position falls back to chapter 0, page 0; a font
		// size that fails to parse keeps its previous value.
		try {
			mDefaultFontSize = Integer.parseInt(mBookMarkBean.getTxtfont());
			catalogNum = Integer.parseInt(mBookMarkBean.getCatalogNum());
			pageNum = Integer.parseInt(mBookMarkBean.getPageNUM());
		} catch (Exception e) {
			e.printStackTrace();
			catalogNum = 0;
			pageNum = 0;
		}
		// Style "0" means the default typeface; any other value loads the bundled font asset.
		if (mBookMarkBean.getTxtstyle().equals("0")) {
			mTypeface = null;
		} else {
			mTypeface = Typeface.createFromAsset(getAssets(),
					"fonts/FZLTHYS-GB18030.ttf");
		}
		pagefactory.setFontSize(CommonUtils.dip2px(this, mDefaultFontSize),
				mTypeface);
		openBookCatalogPage(catalogNum, pageNum);
	}

	@Override
	public void OnTxtFontItemClick(int position) {
		mControlView.setVisibility(View.GONE);
		mBookMoreInfoView.setVisibility(View.GONE);
		mOpenBookMoreInfo.setVisibility(View.GONE);
		switch (position) {
		case 0:
			if (mDefaultFontSize <= 18) {
				Toast.makeText(this, "已经是最小字体了", Toast.LENGTH_SHORT).show();
				return;
			}
			mDefaultFontSize--;
			break;
		case 1:
			// The check uses > 32, so size 32 passes, becomes 33 and is clamped back to 32 below.
			if (mDefaultFontSize > 32) {
				Toast.makeText(this, "已经是最大字体了", Toast.LENGTH_SHORT).show();
				return;
			}
			mDefaultFontSize++;
			break;
		case 2:
			mTypeface = Typeface.createFromAsset(getAssets(),
					"fonts/FZLTHYS-GB18030.ttf");
			break;
		case 3:
			mTypeface = null;
			break;
		}
		// Clamping keeps the size in 18..32, e.g. 33 becomes 32, before it is converted to px for
		// the factory.
		mDefaultFontSize = mDefaultFontSize >= 18 ? mDefaultFontSize : 18;
		mDefaultFontSize = mDefaultFontSize > 32 ? 32 : mDefaultFontSize;
		pagefactory.setFontSize(CommonUtils.dip2px(this, mDefaultFontSize),
				mTypeface);
		// The same chapter is reopened at the same page index; openTxtBook clamps it if the new
		// font yields fewer pages, e.g. index 40 with 30 pages becomes 29.
		openBookCatalogPage(mTxtCatalog.getIndex(), mCurrentPageNum);
	}

	/**
	 * Updates the one-based page label and slider progress from a zero-based index.
	 */
	private void showPage(int pageNum) {
		LogUtil.v(TAG, "第" + pageNum + "页");
		currentPageNumber.setText("第" + (pageNum + 1) + "页");
		mPageSlider.setProgress(pageNum + 1);
	}

	@Override
	public void onCenterClick() {
		// A tap in the centre toggles the panel; on opening, the state is refreshed first.
		if (mControlView.getVisibility() == View.GONE) {
			TxtCatalogBean catalog = mTxtCatalog;
			if (catalog == null) {
				return;
			}
			// The page index is taken back from the slider, which onChangePage and showPage keep
			// one ahead of it.
			mCurrentPageNum = mPageSlider.getProgress() - 1;
			showPage(mCurrentPageNum);
			String txtStyle; // 字体样式，0:默认字体，1:自定义字体
			if (mTypeface == null) {
				txtStyle = "0";
			} else {
				txtStyle = "1";
			}
			boolean hasRecord = ReadTxtBookMarkColumnDatabaseHelper.hasRecord(
					ReadTextActivity.this, userId, fileId, filePath,
					catalog.getIndex(), mCurrentPageNum, mDefaultFontSize,
					txtStyle);
			if (hasRecord) {
				mBookMark.setImageResource(R.drawable.bookmark_ckecked);
			} else {
				mBookMark.setImageResource(R.drawable.bookmark_unckecked);
			}
			// A chapter with zero pages hides the slider but keeps its space in the layout.
			if (catalog.getTotalPageNum() == 0) {
				mPageSlider.setVisibility(View.INVISIBLE);
			} else {
				mPageSlider.setVisibility(View.VISIBLE);
			}
			mControlView.setVisibility(View.VISIBLE);
			mOpenBookMoreInfo.setVisibility(View.VISIBLE);
		} else if (mControlView.getVisibility() == View.VISIBLE) {
			mControlView.setVisibility(View.GONE);
			mBookMoreInfoView.setVisibility(View.GONE);
			mOpenBookMoreInfo.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLastPage() {
		if (!isLoadingTxtCatalog) {
			int catalogNum = mTxtCatalog.getIndex();
			if (mTxtCatalog.isLastCatalog()) {
				CommonUtils.showShortToast(this, "已经是最后一页了");
			} else {
				catalogNum = catalogNum + 1;
				openBookCatalogPage(catalogNum, 0);
			}
		}
	}

	@Override
	public void onFirstPage() {
		if (!isLoadingTxtCatalog) {
			int catalogNum = mTxtCatalog.getIndex();
			if (catalogNum == 0) {
				CommonUtils.showShortToast(this, "已经是第一页了");
			} else {
				catalogNum = catalogNum - 1;
				openBookCatalogPage(catalogNum, -100);
			}
		}
	}

	@Override
	public void onChangePage(int position) {
		if (mControlView.getVisibility() == View.VISIBLE) {
			mControlView.setVisibility(View.GONE);
			mBookMoreInfoView.setVisibility(View.GONE);
			mOpenBookMoreInfo.setVisibility(View.GONE);
		}
		mCurrentPageNum = position - 1;
		showPage(mCurrentPageNum);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is released and the view reference cleared, which makes handleMessage ignore
		// results that arrive later.
		if (mTxtReadViewAdapter != null) {
			mTxtReadViewAdapter.destory();
		}
		mTxtReadViewAdapter = null;
		mTxtReadView = null;
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void releaseResources() {

	}

}
