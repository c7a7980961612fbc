/*
 * Hosts the Cocos2d-x game activity and links it to native code and to the payment layer. onCreate
 * sets the static instance and a main-thread Handler first, because the payment object built by
 * UPPay.getInstance() posts to that handler from its constructor. Exit requests and payment steps
 * arrive as messages, so dialogs and purchase calls run on the UI thread. Device details are sent
 * to native code once at startup, and payment results come back through the listener methods into
 * native callbacks.
 */
package com.EvneNix.Three;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.EvneNix.pay.UPPay;
import com.EvneNix.pay.UPPayListener;
import com.EvneNix.pay.sms.MMPay;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class EvneNix extends Cocos2dxActivity implements UPPayListener{
	/**
	 * Set in onCreate and null before then, so getInstance and anything built from it, including
	 * MMPay, must wait for onCreate.
	 */
	private static EvneNix instance = null;
	private static Handler handler;
	/**
	 * Message codes read by the handler from createHandler; any other value is ignored.
	 */
	public static final int MSG_EXIT = 1;
    public static final int MSG_PAY = 2;
    public static final int MSG_INIT_SDK = 3;

	static {
        System.loadLibrary("cocos2dcpp");
    }

	// 单例模式
	public static EvneNix getInstance() {
		return instance;
	}

	public Handler getHandler() {
		return handler;
	}

	public static native void handleOnWindowFocusChanged(boolean hasFocus);

	/**
	 * Static so native code can call it from any thread; it only queues MSG_EXIT, and the dialog
	 * is built later on the handler's thread, so onCreate must already have created the handler.
	 */
	public static void dialogShow() {
		Message msg = new Message();
		msg.what = MSG_EXIT;
		handler.sendMessage(msg);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		handleOnWindowFocusChanged(hasFocus);
	}

	private void createHandler() {
		// The no-argument Handler binds to the looper of the thread that creates it, which is the
		// main thread because onCreate calls this.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == MSG_EXIT) {
					exitDialog();
				} else if (msg.what == MSG_PAY) {
                    ((MMPay) UPPay.getInstance()).sendSms();
                } else if(msg.what == MSG_INIT_SDK) {
                	((MMPay) UPPay.getInstance()).initYFT();
                }
			}
		};
	}
	
	private void getDeviceInfo() {
    	TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
    	ConnectivityManager connectMgr = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    	
    	String deviceModel = Build.MODEL;//手机型号
        String osVersion = Build.VERSION.RELEASE;//系统版本
        String imei = tm.getDeviceId();//终端唯一标识
        int width = dm.widthPixels;//屏幕横向分辨率表示
        int height = dm.heightPixels;//屏幕纵向分辨率表示
        String netType;
        // Wi-Fi is checked first, so a device on both networks reports wifi; with neither
        // connected the value is the string -1.
        if (wifiNetInfo.isConnected()) {
        	netType = "wifi";
        } else if (mobNetInfo != null && mobNetInfo.isConnected()) {
        	netType = "mobile";
        } else {
        	netType = "-1";
        }
        
        Log.e("info",deviceModel);
        Log.e("info",osVersion);
        Log.e("info",String.valueOf(imei));
        Log.e("info",netType);
        Log.e("info",String.valueOf(width));
        Log.e("info",String.valueOf(height));
        
    	nativeSetDeviceInfo(deviceModel, osVersion, imei, netType, width, height);
    }
	private static native void nativeSetDeviceInfo(String deviceModel, String osVersion, String imei, String netType, int width, int height);
	
	private static native void nativeExitGame();

	private static native void nativePaySuccess();

	private static native void nativePayFail(int code);

	public void paySuccessNotify() {
		nativePaySuccess();
	}

	public void payFailNotify(int code) {
		nativePayFail(code);
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// instance and handler are set before UPPay.getInstance() below, since the MMPay
		// constructor reads both to post MSG_INIT_SDK; moving these lines later would break that
		// lookup.
		instance = this;
		
		createHandler();

		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The first getInstance call creates MMPay; its SDK init runs only after onCreate returns,
		// when the queued message is handled.
		UPPay.getInstance().setListener(this);
		
		getDeviceInfo();
	}

    public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		
		// Requests 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		
		return glSurfaceView;
	}
	
	//移动支付sdk退出
    public void sdkexit()
    {
    	
    }
    
	private void exitDialog() {
		try {
			AlertDialog.Builder dialog = new AlertDialog.Builder(instance);
			dialog.setTitle("消灭糖果").setMessage("是否退出游戏？");
			dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					//退出sdk
					sdkexit();
					
					// Native code carries out the exit; the dialog is dismissed afterwards.
					nativeExitGame();

					dialog.dismiss();
				}
			});
			dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
