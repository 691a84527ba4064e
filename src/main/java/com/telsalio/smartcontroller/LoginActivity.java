/*
 * Login screen that fills in the stored phone number and, when "remember" was saved, the stored
 * password. If auto-login was saved, it skips any credential check: it shows a non-cancellable
 * progress dialog, waits 800 ms on a background thread, then opens MainActivity and finishes. A
 * manual login checks the entered values with DatabaseUtils.login. On success it saves both
 * checkbox states and the credentials to Config, then opens MainActivity. Registration and
 * password reset are launched for a result (request codes 100 and 205), and onActivityResult uses
 * those results to refill or clear the form.
 */
package com.telsalio.smartcontroller;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.telsalio.smartcontroller.utils.Config;
import com.telsalio.smartcontroller.utils.DatabaseUtils;
import com.telsalio.smartcontroller.utils.HelperUtils;

/**
 * 登录
 * 
 * 
 * 
 */

public class LoginActivity extends SherlockActivity implements View.OnClickListener {
	private EditText edtPhone = null;
	private EditText edtPwd = null;
	private Button btnLoginIn = null;
	private Button btnForget = null;
	private Button btnRegister = null;
	private CheckBox ckbRember = null;
	private CheckBox ckbAutoLogin = null;
	private Spinner spnModel = null;
	private ProgressDialog dialog = null;

	/**
	 * Loaded from Config in onCreate before findView runs, because initView copies them into the
	 * edit texts.
	 */
	private String phone = null;
	private String pwd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_login);

		// Must run before findView, since findView calls initView, which reads phone and pwd.
		phone = Config.getPhone(this);
		pwd = Config.getPwd(this);

		findView();
		setListener();
	}

	private void findView() {

		this.btnLoginIn = (Button) findViewById(R.id.btn_login_in);
		this.btnForget = (Button) findViewById(R.id.btn_login_forget);
		this.btnRegister = (Button) findViewById(R.id.btn_login_register);
		this.edtPhone = (EditText) findViewById(R.id.edt_login_host_phone);
		this.edtPwd = (EditText) findViewById(R.id.edt_login_pwd);
		this.ckbRember = (CheckBox) findViewById(R.id.ckb_login_rember);
		this.ckbAutoLogin = (CheckBox) findViewById(R.id.ckb_login_auto_login);
		this.spnModel = (Spinner) findViewById(R.id.spn_login_model);

		// initView is called here, after every view is bound, because it writes to the edit texts,
		// checkboxes and spinner.
		initView();
	}

	private void setListener() {
		this.btnLoginIn.setOnClickListener(this);
		this.btnForget.setOnClickListener(this);
		this.btnRegister.setOnClickListener(this);
	}

	@SuppressLint("ShowToast")
	private void initView() {
		setTitle(R.string.action_login);
		// 不显示返回箭头
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		// 取得保存的数据
		boolean rember = Config.getRemember(this);
		boolean autoLogin = Config.getAutoLogin(this);

		this.edtPhone.setText(phone);
		this.edtPhone.setSelectAllOnFocus(true);

		// The password is refilled only when "remember" was saved; the phone number is always
		// refilled.
		if (rember) {
			this.ckbRember.setChecked(true);
			this.edtPwd.setText(this.pwd);
		} else {
			this.ckbRember.setChecked(false);
		}

		if (autoLogin) {
			// The thread only sleeps before navigating, so the 800 ms delay does not block the UI
			// thread while the dialog shows.
			new Thread() {
				@Override
				public void run() {

					try {
						Thread.sleep(800);
						Intent intent = new Intent(LoginActivity.this,
								MainActivity.class);
						LoginActivity.this.startActivity(intent);
						LoginActivity.this.finish();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}.start();
			// The dialog cannot be cancelled, so it stays until the activity is destroyed;
			// onDestroy dismisses it.
			dialog = new ProgressDialog(this);
			dialog.setTitle(R.string.warning_auto_login);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setIndeterminate(true);
			dialog.show();
		} else {
			this.ckbAutoLogin.setChecked(false);
		}

		// 填充数据
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> spnAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.device_model));
		spnAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		this.spnModel.setAdapter(spnAdapter);
	}

	private void login() {
		try {
			String phone = edtPhone.getText().toString().trim();
			String pwd = edtPwd.getText().toString().trim();

			// Both fields are already trimmed, so input made only of spaces counts as empty here.
			if (phone == null || "".equals(phone)) {
				HelperUtils.show(this, R.string.toast_enter_host_number);
			} else if (pwd == null || "".equals(pwd)) {
				HelperUtils.show(this, R.string.toast_enter_pwd);
			} else {
				// 校验账号密码
				DatabaseUtils db = new DatabaseUtils(this);
				if (!db.login(phone, pwd)) {
					HelperUtils.show(this, R.string.toast_login_fail);
					// Only the password is cleared on failure, so the user keeps the typed phone
					// number.
					edtPwd.setText("");

				} else {

					// 保存数据
					if (this.ckbRember.isChecked()) {
						Config.setRemember(this, true);
					} else {
						Config.setRemember(this, false);
					}
					if (this.ckbAutoLogin.isChecked()) {
						Config.setAutoLogin(this, true);
					} else {
						Config.setAutoLogin(this, false);
					}

					// Phone and password are stored on every successful login; the remember flag
					// only decides whether initView puts the password back.
					Config.setPhone(this, phone);
					Config.setPwd(this, pwd);

					// 跳转
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		} catch (Exception e) {
			// Any exception is shown to the user as an unknown-error message followed by the
			// exception text, instead of crashing the screen.
			HelperUtils.show(this, this.getResources().getString(
					R.string.error_unknow)
					+ "\n"
					+ this.getResources().getString(R.string.error_report)
					+ e.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private void register() {
		Intent intent = new Intent(this, RegisterActivity.class);
		this.startActivityForResult(intent, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_in:
			login();
			break;
		case R.id.btn_login_register:
			register();
			break;
		case R.id.btn_login_forget: {
			Intent intent = new Intent(this, ModifyPassWordActivity.class);
			// The extra "type" set to true is passed to ModifyPassWordActivity along with request
			// code 205.
			intent.putExtra("type", true);
			startActivityForResult(intent, 205);
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			try {
				// Request 100 is registration, which returns the new phone and password to prefill
				// the form. Any other OK result clears the password field.
				if (requestCode == 100) {
					String phone = data.getStringExtra("phone");
					String pwd = data.getStringExtra("pwd");
					this.edtPhone.setText(phone);
					this.edtPwd.setText(pwd);
				} else {
					this.edtPwd.setText("");
					this.edtPwd.setFocusable(true);
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// No menu items are inflated; returning true still shows the (empty) options menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A menu item triggers registration when its trimmed title matches the register string,
		// ignoring case.
		if (this.getResources().getString(R.string.register)
				.equalsIgnoreCase(item.getTitle().toString().trim())) {
			register();
		}
		return true;
	}
}
