/*
 * Runs in-app purchases through the MM purchase SDK, with every SDK call made on the activity's
 * handler thread. Construction queues MSG_INIT_SDK so initYFT registers the app and this object as
 * purchase listener. pay stores the item index and queues MSG_PAY, whose handler calls sendSms to
 * order the matching paycode. The SDK then reports through onBillingFinish, which forwards success
 * or failure to the listener and shows a toast.
 */
package com.EvneNix.pay.sms;

import android.os.Message;
import android.widget.Toast;

import com.EvneNix.Three.EvneNix;
import com.EvneNix.pay.UPPay;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MMPay extends UPPay implements OnPurchaseListener {
	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	public static Purchase purchase;
	public int code;
	public MMPay(){
	        Message msg = new Message();
	        msg.what = EvneNix.MSG_INIT_SDK;
	        EvneNix.getInstance().getHandler().sendMessage(msg);
	}
	
	public void initYFT(){
		purchase = Purchase.getInstance();
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Each step catches its own exception, so init is still attempted even when setAppInfo
			// throws.
			purchase.init(activity, this);  
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void pay(Object object) {
		// The index is shared with sendSms through this field; for example pay(3) later orders
		// mPaycodes[3], and a value outside 0 to 11 fails there.
		code = (Integer)object;
		Message msg = new Message();
        msg.what = EvneNix.MSG_PAY;
        EvneNix.getInstance().getHandler().sendMessage(msg);
	}

    public void sendSms() {
        purchase.order(activity, mPaycodes[code], this);
    }
	
	// 计费结果回调：102、104 需带订单信息才算成功，242 直接成功，其余为失败
	public void onBillingFinish(int code, HashMap orderInfo) {
		// Here code is the SDK result parameter, not the purchase index field; for 102 or 104 with
		// null orderInfo nothing is reported, neither success nor failure.
		switch (code) {
		case 102:
		case 104:
			if (orderInfo != null) {
				listener.paySuccessNotify();
				Toast.makeText(activity, "支付成功", Toast.LENGTH_LONG).show();
			}
			break;
		case 242:
			listener.paySuccessNotify();
			Toast.makeText(activity, "支付成功", Toast.LENGTH_LONG).show();
			break;
		default:
			// Every failure reports code 0 to the listener, whatever result code the SDK gave.
			listener.payFailNotify(0);
			Toast.makeText(activity, "支付失败", Toast.LENGTH_LONG).show();
			break;
		}
	}

	public void onAfterApply() {

	}

	public void onAfterDownload() {

	}

	public void onBeforeApply() {

	}

	public void onBeforeDownload() {

	}

	public void onInitFinish(int code) {

	}

	public void onQueryFinish(int code, HashMap arg1) {

	}

	public void onUnsubscribeFinish(int code) {

	}
	
	/**
	 * Java runs field initializers before the constructor body, so activity is read from
	 * EvneNix.getInstance() at construction, which needs onCreate to have set it.
	 */
	private EvneNix activity = EvneNix.getInstance();
    // 该数组存放了金币支付对应的paycode
    public static String[] mPaycodes = { "30000895102201", "30000895102202",
        "30000895102203", "30000895102204", "30000895102205", "30000895102206",
        "30000895102201", "30000895102210", "30000895102207", "30000895102208",
        "30000895102209", "30000895102201" };
    // 该数组存放了金币支付对应的价格
    public static String[] mPayRMB = { "1000", "800", "600", "400", "200", "1", "0", "0", "400", "1000", "200","2000" };
    public static int[] mPayRMBa = { 1000, 800, 600, 400, 200, 1000, 0, 10, 400, 1000, 200, 2000 };
    public static String[] mPayName = { "买100钻石赠50", "买80钻石赠35", "买60钻石赠20", "买40钻石赠10",
        "买20钻石", "VIP金卡", "0", "0", "复活赠20钻石", "10连抽必中大奖", "立即补满", "20元" };
    public static String[] mPayDec = { "从主菜单进入商店界面，点击第一条买100赠50", "从主菜单进入商店界面，点击第二条买80赠35",
        "从主菜单进入商店界面，点击第三条买60赠20", "从主菜单进入商店界面，点击第四条买40赠10", "从主菜单进入商店界面，点击第五条买20",
        "从主菜单进入VIP界面，点击界面中的领取按钮", "0", "0", "当前分数未达到目标分导致游戏失败时弹出复活界面，点击领取按钮",
        "从主菜单进入抽奖界面，点击界面中的10连抽按钮", "点击游戏中补满按钮", "20yuan" };
}
