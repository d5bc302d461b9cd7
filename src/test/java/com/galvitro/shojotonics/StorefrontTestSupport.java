package com.galvitro.shojotonics;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.galvitro.shojotonics.Utility.MyApp;
import com.galvitro.storefront.StorefrontServer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.function.BooleanSupplier;

/**
 * A test's part of the running app: the storefront stand-in in-process on the port and with the token of
 * the app's settings (fresh shop data for each test), Picasso's provider, the clock showing today, and the
 * app's flags as a new run of the app starts them. Network callbacks arrive on worker threads: waitFor idles the main looper
 * until what the test waits for has come.
 */
public class StorefrontTestSupport extends ExternalResource {
    private StorefrontServer server;

    @Override
    protected void before() {
        Context context = RuntimeEnvironment.getApplication();
        String domain = context.getString(R.string.shop_domain);
        int port = Integer.parseInt(domain.substring(domain.indexOf(':') + 1));
        // another test run on this machine may hold the port for a while
        for (long end = System.currentTimeMillis() + 120_000; server == null; ) {
            try {
                server = StorefrontServer.start(port, context.getString(R.string.storefront_access_token));
            } catch (IllegalStateException portTaken) {
                if (System.currentTimeMillis() > end) {
                    throw portTaken;
                }
                pause();
            }
        }
        // a new Picasso, as in a new run of the app: a picture a former test left loading can't hold up this one
        try {
            Field picasso = Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        MyApp.isExit = false;
        MyApp.checkExpireDate = true;
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
    }

    /** Takes the stand-in down, as a lost connection does: the app's calls that follow fail. */
    public void stopServer() {
        server.stop();
        server = null;
    }

    /** Idles the main looper until the condition holds, for at most 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
