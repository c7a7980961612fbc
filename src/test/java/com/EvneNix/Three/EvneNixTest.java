/*
 * Drives the EvneNix activity under Robolectric and checks what its start-up logs, shows and sets
 * up, plus its exit dialog and payment toasts. Every test goes through start, which seeds the
 * shadow telephony and connectivity services before setup so that creation reads them, then drains
 * the main looper. The @Before hook clears UPPay's static instance so each start gets a fresh one.
 * Payment tests either keep the stub billing SDK, which always answers unpaid, or put a
 * PayingPurchase into MMPay.purchase to answer with a chosen code and info, and read the outcome
 * back as the latest toast.
 */
package com.EvneNix.Three;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.EvneNix.pay.UPPay;
import com.EvneNix.pay.sms.MMPay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EvneNixTest {

	@Before
	public void newProcess() {
		// each start stands for a new process: the pay singleton is made anew
		ReflectionHelpers.setStaticField(UPPay.class, "instance", null);
	}

	private EvneNix start(boolean wifi, boolean mobile) {
		return start(wifi, network(ConnectivityManager.TYPE_MOBILE, mobile), "861234567890123");
	}

	/**
	 * Clearing the log first keeps info() to this start's lines only. The device id and both
	 * networks must be set before setup(), because the activity reads them while it is created.
	 * The idle runs work that creation posted to the main looper.
	 */
	private EvneNix start(boolean wifi, NetworkInfo mobile, String deviceId) {
		ShadowLog.clear();
		ActivityController<EvneNix> controller = Robolectric.buildActivity(EvneNix.class);
		EvneNix activity = controller.get();
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		controller.setup();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Both state fields follow the flag, and the network is always marked available, with subtype
	 * 0.
	 */
	private static NetworkInfo network(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	/**
	 * Messages come back in log order, and the tests index into that order: index 2 is the device
	 * id and index 3 the network type.
	 */
	private static List<String> info() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("info")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void startShowsGameInitsBillingAndHandsOverDeviceInfo() {
		ShadowBuild.setModel("MI 2");
		ShadowBuild.setVersionRelease("4.1.1");
		EvneNix activity = start(true, true);

		ViewGroup content = activity.findViewById(android.R.id.content);
		Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView) content.getChildAt(0);
		assertNotNull(ReflectionHelpers.getField(view, "mEGLConfigChooser"));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// The stub's init log carries the app id set before it, so this shows app info was set
		// before init ran.
		assertEquals("init YOUR_MM_APP_ID", ShadowLog.getLogsForTag("Purchase").get(0).msg);
		assertEquals(Purchase.getInstance(), MMPay.purchase);

		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// The expected order is model, release, device id, network type, then screen width and
		// height as text.
		assertEquals(List.of("MI 2", "4.1.1", "861234567890123", "wifi", "" + width, "" + height), info());
	}

	@Test
	public void netTypeIsWifiThenMobileElseMinusOne() {
		start(true, false);
		assertEquals("wifi", info().get(3));
		start(false, true);
		assertEquals("mobile", info().get(3));
		start(false, false);
		// With neither network connected, the type falls back to the text "-1".
		assertEquals("-1", info().get(3));
		// a device with no mobile network and no device id
		start(false, null, null);
		// A null device id is logged as the text "null", and a null mobile network counts as not
		// connected.
		assertEquals(List.of("null", "-1"), info().subList(2, 4));
	}

	@Test
	public void exitDialogAsksAndEachButtonClosesIt() {
		start(true, true);
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			// Each pass opens a new dialog, and idling lets any posted show run before the latest
			// dialog is read.
			EvneNix.dialogShow();
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("消灭糖果", shadowOf(dialog).getTitle().toString());
			assertEquals("是否退出游戏？", shadowOf(dialog).getMessage().toString());
			dialog.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void payWithShippedBillingEndsUnpaid() {
		start(true, true);
		UPPay.getInstance().pay(3);
		shadowOf(Looper.getMainLooper()).idle();
		// The stub answers every order unpaid with no info, so the failure toast is expected.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	/** A billing SDK that pays: it answers each order with the code and info it is given. */
	static class PayingPurchase extends Purchase {
		/**
		 * Set before each order and handed back unchanged to the listener.
		 */
		int answer;
		HashMap<String, String> info;
		/**
		 * Holds the last paycode ordered, so the caller can check which code an item used.
		 */
		String paycode;

		@Override
		public void order(Context context, String paycode, OnPurchaseListener listener) {
			this.paycode = paycode;
			// The answer comes synchronously, inside order, before pay returns.
			listener.onBillingFinish(answer, info);
		}
	}

	private static String pay(PayingPurchase paying, int item, int answer, HashMap<String, String> info) {
		// Resetting toasts first means a null return shows that this payment made no toast at all.
		ShadowToast.reset();
		paying.answer = answer;
		paying.info = info;
		UPPay.getInstance().pay(item);
		shadowOf(Looper.getMainLooper()).idle();
		// Item numbers index MMPay.mPaycodes, so paying item 8 must order mPaycodes[8].
		assertEquals(MMPay.mPaycodes[item], paying.paycode);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void billingResultsFollowTheRules() {
		start(true, true);
		PayingPurchase paying = new PayingPurchase();
		MMPay.purchase = paying;
		HashMap<String, String> order = new HashMap<>();
		order.put("OrderId", "1");
		// Code 102 with order info gives success, while the same code with null info gives no
		// toast. Code 242 succeeds even with null info.
		assertEquals("支付成功", pay(paying, 8, 102, order));
		assertNull(pay(paying, 5, 102, null));
		assertEquals("支付成功", pay(paying, 9, 242, null));
	}
}
