/*
 * Shows a vertical list of micro-video products built from the argument bean (its sub-list when
 * the bean is at level 2, otherwise the bean alone), picks one to play as soon as the view is
 * built, and forwards row actions to an outside listener. Download callbacks find the affected row
 * by URL, write a state code into that bean and raise a volatile flag. A main-thread Handler ticks
 * every second; when the flag is set it repaints the visible rows. The listener must be set before
 * onCreateView, or the automatic first play never fires.
 */
package com.cloud.classroom.product.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cloud.classroom.adapter.ProductMicroVideoCategoryRecyclerAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.application.XDDDownLoadFileManager;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.download.DownLoadFileListener;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Micro video play list fragment
 *
 */
public class MicroVideoPlayListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		DownLoadFileListener, Handler.Callback {

	/**
	 * Microlesson product list
	 */
	private List<ProductResourceBean> mProductSourceList = new ArrayList<ProductResourceBean>();
	/**
	 * ID of the product to play first, read from the arguments in onCreate; an empty value or an
	 * ID not in the list falls back to the first row.
	 */
	private String checkProductId = "";

	/**
	 * Null-checked before every use and cleared in releaseResources, after which clicks and
	 * auto-play do nothing.
	 */
	private OnMicroVideoPlayListClickListener mOnMicroVideoPlayListClickListener;
	private XDDDownLoadFileManager downLoadFileManager;

	private RecyclerView recyclerView;
	private ProductMicroVideoCategoryRecyclerAdapter productMicroVideoListRecyclerAdapter;
	private LinearLayoutManager linearLayoutManager;

	/**
	 * Selected product resource objects
	 */
	private ProductResourceBean mProductResourceBean;
	/**
	 * Passed on with the first video playback event
	 */
	private Boolean isInitTime = false;

	/**
	 * Built in onCreateView with this fragment as its callback, so handleMessage runs on the main
	 * thread; set to null in releaseResources.
	 */
	private Handler handler;

	/**
	 * Creates the fragment with its arguments
	 * 
	 * @param bean
	 * @param checkProductId
	 * @param isInitTime
	 * @return the new fragment
	 */
	public static MicroVideoPlayListFragment newInstance(ProductResourceBean bean, String checkProductId,
			boolean isInitTime) {
		// The Bundle keys written here must match the ones onCreate reads back.
		MicroVideoPlayListFragment f = new MicroVideoPlayListFragment();

		Bundle b = new Bundle();
		b.putSerializable("ProductResourceBean", bean);
		b.putString("checkProductId", checkProductId);
		b.putBoolean("isInitTime", isInitTime);
		f.setArguments(b);

		return f;
	}

	/**
	 * Must be called before onCreateView, because initView plays a video only when a listener is
	 * already present.
	 */
	public void setMicroVideoPlayListClickListener(OnMicroVideoPlayListClickListener listener) {
		mOnMicroVideoPlayListClickListener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the fragment having been created through newInstance, so that the arguments
		// Bundle exists.
		Bundle bundle = getArguments();
		checkProductId = bundle.getString("checkProductId");
		mProductResourceBean = (ProductResourceBean) bundle.getSerializable("ProductResourceBean");
		this.isInitTime = bundle.getBoolean("isInitTime");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View mRootView = inflater.inflate(R.layout.fragment_product_playlist, container, false);

		// Registers this fragment for download events, which arrive through the
		// DownLoadFileListener callbacks below.
		registDownLoadBaseReceiver(this);

		initView(mRootView);

		handler = new Handler(this);
		// Starts the one-second refresh loop; the first tick comes after 1000 ms.
		handler.sendEmptyMessageDelayed(0, 1000);
		return mRootView;
	}

	private void initView(View mRootView) {
		downLoadFileManager = ClassRoomApplication.getInstance().getDownLoadManager();

		recyclerView = (RecyclerView) mRootView.findViewById(R.id.mirco_video_recyclerview);

		productMicroVideoListRecyclerAdapter = new ProductMicroVideoCategoryRecyclerAdapter(getActivity(), getUserModule().getUserId(),
                downLoadFileManager);

		linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		recyclerView.setAdapter(productMicroVideoListRecyclerAdapter);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		// A level-2 bean acts as a container, so its children become the rows; a bean at any other
		// level is shown as a single row.
		if (mProductResourceBean.getLevel() == 2) {
			mProductSourceList = mProductResourceBean.getSubList();
		} else {
			mProductSourceList = new ArrayList<ProductResourceBean>();
			mProductSourceList.add(mProductResourceBean);
		}

		productMicroVideoListRecyclerAdapter
				.setOnProductMicroVideoListItemClick(new ProductMicroVideoCategoryRecyclerAdapter.OnProductMicroVideoListItemClickListener() {

					@Override
					public void onProductMicroVideoAttachList(ImageView imageVeiw,
							ProductResourceBean mProductResourceBean) {
						if (mOnMicroVideoPlayListClickListener != null) {
							mOnMicroVideoPlayListClickListener.onProductMicroAttachClick(imageVeiw,
									mProductResourceBean);
						}
					}

					@Override
					public void onProductMicroVideoDownLaod(ProductResourceBean bean) {
						if (mOnMicroVideoPlayListClickListener != null) {
							mOnMicroVideoPlayListClickListener.onProductMicroVideoDownLoad(bean);
						}
					}

					@Override
					public void onPlayMicroVideo(ProductResourceBean bean) {
						if (mOnMicroVideoPlayListClickListener != null) {
							// Update the play state
							productMicroVideoListRecyclerAdapter.setPlayingPosition(bean);
							mOnMicroVideoPlayListClickListener.onProductMicroVideoClick(bean, isInitTime);
						}
					}
				});

		// The adapter gets the list before the auto-selection below, so setPlayingPosition marks
		// an item the adapter already holds.
		productMicroVideoListRecyclerAdapter.setSourceList(mProductSourceList);

		// Play the product with the given ID if it is in the list,
		// otherwise play the first one

		boolean found = false;
		// Example: with rows A, B, C and checkProductId "B", B is highlighted and played with the
		// initial flag. With an empty ID the loop is skipped and A plays.
		if (!TextUtils.isEmpty(checkProductId)) {
			for (final ProductResourceBean bean : mProductSourceList) {
				if (bean.getProductId().equals(checkProductId)) {
					found = true;

					if (mOnMicroVideoPlayListClickListener != null && mProductSourceList.size() > 0) {

                        productMicroVideoListRecyclerAdapter.setPlayingPosition(bean);
						mOnMicroVideoPlayListClickListener.onProductMicroVideoClick(bean, isInitTime);
						// Reset the flag after the first play
						isInitTime = false;
					}
					break;
				}
			}

		}
		// Also taken when the ID matched nothing; an empty list plays nothing.
		if (!found) {
			if (mOnMicroVideoPlayListClickListener != null && mProductSourceList.size() > 0) {
				productMicroVideoListRecyclerAdapter.setPlayingPosition(mProductSourceList.get(0));
				mOnMicroVideoPlayListClickListener.onProductMicroVideoClick(mProductSourceList.get(0), isInitTime);
				// Reset the flag after the first play
				isInitTime = false;
			}
		}
	}

	@Override
	public void releaseResources() {
		// Dropping pending messages ends the refresh loop, since only handleMessage posts the next
		// tick.
		mOnMicroVideoPlayListClickListener = null;
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	@Override
	public void onReceiver(Intent intent) {

	}

	@Override
	public void fragmentVisiable() {

	}

	@Override
	public void fragmentInVisiable() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the same list the adapter shows; the current isInitTime is passed
		// on as it stands.
		ProductResourceBean bean = mProductSourceList.get(position);
		if (mOnMicroVideoPlayListClickListener != null) {
			productMicroVideoListRecyclerAdapter.setPlayingPosition(bean);
			mOnMicroVideoPlayListClickListener.onProductMicroVideoClick(bean, isInitTime);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only rows on screen are repainted. Example: first visible 3 and last 7 gives
		// notifyItemRangeChanged(3, 5). A start of -1 means nothing is laid out, so the call is
		// skipped.
		if (refushAdapter) {
            int endPosition = linearLayoutManager.findLastVisibleItemPosition();
            int startPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (startPosition >= 0) {
                productMicroVideoListRecyclerAdapter.notifyItemRangeChanged(startPosition, endPosition - startPosition + 1);
            }
			refushAdapter = false;
		}
		// Clearing the queue before reposting keeps exactly one pending tick, however many
		// messages were queued.
		handler.removeCallbacksAndMessages(null);
		handler.sendEmptyMessageDelayed(0, 1000);
		return false;
	}

	/**
	 * Volatile so that a write from whichever thread delivers download events is seen by the
	 * main-thread read in handleMessage.
	 */
	private volatile boolean refushAdapter = false;

	@Override
	public void onDownLoadFailure(String downLoadUrl, String strMsg) {
		// Each download callback follows this pattern: look up the row by URL, write its own state
		// code, and flag a repaint. URLs that belong to no row are ignored.
		ProductResourceBean bean = checkProductUrl(downLoadUrl);
		if (null != bean) {
			bean.setDownLoadState(6);
			refushAdapter = true;
		}
	}

	@Override
	public void onDownLoadLoading(String downLoadUrl, long totalSize, long rate, long speed) {
		ProductResourceBean bean = checkProductUrl(downLoadUrl);
		if (null != bean) {
			bean.setDownLoadState(2);
			refushAdapter = true;
		}
	}

	@Override
	public void onDownLoadStart(String downLoadUrl) {
		ProductResourceBean bean = checkProductUrl(downLoadUrl);
		if (null != bean) {
			bean.setDownLoadState(1);
			refushAdapter = true;
		}
	}

	@Override
	public void onDownLoadSuccess(String downLoadUrl) {
		ProductResourceBean bean = checkProductUrl(downLoadUrl);
		if (null != bean) {
			bean.setDownLoadState(4);
			refushAdapter = true;
		}
	}

	/**
	 * A pause leaves the row's state unchanged and does not flag a repaint.
	 */
	@Override
	public void onDownLoadPause(String downLoadUrl) {
	}

    @Override
    public void onDownLoadStop(String downLoadUrl) {
        ProductResourceBean bean = checkProductUrl(downLoadUrl);
        if (null != bean) {
            bean.setDownLoadState(3);
            refushAdapter = true;
        }
    }

	/**
	 * Compares the URL with each row's children but returns the row itself, so a download of any
	 * child updates its parent row. The first match wins, and null means no row owns the URL. Each
	 * row's sub-list must be non-null.
	 */
	private ProductResourceBean checkProductUrl(String downLoadUrl) {
		for (ProductResourceBean bean : mProductSourceList) {
			for (ProductResourceBean subBean : bean.getSubList()) {
				if (ProductOperationUtils.getProductDownLoadUrl(subBean).equals(downLoadUrl)) {
					return bean;
				}
			}
		}
		return null;
	}

	@Override
	public void onDownLoadFinish(String downLoadUrl) {
		ProductResourceBean bean = checkProductUrl(downLoadUrl);
		if (null != bean) {
			bean.setDownLoadState(5);
			refushAdapter = true;
		}
	}

	/**
	 * onProductMicroVideoClick receives isInitTime as true only on the automatic first play, and
	 * only when the arguments asked for it; after that first play the flag is false.
	 */
	public interface OnMicroVideoPlayListClickListener {
		void onProductMicroVideoClick(ProductResourceBean bean, Boolean isInitTime);

		void onProductMicroVideoDownLoad(ProductResourceBean productResourceBean);

		void onProductMicroAttachClick(ImageView iv_ppt, ProductResourceBean bean);
	}

}
