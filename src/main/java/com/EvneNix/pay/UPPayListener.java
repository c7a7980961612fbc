/*
 * Receives a payment's outcome: success with no data, or failure with an int code.
 */
package com.EvneNix.pay;

/** 支付结果回调 */
public interface UPPayListener {
	void paySuccessNotify();

	void payFailNotify(int code);
}
