/*
 * Covers the static helpers in Utils: number and date formatting, string cleanup, XML parsing, map
 * zoom tiers and the HTTP GET helper.
 */
package com.zenrotor.qiblah.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void numbersDatesAndTimeSpans() {
        assertEquals(41.01, Utils.Double_Precision_2(41.0082), 0.0);
        // Surrounding spaces are trimmed, and day.month.year becomes yyyyMMdd.
        assertEquals("20261216", Utils.convertTarih(" 16.12.2026 "));
        // Tomorrow's date, in the same yyyyMMdd form as convertTarih.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + 86400000L)),
                Utils.getDayString(1));
        // 3725 seconds is 3600 + 120 + 5, so one hour, two minutes and five seconds.
        assertEquals("01: 02 : 05", Utils.convertTimeSecondsToTimeSpanString(3725));
        int seconds = Utils.BugunSuAnaKadarGecenToplamSaniye();
        String[] now = new SimpleDateFormat("HH:mm:ss").format(new Date()).split(":");
        int expected = (Integer.parseInt(now[0]) * 60 + Integer.parseInt(now[1])) * 60 + Integer.parseInt(now[2]);
        // A tolerance of 1 covers a second ticking over between the two readings.
        assertEquals(expected, seconds, 1);
    }

    @Test
    public void stringHelpers() {
        // Empty strings and null are dropped, but a single space is kept.
        assertArrayEquals(new String[] { "A", " ", "B" }, Utils.removeEmptyStrings(new String[] { "", "A", null, " ", "B" }));
        assertTrue(Utils.Contains(new String[] { "A", "B" }, "B"));
        assertFalse(Utils.Contains(new String[] { "A", "B" }, null));
        // The entities disappear, and a single space remains between A and B.
        assertEquals("A B", Utils.clearHtmlChars("A&nbsp; B&nbsp;"));
        assertNotNull(Utils.XMLfromString("<a><declination>6.4</declination></a>"));
        // Unclosed XML gives null rather than an exception.
        assertNull(Utils.XMLfromString("<a><declination>"));
    }

    @Test
    public void zoomTiersFromTheLargestDown() {
        Utils.ScreenSize size = new Utils.ScreenSize();
        // Each row is width, height and the expected zoom; 900 by 600 gets 11.
        int[][] tiers = { { 1080, 1920, 14 }, { 900, 600, 11 }, { 720, 1280, 10 }, { 480, 800, 13 } };
        for (int[] tier : tiers) {
            size.DISP_WIDTH = tier[0];
            size.DISP_HEIGHT = tier[1];
            assertEquals(tier[2], size.CameraZoomLevel(), 0f);
        }
    }

    @Test
    public void httpGetGivesTheBodyWhateverTheStatusAndNullWhenNothingListens() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "missing".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The body comes back even with a 404 status.
            assertEquals("missing", Utils.runHttpGetQuery("http://127.0.0.1:" + server.getAddress().getPort() + "/x"));
        } finally {
            server.stop(0);
        }
        int closedPort;
        // Opening and closing a socket on port 0 yields a port with nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // A refused connection gives null.
        assertNull(Utils.runHttpGetQuery("http://127.0.0.1:" + closedPort + "/"));
    }
}
