// Replacement of the community's API server for tests: the in-memory data, seeded from seed.json.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Binding;
import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.Post;
import com.dalvolor.server.Model.School;
import com.dalvolor.server.Model.SchoolClass;
import com.dalvolor.server.Model.Session;
import com.dalvolor.server.Model.Site;
import com.dalvolor.server.Model.StoredFile;
import com.dalvolor.server.Model.User;
import com.google.gson.Gson;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Everything the server knows. All access locks the Store, so handlers on different threads
 * see each other's changes. New ids count up from FIRST_ID; seed ids stay below it.
 */
public final class Store {

    public static final String SEED = "/seed.json";
    public static final long FIRST_ID = 100000;
    public static final long TOKEN_SECONDS = 7200;

    public final Table<User> users = new Table<>();
    public final Table<School> schools = new Table<>();
    public final Table<SchoolClass> classes = new Table<>();
    public final Table<Site> sites = new Table<>();
    public final Table<Post> posts = new Table<>();

    /** Tables that an area of the API adds (see table()), by name. */
    private final Map<String, Table<?>> named = new HashMap<>();
    private final Map<String, Class<?>> namedTypes = new HashMap<>();
    private final List<Binding> bindings = new ArrayList<>();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId;

    /** A store filled from seed.json on the classpath. */
    public Store() {
        reset();
    }

    /** Forgets everything (sessions, files, additions) and reloads seed.json. */
    public synchronized void reset() {
        Seed seed = readSeed();
        users.replace(seed.users);
        schools.replace(seed.schools);
        classes.replace(seed.classes);
        sites.replace(seed.sites);
        posts.replace(seed.posts);
        bindings.clear();
        if (seed.bindings != null) {
            bindings.addAll(seed.bindings);
        }
        byAccess.clear();
        byRefresh.clear();
        files.clear();
        for (Map.Entry<String, Table<?>> e : named.entrySet()) {
            seedTable(e.getKey(), e.getValue(), namedTypes.get(e.getKey()));
        }
        nextId = FIRST_ID;
    }

    /**
     * The table of one kind of row that an area of the API keeps, made on first use and seeded
     * from seed-NAME.json on the classpath (a JSON list of rows) when that file exists.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Entity> Table<T> table(String name, Class<T> type) {
        Table<T> table = (Table<T>) named.get(name);
        if (table == null) {
            table = new Table<>();
            named.put(name, table);
            namedTypes.put(name, type);
            seedTable(name, table, type);
        }
        return table;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> void seedTable(String name, Table<T> table, Class<?> type) {
        InputStream in = Store.class.getResourceAsStream("/seed-" + name + ".json");
        List<T> rows = new ArrayList<>();
        if (in != null) {
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                com.google.gson.JsonArray array = new Gson().fromJson(r, com.google.gson.JsonArray.class);
                for (com.google.gson.JsonElement e : array) {
                    rows.add((T) new Gson().fromJson(e, type));
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException("cannot read seed-" + name + ".json", e);
            }
        }
        table.replace(rows);
    }

    public synchronized String nextId() {
        return String.valueOf(nextId++);
    }

    /** The current time as the data writes it: yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Runs a change to stored objects (e.g. adding a class member) under the Store's lock. */
    public synchronized void update(Runnable change) {
        change.run();
    }

    // Users and open ids.

    public synchronized User userByName(String userName) {
        return users.first(u -> userName != null && userName.equals(u.user_name));
    }

    public synchronized User userByOpenId(String type, String openId) {
        for (Binding b : bindings) {
            if (b.type.equals(type) && b.open_id.equals(openId)) {
                return users.get(b.user_id);
            }
        }
        return null;
    }

    /** Binds an open id of a type ("1" QQ, "2" WeChat) to a user, replacing an earlier binding. */
    public synchronized void bindOpenId(String type, String openId, String userId) {
        bindOpenId(type, openId, userId, null);
    }

    /** As bindOpenId, keeping the third-party account's nickname with the binding. */
    public synchronized void bindOpenId(String type, String openId, String userId, String nickname) {
        unbindOpenId(type, openId);
        Binding b = new Binding();
        b.type = type;
        b.open_id = openId;
        b.user_id = userId;
        b.nickname = nickname;
        bindings.add(b);
    }

    public synchronized boolean unbindOpenId(String type, String openId) {
        return bindings.removeIf(b -> b.type.equals(type) && b.open_id.equals(openId));
    }

    public synchronized List<Binding> bindingsOf(String userId) {
        List<Binding> found = new ArrayList<>();
        for (Binding b : bindings) {
            if (b.user_id.equals(userId)) {
                found.add(b);
            }
        }
        return found;
    }

    // Sessions.

    /** A new session for a user, with fresh access and refresh tokens. */
    public synchronized Session login(String userId) {
        Session s = new Session();
        s.user_id = userId;
        s.access_token = token();
        s.refresh_token = token();
        s.expires_at = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        byAccess.put(s.access_token, s);
        byRefresh.put(s.refresh_token, s);
        return s;
    }

    /** Replaces the session of a refresh token by a new one, or null for an unknown token. */
    public synchronized Session refresh(String refreshToken) {
        Session old = refreshToken == null ? null : byRefresh.remove(refreshToken);
        if (old == null || users.get(old.user_id) == null) {
            return null;
        }
        byAccess.remove(old.access_token);
        return login(old.user_id);
    }

    /** The user of a live access token, or null. */
    public synchronized User userByToken(String accessToken) {
        Session s = accessToken == null ? null : byAccess.get(accessToken);
        if (s == null || s.expires_at <= System.currentTimeMillis()) {
            return null;
        }
        return users.get(s.user_id);
    }

    /** Ends an access token; its refresh token still works. */
    public synchronized void expireToken(String accessToken) {
        Session s = byAccess.get(accessToken);
        if (s != null) {
            s.expires_at = 0;
        }
    }

    /** Ends every access token; refresh tokens still work. */
    public synchronized void expireAllTokens() {
        for (Session s : byAccess.values()) {
            s.expires_at = 0;
        }
    }

    // Files, served by ApiServer at /PATH.

    public synchronized void putFile(String path, String contentType, byte[] bytes) {
        files.put(trim(path), new StoredFile(contentType, bytes));
    }

    public synchronized StoredFile file(String path) {
        return files.get(trim(path));
    }

    private static String trim(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static Seed readSeed() {
        InputStream in = Store.class.getResourceAsStream(SEED);
        if (in == null) {
            throw new IllegalStateException(SEED + " is not on the classpath");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
    }

    private static final class Seed {
        List<User> users;
        List<School> schools;
        List<SchoolClass> classes;
        List<Site> sites;
        List<Post> posts;
        List<Binding> bindings;
    }

    /** Rows of one kind in insertion order, locked by the Store. */
    public final class Table<T extends Entity> {
        private final List<T> rows = new ArrayList<>();

        public T get(String id) {
            return first(row -> id != null && id.equals(row.id()));
        }

        public T first(Predicate<T> test) {
            synchronized (Store.this) {
                for (T row : rows) {
                    if (test.test(row)) {
                        return row;
                    }
                }
                return null;
            }
        }

        /** A copy of the matching rows, oldest first. */
        public List<T> find(Predicate<T> test) {
            synchronized (Store.this) {
                List<T> found = new ArrayList<>();
                for (T row : rows) {
                    if (test.test(row)) {
                        found.add(row);
                    }
                }
                return found;
            }
        }

        public List<T> all() {
            return find(row -> true);
        }

        /** Appends a row, giving it a new id if it has none; returns the row. */
        public T add(T row) {
            synchronized (Store.this) {
                if (row.id() == null || row.id().isEmpty()) {
                    row.id(nextId());
                }
                rows.add(row);
                return row;
            }
        }

        public boolean remove(String id) {
            synchronized (Store.this) {
                for (Iterator<T> it = rows.iterator(); it.hasNext(); ) {
                    if (id != null && id.equals(it.next().id())) {
                        it.remove();
                        return true;
                    }
                }
                return false;
            }
        }

        public int size() {
            synchronized (Store.this) {
                return rows.size();
            }
        }

        private void replace(List<T> seed) {
            rows.clear();
            if (seed != null) {
                rows.addAll(seed);
            }
        }
    }
}
