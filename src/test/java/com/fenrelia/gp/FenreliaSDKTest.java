/*
 * Tests the gp channel's FenreliaSDK adapter against the GPApi test double. Each test checks which
 * codes and data the adapter sends to Unity and what it hands to GPApi. The setup resumes the
 * game, so KYPlatform holds the adapter and GPApi.last holds the API instance the adapter set up.
 */
package com.fenrelia.gp;

import static com.fenrelia.KYPlatformTest.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenrelia.IFenreliaSDK;
import com.fenrelia.KYPlatform;
import com.ky.game.MainGameActivity;
import com.veltevio.sdk.access.GPApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FenreliaSDKTest {

    private IFenreliaSDK sdk;
    private GPApi api;

    @Before
    public void startGame() {
        Robolectric.buildActivity(MainGameActivity.class).setup();
        idle();
        sdk = KYPlatform.getInstance().sdk();
        api = GPApi.last;
        ShadowLog.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callInitReports2000() {
        // callInit answers "true" and reports 2000 with "true" as its data.
        assertEquals("true", sdk.callInit(""));
        idle();
        assertEquals(List.of(unity(2000, "true")), unity());
    }

    @Test
    public void showLoginReports2001WithTheLoginAndTheAssetIds() throws Exception {
        assertEquals("true", sdk.showLogin("{}"));
        idle();
        String uid = api.getLoginUin();
        String message = unity().get(0);
        assertTrue(message, message.startsWith("Driver.callToUnity({\"code\":\"2001\""));
        // The 2001 data carries the login as key=value pairs. uid and token come from GPApi and
        // the other ids are fixed values, while ky_code is only checked to be present.
        for (String pair : new String[]{"appid=gp_sample_appid", "uid=" + uid, "token=" + api.getLoginToken(),
                "game_id=10001", "gcid=20002", "sdk_id=30003", "url_original=1", "ky_code="}) {
            assertTrue(message, message.contains(pair));
        }
        // loginInfo returns JSON whose uid matches the login just reported.
        assertEquals(uid, new JSONObject(sdk.loginInfo("")).getString("uid"));
    }

    @Test
    public void showLoginBeforeTheSdkArrivesLogsInOnceItDoes() {
        // An adapter built by hand has no SDK until its onCreate. A showLogin made before then
        // still completes once onCreate runs, giving exactly one 2001.
        FenreliaSDK early = new FenreliaSDK();
        early.showLogin("{}");
        idle();
        early.onCreate(null);
        idle();
        assertEquals(1, unity().size());
        assertTrue(unity().get(0), unity().get(0).startsWith("Driver.callToUnity({\"code\":\"2001\""));
    }

    @Test
    public void showPayHandsTheOrderToBuyAndItAnswersUnpaid() {
        sdk.showPay("{\"payNum\":\"600\",\"exchange\":\"10\",\"billNO\":\"B-77\",\"produceId\":\"gem60\","
                + "\"payName\":\"60 gems\",\"account\":\"acc1\",\"serverId\":\"s1\"}");
        idle();
        // payNum is taken in hundredths, so 600 becomes a price of 6.0, and exchange 10 becomes
        // the rate.
        assertEquals(6.0f, api.lastPayment.mItemPrice, 0f);
        assertEquals(6.0f, api.lastPayment.mItemOrigPrice, 0f);
        assertEquals(10f, api.lastPayment.mRate, 0f);
        // billNO fills both the reserved field and the serial number.
        assertEquals("B-77", api.lastPayment.mReserved);
        assertEquals("B-77", api.lastPayment.mSerialNumber);
        assertEquals("gem60", api.lastPayment.mItemId);
        // The double answers with error code -1. The adapter logs that answer under KYPlatform.TAG
        // and does not pass it on to Unity.
        assertTrue(ShadowLog.getLogsForTag(KYPlatform.TAG).stream().anyMatch(l -> l.msg.contains("GPPayResult{mErrCode=-1")));
        assertTrue("the pay result is not sent to the game", unity().isEmpty());

        sdk.showPay("{\"payNum\":\"600\",\"billNO\":\"B-78\"}");
        idle();
        assertEquals("B-78", api.lastPayment.mSerialNumber);
        // With no exchange given, the rate defaults to 1.
        assertEquals(1f, api.lastPayment.mRate, 0f);
    }

    @Test
    public void switchAccountLoginOutAndAnSdkLogoutReport2006() {
        sdk.showLogin("{}");
        idle();
        ShadowLog.clear();
        sdk.switchAccount("");
        sdk.loginOut("");
        idle();
        assertNull("loginOut logged the channel out", api.getLoginUin());
        api.innerEventObserver.onSdkLogout();
        idle();
        // Three 2006 messages arrive in order: switchAccount with empty data, then loginOut, then
        // the SDK's own logout event.
        assertEquals(List.of(unity(2006, ""), unity(2006, "注销成功"), unity(2006, "退出账号成功.")), unity());
    }

    @Test
    public void sendDataUploadsOnlyTheKnownCommandsWithTheirTypes() {
        String[] cmds = {"enterGameServer", "levelChange", "createRole", "loginOut"};
        for (int i = 0; i < cmds.length; i++) {
            sdk.sendData("{\"cmd\":\"" + cmds[i] + "\",\"account\":\"acc1\",\"level\":\"" + i + "\"}");
            // The four known commands map in order to types 100 to 103, and the level is passed on
            // as text.
            assertEquals(100 + i, api.lastPlayerInfo.mType);
            assertEquals(String.valueOf(i), api.lastPlayerInfo.mGameLevel);
        }
        api.lastPlayerInfo = null;
        // An unknown command uploads nothing, so lastPlayerInfo stays null.
        sdk.sendData("{\"cmd\":\"chat\"}");
        assertNull(api.lastPlayerInfo);
    }

    @Test
    public void pressBackCallsTheSdksExit() {
        assertTrue(sdk.PressBack(""));
        idle();
        // PressBack answers true and calls the SDK's exit exactly once after the main looper runs.
        assertEquals(1, api.exits);
    }
}
