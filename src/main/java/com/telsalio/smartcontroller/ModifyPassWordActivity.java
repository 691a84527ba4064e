/*
 * Lets the user change the saved login password in one of two ways: by confirming the old
 * password, or, in forgotten-password mode, by answering the host's security question. The mode is
 * held in `type`. It is read from the "type" intent extra, and tapping the forget link sets it to
 * true. The mode decides which table of fields is visible and which new-password field modify()
 * reads. initView loads the host record for the phone saved in Config, and the answer watcher
 * checks input against that record to enable the modify button. modify() then asks for the new
 * password again in a dialog before writing it to the database and to Config.
 */
package com.telsalio.smartcontroller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telsalio.smartcontroller.model.Host;
import com.telsalio.smartcontroller.utils.Config;
import com.telsalio.smartcontroller.utils.DatabaseUtils;
import com.telsalio.smartcontroller.utils.HelperUtils;

public class ModifyPassWordActivity extends SherlockActivity implements
		View.OnClickListener {

	private TextView txtForget = null;
	private EditText edtPwdOld = null;
	private EditText edtPwdNew = null;
	private EditText edtPwdNew2 = null;
	private EditText edtAnswer = null;
	private Button btnModify = null;
	private Spinner spnSecurity = null;

	private String newPwd = null;
	/**
	 * False means change mode, which checks the old password; true means forgotten-password mode,
	 * which checks the security answer.
	 */
	private boolean type = false;
	/**
	 * Loaded in initView for the phone stored in Config. While it is null, the answer watcher does
	 * nothing, so the button stays disabled in forgot mode.
	 */
	private Host host = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		// findView must run first because initView and setListener use the views it fetches. Any
		// failure during setup shows a toast and closes the screen through closeCurrent.
		try {
			type = getIntent().getBooleanExtra("type", false);
			findView();
			initView();
			setListener();
		} catch (Exception e) {
			e.printStackTrace();
			HelperUtils.show(getApplicationContext(), R.string.error_open_and_try);
			closeCurrent();
		}
	}

	private void findView() {
		txtForget = (TextView) findViewById(R.id.txt_modify_pwd_forget);
		btnModify = (Button) findViewById(R.id.btn_modify);
		edtPwdOld = (EditText) findViewById(R.id.edt_modify_pwd_old);
		edtPwdNew = (EditText) findViewById(R.id.edt_modify_pwd_new);
		edtPwdNew2 = (EditText) findViewById(R.id.edt_modify_pwd_new2);
		edtAnswer = (EditText) findViewById(R.id.edt_modify_security_answer);
		spnSecurity = (Spinner) findViewById(R.id.spn_modify_security_question);
		// A screen opened straight into forgot mode shows only the security table, and the button
		// stays disabled until a correct answer is typed.
		if (type) {
			findViewById(R.id.tbl_password).setVisibility(View.GONE);
			findViewById(R.id.tbl_security).setVisibility(View.VISIBLE);
			btnModify.setEnabled(false);
		}
	}

	private void setListener() {
		btnModify.setOnClickListener(this);
		txtForget.setOnClickListener(this);
		edtAnswer.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, but only for non-empty text. The question must match the
				// spinner text ignoring case, and the answer is trimmed on both sides and compared
				// ignoring case. For example, a stored "Blue " matches a typed " blue".
				if (s.length() > 0) {
					if (host != null) {
						try {
							String question = (String) spnSecurity
									.getSelectedItem();
							String answer = edtAnswer.getText().toString()
									.trim();
							if (host.getQuestion()
									.equalsIgnoreCase(question)) {
								if (host.getAnswer().trim()
										.equalsIgnoreCase(answer)) {
									// A correct answer reveals the second new-password row, which
									// is the field modify() reads in forgot mode.
									findViewById(R.id.tbr_pwd_new2)
											.setVisibility(View.VISIBLE);
									btnModify.setEnabled(true);
								} else {
									edtAnswer
											.setError(getResources()
													.getString(
															R.string.error_vailed_security));
								}
							} else {
								edtAnswer
										.setError(getResources()
												.getString(
														R.string.error_vailed_security));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
		});
	}

	private void initView() {
		setTitle(R.string.modify_pwd);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// 加列表列表内容
		ArrayAdapter<String> spnAdapter = new ArrayAdapter<String>(this,
				R.layout.item_spinner_register, getResources().getStringArray(
						R.array.security_question));
		spnAdapter
				.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		spnSecurity.setAdapter(spnAdapter);
		DatabaseUtils db = new DatabaseUtils(this);
		host = db.getHost(Config.getPhone(this));
	}

	private void modify() {
		try {
			// Holds the current password kept in Config. The old password is compared with it
			// exactly, without trimming.
			final String pwd = Config.getPwd(this);
			String pwdNew = edtPwdNew.getText().toString();
			// The change-mode field is used as typed, while the forgot-mode field is trimmed. So "
			// abc " becomes "abc" only in forgot mode.
			String pwdNew2 = edtPwdNew2.getText().toString().trim();
			// 类型为修改,如果为忘记密码验证以后直接进行确定
			if (!type) {
				// 验证旧密码
				final String pwdOld = edtPwdOld.getText().toString();
				if (pwdOld == null || "".equals(pwdOld)) {
					HelperUtils.show(this, R.string.warning_enter_pwd);
					edtPwdOld.setError(getResources().getString(
							R.string.warning_enter_pwd));
					return;
				} else if (!pwd.equals(pwdOld)) {
					HelperUtils.show(this, R.string.error_pwd_old);
					edtPwdOld.setError(getResources().getString(
							R.string.error_pwd_old));
					return;
				} else if (pwdNew == null || "".equals(pwdNew)) {
					HelperUtils.show(this, R.string.warning_enter_pwd_new);
					edtPwdNew.setError(getResources().getString(
							R.string.warning_enter_pwd_new));
					return;
				}
				// Change mode only reaches this point after the old password matched and a
				// non-empty new one was entered.
				newPwd = pwdNew;
			} else {
				if (pwdNew2 == null || "".equals(pwdNew2)) {
					HelperUtils.show(this, R.string.warning_enter_pwd_new);
					edtPwdNew2.setError(getResources().getString(
							R.string.warning_enter_pwd_new));
					return;
				}
				newPwd = pwdNew2;
			}
			// Copied to a final local so the dialog listener reads the value that was in place
			// when the dialog opened.
			final String finalPwd = newPwd;
			final EditText edtEnsure = new EditText(this);
			edtEnsure.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			edtEnsure.setBackgroundResource(R.drawable.shape_register_inputbox);
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle(R.string.warning_ensure_pwd_new)
					.setMessage(R.string.warning_ensure_pwd_new)
					.setView(edtEnsure)
					.setPositiveButton(R.string.fun_sure,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The confirmation must equal the new password exactly, with
									// no trimming. A mismatch only shows a toast and leaves the
									// password unchanged.
									if (finalPwd.equals(edtEnsure.getText()
											.toString())) {
										// 通过数据库修改
										DatabaseUtils db = new DatabaseUtils(
												ModifyPassWordActivity.this);
										// Updates the record keyed by the phone in Config.
										// Config's password is changed only after the database
										// reports success, so the two stay in step.
										boolean result = db.modifyPwd(
												Config.getPhone(getApplicationContext()),
												finalPwd);
										if (result) {
											HelperUtils.show(
													ModifyPassWordActivity.this,
													R.string.warning_pwd_modify_success);
											Config.setPwd(getApplicationContext(),
													finalPwd);
											closeCurrent();
										} else {
											HelperUtils.show(
													ModifyPassWordActivity.this,
													R.string.warning_pwd_modify_fail);
										}
									} else {
										HelperUtils.show(
												ModifyPassWordActivity.this,
												R.string.warning_pwd_not_same);
									}
								}
							}).setNeutralButton(R.string.fun_cancel, null);
			builder.create().show();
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
		// Switching to forgot mode here also changes which field modify() reads, and the button
		// stays disabled until the answer watcher accepts an answer.
		case R.id.txt_modify_pwd_forget:
			findViewById(R.id.tbl_password).setVisibility(View.GONE);
			findViewById(R.id.tbl_security).setVisibility(View.VISIBLE);
			type = true;
			btnModify.setEnabled(false);
			break;
		case R.id.btn_modify:
			modify();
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

	/**
	 * Returns RESULT_OK both after a successful change and when setup fails in onCreate.
	 */
	private void closeCurrent() {
		setResult(RESULT_OK);
		finish();
	}
}
