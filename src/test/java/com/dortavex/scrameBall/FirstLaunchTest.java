/*
 * Launches with the ad-config request sent to a port that nothing listens on. It checks that the
 * home menu still opens, that CheckADD and adsFlag stay empty, and that exit quits straight away.
 * The second test drops the IOF attribute entirely.
 */
package com.dortavex.scrameBall;

import static org.junit.Assert.*;

import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

/** A first launch (IOF "Yes" or none) with no ad server to answer. */
public class FirstLaunchTest {

    @BeforeClass
    public static void noAdServer() throws Exception {
        int closedPort;
        // The socket is bound and closed at once, leaving a port with no listener, so the proxied
        // connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closedPort));
    }

    @Test
    public void withNoAdServerTheMenuOpensWithoutAdsAndExitQuitsAtOnce() throws Exception {
        Phone.launch();
        Phone.await(MainCanvas.class);
        assertEquals("", PrefStore.getValue("CheckADD"));
        assertEquals("", ScrameBall.adsFlag);

        for (int i = 0; i < 4; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        assertTrue(Phone.destroyed());
    }

    @Test
    public void withNoIofTheMenuOpensAsOnAFirstLaunch() throws Exception {
        // A bare "IOF:" makes Phone.launch drop the attribute from the JAD.
        Phone.launch("IOF:");
        Phone.await(MainCanvas.class);
        assertEquals("", ScrameBall.adsFlag);
    }
}
