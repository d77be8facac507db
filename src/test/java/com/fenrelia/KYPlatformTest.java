/*
 * Tests KYPlatform's dispatch by reading back what reached Unity through the "Unity" log tag.
 * Before each test MainGameActivity is resumed, the main looper is drained and the log is cleared,
 * so startup messages never count. The tests then check posting, escaping, code filtering,
 * back-key handling and lifecycle forwarding.
 */
package com.fenrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.fenrelia.gp.IkkLaunchView;
import com.ky.game.MainGameActivity;
import com.veltevio.sdk.access.GPApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KYPlatformTest {

    /** What the game's Unity callback got, as MainGameActivity logs it. */
    public static List<String> unity() {
        List<String> got = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            got.add(item.msg);
        }
        return got;
    }

    /**
     * Builds the expected line. For example, code 183 and data "x" give
     * Driver.callToUnity({"code":"183","data":"x"}). The data is inserted raw, so this helper only
     * fits values with nothing to escape.
     */
    public static String unity(int code, String data) {
        return "Driver.callToUnity({\"code\":\"" + code + "\",\"data\":\"" + data + "\"})";
    }

    private final KYPlatform platform = KYPlatform.getInstance();
    private MainGameActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(MainGameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLog.clear();
    }

    @Test
    public void splashHandsOnToTheGameAfter2000ms() {
        IkkLaunchView splash = Robolectric.buildActivity(IkkLaunchView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainGameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void ucallReachesUnityOnTheMainThreadAndUnknownCodesGiveNothing() {
        assertEquals("true", platform.ucall(183, "x"));
        // ucall returns at once, but the Unity message is posted to the main looper, so it appears
        // only after idle.
        assertTrue("posted, not delivered inline", unity().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(unity(183, "x")), unity());

        ShadowLog.clear();
        // 177 is not among the factory's codes, so ucall answers "" and nothing reaches Unity.
        assertEquals("", platform.ucall(177, "x"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unity().isEmpty());
    }

    @Test
    public void callbackWritesAPlainValueAsAJsonString() throws Exception {
        // Quotes, a backslash and a newline must survive JSON escaping and come back unchanged
        // after parsing.
        String data = "say \"hi\" \\ bye\n";
        platform.callback(2001, data);
        shadowOf(Looper.getMainLooper()).idle();
        String message = unity().get(0);
        // Strips the Driver.callToUnity( prefix and the closing parenthesis, leaving the JSON
        // argument.
        String json = message.substring("Driver.callToUnity(".length(), message.length() - 1);
        assertEquals(data, new JSONObject(json).getString("data"));
    }

    @Test
    public void isSupportHoldsExactlyTheLifecycleCodes() {
        // 170 and 186 are the ends of the code list, 177 falls in a gap, and 2000 is not a
        // lifecycle code.
        assertTrue(platform.isSupport(170));
        assertTrue(platform.isSupport(186));
        assertFalse(platform.isSupport(177));
        assertFalse(platform.isSupport(2000));
    }

    @Test
    public void onlyTheFirstBackKeyDownGives182() {
        // The first back key-down is consumed and reported as 182 with empty data.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // A repeat count of 1 marks a held key, which is neither consumed nor reported. The key-up
        // below is treated the same way.
        assertFalse(platform.dispatchKeyEvent(KeyEvent.changeTimeRepeat(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), 0, 1)));
        assertFalse(platform.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(unity(182, "")), unity());
    }

    @Test
    public void lifecycleCallsReachTheChannelAndTheHandler() {
        GPApi.last = null;
        // onCreate reaches the channel adapter, which sets GPApi.last, and reports 179.
        // onActivityResult reports 176 with requestCode and resultCode joined by a comma.
        platform.onCreate(null);
        platform.onActivityResult(100, -1, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the channel's onCreate set up its SDK", GPApi.last);
        assertEquals(List.of(unity(179, ""), unity(176, "100,-1")), unity());
    }
}
