// Stand-in for the collectors' site: the two calls the app makes, served on this machine.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Usage: java -cp target/classes server.SiteServer PORT. POST /en/account keeps the multipart
 * avatar and fields and answers the site's message page; GET .../set_firebase_token/... records a
 * push token, or removes it with ?logout.
 */
public final class SiteServer {
    static final Pattern TOKEN_PATH = Pattern.compile("/en/api/[^/]+/set_firebase_token/collector/([^/]+)/token/([^/]+)/appid/[^/]+");
    static final Map<String, String> tokens = new LinkedHashMap<>();
    static final Map<String, String> fields = new LinkedHashMap<>();
    static byte[] avatar = new byte[0];

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", SiteServer::handle);
        server.start();
        System.out.println("Site stand-in listening on http://127.0.0.1:" + args[0]);
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher token = TOKEN_PATH.matcher(path);
        if (exchange.getRequestMethod().equals("POST") && path.equals("/en/account")) {
            readAccount(exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes());
            answer(exchange, 200, "<html><body><div class=\"show_message\"><h1>Account saved</h1><p>Your avatar ("
                    + avatar.length + " bytes) and " + fields.size() + " settings were saved. "
                    + "<a href=\"/collectors/collector/self\">Your profile</a></p></div></body></html>");
        } else if (exchange.getRequestMethod().equals("GET") && token.matches()) {
            if ("logout".equals(exchange.getRequestURI().getQuery())) {
                tokens.remove(token.group(1));
                answer(exchange, 200, "token removed for " + token.group(1));
            } else {
                tokens.put(token.group(1), token.group(2));
                answer(exchange, 200, "token registered for " + token.group(1));
            }
        } else {
            answer(exchange, 404, "not found");
        }
    }

    /**
     * Splits a multipart/form-data body at its boundary; the part with a filename is the avatar.
     */
    static void readAccount(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        // ISO-8859-1 maps each byte to one char, so the avatar's bytes survive the round trip.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd) {
                continue;
            }
            String value = part.substring(headerEnd + 4, part.length() - 2);
            if (part.substring(0, headerEnd).contains("filename=")) {
                avatar = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name.group(1), value);
            }
        }
    }

    static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
