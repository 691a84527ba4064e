/*
 * Base activity that adds nothing to SherlockFragmentActivity's behaviour.
 */
package com.telsalio.smartcontroller;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class BaseFragmnetActivity extends SherlockFragmentActivity {

}
