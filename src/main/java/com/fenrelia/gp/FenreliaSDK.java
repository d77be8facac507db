/*
 * Adapts the game-facing IFenreliaSDK calls to the channel's IGPApi. onCreate obtains the API
 * asynchronously and initializes it. The game's string-in, string-out requests (login, pay, role
 * data, logout, exit) then become API calls, most of them posted to the main thread through
 * KYPlatform.runOnMain. Results go back to the game as numbered KYPlatform callbacks: 2000 for
 * init, 2001 with a URL-encoded login string, and 2006 for logout. Login parameters come partly
 * from the API (uid, token) and partly from text files that the getSdk* helpers load lazily. The
 * shared state is mIGPApi, the loginPending flag linking showLogin to onCreate, and the last login
 * result kept for loginInfo.
 */
package com.fenrelia.gp;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.veltevio.sdk.access.Callback;
import com.veltevio.sdk.access.GPApiFactory;
import com.veltevio.sdk.access.GPExitResult;
import com.veltevio.sdk.access.GPPayResult;
import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKInitResult;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.GPUploadPlayerInfoResult;
import com.veltevio.sdk.access.GPUserResult;
import com.veltevio.sdk.access.IGPApi;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPSDKInitObsv;
import com.veltevio.sdk.access.IGPSDKInnerEventObserver;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.veltevio.sdk.access.IGPUserObsv;
import com.fenrelia.IFenreliaSDK;
import com.fenrelia.KYPlatform;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FenreliaSDK extends IFenreliaSDK {

    private static final String TAG = "channel_gp";

    /**
     * Cached contents of the four config files. Each getter below reads its file on first use, and
     * reads it again on any later call while the cached value is still null or empty.
     */
    private String sdkchannelId = "";
    private String sdkgameId = "";
    private String sdkidConfig = "";
    private String sdkappkey = "";

    /**
     * Last successful login parameters as JSON. It starts as an empty object and is replaced only
     * when a login succeeds.
     */
    private JSONObject loginJson = new JSONObject();

    private String partnerId = "";
    private String gameId = "";
    private String channel_id = "";
    /**
     * URL-encoded form of the same login parameters, which is also the message sent with callback
     * 2001.
     */
    private String loginRet;

    /**
     * Role data from the latest sendData call. Every call overwrites all of these fields, using ""
     * for any key the JSON lacks.
     */
    private String cServerId;       //当前登录的游戏区服ID
    private String cRoleId;         //当前登录的游戏角色ID
    private String cLevel;          //当前等级
    private String cVipLevel;       //viplevel，vip等级
    private String cNick;           //当前登录的游戏角色名
    private String cAccount;        //当前游戏账户名称，uid
    private String cYb;             //元宝余额
    private String cClubName;       //工会名称
    private String cServerName;     //区服名称
    private String cCreateRoleTime; //创建角色的时间
    private String cLevelUpTime;    //角色升级时间
    private String cAllChongZhi;    //总充值
    private String cAllXiaoFei;    //总消费
    private String cCmd;            //数据接口标示

    /**
     * Null until onCreate's factory callback assigns it. Every method below that uses it depends
     * on that callback having run first.
     */
    private IGPApi mIGPApi;

    /**
     * Unlike the other three getters, this one prefixes "", so a null file load is returned as the
     * string "null" rather than as null.
     */
    private String getSdkChannelId() {
        if (sdkchannelId == null || "".equals(sdkchannelId)) {
            sdkchannelId = KYPlatform.stream().loadFileContent("sdkchannelId.txt");
        }
        return "" + sdkchannelId;
    }

    private String getSdkGameId() {
        if (sdkgameId == null || "".equals(sdkgameId)) {
            sdkgameId = KYPlatform.stream().loadFileContent("sdkgameId.txt");
        }
        return sdkgameId;
    }

    private String getSdkIdConfig() {
        if (sdkidConfig == null || "".equals(sdkidConfig)) {
            sdkidConfig = KYPlatform.stream().loadFileContent("sdkidConfig.txt");
        }
        return sdkidConfig;
    }

    /**
     * Reads sdkappid.txt into the field named sdkappkey. The value is sent as the login map's
     * "appid".
     */
    private String getSdkAppid() {
        if (sdkappkey == null || "".equals(sdkappkey)) {
            sdkappkey = KYPlatform.stream().loadFileContent("sdkappid.txt");
        }
        return sdkappkey;
    }

    @Override
    public Boolean onCreate(Bundle savedInstanceState) {
        // mIGPApi is set only inside this asynchronous callback. It stays null until the callback
        // runs, and showLogin is the only method here that checks for that: a login asked for
        // before then runs at the end of this callback.
        GPApiFactory.getGPApiForMarshmellow(getContext(), new Callback() {
            @Override
            public void onCallBack(IGPApi iGPApi) {
                mIGPApi = iGPApi;

                mIGPApi.setLogOpen(true);
                mIGPApi.onCreate(getActivity());
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                    @Override
                    public void onSdkSwitchAccount() {

                    }

                    @Override
                    public void onSdkLogout() {
                        // A logout raised by the SDK itself is reported with 2006, the same code
                        // that loginOut uses.
                        KYPlatform.getInstance().callback(2006, "退出账号成功.");
                    }
                });
                // The init result is only logged. callInit has already reported success without
                // waiting for this.
                mIGPApi.initSdk(getContext(), "YOUR_APP_ID", "YOUR_APP_KEY", new IGPSDKInitObsv() {
                    @Override
                    public void onInitFinish(GPSDKInitResult gpsdkInitResult) {
                        print(gpsdkInitResult.toString());
                    }
                });
                // Runs the login that showLogin deferred while the API was null. It uses the same
                // observer, so the game still receives 2001 on success.
                if (loginPending) {
                    loginPending = false;
                    mIGPApi.login(getActivity(), igpUserObsv);
                }

            }
        });

        return null;
    }

    private boolean isLogin = true;
    /**
     * Set by showLogin when the API is not ready and cleared once the deferred login starts. Only
     * one pending login is kept, however many times showLogin ran before the API arrived.
     */
    private boolean loginPending;

    @Override
    public String userCenter(String jsonObject) {
        return "false";
    }

    @Override
    public Boolean onWindowFocusChanged(boolean hasFocus) {

        // Posts a main-thread callback that does nothing and returns null.
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
        return null;
    }

    @Override
    public Boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Boolean onBackPressed() {
        // Returns true without calling the API. The exit flow is started from PressBack instead.
        return true;
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
    }

    @Override
    public Boolean onRestoreInstanceState(Bundle savedInstanceState) {
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
        return null;
    }

    @Override
    public Boolean isSupport(int key) {
        return super.isSupport(key);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return false;
            }
        });
        return false;
    }

    @Override
    public String customExtraData(String jsonObject) {
        return null;
    }

    @Override
    public Boolean PressBack(String jsonObject) {
        // Shows the channel's exit flow on the main thread and returns true at once. The exit
        // result is only logged, so no callback reaches the game from here.
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                mIGPApi.exit(new IGPExitObsv() {
                    @Override
                    public void onExitFinish(GPExitResult gpExitResult) {
                        print(gpExitResult.toString());
                    }
                });
                return false;
            }
        });
        return true;
    }

    @Override
    public String callInit(String jsonObject) {
        // Reports initialization success (2000) immediately, whatever initSdk later produces.
        KYPlatform.getInstance().callback(2000, "true");
        return "true";
    }

    @Override
    public String showLogin(String jsonObject) {
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // If the API is not ready yet, the login waits for it in onCreate's callback.
                if (mIGPApi == null) {
                    loginPending = true;
                    return false;
                }
                mIGPApi.login(getActivity(), igpUserObsv);
                return false;
            }
        });
        // Returns "true" as soon as the request is posted. The actual outcome arrives later
        // through igpUserObsv.
        return "true";
    }

    /**
     * 登录回调
     */
    private IGPUserObsv igpUserObsv = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult gpUserResult) {
            // mErrCode 0 means success and 1 means failure, which is only logged. Any other code
            // is ignored, so the game hears back only when the login succeeds.
            switch (gpUserResult.mErrCode) {
                case 0:
                    // 登录成功，拼接登录参数回调给游戏
                    HashMap<String,String> map = new HashMap<>();
                    // Builds one map from the API's token and uid, the three config files, the
                    // device IMEI and a fixed url_original of "1". The same map becomes both
                    // loginRet and loginJson.
                    String loginToken = mIGPApi.getLoginToken();
                    map.put("appid",getSdkAppid());
                    map.put("uid",mIGPApi.getLoginUin());
                    map.put("token",loginToken);
                    map.put("game_id",getSdkGameId());
                    map.put("gcid",getSdkChannelId());
                    map.put("sdk_id",getSdkIdConfig());
                    map.put("url_original","1");
                    map.put("ky_code",KYPlatform.info().getImei());
                    // Pairs follow HashMap iteration order, so the keys in loginRet appear in no
                    // fixed order.
                    loginRet = mapToUrl(map);
                    loginJson = new JSONObject(map);
                    KYPlatform.getInstance().callback(2001, loginRet);
                    break;

                case 1:
                    print("登录回调:登录失败");
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Joins entries as k=v pairs separated by &, encoding only the values. For example, {uid: "a
     * b"} gives "uid=a+b", two entries give "k1=v1&k2=v2", and an empty map gives "".
     */
    private String mapToUrl(Map<String, String> map)
    {
        StringBuilder string_builder = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String k = entry.getKey();
            String v = urlEncode(entry.getValue());
            // A non-empty builder means a pair was already written, so only later pairs get a
            // leading &.
            if (string_builder.length() > 0) {
                string_builder.append("&");
                string_builder.append(k);
                string_builder.append("=");
                string_builder.append(v);
            } else {
                string_builder.append(k);
                string_builder.append("=");
                string_builder.append(v);
            }
        }
        return string_builder.toString();
    }
    private String urlEncode(String str)
    {
        try {
            // A null value becomes "". The one-argument URLEncoder.encode uses the platform's
            // default charset, and any exception returns the raw value unencoded.
            return (str == null) ? "" : URLEncoder.encode(str);
        } catch (Exception e) {
            return str;
        }
    }
    @Override
    public String showPay(String jsonObject) {
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A missing or unparsable JSON string gives defaults for every field. payNum
                // defaults to "100", which is 1 yuan after the division below, and exchange to "1".
                JSONObject json = str2Json(jsonObject);
                String serverId = getJValue(json, "serverId", "");
                String roleId = getJValue(json, "roleId", "");
                String account = getJValue(json, "account", "");
                String nick = getJValue(json, "nick", "");
                String level = getJValue(json, "level", "");
                String vipLevel = getJValue(json, "vipLevel", "");
                String payNum = getJValue(json, "payNum", "100");
                String payName = getJValue(json, "payName", "");
                String payCount = getJValue(json, "payCount", "");
                String billNO = getJValue(json, "billNO", "");
                String payUrl = getJValue(json, "payUrl", "");
                String yb = getJValue(json, "yb", "");
                String clubName = getJValue(json, "clubName", "");
                String serverName = getJValue(json, "serverName", "");
                String produceId = getJValue(json, "produceId", "");
                String descript = getJValue(json, "descript", "");
                String exchange = getJValue(json, "exchange", "1");
                String ext = getJValue(json, "ext", "");
                // ext is a JSON string nested inside the order JSON. Its channel, game_sign and
                // notify_id are read with their own defaults.
                JSONObject extJson = str2Json(ext);
                String channel = getJValue(extJson, "channel", "");
                String game_sign = getJValue(extJson, "game_sign", "");
                String notify_id = getJValue(extJson, "notify_id", "-1");


                GPSDKGamePayment gsgp = new GPSDKGamePayment();
                gsgp.mCurrentActivity = getActivity();// 调用者的上下文
                // Always one item, so the whole order amount travels in the price fields.
                gsgp.mItemCount = 1;// 道具数量
                gsgp.mItemId = produceId;// 应用提供的道具ID
                gsgp.mItemName = payName;// 应用提供的道具名
                // Prices arrive in fen and are converted to yuan: a payNum of "648" gives 6.48. If
                // payNum or exchange is not a number, parseDouble or parseFloat throws before buy
                // is called.
                gsgp.mItemOrigPrice = (float) (Double.parseDouble(payNum) / 100);// 道具的原始价格（计价单位：元）
                gsgp.mItemPrice = (float) (Double.parseDouble(payNum) / 100);// 实际支付金额（计价单位：元）
                gsgp.mPaymentDes = descript;// 道具描述
                // The game's account, not its roleId, becomes the player ID here, as it does in
                // sendData.
                gsgp.mPlayerId = account;// 应用提供的玩家ID
                gsgp.mPlayerNickName = nick;// 应用提供的玩家昵称
                gsgp.mRate = Float.parseFloat(exchange);// 应用提供的充值比例
                // The game's order number fills both mReserved and mSerialNumber.
                gsgp.mReserved = billNO;// 订单号
                gsgp.mSerialNumber = billNO;// 订单号
                gsgp.mServerId = serverId;// 应用提供的服务器ID
                gsgp.mServerName = serverName;// 应用提供的服务器名
                // The pay result is only logged, and no KYPlatform callback is made for it.
                mIGPApi.buy(gsgp, new IGPPayObsv() {
                    @Override
                    public void onPayFinish(final GPPayResult gpPayResult) {
                        print(gpPayResult.toString());
                    }
                });
                return true;
            }
        });

        return "true";
    }

    /**
     * 获取对象从json中
     *
     * @param jsonObject 原有json
     * @param key        要获取的jsonkey
     * @param jsonSrc    默认返回json
     */
    private JSONObject getJObject(JSONObject jsonObject, String key, JSONObject jsonSrc) {
        // Returns the nested object under key. A missing or non-object value gives jsonSrc
        // instead, or a new empty object when jsonSrc is null.
        JSONObject value = null;
        try {
            value = jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
            if (jsonSrc == null) {
                value = new JSONObject();
            } else {
                value = jsonSrc;
            }
        }
        return value;
    }

    @Override
    public String switchAccount(String jsonObject) {
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Switching makes no API call. It only reports 2006 with an empty message, the
                // same code used for logout.
                KYPlatform.getInstance().callback(2006, "");
                return false;
            }
        });
        return "true";
    }

    @Override
    public String sendData(String jsonObject) {
        Log.i(TAG, "sendData");
        // Runs on the caller's thread rather than through runOnMain. It stores every field before
        // deciding whether to upload anything.
        JSONObject json = str2Json(jsonObject);
        cCmd = getJValue(json, "cmd", ""); // 调用类型，只有此类型满足才上报
        cServerId = getJValue(json, "serverId", ""); // 区服id
        cRoleId = getJValue(json, "roleId", ""); // 角色id
        cAccount = getJValue(json, "account", ""); // 帐号
        cNick = getJValue(json, "nick", ""); // 角色昵称
        cLevel = getJValue(json, "level", ""); // 角色等级
        cVipLevel = getJValue(json, "vipLevel", ""); // vip等级
        cYb = getJValue(json, "yb", ""); // 元宝
        cClubName = getJValue(json, "clubName", ""); // 公会
        cServerName = getJValue(json, "serverName", ""); // 服务器名
        cCreateRoleTime = getJValue(json, "createRoleTime", ""); // 创建角色时间
        cLevelUpTime = getJValue(json, "levelUpTime", ""); // 角色等级提升时间
        cAllChongZhi = getJValue(json, "allChongZhi", ""); // 提交累积充值
        cAllXiaoFei = getJValue(json, "allXiaoFei", ""); // 提交累计消费

        // Seven of the stored values are sent. Role ID, yb, the two times and the two totals are
        // kept only in the fields.
        GPSDKPlayerInfo playerInfo = new GPSDKPlayerInfo();
        // 玩家游戏等级
        playerInfo.mGameLevel = cLevel;
        // 玩家登录的服务器名
        playerInfo.mServerName = cServerName;
        // 玩家登录的服务器Id
        playerInfo.mServerId = cServerId;
        // 玩家游戏Vip等级
        playerInfo.mGameVipLevel = cVipLevel;
        // 玩家所在工会名称
        playerInfo.mPartyName = cClubName;
        // 玩家角色名
        playerInfo.mPlayerNickName = cNick;
        // 玩家Id
        playerInfo.mPlayerId = cAccount;

        // playerInfo.mType类型选择，对应游戏关键节点：
        // 101 标识玩家等级变化
        // 102 标识玩家创建新角色
        // 103 标识玩家登出游戏
        // 100 标识玩家登录游戏
        if ("loginOut".equalsIgnoreCase(cCmd)) {
            // cmd is matched ignoring case, so "LOGINOUT" also gives type 103. A cmd other than
            // these four stores the fields but uploads nothing, and every upload result is
            // ignored.
            playerInfo.mType = 103;
            mIGPApi.uploadPlayerInfo(playerInfo, new IGPUploadPlayerInfoObsv() {
                @Override
                public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
                }
            });
        } else if ("createRole".equalsIgnoreCase(cCmd)) {
            playerInfo.mType = 102;
            mIGPApi.uploadPlayerInfo(playerInfo, new IGPUploadPlayerInfoObsv() {
                @Override
                public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
                }
            });
        } else if ("enterGameServer".equalsIgnoreCase(cCmd)) {
            playerInfo.mType = 100;
            mIGPApi.uploadPlayerInfo(playerInfo, new IGPUploadPlayerInfoObsv() {
                @Override
                public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
                }
            });
        } else if ("levelChange".equalsIgnoreCase(cCmd)) {
            playerInfo.mType = 101;
            mIGPApi.uploadPlayerInfo(playerInfo, new IGPUploadPlayerInfoObsv() {
                @Override
                public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
                }
            });
        }
        return "true";
    }

    @Override
    public String loginOut(String jsonObject) {
        KYPlatform.getInstance().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Logs out of the API and then reports 2006 directly, without waiting for the
                // SDK's onSdkLogout event.
                mIGPApi.logout();
                KYPlatform.getInstance().callback(2006,"注销成功");
                return false;
            }
        });

        return "true";
    }

    @Override
    public String loginInfo(String jsonObject) {
        // Returns the last successful login as JSON, or "{}" before any login has succeeded.
        return loginJson.toString();
    }

    @Override
    public String SetCallback(String jsonObject) {
        return null;
    }

    @Override
    public String confirmUserName(String jsonObject) {
        // Echoes the input unchanged.
        return jsonObject;
    }

    /**
     * Returns srcV when json is null or lacks the key. When the key exists but getString throws,
     * it returns null rather than srcV. For example, {"level":"5"} with key "vipLevel" and default
     * "" gives "".
     */
    private String getJValue(JSONObject json, String key, String srcV) {
        String str = null;
        if (null == json) {
            return srcV;
        }
        if (!json.has(key)) {
            str = srcV;
        } else {
            try {
                str = json.getString(key);
            } catch (JSONException e) {
                str = null;
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Parses a decimal int, so "42" gives 42. Input such as "12a", "", null or a value beyond int
     * range gives defaultValue.
     */
    private int stringToInt(String number, int defaultValue) {
        int value = defaultValue;
        try {
            value = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public String getSDKId() {
        // The same cached sdkidConfig.txt value that the login map sends as sdk_id.
        return getSdkIdConfig();
    }

    @Override
    public String getSuffix(String jsonObject) {
        return "gp"; //源包后缀
    }


    /**
     * This and the lifecycle hooks that follow do nothing here and return null.
     */
    @Override
    public Boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return null;
    }

    @Override
    public Boolean onConfigurationChanged(Configuration newConfig) {
        return null;
    }

    @Override
    public Boolean onDestroy() {
        return null;
    }

    @Override
    public Boolean onNewIntent(Intent intent) {
        return null;
    }

    @Override
    public Boolean onPause() {
        return null;
    }

    @Override
    public Boolean onRestart() {
        return null;
    }

    @Override
    public Boolean onResume() {
        return null;
    }

    @Override
    public Boolean onSaveInstanceState(Bundle outState) {
        return null;
    }

    @Override
    public Boolean onStart() {
        return null;
    }

    @Override
    public Boolean onStop() {
        return null;
    }
}
