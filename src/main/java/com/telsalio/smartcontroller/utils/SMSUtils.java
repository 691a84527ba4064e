/*
 * Sends one text SMS through the default SmsManager; the two pending intents carry the send and
 * delivery actions the receivers check.
 */
package com.telsalio.smartcontroller.utils;

import android.app.PendingIntent;
import android.telephony.SmsManager;

public class SMSUtils {
	/*
	 * 得到短信管理对象
	 */
	private static SmsManager smsManager = SmsManager.getDefault();
	/**
	 * 发送短信
	 * @param num 接收方手机号
	 * @param txt 发送内容
	 * @param send 发送成功与否等待广播
	 * @param delivered 接收方收到短信与否等待广播
	 */
	public static void send(String num, String txt, PendingIntent send, PendingIntent delivered) {
		smsManager.sendTextMessage(num, null, txt, send, delivered);
	}
}
