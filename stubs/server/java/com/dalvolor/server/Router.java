// Replacement of the community's API server for tests: maps API paths to handlers.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Paths are the app's ApiUrl names ("auth/mobileapplogin"); leading and trailing slashes are
 * ignored; case matters. Every path not added with addOpen needs a live access_token, checked
 * before the path is looked up, so an unknown path without a token also answers 103.
 */
public final class Router {

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Set<String> open = ConcurrentHashMap.newKeySet();

    /** Adds the handler of a path that needs a live access_token; one area answers a path. */
    public void add(String path, Handler handler) {
        if (handlers.putIfAbsent(normalize(path), handler) != null) {
            throw new IllegalStateException("two handlers for " + path);
        }
    }

    /** Adds the handler of a path that works without an access_token. */
    public void addOpen(String path, Handler handler) {
        add(path, handler);
        open.add(normalize(path));
    }

    public boolean has(String path) {
        return handlers.containsKey(normalize(path));
    }

    /** "/auth/gettokenbyopenid/" → "auth/gettokenbyopenid" */
    public static String normalize(String path) {
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(start, end);
    }

    /** The answer to a request: the handler's result (null means Reply.ok()) or an error. */
    Object dispatch(Request req) {
        String path = req.path();
        try {
            if (!open.contains(path) && req.user() == null) {
                return Reply.error(Reply.EXPIRED, "access_token expired");
            }
            Handler handler = handlers.get(path);
            if (handler == null) {
                return Reply.error(404, "unknown path " + path);
            }
            Object result = handler.handle(req);
            return result == null ? Reply.ok() : result;
        } catch (ApiException e) {
            return Reply.error(e.errcode, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return Reply.error(500, path + ": " + e);
        }
    }
}
