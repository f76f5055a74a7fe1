package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands for the app's backend, which can't be had: the API (api.php, form fields c / a / val) and the
 * passport's /login/mConf. The app reaches it through the JVM's proxy settings
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so it answers whatever host the request names and
 * routes on the path and the form. Its data lives in memory ({@link Store}), seeded from seed.json.
 * Each "Controller/action" the app sends has one {@link Action} in the action map; replies have the shape
 * the app reads: {"code", "message", "data"}.
 */
public class StubServer {

    /** Reply codes the app compares against. */
    public static final String CODE_OK = "100";
    public static final String CODE_PASSPORT_OK = "200";
    public static final String CODE_FAIL = "101";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** What one "Controller/action" does: reads the call, changes the store where it must, returns "data". */
    public interface Action {
        Object handle(Call call) throws ApiException;
    }

    /** A refusal: answered as {"code": code, "message": message}. */
    public static class ApiException extends Exception {
        final String code;
        /** The "data" of the refusal, for a refusal the app reads data of (null for most). */
        Object data;

        public ApiException(String message) {
            this(CODE_FAIL, message);
        }

        public ApiException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its form fields and its parsed "val". */
    public static class Call {
        public final Store store;
        public final Map<String, String> form;
        public final JsonObject val;
        /** The file parts of a multipart/form-data request: part name -> {file name, bytes}. */
        public final Map<String, Upload> files;

        Call(Store store, Map<String, String> form) {
            this(store, form, new HashMap<String, Upload>());
        }

        Call(Store store, Map<String, String> form, Map<String, Upload> files) {
            this.store = store;
            this.form = form;
            this.files = files;
            String raw = form.get("val");
            JsonElement parsed = raw == null || raw.isEmpty() ? null : JsonParser.parseString(raw);
            this.val = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }

        /** A value of "val" as a string, or null when absent. */
        public String str(String key) {
            JsonElement e = val.get(key);
            if (e == null || e.isJsonNull()) {
                return null;
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** The account logged in with the request's skey. */
        public JsonObject session() throws ApiException {
            JsonObject account = store.sessions.get(str("skey"));
            if (account == null) {
                throw new ApiException("登录已失效，请重新登录");
            }
            return account;
        }
    }

    /** A file sent as a part of a multipart/form-data request. */
    public static class Upload {
        public final String fileName;
        public final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private static HttpServer server;
    private static Store store;
    static final Map<String, Action> actions = new HashMap<String, Action>();
    static final String FILES_DIR = "stubs/server/files";

    static {
        DingHuoActions.register(actions);
        GoodsActions.register(actions);
        CartActions.register(actions);
        OrderPayActions.register(actions);
        MeActions.register(actions);
        SaleShareActions.register(actions);
        ManagerHomeActions.register(actions);
        GoodsManagerActions.register(actions);
        MyManagerActions.register(actions);
        OrderManagerActions.register(actions);
        ValetOrderActions.register(actions);
        SynActions.register(actions);
        ClientManagerActions.register(actions);
    }

    /** Starts the server on the port (0 = any free port) with fresh data from seed.json; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        store = Store.load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The data the running server answers from (tests read it). */
    public static Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub API server on 127.0.0.1:" + port);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path != null && path.startsWith("/app/")) {
            serveFile(exchange, path);
            return;
        }
        Object reply;
        try {
            if (path != null && path.endsWith("/login/mConf")) {
                reply = reply(CODE_PASSPORT_OK, "", passportConfig());
            } else {
                Map<String, Upload> files = new HashMap<String, Upload>();
                reply = dispatch(readForm(exchange, files), files);
            }
        } catch (RuntimeException e) {
            reply = reply(CODE_FAIL, String.valueOf(e), null);
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A plain file of stubs/server/files (the app package the version info names), or 404. */
    private static void serveFile(HttpExchange exchange, String path) throws IOException {
        java.io.File file = new java.io.File(FILES_DIR + path);
        byte[] body = file.isFile() ? java.nio.file.Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The passport's login config: the key the app encrypts the password with. */
    private static Object passportConfig() {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("key", store.passportKey);
        return data;
    }

    private static Object dispatch(Map<String, String> form, Map<String, Upload> files) {
        String name = form.get("c") + "/" + form.get("a");
        Action action = actions.get(name);
        if (action == null) {
            return reply(CODE_FAIL, "未知接口 " + name, null);
        }
        try {
            return reply(CODE_OK, "", action.handle(new Call(store, form, files)));
        } catch (ApiException e) {
            return reply(e.code, e.getMessage(), e.data);
        }
    }

    private static Map<String, Object> reply(String code, String message, Object data) {
        Map<String, Object> reply = new HashMap<String, Object>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    /**
     * Form fields from the query and the body: a form-encoded POST, or a multipart/form-data one
     * (ApkInstaller.uploadFile), whose text parts become fields and whose file parts go to files.
     */
    private static Map<String, String> readForm(HttpExchange exchange, Map<String, Upload> files) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        parseInto(form, exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(form, files, body, type.substring(type.indexOf("boundary=") + 9));
        } else {
            parseInto(form, new String(body, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Splits the body on the boundary; each part has its headers, a blank line and its content. */
    private static void parseMultipart(Map<String, String> form, Map<String, Upload> files, byte[] body, String boundary) {
        // ISO-8859-1 maps every byte to one char, so the file bytes survive the split unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerValue(headers, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                // the header's bytes are UTF-8 (ApkInstaller writes them so): a Chinese file name comes through whole
                files.put(name, new Upload(new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), bytes));
            } else {
                form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** The value of name="..." in a part's Content-Disposition header, or null. */
    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static void parseInto(Map<String, String> form, String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toByteArray();
    }
}
