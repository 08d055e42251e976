package com.huawei.gamebox.buoy.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.hwid.openapi.OpenHwID;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import demo.GameHost;
import standin.ServerStandIn;

/**
 * Shared host for the SDK's tests: a game Activity, the server stand-in on an edited copy of
 * stubs/server-config.json, and waits that idle the main looper until the SDK's background work
 * is done. Each test ends with its work settled and the SDK destroyed, so none leaks into the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Static, so its threads are shared by every test in the run.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /**
     * Tasks handed to the pool that have not finished yet.
     */
    private static final AtomicInteger RUNNING = new AtomicInteger();

    private static String privateKey;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected Application app;

    protected Activity activity;

    private File config;

    /** An edit of the server's data file. */
    protected interface ConfigEdit {
        void apply(JSONObject config) throws JSONException;
    }

    @Before
    public final void setUpHost() throws Exception {
        // AsyncTasks run on a counted pool, so settle() knows when their results are posted.
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            // Counted before execute, so settle() never sees zero between hand-off and start.
            RUNNING.incrementAndGet();
            POOL.execute(() -> {
                try {
                    command.run();
                } finally {
                    // In finally so that a throwing task still lowers the count; otherwise
                    // settle() would time out.
                    RUNNING.decrementAndGet();
                }
            });
        });
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public final void tearDownHost() {
        // Settles first so background work from this test cannot post into the next one.
        settle();
        ServerStandIn.stop();
        // Leaves the next test starting with no signed-in account.
        OpenHwID.setAccount(null, null, null, 0);
        BuoyOpenSDK.getIntance().destroy(activity);
    }

    /** The game's RSA key, made once per run. */
    protected static synchronized String privateKey() throws Exception {
        // Static and synchronized, so one key serves every test and each game init.
        if (privateKey == null) {
            privateKey = GameHost.newPrivateKey();
        }
        return privateKey;
    }

    /** Starts the server stand-in on a copy of stubs/server-config.json changed by edit. */
    protected final void startServer(ConfigEdit edit) throws Exception {
        // TemporaryFolder.newFile throws if the file already exists, so startServer can run only
        // once per test.
        config = tmp.newFile("server-config.json");
        editServer(edit);
        GameHost.startServer(app, config.getPath());
    }

    /** Changes the running server's data file; it is read again for every request. */
    protected final void editServer(ConfigEdit edit) throws Exception {
        // Every edit starts from the checked-in file, so edits made earlier are dropped. The path
        // is relative to the working directory.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server-config.json")),
                StandardCharsets.UTF_8));
        edit.apply(json);
        Files.write(config.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    protected static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles the main looper before checking, so results posted by background threads are
            // handled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that holds at the last idle still
            // passes.
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            // Lets the pool threads run between polls.
            Thread.yield();
        }
    }

    /** Waits until no background task runs and the main looper has nothing due. */
    protected static void settle() {
        // A task posts its result before its count drops, so once the count is zero the looper
        // check covers that result.
        await(() -> RUNNING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }
}
