/*
 * Tests SessionManager's recording of sessions, its 30-second resume rule and its report round
 * trip, reading the store back through mergeSessions. Each test gets a fresh singleton because its
 * static field is cleared by reflection. The collector URL property is cleared after each test, so
 * the default address returns.
 */
package com.veltevio.sdkf.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.veltevio.sdkf.core.RequestBuilder;

import collector.CollectorServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * A plain Application, so that each test starts its own SessionManager on its own application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionManagerTest {

    private Application app;
    private SessionManager manager;

    @Before
    public void newManager() throws Exception {
        Field instance = SessionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static field null, getInstance builds a new manager, so no state leaks between
        // tests.
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        manager = SessionManager.getInstance();
    }

    @After
    public void defaultCollector() {
        System.clearProperty(RequestBuilder.COLLECTOR_URL_PROPERTY);
    }

    /** The stored records, taken out of the store. */
    private JSONArray stored() throws Exception {
        // mergeSessions also empties the store, so each call sees only what was recorded since the
        // previous call.
        MergedSession merged = manager.mergeSessions(app);
        return merged == null ? new JSONArray() : new JSONObject(merged.toJson()).getJSONArray("sessions");
    }

    @Test
    public void startRecordsOneLaunchSession() throws Exception {
        manager.start(app);
        // A second start on the same manager adds nothing, leaving one START_LAUNCH record in
        // total.
        manager.start(app);
        JSONArray sessions = stored();
        assertEquals(1, sessions.length());
        assertEquals(SessionManager.START_LAUNCH, sessions.getJSONObject(0).getInt("startType"));
    }

    @Test
    public void onlyAResumeOver30sAfterAPauseIsANewSession() throws Exception {
        manager.start(app);
        // Drains the launch record, so the later checks count only resume records.
        stored();
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // Foreground state 1 follows a resume, and 2 follows a pause.
        assertEquals(1, manager.getForegroundState());
        activity.pause();
        assertEquals(2, manager.getForegroundState());
        // The tracker reads the wall clock, which Robolectric does not move: date the pause back.
        manager.pauseTime -= 29000L;
        activity.resume();
        // A pause 29000 ms old is under the 30-second limit, so the resume starts no new session.
        assertEquals(0, stored().length());

        activity.pause();
        // Dated 31000 ms back, just over the limit, so this resume records one START_RESUME
        // session.
        manager.pauseTime -= 31000L;
        activity.resume();
        assertEquals(1, manager.getForegroundState());
        JSONObject resumed = stored().getJSONObject(0);
        assertEquals(SessionManager.START_RESUME, resumed.getInt("startType"));
        // The properties still say foreground "2", so the record is made before the state returns
        // to 1.
        assertEquals("2", resumed.getJSONObject("properties").getString("foreground"));
    }

    @Test
    public void aReportEmptiesTheStoreWhenTheCollectorTakesIt() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = CollectorServer.start(0);
        try {
            System.setProperty(RequestBuilder.COLLECTOR_URL_PROPERTY,
                    "http://localhost:" + server.getAddress().getPort() + CollectorServer.PATH);
            manager.recordSession(app, SessionManager.START_LAUNCH);
            manager.recordSession(app, SessionManager.START_RESUME);
            new ReportTask(app).run();
            // The collector took the report, so nothing was saved back.
            assertEquals(0, stored().length());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFailedReportSavesTheMergedSessionBack() throws Exception {
        HttpServer server = CollectorServer.start(0);
        // Stopping the server at once leaves a port that refuses connections, so the post gives
        // null and the send fails.
        server.stop(0);
        System.setProperty(RequestBuilder.COLLECTOR_URL_PROPERTY,
                "http://localhost:" + server.getAddress().getPort() + CollectorServer.PATH);
        manager.recordSession(app, SessionManager.START_LAUNCH);
        manager.recordSession(app, SessionManager.START_RESUME);
        new ReportTask(app).run();
        JSONArray back = stored();
        assertEquals(1, back.length());
        // The two records come back as one record whose sessions array holds both.
        assertEquals(2, back.getJSONObject(0).getJSONArray("sessions").length());
    }

    @Test
    public void anEmptyStoreMergesToNothingAndSavesNothing() {
        MergedSession merged = manager.mergeSessions(app);
        assertNull(merged);
        // Null passes straight through: save and send both answer false for it.
        assertFalse(manager.saveMergedSession(app, merged));
        assertFalse(manager.sendSession(app, merged));
    }

    @Test
    public void theTimeoutTaskRecordsANewSession() throws Exception {
        new TimeoutTask(app).run();
        JSONArray sessions = stored();
        assertEquals(1, sessions.length());
        // The timeout task's record carries START_UNKNOWN.
        assertEquals(SessionManager.START_UNKNOWN, sessions.getJSONObject(0).getInt("startType"));
    }
}
