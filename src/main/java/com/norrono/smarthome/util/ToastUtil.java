/*
 * Shows text in one custom centered toast that is kept in a static field and reused by every call.
 * The first call with a usable context builds it from the application context and a custom layout,
 * and later calls only swap its text and duration. The shorter overloads fill in a short duration
 * or resolve a string resource, and take their context from GlobalData.
 */
package com.norrono.smarthome.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.smarthome.R;
import com.norrono.smarthome.util.data.GlobalData;
import com.norrono.smarthome.widget.ErrorView;

public class ToastUtil extends ErrorView{
	private static Toast mToast;
	public static void showToast(Context context,String text,int duration){
		// Null or empty text shows nothing and leaves the shared toast unchanged.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		// The shared toast takes each call's text and duration.
		if (mToast != null) {
			((TextView) mToast.getView().findViewById(R.id.tv_toast_content)).setText(text);
			mToast.setDuration(duration);
		} else if(context != null){
			// Using the application context keeps the static toast from holding a reference to the
			// caller's activity.
			mToast = new Toast(context.getApplicationContext());
			View toastView = View.inflate(context.getApplicationContext(), R.layout.pay_layout_toast, null);
			((TextView) toastView.findViewById(R.id.tv_toast_content)).setText(text);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.setDuration(duration);
			mToast.setView(toastView);
		}
		if (mToast != null) {
			mToast.show();
		}
	}
	public static void showToast(String str){
		showToast(str,Toast.LENGTH_SHORT);
	}
	public static void showToast(String str,int duration){
		showToast(GlobalData.getContext(),str,duration);
	}
	public static void showToast(int resid,int duration){
		showToast(GlobalData.getContext(),GlobalData.getContext().getResources().getString(resid),duration);
	}
	public static void showToast(int resid){
		showToast(resid,Toast.LENGTH_SHORT);
	}
}
