/*
 * Drives an on-screen arithmetic keyboard built from ImageViews inside a supplied root view.
 * xUtils injects the button fields, each handled button gets its drawable, and this object becomes
 * their shared click handler. A tap is turned into one text token (a digit, an operator, a
 * comparison sign, a dot or a delete word) and passed to KeyboardCircleListener. The presenter
 * keeps no other state, so the listener owns whatever text is being edited.
 */
package com.cloud.classroom.presenter;

import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melvoza.phone.R;

/**
 * 运算符
 */
public class ArithMeticKeyboardPresenter implements View.OnClickListener{
	
	/**
	 * Filled by ViewUtils.inject in the constructor from the ids in rootView; the fields stay null
	 * until then.
	 */
	@ViewInject(R.id.keyboard_button1)
	private ImageView keyboardButton1;
	@ViewInject(R.id.keyboard_button2)
	private ImageView keyboardButton2;
	@ViewInject(R.id.keyboard_button3)
	private ImageView keyboardButton3;
	@ViewInject(R.id.keyboard_button4)
	private ImageView keyboardButton4;
	@ViewInject(R.id.keyboard_button5)
	private ImageView keyboardButton5;
	@ViewInject(R.id.keyboard_button6)
	private ImageView keyboardButton6;
	@ViewInject(R.id.keyboard_button7)
	private ImageView keyboardButton7;
	@ViewInject(R.id.keyboard_button8)
	private ImageView keyboardButton8;
	@ViewInject(R.id.keyboard_button9)
	private ImageView keyboardButton9;
	@ViewInject(R.id.keyboard_button10)
	private ImageView keyboardButton10;
	@ViewInject(R.id.keyboard_button11)
	private ImageView keyboardButton11;
	@ViewInject(R.id.keyboard_button12)
	private ImageView keyboardButton12;
	@ViewInject(R.id.keyboard_button13)
	private ImageView keyboardButton13;
	@ViewInject(R.id.keyboard_button14)
	private ImageView keyboardButton14;
	@ViewInject(R.id.keyboard_button15)
	private ImageView keyboardButton15;
	@ViewInject(R.id.keyboard_button16)
	private ImageView keyboardButton16;
	@ViewInject(R.id.keyboard_button17)
	private ImageView keyboardButton17;
	@ViewInject(R.id.keyboard_button18)
	private ImageView keyboardButton18;
	@ViewInject(R.id.keyboard_button19)
	private ImageView keyboardButton19;
	@ViewInject(R.id.keyboard_button20)
	private ImageView keyboardButton20;
	
	/**
	 * May be null; taps are then accepted but produce no callback.
	 */
	private KeyboardCircleListener keyboardCircleListener;
	
	/**
	 * Order matters: the listener is stored and fields injected before setListeners, which
	 * dereferences every handled button, so rootView must contain each of those ids.
	 */
	public ArithMeticKeyboardPresenter(View rootView,
			KeyboardCircleListener keyboardCircleListener) {
		this.keyboardCircleListener =keyboardCircleListener;
		ViewUtils.inject(this, rootView);
		setListeners();
	}
	
	/**
	 * Assigns images first, then registers this one instance as the click listener for every
	 * handled button.
	 */
	private void setListeners() {
		keyboardButton1.setImageResource(R.drawable.keyboard1);
		keyboardButton2.setImageResource(R.drawable.keyboard2);
		keyboardButton3.setImageResource(R.drawable.keyboard3);
		keyboardButton4.setImageResource(R.drawable.keyboard4);
		keyboardButton5.setImageResource(R.drawable.keyboard5);
		keyboardButton6.setImageResource(R.drawable.keyboard6);
		keyboardButton7.setImageResource(R.drawable.keyboard7);
		keyboardButton8.setImageResource(R.drawable.keyboard8);
		keyboardButton9.setImageResource(R.drawable.keyboard9);
		keyboardButton10.setImageResource(R.drawable.keyboard10);
		keyboardButton11.setImageResource(R.drawable.keyboard11);
		keyboardButton12.setImageResource(R.drawable.keyboard12);
		keyboardButton13.setImageResource(R.drawable.keyboard13);
		keyboardButton14.setImageResource(R.drawable.keyboard14);
		keyboardButton15.setImageResource(R.drawable.keyboard15);
		keyboardButton16.setImageResource(R.drawable.keyboard16);
		keyboardButton17.setImageResource(R.drawable.keyboard17);
		keyboardButton18.setImageResource(R.drawable.keyboard18);
		keyboardButton20.setImageResource(R.drawable.keyboard20);
		// All buttons share this handler, and onClick tells them apart by view id.
		keyboardButton1.setOnClickListener(this);
		keyboardButton2.setOnClickListener(this);
		keyboardButton3.setOnClickListener(this);
		keyboardButton4.setOnClickListener(this);
		keyboardButton5.setOnClickListener(this);
		keyboardButton6.setOnClickListener(this);
		keyboardButton7.setOnClickListener(this);
		keyboardButton8.setOnClickListener(this);
		keyboardButton9.setOnClickListener(this);
		keyboardButton10.setOnClickListener(this);
		keyboardButton11.setOnClickListener(this);
		keyboardButton12.setOnClickListener(this);
		keyboardButton13.setOnClickListener(this);
		keyboardButton14.setOnClickListener(this);
		keyboardButton15.setOnClickListener(this);
		keyboardButton16.setOnClickListener(this);
		keyboardButton17.setOnClickListener(this);
		keyboardButton18.setOnClickListener(this);
		keyboardButton20.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Maps the clicked view's id to the token sent to the listener.
		switch (view.getId()) {
		// Buttons 1 to 9 send the digit matching their number.
		case R.id.keyboard_button1:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick("1");
			}
			break;
		case R.id.keyboard_button2:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick("2");
			}
			break;
		case R.id.keyboard_button3:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick("3");
			}
			break;
		case R.id.keyboard_button4:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick("4");
			}
			break;
		case R.id.keyboard_button5:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick("5");
			}
			break;
		case R.id.keyboard_button6:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick("6");
			}
			break;
		case R.id.keyboard_button7:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick("7");
			}
			break;
		case R.id.keyboard_button8:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick("8");
			}
			break;
		case R.id.keyboard_button9:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick("9");
			}
			break;
		// Button 10 sends "0", not "10", so the ten digits are buttons 1 to 10.
		case R.id.keyboard_button10:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick("0");
			}
			break;
		// Buttons 11 to 14 send the operators "+", "-", "*" and "/" in that order.
		case R.id.keyboard_button11:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick("+");
			}
			break;
		case R.id.keyboard_button12:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick("-");
			}
			break;
		case R.id.keyboard_button13:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick("*");
			}
			break;
		case R.id.keyboard_button14:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick("/");
			}
			break;
		// Buttons 15 to 18 send "=", ">", "<" and "." respectively.
		case R.id.keyboard_button15:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick("=");
			}
			break;
		case R.id.keyboard_button16:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick(">");
			}
			break;
		case R.id.keyboard_button17:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick("<");
			}
			break;
		case R.id.keyboard_button18:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick(".");
			}
			break;
		// The delete key sends the word "删除" rather than a symbol, so the listener must compare
		// against this exact string to remove input.
		case R.id.keyboard_button20:
			if (keyboardCircleListener!=null) {
				keyboardCircleListener.keyboardCircleClick("删除");
			}
			break;

		// Ids with no case produce no callback.
		default:
			break;
		}
		
	}
	
	/**
	 * Receives one token per tap.
	 */
	public interface KeyboardCircleListener {
		public void keyboardCircleClick(String content);
	}

}
