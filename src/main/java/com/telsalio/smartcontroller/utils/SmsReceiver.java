/*
 * Broadcast receiver for incoming SMS. It decodes each PDU in the intent's "pdus" extra and posts
 * the body of every part sent from the Config host number to the handler as message 100.
 */
package com.telsalio.smartcontroller.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;

/**
 * 广播接收者，收到主机号码发来的短信时，把短信内容交给 handler（what = 100）
 */
public class SmsReceiver extends BroadcastReceiver {
	private Handler handler;

	public SmsReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
		if (pdus == null) {
			return;
		}
		String phone = Config.getPhone(context);
		for (Object pdu : pdus) {
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
			// Each part is posted separately, so a multipart text from the host reaches the
			// handler as several messages.
			if (PhoneNumberUtils.compare(phone, sms.getOriginatingAddress())) {
				handler.obtainMessage(100, sms.getMessageBody()).sendToTarget();
			}
		}
	}
}
