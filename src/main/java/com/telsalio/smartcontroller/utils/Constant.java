/*
 * Intent action strings shared by SMS broadcasts and their receivers; both sides must use the same
 * constant for a broadcast to match.
 */
package com.telsalio.smartcontroller.utils;

/**
 * 该接口主要用于使用常量
 * 
 */
public interface Constant {
	// 消息发送结果广播内容
	String SMS_SEND_RESULT = "com.telsalio.smartcontroller.ACTION_BD_SEND_ORDER_RESULT";
	String SMS_SEND_ACTION = "com.telsalio.smartcontroller.ACTION_BD_SMS_SENT";
	String SMS_DELIVERED_ACTION = "com.telsalio.smartcontroller.ACTION_BD_DELIVER_SMS_SENT";
}
