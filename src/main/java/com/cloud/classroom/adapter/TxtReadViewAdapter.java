/*
 * Renders pages of a text catalog into reusable full-screen bitmaps and hands them to page views
 * for a pager-style adapter. setTxtCatalog must supply the catalog before getCount or addContent
 * runs, because both read its page list. The constructor allocates three screen-sized ARGB_8888
 * bitmaps with canvases once. addContent then picks one of them by position modulo 3, draws the
 * page text onto it through BookPageFactory and gives it to the view's TxtView. destory recycles
 * the three bitmaps when the adapter is done.
 */
package com.cloud.classroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;

import com.cloud.classroom.bean.TxtCatalogBean;
import com.cloud.classroom.ui.TxtView;
import com.cloud.classroom.util.fileutil.BookPageFactory;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

/**
 * WrongCall is suppressed because addContent calls BookPageFactory.onDraw directly on its own
 * canvases, outside the view drawing pass.
 */
@SuppressLint("WrongCall")
public class TxtReadViewAdapter extends TxtPageAdapter {

	private TxtCatalogBean mTxtCatalogBean;
	private int screenHeight = 0, screenWidth = 0;
	private Context context;
	/**
	 * These are three rotating page buffers that are drawn over on reuse. A view keeps its picture
	 * only until a later position with the same remainder mod 3 is drawn.
	 */
	private Bitmap mCurPageBitmap, mNextPageBitmap, mPreviousPageBitmap;
	private Canvas mCurPageCanvas, mNextPageCanvas, mPreviousPageCanvas;
	private BookPageFactory mBookPageFactory;

	public TxtReadViewAdapter(Context context, BookPageFactory mBookPageFactory) {
		this.context = context;
		this.screenHeight = CommonUtils.getDisplayMetricsHeight(context);
		this.screenWidth = CommonUtils.getDisplayMetricsWidth(context);
		this.mBookPageFactory = mBookPageFactory;
		initPageBitmap();
	}

	public void setTxtCatalog(TxtCatalogBean mTxtCatalogBean) {
		this.mTxtCatalogBean = mTxtCatalogBean;
	}

	@Override
	public void addContent(View view, int position) {
		TxtView mReadTextView = (TxtView) view.findViewById(R.id.txtview);
		// Position is one-based: the page number looked up is position - 1, so position 0 draws
		// nothing. Example: position 4 looks up page 3 and, since 4 % 3 == 1, draws into the
		// current-page bitmap.
		if (position - 1 >= 0 && position - 1 < getCount()) {
			TxtCatalogBean.PageBean mPageBean = showPagerTxt(position - 1);
			if (mPageBean != null) {
				if (position % 3 == 2) {
					mBookPageFactory.onDraw(mNextPageCanvas, mPageBean.getContent());
					mReadTextView.setBitmaps(mNextPageBitmap);
				} else if (position % 3 == 1) {
					mBookPageFactory.onDraw(mCurPageCanvas, mPageBean.getContent());
					mReadTextView.setBitmaps(mCurPageBitmap);
				} else if (position % 3 == 0) {
					mBookPageFactory.onDraw(mPreviousPageCanvas, mPageBean.getContent());
					mReadTextView.setBitmaps(mPreviousPageBitmap);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return mTxtCatalogBean.getPageBeanList().size();
	}

	@Override
	public View getView() {
		return LayoutInflater.from(context).inflate(R.layout.txt_page_layout, null);
	}

	/**
	 * Scans linearly for the first page whose page number equals pageNum. It returns null if none
	 * matches, which addContent treats as nothing to draw.
	 */
	private TxtCatalogBean.PageBean showPagerTxt(int pageNum) {
		TxtCatalogBean.PageBean mPageBean = null;
		ArrayList<TxtCatalogBean.PageBean> mPageBeanList = mTxtCatalogBean.getPageBeanList();
		for (TxtCatalogBean.PageBean bean : mPageBeanList) {
			if (bean.getPageNum() == pageNum) {
				mPageBean = bean;
				break;
			}
		}
		return mPageBean;
	}

	private void initPageBitmap() {
		mCurPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		mNextPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		mPreviousPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		mCurPageCanvas = new Canvas(mCurPageBitmap);
		mNextPageCanvas = new Canvas(mNextPageBitmap);
		mPreviousPageCanvas = new Canvas(mPreviousPageBitmap);
	}

	/**
	 * Recycles the three buffers and nulls them. The canvases still point at the recycled bitmaps,
	 * so addContent must not run after this.
	 */
	public void destory() {
		if (mCurPageBitmap != null) {
			mCurPageBitmap.recycle();
		}
		if (mNextPageBitmap != null) {
			mNextPageBitmap.recycle();
		}
		if (mPreviousPageBitmap != null) {
			mPreviousPageBitmap.recycle();
		}
		mCurPageBitmap = null;
		mNextPageBitmap = null;
		mPreviousPageBitmap = null;
	}

}
