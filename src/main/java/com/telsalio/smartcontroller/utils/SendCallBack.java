/*
 * Single-method callback that hands an untyped result object to the caller.
 */
package com.telsalio.smartcontroller.utils;

public interface SendCallBack {
	public void callback(Object obj);
}
