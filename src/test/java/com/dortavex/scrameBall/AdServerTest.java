/*
 * Plays a first launch against a local HTTP server that stands in for the ad-config service. The
 * proxy properties route the MIDlet's HTTP traffic to that server. The server records each request
 * and answers with the enabled header. The test then checks the single request, the stored
 * CheckADD value, adsFlag, and that exit from the menu destroys the MIDlet.
 */
package com.dortavex.scrameBall;

import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** A first launch (IOF "Yes") that the ad-config server answers "Yes". */
public class AdServerTest {

    @Test
    public void aYesIsStoredAndAdsStart() throws Exception {
        List<String> requests = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back for the proxy setting.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/vAppAdsController", exchange -> {
            // Logs method, smAppId and RequestCode, so the one expected request reads "POST 4711
            // get".
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("smAppId")
                    + " " + exchange.getRequestHeaders().getFirst("RequestCode"));
            exchange.getResponseHeaders().add("VservAppAdsEnabled", "Yes");
            // Length -1 sends no body; the answer travels only in the header.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            Phone.launch("SMID: 4711");
            Phone.await(MainCanvas.class);
        } finally {
            // Stopped in finally, so a failed wait still frees the port.
            server.stop(0);
        }
        assertEquals("[POST 4711 get]", requests.toString());
        assertEquals("Yes", PrefStore.getValue("CheckADD"));
        assertEquals("Yes", ScrameBall.adsFlag);

        // Exit goes through the exit ad, which the stand-in ends at once.
        for (int i = 0; i < 4; i++) {
            // Four downs from the first entry reach the entry whose fire ends the MIDlet.
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        assertTrue(Phone.destroyed());
    }
}
