/*
 * Plays book-opening and book-closing transitions as a FrameLayout overlay, using two ImageViews
 * that the constructors create at zero size. Opening: setOpenImageView sets openImageIcon over an
 * anchor rect, starts loading a cover from a URL, and applyOpenAnimator grows it toward a
 * screen-derived size, moves it to the screen center and flips it about Y. Closing:
 * setCloseImageView covers a board view with a snapshot of it. It then shrinks and moves that
 * snapshot back onto the rect kept from the last open call, flips it and reloads the cover. That
 * kept openAnchorRect is the shared state tying the two paths, so an open must come before any
 * close.
 */
package com.cloud.classroom.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.imageload.UrlImageViewHelper;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.melvoza.phone.R;

public class BookAnimalViewGroup extends FrameLayout {

	/**
	 * Status bar height in pixels, subtracted from screen-space top coordinates so the icons line
	 * up inside this layout; assigned in initOpenImageView.
	 */
	private int statuBarHeight = 0;
	public FrameLayout openImageView;
	public ImageView openImageIcon;
	/**
	 * Target on-screen width and height in pixels (not scale factors) that the opening cover grows
	 * to; dividing them by the anchor size gives the actual scale.
	 */
	private float openScaleX = 0;
	private float openScaleY = 0;
	/**
	 * Screen width and height in pixels, read in each constructor before initOpenImageView, which
	 * derives the target size from them.
	 */
	private float width = 0;
	private float height = 0;

	public BookAnimalViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		height = CommonUtils.getDisplayMetricsHeight(getContext());
		width = CommonUtils.getDisplayMetricsWidth(getContext());
		// The open icon is added first, so the close icon added next is drawn above it in this
		// FrameLayout.
		initOpenImageView();
		initCloseImageView();
	}

	public BookAnimalViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		height = CommonUtils.getDisplayMetricsHeight(getContext());
		width = CommonUtils.getDisplayMetricsWidth(getContext());
		initOpenImageView();
		initCloseImageView();
	}

	public BookAnimalViewGroup(Context context) {
		super(context);
		this.context = context;
		height = CommonUtils.getDisplayMetricsHeight(getContext());
		width = CommonUtils.getDisplayMetricsWidth(getContext());
		initOpenImageView();
		initCloseImageView();
	}

	private Context context;

	/**
	 * openAnchorRect is kept from the last open call and later read by setCloseImageView as the
	 * target the closing snapshot shrinks back onto.
	 */
	private Rect openAnchorRect;
	private Rect closeAnchorRect;

	/**
	 * Sets the open icon exactly over anchorRect, which is in screen coordinates, and starts
	 * loading the cover from url with a default placeholder. It then plays the opening animation;
	 * listener receives the events of the vertical translation animator.
	 */
	public void setOpenImageView(Rect anchorRect, String url, Animator.AnimatorListener listener) {
		openAnchorRect = anchorRect;
		FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) openImageIcon.getLayoutParams();
		params2.width = anchorRect.width();
		params2.height = anchorRect.height();
		params2.topMargin = anchorRect.top - statuBarHeight;
		params2.leftMargin = anchorRect.left;
		// Ratio of target size to anchor size: on a 1080x1920 screen the target is 648 by about
		// 1624.6 px, so a 216x324 anchor gives scaleToX 3.0 and scaleToY about 5.01; a zero-sized
		// anchor divides by zero and yields infinity.
		float scaleToY = openScaleY * 1.0f / anchorRect.height() * 1.0f;
		float scaleToX = openScaleX * 1.0f / anchorRect.width() * 1.0f;
		openImageIcon.setLayoutParams(params2);

		UrlImageViewHelper.setUrlDrawable(context, openImageIcon, url, R.drawable.default_textbook, UrlImageViewHelper.ImageNormalType);
		applyOpenAnimator(anchorRect, scaleToX, scaleToY, listener);
	}

	public FrameLayout closeImageView;
	public ImageView closeImageIcon;

	/**
	 * Requires setOpenImageView to have run first, since it reads openAnchorRect. Covers dataBoard
	 * with its drawing-cache bitmap, then shrinks and moves it onto the open anchor while flipping
	 * it, and swaps in the cover from url once the flip ends.
	 */
	public void setCloseImageView(FrameLayout dataBoard, final String url, final Animator.AnimatorListener listener) {

		int[] location = new int[2];
		dataBoard.getLocationOnScreen(location);

		// Screen-space bounds of dataBoard, built from its on-screen origin and current size.
		Rect anchorRect = new Rect(location[0], location[1], 
				location[0] + dataBoard.getWidth(), location[1] + dataBoard.getHeight());
		closeAnchorRect = anchorRect;
		FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) closeImageIcon.getLayoutParams();
		params2.width = closeAnchorRect.width();
		params2.height = closeAnchorRect.height();
		params2.topMargin = closeAnchorRect.top - statuBarHeight;
		params2.leftMargin = closeAnchorRect.left;
		closeImageIcon.setLayoutParams(params2);

		Bitmap bitmap = dataBoard.getDrawingCache();
		closeImageIcon.setImageBitmap(bitmap);

		// Maps the board size onto the open anchor size, e.g. a 1080x1600 board and a 216x324
		// anchor give 0.2 and 0.2025; the translations move the board center onto the anchor
		// center, relying on the default pivot at the view center.
		final float scaleToY = openAnchorRect.height() * 1.0f / (closeAnchorRect.height() *  1.0f);
		final float scaleToX = openAnchorRect.width() * 1.0f / (closeAnchorRect.width() * 1.0f);
		final float translationX =( openAnchorRect.centerX() - anchorRect.centerX());
		final float translationY = (openAnchorRect.centerY() - anchorRect.centerY());

		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(closeImageIcon, "scaleX", 1,scaleToX );
		objectAnimator.setDuration(400);
		objectAnimator.setInterpolator(new AccelerateInterpolator());

		ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(closeImageIcon, "scaleY",1, scaleToY);
		objectAnimatorY.setDuration(400);
		objectAnimatorY.setInterpolator(new AccelerateInterpolator());

		ObjectAnimator translationAnimatorX = ObjectAnimator.ofFloat(closeImageIcon, "translationX", 0, translationX);
		// Translations run 500 ms, longer than the 400 ms scaling, so the set's end fires at 500
		// ms.
		translationAnimatorX.setDuration(500);
		translationAnimatorX.setInterpolator(new AccelerateInterpolator());

		ObjectAnimator translationAnimatorY = ObjectAnimator.ofFloat(closeImageIcon, "translationY", 0, translationY);
		translationAnimatorY.setDuration(500);
		translationAnimatorY.setInterpolator(new AccelerateInterpolator());

		// Flips from -180 to 0 degrees between 200 ms and 400 ms; when it ends the snapshot is
		// replaced by the cover image loaded from url.
		ObjectAnimator rotationAnimatorY = ObjectAnimator.ofFloat(closeImageIcon, "rotationY", -180f , 0f);
		rotationAnimatorY.setInterpolator(new AccelerateInterpolator());
		rotationAnimatorY.setStartDelay(200);
		rotationAnimatorY.setDuration(200);
		rotationAnimatorY.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}
			@Override
			public void onAnimationRepeat(Animator animation) {

			}
			@Override
			public void onAnimationEnd(Animator animation) {
				UrlImageViewHelper.setUrlDrawable(context, closeImageIcon, 
						url, R.drawable.default_textbook, UrlImageViewHelper.ImageNormalType);
			}
			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

		AnimatorSet mAnimatorSet = new AnimatorSet();
		mAnimatorSet.play(objectAnimator).with(objectAnimatorY).with(translationAnimatorX)
		.with(rotationAnimatorY).with(translationAnimatorY);

		// Shows the snapshot when the set starts and hides it only after every child has finished,
		// forwarding each event to the caller's listener when one is given.
		mAnimatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				closeImageIcon.setVisibility(View.VISIBLE);
				if (listener != null) {
					listener.onAnimationStart(animation);
				}
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
				if (listener != null) {
					listener.onAnimationRepeat(animation);
				}
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				closeImageIcon.setVisibility(View.GONE);
				if (listener != null) {
					listener.onAnimationEnd(animation);
				}
			}
			@Override
			public void onAnimationCancel(Animator animation) {
				if (listener != null) {
					listener.onAnimationCancel(animation);
				}
			}
		});

		mAnimatorSet.start();

	}

	private void initCloseImageView() {
		closeImageIcon = new ImageView(getContext());
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(0, 0);
		closeImageIcon.setLayoutParams(params);
		closeImageIcon.setContentDescription("图片");
		closeImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		closeImageIcon.setBackgroundColor(Color.parseColor("#ffffff"));
		addView(closeImageIcon);
	}

	private void initOpenImageView() {
		// Target size is eleven thirteenths of the height and three fifths of the width, e.g. 648
		// px on a 1080 px wide screen.
		openScaleY = ((height - statuBarHeight) / 13) * 11;
		openScaleX = width / 5 * 3;
		statuBarHeight = CommonUtils.getStatusBarHeight(getContext());
		openImageIcon = new ImageView(getContext());
		android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(0, 0);
		openImageIcon.setLayoutParams(params);
		openImageIcon.setContentDescription("图片");
		openImageIcon.setScaleType(ImageView.ScaleType.FIT_XY);
		openImageIcon.setBackgroundColor(Color.parseColor("#ffffff"));
		addView(openImageIcon);
	}

	private void applyOpenAnimator(Rect anchorRect, float scaleToX, float scaleToY, final Animator.AnimatorListener listener) {

		// Moves the anchor center to the screen center: on a 1080x1920 screen an anchor centered
		// at (200, 400) gets translation (340, 560); scaling runs about the view center at the
		// same time, so the grown cover ends up centered.
		float translationX = (width / 2 - anchorRect.centerX());
		float translationY = (height / 2 - anchorRect.centerY());

		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(openImageIcon, "scaleX", 1, scaleToX);
		objectAnimator.setDuration(400);
		objectAnimator.setInterpolator(new AccelerateInterpolator());

		ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(openImageIcon, "scaleY", 1, scaleToY);
		objectAnimatorY.setDuration(400);
		objectAnimatorY.setInterpolator(new AccelerateInterpolator());

		ObjectAnimator translationAnimatorX = ObjectAnimator.ofFloat(openImageIcon, "translationX", 0, translationX);
		translationAnimatorX.setDuration(400);
		translationAnimatorX.setInterpolator(new AccelerateInterpolator());

		ObjectAnimator translationAnimatorY = ObjectAnimator.ofFloat(openImageIcon, "translationY", 0, translationY);
		translationAnimatorY.setDuration(400);
		translationAnimatorY.setInterpolator(new AccelerateInterpolator());

		// Three keyframes make the flip reach 0 degrees partway through and hold there for the
		// rest of the 400 ms.
		ObjectAnimator rotationAnimatorY = ObjectAnimator.ofFloat(
				openImageIcon, "rotationY", -180f, 0f,0f);
		rotationAnimatorY.setInterpolator(new AccelerateInterpolator());
		rotationAnimatorY.setDuration(400);
		// Once play time passes 250 ms the cover is replaced with a white drawable; canChange
		// limits the swap to the first such frame of this animator.
		rotationAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			boolean canChange = true;

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				long playTime = animation.getCurrentPlayTime();
				LogUtil.v("currentPlayTime:" + playTime);
				if (playTime > 250 && canChange) {
					openImageIcon.setImageResource(R.drawable.white);
					canChange = false;
				}
			}
		});

		// Only this animator reports to the caller's listener, and its end hides the icon; every
		// child lasts 400 ms, so this matches the end of the whole opening.
		translationAnimatorY.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				openImageIcon.setVisibility(View.VISIBLE);
				if (listener != null) {
					listener.onAnimationStart(animation);
				}
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
				if (listener != null) {
					listener.onAnimationRepeat(animation);
				}
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				openImageIcon.setVisibility(View.GONE);
				if (listener != null) {
					listener.onAnimationEnd(animation);
				}
			}
			@Override
			public void onAnimationCancel(Animator animation) {
				if (listener != null) {
					listener.onAnimationCancel(animation);
				}
			}
		});

		// Each play call starts its animators with the set's start, so scaling, translation and
		// rotation all run together.
		AnimatorSet mCompletionAnimatorSet = new AnimatorSet();
		mCompletionAnimatorSet.play(objectAnimator).with(objectAnimatorY);
		mCompletionAnimatorSet.play(translationAnimatorX).with(translationAnimatorY);
		mCompletionAnimatorSet.play(rotationAnimatorY);

		mCompletionAnimatorSet.start();
	}

	public interface OnOpenBookAnimalListener {
		void onOpenAnimal(View view, ProductResourceBean productResourceBean);
	}

}
