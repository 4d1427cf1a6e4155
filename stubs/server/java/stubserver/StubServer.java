// Stands in for the app's API server (every POST api/<name> of common/BaseApi.java) and for its
// cloud storage (the form upload to "/"), on 127.0.0.1. Start: StubServer <port> [seed file], the
// seed file defaulting to stubs/server/seed.json. Each request is logged on the console, and so
// is each verification code, standing in for the SMS.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path seed = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
        Api api = new Api(Store.load(seed));
        CloudStorage storage = new CloudStorage();
        api.storage = storage;

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", exchange -> handle(exchange, () -> {
            String name = exchange.getRequestURI().getPath().substring("/api/".length());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> fields = type != null && type.startsWith("application/json")
                    ? jsonFields(body) : formFields(body);
            Map<String, Object> answer = api.call(name, fields, exchange.getRequestHeaders().getFirst("token"));
            if (answer == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "no such call: " + name);
            } else {
                log(exchange, name + " -> " + answer.get("code") + " " + answer.get("msg"));
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer));
            }
        }));
        server.createContext("/", exchange -> handle(exchange, () -> {
            if (!exchange.getRequestURI().getPath().equals("/")) {
                send(exchange, 404, "text/plain; charset=utf-8", "not found");
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            CloudStorage.Result result = storage.upload(type, readAll(exchange.getRequestBody()));
            log(exchange, "upload -> " + result.status + " " + result.body);
            exchange.getResponseHeaders().add("X-Reqid", Long.toHexString(System.nanoTime()));
            send(exchange, result.status, "application/json; charset=utf-8", result.body);
        }));
        server.start();
        System.out.println("stub server listening on http://127.0.0.1:" + port + "/ (seed " + seed + ")");
        if (Boolean.getBoolean("stubserver.exitWithParent")) {
            // 测试里由另一个 JVM 启动时，父进程一退出就跟着退出
            ProcessHandle.current().parent().ifPresent(parent -> parent.onExit().thenRun(() -> System.exit(0)));
        }
    }

    interface Handler {
        void run() throws IOException;
    }

    /** 只接 POST；所有请求在服务器的一个线程上依次处理，所以存储不用加锁 */
    private static void handle(HttpExchange exchange, Handler handler) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain; charset=utf-8", "POST only");
            } else {
                handler.run();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static void log(HttpExchange exchange, String line) {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " | " + line);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** application/x-www-form-urlencoded；Retrofit 不发值为 null 的字段 */
    private static Map<String, String> formFields(byte[] body) {
        Map<String, String> fields = new HashMap<>();
        String text = new String(body, StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.put(key, value);
        }
        return fields;
    }

    /** JSON 请求体（hfwsetUserInfo）：只取字符串值，null 的字段不算 */
    @SuppressWarnings("unchecked")
    private static Map<String, String> jsonFields(byte[] body) {
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Object> json = GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class);
        if (json != null) {
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                if (entry.getValue() != null) {
                    fields.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return fields;
    }
}
