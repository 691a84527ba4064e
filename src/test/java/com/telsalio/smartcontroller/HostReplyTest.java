/*
 * Checks that, after an arm order is sent, a reply SMS from the host opens one prompt showing its
 * text. This holds whether the reply arrives as a broadcast or is written into the SMS store.
 * Texts from other numbers, and later replies to the same order, open nothing. AlarmHost and
 * SmsStore from the phone package play the host and the SMS provider.
 */
package com.telsalio.smartcontroller;

import static com.telsalio.smartcontroller.AccountTest.click;
import static com.telsalio.smartcontroller.MainScreenTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.telsalio.smartcontroller.utils.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import phone.AlarmHost;
import phone.SmsStore;

/** The host's reply SMS shows in a prompt dialog, once per order. */
@RunWith(RobolectricTestRunner.class)
public class HostReplyTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private MainActivity main;

	@Before
	public void sendOrder() {
		// Registers SmsStore under the sms authority so the content observer has an inbox to
		// query.
		Robolectric.setupContentProvider(SmsStore.class, "sms");
		Config.setPhone(context, "13800138000");
		Config.setShowUpdateInfo(context, false);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.btn_content_arm);
		// Each test starts with exactly one order sent, which is what a reply prompt belongs to.
		click(main, R.id.btn_confirm);
		settle();
	}

	/**
	 * Runs 2 s of delayed main-looper work, then counts all dialogs shown so far and optionally
	 * checks the latest message.
	 */
	private static void assertPrompts(int count, String text) {
		settle();
		assertEquals(count, ShadowDialog.getShownDialogs().size());
		if (text != null) {
			assertEquals(text, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
	}

	@Test
	public void receivedReplyFromHostShowsOncePerOrder() {
		AlarmHost.receive(context, "13900139000", "Not the host");
		assertPrompts(0, null);
		// The +86-prefixed sender still counts as the host, because numbers are compared with
		// PhoneNumberUtils.
		AlarmHost.receive(context, "+8613800138000", "Armed");
		assertPrompts(1, "Armed");
		AlarmHost.receive(context, "13800138000", "Armed again");
		assertPrompts(1, "Armed");
	}

	@Test
	public void storedReplyFromHostShowsOncePerOrder() {
		AlarmHost.store(context, "13900139000", "Not the host");
		assertPrompts(0, null);
		AlarmHost.store(context, "13800138000", "Disarmed");
		assertPrompts(1, "Disarmed");
		AlarmHost.reply(context, "13800138000", "Disarmed again");
		assertPrompts(1, "Disarmed");
	}
}
