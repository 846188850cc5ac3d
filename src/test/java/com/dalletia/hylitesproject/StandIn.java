package com.dalletia.hylitesproject;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalletia.hylitesproject.standin.ServicesServer;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/** The stand-in server for one test: started on a free port with the app pointed at it, then stopped. */
public class StandIn extends ExternalResource {

    private final String savedUrl = System.getProperty("hylites.services.url");
    ServicesServer server;

    @Override
    protected void before() throws Throwable {
        server = ServicesServer.start(0);
        System.setProperty("hylites.services.url", "http://127.0.0.1:" + server.port());
    }

    @Override
    protected void after() {
        server.stop();
        System.setProperty("hylites.services.url", savedUrl);
        System.clearProperty("hylites.services.clock");
    }

    /** Idles the main looper, where Volley delivers, until the condition holds (5 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
