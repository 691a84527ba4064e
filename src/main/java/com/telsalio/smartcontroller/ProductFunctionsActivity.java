/*
 * A static screen that shows the product features layout with an up button, which closes it.
 */
package com.telsalio.smartcontroller;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

public class ProductFunctionsActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_functions);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.features);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home is reported as handled after finish(); any other item goes to the superclass.
		boolean flag = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked
			finish();
			flag = true;
			break;

		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

}
