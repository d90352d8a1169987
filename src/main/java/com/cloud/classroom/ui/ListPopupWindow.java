/*
 * Wraps a PopupWindow that drops a single-level list below an anchor view. The content layout is
 * inflated once in the constructor. The popup and its adapter are built on the first show, using
 * the data and dismiss listener set before that call. Tapping a row marks it in the adapter,
 * closes the popup and passes the row's bean to the single-item listener. dismiss discards the
 * popup, so the next show rebuilds it with the current data.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cloud.classroom.adapter.ListPopupWindowAdapter;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;

/**
 *
 * 类说明： 下拉列表，添加适配器后使用
 *
 */
public class ListPopupWindow {
	private OnSingleListPopupWindowItemListener mSinglelistener;
	private ArrayList<ListPopupWindowBean> mLeftDataList = new ArrayList<ListPopupWindowBean>();
	private Context mContext;
	private View AnchorView;
	private LayoutInflater inflater;
	private View RootView;
	private PopupWindow popupWindow;
	private ListView mListView;
	private ListPopupWindowAdapter mLeftAdapter;
	private PopupWindow.OnDismissListener mOnDismissListener;

	public ListPopupWindow(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		RootView = inflater.inflate(R.layout.listpopupwindow, null);
	}

	/**
	 * The list reaches the adapter only in initContentView, so it takes effect on the first show
	 * or the first show after dismiss.
	 */
	public void setSingleListData(ArrayList<ListPopupWindowBean> mLeftDataList) {
		this.mLeftDataList = mLeftDataList;
	}

	/**
	 * A second show while the popup is visible does nothing; it only records the new anchor.
	 */
	public void show(View view) {
		AnchorView = view;
		if (popupWindow == null) {
			initPupWindow();
			initContentView();
		}
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(AnchorView);
		}
	}

	/**
	 * 初始化弹出框设置
	 */
	@SuppressWarnings("deprecation")
	public void initPupWindow() {
		// The width is fixed at 200dp and the height wraps the list.
		popupWindow = new PopupWindow(RootView, CommonUtils.dip2px(mContext, 200), ViewGroup.LayoutParams.WRAP_CONTENT);
		// The listener is attached only when the popup is created, so it has to be set before
		// show.
		if (mOnDismissListener != null) {
			popupWindow.setOnDismissListener(mOnDismissListener);
		}
		// A fully transparent drawable keeps the window background invisible.
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
		popupWindow.setBackgroundDrawable(dw);// 点击屏幕之外关闭PopupWindow
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();// 更新弹出窗口状态
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);// 设置获取焦点，不然的话，点击事件不会生效
	}

	/**
	 * 初始化单级列表控件
	 */
	@SuppressWarnings("static-access")
	public void initContentView() {
		mListView = (ListView) RootView.findViewById(R.id.listview1);
		mListView.setVisibility(View.VISIBLE);

		mLeftAdapter = new ListPopupWindowAdapter(mContext);
		mListView.setAdapter(mLeftAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is stored in the adapter before the item is read and the listener
				// is called.
				mLeftAdapter.setPosition(position);
				popupWindow.dismiss();
				ListPopupWindowBean mListPopupWindowBean = mLeftAdapter.getItem(position);
				if (mSinglelistener != null) {
					mSinglelistener.OnSingleItemClick(mListPopupWindowBean);
				}
			}
		});
		// With a null or empty list, no data is passed to the adapter.
		if (mLeftDataList != null && mLeftDataList.size() > 0) {
			mLeftAdapter.setDataList(mLeftDataList);
		}
	}

	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			// Clearing the field makes the next show build a new popup around the same RootView.
			popupWindow = null;
		}
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener mOnDismissListener) {
		this.mOnDismissListener = mOnDismissListener;
	}

	public interface OnSingleListPopupWindowItemListener {
		public void OnSingleItemClick(ListPopupWindowBean bean);
	}

	public void setSingleListListener(OnSingleListPopupWindowItemListener listener) {
		mSinglelistener = listener;
	}

	public interface OnDoubleListPopupWindowItemListener {
		public void OnGroupItemClick(ListPopupWindowBean bean);

		public void OnChildItemClick(ListPopupWindowBean bean);
	}
	
	/**
	 * Holds a value and a text; the no-argument constructor leaves both null.
	 */
	public static class ListPopupWindowBean {
		public String getValue() {
			return value;
		}

		public String getText() {
			return text;
		}

		private String value;
		private String text;

		public ListPopupWindowBean(String value, String text) {
			this.value = value;
			this.text = text;
		}
		
		public ListPopupWindowBean() {
			
		}
		
	}



}
