/*
 * Lazily creates one shared payment backend, always an MMPay, and keeps the listener that
 * subclasses notify with payment results.
 */
package com.EvneNix.pay;

import com.EvneNix.pay.sms.MMPay;

public abstract class UPPay {
	private static UPPay instance;
	protected UPPayListener listener;

	public static final boolean IS_DEBUG = false;

	public static UPPay getInstance() {
		if (instance == null) {
            instance = new MMPay();
		}
		return instance;
	}

	/** 支付接口 @param object参数 */
	public abstract void pay(Object object);

	public void setListener(UPPayListener listener) {
		this.listener = listener;
	}

	public UPPayListener getListener() {
		return listener;
	}

}
