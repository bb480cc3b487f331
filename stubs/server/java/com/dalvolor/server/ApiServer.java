// Replacement of the community's API server for tests, on the JDK's com.sun.net.httpserver.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.StoredFile;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens on the loopback address only. The app's requests go to baseUrl() + "api/" + path and
 * are answered by the Router's handlers as JSON (HTTP 200, errors too); /web/NAME answers a small
 * HTML page, or JSON when a handler was added (open) for web/NAME; a POST to any other page is a
 * share to the community of what it shows (web/share); other paths serve files put in the Store
 * (any missing image: a 1x1 PNG).
 */
public final class ApiServer {

    private static ApiServer shared;

    private static final byte[] BLANK_PNG = Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private final Store store = new Store();
    private final Router router = new Router();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping()
        .setExclusionStrategies(new ExclusionStrategy() {
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getName().equals("password");
            }

            public boolean shouldSkipClass(Class<?> c) {
                return false;
            }
        }).create();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private volatile boolean stopped;

    /** Every API area adds its paths here. */
    static void registerAll(Router r, Store s) {
        AuthApi.register(r, s);
        CommentApi.register(r, s);
        BlogApi.register(r, s);
        QaApi.register(r, s);
        CollectApi.register(r, s);
        UserApi.register(r, s);
        OpenIdApi.register(r, s);
        RelationCodeApi.register(r, s);
        QrLoginApi.register(r, s);
        AlbumApi.register(r, s);
        MainTabsApi.register(r, s);
        LetterApi.register(r, s);
        NoticeApi.register(r, s);
        TopicApi.register(r, s);
        SchoolApi.register(r, s);
        HomeworkApi.register(r, s);
        ChatApi.register(r, s);
        CircleApi.register(r, s);
        ClassApi.register(r, s);
        PublishApi.register(r, s);
    }

    private ApiServer(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        String host = loopback instanceof Inet6Address
            ? "[" + loopback.getHostAddress() + "]" : loopback.getHostAddress();
        baseUrl = "http://" + host + ":" + http.getAddress().getPort() + "/";
        registerAll(router, store);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        // The dispatcher thread takes its daemon flag from the thread that starts it: a daemon,
        // so a test JVM can end without stop(); main() keeps its JVM alive itself.
        Thread starter = new Thread(http::start, "api-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts a server on a loopback port (0: a free one), with a fresh Store from seed.json. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot start the API server on port " + port, e);
        }
    }

    /** One server per JVM, started on first use (again if it was stopped); tests share it. */
    public static synchronized ApiServer shared() {
        if (shared == null || shared.stopped) {
            shared = start(0);
        }
        return shared;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return baseUrl;
    }

    public Store store() {
        return store;
    }

    /** Where handlers are added: router().add(path, handler) or addOpen for token-free paths. */
    public Router router() {
        return router;
    }

    /** Ends an access token: requests with it then answer errcode 103. */
    public void expireToken(String accessToken) {
        store.expireToken(accessToken);
    }

    public void expireAllTokens() {
        store.expireAllTokens();
    }

    public void stop() {
        stopped = true;
        http.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                String apiPath = Router.normalize(path.substring("/api/".length()));
                Object answer = router.dispatch(Request.read(ex, apiPath, store, baseUrl));
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/web/") && (router.has(path) || "POST".equals(ex.getRequestMethod()))) {
                // A web page's own JSON answer (e.g. web/login, the QR code login), or a share.
                String name = router.has(path) ? Router.normalize(path) : "web/share";
                Object answer = router.dispatch(Request.read(ex, name, store, baseUrl));
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/web") || path.startsWith("/web/")) {
                send(ex, 200, "text/html; charset=utf-8", page(path).getBytes(StandardCharsets.UTF_8));
            } else {
                StoredFile file = store.file(path);
                if (file != null) {
                    send(ex, 200, file.contentType, file.bytes);
                } else if (path.matches("(?i).*\\.(png|jpe?g|gif)")) {
                    send(ex, 200, "image/png", BLANK_PNG);
                } else {
                    String json = gson.toJson(Reply.error(404, "unknown path " + path));
                    send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** /web/find_password → a page titled "Find Password". */
    private static String page(String path) {
        String name = Router.normalize(path.substring("/web".length()));
        String last = name.isEmpty() ? "web" : name.substring(name.lastIndexOf('/') + 1);
        StringBuilder title = new StringBuilder();
        for (String word : last.split("[-_ .]+")) {
            if (!word.isEmpty()) {
                title.append(title.length() == 0 ? "" : " ")
                    .append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        String t = escape(title.toString());
        return "<html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h1>" + t
            + "</h1><p>" + escape(path) + "</p></body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] a) throws InterruptedException {
        ApiServer server = start(a.length > 0 ? Integer.parseInt(a[0]) : 0);
        System.out.println("API server on " + server.baseUrl());
        new CountDownLatch(1).await(); // until killed
    }
}
