/*
 * Scrolls a content view up while the soft keyboard is open so that a chosen view sits just above
 * the keyboard, and scrolls back to the top when the keyboard closes. Each call registers a global
 * layout listener. On every layout pass it compares the root view height with the bottom of the
 * visible window frame, and a gap larger than the navigation bar height counts as an open
 * keyboard. The static flag is read both at registration and on every pass, so setting it false
 * stops new listeners and makes existing ones scroll back to zero.
 */
package com.norrono.smarthome.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出时自动滚动内容界面
 */
public class ViewScrollWithKeyboardUtil {

	/**
	 * Shared by all callers and all registered listeners, so changing it affects every screen that
	 * uses this class.
	 */
	public static boolean flag = true ;

	/**
	 * 控制软键盘自动滚动内容界面。
	 *
	 * @param activity 当前activity
	 * @param scrollToView 将要滚到界面的底部，显示在屏幕中间的view。一般选择发布按钮。
	 */
	public static void controlKeyboardLayout(final Activity activity, final View scrollToView) {

		if(flag){
			final int navigationBarHeight = getNavigationBarHeight(activity);
			// This overload scrolls the activity's content view as returned by
			// ViewUtil.getContentView.
			final View contentView = ViewUtil.getContentView(activity);

			contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// 判断窗口可见区域大小
					Rect rect = new Rect();
					contentView.getWindowVisibleDisplayFrame(rect);
					// 如果屏幕高度和Window可见区域底部的差大于底部虚拟按键栏的高度，则表示软键盘显示中，否则软键盘为隐藏状态。

					if ((contentView.getRootView().getHeight() - rect.bottom) > navigationBarHeight && flag){

						int[] location = new int[2];
						scrollToView.getLocationInWindow(location);

						// 计算root滚动高度，使scrollToView在可见区域
						int scrollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;

						// Example: with root height 1920, visible bottom 1100 and scrollToView's
						// bottom at 1300, the gap of 820 marks the keyboard as open and
						// scrollHeight is 200. A negative value means the view already shows above
						// the keyboard, so the current scroll is kept.
						if (scrollHeight < 0) {
							return;
						}

						if (contentView.getScrollY() != 0) {
							// getLocationInWindow reports the position after the current scroll,
							// so adding scrollY turns the offset into an absolute target: if
							// already scrolled by 50, 200 becomes 250.
							scrollHeight += contentView.getScrollY();
						}

						contentView.scrollTo(0, scrollHeight);
					} else {
						// 键盘隐藏
						contentView.scrollTo(0, 0);
					}
				}
			});
		}
	}

	/**
	 * 控制软键盘自动滚动内容界面。
	 *
	 * @param activity 当前activity
	 * @param contentView 内容界面。要滚动的界面。
	 * @param scrollToView 将要滚到界面的底部，显示在屏幕中间的view。一般选择发布按钮。
	 */
	public static void controlKeyboardLayout(final Activity activity, final View contentView, final View scrollToView) {

		// Same logic as the overload above, but it scrolls the contentView the caller passes in.
		if(flag){

			final int navigationBarHeight = getNavigationBarHeight(activity);

			contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// 判断窗口可见区域大小
					Rect rect = new Rect();
					contentView.getWindowVisibleDisplayFrame(rect);
					// 如果屏幕高度和Window可见区域底部的差大于底部虚拟按键栏的高度，则表示软键盘显示中，否则软键盘为隐藏状态。

					if ((contentView.getRootView().getHeight() - rect.bottom) > navigationBarHeight && flag){

						int[] location = new int[2];
						scrollToView.getLocationInWindow(location);

						// 计算root滚动高度，使scrollToView在可见区域
						int scrollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;

						if (scrollHeight < 0) {
							return;
						}

						if (contentView.getScrollY() != 0) {
							scrollHeight += contentView.getScrollY();
						}

						contentView.scrollTo(0, scrollHeight);
					} else {
						// 键盘隐藏
						contentView.scrollTo(0, 0);
					}
				}
			});
		}
	}


	/**
	 *
	 * 获取底部虚拟按键栏的高度
	 */

	private static int getNavigationBarHeight(Activity activity) {

		Resources resources = activity.getResources();
		// Looks up the system's own navigation bar height dimension; that height is the threshold
		// the gap must exceed.
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		//获取NavigationBar的高度
		int height = resources.getDimensionPixelSize(resourceId);

		return height ;
	}
}
