/*
 * Provides a rename screen for editing a single line of text. A title bar has Cancel, which
 * finishes the host activity, and Save, which passes the trimmed text to the host. The host must
 * implement OnEditTextFragementListener, which onAttach enforces. A counter shows the current
 * length against a maximum taken from the arguments.
 */
package com.cloud.classroom.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

public class EditTextFragment extends BaseFragment{
	private OnEditTextFragementListener listener;
	/**
	 * In this code, maxLength only appears in the counter text; it is not used to limit input
	 * here.
	 */
	private int maxLength = 0;
	private String text;
	private EditText editText;
	private TextView textnumber;
	
	public static EditTextFragment newInstance(int maxLength, String text) {
		EditTextFragment f = new EditTextFragment();
		Bundle b = new Bundle();
		b.putInt("maxLength", maxLength);
		b.putString("text", text);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching to an activity that does not implement the listener fails at once with a
		// ClassCastException, rather than later on Save.
		try {
			listener = (OnEditTextFragementListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnEditTextFragementListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		maxLength = bundle.getInt("maxLength");
		text = bundle.getString("text");
		// The argument text passes through CommonUtils.nullToString before it fills the field and
		// the counter.
		text = CommonUtils.nullToString(text);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_edit_text, container, false);
		initTitleBar(view);
		setTitleBackgroundColor("#f3f3f3");
		setTitle("重命名");
		setTitleLeftText("取消");
		setTitleRightText("保存");
		setTitleColor("#000000");
		setTitleLeftTextColor("#007aff");
		setTitleRightTextColor("#007aff");
		setTitleLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the activity without notifying the listener, so nothing is saved.
				getActivity().finish();
			}
		});
		setTitleRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The saved text is trimmed, but the counter counts the untrimmed text. For
					// example, " ab " shows 4 but saves "ab".
					listener.OnEditText(editText.getText().toString().trim());
				}
			}
		});
		textnumber = (TextView) view.findViewById(R.id.textnumber);
		editText = (EditText) view.findViewById(R.id.content);
		editText.setText(text);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// The counter updates after every edit. For example, 3 characters with maxLength
				// 20 show "3/20".
				int length = s.toString().length();
				textnumber.setText(length+"/"+maxLength);
			}
		});
		// The watcher is added after setText, so it never sees the initial text. This line sets
		// the starting count.
		textnumber.setText(text.length()+"/"+maxLength);
		return view;
	}

	@Override
	public void fragmentVisiable() {}

	@Override
	public void fragmentInVisiable() {}

	@Override
	public void onReceiver(Intent intent) {}

	@Override
	public void releaseResources() {}
	
	public interface OnEditTextFragementListener {
        public void OnEditText(String text);
    }
}
