/*
 * Shows a toast when the delivery report for a sent SMS arrives, reading the outcome from the
 * broadcast's result code.
 */
package com.telsalio.smartcontroller.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.telsalio.smartcontroller.R;

/**
 * 广播接收者，发送对方是否接收到的短信
 */

public class SMSDeliverBDReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Constant.SMS_DELIVERED_ACTION)) {
			// Result codes other than RESULT_OK and generic failure produce no toast.
			switch (super.getResultCode()) {
			case Activity.RESULT_OK:
				Toast.makeText(context,
						R.string.warning_host_received_order, Toast.LENGTH_SHORT)
						.show();
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				Toast.makeText(context, R.string.warning_send_order_fail,
						Toast.LENGTH_SHORT).show();
				break;

			}
		}
	}
}
