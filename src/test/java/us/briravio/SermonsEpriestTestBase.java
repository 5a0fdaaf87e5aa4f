package us.briravio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.*;
import com.karumi.dexter.Dexter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import stubserver.StubServer;
import us.briravio.alarm.ScheduleService;
import us.briravio.models.sugar.Record;

/** What the sermons and ePriest job tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class SermonsEpriestTestBase {
    @BeforeClass public static void server() { StubServer.ensureStarted(); }

    /**
     * Singletons outlive a test in the shared sandbox: activities of earlier tests stay registered on
     * the default EventBus, and a permission request that no DexterActivity ever answered keeps Dexter
     * busy. Each test starts with fresh ones.
     */
    @Before public void freshSingletons() throws Exception {
        for (Field f : new Field[]{EventBus.class.getDeclaredField("defaultInstance"), Dexter.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    static void waitFor(BooleanSupplier c) throws InterruptedException { Waits.until(c, Duration.ofMillis(100)); }

    /** The next activity the screen starts (of the given class, when one is given). */
    static Intent started(Activity from, Class<?> type) throws InterruptedException {
        AtomicReference<Intent> found = new AtomicReference<>();
        waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && (type == null || new ComponentName(from, type).equals(i.getComponent()))) found.set(i);
            return found.get() != null;
        });
        return found.get();
    }

    static DataSnapshot remote(String path) throws InterruptedException {
        AtomicReference<DataSnapshot> s = new AtomicReference<>();
        MyApp.getFireBase().child(path).addValueEventListener(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot d) { s.set(d); }
            @Override public void onCancelled(DatabaseError e) { }
        });
        waitFor(() -> s.get() != null);
        return s.get();
    }

    static void bindSchedule() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScheduleService.class),
                Robolectric.setupService(ScheduleService.class).onBind(null));
    }

    static void record(String date, int good) {
        Record r = new Record();
        r.date = date;
        r.goodCount = good;
        r.save();
    }
}
