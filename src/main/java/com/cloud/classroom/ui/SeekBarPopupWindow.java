/*
 * Shows a brightness slider in a popup below an anchor view and applies slider changes to the
 * screen brightness. show builds the popup and its content on first use, turns off automatic
 * brightness, then syncs the slider to the current brightness. dismiss discards the popup, so the
 * next show rebuilds it over the same inflated root view. The Context must be an Activity, because
 * every brightness call casts it.
 */
package com.cloud.classroom.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.cloud.classroom.utils.BrightnessUtil;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/**
 * 
 * @Description: 亮度设置弹出框
 */
public class SeekBarPopupWindow implements SeekBar.OnSeekBarChangeListener {
	private Context mContext;
	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	private View RootView;
	private View AnchorView;
	private SeekBar mPopupWindowSlider;
	private PopupWindow.OnDismissListener mOnDismissListener;
	private ImageView mPopupWindowMinImage;
	private ImageView mPopupWindowMaxImage;
	private int minResource;
	private int maxResource;

	/**
	 * Inflates the root view only once; minResource and maxResource are drawable ids for the icons
	 * at the two ends of the slider.
	 */
	public SeekBarPopupWindow(Context context, int minResource, int maxResource) {
		this.mContext = context;
		this.minResource = minResource;
		this.maxResource = maxResource;
		inflater = LayoutInflater.from(mContext);
		RootView = inflater.inflate(R.layout.read_popuwindows, null);
	}

	/**
	 * defaultVaule seeds the slider only while the popup is being built, and the current screen
	 * brightness overwrites it before display.
	 */
	public void show(View view, int defaultVaule) {
		this.AnchorView = view;
		if (popupWindow == null) {
			initPupWindow();
			initContentView(defaultVaule);
		}
		if (BrightnessUtil.isAutoBrightness((Activity) mContext)) {
			BrightnessUtil.stopAutoBrightness((Activity) mContext);
		}
		float screenBrightness = BrightnessUtil.getScreenBrightness((Activity) mContext);
		// Rounds the float brightness to an int progress, so 127.6 becomes 128; the slider max is
		// 255.
		mPopupWindowSlider.setProgress(Math.round(screenBrightness));
		// Skipped when the popup is already visible, so repeated show calls only refresh the
		// slider.
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(AnchorView);
		}
	}

	/**
	 * The dismiss listener is attached only if setOnDismissListener ran before the popup was
	 * built. Width is 90% of the display width, so 1080 px gives 972.
	 */
	public void initPupWindow() {
		popupWindow = new PopupWindow(RootView, (int) (CommonUtils.getDisplayMetricsWidth(mContext) * 0.9f),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (mOnDismissListener != null) {
			popupWindow.setOnDismissListener(mOnDismissListener);
		}
		// A background drawable is set together with outside-touchable so that a touch outside the
		// popup closes it.
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
	}

	public void initContentView(int defaultVaule) {
		mPopupWindowSlider = (SeekBar) RootView.findViewById(R.id.pageSlider);
		// Max 255 bounds the progress that is passed to BrightnessUtil.setBrightness.
		mPopupWindowSlider.setMax(255);
		mPopupWindowMinImage = (ImageView) RootView.findViewById(R.id.left_iamge);
		mPopupWindowMaxImage = (ImageView) RootView.findViewById(R.id.right_iamge);
		mPopupWindowMinImage.setImageResource(minResource);
		mPopupWindowMaxImage.setImageResource(maxResource);
		mPopupWindowSlider.setProgress(defaultVaule);
		// Registered after setProgress(defaultVaule), so the seed value does not reach
		// onProgressChanged; the later setProgress in show can.
		mPopupWindowSlider.setOnSeekBarChangeListener(this);
	}

	/**
	 * Nulls the field so the next show builds a new popup and runs initContentView again on the
	 * reused root view.
	 */
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener mOnDismissListener) {
		this.mOnDismissListener = mOnDismissListener;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// fromUser is not checked, so the progress set in show is applied too. Values below 70 are
		// ignored: a drag to 50 keeps the last applied level, while 120 is applied directly.
		int curProgress = mPopupWindowSlider.getProgress();
		if (curProgress >= 70) {
			BrightnessUtil.setBrightness((Activity) mContext, curProgress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
