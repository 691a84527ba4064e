/*
 * Shows a short toast, either from a string resource id or from literal text, with the overload
 * chosen by the argument type.
 */
package com.telsalio.smartcontroller.utils;

import android.content.Context;
import android.widget.Toast;

public class HelperUtils {
	/*
	 * 显示一个Toast提示框
	 */
	public static void show(Context context, int msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/*
	 * 显示一个Toast提示框
	 */
	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
