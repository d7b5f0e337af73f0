// Test-scope stand-in for the app's backend (not a real server): one MockWebServer on 127.0.0.1 with a
// case-insensitive route table, the JSON envelope of the app's HTTP API and its websocket frame protocol.
package backend;

import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.*;
import java.util.regex.*;
import javax.net.ServerSocketFactory;
import okhttp3.*;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

public final class BackendServer {
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    public static final String HEARTBEAT = "00000000";

    public interface Handler { MockResponse handle(Req req) throws Exception; }
    public interface SocketHandler { Object handle(JsonObject data, WebSocket ws) throws Exception; }

    /** Thrown by handlers: HTTP answers envelope(status, false, message, null); websocket answers success:false. */
    public static final class Failure extends RuntimeException {
        public final String status;
        public Failure(String status, String message) { super(message); this.status = status; }
    }

    /** One multipart part. */
    public static final class Part {
        public final String name, filename;
        public final byte[] body;
        Part(String name, String filename, byte[] body) { this.name = name; this.filename = filename; this.body = body; }
    }

    /** A parsed HTTP request: parameters from query, form or multipart text parts, names case-insensitive. */
    public static final class Req {
        public final RecordedRequest raw;
        public final String path, remoteIp;
        public final byte[] body;
        public final List<Part> parts = new ArrayList<>();
        public final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Req(RecordedRequest raw, String path, String remoteIp) {
            this.raw = raw; this.path = path; this.remoteIp = remoteIp;
            this.body = raw.getBody().clone().readByteArray();
            HttpUrl url = raw.getRequestUrl();
            for (String n : url.queryParameterNames()) params.put(n, url.queryParameter(n));
            String type = header("Content-Type").toLowerCase(Locale.ROOT);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    params.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            } else if (type.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(header("Content-Type"));
                if (m.find()) parseMultipart(m.group(1));
                for (Part p : parts) if (p.filename == null) params.putIfAbsent(p.name, new String(p.body, StandardCharsets.UTF_8));
            }
        }

        public String header(String name) { String v = raw.getHeader(name); return v == null ? "" : v; }

        /** Parameter value, "" when absent. */
        public String param(String name) { String v = params.get(name); return v == null ? "" : v; }

        /** Header signKey, falling back to a signKey / loginSession parameter. */
        public String session() {
            String s = header("signKey");
            if (s.isEmpty()) s = param("signKey");
            return s.isEmpty() ? param("loginSession") : s;
        }

        private static String decode(String s) {
            try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
        }

        private void parseMultipart(String boundary) {
            ByteString all = ByteString.of(body), delim = ByteString.encodeUtf8("--" + boundary);
            ByteString crlf2 = ByteString.encodeUtf8("\r\n\r\n");
            int at = all.indexOf(delim);
            while (at >= 0) {
                int start = at + delim.size();
                int next = all.indexOf(delim, start);
                if (next < 0) break;
                int headEnd = all.indexOf(crlf2, start);
                if (headEnd >= 0 && headEnd < next) {
                    String head = all.substring(start, headEnd).utf8();
                    int end = Math.max(headEnd + 4, next - 2); // the CRLF before the next delimiter
                    parts.add(new Part(attr(head, "name"), attr(head, "filename"), all.substring(headEnd + 4, end).toByteArray()));
                }
                at = next;
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, SocketHandler> sockets = new LinkedHashMap<>();
    private final List<Conn> open = new CopyOnWriteArrayList<>();
    private static final ThreadLocal<Socket> CURRENT = new ThreadLocal<>();
    private final AccountService accounts;

    public BackendServer() {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        server.setServerSocketFactory(new TrackingFactory());
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) { return BackendServer.this.dispatch(request); }
        });
        accounts = new AccountService(this);
        new MediaService(this);
        new CalendarService(this);
        new TradeService(this);
    }

    /** Binds to 127.0.0.1 on a free port; returns this for chaining. */
    public BackendServer start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return this;
    }

    public void shutdown() throws IOException { dropWebSockets(); server.shutdown(); }

    public String url() { return "http://127.0.0.1:" + server.getPort() + "/"; }

    public AccountService accounts() { return accounts; }

    /** Registers a handler for a path relative to the root ("v1/Auth/Login"); a trailing "*" matches a prefix. */
    public void route(String path, Handler handler) { routes.put(path.toLowerCase(Locale.ROOT), handler); }

    /** Registers a websocket handler for a zero-padded code ("014"). */
    public void socket(String code, SocketHandler handler) { sockets.put(code, handler); }

    public int openWebSockets() { return open.size(); }

    /** Closes every live websocket's TCP connection from the server side; clients see a failure. */
    public void dropWebSockets() {
        for (Conn c : open) {
            open.remove(c);
            try { if (c.socket != null) c.socket.close(); } catch (IOException ignored) { }
        }
    }

    // ---- HTTP ----

    private MockResponse dispatch(RecordedRequest request) {
        Socket socket = CURRENT.get();
        if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            Conn conn = new Conn(socket);
            open.add(conn); // counted before the client sees the handshake answer
            return new MockResponse().withWebSocketUpgrade(conn);
        }
        String path = String.join("/", request.getRequestUrl().pathSegments()).toLowerCase(Locale.ROOT);
        Handler h = routes.get(path);
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String k = e.getKey();
            if (h == null && k.endsWith("*") && path.startsWith(k.substring(0, k.length() - 1))) h = e.getValue();
        }
        if (h == null) return new MockResponse().setResponseCode(404).setBody("not found");
        try {
            return h.handle(new Req(request, path, socket == null ? "" : socket.getInetAddress().getHostAddress()));
        } catch (Failure f) {
            return envelope(f.status, false, f.getMessage(), null);
        } catch (Exception e) {
            return envelope("500", false, String.valueOf(e), null);
        }
    }

    /** Any object as an HTTP 200 application/json answer. */
    public static MockResponse json(Object body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(body));
    }

    public static MockResponse envelope(String status, boolean success, String errorMessage, Object data) {
        return json(map("status", status, "isSuccess", success, "errorMessage", errorMessage, "data", data));
    }

    public static MockResponse ok(Object data) { return envelope("200", true, null, data); }

    // ---- websocket ----

    /** A server-to-client frame with all five keys. */
    public static String frame(boolean success, String code, boolean push, String message, Object data) {
        return GSON.toJson(map("success", success, "code", code, "push", push, "message", message == null ? "" : message,
                "data", data));
    }

    /** An ordered JSON object from alternating keys and values (null values kept). */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private final class Conn extends WebSocketListener {
        final Socket socket;
        Conn(Socket socket) { this.socket = socket; }

        @Override public void onMessage(WebSocket ws, String text) {
            if (HEARTBEAT.equals(text.trim())) { ws.send(HEARTBEAT); return; }
            String code = "";
            try {
                JsonObject frame = new JsonParser().parse(text).getAsJsonObject();
                JsonElement c = frame.get("code");
                code = c == null || c.isJsonNull() ? "" : c.getAsString();
                if (code.matches("\\d{1,2}")) code = String.format(Locale.ROOT, "%03d", Integer.parseInt(code));
                SocketHandler h = sockets.get(code);
                if (h == null) { ws.send(frame(false, code, false, "unsupported", null)); return; }
                JsonElement d = frame.get("data");
                JsonObject data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
                ws.send(frame(true, code, false, "", h.handle(data, ws)));
            } catch (Failure f) {
                ws.send(frame(false, code, false, f.getMessage(), null));
            } catch (Exception e) {
                ws.send(frame(false, code, false, "bad request: " + e, null));
            }
        }

        @Override public void onClosing(WebSocket ws, int code, String reason) { open.remove(this); ws.close(code, null); }
        @Override public void onClosed(WebSocket ws, int code, String reason) { open.remove(this); }
        @Override public void onFailure(WebSocket ws, Throwable t, Response response) { open.remove(this); }
    }

    /** String field of a websocket data object ("" when absent), name matched case-insensitively. */
    public static String str(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
        }
        return "";
    }

    // ---- socket tracking: remembers which accepted socket the current connection thread reads from ----

    private static final class TrackingFactory extends ServerSocketFactory {
        @Override public ServerSocket createServerSocket() throws IOException { return new TrackingServerSocket(); }
        @Override public ServerSocket createServerSocket(int port) { throw new UnsupportedOperationException(); }
        @Override public ServerSocket createServerSocket(int port, int backlog) { throw new UnsupportedOperationException(); }
        @Override public ServerSocket createServerSocket(int port, int backlog, InetAddress a) { throw new UnsupportedOperationException(); }
    }

    private static final class TrackingServerSocket extends ServerSocket {
        TrackingServerSocket() throws IOException { super(); }
        @Override public Socket accept() throws IOException { Socket s = new TrackingSocket(); implAccept(s); return s; }
    }

    private static final class TrackingSocket extends Socket {
        @Override public InputStream getInputStream() throws IOException {
            return new FilterInputStream(super.getInputStream()) {
                @Override public int read() throws IOException { CURRENT.set(TrackingSocket.this); return super.read(); }
                @Override public int read(byte[] b, int off, int len) throws IOException {
                    CURRENT.set(TrackingSocket.this);
                    return super.read(b, off, len);
                }
            };
        }
    }
}
