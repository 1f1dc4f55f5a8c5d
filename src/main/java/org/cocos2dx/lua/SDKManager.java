/*
 * Static bridge that Lua game code calls into for Android services: it builds a device-description
 * JSON string, records voice into fixed-size encoded frames and sends them over TCP, plays
 * received voice, opens URLs and bundled HTML pages, and exits the process. It also holds Lua
 * callback handles for channel init, login and pay, where 0 means no handle is held. All state is
 * static and shared, and `init` must run first because nearly every method reads `m_activity`. The
 * `m_sending` flag keeps `beganRecord` and `cancelRecord` from touching the recorder while
 * `sendRecord` is packing its frames.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.aldanix.yhjd.yueeyou.R;
import com.talsalio.recorder.SpeexPlayer;
import com.talsalio.recorder.SpeexRecorder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class SDKManager {
	//通用
	static Boolean m_bInitFinished = false;
	static AppActivity m_activity;

	static SpeexRecorder m_speexRecorder = null;
	static SpeexPlayer m_speexPlayer = null;

	// Lua callback handles (0 means none registered)
	static int m_skdInitFinishedFunc = 0;
	static int m_skdInitFailedFunc = 0;
	static int m_loginFinishedFunc = 0;
	static int m_loginFailedFunc = 0;
	static int m_payFinishedFunc = 0;
	static int m_payFailedFunc = 0;

	/**
	 * True only while `sendRecord` runs; `beganRecord` returns early and `cancelRecord` leaves the
	 * recorder alone while it is set.
	 */
	static boolean m_sending = false;

	/**
	 * Builds a UUID from three identifiers: the Android ID hash gives the high 64 bits, and the
	 * telephony device ID hash shifted left 32 and OR-ed with the SIM serial hash gives the low 64
	 * bits.
	 */
	private static String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) m_activity.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null return into the text "null", so `hashCode` is never
		// called on null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(m_activity.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		return deviceId;
	}
	//获取版本信息
	public static String getVersion() {
		String string;
		try {
			PackageInfo pinfo = m_activity.getPackageManager().getPackageInfo(
					m_activity.getPackageName(),PackageManager.GET_CONFIGURATIONS);
			String alist = pinfo.versionName;
			// Prefixes the package versionName with the localized `version_name` resource; if the
			// package lookup throws, the `can_not_find_version_name` resource is returned instead.
			string = m_activity.getString(R.string.version_name)+alist;
		} catch (Exception e) {
			e.printStackTrace();
			string = m_activity.getString(R.string.can_not_find_version_name);
		}
		return string;
	}

	public static final int NETWORKTYPE_INVALID = 0;
	public static final int NETWORKTYPE_WAP = 1;
	public static final int NETWORKTYPE_2G = 2;
	public static final int NETWORKTYPE_3G = 3;
	public static final int NETWORKTYPE_WIFI = 4;
	
	private static boolean isFastMobileNetwork(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
        // Maps the telephony network type to fast (true) or slow (false); any type not listed
        // here, including LTE, falls to default and counts as slow.
        switch (telephonyManager.getNetworkType()) {  
            case TelephonyManager.NETWORK_TYPE_1xRTT:  
                return false; // ~ 50-100 kbps  
            case TelephonyManager.NETWORK_TYPE_CDMA:  
                return false; // ~ 14-64 kbps  
            case TelephonyManager.NETWORK_TYPE_EDGE:  
                return false; // ~ 50-100 kbps  
            case TelephonyManager.NETWORK_TYPE_EVDO_0:  
                return true; // ~ 400-1000 kbps  
            case TelephonyManager.NETWORK_TYPE_EVDO_A:  
                return true; // ~ 600-1400 kbps  
            case TelephonyManager.NETWORK_TYPE_GPRS:  
                return false; // ~ 100 kbps  
            case TelephonyManager.NETWORK_TYPE_HSDPA:  
                return true; // ~ 2-14 Mbps  
            case TelephonyManager.NETWORK_TYPE_HSPA:  
                return true; // ~ 700-1700 kbps  
            case TelephonyManager.NETWORK_TYPE_HSUPA:  
                return true; // ~ 1-23 Mbps  
            case TelephonyManager.NETWORK_TYPE_UMTS:  
                return true; // ~ 400-7000 kbps  
            case TelephonyManager.NETWORK_TYPE_EVDO_B:  
                return true; // ~ 5 Mbps  
            case TelephonyManager.NETWORK_TYPE_IDEN:  
                return false; // ~25 kbps   
            default:  
                return false;  
        } 
    }
    
    private static String getNetWorkType(Context context) {  
        int mNetWorkType = NETWORKTYPE_INVALID;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		
        if (networkInfo != null && networkInfo.isConnected()) {
            String type = networkInfo.getTypeName();

            if (type.equalsIgnoreCase("WIFI")) { 
                mNetWorkType = NETWORKTYPE_WIFI;  
            } else if (type.equalsIgnoreCase("MOBILE")) {
                String proxyHost = android.net.Proxy.getDefaultHost();  
                // A mobile connection with a default proxy host is classed as WAP; without one it
                // is 3G or 2G, depending on `isFastMobileNetwork`.
                mNetWorkType = TextUtils.isEmpty(proxyHost) ? (isFastMobileNetwork(context) ? NETWORKTYPE_3G : NETWORKTYPE_2G) : NETWORKTYPE_WAP;
            }
        } else {
            mNetWorkType = NETWORKTYPE_INVALID;  
        }
		
        String strNetworkType = "";
        // Turns the numeric class into the reported text: "WIFI" for Wi-Fi, "INVALID" when nothing
        // is connected, and an empty string for 2G, 3G and WAP.
        switch(mNetWorkType) {  
	        case NETWORKTYPE_WIFI:  
	            strNetworkType = "WIFI";  
	            break;  
	        case NETWORKTYPE_2G:  
	            strNetworkType = "";
	            break;  
	        case NETWORKTYPE_3G:  
	            strNetworkType = "";
	            break;  
	        case NETWORKTYPE_WAP:  
	            strNetworkType = "";
	            break;  
	        default:  
	            strNetworkType = "INVALID";  
	            break;  
        }  

        return strNetworkType;  
    }
    
	/**
	 * Returns one flat JSON object whose values are all strings, including the screen size. Values
	 * are concatenated without escaping, so a quote in an operator name or model would end up raw
	 * in the JSON.
	 */
	public static String getDeviceInfo()
	{
		String version = getVersion();
		String deviceId = getDeviceId();
		TelephonyManager tm;
		tm = (TelephonyManager) m_activity.getSystemService(Context.TELEPHONY_SERVICE);
		String providersName = tm.getSimOperatorName();// 运营商
		String model = android.os.Build.MODEL; // 手机型号
		String network = getNetWorkType(m_activity);

		String relaese = android.os.Build.VERSION.RELEASE;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = m_activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(dm);
		int screenWidth = dm.widthPixels; // 屏幕宽度
		int screenHight = dm.heightPixels; // 屏幕高度

		// PlatID is always "1"; keys such as "ScreenHight" are emitted exactly as written here, so
		// any change must match what the reader of this JSON expects.
		String deviceInfoJson = "{\"PlatID\":\"1\",\"ClientVersion\""
				+ ":\"" + version + "\",\"DeviceId\":\"" + deviceId + "\","
				+ "\"TelecomOper\":\"" + providersName + "\","
				+ "\"SystemHardware\":\"" + model + "\","
				+ "\"Network\":\"" + network + "\","
				+ "\"SystemSoftware\":\"" + relaese + "\","
				+ "\"ScreenWidth\":\"" + screenWidth + "\","
				+ "\"ScreenHight\":\"" + screenHight + "\"}";
		System.out.println("deviceInfoJson" + deviceInfoJson);

		return deviceInfoJson;
	}
	
	/**
	 * Starts a new recording on its own thread. Any recorder left from an earlier recording is
	 * stopped and cleared first, and the 200 ms sleep blocks the calling thread to give it time to
	 * stop.
	 */
	public static void beganRecord()
	{
		if(m_sending)
			return;
		
		if(m_speexRecorder != null)
		{
			m_speexRecorder.setRecording(false);
			m_speexRecorder.cleanEncode();
			m_speexRecorder = null;
			
			try {
			    Thread.sleep(200);
			}
			catch (InterruptedException e) {
			    e.printStackTrace();
			}
			
		}
		m_speexRecorder = new SpeexRecorder();
		m_speexRecorder.setRecording(true);
		new Thread(m_speexRecorder).start();
		
	}
	
	/**
	 * Stops recording and joins all encoded frames into one byte array for `ToCpp.sendTcp`. Each
	 * frame is assumed to hold at least `getEncodeUnitSize()` bytes; for example, 5 frames of 20
	 * bytes give a 100-byte buffer. If no frames exist, nothing is sent and the recorder reference
	 * is kept.
	 */
	public static void sendRecord()
	{
		System.out.println("");
		m_sending = true;
		
		if(m_speexRecorder != null)
		{
			m_speexRecorder.setRecording(false);
			
			Vector<byte[]> encodeVec = m_speexRecorder.getEncode();
			if(encodeVec != null && encodeVec.size() > 0)
			{
				byte[] allBuff;
				
				int frameLen = m_speexRecorder.getEncodeUnitSize();
				int vecSize = encodeVec.size();
				int allLen = 0 + (frameLen * vecSize);
				
				allBuff = new byte[allLen];
				int startIndex = 0;
				for(int i = 0; i < vecSize; ++i)
				{
					byte[] nowBuff = encodeVec.elementAt(i);
					System.arraycopy(nowBuff, 0, allBuff, startIndex, frameLen);
					startIndex += frameLen;
				}
				
				ToCpp.sendTcp(allBuff);
				m_speexRecorder.cleanEncode();
				m_speexRecorder = null;
			}
		}
		
		// Cleared whether or not anything was sent, so the next `beganRecord` is not blocked.
		m_sending = false;
	}
	
	/**
	 * Drops the current recording without sending it, unless `sendRecord` is in progress.
	 */
	public static void cancelRecord()
	{
		System.out.println("");
		if(m_speexRecorder != null)
		{
			if(!m_sending)
			{
				m_speexRecorder.setRecording(false);
				m_speexRecorder.cleanEncode();
				m_speexRecorder = null;
			}
		}
	}
	
	/**
	 * Finishes the activity, then kills the process and calls `System.exit` from a timer thread
	 * one second later.
	 */
	public static void exitGame()
	{
		m_activity.finish();
		// give the activity a moment to finish before killing the process
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}, 1000);
	}
	
	
	/**
	 * Hands the URL to whatever activity handles ACTION_VIEW for it. The intent is started on the
	 * UI thread.
	 */
	public static void openUrl(final String urlStr)
	{
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(urlStr));  
				m_activity.startActivity(intent);
			}
		});
	}
	
	public static void openHTML(String fileUrl)
	{
		final String urlStr = "file:///android_asset" + fileUrl;
        m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 加入Webview
				final WebView view = new WebView(m_activity);
				final Button btn = new Button(m_activity);
				FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
				fp.topMargin = 0;
				fp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				view.getSettings().setAllowFileAccess(true);
				view.getSettings().setDefaultTextEncodingName("UTF-8");
				view.loadUrl(urlStr);
				view.setFocusable(true);
				m_activity.addContentView(view, fp);
				
				btn.setText("Cancel");
				btn.getBackground().setAlpha(80);
				fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				fp.gravity = Gravity.TOP | Gravity.RIGHT;
				btn.setLayoutParams(fp);
				btn.setOnClickListener(new View.OnClickListener(){
				
					@Override
					public void onClick(View v) {
						// Each view is removed only if it still has a parent, so a second click
						// does nothing to the WebView.
						ViewGroup rootView = (ViewGroup) view.getParent();
				        if(null != rootView){
				        	rootView.removeView(view);
				        	view.destroy();
				        }
						ViewGroup rootBtn = (ViewGroup) btn.getParent();
				        if(null != rootBtn){
				        	rootBtn.removeView(btn);
				        	btn.destroyDrawingCache();
				        }
				        
					}
					  
				  });
				 m_activity.addContentView(btn, fp);
			}
		});
	}
	
	
	/**
	 * Splits received voice data into 38-byte frames and starts a new player on them. For example,
	 * 190 bytes give 5 frames. Any player already running is stopped first, followed by a 200 ms
	 * sleep on the calling thread.
	 */
	public static void playVoice(byte[] buff)
	{
		System.out.println("" + buff.length);
		Vector<byte[]> encodeVec = new Vector<byte[]>();
		
		int vecSize = (int)Math.ceil(buff.length / 38);
		System.out.println("" + vecSize);
		int startIndex = 0;
		for(int i = 0; i < vecSize; ++i)
		{
			byte[] nowBuff = new byte[38];
			System.arraycopy(buff, startIndex, nowBuff, 0, 38);
			encodeVec.add(nowBuff);
			
			startIndex += 38;
		}
		
		if(m_speexPlayer != null)
		{
			m_speexPlayer.stop();
			m_speexPlayer = null;
			
			try {
			    Thread.sleep(200);
			}
			catch (InterruptedException e) {
			    e.printStackTrace();
			}
		}
		
		m_speexPlayer = new SpeexPlayer();
		m_speexPlayer.setEncorderData(encodeVec);
		m_speexPlayer.start();
	}
	
	//通用
	///////////////////////////////////////////////////////////////////////////////////////
	
	public static int getLoginSceneType() {
		return 0;
	}
	
    //获取渠道标志
	public static String getSdkName() {
		return m_activity.getString(R.string.SdkName);
	}
	
    //获取测试密钥
	public static String getTestKey() {
		StringBuilder sb = new StringBuilder();
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(sdCardExist) {
			//SD卡根目录
			sdDir = Environment.getExternalStorageDirectory();
		} else {
			sdDir = Environment.getExternalStorageDirectory();
		}
		// The folder name includes the `SdkName` string resource, so each channel build reads its
		// own key file.
		String testFileName = sdDir.toString() + "/mengfansanguo/" + m_activity.getString(R.string.SdkName) + "/testPlatform.key";
		System.out.println("" + testFileName);
		File file = new File(testFileName);
		File path = file.getParentFile();
		if(null != path) {
			if(!path.exists()) {
				path.mkdirs();
			}
		}
		if(file.isFile()&&file.exists()) {
			try {
				InputStreamReader in = new InputStreamReader(new FileInputStream(file));
				BufferedReader bin = new BufferedReader(in);
				String key = "";
				while((key = bin.readLine()) != null) {
					if(key.length() > 0) {
						if(sb.length() > 0) {
							sb.append(",");
						}
						sb.append("\"");
						sb.append(key);
						sb.append("\"");
						System.out.println("" + key);
					}
				}
				in.close();
			} catch (Exception e) {
				System.out.println("");
				e.printStackTrace();
			}
		} else {
			System.out.println("");
		}
		sb.insert(0, "[");
		sb.append("]");
		String str = sb.toString();
		System.out.println("getSdkName: " + str);
		return str;
	}
	
	//获取包名
	public static String getPackageName() {
		return m_activity.getPackageName();
	}
	
	//是否显示退出游戏的动画层
	public static boolean showExitGameView() {
        return true;
    }
	
	//是否主动连接SDK释放
	public static boolean useSDKExit() {
        return false;
    }
	
	//应用初始化
	public static void init(AppActivity activity) {
		System.out.println("");
		m_activity = activity;
	}
	
	//渠道是否有初始化回调
	public static void registSdkInitCallback(int handler1, int handler2) {
		m_skdInitFinishedFunc = handler1;
		m_skdInitFailedFunc = handler2;
		m_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				if(m_skdInitFinishedFunc != 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_skdInitFinishedFunc, "");
					releaseSkdInitFunc();
				}
			}
		});
	}
	
	/**
	 * Releases each non-zero init handle through the Lua bridge and resets it to 0, so a second
	 * call does nothing.
	 */
	public static void releaseSkdInitFunc() {
		if(m_skdInitFinishedFunc != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(m_skdInitFinishedFunc);
			m_skdInitFinishedFunc = 0;
		}
		if(m_skdInitFailedFunc != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(m_skdInitFailedFunc);
			m_skdInitFailedFunc = 0;
		}
	}
	
	//清理释放登录回调
	public static void releaseLoginFunc() {
		if(m_loginFinishedFunc != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(m_loginFinishedFunc);
			m_loginFinishedFunc = 0;
		}
		if(m_loginFailedFunc != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(m_loginFailedFunc);
			m_loginFailedFunc = 0;
		}
    }
	
	//释放渠道支付回调
	public static void releasePayFunc() {
		if(m_payFinishedFunc != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(m_payFinishedFunc);
			m_payFinishedFunc = 0;
		}
		if(m_payFailedFunc != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(m_payFailedFunc);
			m_payFailedFunc = 0;
		}
    }
	
	//暂停（调用平台onPause）
	public static void onPause() {
        return;
    }
	
	//运行（调用平台onResume）
	public static void onResume() {
        return;
    }
	
	//登陆接口
	public static void showLogin(final int finishFunc, final int failedFunc) {
		// Only stores the Lua handles; nothing here invokes them, so they stay held until
		// `releaseLoginFunc` runs.
		m_loginFinishedFunc = finishFunc;
		m_loginFailedFunc = failedFunc;
		return;
    }
	
	//注销
	public static void logout() {
		return;
	}
	
	//平台支付(需回调渠道充值结果)
	public static void showPay(final String orderId, //商品订单号
			final String productName, //商品名称
			final String productDesc, //商品描述
			final String useID, //游戏用户名
			final String roleName, //游戏角色名
			final int roleLev, //游戏角色等级
			final float price, //计费点
			final String platformId, // 应用id
			final String serverSid, //游戏分区
			final String param2, // 计费点代码
			final String extend1, // SDK用户ID exSdkUid
			final String extend2, // SDK用户名 exLoginName
			final int chargeStaion, //0:移动SDK; 1:联通SDK; 2:电信SDK     支付类型
			final String notifyUrl, // 支付回调地址
			final String extendInfo, // 支付额外信息
    		final int finishFunc,
    		final int failedFunc) {
		// Only stores the Lua handles; none of the order arguments are used, and the handles stay
		// held until `releasePayFunc` runs.
		m_payFinishedFunc = finishFunc;
		m_payFailedFunc = failedFunc;
		return;
    }

	//发送扩展信息
	public static void submitExtendData(String datatype, String roleID,
			String roldName, String roleLevel, String ServerID,
			String serverName, String moneyNum) {
		// Both branches return without doing anything, so the call has no effect whatever
		// `serverName` is.
		if(serverName.equals("1")) {
			return;
		}
		return;
	}
}
