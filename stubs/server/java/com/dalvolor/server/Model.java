// Replacement of the community's API server for tests: the data classes kept by Store.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Data classes, read from seed.json by Gson. Field names are the API's JSON names, so a handler
 * can answer an object as it is (the server's JSON writer leaves out any field named "password").
 */
public final class Model {

    private Model() {
    }

    /** Something a Store.Table holds, found by its id. */
    public interface Entity {
        String id();

        void id(String id);
    }

    public static final class User implements Entity {
        public String user_id;
        public String user_name;
        public String password;
        public String user_realname;
        public String role; // teacher, student or parent
        public String role_code; // as the app's UserType: "1" student, "2" teacher, "3" parent
        public String sex;
        public String icon; // path under the server, e.g. files/avatar/1001.png
        public String user_status;
        public String user_level;

        public String id() { return user_id; }

        public void id(String id) { user_id = id; }
    }

    public static final class School implements Entity {
        public String school_id;
        public String school_name;
        public String city;
        public String desc;
        public String invite_code;
        public String logo;

        public String id() { return school_id; }

        public void id(String id) { school_id = id; }
    }

    public static final class SchoolClass implements Entity {
        public String class_id;
        public String class_name;
        public String school_id;
        public String teacher; // user_id
        public List<String> members = new ArrayList<>(); // user_ids
        public String invite_code;

        public String id() { return class_id; }

        public void id(String id) { class_id = id; }
    }

    public static final class Site implements Entity {
        public String id;
        public String name;
        public String desc;
        public String site_type;
        public List<String> members = new ArrayList<>();
        public List<String> admins = new ArrayList<>();
        public List<String> applicants = new ArrayList<>(); // user_ids waiting to be let in
        public String creator; // user_id
        public String create_date; // yyyy-MM-dd HH:mm:ss
        public String logo; // path under the server, or null
        public String tags; // comma-separated
        public String phone;
        public String email;
        public int join = 1; // 1 anyone joins, 2 joining needs an application, 0 closed
        public int visit = 1; // 1 anyone looks in, 2 members only

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    /**
     * A feed message in a class: a post, a recommendation or share (type "recommend") that points
     * at another item, or an item the feed shows of another kind (type "photo", "assignment",
     * "impression", "glory": PublishApi.feedItem) whose recommend_type and recommend_id name it.
     */
    public static final class Post implements Entity {
        public String id;
        public String sender; // user_id
        public String class_id;
        public String content;
        public String time; // yyyy-MM-dd HH:mm:ss
        public String type; // "fangle" (also when null), "recommend" or another item's kind
        public String title; // what the sender did, as the feed shows it after the name; or null
        public List<String> images = new ArrayList<>(); // paths under the server
        public List<String> image_ids = new ArrayList<>(); // of a photo item: its photos' ids
        public String place; // where it was posted, or null
        public String lat; // decimal text, with place
        public String lng;
        public List<String> characters = new ArrayList<>(); // user_ids of the people it names
        public String recommend_desc; // a recommendation's note
        public String recommend_type; // what a recommendation points at: its type ("fangle"...)
        public String recommend_id; // and its id
        public String recommend_title;
        public String recommend_url;

        public String id() { return id; }

        public void id(String id) { this.id = id; }
    }

    /** A QQ ("1") or WeChat ("2") open id bound to a user, with the third-party account's nickname. */
    public static final class Binding {
        public String type;
        public String open_id;
        public String user_id;
        public String nickname;
    }

    /** A login: its tokens and whose they are. */
    public static final class Session {
        public String user_id;
        public String access_token;
        public String refresh_token;
        public long expires_at; // epoch millis when access_token stops working
    }

    /** A stored file, served at /PATH. */
    public static final class StoredFile {
        public final String contentType;
        public final byte[] bytes;

        public StoredFile(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
