// Stand-in for the IP location server the app asks (GET ip?key=&output=json), which can't be had
// here. It answers status, province, city, adcode and rectangle for the caller's IPv4 address from
// the range table stubs/server/ip_ranges.txt; status "0" with an info text when the key is missing
// or the address is in no range.
// Run: start(port) in-process (port 0: a free port), or main([port]) (default 8322).
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class IpLocationServer {
    static final String RANGES_FILE = "stubs/server/ip_ranges.txt";

    public static HttpServer start(int port) throws IOException {
        // Bound to the loopback address only, so unlike the server it stands in for, which the app
        // reaches over the network, only a client on the same machine can reach it.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ip", IpLocationServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8322);
        System.out.println("IP location server on http://localhost:" + server.getAddress().getPort() + "/");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String key = "";
        // Only key is read from the query; output and any other parameter are ignored, and the
        // reply is JSON whatever they say.
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("key=")) {
                    key = URLDecoder.decode(pair.substring(4), "UTF-8");
                }
            }
        }
        JsonObject reply = locate(key, exchange.getRemoteAddress().getAddress());
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject locate(String key, InetAddress address) throws IOException {
        JsonObject reply = new JsonObject();
        // Only an empty key is refused here; any other text passes, with no check that it is a key
        // the real server would accept.
        if (key.isEmpty()) {
            reply.addProperty("status", "0");
            reply.addProperty("info", "INVALID_USER_KEY");
            return reply;
        }
        byte[] a = address.getAddress();
        if (a.length == 4) {
            long ip = value(a);
            for (String line : Files.readAllLines(Paths.get(RANGES_FILE), StandardCharsets.UTF_8)) {
                if (line.startsWith("#") || line.trim().isEmpty()) {
                    continue;
                }
                String[] f = line.split("\\|");
                if (ip >= value(InetAddress.getByName(f[0]).getAddress())
                        && ip <= value(InetAddress.getByName(f[1]).getAddress())) {
                    reply.addProperty("status", "1");
                    reply.addProperty("info", "OK");
                    reply.addProperty("province", f[2]);
                    reply.addProperty("city", f[3]);
                    reply.addProperty("adcode", f[4]);
                    reply.addProperty("rectangle", f[5]);
                    return reply;
                }
            }
        }
        reply.addProperty("status", "0");
        reply.addProperty("info", "IP_NOT_FOUND");
        return reply;
    }

    private static long value(byte[] a) {
        return ((a[0] & 0xffL) << 24) | ((a[1] & 0xff) << 16) | ((a[2] & 0xff) << 8) | (a[3] & 0xff);
    }
}
