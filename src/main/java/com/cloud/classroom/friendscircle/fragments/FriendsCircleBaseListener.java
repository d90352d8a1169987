/*
 * Groups the callback interfaces a friends-circle list uses to report user actions: opening or
 * deleting a post, tapping a user photo or an attachment, opening a shared product or homework,
 * copying text, marking a post fine or top, praising, and replying. OnFriendsCircleClickListener
 * extends all five, so one object can receive every action. It ends up with two OnReplay methods,
 * one taking a post and one taking a reply, which Java treats as overloads.
 */
package com.cloud.classroom.friendscircle.fragments;

import android.view.View;

import com.cloud.classroom.bean.AttachBean;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.bean.FriendsCirclrBlogReplayBean;
import com.cloud.classroom.bean.HomeWorkDetailBean;
import com.cloud.classroom.bean.ProductResourceBean;

import java.util.List;

public class FriendsCircleBaseListener {
	public interface FriendsCircleBaseClickListener {
		void OnFriendsCirclrBlogBeanDetail(FriendsCirclrBlogBean mFriendsCirclrBlogBean);

		void OnDeleteFriendsCirclrBlog(FriendsCirclrBlogBean mFriendsCirclrBlogBean);

		void OnUserPhotoClick(String userId);

		/**
		 * Receives the tapped attachment's position within the given list.
		 */
		void OnAttach(int position, List<AttachBean> attachBeanList);
	}

	public interface ShareFriendsCircleListener {

		void OnShareProduct(FriendsCirclrBlogBean mFriendsCirclrBlogBean, ProductResourceBean mProductResourceBean);

		void OnShareHomeWorkDetail(FriendsCirclrBlogBean mFriendsCirclrBlogBean, HomeWorkDetailBean mHomeWorkDetailBean);
	}

	public interface CopyTextToClipboardListener {

		void OnTextToClipboard(View view, String blog);

	}

	public interface FriendsCircleFeaturesListener {

		void OnFine(FriendsCirclrBlogBean mFriendsCirclrBlogBean);

		void OnTop(FriendsCirclrBlogBean mFriendsCirclrBlogBean);

		void OnPraise(FriendsCirclrBlogBean mFriendsCirclrBlogBean);

		void OnReplay(FriendsCirclrBlogBean mFriendsCirclrBlogBean);

	}

	public interface FriendsCircleReplayListener {

		void OnReplay(FriendsCirclrBlogReplayBean mFriendsCirclrBlogReplayBean);

		void OnFriendsCirclrBlogReplayBeanDetail(FriendsCirclrBlogReplayBean mFriendsCirclrBlogReplayBean);
	}

	/**
	 * No methods of its own; an implementer must supply every method of the five parent
	 * interfaces.
	 */
	public interface OnFriendsCircleClickListener extends FriendsCircleBaseClickListener, ShareFriendsCircleListener,
			CopyTextToClipboardListener, FriendsCircleFeaturesListener, FriendsCircleReplayListener {

	}
}
