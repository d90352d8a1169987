/*
 * Shows a small drop-down menu under an anchor view with two font-size buttons and two
 * reading-style buttons, and reports the tapped one to a listener as a position code. The layout
 * is inflated once in the constructor and kept for the object's life. show builds the PopupWindow
 * and wires the buttons only when no window exists. dismiss drops the window, so the next show
 * builds it again around the same layout. A dismiss listener is attached only when a window is
 * built, so it must be set before that.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.melvoza.phone.R;

/**
 * 字体大小与阅读样式选择弹出框
 */
public class TxtFontStylePopupWindow implements View.OnClickListener {
	// 上下文
	private Context mContext;

	private LayoutInflater inflater;
	// 根视图
	private View RootView;
	// 弹出框
	private PopupWindow popupWindow;
	// 弹出框陪伴视图（即依附在哪张视图上弹出）
	private View AnchorView;
	private Button mFontSmallSize;//小号字体
	private Button mFontBigSize;//大号字体
	private Button mDefaultTxtStyle;//默认阅读样式
	private Button mLanTingTxtStyle;//兰亭阅读样式

	/**
	 * Receives the position code after the menu has closed; may stay null, in which case a tap
	 * only closes the menu.
	 */
	private OnTxtFontItemClickListener mListener;
	private PopupWindow.OnDismissListener mOnDismissListener;
	//默认字体大小
	private int defaultTxtFontSize;
	//默认的字体样式
	private int txtFontStyle;

	public void setListener(OnTxtFontItemClickListener ls) {
		mListener = ls;
	}

	public TxtFontStylePopupWindow(Context context,int defalutTxtFontSize,int style) {
		mContext = context;
		this.defaultTxtFontSize = defalutTxtFontSize;
		this.txtFontStyle = style;
		inflater = LayoutInflater.from(mContext);
		RootView = inflater.inflate(R.layout.txt_font_style_popup, null);


	}

	/**
	 * 显示弹出框
	 * @param view
	 */
	public void show(View view,int defaultVaule) {
		// 设置陪伴视图并依附其在下方弹出
		AnchorView = view;
		// Null on first use and after dismiss; a window closed by an outside touch is not nulled
		// here, so it is reused as is.
		if (popupWindow == null) {
			initPupWindow();
			initContentView(defaultVaule);
		}
		// Keeps a second show call from showing an already visible window again.
		if(!popupWindow.isShowing()){
			popupWindow.showAsDropDown(AnchorView);
		}
	}

	/**
	 * 初始化弹出框
	 */
	public void initPupWindow() {
		// 弹出框窗口大小
		popupWindow = new PopupWindow(RootView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (mOnDismissListener != null) {
			popupWindow.setOnDismissListener(mOnDismissListener);
		}
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
		// 设置弹出框背景
		popupWindow.setBackgroundDrawable(dw);
		// 设置点击外面取消窗口
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		//更新视图
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
	}

	/**
	 * 初始化内容视图
	 */
	public void initContentView(int defaultVaule) {
		mFontSmallSize = (Button)RootView.findViewById(R.id.font_small);//小号字体
		mFontBigSize = (Button)RootView.findViewById(R.id.font_big);//大号字体
		mDefaultTxtStyle = (Button)RootView.findViewById(R.id.black_style);//默认阅读样式
		mLanTingTxtStyle = (Button)RootView.findViewById(R.id.lanting_style);//兰亭阅读样式

		//相应的处理事件
		mFontSmallSize.setOnClickListener(this);
		mFontBigSize.setOnClickListener(this);
		mDefaultTxtStyle.setOnClickListener(this);
		mLanTingTxtStyle.setOnClickListener(this);

	}

	/**
	 * 隐藏弹出框
	 */
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener l) {
		mOnDismissListener = l;
	}

	@Override
	public void onClick(View view) {
		int position = 0;
		// Maps the button to the code documented on the listener: font_small 0, font_big 1,
		// lanting_style 2, black_style 3; any other id keeps 0.
		switch (view.getId()) {
		case R.id.font_small:
			position = 0;
			break;
		case R.id.font_big:
			position = 1;
			break;
		case R.id.lanting_style:
			position = 2;
			break;
		case R.id.black_style:
			position = 3;
			break;
		default:
			break;
		}
		// The menu is closed before the callback, so a listener that calls show again gets a
		// freshly built window.
		dismiss();
		if(mListener != null){
			mListener.OnTxtFontItemClick(position);
		}

	}

	/**
	 * item点击事件监听器
	 *
	 */
	public interface OnTxtFontItemClickListener {
		/**
		 * 选项被点击
		 * @param position 0小号字体,1大号字体,2兰亭样式,3默认样式
		 */
		void OnTxtFontItemClick(int position);
	}
}
