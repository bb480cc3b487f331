// Replacement of the community's API server for tests: topics and the posts that name them.
// Start the server: java -cp target/test-classes:<gson jar> com.dalvolor.server.ApiServer [port]
package com.dalvolor.server;

import com.dalvolor.server.Model.Entity;
import com.dalvolor.server.Model.Post;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Topics are tags on posts: a post names a topic by writing "#name#" in its text, as the publish
 * screen inserts it, and those names are the post's content_tags. Topic rows: seed-topics.json.
 * Paths: tag/gettopicrecommend (the topics with the most posts), tag/searchtopic (keyword),
 * tag/getTopicList (a page of topics), tag/topicdetail (id), message/topic (a page of a topic's
 * posts as feed items, type "1" most liked and commented first, "2" newest first).
 */
public final class TopicApi {

    /** How many topics tag/gettopicrecommend answers. */
    static final int RECOMMENDED = 5;

    /** A topic: its name (without the # marks), image and description. */
    public static final class Topic implements Entity {
        public String tag_id;
        public String tag_name;
        public String tag_image; // path under the server
        public String tag_descript;

        public String id() { return tag_id; }

        public void id(String id) { tag_id = id; }
    }

    private TopicApi() {
    }

    public static Store.Table<Topic> topics(Store s) {
        return s.table("topics", Topic.class);
    }

    public static void register(Router r, Store s) {
        r.add("tag/gettopicrecommend", req -> topicList(req, top(hot(s, topics(s).all()), RECOMMENDED), -1));
        r.add("tag/searchtopic", req -> topicList(req, search(s, req.param("keyword", "")), -1));
        r.add("tag/getTopicList", req -> {
            List<Topic> all = "1".equals(req.param("type")) ? hot(s, topics(s).all()) : topics(s).all();
            return topicList(req, CommentApi.page(all, req), all.size());
        });
        r.add("tag/topicdetail", req -> detail(req, s));
        r.add("message/topic", req -> topicPosts(req, s));
    }

    /** The topics a text names as "#name#", in the order they first appear. */
    public static List<Topic> topicsIn(Store s, String text) {
        List<Topic> found = new ArrayList<>();
        if (text == null) {
            return found;
        }
        List<Topic> all = topics(s).all();
        all.sort(Comparator.comparingInt(t -> text.indexOf("#" + t.tag_name + "#")));
        for (Topic t : all) {
            if (text.contains("#" + t.tag_name + "#")) {
                found.add(t);
            }
        }
        return found;
    }

    /** A post's content_tags as the feed shows them: [{"id":tag id,"tagName":name}]. */
    public static List<Map<String, Object>> contentTags(Store s, String text) {
        List<Map<String, Object>> tags = new ArrayList<>();
        for (Topic t : topicsIn(s, text)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.tag_id);
            m.put("tagName", t.tag_name);
            tags.add(m);
        }
        return tags;
    }

    /** The posts that name the topic, oldest first. */
    public static List<Post> postsOf(Store s, Topic t) {
        String mark = "#" + t.tag_name + "#";
        return s.posts.find(p -> p.content != null && p.content.contains(mark));
    }

    /** Topics with the most posts first (ties keep the table's order). */
    static List<Topic> hot(Store s, List<Topic> topics) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Topic t : topics) {
            counts.put(t.tag_id, postsOf(s, t).size());
        }
        List<Topic> sorted = new ArrayList<>(topics);
        sorted.sort((a, b) -> counts.get(b.tag_id) - counts.get(a.tag_id));
        return sorted;
    }

    static <T> List<T> top(List<T> all, int n) {
        return new ArrayList<>(all.subList(0, Math.min(n, all.size())));
    }

    /** Topics whose name or description holds the keyword (any case); names that hold it first. */
    static List<Topic> search(Store s, String keyword) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<Topic> byName = new ArrayList<>();
        List<Topic> byDesc = new ArrayList<>();
        if (k.isEmpty()) {
            return byName;
        }
        for (Topic t : topics(s).all()) {
            if (t.tag_name.toLowerCase(Locale.ROOT).contains(k)) {
                byName.add(t);
            } else if (t.tag_descript != null && t.tag_descript.toLowerCase(Locale.ROOT).contains(k)) {
                byDesc.add(t);
            }
        }
        byName.addAll(byDesc);
        return byName;
    }

    /** Topics as TopicListData; total -1 means "all of them are here". */
    static Object topicList(Request req, List<Topic> topics, int total) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Topic t : topics) {
            data.add(topicJson(req, t));
        }
        return Reply.list(data, total < 0 ? data.size() : total);
    }

    static Map<String, Object> topicJson(Request req, Topic t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tag_id", t.tag_id);
        m.put("tag_name", t.tag_name);
        m.put("tag_image", req.url(t.tag_image));
        m.put("tag_descript", t.tag_descript == null ? "" : t.tag_descript);
        return m;
    }

    static Topic topic(Request req, Store s) {
        Topic t = topics(s).get(req.require("id"));
        if (t == null) {
            throw new ApiException(2, "话题不存在");
        }
        return t;
    }

    /** Param id: the topic (TopicDetailData) with how many people wrote how many posts in it. */
    static Object detail(Request req, Store s) {
        Topic t = topic(req, s);
        List<Post> posts = postsOf(s, t);
        Set<String> users = new LinkedHashSet<>();
        for (Post p : posts) {
            users.add(p.sender);
        }
        Map<String, Object> data = topicJson(req, t);
        data.put("user_count", String.valueOf(users.size()));
        data.put("fangle_count", String.valueOf(posts.size()));
        Map<String, Object> m = Reply.ok();
        m.put("data", data);
        return m;
    }

    /** Params id, type ("1" hot, "2" newest), start, count: the topic's posts as feed items. */
    static Object topicPosts(Request req, Store s) {
        List<Post> posts = postsOf(s, topic(req, s));
        posts.sort((a, b) -> String.valueOf(b.time).compareTo(String.valueOf(a.time)));
        if ("1".equals(req.param("type"))) {
            posts.sort((a, b) -> score(s, b) - score(s, a));
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (Post p : CommentApi.page(posts, req)) {
            page.add(PublishApi.item(req, s, p));
        }
        return Reply.list(page, posts.size());
    }

    /** How much a post was taken up: its likes and comments. */
    static int score(Store s, Post p) {
        return CommentApi.likesOf(s, "fangle", p.id).size() + CommentApi.commentsOf(s, "fangle", p.id).size();
    }
}
