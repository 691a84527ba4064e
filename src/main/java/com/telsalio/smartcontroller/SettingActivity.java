/*
 * A settings screen. Two checkboxes show and write the remember-password and auto-login flags in
 * Config. Three text rows open the password-change screen or show the version and legal dialogs.
 */
package com.telsalio.smartcontroller;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telsalio.smartcontroller.utils.Config;
import com.telsalio.smartcontroller.utils.HelperUtils;

public class SettingActivity extends SherlockActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private CheckBox ckbRemember = null;
	private CheckBox ckbAutoLogin = null;
	private TextView txtModifyPwd = null;
	private TextView txtVersion = null;
	private TextView txtLawInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.action_settings);
		initView();
	}

	private void initView() {
		ckbRemember = (CheckBox) findViewById(R.id.ckb_setting_remember);
		ckbAutoLogin = (CheckBox) findViewById(R.id.ckb_setting_auto_login);
		txtModifyPwd = (TextView) findViewById(R.id.txt_setting_app_pwd);
		txtLawInfo = (TextView) findViewById(R.id.txt_setting_law);
		txtVersion = (TextView) findViewById(R.id.txt_setting_version);
		ckbRemember.setOnCheckedChangeListener(this);
		ckbAutoLogin.setOnCheckedChangeListener(this);
		txtModifyPwd.setOnClickListener(this);
		txtLawInfo.setOnClickListener(this);
		txtVersion.setOnClickListener(this);
		// The listeners are attached before these calls. So if a saved value differs from the
		// layout default, onCheckedChanged fires and writes the same value back to Config.
		ckbRemember.setChecked(Config.getRemember(this));
		ckbAutoLogin.setChecked(Config.getAutoLogin(this));
	}

	@Override
	public void onClick(View v) {
		try {

			Intent intent = null;
			switch (v.getId()) {
			case R.id.txt_setting_app_pwd:
				// Started without the "type" extra, so the password screen opens in change mode
				// and asks for the old password.
				intent = new Intent(this, ModifyPassWordActivity.class);
				startActivity(intent);
				break;
			case R.id.txt_setting_version:
				AlertDialog.Builder version = new AlertDialog.Builder(this)
						.setTitle(R.string.about_app)
						.setMessage(R.string.version_info)
						.setPositiveButton(R.string.fun_sure, null);
				version.create().show();
				break;
			case R.id.txt_setting_law:
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
						.setTitle(R.string.info_legal)
						.setMessage(R.string.info_legal_detail)
						.setPositiveButton(R.string.fun_sure, null);
				builder.create().show();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any error here is shown to the user as a toast with the exception text.
			HelperUtils.show(this, e.toString());
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle is written to Config right away; there is no separate save step.
		switch (buttonView.getId()) {
		case R.id.ckb_setting_remember:
			Config.setRemember(this, isChecked);
			break;
		case R.id.ckb_setting_auto_login:
			Config.setAutoLogin(this, isChecked);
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
