/*
 * Stand-in for the app's remote config server, which can't be reached here. It answers
 * GET /inc/app/zodiac/config.json on a loopback port with {"year": ..., "zodiac": ...} worked out
 * for today: the current year and that year's animal, in the lower-case names FinderFragment
 * switches on. SplashActivity is pointed at it through the system property "zodiac.config".
 */
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Year;

public class ConfigServer {
    public static final String PATH = "/inc/app/zodiac/config.json";
    /** The animals in cycle order; 1900 was a year of the rat. */
    private static final String[] ANIMALS = {"rat", "ox", "tiger", "rabbit", "dragon", "snake",
            "horse", "sheep", "monkey", "rooster", "dog", "pig"};

    /** Starts the server on a free loopback port and returns it running. */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, exchange -> {
            int year = Year.now().getValue();
            byte[] body = ("{\"year\": \"" + year + "\", \"zodiac\": \"" + ANIMALS[Math.floorMod(year - 1900, 12)] + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** The config address of a server that start() returned. */
    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }
}
