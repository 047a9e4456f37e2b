/*
 * Stand-in for the OA server: a small HTTP server on this machine (the JDK's), its state in
 * memory, seeded from the data files in stubs/data. Every API call is a POST whose form (and
 * query) carries the parameters; the reply is a JSON object {status, desc, data}. A call is
 * routed by its "action" parameter (the query's wins over the body's), else by the last part of
 * its path. "//" in paths is folded. Files under /goa/files/ and the update text are plain GETs.
 * Run it with: java -cp <classes> oaserver.OaServer [port]
 */
package oaserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class OaServer implements HttpHandler {
    public static final String CONTEXT = "/goa/";
    public static final String RELOGIN = "登录超时，请重新登录";

    /** One API call: it reads the request and returns the reply's data, or throws Fail. */
    public interface Action {
        Object handle(Request request) throws Exception;
    }

    /** Ends a call with status 0 and this desc. */
    public static class Fail extends Exception {
        public Fail(String desc) {
            super(desc);
        }
    }

    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        public Common.Person person;
        public String session;

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name) {
            String value = get(name).trim();
            return value.isEmpty() ? 0 : Integer.parseInt(value);
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Action> openActions = new HashMap<>();
    /** Files served under /goa/files/, by their path below it. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, Common.Person> sessions = new HashMap<>();
    public final Common common;
    public final Documents documents;
    public final Meetings meetings;
    public final Notices notices;
    public final FileDistribution fileDistribution;

    public OaServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        common = new Common(this);
        documents = new Documents(this);
        meetings = new Meetings(this);
        new Contacts(this);
        new Sms(this);
        notices = new Notices(this);
        fileDistribution = new FileDistribution(this);
    }

    public static JsonObject seed(String name) {
        InputStream in = OaServer.class.getResourceAsStream("/data/" + name + ".json");
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A call that needs a logged-in person. */
    public void register(String name, Action action) {
        actions.put(name, action);
    }

    /** A call that needs no session. */
    public void registerOpen(String name, Action action) {
        openActions.put(name, action);
    }

    public OaServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The HOST_DESKTOP setting that points the app at this server. */
    public String hostDesktop() {
        return "http://127.0.0.1:" + getPort() + CONTEXT;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            if ("GET".equals(exchange.getRequestMethod())) {
                String name = path.startsWith(CONTEXT) ? path.substring(CONTEXT.length()) : path;
                byte[] body;
                synchronized (this) {
                    body = name.startsWith("files/") ? files.get(URLDecoder.decode(name.substring(6), "UTF-8")) : null;
                    if (body == null && name.equals("update.txt")) body = common.updateText().getBytes(StandardCharsets.UTF_8);
                    if (body == null && name.equals("app.apk")) body = common.apk;
                }
                send(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body, "application/octet-stream");
                return;
            }
            Request request = new Request();
            readParams(exchange.getRequestURI().getRawQuery(), request);
            Map<String, String> query = new HashMap<>(request.params);
            readBody(exchange, request);
            request.params.putAll(query);
            String action = request.params.get("action");
            if (action == null || action.isEmpty()) action = path.substring(path.lastIndexOf('/') + 1);
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            Object reply;
            synchronized (this) {
                if (cookie != null) {
                    for (String part : cookie.split(";\\s*")) {
                        if (part.startsWith("JSESSIONID=")) request.session = part.substring(11);
                    }
                }
                request.person = request.session == null ? null : sessions.get(request.session);
                reply = call(action, request);
            }
            if (request.session != null) {
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + request.session + "; Path=/");
            }
            send(exchange, 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, new byte[0], "text/plain");
        }
    }

    private Object call(String name, Request request) {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Action action = openActions.get(name);
            if (action == null) {
                action = actions.get(name);
                if (action == null) throw new Fail("未知的请求：" + name);
                if (request.person == null) throw new Fail(RELOGIN);
            }
            reply.put("status", 1);
            reply.put("desc", "");
            reply.put("data", action.handle(request));
        } catch (Fail fail) {
            reply.put("status", 0);
            reply.put("desc", fail.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply.put("status", 0);
            reply.put("desc", "服务器错误：" + e);
        }
        return reply;
    }

    /** Starts a session for the person; the reply sets its cookie. */
    public void newSession(Request request, Common.Person person) {
        request.session = UUID.randomUUID().toString();
        request.person = person;
        sessions.put(request.session, person);
    }

    private static void readParams(String raw, Request request) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            request.params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void readBody(HttpExchange exchange, Request request) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        byte[] body = out.toByteArray();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            readParams(new String(body, StandardCharsets.UTF_8), request);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        OaServer server = new OaServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("OA server stand-in at " + server.hostDesktop());
    }
}
