// Stand-in for the app's backend server, which cannot be had here: a small HTTP server on 127.0.0.1 that answers
// every endpoint the app calls with the envelope HttpBaseData and RequestHandler read:
//   {"code":1,"msg":"...","time":...,"data":...} on success, another code and a message on failure,
//   TOKEN_FAILURE (401) where login is needed and the token is missing or unknown.
// State lives in memory (Store), seeded from seed.json (stubs/server/data). Each area registers its endpoints
// from its own class (Account, ...). Run on its own: mvn -Pserver test-compile exec:java [-Dserver.port=8080]
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {
    public static final int OK = 1;
    public static final int FAIL = 0;
    public static final int TOKEN_FAILURE = 401;

    /** A request the server refuses: its code and message go back in the envelope. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public Fail(String msg) {
            this(FAIL, msg);
        }
    }

    /** What an endpoint answers: data, and the message to go with it. */
    public static class Reply {
        final Object data;
        final String msg;

        public Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    public interface Handler {
        Object handle(Call call);
    }

    /** One request: form or multipart fields, uploaded files, the token's user. */
    public class Call {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        public final Map<String, String> query = new LinkedHashMap<>();

        Call(String path) {
            this.path = path;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? query.get(name) : v;
        }

        public String get(String name, String fallback) {
            String v = get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        public String require(String name, String message) {
            String v = get(name);
            if (v == null || v.trim().isEmpty()) throw new Fail(message);
            return v.trim();
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name, "").trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** The logged-in user, or TOKEN_FAILURE. */
        public Store.User user() {
            Store.User u = store.userByToken(get("token"));
            if (u == null) throw new Fail(TOKEN_FAILURE, "请登录后操作");
            return u;
        }

        /** The user when a valid token came along, else null. */
        public Store.User userOrNull() {
            return store.userByToken(get("token"));
        }
    }

    public static class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final Store store;
    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    // NanoHTTPD takes the request path as sent: the JDK's own server refuses "//api/..." before any handler runs
    private final NanoHTTPD http;

    public StubServer(int port) {
        store = Store.seeded();
        http = new NanoHTTPD("127.0.0.1", port) {
            @Override
            public Response serve(IHTTPSession session) {
                try {
                    return StubServer.this.serve(session);
                } catch (IOException e) {
                    return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
                }
            }
        };
        Account.register(this);
        Pages.register(this);
        ProfileOrders.register(this);
        HomeHealthHousing.register(this);
        ServicesShop.register(this);
        CaregiverWallet.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        return s;
    }

    public void stop() {
        http.stop();
    }

    public int port() {
        return http.getListeningPort();
    }

    /** The base URL the app's ApiService takes (ends with '/'). */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Answers path with handler; gives back the handler it had. */
    public Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    /** A raw page (HTML or a file) rather than the JSON envelope. */
    public static class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession ex) throws IOException {
        // the request line's path, decoded: "//api/..." (SERVER_URL + "/api/...") is read as "api/..."
        String path = ex.getUri().replaceFirst("^/+", "");
        Call call = new Call(path);
        String rawQuery = ex.getQueryParameterString();
        if (rawQuery != null) parseForm(rawQuery, call.query);
        String length = ex.getHeaders().get("content-length");
        byte[] body = ex.getInputStream().readNBytes(length == null ? 0 : Integer.parseInt(length.trim()));
        String type = ex.getHeaders().get("content-type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), call);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        }
        if (path.startsWith("uploads/") && store.uploads.containsKey(path.substring(8))) {
            return send("application/octet-stream", store.uploads.get(path.substring(8)).bytes);
        }
        Handler h = routes.get(path);
        Map<String, Object> envelope = new LinkedHashMap<>();
        Object result = null;
        if (h == null) {
            envelope.put("code", FAIL);
            envelope.put("msg", "接口不存在: " + path);
        } else {
            try {
                synchronized (store) {
                    result = h.handle(call);
                }
                if (result instanceof Raw) {
                    Raw raw = (Raw) result;
                    return send(raw.type, raw.body);
                }
                envelope.put("code", OK);
                if (result instanceof Reply) {
                    envelope.put("msg", ((Reply) result).msg);
                    result = ((Reply) result).data;
                } else {
                    envelope.put("msg", "成功");
                }
            } catch (Fail f) {
                envelope.put("code", f.code);
                envelope.put("msg", f.getMessage());
                result = null;
            }
        }
        envelope.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        envelope.put("data", result);
        return send("application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static NanoHTTPD.Response send(String type, byte[] body) {
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, type, new ByteArrayInputStream(body), body.length);
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Call call) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            if (name != null) {
                if (fileName != null) call.files.put(name, new Upload(fileName, content));
                else call.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("server.port", 8080);
        StubServer s = start(port);
        System.out.println("stand-in server listening on " + s.url());
    }
}
