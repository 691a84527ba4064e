/*
 * Saves login-screen settings (phone, password, remember, auto-login, show-update flag) in one
 * private SharedPreferences file named by SETTING. Each setter opens that file, writes one key and
 * commits it on the calling thread. Each getter reads one key with a fixed default. The methods
 * share only the key constants, and no call order is required.
 */
package com.telsalio.smartcontroller.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 开关与数据（手机号码、用户密码）配置类
 */
public class Config {
	private static final String PWD = "password";
	private static final String PHONE = "phonenumber";
	private static final String REMEMBER = "rememberPassword";
	private static final String AUTOLOGIN = "autoLogin";
	private static final String SHOWUPDTEINFO = "showUpdateInfo";
	/**
	 * Every method opens this file name, so values saved under another name would not be found.
	 */
	private static final String SETTING = "setting";

	public static void setPwd(Context context, String pwd) {
		SharedPreferences current = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		Editor edt = current.edit();
		edt.putString(PWD, pwd);
		// commit writes synchronously and returns a success flag, which is discarded here.
		edt.commit();
	}

	public static void setPhone(Context context, String phNum) {
		SharedPreferences current = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		Editor edt = current.edit();
		edt.putString(PHONE, phNum);
		edt.commit();
	}

	public static void setRemember(Context context, boolean rem) {
		SharedPreferences current = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		Editor edt = current.edit();
		edt.putBoolean(REMEMBER, rem);
		edt.commit();
	}

	public static void setAutoLogin(Context context, boolean auto) {
		SharedPreferences current = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		Editor edt = current.edit();
		edt.putBoolean(AUTOLOGIN, auto);
		edt.commit();
	}

	public static void setShowUpdateInfo(Context context, boolean show) {
		SharedPreferences current = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		Editor edt = current.edit();
		edt.putBoolean(SHOWUPDTEINFO, show);
		edt.commit();
	}

	/**
	 * Returns null until setPwd has stored a value; getPhone behaves the same way.
	 */
	public static String getPwd(Context context) {
		return context.getSharedPreferences(SETTING, Context.MODE_PRIVATE)
				.getString(PWD, null);
	}

	public static String getPhone(Context context) {
		return context.getSharedPreferences(SETTING, Context.MODE_PRIVATE)
				.getString(PHONE, null);
	}

	public static boolean getRemember(Context context) {
		return context.getSharedPreferences(SETTING, Context.MODE_PRIVATE)
				.getBoolean(REMEMBER, false);
	}

	public static boolean getAutoLogin(Context context) {
		return context.getSharedPreferences(SETTING, Context.MODE_PRIVATE)
				.getBoolean(AUTOLOGIN, false);
	}

	/**
	 * Defaults to true, unlike the other flags, so update info shows until
	 * setShowUpdateInfo(context, false) is called.
	 */
	public static boolean getShowUpdateInfo(Context context) {
		return context.getSharedPreferences(SETTING, Context.MODE_PRIVATE)
				.getBoolean(SHOWUPDTEINFO, true);
	}

}
