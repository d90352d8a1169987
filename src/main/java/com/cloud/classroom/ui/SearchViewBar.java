/*
 * Wraps an already-inflated search bar layout and wires its edit field, delete icon and cancel
 * label to two callback interfaces. Touches on the field go through a GestureDetector whose onDown
 * shows the cancel label and reports the field being touched. Enter submits the trimmed text, and
 * the text watcher shows or hides the delete icon. Callbacks are read when each event happens, so
 * their setters may be called any time after construction.
 */
package com.cloud.classroom.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoza.phone.R;

public class SearchViewBar implements GestureDetector.OnGestureListener {

	private View mContainer;
	private EditText searchEdit;
	private ImageView deleteIcon;
	private Context context;
	private TextView searchViewCancel;
	private OnSoftInputModeClickListener onSoftInputModeClickListener;
	private SearchTextWatcher mSearchTextWatcher;
	private SearchViewCallBack mSearchViewCallBack;

	/**
	 * Created in the field initializer with this class as its listener; only onDown does any work,
	 * and the other gesture callbacks return false or do nothing.
	 */
	private GestureDetector mGestureDetector = new GestureDetector(this);


	/**
	 * The container must hold views with the three search_view ids; the casts and the listener
	 * wiring in initListener rely on them.
	 */
	public SearchViewBar(Context context, View container) {
		this.context = context;
		this.mContainer = container;
		searchEdit = (EditText) mContainer.findViewById(R.id.search_view_edit);
		deleteIcon = (ImageView) mContainer.findViewById(R.id.search_view_delete);
		searchViewCancel =(TextView)mContainer.findViewById(R.id.search_view_cancel);
		initListener();
	}

	/**
	 * Replaces the focus listener installed by initListener, so after this call losing focus no
	 * longer reports onHideSoftInputMode.
	 */
	public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
		searchEdit.setOnFocusChangeListener(listener);
	}
	
	public void setText(String keyWord){
		searchEdit.setText(keyWord);
	}

	/**
	 * Emptying the text fires SearchTextWatcher, which hides the delete icon; no
	 * SearchViewCallBack method is invoked.
	 */
	public void clearData() {
		searchEdit.setText("");
	}
	
	public void clearFocus(){
		searchEdit.clearFocus();
	}

	private void initListener() {
		mSearchTextWatcher = new SearchTextWatcher();
		searchEdit.addTextChangedListener(mSearchTextWatcher);
		// Only focus loss is reported here; the field being touched is reported through onDown
		// instead.
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {// 失去焦点
					if(onSoftInputModeClickListener != null){
						onSoftInputModeClickListener.onHideSoftInputMode();
					}
				}
			}
		});
		searchEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns the detector's result, which stays false because onDown returns false,
				// so the EditText still gets the touch and handles focus and the cursor itself.
				return mGestureDetector.onTouchEvent(event);
			}
		});
		searchViewCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The label hides itself before OnCancel runs; the next touch on the field shows
				// it again through onDown.
				searchViewCancel.setVisibility(View.GONE);
				if(mSearchViewCallBack != null){
					mSearchViewCallBack.OnCancel();
				}
			}
		});
		
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean x = false;
				// Only the ACTION_DOWN of Enter is consumed; the matching ACTION_UP returns false,
				// so OnSearch fires once per press.
				if(keyCode == KeyEvent.KEYCODE_ENTER  
				         && event.getAction() == KeyEvent.ACTION_DOWN){
					 x = true;
				        //隐藏软键盘
				    	hideSoftInputFromWindow();
				        // Trimmed before reporting, so "  math " is sent as "math" and a field
				        // holding only spaces sends an empty string.
				        String searchKey=searchEdit.getText().toString().trim();
				        if(mSearchViewCallBack!=null){
				        	mSearchViewCallBack.OnSearch(searchKey);
				        }
				}
				return x;
			}
		});
		
		deleteIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // Clearing the text also hides this icon through SearchTextWatcher; OnCancel is
			    // then reported just as for the cancel label.
			    searchEdit.setText("");
				if(mSearchViewCallBack != null){
					mSearchViewCallBack.OnCancel();
				}
			}
		});

	}

	public void setOnSoftInputModeClickListener(OnSoftInputModeClickListener onSoftInputModeClickListener) {
		this.onSoftInputModeClickListener = onSoftInputModeClickListener;
	}
	
	public void setSearchViewCallBack(SearchViewCallBack mSearchViewCallBack) {
		this.mSearchViewCallBack = mSearchViewCallBack;
	}

	public interface SearchViewCallBack {

		public void OnSearch(String keyWord);

		public void OnCancel();
	}

	public interface OnSoftInputModeClickListener {

		public void onSoftInputModeClick();
		
		public void onHideSoftInputMode();
	}
	
	/**
	 * Gets the InputMethodManager from the stored Context and hides the keyboard for the window
	 * that holds the edit field.
	 */
	public void hideSoftInputFromWindow() {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		
	}

	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The icon is visible exactly when the field holds at least one character, spaces
			// included.
			if (s.length() > 0) {
				deleteIcon.setVisibility(View.VISIBLE);
			} else {
				deleteIcon.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Runs on every touch-down on the field, whether or not the field already has focus.
		searchViewCancel.setVisibility(View.VISIBLE);
		if (onSoftInputModeClickListener != null) {// 获得焦点
			onSoftInputModeClickListener.onSoftInputModeClick();
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
