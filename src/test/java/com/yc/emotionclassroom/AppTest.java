/*
 * Base class for the Robolectric tests. The server listens on port 18080, which the app's HTTP
 * calls reach. login signs in through HttpCommon and then sets VIP data on the server, details
 * opens DetailsActivity for an album, and waitFor pumps the main looper so that queued HTTP
 * results are delivered.
 */
package com.yc.emotionclassroom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.SPUtils;
import com.yc.emotionclassroom.entity.DataTypeEnum;
import com.yc.emotionclassroom.entity.DetailsEntity;
import com.yc.emotionclassroom.ui.DetailsActivity;
import com.yc.emotionclassroom.service.PlayService;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** Starts the API stand-in once; each test gets a fresh EventBus and an empty play queue. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) server = ApiServer.start(18080);
    }

    @After
    public void reset() throws Exception {
        // With defaultInstance cleared, EventBus.getDefault builds a new bus, so registrations
        // such as AccountTest's do not carry into the next test.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        PlayService.mData.clear();
        // -1 lies outside any queue, so FloatView.setData hides the bar.
        PlayService.playIndex = -1;
        PlayService.state = 1;
    }

    /**
     * Listener that ignores both outcomes, for calls whose effect the tests check through SPUtils.
     */
    protected static final BaseHttpListener NONE = new BaseHttpListener() {
        @Override
        public void success(Object object) {
        }

        @Override
        public void error(String msg) {
        }
    };

    /** Logs in through the app's own calls; the server then holds vip (plan 3 until 2030-01-01) and the app reloads it. */
    protected static void login(int vip) throws Exception {
        ApiServer.codes.put("13800000000", "1234");
        HttpCommon.login("13800000000", "1234", NONE);
        waitFor(SPUtils::isLogin);
        // The server's user gets the vip flag, vip_id and expiry; getUserInfo then reloads it, and
        // the wait ends only when the stored user has that vip value and a positive time.
        ApiServer.users.get("13800000000").putAll(Map.of("vip", vip, "vip_id", "3", "time", 1893499200L));
        HttpCommon.getUserInfo(NONE);
        waitFor(() -> SPUtils.getUser().vip == vip && SPUtils.getUser().time > 0);
    }

    protected static DetailsActivity details(int album, DataTypeEnum type) {
        DetailsEntity entity = new DetailsEntity();
        entity.pid = album;
        entity.name = "专辑" + album;
        entity.type = type;
        // The entity goes in under the key DetailsActivity reads; only pid, name and type are set,
        // so banner and count keep their defaults.
        return Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("DetailsEntity", entity)).setup().get();
    }

    /** Runs the main looper until the check holds, 10 s at most. */
    protected static void waitFor(BooleanSupplier check) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!check.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass runs pending main-thread tasks, then sleeps 20 ms so that background
            // threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
