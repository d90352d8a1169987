/*
 * Compound title bar that inflates titlebar_layout into itself and offers setters for a title and
 * for a left and a right slot. Each slot holds a text, an image and a button, and most setters
 * show one of these and hide the others on that side. Click listeners go on the whole slot layout
 * rather than on its child views. Color setters take strings parsed by Color.parseColor, which
 * throws IllegalArgumentException on a format it does not recognize.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvoza.phone.R;

/**
 * TitleBar
 */
public class TitleBar extends LinearLayout {


	private FrameLayout mLeftLayout;
	private FrameLayout mRightLayout;
	private TextView titleText;// 标题
	private ImageView leftTextArrow;
	private TextView leftText;// 左侧文字
	private TextView rightText;// 右侧文字
	private ImageView leftImage;// 左侧图片
	private ImageView rightImage;// 右侧图片
    private Button leftButton;//左侧按钮
    private Button rightButton;//右侧按钮

	private RelativeLayout mContainer;
	private LayoutInflater mInflater;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChilderView(context);
	}

	public TitleBar(Context context) {
		super(context);
		initChilderView(context);
	}

	/**
	 * Inflates without a parent and adds the result at MATCH_PARENT; every lookup below relies on
	 * the layout defining that id.
	 */
	private void initChilderView(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContainer = (RelativeLayout) mInflater.inflate(R.layout.titlebar_layout, null);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mLeftLayout = (FrameLayout) mContainer.findViewById(R.id.leftView_layout);
		mRightLayout = (FrameLayout) mContainer.findViewById(R.id.rightView_layout);
		leftTextArrow = (ImageView) mContainer.findViewById(R.id.lefttext_arrow);
		leftText = (TextView) mContainer.findViewById(R.id.lefttext);
		rightText = (TextView) mContainer.findViewById(R.id.righttext);
		titleText = (TextView) mContainer.findViewById(R.id.titleName);
		leftImage = (ImageView) mContainer.findViewById(R.id.leftImage);
		rightImage = (ImageView) mContainer.findViewById(R.id.rightImage);
		leftButton = (Button) mContainer.findViewById(R.id.leftButton);
		rightButton = (Button) mContainer.findViewById(R.id.rightButton);
	}
	

	/**
	 * 根据rgb设置标题的背景色
	 * 
	 * @param argb
	 */
	public void setBackgroundColor(String argb) {
		// Colors the inflated container, not this LinearLayout; the int overload below colors the
		// outer view instead, so the two can differ.
		mContainer.setBackgroundColor(Color.parseColor(argb));
	}


	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
	}

	

	/**
	 * 根据rgb设置右侧文字字体颜色
	 * 
	 * @param argb
	 */
	public void setRightTextColor(String argb) {
		rightText.setTextColor(Color.parseColor(argb));
	}

	/**
	 * 根据rgb设置左侧文字字体颜色
	 * 
	 * @param argb
	 */
	public void setLeftTextColor(String argb) {
		leftText.setTextColor(Color.parseColor(argb));
		// Exact, case-sensitive match: only "#ffffff" swaps in the white arrow, while "#FFFFFF" or
		// any other color leaves the arrow image unchanged.
		if(argb.equals("#ffffff")){
			leftTextArrow.setImageResource(R.drawable.arrow_white_left);
		}
	}

	public void setTitle(CharSequence title) {
		titleText.setVisibility(VISIBLE);
		titleText.setText(title);
	}

	public void setTitleColor(String argb) {
		titleText.setTextColor(Color.parseColor(argb));
	}


	/**
	 * 右侧文字
	 * 
	 * @param text
	 */
	public void setRightText(CharSequence text) {
		// Hides the button and the image so only text shows on the right; a String argument
		// resolves to the String overload below, which does the same.
		rightButton.setVisibility(GONE);
		rightImage.setVisibility(GONE);
		rightText.setVisibility(VISIBLE);
		rightText.setText(text);
	}

	public void setRightImage(int resId) {
		rightText.setVisibility(GONE);
		rightButton.setVisibility(GONE);
		// -1 means no image, and the whole right side is then hidden, since the text and the
		// button were hidden just above.
		if (resId == -1) {
			rightImage.setVisibility(GONE);
		} else {
			rightImage.setVisibility(VISIBLE);
			rightImage.setImageResource(resId);
			// May make rightText visible again beside the image when a matching string resource
			// exists.
			showImageWord(rightText, resId);
		}
	}

	/** Shows over the image its word: the string named like its drawable, where there is one. */
	private void showImageWord(TextView word, int resId) {
		// Takes the drawable's entry name and looks up a string resource of that same name in the
		// app package; getIdentifier returns 0 when there is none.
		int id = getResources().getIdentifier(getResources().getResourceEntryName(resId), "string", getContext().getPackageName());
		// With no match the word view keeps its current visibility, which both callers have
		// already set to GONE.
		if (id != 0) {
			word.setVisibility(VISIBLE);
			word.setText(id);
		}
	}

	public void setRightButton(String title) {
        rightImage.setVisibility(GONE);
        rightText.setVisibility(GONE);
        rightButton.setVisibility(VISIBLE);
        rightButton.setText(title);
	}

	public void setRightText(String text) {
        rightImage.setVisibility(GONE);
		rightText.setVisibility(VISIBLE);
        rightButton.setVisibility(GONE);
		rightText.setText(text);
	}

	
	/**
	 * Hides the left text before showImageWord, so the text returns only when a matching string
	 * resource exists.
	 */
	public void setLeftImage(int resId) {
		leftButton.setVisibility(GONE);
        leftText.setVisibility(GONE);
		leftImage.setVisibility(VISIBLE);
		leftImage.setImageResource(resId);
		showImageWord(leftText, resId);
	}

    /**
     * resId is drawn as the button's background rather than as an icon; textcolor is parsed like
     * the other color strings.
     */
    public void setRightButton(int resId,String text,String textcolor) {
        rightImage.setVisibility(GONE);
        rightText.setVisibility(GONE);
        rightButton.setVisibility(VISIBLE);
        rightButton.setBackgroundResource(resId);
        rightButton.setText(text);
        rightButton.setTextColor(Color.parseColor(textcolor));
    }

    public void setLeftButton(int resId,String text,String textcolor) {
        leftImage.setVisibility(GONE);
        leftText.setVisibility(GONE);
        leftButton.setVisibility(VISIBLE);
        leftButton.setBackgroundResource(resId);
        leftButton.setText(text);
        leftButton.setTextColor(Color.parseColor(textcolor));
    }

	/**
	 * 左侧文字
	 * 
	 * @param text
	 */
	public void setLeftText(CharSequence text) {
		leftButton.setVisibility(GONE);
		leftImage.setVisibility(GONE);
		// Empty or null text hides the text as well, leaving the left side blank because the
		// button and image were already hidden.
		if (TextUtils.isEmpty(text)) {
			leftText.setVisibility(GONE);
		} else {
			leftText.setVisibility(VISIBLE);
			leftText.setText(text);
		}
	}

	/**
	 * 左侧文字是否可见
	 * 
	 * @param visible
	 */
	public void setLeftTextVisible(boolean visible) {
        // INVISIBLE keeps the slot's layout space, whereas GONE would give it up.
        if(visible){
            this.mLeftLayout.setVisibility(VISIBLE);
        }else{
            this.mLeftLayout.setVisibility(INVISIBLE);
        }
	}

	/**
	 * 标题点击事件
	 * 
	 * @param listener
	 */
	public void setTitleNameClick(OnClickListener listener) {
		titleText.setOnClickListener(listener);
	}

	/**
	 * 右侧点击事件
	 * 
	 * @param listener
	 */
	public void setTitleRightClick(OnClickListener listener) {
		// Attached to the right slot layout rather than to its text, image or button.
		this.mRightLayout.setOnClickListener(listener);
	}

	/**
	 * 左侧点击事件
	 * 
	 * @param listener
	 */
	public void setTitleLeftClick(OnClickListener listener) {
		this.mLeftLayout.setOnClickListener(listener);
	}

	/**
	 * 左侧文字(带有小箭头)
	 * 
	 * @param text
	 */
	public void setTitleLeftTextWithArrow(String text) {
		leftButton.setVisibility(GONE);
		leftImage.setVisibility(GONE);
		// The arrow is shown first and hidden again when the text is empty, so the arrow and the
		// text appear together or not at all.
		leftTextArrow.setVisibility(VISIBLE);
		if (TextUtils.isEmpty(text)) {
			leftText.setVisibility(GONE);
			leftTextArrow.setVisibility(GONE);
		} else {
			leftText.setVisibility(VISIBLE);
			leftText.setText(text);
		}
	}
}
