/*
 * Stand-in for the alarm host's reply SMS, which no device delivers here. It reaches the app as the
 * phone delivers an SMS: receive() broadcasts android.provider.Telephony.SMS_RECEIVED with a real
 * 3GPP SMS-DELIVER PDU (UCS-2 text), and store() puts a received message (type 1) into the SMS
 * store (see SmsStore). reply() does both, as a phone does.
 */
package phone;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class AlarmHost {

	public static void reply(Context context, String from, String text) {
		receive(context, from, text);
		store(context, from, text);
	}

	public static void receive(Context context, String from, String text) {
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", new Object[] { deliverPdu(from, text) });
		intent.putExtra("format", "3gpp");
		context.sendBroadcast(intent);
	}

	public static void store(Context context, String from, String text) {
		ContentValues values = new ContentValues();
		values.put("address", from);
		values.put("body", text);
		values.put("type", 1);
		values.put("date", System.currentTimeMillis());
		context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
	}

	/** SMS-DELIVER as 3GPP TS 23.040 lays it out, with no SMSC address. */
	static byte[] deliverPdu(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		String digits = from.replace("+", "");
		pdu.write(0x00); // no SMSC
		pdu.write(0x04); // SMS-DELIVER, no more messages
		pdu.write(digits.length());
		pdu.write(from.startsWith("+") ? 0x91 : 0x81);
		for (int i = 0; i < digits.length(); i += 2) {
			int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
			pdu.write(high << 4 | (digits.charAt(i) - '0'));
		}
		pdu.write(0x00); // protocol id
		pdu.write(0x08); // UCS-2
		// The timestamp is fixed here, whereas a real PDU carries the time the centre received the
		// message.
		pdu.writeBytes(new byte[] { 0x62, 0x21, 0x51, 0x21, 0x00, 0x00, 0x00 }); // 26-12-15 12:00:00
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		// Text over 140 bytes is not split into parts, as a real sender would split it.
		pdu.write(body.length);
		pdu.writeBytes(body);
		return pdu.toByteArray();
	}
}
