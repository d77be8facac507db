/*
 * Follows the app's launch chain under Robolectric. It builds and resumes the activity named by
 * each started intent, lets 2000 ms of main-thread time pass, and takes the next started intent,
 * until an activity starts none. It then advances the main looper by one report interval and
 * drains every looper so that scheduled session work can run.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.veltevio.sdkf.session.ReportTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * Starts the app as a phone's launcher would: the manifest's launch intent, the splash's 2000 ms,
 * then the game activity it starts, brought to resumed. Then lets the clock pass one session report
 * interval, so the report goes to the collector (stubs/collector). Not a test: run it with
 * mvn -q test -Dtest=LaunchApp -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launch intent: " + intent);
        while (intent != null) {
            // The intent names its target by class name. asSubclass throws if that class is not an
            // Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            System.out.println("resumed: " + type.getName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            // Null ends the loop: this activity started nothing further.
            intent = shadowOf(activity).getNextStartedActivity();
            System.out.println(type.getSimpleName() + (activity.isFinishing() ? " finished" : " stays")
                    + (intent == null ? "" : ", started " + intent.getComponent().getClassName()));
        }
        System.out.println("letting " + ReportTask.getInterval() + " ms pass for the session report");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ReportTask.getInterval()));
        // Background loopers, such as a HandlerThread's, are idled too, so tasks posted to them
        // also run.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }
}
