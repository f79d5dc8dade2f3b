/*
 * Stand-in for the more-apps web server that ExitActivity and SavedActivity ask for
 * http://moreapps.example/More_Apps/apps_json.php?dirpath=NAME: a small HTTP server on this
 * machine's loopback. A run reaches it with http.proxyHost=127.0.0.1 and http.proxyPort=start().
 * It answers {"Sky":[{"IMG_URL":..,"App_Package":..},..]} from the class path file
 * more_apps/NAME.txt (lines "package icon"; an unknown NAME gives an empty list) and serves the
 * icons from more_apps/icons/. Its thread is not a daemon: the process ends it with System.exit.
 */
package dslr.camera.dslrcamera.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class MoreAppsServer {
    private static final String ICONS = "/More_Apps/icons/";
    private static int port;

    /**
     * Starts the server on a free loopback port, once a process, and returns its port.
     */
    public static synchronized int start() throws IOException {
        if (port == 0) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/More_Apps/apps_json.php", MoreAppsServer::sendList);
            server.createContext(ICONS, MoreAppsServer::sendIcon);
            server.start();
            port = server.getAddress().getPort();
        }
        return port;
    }

    private static void sendList(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getQuery().replaceFirst("^(.*&)?dirpath=([^&]*).*$", "$2");
        String iconUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + ICONS;
        StringBuilder json = new StringBuilder();
        InputStream in = MoreAppsServer.class.getResourceAsStream("/more_apps/" + name + ".txt");
        if (in != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] fields = line.trim().split("\\s+");
                    if (fields.length == 2) {
                        json.append(json.length() == 0 ? "" : ",").append("{\"IMG_URL\":\"").append(iconUrl).append(fields[1])
                                .append("\",\"App_Package\":\"").append(fields[0]).append("\"}");
                    }
                }
            }
        }
        send(exchange, "application/json", ("{\"Sky\":[" + json + "]}").getBytes(StandardCharsets.UTF_8));
    }

    private static void sendIcon(HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring(ICONS.length());
        try (InputStream in = MoreAppsServer.class.getResourceAsStream("/more_apps/icons/" + file)) {
            send(exchange, "image/png", in.readAllBytes());
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
