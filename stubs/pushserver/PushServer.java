// Stand-in for the push server (push-server.example), which can't be had here.
// GET /PushService/User?AppID=…&RegistrationID=…&UserID=… records the token per app and user
// (a newer one replacing the old) and answers {"Flag":"success"}; without RegistrationID or
// UserID nothing is recorded and the Flag is "failure". Run: java stubs/pushserver/PushServer.java PORT
package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer {

    private final Map<String, String> registrations = new ConcurrentHashMap<>();
    private final HttpServer server;

    public PushServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/PushService/User", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public String registration(String appId, String userId) {
        return registrations.get(appId + "/" + userId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        String token = query.get("RegistrationID"), user = query.get("UserID");
        boolean valid = token != null && !token.isEmpty() && user != null && !user.isEmpty();
        if (valid) {
            registrations.put(query.get("AppID") + "/" + user, token);
        }
        byte[] body = ("{\"Flag\":\"" + (valid ? "success" : "failure") + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Push server stand-in on port " + new PushServer(Integer.parseInt(args[0])).port());
    }
}
