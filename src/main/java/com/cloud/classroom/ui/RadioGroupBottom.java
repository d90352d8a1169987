/*
 * Bottom bar of up to five tappable items inflated from radiogroupbottom. The RadioNum XML
 * attribute sets typeNums, the number of items made visible, labelled and highlighted. setShowData
 * then fills their texts and selects item 0. A tap gives the tapped item the pressedDrawable
 * background, makes the others transparent, and reports the index and its text to the listener.
 * With pressedDrawable left at -1, no background changes.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvoza.phone.R;

public class RadioGroupBottom extends LinearLayout implements View.OnClickListener  {
	
	//自定义监听器  
	public interface RadioGroupBottomItemClick{
		public void OnItemClick(int index ,String resultText);
	}
	
	private RadioGroupBottomItemClick listener = null;
	
	public void setListener(RadioGroupBottomItemClick listener) {
		this.listener = listener;
	}
	
	private RelativeLayout[] layouts;
	private TextView[] texts;
	private String[] showText;
	
	private int pressedDrawable = -1;
	
	/**
	 * Stays 0 when the view is built in code or the attribute is absent; then no item is shown,
	 * labelled or highlighted.
	 */
	private int typeNums = 0;
	private int checkIndex = 0;
	
	private LinearLayout mContainer = null;
	private LayoutInflater mInflater=null;

	public RadioGroupBottom(Context context) {
		super(context);
		initChilderView(context);
	}

	public RadioGroupBottom(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChilderView(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadioGroupBottom);
		if(a.hasValue(R.styleable.RadioGroupBottom_RadioNum)){
			typeNums = a.getInteger(R.styleable.RadioGroupBottom_RadioNum, 1);
		}
		a.recycle();
		
		// Only the first typeNums item layouts are made visible; the rest keep the visibility set
		// in the layout.
		for (int i = 0; i < typeNums; i++) {
			layouts[i].setVisibility(View.VISIBLE);
		}
	}
	
	private void initChilderView(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContainer = (LinearLayout) mInflater.inflate(R.layout.radiogroupbottom, null);
		addView(mContainer , new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// Five slots match the five item ids in the layout. findViewById searches this view's
		// tree, which now holds the inflated container.
		texts = new TextView[5];
		layouts = new RelativeLayout[5];
		
		texts[0] = (TextView) findViewById(R.id.typetext1);
		texts[1] = (TextView) findViewById(R.id.typetext2);
		texts[2] = (TextView) findViewById(R.id.typetext3);
		texts[3] = (TextView) findViewById(R.id.typetext4);
		texts[4] = (TextView) findViewById(R.id.typetext5);
		
		layouts[0] = (RelativeLayout) findViewById(R.id.type1);
		layouts[1] = (RelativeLayout) findViewById(R.id.type2);
		layouts[2] = (RelativeLayout) findViewById(R.id.type3);
		layouts[3] = (RelativeLayout) findViewById(R.id.type4);
		layouts[4] = (RelativeLayout) findViewById(R.id.type5);
		
		// Every one of the five items gets the click listener, including those left hidden.
		for(RelativeLayout mRelativeLayout:layouts){
			mRelativeLayout.setOnClickListener(this);
		}
	}
	
	/**
	 * showTexts needs at least typeNums entries. onClick reads the stored array, so this is
	 * expected to run before any tap reaches a listener.
	 */
	public void setShowData(String[] showTexts, int pressedDrawable){
		this.pressedDrawable = pressedDrawable;
		this.showText = showTexts;
		for(int i = 0; i < typeNums; i++){
			if(pressedDrawable!=-1){
				layouts[i].setBackgroundColor(Color.parseColor("#00000000"));
			}
			texts[i].setText(showText[i]);
		}
		setRadioCheckIndex(0);
	}
	
	public void setRadioCheckIndex(int index){
		this.checkIndex = index;
		// An index equal to typeNums passes this check but matches no item in checkSingleType, so
		// every item is cleared.
		if(checkIndex<=typeNums){
			checkSingleType(index);
		}
	}

	@Override
	public void onClick(View v) {
		// Each item id maps to its fixed index 0-4; setRadioCheckIndex, unlike a tap, does not
		// notify the listener.
		switch (v.getId()) {
		case R.id.type1:
			checkSingleType(0);
			if(listener!=null){
				listener.OnItemClick(0, showText[0]);
			}
			break;
		case R.id.type2:
			checkSingleType(1);
			if(listener!=null){
				listener.OnItemClick(1, showText[1]);
			}
			break;
		case R.id.type3:
			checkSingleType(2);
			if(listener!=null){
				listener.OnItemClick(2, showText[2]);
			}
			break;
		case R.id.type4:
			checkSingleType(3);
			if(listener!=null){
				listener.OnItemClick(3, showText[3]);
			}
			break;
		case R.id.type5:
			checkSingleType(4);
			if(listener!=null){
				listener.OnItemClick(4, showText[4]);
			}
			break;
		}
	}
	
	private void checkSingleType(int position){
		for(int i = 0; i < typeNums; i++){
			if(position==i){
				if(pressedDrawable!=-1){
					layouts[i].setBackgroundResource(pressedDrawable);
				}
			}else{
				if(pressedDrawable!=-1){
					layouts[i].setBackgroundColor(Color.parseColor("#00000000"));
				}
			}
		}
	}
}
