/*
 * Runs single-question and whole-paper countdowns on one Handler bound to the creating thread's
 * Looper, reporting timeouts and a once-a-second tick to a TimeOutListener. Adding either timer
 * posts its delayed timeout message and restarts the tick. The tick reschedules itself each time
 * it is handled, until a remove call clears it.
 */
package com.cloud.classroom.evaluating;

import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import java.io.Serializable;

/**
 * 计时器类
 * 
 */
public class TimerPresenter implements Callback {
	
	private final int OneSecondTime = 0x01;//一秒
	private final int TopicTime = 0x02;//题目时间
	private final int TestPaperTime = 0x03;//整体考试时间
	
	private Handler handler = new Handler(this);
	private TimeOutListener listener;
	
	public TimerPresenter(TimeOutListener listener){
		this.listener = listener;
	} 
	
	/**
	 * 设置单题计时器。 
	 * @param id topicId
	 * @param time 题目设置时间
	 */
	public void addTopicTimer(String id, long time){
		// The topic id travels in the message as a serializable TimeBean, so the timeout can
		// report which question ended.
		TimeBean timeBean = new TimeBean(id);
		Message message = new Message();
		message.what = TopicTime;
		Bundle bundle = new Bundle();
		bundle.putSerializable("TimeBean", timeBean);
		message.setData(bundle);
		this.handler.sendMessageDelayed(message, time);
		// Removing first keeps a single tick chain; without it, each add would start another chain
		// and the ticks would multiply.
		this.handler.removeMessages(OneSecondTime);
		this.handler.sendEmptyMessage(OneSecondTime); // 开启每秒更新
	}
	
	/**
	 * 设置测试卷计时器。 
	 * @param time
	 */
	public void addTestPaperTimer(long time){
		this.handler.sendEmptyMessageDelayed(TestPaperTime, time);
		this.handler.removeMessages(OneSecondTime);
		this.handler.sendEmptyMessage(OneSecondTime); // 开启每秒更新
	}
	
	/**
	 * 取消单题计时器。
	 * 将停止：发送OneSecondTime、TopicTime
	 */
	public void removeTopicTimer(){
		// Cancelling either timer also stops the shared tick, even while the other timer is still
		// pending.
		handler.removeMessages(OneSecondTime);
		handler.removeMessages(TopicTime);
	}
	
	/**
	 * 取消测试卷计时器。
	 * 将停止：发送OneSecondTime、TestPaperTime
	 */
	public void removeTestPaperTimer(){
		handler.removeMessages(OneSecondTime);
		handler.removeMessages(TestPaperTime);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case OneSecondTime :
				// - 重新发送OneSecondTime
				this.handler.sendEmptyMessageDelayed(OneSecondTime, 1000); 
				// - 通知 ： 刷新计时器页面
				if (listener != null) {
					listener.topicTimeOneSecond();
				}
				break;
			case TopicTime: // -（标签）单题 - 结束
				Bundle bundle = msg.getData();
				TimeBean timeBean = null;
				// A TopicTime message without a TimeBean produces no callback.
				if (bundle != null && bundle.containsKey("TimeBean")) {
					timeBean = (TimeBean) bundle.getSerializable("TimeBean");
				}
				// - 通知 ： 跳转下一题
				if (listener != null && timeBean != null) {
					listener.topicTimeOut(timeBean.id);
				}
				break;
			case TestPaperTime : // -（标签）整套 - 结束
				// - 通知 ： 交卷
				if (listener != null) {
					listener.testTimeOut();
				}
				break;
		}
		// Returning false means the Handler's own handleMessage also runs after this.
		return false;
	}
	
	public interface TimeOutListener {
		/** 单题计时器超时 */
		public void topicTimeOut(String id);
		
		/** 测试卷计时器超时 */
		public void testTimeOut();
		
		/** 计时器 - 每秒更新 */
		public void topicTimeOneSecond();
	}
	
	/**
	 * Carries only the topic id; the default is empty, but the only constructor always replaces
	 * it.
	 */
	public class TimeBean implements Serializable{
		private static final long serialVersionUID = 3091241171563499398L;
		
		private String id = "";
		
		public TimeBean(String id){
			this.id = id;
		} 
	}
	
}
