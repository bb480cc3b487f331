// Replacement of the community's API server for tests: albums and photos.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.SchoolClass;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Albums of a user or a space (class, school, site) and the photos uploaded to them. A user album
 * is seen by its owner, by everyone when public (purview 1), by people sharing a class with the
 * owner when for friends (2), and by nobody else when private (3). Uploaded files are kept by the
 * Store and served at files/photos/ID.EXT. The photos of one upload are one item of the feeds
 * (feedItems), unless their album is private.
 */
public final class AlbumApi {

    /** The name a user's default album gets when a photo is uploaded without an album. */
    static final String DEFAULT_ALBUM = "默认相册";
    /** Purview names as the app shows and sends them (AlbumConfig), by value 1, 2, 3. */
    static final String[] PURVIEWS = {"公开", "好友可见", "仅自己可见"};

    private AlbumApi() {
    }

    /** An album; app is user, class, school or site and space_id the id of that user or space. */
    public static final class Album implements Entity {
        public String album_id;
        public String app;
        public String space_id;
        public String owner; // user_id of its creator
        public String album_name;
        public String album_desc;
        public String album_purview; // "1" public, "2" friends, "3" private
        public String album_def; // "1" for a user's default album
        public String album_time;

        public String id() { return album_id; }

        public void id(String id) { album_id = id; }
    }

    /** A photo of an album: the stored file's path under the server and what was written with it. */
    public static final class Photo implements Entity {
        public String id;
        public String album_id;
        public String user_id;
        public String photo; // path under the server, e.g. files/photos/100004.png
        public String desc;
        public String character; // user_id of who is in the photo
        public String locale;
        public String lat;
        public String lng;
        public String time;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    public static void register(Router r, Store s) {
        r.add("mobile/getmymobilealbumlist", req -> myAlbums(req, s));
        r.add("album/getappalbumlist", req -> appAlbums(req, s));
        r.add("mobile/addnewalbum", req -> addAlbum(req, s));
        r.add("mobile/addmultiphoto", req -> addPhotos(req, s));
        r.add("album/getmyphotolistbyalbumid", req -> albumPhotos(req, s));
        r.add("mobile/photodetail", req -> photoDetail(req, s));
    }

    static Store.Table<Album> albums(Store s) {
        return s.table("albums", Album.class);
    }

    public static Store.Table<Photo> photos(Store s) {
        return s.table("photos", Photo.class);
    }

    /** The signed-in user's own albums, all purviews, oldest first. */
    static Object myAlbums(Request req, Store s) {
        String me = req.userId();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Album a : albums(s).find(a -> "user".equals(a.app) && me.equals(a.space_id))) {
            out.add(album(req, s, a));
        }
        return Reply.list(out);
    }

    /** Params id, app and optionally start, count: the albums of that user or space the caller may see. */
    static Object appAlbums(Request req, Store s) {
        String app = req.require("app");
        String id = req.require("id");
        List<Album> visible = albums(s).find(a -> app.equals(a.app) && id.equals(a.space_id) && canSee(req, s, a));
        int start = number(req.param("start"), 0);
        int count = number(req.param("count"), visible.size());
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = Math.max(0, start); i < visible.size() && page.size() < count; i++) {
            page.add(album(req, s, visible.get(i)));
        }
        return Reply.list(page, visible.size());
    }

    /** Params album_title, purview (a purview name or value) and album_desc: a new album of the caller. */
    static Object addAlbum(Request req, Store s) {
        String me = req.userId();
        String title = req.param("album_title", "").trim();
        if (title.isEmpty()) {
            return result(false, "请输入相册名称", null);
        }
        String purview = purview(req.param("purview"));
        if (purview == null) {
            return result(false, "请选择相册权限", null);
        }
        if (albums(s).first(a -> "user".equals(a.app) && me.equals(a.space_id) && title.equals(a.album_name)) != null) {
            return result(false, "相册名称已存在", null);
        }
        Album a = newAlbum(me, title, purview, "0");
        a.album_desc = req.param("album_desc", "");
        albums(s).add(a);
        return result(true, "相册创建成功", a.album_id);
    }

    /**
     * Params album_id (none: the caller's default album), pictitle, character, locale, lat, lng and
     * the picture files: one photo per file. Answers the addresses of the stored pictures.
     */
    static Object addPhotos(Request req, Store s) {
        String me = req.userId();
        if (req.files().isEmpty()) {
            return result(false, "没有上传图片", null);
        }
        String albumId = req.param("album_id", "");
        Album album;
        if (albumId.isEmpty()) {
            album = defaultAlbum(s, me);
        } else {
            album = albums(s).get(albumId);
            if (album == null) {
                throw new ApiException(1, "no album " + albumId);
            }
            if (!canAddTo(s, me, album)) {
                return result(false, "没有上传到该相册的权限", null);
            }
        }
        List<String> urls = new ArrayList<>();
        String time = Store.now();
        for (Request.Part part : req.files()) {
            Photo p = new Photo();
            p.id = s.nextId();
            p.album_id = album.album_id;
            p.user_id = me;
            p.photo = saveFile(s, "files/photos/" + p.id, part);
            p.desc = req.param("pictitle", "");
            p.character = req.param("character", "");
            p.locale = req.param("locale", "");
            p.lat = req.param("lat", "");
            p.lng = req.param("lng", "");
            p.time = time;
            photos(s).add(p);
            urls.add(req.url(p.photo));
        }
        return result(true, "上传成功", String.join(",", urls));
    }

    /**
     * The photo items of the feeds, one per upload (the photos of an album sent at once), each in
     * its uploader's feed and in the class's for a class album, the uploader's first class's for a
     * user album; none of a private album.
     */
    static List<Model.Post> feedItems(Store s) {
        List<Model.Post> items = new ArrayList<>();
        Photo last = null;
        for (Photo p : photos(s).all()) {
            Album a = albums(s).get(p.album_id);
            if (a == null || "3".equals(a.album_purview)) {
                continue;
            }
            Model.Post item = items.isEmpty() ? null : items.get(items.size() - 1);
            if (last == null || !p.album_id.equals(last.album_id) || !p.time.equals(last.time)
                    || !p.user_id.equals(last.user_id)) {
                List<SchoolClass> classes = PublishApi.classesOf(s, p.user_id);
                String classId = "class".equals(a.app) ? a.space_id
                    : "user".equals(a.app) && !classes.isEmpty() ? classes.get(0).class_id : null;
                item = PublishApi.feedItem("photo", "photo", p.id, p.user_id, classId, p.time, "上传了照片", "");
                item.id = p.id;
                item.content = p.desc;
                items.add(item);
            }
            item.images.add(p.photo);
            item.image_ids.add(p.id);
            last = p;
        }
        return items;
    }

    /** Params album_id and optionally start, count: the album's photos, oldest first. */
    static Object albumPhotos(Request req, Store s) {
        Album album = albums(s).get(req.require("album_id"));
        if (album == null || !canSee(req, s, album)) {
            throw new ApiException(1, "no album " + req.param("album_id"));
        }
        List<Photo> all = photos(s).find(p -> album.album_id.equals(p.album_id));
        int start = number(req.param("start"), 0);
        int count = number(req.param("count"), all.size());
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = Math.max(0, start); i < all.size() && page.size() < count; i++) {
            page.add(photo(req, s, all.get(i)));
        }
        return Reply.list(page, all.size());
    }

    /** Param photo_id: the photo with its counts and whether the caller liked it. */
    static Object photoDetail(Request req, Store s) {
        Photo p = photos(s).get(req.require("photo_id"));
        Album album = p == null ? null : albums(s).get(p.album_id);
        if (album == null || !canSee(req, s, album)) {
            throw new ApiException(1, "no photo " + req.param("photo_id"));
        }
        Map<String, Object> m = Reply.ok();
        m.put("data", photo(req, s, p));
        return m;
    }

    /**
     * Stores an uploaded file at path + its extension (from the file name, else its type) and
     * returns that path; other areas keep the pictures of their posts the same way.
     */
    public static String saveFile(Store s, String path, Request.Part part) {
        String name = part.filename == null ? "" : part.filename.toLowerCase(Locale.ROOT);
        String ext;
        String type;
        if (name.endsWith(".png") || part.contentType.contains("png")) {
            ext = ".png";
            type = "image/png";
        } else if (name.endsWith(".gif") || part.contentType.contains("gif")) {
            ext = ".gif";
            type = "image/gif";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || part.contentType.contains("jpeg")) {
            ext = ".jpg";
            type = "image/jpeg";
        } else {
            int dot = name.lastIndexOf('.');
            ext = dot >= 0 ? name.substring(dot) : "";
            type = part.contentType;
        }
        s.putFile(path + ext, type, part.bytes);
        return path + ext;
    }

    private static Album defaultAlbum(Store s, String userId) {
        synchronized (s) {
            Album a = albums(s).first(x -> "user".equals(x.app) && userId.equals(x.space_id) && "1".equals(x.album_def));
            if (a == null) {
                a = albums(s).add(newAlbum(userId, DEFAULT_ALBUM, "1", "1"));
            }
            return a;
        }
    }

    private static Album newAlbum(String owner, String name, String purview, String def) {
        Album a = new Album();
        a.app = "user";
        a.space_id = owner;
        a.owner = owner;
        a.album_name = name;
        a.album_desc = "";
        a.album_purview = purview;
        a.album_def = def;
        a.album_time = Store.now();
        return a;
    }

    /** Who may upload: the owner to a user album, members to a class album, nobody else. */
    private static boolean canAddTo(Store s, String userId, Album a) {
        if ("user".equals(a.app)) {
            return userId.equals(a.space_id);
        }
        if ("class".equals(a.app)) {
            SchoolClass c = s.classes.get(a.space_id);
            return c != null && c.members.contains(userId);
        }
        return userId.equals(a.owner);
    }

    private static boolean canSee(Request req, Store s, Album a) {
        if (!"user".equals(a.app)) {
            return true;
        }
        String me = req.userId();
        if (me.equals(a.space_id) || "1".equals(a.album_purview)) {
            return true;
        }
        return "2".equals(a.album_purview) && shareAClass(s, me, a.space_id);
    }

    private static boolean shareAClass(Store s, String one, String other) {
        return s.classes.first(c -> c.members.contains(one) && c.members.contains(other)) != null;
    }

    /** "1".."3" from a purview name or value; null for anything else. */
    static String purview(String given) {
        if (given == null) {
            return null;
        }
        for (int i = 0; i < PURVIEWS.length; i++) {
            if (PURVIEWS[i].equals(given) || String.valueOf(i + 1).equals(given)) {
                return String.valueOf(i + 1);
            }
        }
        return null;
    }

    /** An album as AlbumRet.AlbumData and AlbumDataRet parse it; the cover is its newest photo. */
    private static Map<String, Object> album(Request req, Store s, Album a) {
        List<Photo> in = photos(s).find(p -> a.album_id.equals(p.album_id));
        Photo newest = in.isEmpty() ? null : in.get(in.size() - 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("album_id", a.album_id);
        m.put("album_name", a.album_name);
        m.put("album_cover", newest == null ? "" : req.url(newest.photo));
        m.put("album_purview", a.album_purview);
        m.put("album_num", String.valueOf(in.size()));
        m.put("album_def", a.album_def);
        m.put("album_time", a.album_time);
        m.put("album_xtype", a.app);
        m.put("album_update_time", newest == null ? a.album_time : newest.time);
        return m;
    }

    /** A photo as PhotoDetailRet parses it; its comments and likes are CommentApi's. */
    private static Map<String, Object> photo(Request req, Store s, Photo p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("album_id", p.album_id);
        m.put("user_id", p.user_id);
        m.put("photo", req.url(p.photo));
        m.put("desc", p.desc);
        m.put("comment_count", String.valueOf(CommentApi.commentsOf(s, "photo", p.id).size()));
        m.put("favorite_count", String.valueOf(CommentApi.likesOf(s, "photo", p.id).size()));
        m.put("my_favorite", CommentApi.liked(s, "photo", p.id, req.userId()) ? "1" : "0");
        m.put("time", p.time);
        return m;
    }

    /** The answer ResultRet parses: data.status, data.msg and data.data. */
    private static Map<String, Object> result(boolean status, String msg, String data) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("status", status);
        d.put("msg", msg);
        if (data != null) {
            d.put("data", data);
        }
        Map<String, Object> m = Reply.ok();
        m.put("data", d);
        return m;
    }

    private static int number(String value, int fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
