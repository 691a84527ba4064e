/*
 * Handles the sent-status broadcast of an SMS. It first rebroadcasts the result code under
 * SMS_SEND_RESULT, then shows a toast.
 */
package com.telsalio.smartcontroller.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.telsalio.smartcontroller.R;

public class SMSSendBDReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {

		// 判断发送的Action是否为SMS_SEND_ACTION
		if (intent.getAction().equals(Constant.SMS_SEND_ACTION)) {

			/*
			 * 传递短信发送状态码至目标页面 
			 */
			Intent result = new Intent(Constant.SMS_SEND_RESULT);
			// Listeners of SMS_SEND_RESULT must read the code from the extra key "result".
			result.putExtra("result", super.getResultCode());
			context.sendBroadcast(result);

			// Result codes other than the two below are forwarded but produce no toast.
			switch (super.getResultCode()) {
			case Activity.RESULT_OK:
				Toast.makeText(context,
						R.string.warning_send_order_sucess,
						Toast.LENGTH_SHORT).show();
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				Toast.makeText(context, R.string.warning_send_order_fail,
						Toast.LENGTH_SHORT).show();
				break;

			}
		}
	}
}
