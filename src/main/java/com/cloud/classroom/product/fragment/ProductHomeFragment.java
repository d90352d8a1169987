/*
 * Builds the home screen of the product centre and wires each of its parts: an auto-scrolling
 * banner gallery, five module icons, a grid of little tools, recommended product lists and a
 * floating indicator for audio that is playing. On startup, initView shows any home-page JSON
 * cached in preferences and then requests fresh data; onScuess caches the new result and redraws
 * banners, tools and products from the shared mHomePageDataBean. The Handler posts message 1 every
 * six seconds to advance the gallery, and fragmentVisiable, fragmentInVisiable and
 * releaseResources start or stop that loop. The fragment binds to AudioService in onCreateView and
 * unbinds in onDestroyView, and playback callbacks show or hide the animated play indicator.
 */
package com.cloud.classroom.product.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloud.classroom.HomePageSearchConditionActivity;
import com.cloud.classroom.LittleToolsActivity;
import com.cloud.classroom.activity.product.ProductLocalSoundBookDetailActivity;
import com.cloud.classroom.activity.product.ProductSoundBookDetailActivity;
import com.cloud.classroom.adapter.FancyCoverFlowBaseAdapter;
import com.cloud.classroom.adapter.HomeResourceCategoryAdapter;
import com.cloud.classroom.adapter.HomeToolsGridAdapter;
import com.cloud.classroom.adapter.HomeToolsGridAdapter.HomeToolsAdapterListener;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.audiorecord.AudioService;
import com.cloud.classroom.audiorecord.AudioService.MusicPlaybackLocalBinder;
import com.cloud.classroom.audiorecord.MP3FileBean;
import com.cloud.classroom.audiorecord.OnPlaybackStateChangeListener;
import com.cloud.classroom.bean.HomePageDataBean;
import com.cloud.classroom.bean.HomePageDataBean.HomeProductListBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.TextBookChapterBean;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.entry.GetAllLittleToolsEntry;
import com.cloud.classroom.entry.GetHomePageDataEntry;
import com.cloud.classroom.sharedpreferences.BannerPopSharedPreferences;
import com.cloud.classroom.sharedpreferences.HomePageDataPreferences;
import com.cloud.classroom.sharedpreferences.LittleToolListSharedPreferences;
import com.cloud.classroom.ui.CloudGallery;
import com.cloud.classroom.ui.DragGridView;
import com.cloud.classroom.ui.HomeNewBannerDialog;
import com.cloud.classroom.ui.HomeNewBannerDialog.OnHomeNewBannerDialogListener;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.ui.MyListView;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.cloud.classroom.utils.ScreenResolutionUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 教材中心：home首页
 * 
 */
public class ProductHomeFragment  extends BaseFragment implements
		Handler.Callback, GetHomePageDataEntry.HomePageDataListener, OnClickListener,
		OnItemSelectedListener, OnItemClickListener,OnCheckedChangeListener,
		HomeToolsAdapterListener,GetAllLittleToolsEntry.GetAllLittleToolsListener
		{
	/**
	 * Handler on the creating thread that calls back into handleMessage; message 1 is the banner
	 * auto-scroll tick.
	 */
	private Handler handler = new Handler(this);
	/**
	 * Delay in milliseconds between banner advances, used for every scheduling of message 1.
	 */
	private final int delayMillis = 6000; // 轮播延时6s

	private HomeResourceCategoryAdapter categoryAdapter;

	@ViewInject(R.id.home_recommend_list_view)
	private MyListView listView;

	@ViewInject(R.id.home_tool_grid_view)
	private DragGridView dragGridView;
	
	@ViewInject(R.id.home_resource_list_view)
	private MyListView myListView;

	private ScreenResolutionUtils screenResolutionUtils;// 屏幕分辨率操作类
	private HomeToolsGridAdapter homeToolsGridAdapter;

	@ViewInject(R.id.fancyCoverFlow)
	private CloudGallery mGallery;

	private OnProductTitleBarListener onProductTitleBarListener;

	public interface OnProductTitleBarListener {

		public void onHomeFragment();

		public void onProductResourceClassifyFragment(String productType,
				String productName);
		
		public void showProductClassifyFragment(String code,String productType);

		public void onCollectionFragment(String productType);

		public void onClearFragment();

		public void onPopFragment(String productType);
	}

	@ViewInject(R.id.root_visiable_view)
	private LinearLayout linearLayout;

	@ViewInject(R.id.module_icon1)
	private ImageView module1;

	@ViewInject(R.id.module_icon2)
	private ImageView module2;

	@ViewInject(R.id.module_icon3)
	private ImageView module3;

	@ViewInject(R.id.module_icon4)
	private ImageView module4;

	@ViewInject(R.id.module_icon5)
	private ImageView module5;
	
	@ViewInject(R.id.activity_bar)
	private WebView webView;

	@ViewInject(R.id.homepage_search_icon)
	private ImageView searchIcon;

	@ViewInject(R.id.product_home_loadingcommonview)
	private LoadingCommonView mLoadingCommonView;

	@ViewInject(R.id.title_view)
	private RelativeLayout titleView;

	@ViewInject(R.id.homepage_title)
	private TextView homepageTitle;


    //播放mp3的动画效果控件
	@ViewInject(R.id.sound_audio_play_icon)
	private ImageView soundAudioPlay;
	@ViewInject(R.id.sound_audio_play)
	private FrameLayout soundAudioPlayView;
	//mp3动画效果
	private AnimationDrawable mp3StateimationDrawable;

	/**
	 * Module key sent to the title-bar listener; each module click overwrites it, and
	 * getHomePageDataList only sends a request while it is non-empty.
	 */
	private String productType = "homePage";// 产品类型 首页传homePage reading、sound、microclass

	private String productName="推荐";

	private GetHomePageDataEntry mGetHomePageDataEntry;// 获取数据对象

	private HomePageDataBean mHomePageDataBean;// 首页整个数据对象

	/**
	 * Banners currently shown; gallery positions are reduced modulo its size to pick an entry.
	 */
	private List<ProductResourceBean> bannerList = new ArrayList<ProductResourceBean>();

	private HomeNewBannerDialog homeNewBannerDialog;

	private FancyCoverFlowBaseAdapter mFancyCoverFlowBaseAdapter;

	/**
	 * Tools shown in the grid, loaded from the server or from preferences; deleteTool and the
	 * tools refresh edit it in place and save it back.
	 */
	private List<ProductResourceBean> littleToolBeanList = new ArrayList<ProductResourceBean>();

	//播放音乐
	private ServiceConnection mServiceConnection;
	private MusicPlaybackLocalBinder mMP3ServiceBinder;
	private OnPlaybackStateChangeListener mOnPlaybackStateChangeListener;
	
	private GetAllLittleToolsEntry getAllLittleToolsEntry;

	/**
	 * True only while bindService has succeeded and unbind has not yet run, so onDestroyView
	 * unbinds at most once.
	 */
	private boolean mServiceBound = false;

	/**
	 * Returns a fragment with an empty argument Bundle attached.
	 */
	public static ProductHomeFragment newInstance() {
		ProductHomeFragment fragment = new ProductHomeFragment();
		Bundle b = new Bundle();
		fragment.setArguments(b);
		return fragment;
	}

	/**
	 * Both callbacks are built here so they exist before startService binds; by the time
	 * onServiceConnected runs, mOnPlaybackStateChangeListener is set and gets registered on the
	 * binder.
	 */
	public ProductHomeFragment() {
		/**播放音乐监听*/
		mServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName className,
					IBinder service) {
				// The binder is cast to the local binder type, so the connection works only with
				// the in-process AudioService.
				mMP3ServiceBinder = (MusicPlaybackLocalBinder) service;
				if (mOnPlaybackStateChangeListener != null) {
					mMP3ServiceBinder
					.registerOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName className) {
				// Unregisters the playback listener when the service goes away, so no more state
				// changes arrive until a new connection registers it again.
				if (mMP3ServiceBinder != null
						&& mOnPlaybackStateChangeListener != null) {
					mMP3ServiceBinder
					.unregisterOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
				}

			}

		};


		/**播放音乐改变状态*/
		mOnPlaybackStateChangeListener = new OnPlaybackStateChangeListener() {

			@Override
			public void onStartPrepared(MP3FileBean mMP3FileBean, String mFilePath) {
			}
			
			@Override
			public void onPlayProgressUpdate(String filePath,
					int currentMillis, int totalMillis) {
				// Each progress tick calls showMp3State, which shows the indicator and starts its
				// animation if it is stopped.
				showMp3State();
			}

			@Override
			public void onCompletion(MP3FileBean mMP3FileBean, String mFilePath) {
				// Completion, error, pause and stop all hide the indicator through stopMp3State.
				stopMp3State();
			}

			@Override
			public void onError(MP3FileBean mMP3FileBean, String mFilePath,
					String errorMsg) {
				stopMp3State();
			}

			@Override
			public void onPlayNewMP3(MP3FileBean mMP3FileBean) {
			}

			@Override
			public void onPrepared(MP3FileBean mMP3FileBean, String mFilePath) {
			}

			@Override
			public void onSeekComplete(MP3FileBean mMP3FileBean, String mFilePath) {
			}

			@Override
			public void onMP3Paused(MP3FileBean mMP3FileBean, String mFilePath) {
				stopMp3State();
			}

			@Override
			public void onMP3Played(MP3FileBean mMP3FileBean, String mFilePath) {

			}

			@Override
			public void onMP3Stopped(MP3FileBean mMP3FileBean,
					String mFilePath) {
				stopMp3State();
			}

			@Override
			public void onPlayModeChanged(int playMode) {
			}

			@Override
			public void onChangePlayAudioList(MP3FileBean mMP3FileBean,
					ArrayList<TextBookChapterBean> mPlayList) {
				
			}
		};
	}



	/**
	 * Sets the optional listener that handles module navigation; clicks do nothing beyond updating
	 * local fields while it is null.
	 */
	public void setOnProductHomeElementListener(
			OnProductTitleBarListener onProductTitleBarListener) {
		this.onProductTitleBarListener = onProductTitleBarListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product_home, container,
				false);
		// Fills every @ViewInject field from the inflated view; initView reads those fields, so
		// this call must come first.
		ViewUtils.inject(this, view);

		inflater = LayoutInflater.from(getActivity());

		screenResolutionUtils = new ScreenResolutionUtils(getActivity());

		initView(view);

		// Binding happens after initView, so the play-indicator click handler is set before any
		// playback callback can show the indicator.
		startService();
		return view;

	}

	private void initView(View view) {
		// Festival artwork replaces the default icons and title colours only when
		// CommonUtils.isNewYearFestival returns true.
		if (CommonUtils.isNewYearFestival()) {
			initNewYearTheme();
		}

		module1.setOnClickListener(this);
		module2.setOnClickListener(this);
		module3.setOnClickListener(this);
		module4.setOnClickListener(this);
		module5.setOnClickListener(this);

		searchIcon.setOnClickListener(this);

		mGallery.setOnItemClickListener(this);

		if (mLoadingCommonView == null) {
			mLoadingCommonView = new LoadingCommonView(getActivity());
		}
		// Tapping the error layout retries the same home-page request.
		mLoadingCommonView.setErrorLayoutClick(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getHomePageDataList();

			}
		});

		soundAudioPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the current track and playlist from Bundles the binder returns, under the
				// keys "MP3FileBean" and "PlayList".
				Bundle bundle=mMP3ServiceBinder.getCurrentPlayMP3FileBean();
				MP3FileBean mMP3FileBean=(MP3FileBean) bundle.getSerializable("MP3FileBean");
				ArrayList<TextBookChapterBean> mPlayList=(ArrayList<TextBookChapterBean>) mMP3ServiceBinder.getPlayList().getSerializable("PlayList");
				// With no current track the indicator is hidden instead of opening a detail
				// screen.
				if (mMP3FileBean ==null) {
					stopMp3State();
				}else {
					Intent it = null;
					//播放
					if (mMP3FileBean.getProductResourceBean().isLocal()) {
						//本地音频
						it = new Intent(getActivity().getApplicationContext(),
								ProductLocalSoundBookDetailActivity.class);
					}else {
						//网络音频
						it = new Intent(getActivity().getApplicationContext(),
								ProductSoundBookDetailActivity.class);
					}
					Bundle mbundle=new Bundle();
					mbundle.putSerializable("ProductResourceBean", mMP3FileBean.getProductResourceBean());
					mbundle.putSerializable("TextBookChapterBean", mMP3FileBean.getTextBookChapterBean());
					mbundle.putSerializable("PlayList", mPlayList);
					it.putExtras(mbundle);
					startActivity(it);
				}
			}
		});
		// Cached data is drawn first, so the screen has content while the network requests for
		// home data and little tools are in flight.
		showHomePageDateCatch();
		getHomePageDataList();
		getLittleToolsEntry();
	}

	private void initNewYearTheme() {
		module1.setImageResource(R.drawable.home_module_reading_festival);
		module2.setImageResource(R.drawable.home_module_sound_festival);
		module3.setImageResource(R.drawable.home_module_mircovideo_festival);
		module4.setImageResource(R.drawable.home_module_ebook_festival);
		module5.setImageResource(R.drawable.home_module_app_festival);

		titleView.setBackgroundColor(Color.parseColor("#ff0000"));
		searchIcon.setImageResource(R.drawable.product_search_icon_festival);
		homepageTitle.setTextColor(Color.parseColor("#fedd02"));
	}

	private void showHomePageDateCatch() {
		// The cache is read only when nothing is loaded yet or the loaded data has neither banners
		// nor product lists; an empty preference string leaves the screen unchanged.
		if(mHomePageDataBean ==null|| (mHomePageDataBean.getBannerList().size()==0&& mHomePageDataBean.getHomeProductListBeanList().size()==0) ) {
			String homeInfo = HomePageDataPreferences
					.getHomePageData(getActivity());
			Gson gson = new Gson();
			if (!TextUtils.isEmpty(homeInfo)) {
				mHomePageDataBean = gson.fromJson(homeInfo, HomePageDataBean.class);

				bannerList = mHomePageDataBean.getBannerList();
				showHomePageBannerList();
				showLittleToolList();
				showProductList();
			}
		}
	}

	/**
	 * Sends the home-page request for the current user, creating the request object once and
	 * reusing it on later calls and retries.
	 */
	private void getHomePageDataList() {
		if (!TextUtils.isEmpty(productType)) {
			if (mHomePageDataBean == null) {
				// The loading view appears only when no data has been loaded yet, so cached
				// content is not covered by it.
				mLoadingCommonView.setVisibility(View.VISIBLE);
				mLoadingCommonView.setLoadingState("正在加载中，请稍后...");
			}
			UserModule mUserModule = getUserModule();

			String pageNumber = "";
			String activeSize = "";
			String webSize = "";
			String toolsSize = "";
			// The page-size fields are passed through to the request unchanged; only the boutique
			// count carries a value.
			String boutiqueSize = "10";

			if (mGetHomePageDataEntry == null) {

				mGetHomePageDataEntry = new GetHomePageDataEntry(
						getActivity(), this);

			}
			mGetHomePageDataEntry.getHomePageData(mUserModule.getUserId(),
					pageNumber, activeSize, webSize, toolsSize, boutiqueSize);

		}
	}

	/**
	 * Code "0" marks success; any other code puts the loading view in its error state with the
	 * server message.
	 */
	@Override
	public void onScuess(String code, String message,HomePageDataBean mHomePageDataBean) {
		if (code.equals("0")) {
			mLoadingCommonView.setVisibility(View.GONE);
			if (mHomePageDataBean!=null) {
				this.mHomePageDataBean = mHomePageDataBean;
				
				// The whole result is serialised with Gson and stored, which is what
				// showHomePageDateCatch parses on the next start.
				Gson gson = new Gson();
				String productTypeData=gson.toJson(mHomePageDataBean);
				HomePageDataPreferences.catchHomePageData(getActivity(), productTypeData);
				
				bannerList = mHomePageDataBean.getBannerList();
				
				showHomePageBannerList();
				showLittleToolList();
				showProductList();
			}
		} else{
			mLoadingCommonView.setErrorState(-1,message);
		}
	}

	/**替换轮播图*/
	public void showHomePageBannerList() {
		// When the current list is empty, the banners are read again from the loaded home data
		// before any display decision.
		if(bannerList.size()==0)
			bannerList = mHomePageDataBean.getBannerList();
		if (bannerList.size() > 0) {
			mFancyCoverFlowBaseAdapter = new FancyCoverFlowBaseAdapter(
					getActivity(), bannerList);
			mGallery.setAdapter(mFancyCoverFlowBaseAdapter);
			// The gallery starts at a large position that later code reduces modulo the banner
			// count; with 3 banners, 1073741823 % 3 is 0, so the first banner is shown.
			mGallery.setSelection(1073741823);
			// Any pending tick is removed before one is posted, so repeated calls never run two
			// scroll loops at once.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, delayMillis);
			// Only a first banner of type "link" that has a URL can trigger the popup, and each
			// product id is stored once shown, so a given banner pops up at most once.
			if (bannerList.get(0).getProductType().equals("link")
					&& !TextUtils.isEmpty(bannerList.get(0).getLinkUrl())) {
				boolean isExist = BannerPopSharedPreferences.isBannerIdExist(
						getActivity(), bannerList.get(0).getProductId());
				if (!isExist) {
					showNewBannerDialog(bannerList.get(0));
					BannerPopSharedPreferences.catchBannerId(getActivity(),bannerList.get(0).getProductId());
				}
			}
		}
	}

		private void showLittleToolList() {
			// On first load the server tool list is used and saved, and the flag is cleared; after
			// that the saved list is used, so local deletions and additions persist over server
			// data.
			boolean isFirstLoadTools = LittleToolListSharedPreferences
					.getToolsLoadState(getActivity());
			if (isFirstLoadTools) {
				littleToolBeanList = mHomePageDataBean.getLittleToolList();
				LittleToolListSharedPreferences.catchLittleToolBeanList(getActivity(), littleToolBeanList);
				
				LittleToolListSharedPreferences.catchIsFirstLoad(getActivity(), false);
			} else {
				littleToolBeanList = LittleToolListSharedPreferences.getLittleToolBeanList(getActivity());
			}
			
			// A new adapter is created on every call; showhomeToolsGridList then attaches it and
			// gives it the list.
			homeToolsGridAdapter = new HomeToolsGridAdapter(getActivity(), 0,
					this);
			showhomeToolsGridList(littleToolBeanList);
		}

		@SuppressWarnings("unchecked")
		private void showProductList() {
			List<HomeProductListBean> ProductList = new ArrayList<HomeProductListBean>();
			ProductList = (ArrayList<HomeProductListBean>) mHomePageDataBean
					.getHomeProductListBeanList();
			// A null or empty product list leaves the list view as it was.
			if (ProductList == null || ProductList.size() == 0) {// 不加载
			} else {
				categoryAdapter = new HomeResourceCategoryAdapter(getActivity(),
						ProductList);
				listView.setAdapter(categoryAdapter);
				listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The adapter item is cast to ProductResourceBean and opened through
						// ProductOperationUtils.
						ProductResourceBean productResourceBean = (ProductResourceBean) categoryAdapter.getItem(position);
						ProductOperationUtils.openProductResource(getActivity(), productResourceBean, null);
						Log.v("test","首页分类adapter的position:"+position);
						
					}
				});
				
			}

		}
		
		/**
		 * Enables JavaScript on the activity bar WebView and installs a client that reports a URL
		 * as handled, so the WebView does not load it itself, when the current hit is an anchor
		 * link.
		 */
		private void showWebUrl() {
			
					/** 设置是否支持Javascript运行 */
					webView.getSettings().setJavaScriptEnabled(true);
					webView.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							LogUtil.v("shouldOverrideUrlLoading:" + url);
							HitTestResult hit = webView.getHitTestResult(); 
							int hitType =hit.getType();
							return hitType == HitTestResult.SRC_ANCHOR_TYPE;
						}
					});
		}


		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.homepage_search_icon:
				openActivity(HomePageSearchConditionActivity.class);
				break;

			case R.id.module_icon1:
				productType = "reading";
				productName=getString(R.string.home_page_module_reading);
				if (onProductTitleBarListener != null) {
					onProductTitleBarListener.onProductResourceClassifyFragment(
							productType, productName);
				}
				break;
			case R.id.module_icon2:
				productType = "sound";
				productName=getString(R.string.home_page_module_sound);
				if (onProductTitleBarListener != null) {
					onProductTitleBarListener.onProductResourceClassifyFragment(
							productType, productName);
				}
				break;
			case R.id.module_icon3:
				productType = "microclass";
				productName=getString(R.string.home_page_module_mircovideo);
				if (onProductTitleBarListener != null) {
					onProductTitleBarListener.onProductResourceClassifyFragment(
							productType, productName);
				}
				break;
			case R.id.module_icon4:
				productType = "ebook";
				productName=getString(R.string.home_page_module_ebook);
				if (onProductTitleBarListener != null) {
					onProductTitleBarListener.onProductResourceClassifyFragment(
							productType, productName);
				}
				break;
			case R.id.module_icon5:
				productType = "apk";
				productName=getString(R.string.home_page_module_app);
				if (onProductTitleBarListener != null) {
					onProductTitleBarListener.onProductResourceClassifyFragment(
							productType, productName);
				}
				break;

			default:
				break;
			}
		}

		/**
		 * Message 1 moves the gallery one position forward and schedules the next tick, so the
		 * loop keeps running until the banner list is empty or the messages are removed.
		 */
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				if (bannerList == null|| bannerList.size() == 0) {
				} else {
					int position = mGallery.getSelectedItemPosition();
					position++;
					mGallery.setSelection(position);

					handler.sendEmptyMessageDelayed(1, delayMillis);
				}
				break;

			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage after this callback.
			return false;
		}

		@Override
		public void fragmentVisiable() {
			if (bannerList != null && bannerList.size() > 0) {
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, delayMillis);
			}

		}

		@Override
		public void fragmentInVisiable() {
			// Removing pending ticks stops the scroll loop while the fragment is hidden.
			handler.removeMessages(1);
		}

		@Override
		public void onReceiver(Intent intent) {
		}

		// 释放资源
		@Override
		public void releaseResources() {
			if (mGetHomePageDataEntry != null) {
				mGetHomePageDataEntry.cancelEntry();
				mGetHomePageDataEntry = null;
			}

			mFancyCoverFlowBaseAdapter = null;

			handler.removeMessages(1);
		}

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// The position is reduced modulo the banner count only when banners exist.
			if (bannerList == null || bannerList.size() == 0) {
			} else {
				int i = position % bannerList.size();
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only clicks on the banner gallery are handled, and only after home data has loaded
			// and banners exist.
			if (mHomePageDataBean != null && parent.getId() == mGallery.getId()
					&& bannerList.size() > 0) {

				// Example: with 4 banners, gallery position 10 maps to bannerList index 2.
				int i = position % bannerList.size();

				ProductResourceBean bannerBean = bannerList.get(i);
				// A "link" banner opens only when it has a URL; every other type opens directly.
				if (bannerBean.getProductType().equals("link")) {
					if (!TextUtils.isEmpty(bannerBean.getLinkUrl())) {
						ProductOperationUtils.openProductResource(getActivity(),
								bannerBean, null);
					}
				} else {
					ProductOperationUtils.openProductResource(getActivity(),
							bannerBean, null);
				}
			}
		}

		@Override
		public void onHomeToolClick(ProductResourceBean littleToolBean) {
			// A null tool is ignored.
			if(littleToolBean!=null)
			ProductOperationUtils.openProductResource(getActivity(), littleToolBean, null);
		}

		@Override
		public void onAddNewTool() {
			// Request code 110 is the one onActivityResult checks when the tools screen returns.
			ProductHomeFragment.this.openActivityForResult(LittleToolsActivity.class, 110);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// On RESULT_OK for request 110 the tool list is read back from preferences and the
			// grid is redrawn; other results leave the grid unchanged.
			if(110 == requestCode){
				if (Activity.RESULT_OK == resultCode) {
					littleToolBeanList = LittleToolListSharedPreferences.getLittleToolBeanList(getActivity());
					showhomeToolsGridList(littleToolBeanList);
				}
			}
		}


		@Override
		public void addTool(ProductResourceBean littleToolBean) {
			
		}


		@Override
		public void deleteTool(ProductResourceBean littleToolBean) {
			// Removes the tool, redraws the grid and saves the shorter list, so the deletion
			// survives a restart through showLittleToolList.
			littleToolBeanList.remove(littleToolBean);
			showhomeToolsGridList(littleToolBeanList);
			LittleToolListSharedPreferences.catchLittleToolBeanList(getContext(), littleToolBeanList);
		}

		public void showhomeToolsGridList(List<ProductResourceBean> littleToolBeanList){
			// Sizes the grid to fit its rows: the column count is the screen width divided by the
			// item width plus a 10dp gap, and each row adds one item height plus 5dp.
			float fragmentWidth = screenResolutionUtils.getDisplayMetricsWidth();
			int itemWidth = getResources().getDimensionPixelOffset(
					R.dimen.home_page_grid_adapter_item_width);
			int itemHeight = getResources().getDimensionPixelOffset(
					R.dimen.home_page_grid_adapter_item_height);
			itemWidth += screenResolutionUtils.dip2px(10);
			itemHeight += screenResolutionUtils.dip2px(5);
			// Example: a screen 1080 px wide with a padded item width of 250 px gives 4 columns.
			int count = (int) (fragmentWidth / itemWidth);
			ViewGroup.LayoutParams params = dragGridView.getLayoutParams();
			int totalHeight = 0;
			// The loop counts rows for one slot more than the tool count; with 6 tools and 4
			// columns, i takes 0 and 4, giving two rows of height.
			for (int i = 0; i < littleToolBeanList.size() + 1; i += count) {
				totalHeight += itemHeight;
			}
			// The computed total height is set on the grid's layout params, which are applied a
			// few lines below.
			params.height = totalHeight;
			dragGridView.setSelector(R.drawable.transparent);
			dragGridView.setLayoutParams(params);
			dragGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			dragGridView.setColumnWidth(itemWidth);
			dragGridView.setNumColumns(count);
			dragGridView.setAdapter(homeToolsGridAdapter);
			homeToolsGridAdapter.setLittleToolBeanList(littleToolBeanList);
		}
		

		public void startService() {
			// Binding through the application context makes the connection independent of the
			// activity; onDestroyView unbinds through the same context.
			Context mContext=ClassRoomApplication.getInstance();
			mServiceBound = mContext.bindService(new Intent(mContext, AudioService.class),
					mServiceConnection, Context.BIND_AUTO_CREATE);
		}
		
		
		/***
		 * 显示MP3的动画效果
		 */
		private void showMp3State() {
			soundAudioPlayView.setVisibility(View.VISIBLE);
			soundAudioPlay.setVisibility(View.VISIBLE);
			// Sets the animation resource again on each call and then reads it back as an
			// AnimationDrawable, starting it only when it is not already running.
			soundAudioPlay.setImageResource(R.drawable.home_sound_play_bg);
			mp3StateimationDrawable = (AnimationDrawable) soundAudioPlay
					.getDrawable();
			if (mp3StateimationDrawable!=null&&!mp3StateimationDrawable.isRunning()) {
				mp3StateimationDrawable.start();
			}
		}

		/***
		 * 隐藏MP3的动画效果
		 */
		private void stopMp3State() {
			// Hides both indicator views and stops the animation if one has been started.
			soundAudioPlay.setVisibility(View.GONE);
			soundAudioPlayView.setVisibility(View.GONE);
			if (mp3StateimationDrawable != null) {
				mp3StateimationDrawable.stop();
			}
		}
		
		
		/**
		 * Requests the full tool list with a page size of 100, starting one page after the last
		 * saved tool's current page, or at page 1 when no tools are held.
		 */
		private void  getLittleToolsEntry(){
			if(getAllLittleToolsEntry == null){
				getAllLittleToolsEntry = new GetAllLittleToolsEntry(getActivity(), this);
			}
			int pageNumber = 1;
			if(littleToolBeanList.size() >0){
				// Example: if the last tool reports current page 2, page 3 is requested.
				pageNumber = littleToolBeanList.get(littleToolBeanList.size()-1).getCurrentPage() + 1;
			}
			getAllLittleToolsEntry.getAllLittleToolsList(pageNumber,100);
		}

		@Override
		public void onGetAllLittleToolsFinish(String code,
				String message,
				List<ProductResourceBean> littleToolBeanList) {

                // Matches server tools to local ones by id and copies name, icon and URL onto
                // local entries that isLittleToolChanged reports as changed; server tools with no
                // local match are ignored.
                if(code.equals("0")){
                	boolean isToolChanged = false;
                	if(littleToolBeanList != null){
                		for (ProductResourceBean productResourceBean : this.littleToolBeanList) {
                			for (int i = 0; i < littleToolBeanList.size(); i++) {
                				if(productResourceBean.getId().equals(littleToolBeanList.get(i).getId())){
                					if(productResourceBean.isLittleToolChanged(littleToolBeanList.get(i))){
                					    isToolChanged = true;
                					    productResourceBean.setProductName(littleToolBeanList.get(i).getProductName());
                					    productResourceBean.setProductIcon(littleToolBeanList.get(i).getProductIcon());
                					    productResourceBean.setProductUrl(littleToolBeanList.get(i).getProductUrl());
                					}
                				}
							}
            			}
                		// The grid is redrawn and the list saved again only when some tool changed
                		// in the loop.
                		if(isToolChanged){
    						showhomeToolsGridList(this.littleToolBeanList);
                			LittleToolListSharedPreferences.catchLittleToolBeanList(getActivity(), this.littleToolBeanList);
                		}
                	}
                }
			
		}
		 /**
		  * The dialog is built once, on the first call, and captures that call's banner for its OK
		  * action; later calls only show it again if it is not already showing.
		  */
		 public void showNewBannerDialog(final ProductResourceBean bannerBean){
			 if(homeNewBannerDialog==null)
			 {
				 homeNewBannerDialog=new HomeNewBannerDialog(getActivity(), bannerBean);
				 homeNewBannerDialog.setListener(new OnHomeNewBannerDialogListener() {
					
					@Override
					public void OnClick(boolean isOk, HomeNewBannerDialog dialog) {
						// OK opens the banner's resource; the other choice dismisses the dialog.
						if(isOk){
							ProductOperationUtils.openProductResource(getActivity(),
									bannerBean, null);
						}else {
							homeNewBannerDialog.dismiss();
						}
						
					}
				});
				 // The dialog cannot be cancelled with back or by touching outside, so the user
				 // must pick one of its two choices.
				 homeNewBannerDialog.setCancelable(false);
			 }
			 if(!  homeNewBannerDialog.isShowing())
			 homeNewBannerDialog.show();
		 }
		 
		 @Override
			public void onDestroyView() {
				super.onDestroyView();
				if (mMP3ServiceBinder != null && mOnPlaybackStateChangeListener != null) {
					mMP3ServiceBinder
					.unregisterOnPlaybackStateChangeListener(mOnPlaybackStateChangeListener);
				}
				if (mServiceBound) {
					ClassRoomApplication.getInstance().unbindService(mServiceConnection);
					mServiceBound = false;
				}
				mMP3ServiceBinder = null;
			}

		 @Override
			public void onDestroy() {
				super.onDestroy();
				if(homeNewBannerDialog!=null)
				homeNewBannerDialog.dismiss();
			}

}
