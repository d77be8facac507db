/*
 * Bridges a Unity game, the host Activity's lifecycle and an optional channel SDK through one
 * lazily created platform object. The constructor fills an integer-keyed handler map from
 * FenreliaChannelFactory, and ends the process if that map is empty. It then tries to load a proxy
 * factory by class name to obtain an IFenreliaSDK, and starts a background HandlerThread. init
 * must then receive the Activity, because the static context used by runOnMain, callback and
 * getContext is set only there. Each lifecycle method forwards to the SDK when one was loaded,
 * then sends a fixed code through ucall to the matching handler, while callback pushes JSON to
 * Unity on the main thread.
 */
package com.fenrelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.fenrelia.handlers.UcallHandler;
import com.fenrelia.handlers.FenreliaChannelFactory;
import com.fenrelia.inter.ICallbackToUnity;
import com.fenrelia.inter.IKYLifeCycle;
import com.fenrelia.thds.AssetsUtils;
import com.fenrelia.thds.DatabasesUtils;
import com.fenrelia.thds.HubUtils;
import com.fenrelia.thds.FenreliaInfo;
import com.fenrelia.thds.MmkvUtils;
import com.fenrelia.thds.NetUtils;
import com.fenrelia.thds.ObtainPictureUtils;
import com.fenrelia.thds.PermissionUtils;
import com.fenrelia.thds.ScreenBrightnessUtils;
import com.fenrelia.thds.StorageUtils;
import com.fenrelia.thds.StreamUtil;
import com.fenrelia.thds.SystemUtils;
import com.fenrelia.thds.VoiceUtils;
import com.fenrelia.thds.VoiceXFUtils;
import com.fenrelia.thds.display.DisplayDirection;
import com.fenrelia.thds.input.InputDialogHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class KYPlatform implements IKYLifeCycle {

    //MEDIA BEGIN
    private static Context _context;
    private static AssetsUtils _assetsUtils;
    private static DatabasesUtils _databasesUtils;
    private static MmkvUtils _mmkvUtils;
    //Brightness 亮度设置工具
    private static ScreenBrightnessUtils _screenBrightnessUtils;
    //OBTAIN PICTURE BEGIN 获取图片工具
    private static ObtainPictureUtils _obtainPictureUtils;
    //OBTAIN PICTURE END
    //MEDIA END
    //PERMISSION BEGIN 权限申请工具
    private static PermissionUtils _permissionUtils;
    //PERMISSION END

    //Voice BEGIN
    private static VoiceUtils _voiceUtils;
    //Voice END

    //InputDialog BEGIN
    private static InputDialogHelper _inputDialogHelper;
    //InputDialog END

    //NET BEGIN
    private static NetUtils _netUtils;
    //NET END

    //STREAM BEGIN
    private static StreamUtil _streamUtil;
    //STREAM END

    //SYS BEGIN
    private static SystemUtils _sysInstance;
    //SYS END

    //STORAGE BEGIN
    private static StorageUtils _storageInstance;
    //STORAGE END

    //INFO BEGIN
    private static FenreliaInfo _infoInstance;
    //INFO END

    //HUB BEGIN
    private static HubUtils _hubInstance;
    //HUB END

    private static KYPlatform _instance;
    /**
     * Filled by addScreenCaptureCallBack and emptied by the remove methods. The getter returns
     * this same list object, so callers can change it directly.
     */
    private ArrayList<ScreenCaptureCallBack> screenCaptureCallBackArray = new ArrayList<>();

    public ArrayList<ScreenCaptureCallBack> getScreenCaptureCallBack() {
        return screenCaptureCallBackArray;
    }

    private static VoiceXFUtils _voiceXFUtils;

    /**
     * Creates one shared VoiceXFUtils on first use; onCreate calls init on it.
     */
    public static VoiceXFUtils xfVoice() {
        if (_voiceXFUtils == null) {
            _voiceXFUtils = new VoiceXFUtils();
        }
        return _voiceXFUtils;
    }

    private IFenreliaSDK _sdk;
    /**
     * Maps a call code to its handler. It is filled once in the constructor and read by ucall and
     * isSupport.
     */
    private HashMap<Integer, UcallHandler> _handlers;
    /**
     * Bound to the "kuyouthread" looper. Work posted through runOnThread runs in order on that one
     * background thread, never on the main thread.
     */
    private Handler _handler;

    public static String TAG = "KUYOUSDK";
    /**
     * Gates only print; printError logs whatever this flag is set to.
     */
    public static Boolean isShowLog = true;

    public static void print(String msg) {
        if (isShowLog) Log.d(TAG, msg);
    }

    public static void printError(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * The first call pays for the constructor's reflection and thread start; later calls return
     * the same object.
     */
    public static KYPlatform getInstance() {
        if (_instance == null) {
            _instance = new KYPlatform();
        }
        return _instance;
    }

    /**
     * The constructor is public, so calling it directly builds a second platform with its own
     * handler map and background thread.
     */
    public KYPlatform() {

        long startTime = System.currentTimeMillis();

        print("初始化内部处理接口...");
        //初始化内部处理接口
        _handlers = FenreliaChannelFactory.providerHandlerMap();

        print("内部处理接口总数：" + _handlers.size());
        // With no handlers the process ends through System.exit(0), so no platform is ever
        // returned without handlers.
        if (_handlers.size() == 0) {
            printError("获取handlers失败:" + _handlers.size());
            System.exit(0);
            return;
        }

        print("初始化外部处理接口...");
        try {
            // The factory is looked up by name, so it need not exist at build time. If loading or
            // instantiating fails, the exception is caught and _sdk stays null. If the object is
            // not an IProxyPlatform, _sdk also stays null, and every SDK forward below is then
            // skipped.
            Class<?> clazz = Class.forName("com.fenrelia.channel.proxy.FenreliaProxyFactory");
            Object obj = clazz.newInstance();
            if (obj instanceof IProxyPlatform) {
                IProxyPlatform platform = (IProxyPlatform) obj;
                _sdk = platform.providerProxy();
                print("当前处理类：" + _sdk.getClass().getName());
                print("当前处理渠道名字：" + platform.providerProxyName());
                print("当前处理渠道版本：" + platform.providerProxyVersion());
                print("当前处理渠道修改的时间：" + platform.providerProxyUpdateTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
            printError("没有代理sdk，测试包?");
        }

        // The thread must be started first; getLooper then waits until the thread's looper is
        // ready.
        HandlerThread t = new HandlerThread("kuyouthread");
        t.start();
        _handler = new Handler(t.getLooper());

        print("内部处理接口总数：" + _handlers.size());

        long endTime = System.currentTimeMillis();
        long remainTime = endTime - startTime;
        print("初始化使用时间:" + remainTime);
    }

    public void addScreenCaptureCallBack(ScreenCaptureCallBack screenCaptureCallBack) {
        screenCaptureCallBackArray.add(screenCaptureCallBack);
    }

    public boolean removeScreenCaptureCallBack(ScreenCaptureCallBack screenCaptureCallBack) {
        return screenCaptureCallBackArray.remove(screenCaptureCallBack);
    }

    public void removeAllScreenCaptureCallBack() {
        screenCaptureCallBackArray.clear();
    }

    /**
     * 录屏回调接口
     */
    public interface ScreenCaptureCallBack {
        public void callback(Bitmap bitmap);
    }

    /**
     * Each call builds a new main-looper Handler around the callback and sends an empty message 0
     * to it. It reads _context, so init must already have run, or getMainLooper is called on null.
     */
    public void runOnMain(Handler.Callback callback) {
        Handler mainHandler = new Handler(_context.getMainLooper(), callback);
        mainHandler.sendEmptyMessage(0);
    }

    public void runOnThread(Runnable run) {
        _handler.post(run);
    }

    /**
     * The delay counts from the moment of posting. The runnable still runs on the background
     * thread.
     */
    public void runOnThread(Runnable run, long delayMillis) {
        _handler.postDelayed(run, delayMillis);
    }

    /**
     * Like every static accessor down to obtainPictureUtils, this creates its helper on the first
     * call and returns that same object afterwards. The helper lives in a static field, so all
     * platform instances share it.
     */
    public static FenreliaInfo info() {
        if (_infoInstance == null) {
            _infoInstance = new FenreliaInfo();
        }
        return _infoInstance;
    }

    public static HubUtils hub() {
        if (_hubInstance == null) {
            _hubInstance = new HubUtils();
        }
        return _hubInstance;
    }

    public static SystemUtils sys() {
        if (_sysInstance == null) {
            _sysInstance = new SystemUtils();
        }
        return _sysInstance;
    }

    public static StorageUtils storage() {
        if (_storageInstance == null) {
            _storageInstance = new StorageUtils();
        }
        return _storageInstance;
    }

    public static StreamUtil stream() {
        if (_streamUtil == null) {
            _streamUtil = new StreamUtil();
        }
        return _streamUtil;
    }

    public static NetUtils net() {
        if (_netUtils == null) {
            _netUtils = new NetUtils();
        }
        return _netUtils;
    }

    public static VoiceUtils voice() {
        if (_voiceUtils == null) {
            _voiceUtils = new VoiceUtils();
        }
        return _voiceUtils;
    }

    public static PermissionUtils permission() {
        if (_permissionUtils == null) {
            _permissionUtils = new PermissionUtils();
        }
        return _permissionUtils;
    }

    public static InputDialogHelper inputDialog() {
        if (_inputDialogHelper == null) {
            _inputDialogHelper = new InputDialogHelper();
        }
        return _inputDialogHelper;
    }

    /**
     * 从assets加载资源的工具
     */
    public static AssetsUtils assetsUtils() {
        if (_assetsUtils == null) {
            _assetsUtils = new AssetsUtils();
        }
        return _assetsUtils;
    }

    /**
     * 加载数据库工具
     */
    public static DatabasesUtils databasesUtils() {
        if (_databasesUtils == null) {
            _databasesUtils = new DatabasesUtils();
        }
        return _databasesUtils;
    }

    /**
     * MMKV 使用工具
     */
    public static MmkvUtils mmkvUtils() {
        if (_mmkvUtils == null) {
            _mmkvUtils = new MmkvUtils();
        }
        return _mmkvUtils;
    }

    /**
     * 亮度设置工具
     */
    public static ScreenBrightnessUtils screenBrightnessUtils() {
        if (_screenBrightnessUtils == null) {
            _screenBrightnessUtils = new ScreenBrightnessUtils();
        }
        return _screenBrightnessUtils;
    }

    /**
     * 获取图片工具
     */
    public static ObtainPictureUtils obtainPictureUtils() {
        if (_obtainPictureUtils == null) {
            _obtainPictureUtils = new ObtainPictureUtils();
        }
        return _obtainPictureUtils;
    }

    /**
     * Null when the proxy factory could not be loaded or was not an IProxyPlatform.
     */
    public IFenreliaSDK sdk() {
        return _sdk;
    }

    private Activity _activity;
    private ICallbackToUnity callbackToUnity;
    /**
     * Unity object name passed with every callback. Nothing in this class changes it from
     * "Driver".
     */
    private String _gameObjectName = "Driver";

    /**
     * Stores the Activity both as this instance's activity and as the static context. Crash
     * reporting starts with the application context, and the SDK is initialised only when one was
     * loaded.
     */
    public void init(Activity activity, ICallbackToUnity callbackToUnity) {
        _activity = activity;
        _context = activity;
        this.callbackToUnity = callbackToUnity;

        CrashReport.initCrashReport(activity.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        if (_sdk != null) {
            _sdk.initSDK();
        }
    }

    public String ucall(int type) {
        return ucall(type, "");
    }

    /**
     * Returns "" when no handler is registered for the code, so a missing code and a handler that
     * returns "" look the same to the caller. For example, ucall(179, "") with no entry 179 logs
     * "ret:" with nothing after it. Every call is logged with its data and result.
     */
    public String ucall(int type, String data) {
        String ret = "";
        UcallHandler handler = _handlers.get(type);
        if (handler != null) {
            ret = handler.handle(data);
        }
        print("ucall,code:" + type + ",data:" + data + ",ret:" + ret);
        return ret;
    }

    /**
     * Builds {"code":"N","data":...}, with the code as a quoted string. A JSONObject is embedded
     * as raw JSON. Any other value is written as a JSON string of its string form, with quotes,
     * backslashes and line breaks escaped, and null becomes "".
     * Example: callback(182, "") gives {"code":"182","data":""}.
     */
    public void callback(int code, Object data) {
        if (data == null) {
            data = "";
        }

        final String cbData;
        if (data instanceof JSONObject) {
            cbData = String.format("{\"code\":\"%d\",\"data\":%s}", code, data.toString());
        } else {
            cbData = String.format("{\"code\":\"%d\",\"data\":%s}", code, JSONObject.quote(data.toString()));
        }
        print("callback:" + cbData);
        // Delivery is posted to the main looper, so this method returns before Unity receives the
        // data. Returning false lets the Handler fall through to its own handleMessage, which a
        // plain Handler leaves empty.
        runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                callbackToUnity.callback(
                        _gameObjectName,
                        "callToUnity",
                        cbData
                );
                return false;
            }
        });
    }

    public Boolean isSupport(int code) {
        // The int code is boxed to an Integer for the key lookup, matching the map's key type.
        if (_handlers.keySet().contains(code)) {
            return true;
        }
        return false;
    }

    /**
     * Before init this logs an error and returns null; it does not throw.
     */
    public Context getContext() {
        if (_context == null) {
            Log.e(TAG, "未调用KYPlatform.init设置正确Context。");
        }
        return _context;
    }

    public Activity getActivity() {
        return _activity;
    }

    /**
     * The SDK gets the event first, and if it consumes the event nothing else happens. Only the
     * first Back key-down, with repeat count 0, sends code 182 to Unity and is consumed. Repeats
     * and the key-up return false and take default handling.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (_sdk != null && _sdk.dispatchKeyEvent(event)) {
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getRepeatCount() == 0) {
                callback(182, "");
                return true;
            }
        }
        return false;
    }

    /**
     * Only forwarded to the SDK; no ucall and no Unity callback follow.
     */
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (_sdk != null) {
            _sdk.onKeyDown(keyCode, event);
        }
    }

    @Override
    public Boolean onCreate(Bundle savedInstanceState) {
        print("onCreate");
        if (_sdk != null) {
            _sdk.onCreate(savedInstanceState);
        }
        ucall(179, "");
        DisplayDirection.getInstance().init(getActivity());
        xfVoice().init();
        inputDialog().StartInputDialogHandler();

        return null;
    }

    @Override
    public Context attachBaseContext(Context context) {
        return context;
    }

    @Override
    public Boolean onNewIntent(Intent intent) {
        print("onNewIntent");
        if (_sdk != null) {
            _sdk.onNewIntent(intent);
        }
        // getDataString returns null when the intent carries no data URI. In that case the handler
        // receives null and the log shows "data:null".
        ucall(175, intent.getDataString());
        return null;
    }

    @Override
    public Boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        print("onActivityResult");
        if (_sdk != null) {
            _sdk.onActivityResult(requestCode, resultCode, data);
        }
        // The picture helper sees every result, whatever the request code. The ucall data joins
        // both codes, so requestCode 3 with resultCode -1 becomes "3,-1".
        obtainPictureUtils().onActivityResult(requestCode, resultCode, data);
        ucall(176, requestCode + "," + resultCode);
        return null;
    }

    @Override
    public Boolean onResume() {
        print("onResume");
        if (_sdk != null) {
            _sdk.onResume();
        }
        // Any edit-box message is hidden on every resume, after the SDK has handled the event.
        inputDialog().hideEditBoxMessage();
        ucall(170, "");
        return null;
    }

    @Override
    public Boolean onDestroy() {
        print("onDestroy");
        if (_sdk != null) {
            _sdk.onDestroy();
        }
        ucall(171, "");
        return null;
    }

    @Override
    public Boolean onRestart() {
        print("onRestart");
        if (_sdk != null) {
            _sdk.onRestart();
        }
        ucall(178, "");
        return null;
    }

    @Override
    public Boolean onPause() {
        print("onPause");
        if (_sdk != null) {
            _sdk.onPause();
        }
        ucall(172, "");
        return null;
    }

    @Override
    public Boolean onStop() {
        print("onStop");
        if (_sdk != null) {
            _sdk.onStop();
        }
        ucall(174, "");
        return null;
    }

    @Override
    public Boolean onStart() {
        print("onStart");
        if (_sdk != null) {
            _sdk.onStart();
        }
        ucall(173, "");
        return null;
    }

    @Override
    public Boolean onWindowFocusChanged(boolean hasFocus) {
        print("onWindowFocusChanged");
        if (_sdk != null) {
            _sdk.onWindowFocusChanged(hasFocus);
        }
        // The handler receives the text "true" or "false".
        ucall(181, String.valueOf(hasFocus));
        return null;
    }

    @Override
    public Boolean onBackPressed() {
        print("onBackPressed");
        if (_sdk != null) {
            _sdk.onBackPressed();
        }
        // Unlike dispatchKeyEvent, which sends code 182 straight to Unity through callback, this
        // routes 182 to the registered handler.
        ucall(182, "");
        return null;
    }

    @Override
    public Boolean onConfigurationChanged(Configuration newConfig) {
        print("onConfigurationChanged");
        if (_sdk != null) {
            _sdk.onConfigurationChanged(newConfig);
        }
        ucall(183, "");
        return null;
    }

    @Override
    public Boolean onRestoreInstanceState(Bundle savedInstanceState) {
        print("onRestoreInstanceState");
        if (_sdk != null) {
            _sdk.onRestoreInstanceState(savedInstanceState);
        }
        ucall(184, "");
        return null;
    }

    @Override
    public Boolean onSaveInstanceState(Bundle outState) {
        print("onSaveInstanceState");
        if (_sdk != null) {
            _sdk.onSaveInstanceState(outState);
        }
        ucall(185, "");
        return null;
    }

    @Override
    public Boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        print("onRequestPermissionsResult");
        if (_sdk != null) {
            _sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // The permission helper sees every result, whatever the request code.
        permission().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For requestCode 1, permissions {"a"} and results {0}, the data is "1,[a],[0]".
        ucall(186,
                requestCode + "," + Arrays.toString(permissions)
                        + "," + Arrays.toString(grantResults)
        );
        return null;
    }
}
