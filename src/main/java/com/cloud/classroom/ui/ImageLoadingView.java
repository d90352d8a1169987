/*
 * Builds an attachment tile that shows an image with upload-progress overlays drawn on top of it.
 * Construction reads sizes from XML attributes when given, otherwise from dimension resources. It
 * then creates a vertical column with a square image and a one-line caption that starts hidden, a
 * translucent mask, a centered percentage label and a centered error icon. Callers fill the image
 * through setImageResource or the public image field, and drive the three overlays with
 * setProgress.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

/**
 * 图片加载控件
 */
public class ImageLoadingView extends FrameLayout{
	/**
	 * 图片
	 */
	public ImageView attachmentImage;
	/**
	 * 遮盖的view，用来显示百分比的黑色背景区域
	 */
	public View attachmentImageBard;

	/**
	 * 图片文件名描述
	 */
	private TextView fileDesText;

	/**
	 * ImageView的父布局
	 */
	private LinearLayout linearLayout;
	/**
	 * 提示文字
	 */
	private TextView progressText;
	/**
	 * 上传错误图标
	 */
	public ImageView attachmentUpLoadFileError;

	/**
	 * 文字的大小
	 */
	private float textSize = 2;
	/**
	 * 控件的宽度，和相应image的显示宽度
	 */
	private int width = 150;
	/**
	 * 控件的高度，不一定等于宽度。
	 */
	private int height = 150;
	/**
	 * 上传错误掉图片大小
	 */
	private int errorSize = 68;

	/**
	 * 标识图片是否需要显示图片描述内容。0：不显示，1：显示。showImageDes=0的时候，控件高度等于宽度
	 */
	private int showImageDes = 0;



	public ImageLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initChilderView(context, attrs);
	}

	public ImageLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChilderView(context, attrs);
	}

	public ImageLoadingView(Context context) {
		super(context);
		initChilderView(context, null);
	}

	private void initChilderView(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// 按属性下标读取：3 文字大小，0 高度，1 宽度，2 错误图标大小
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageLoadingView);
			// getDimension returns pixels, and the fallbacks 2, 70, 70 and 50 are used only when
			// an attribute is missing from the XML; they are raw pixel counts, not dp.
			textSize = a.getDimension(R.styleable.ImageLoadingView_ImageLoadingTextSize, 2);
			height = (int) a.getDimension(R.styleable.ImageLoadingView_ImageLoadingHeight, 70);
			width = (int) a.getDimension(R.styleable.ImageLoadingView_ImageLoadingWidth, 70);
			errorSize = (int) a.getDimension(R.styleable.ImageLoadingView_ImageLoadingErrorSize, 50);
			// The TypedArray has to be recycled once every value is read, so all reads stay above
			// this call.
			a.recycle();
		} else {
			// Without attributes (code-only construction) the sizes come from dimension resources,
			// which getDimensionPixelOffset truncates to whole pixels.
			width = context.getResources().getDimensionPixelOffset(R.dimen.attach_small_grid_width);

			height = context.getResources().getDimensionPixelOffset(R.dimen.attach_small_grid_height);

			textSize = context.getResources().getDimensionPixelOffset(R.dimen.attach_grid_text_size);
			// The error icon scales with the tile; for example, width 200 gives (int) 90.0 = 90
			// pixels.
			errorSize = (int) (width * 0.45F);
		}
		
		// These init calls must run before the addView calls below, because each one creates a
		// view that is added there; initImageView and initBoardView also read the width and height
		// set above.
		initImageView();
		//初始化文字
		initProgressText();
		//显示图片上传错误图表
		initErrorImageView();
		//初始化遮盖的层，用来显示百分比的黑色背景区域。
		initBoardView();

		// The order of addView is the drawing order: column at the bottom, then the mask, then the
		// percentage text, and the error icon on top.
		addView(linearLayout);
		// 添加遮罩层，百分比文字
		addView(attachmentImageBard);
		addView(progressText);
		addView(attachmentUpLoadFileError);
	}
	
	
	/**
	 * 初始化ImageView
	 */
	private void initImageView(){
		linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The column is width × height while the image inside is width × width, so any extra
		// height (height − width) is room for the caption.
		LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(width, height);
		linearLayout.setLayoutParams(linearLayoutParams);
		
		attachmentImage = new ImageView(getContext());
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		params.gravity = Gravity.CENTER;
		attachmentImage.setLayoutParams(params);
		attachmentImage.setContentDescription("图片");
		attachmentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		fileDesText = new TextView(getContext());
		android.widget.LinearLayout.LayoutParams fileDesParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		fileDesParams.gravity = Gravity.CENTER;
		fileDesText.setLayoutParams(fileDesParams);
		fileDesText.setTextColor(Color.parseColor("#111111"));
		// The caption size is fixed at 15dp converted to pixels and does not depend on textSize.
		fileDesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dip2px(getContext(), 15f));
		fileDesText.setSingleLine();
		// Long names are cut in the middle, so both the start and the end of the name stay
		// visible.
		fileDesText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		fileDesText.setVisibility(View.GONE);
		
		linearLayout.addView(attachmentImage);
		linearLayout.addView(fileDesText);
		
	}
	
	/**
	 * The caption starts GONE and takes no space until this first call makes it visible.
	 */
	public void setFileDesText(String fileDes) {
		fileDesText.setVisibility(View.VISIBLE);
		fileDesText.setText(fileDes);		
	}
	
	public void setImageResource(int resId){
		attachmentImage.setImageResource(resId);
	};
	
	/**
	 * 初始化进度值表
	 */
	private void initProgressText(){
		progressText = new TextView(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		progressText.setFocusable(false);
		progressText.setClickable(false);
		params.gravity = Gravity.CENTER;
		progressText.setLayoutParams(params);
		progressText.setTextColor(Color.WHITE);
		// textSize already holds pixels (from getDimension or a pixel offset), hence
		// COMPLEX_UNIT_PX.
		progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		progressText.setVisibility(View.INVISIBLE);// 默认隐藏百分比文字
		
	}
	
	/**
	 * 初始化错误显示图标
	 */
	private void initErrorImageView(){
		attachmentUpLoadFileError = new ImageView(getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(errorSize, errorSize);
		attachmentUpLoadFileError.setFocusable(false);
		attachmentUpLoadFileError.setClickable(false);
		params.gravity = Gravity.CENTER;
		attachmentUpLoadFileError.setLayoutParams(params);
		attachmentUpLoadFileError.setContentDescription("图片");
		
		attachmentUpLoadFileError.setImageResource(R.drawable.upload_file_error_icon);
		attachmentUpLoadFileError.setScaleType(ImageView.ScaleType.FIT_CENTER);
		attachmentUpLoadFileError.setVisibility(View.INVISIBLE);
	}
	
	private void initBoardView(){
		attachmentImageBard = new View(getContext());
		attachmentImageBard.setFocusable(false);
		attachmentImageBard.setClickable(false);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
		// The width × width overlay covers only the square image, not the description beneath it.
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		attachmentImageBard.setLayoutParams(params);
		attachmentImageBard.setVisibility(INVISIBLE);
		attachmentImageBard.setBackgroundColor(Color.parseColor("#88000000"));
	}
	
	public ImageView getAttachmentImage(){
		return attachmentImage;
	}


	/**
	 * 设置加载百分比
	 *
	 * @param progress
	 */
	public void setProgress(int progress) {
		// -1 means failure: mask and error icon, no text. 0–99 shows the mask with "n%", for
		// example 42 gives "42%". The value 100 and any other value (below -1 or above 100) hide
		// all three overlays.
		if(progress == -1){
			progressText.setVisibility(View.INVISIBLE);
			attachmentImageBard.setVisibility(VISIBLE);
			attachmentUpLoadFileError.setVisibility(VISIBLE);
		}else if(progress >= 0 && progress< 100){
			progressText.setVisibility(View.VISIBLE);
			progressText.setText(progress + "%");
			attachmentImageBard.setVisibility(VISIBLE);
			attachmentUpLoadFileError.setVisibility(INVISIBLE);
		}else if(progress == 100 ){
			progressText.setVisibility(View.INVISIBLE);
			attachmentImageBard.setVisibility(INVISIBLE);
			attachmentUpLoadFileError.setVisibility(INVISIBLE);
		}else{
			progressText.setVisibility(View.INVISIBLE);
			attachmentImageBard.setVisibility(INVISIBLE);
			attachmentUpLoadFileError.setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * With 0, height is set to width, so 150 × 180 becomes 150 × 150; the children's layout params
	 * were built in the constructor and are not rebuilt here.
	 */
	public void setShowImageDes(int showImageDes) {
		this.showImageDes = showImageDes;
		if (showImageDes == 0) {
			height = width;
		}
	}
	
}
