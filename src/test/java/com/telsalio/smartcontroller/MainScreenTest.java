/*
 * Tests MainActivity once a host number is stored. They cover the split number display and the
 * update notice, and sending arm, disarm and stay orders as SMS with reactions to their sent and
 * delivery results. They also cover the snow animation's add and sub buttons and the options menu.
 * logIn stores the phone and turns the notice off, so no dialog is open at the start. settle is
 * shared with HostReplyTest.
 */
package com.telsalio.smartcontroller;

import static com.telsalio.smartcontroller.AccountTest.assertToast;
import static com.telsalio.smartcontroller.AccountTest.click;
import static com.telsalio.smartcontroller.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telsalio.smartcontroller.utils.Config;
import com.telsalio.smartcontroller.view.FlakeView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

/** The main screen, sending orders, the menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void logIn() {
		Config.setPhone(context, "13800138000");
		Config.setShowUpdateInfo(context, false);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	/**
	 * Advances the main looper's clock by 2 s so that delayed posts and animations complete. A
	 * plain idle would leave them pending.
	 */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
	}

	/**
	 * Horizontal position of the arm button, used to tell whether the order panel has slid out or
	 * returned home.
	 */
	private float armX() {
		return main.findViewById(R.id.btn_content_arm).getX();
	}

	@Test
	public void showsNumberAndUpdateNoticeUntilOk() {
		// 13800138000 is shown in groups of 3, 4 and 4 digits.
		assertEquals("138", text(main, R.id.txt_number_begin));
		assertEquals("0013", text(main, R.id.txt_number_middle));
		assertEquals("8000", text(main, R.id.txt_number_end));
		assertEquals(0, ShadowDialog.getShownDialogs().size());

		// With the notice on, each new main screen shows it until OK is pressed. After that no new
		// screen does, so the count goes to two and stays at two.
		Config.setShowUpdateInfo(context, true);
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.update_info), shadowOf(notice).getMessage());
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void ordersAreSentAndTheirResultShown() throws Exception {
		float home = armX();
		click(main, R.id.btn_content_arm);
		settle();
		// Tapping arm shows its tip and moves the button to the right.
		assertEquals(context.getString(R.string.tip_arm), text(main, R.id.txt_message));
		assertTrue(armX() > home);
		click(main, R.id.btn_confirm);
		settle();
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800138000", sms.getDestinationAddress());
		// The arm order is the text 2, sent to the host number. Disarm later sends 0.
		assertEquals("2", sms.getText());
		// Firing the delivery PendingIntent with RESULT_OK must toast that the host received the
		// order.
		sms.getDeliveryIntent().send(context, Activity.RESULT_OK, null);
		settle();
		assertToast(R.string.warning_host_received_order);

		// A successful sent result swaps the confirm background to ok_96. Clicking it then brings
		// the panel home and restores the selector.
		sms.getSentIntent().send(context, Activity.RESULT_OK, null);
		settle();
		View confirm = main.findViewById(R.id.btn_confirm);
		assertEquals(R.drawable.ok_96, shadowOf(confirm.getBackground()).getCreatedFromResId());
		click(main, R.id.btn_confirm);
		settle();
		assertEquals(home, armX(), 1);
		assertEquals(R.drawable.selector_confirm, shadowOf(confirm.getBackground()).getCreatedFromResId());

		click(main, R.id.btn_content_disarm);
		click(main, R.id.btn_confirm);
		settle();
		sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("0", sms.getText());
		// After disarm only the toast count is checked: exactly one more after the sent result.
		int toasts = ShadowToast.shownToastCount();
		sms.getSentIntent().send(context, Activity.RESULT_OK, null);
		settle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// The panel also closes on a click of rel_confirm and, after stay, on the back key.
		main.findViewById(R.id.rel_confirm).performClick();
		settle();
		assertEquals(home, armX(), 1);
		click(main, R.id.btn_content_stay);
		settle();
		assertTrue(armX() > home);
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
		assertEquals(home, armX(), 1);
		// Destroying the activity must unregister every receiver it registered.
		controller.destroy();
		assertEquals(0, shadowOf(main.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void addAndSubChangeTheFlakes() {
		ViewGroup panel = (ViewGroup) main.findViewById(R.id.rel_confirm);
		// The FlakeView is found as the last child of the confirm panel.
		FlakeView flakes = (FlakeView) panel.getChildAt(panel.getChildCount() - 1);
		int first = flakes.getNumFlakes();
		assertTrue(first > 0);
		// Add doubles the count, and sub removes the same number again.
		click(main, R.id.btn_add);
		assertEquals(2 * first, flakes.getNumFlakes());
		click(main, R.id.btn_sub);
		assertEquals(first, flakes.getNumFlakes());
	}

	/**
	 * Runs an options item by id as if it were chosen from the menu.
	 */
	private void menu(int id) {
		main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menuItemsReachTheirScreens() {
		// Item 1 opens settings and item 2 a products dialog, whose first two entries open the
		// features and gallery screens. Item 4 shows company information, and item 3 finishes the
		// activity.
		menu(1);
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		menu(2);
		ShadowAlertDialog products = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		products.clickOnItem(0);
		assertEquals(ProductFunctionsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		products.clickOnItem(1);
		assertEquals(ProductsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		menu(4);
		assertEquals(context.getString(R.string.company_info), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(main.isFinishing());
		menu(3);
		assertTrue(main.isFinishing());
	}
}
