/*
 * Stand-in for the ad network's config server, which can't be had here. It answers every POST to
 * /vAppAdsController with the header VservAppAdsEnabled: ANSWER and prints what each request asks.
 *
 * Run: java stubs/AdConfigServer.java PORT ANSWER
 */

import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AdConfigServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String answer = args[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/vAppAdsController", (HttpExchange exchange) -> {
            System.out.println(exchange.getRequestMethod() + " smAppId="
                    + exchange.getRequestHeaders().getFirst("smAppId") + " RequestCode="
                    + exchange.getRequestHeaders().getFirst("RequestCode"));
            int status = 405;
            if (exchange.getRequestMethod().equals("POST")) {
                exchange.getResponseHeaders().add("VservAppAdsEnabled", answer);
                status = 200;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Ad-config stand-in on 127.0.0.1:" + port + ", answering " + answer);
    }
}
