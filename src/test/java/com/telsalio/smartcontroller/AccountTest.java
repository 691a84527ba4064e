/*
 * Robolectric tests of the account screens: registering a host, logging in with field checks and
 * remembered credentials, auto-login, recovering the password by security answer, changing it from
 * settings, and the settings switches and dialogs. The static helpers type into fields, read text,
 * click and drain the main looper, and compare the latest toast. HostReplyTest and MainScreenTest
 * reuse these helpers. State lives in Config and the DatabaseUtils database, so several tests
 * first call registerFromLogin to put a host in place.
 */
package com.telsalio.smartcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telsalio.smartcontroller.utils.Config;
import com.telsalio.smartcontroller.utils.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, auto-login, register, forgot password, change password, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Application context used to inspect the preferences and database that the activities write.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * The looper is drained after the click so that posted work, toasts and started activities are
	 * visible to the next assertion.
	 */
	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes a string resource id and compares it with the most recent toast only, so it does not
	 * prove that no other toast appeared.
	 */
	static void assertToast(int message) {
		assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Fills a valid form: both password fields get the same value, question index 2 is picked
	 * (index 0 counts as no choice), and the answer is Blue, which the recovery test later matches
	 * case-insensitively.
	 */
	private static void submit(RegisterActivity register, String phone, String pwd) {
		type(register, R.id.edt_register_phone, phone);
		type(register, R.id.edt_register_pwd, pwd);
		type(register, R.id.edt_register_ensure_pwd, pwd);
		((Spinner) register.findViewById(R.id.spn_register_security_question)).setSelection(2);
		type(register, R.id.edt_register_security_answer, "Blue");
		click(register, R.id.btn_register_submit);
	}

	/** Registers a host through login's register button and hands the result back to login. */
	static LoginActivity registerFromLogin(String phone, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_login_register);
		// Register is started for a result, so its intent comes from
		// getNextStartedActivityForResult.
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
		submit(register, phone, pwd);
		assertTrue(register.isFinishing());
		// The register result is delivered to login by hand. This is how login puts the new phone
		// and password into its fields.
		shadowOf(login).receiveResult(started.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		// Empties the started-activity queue so later getNextStartedActivity checks see only what
		// happens after registration.
		shadowOf(login).clearNextStartedActivities();
		return login;
	}

	@Test
	public void registerChecksFormAndRefusesKnownNumber() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_login_register);
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		// Request code 100 marks the register request from login.
		assertEquals(100, started.requestCode);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
		// Each submission fixes one error, so the toasts appear in the order of the form checks:
		// short number, empty password, mismatch, no question, no answer.
		type(register, R.id.edt_register_phone, "13");
		click(register, R.id.btn_register_submit);
		assertToast(R.string.warning_enter_right_host);
		type(register, R.id.edt_register_phone, "13800138000");
		click(register, R.id.btn_register_submit);
		assertToast(R.string.warning_enter_pwd);
		type(register, R.id.edt_register_pwd, "1234");
		type(register, R.id.edt_register_ensure_pwd, "1235");
		click(register, R.id.btn_register_submit);
		assertToast(R.string.warning_pwd_not_same);
		type(register, R.id.edt_register_ensure_pwd, "1234");
		click(register, R.id.btn_register_submit);
		assertToast(R.string.warning_select_securty_question);
		((Spinner) register.findViewById(R.id.spn_register_security_question)).setSelection(1);
		click(register, R.id.btn_register_submit);
		assertToast(R.string.warning_answer_securty);
		// None of the failed submissions may finish the screen.
		assertFalse(register.isFinishing());

		login = registerFromLogin("13800138000", "1234");
		assertEquals("13800138000", text(login, R.id.edt_login_host_phone));
		assertEquals("1234", text(login, R.id.edt_login_pwd));
		assertTrue(new DatabaseUtils(context).login("13800138000", "1234"));

		// A second registration of the same number with password 9 must be refused.
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		submit(again, "13800138000", "9");
		assertToast(R.string.warning_host_already_register);
		assertFalse(again.isFinishing());
		// Login still works with 1234, so the refused attempt did not overwrite the stored host.
		assertTrue(new DatabaseUtils(context).login("13800138000", "1234"));
	}

	@Test
	public void loginChecksFieldsThenSavesAndOpensMain() {
		LoginActivity login = registerFromLogin("13800138000", "1234");
		// The model spinner offers every entry of the device_model array.
		assertEquals(context.getResources().getStringArray(R.array.device_model).length,
				((Spinner) login.findViewById(R.id.spn_login_model)).getAdapter().getCount());
		// Checks run in order: empty phone, then empty password, then a wrong password, which also
		// clears the password field and opens nothing.
		type(login, R.id.edt_login_host_phone, "");
		click(login, R.id.btn_login_in);
		assertToast(R.string.toast_enter_host_number);
		type(login, R.id.edt_login_host_phone, "13800138000");
		type(login, R.id.edt_login_pwd, "");
		click(login, R.id.btn_login_in);
		assertToast(R.string.toast_enter_pwd);
		type(login, R.id.edt_login_pwd, "4321");
		click(login, R.id.btn_login_in);
		assertToast(R.string.toast_login_fail);
		assertEquals("", text(login, R.id.edt_login_pwd));
		assertNull(shadowOf(login).getNextStartedActivity());

		type(login, R.id.edt_login_pwd, "1234");
		((CheckBox) login.findViewById(R.id.ckb_login_rember)).setChecked(true);
		click(login, R.id.btn_login_in);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Config.getRemember(context));
		assertFalse(Config.getAutoLogin(context));
		assertEquals("1234", Config.getPwd(context));

		// A fresh login screen refills phone and password from Config. Once remember is turned
		// off, the password field starts empty.
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800138000", text(next, R.id.edt_login_host_phone));
		assertEquals("1234", text(next, R.id.edt_login_pwd));
		Config.setRemember(context, false);
		next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("", text(next, R.id.edt_login_pwd));
	}

	@Test
	public void autoLoginOpensMainByItself() throws Exception {
		Config.setPhone(context, "13800138000");
		Config.setAutoLogin(context, true);
		// With a phone and auto-login stored, opening login shows a progress dialog and moves on
		// without any input.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
		Intent next = null;
		// Waits in real time, polling every 20 ms up to 500 times (about 10 s). On timeout next
		// stays null and the final assertion fails.
		for (int i = 0; i < 500 && next == null; i++) {
			Thread.sleep(20);
			next = shadowOf(login).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void forgotPasswordUnlocksWithSecurityAnswer() {
		LoginActivity login = registerFromLogin("13800138000", "1234");
		click(login, R.id.btn_login_forget);
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		ModifyPassWordActivity modify = Robolectric.buildActivity(ModifyPassWordActivity.class, started.intent).setup().get();
		// Opened from login's forget button, the modify screen shows only the security section and
		// keeps the modify button disabled.
		assertEquals(View.GONE, modify.findViewById(R.id.tbl_password).getVisibility());
		assertEquals(View.VISIBLE, modify.findViewById(R.id.tbl_security).getVisibility());
		assertFalse(modify.findViewById(R.id.btn_modify).isEnabled());

		((Spinner) modify.findViewById(R.id.spn_modify_security_question)).setSelection(2);
		EditText answer = (EditText) modify.findViewById(R.id.edt_modify_security_answer);
		answer.setText("Red");
		assertEquals(context.getString(R.string.error_vailed_security), answer.getError().toString());
		assertFalse(modify.findViewById(R.id.btn_modify).isEnabled());
		answer.setText("blue");
		assertEquals(View.VISIBLE, modify.findViewById(R.id.tbr_pwd_new2).getVisibility());
		assertTrue(modify.findViewById(R.id.btn_modify).isEnabled());

		type(modify, R.id.edt_modify_pwd_new2, "5678");
		confirmNewPassword(modify, "5678");
		assertTrue(new DatabaseUtils(context).login("13800138000", "5678"));
		assertEquals("5678", Config.getPwd(context));
		assertTrue(modify.isFinishing());
		// Only the result code is passed back, and login then clears its password field.
		shadowOf(login).receiveResult(started.intent, shadowOf(modify).getResultCode(), null);
		assertEquals("", text(login, R.id.edt_login_pwd));
	}

	/**
	 * Clicking modify opens a confirmation dialog whose masked field must repeat the new password.
	 * Its positive button saves the password to both the database and Config.
	 */
	private static void confirmNewPassword(ModifyPassWordActivity modify, String pwd) {
		click(modify, R.id.btn_modify);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((EditText) shadowOf(dialog).getView()).getTransformationMethod() instanceof PasswordTransformationMethod);
		((EditText) shadowOf(dialog).getView()).setText(pwd);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void settingsChangePasswordAndForgotLink() {
		registerFromLogin("13800138000", "1234");
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Opened from settings, the modify screen shows the old-password section.
		click(setting, R.id.txt_setting_app_pwd);
		Intent started = shadowOf(setting).getNextStartedActivity();
		ModifyPassWordActivity modify = Robolectric.buildActivity(ModifyPassWordActivity.class, started).setup().get();
		assertEquals(View.VISIBLE, modify.findViewById(R.id.tbl_password).getVisibility());
		// A wrong old password, and then an empty new password, are each refused with their own
		// toast before the change goes through.
		type(modify, R.id.edt_modify_pwd_old, "1111");
		click(modify, R.id.btn_modify);
		assertToast(R.string.error_pwd_old);
		type(modify, R.id.edt_modify_pwd_old, "1234");
		click(modify, R.id.btn_modify);
		assertToast(R.string.warning_enter_pwd_new);
		type(modify, R.id.edt_modify_pwd_new, "2468");
		confirmNewPassword(modify, "2468");
		assertTrue(new DatabaseUtils(context).login("13800138000", "2468"));
		assertEquals("2468", Config.getPwd(context));

		// The same intent is reused on a new screen, where the forget link swaps the old-password
		// section for the security section.
		ModifyPassWordActivity forgot = Robolectric.buildActivity(ModifyPassWordActivity.class, started).setup().get();
		click(forgot, R.id.txt_modify_pwd_forget);
		assertEquals(View.GONE, forgot.findViewById(R.id.tbl_password).getVisibility());
		assertEquals(View.VISIBLE, forgot.findViewById(R.id.tbl_security).getVisibility());
	}

	@Test
	public void settingsSwitchesAndDialogs() {
		// Turning the update notice off keeps its dialog from opening over MainActivity.
		Config.setPhone(context, "13800138000");
		Config.setShowUpdateInfo(context, false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.btn_content_setting);
		Intent started = shadowOf(main).getNextStartedActivity();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
		((CheckBox) setting.findViewById(R.id.ckb_setting_remember)).setChecked(true);
		((CheckBox) setting.findViewById(R.id.ckb_setting_auto_login)).setChecked(true);
		assertTrue(Config.getRemember(context) && Config.getAutoLogin(context));
		// A new settings screen reads the stored state back into its checkbox.
		setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(((CheckBox) setting.findViewById(R.id.ckb_setting_auto_login)).isChecked());
		((CheckBox) setting.findViewById(R.id.ckb_setting_auto_login)).setChecked(false);
		assertFalse(Config.getAutoLogin(context));

		// The version and legal entries each open an alert whose message is a fixed string
		// resource.
		click(setting, R.id.txt_setting_version);
		assertEquals(context.getString(R.string.version_info), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(setting, R.id.txt_setting_law);
		assertEquals(context.getString(R.string.info_legal_detail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
