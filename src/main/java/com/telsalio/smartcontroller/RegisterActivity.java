/*
 * Collects a phone, a password entered twice, a security question and an answer for a new host,
 * then validates them and stores them through DatabaseUtils.register. On STATUS_OK it saves the
 * phone and password to Config and returns them in the result intent with RESULT_OK. A duplicate
 * or any other failure keeps the screen open and shows a toast.
 */
package com.telsalio.smartcontroller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telsalio.smartcontroller.model.Host;
import com.telsalio.smartcontroller.utils.Config;
import com.telsalio.smartcontroller.utils.DatabaseUtils;
import com.telsalio.smartcontroller.utils.HelperUtils;

/**
 * @ClassName: RegisterActivity.java 注册主机界面，主要是对一些基本信息进行收集，如：安全回答、密码
 */
public class RegisterActivity extends SherlockActivity implements
		View.OnClickListener {

	private EditText edtPwd = null;
	private EditText edtEnsurePwd = null;
	private EditText edtPhone = null;
	private EditText edtAnswer = null;
	private Button btnSubmit = null;
	private Spinner spnSecurity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		findView();
		initView();
		setListener();
	}

	private void findView() {
		btnSubmit = (Button) findViewById(R.id.btn_register_submit);
		edtPwd = (EditText) findViewById(R.id.edt_register_pwd);
		edtEnsurePwd = (EditText) findViewById(R.id.edt_register_ensure_pwd);
		edtPhone = (EditText) findViewById(R.id.edt_register_phone);
		edtAnswer = (EditText) findViewById(R.id.edt_register_security_answer);
		spnSecurity = (Spinner) findViewById(R.id.spn_register_security_question);
	}

	private void setListener() {
		btnSubmit.setOnClickListener(this);
	}

	private void initView() {
		setTitle(R.string.title_register);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// 加列表列表内容
		ArrayAdapter<String> spnAdapter = new ArrayAdapter<String>(this,
				R.layout.item_spinner_register, getResources().getStringArray(
						R.array.security_question));
		spnAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spnSecurity.setAdapter(spnAdapter);
	}

	private void register() {
		try {
			String pwd = edtPwd.getText().toString();
			String enSure = edtEnsurePwd.getText().toString();
			String phone = edtPhone.getText().toString().trim();
			String question = (String) spnSecurity.getSelectedItem();
			String answer = edtAnswer.getText().toString().trim();
			// Checks run in order and only the first failure is reported. The phone is trimmed and
			// must be at least 3 characters, so "12" is rejected and "123" passes.
			if (phone == null || "".equals(phone) || phone.length() < 3) {
				HelperUtils.show(this, R.string.warning_enter_right_host);
			} else if (pwd == null || "".equals(pwd)) {
				HelperUtils.show(this, R.string.warning_enter_pwd);
			} else if (!pwd.equals(enSure)) {
				HelperUtils.show(this, R.string.warning_pwd_not_same);
			} else if (spnSecurity.getSelectedItemPosition() == 0) {
				HelperUtils.show(this, R.string.warning_select_securty_question);
			} else if (answer == null || "".equals(answer)) {
				HelperUtils.show(this, R.string.warning_answer_securty);
			} else {
				// 注册这个主机
				Host host = new Host(phone, pwd, null, question, answer, null);
				DatabaseUtils db = new DatabaseUtils(this);
				int resultCode = db.register(host);
				// Any code other than the three handled ones falls through silently and leaves the
				// screen open.
				switch (resultCode) {
				case DatabaseUtils.STATUS_OTHER:
					HelperUtils.show(this, R.string.warning_fail_regiter_try);
					break;
				case DatabaseUtils.STATUS_OK:
					// 成功
					Config.setPhone(this, phone);
					Config.setPwd(this, pwd);
					// The caller receives the new credentials as the "phone" and "pwd" extras.
					Intent data = new Intent();
					data.putExtra("phone", phone);
					data.putExtra("pwd", pwd);
					setResult(RESULT_OK, data);
					finish();
					break;
				case DatabaseUtils.STATUS_EXIST:
					// 已经注册
					HelperUtils.show(this, R.string.warning_host_already_register);
					break;

				default:
					break;
				}
			}
		} catch (Exception e) {
			// Unexpected errors are shown as a toast that includes the exception message.
			HelperUtils.show(
					this,
					new StringBuilder(getResources().getString(
							R.string.error_unknow))
							.append("\n")
							.append(getResources().getString(
									R.string.error_report))
							.append(e.getMessage()).toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_submit:
			register();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked
			finish();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
