// Small working replacement for the declination web service (the real one can't be reached here):
// an HTTP server on 127.0.0.1 that answers GET ...?lat1=..&lon1=..&resultFormat=xml with the
// magnetic declination that android.hardware.GeomagneticField gives for today at sea level.
// Missing or bad lat1/lon1 give 400. Compiled with the tests; not shipped in the app.
package geomag;

import android.hardware.GeomagneticField;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeclinationServer {
    /** Starts the server on 127.0.0.1 at the port given (0: any free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", DeclinationServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        int status = 200;
        String body;
        try {
            double lat = Double.parseDouble(query.get("lat1"));
            double lon = Double.parseDouble(query.get("lon1"));
            if (Math.abs(lat) > 90 || Math.abs(lon) > 180)
                throw new NumberFormatException("out of range");
            float declination = new GeomagneticField((float) lat, (float) lon, 0, System.currentTimeMillis()).getDeclination();
            body = String.format(Locale.US, "<maggridresult><result><latitude>%s</latitude><longitude>%s</longitude>"
                    + "<declination units=\"Deg\">%.5f</declination></result></maggridresult>", lat, lon, declination);
        } catch (NullPointerException | NumberFormatException e) {
            status = 400;
            body = "<error>lat1 and lon1 must be numbers in range</error>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** By hand: java -cp ... geomag.DeclinationServer [port], 8089 by default. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Declination service at http://127.0.0.1:" + server.getAddress().getPort()
                + "/?lat1=%s&lon1=%s&resultFormat=xml");
    }
}
