/*
 * Watches the SMS content provider and, on every change, reads the newest inbox message. If its
 * sender matches the host number stored in Config, the body is posted to the handler as message
 * 100. The handler passed to super is also the one whose thread runs onChange.
 */
package com.telsalio.smartcontroller.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;

/**
 * 短信数据库观察者，有新短信时读取最新收到的一条，来自主机号码则交给 handler（what = 100）
 */
public class SMSContentObserver extends ContentObserver {
	private static final int TYPE_INBOX = 1;

	private Context context;
	private Handler handler;

	public SMSContentObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://sms"), new String[] { "address", "body" },
				"type = ?", new String[] { String.valueOf(TYPE_INBOX) },
				"date desc");
		// The query can return null, in which case nothing is reported and there is no cursor to
		// close.
		if (cursor == null) {
			return;
		}
		// Only the single newest inbox row is checked, so a host message with a newer message from
		// someone else above it is not reported.
		if (cursor.moveToFirst()
				&& PhoneNumberUtils.compare(Config.getPhone(context),
						cursor.getString(0))) {
			handler.obtainMessage(100, cursor.getString(1)).sendToTarget();
		}
		cursor.close();
	}
}
