package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the message flow (feed): data lists the feed items. Each item tells what happened
 * (base), who sent it (sender), what it shows (content) and its counters and extras (attr).
 */
public class MessageFlowRet extends BaseRet<List<MessageFlowRet.MessageFlowData>> implements Serializable {
    /**
     * One feed item.
     */
    public static class MessageFlowData implements Serializable {
        private Base base;
        private Sender sender;
        private Content content;
        private Attr attr;

        public Base getBase() {
            return base;
        }

        public Sender getSender() {
            return sender;
        }

        public Content getContent() {
            return content;
        }

        public Attr getAttr() {
            return attr;
        }
    }

    /**
     * What the item is: its feed id, its type (a message type such as "app", "photo",
     * "recommend"), its title line and its time ("yyyy-MM-dd HH:mm:ss").
     */
    public static class Base implements Serializable {
        private String id;
        private String type;
        private String title;
        private String time;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }
    }

    /**
     * Who posted the item: a user, school, class or site space (sender_type) with its id, name and
     * icon.
     */
    public static class Sender implements Serializable {
        private String sender_id;
        private String sender_name;
        private String sender_icon;
        private String sender_type;

        public String getSender_id() {
            return sender_id;
        }

        public String getSender_name() {
            return sender_name;
        }

        public String getSender_icon() {
            return sender_icon;
        }

        public String getSender_type() {
            return sender_type;
        }
    }

    /**
     * The content the item shows: its id and type, title, body text, icon, images with their photo
     * ids, and the topic tags named in the body.
     */
    public static class Content implements Serializable {
        private String content_id;
        private String content_type;
        private String content_title;
        private String content_body;
        private String content_icon;
        private ArrayList<String> content_images;
        private ArrayList<String> content_images_ids;
        private List<ContentTags> content_tags;

        public String getContent_id() {
            return content_id;
        }

        public String getContent_type() {
            return content_type;
        }

        public String getContent_title() {
            return content_title;
        }

        public String getContent_body() {
            return content_body;
        }

        public String getContent_icon() {
            return content_icon;
        }

        public ArrayList<String> getContent_images() {
            return content_images;
        }

        public ArrayList<String> getContent_images_ids() {
            return content_images_ids;
        }

        public List<ContentTags> getContent_tags() {
            return content_tags;
        }
    }

    /**
     * A topic tag in a content body ("#name#"): its id and name.
     */
    public static class ContentTags implements Serializable {
        private String id;
        private String tagName;

        public String getId() {
            return id;
        }

        public String getTagName() {
            return tagName;
        }
    }

    /**
     * Counters and extras of an item: comments, likes (favorite), place and companions
     * (elements_thing), and the recommendation note.
     */
    public static class Attr implements Serializable {
        private Comment comment;
        private Favorite favorite;
        private ElementsThing elements_thing;
        private Recommend recommend;

        public Comment getComment() {
            return comment;
        }

        public Favorite getFavorite() {
            return favorite;
        }

        public ElementsThing getElements_thing() {
            return elements_thing;
        }

        public Recommend getRecommend() {
            return recommend;
        }
    }

    /**
     * Number of comments on the item.
     */
    public static class Comment implements Serializable {
        private int comment_total;

        public int getComment_total() {
            return comment_total;
        }

        public void setComment_total(int comment_total) {
            this.comment_total = comment_total;
        }
    }

    /**
     * Likes of the item: how many, and whether the signed-in user liked it (1) or not (0).
     */
    public static class Favorite implements Serializable {
        private int favorite_total;
        private int favorite_mine_status;

        public int getFavorite_total() {
            return favorite_total;
        }

        public void setFavorite_total(int favorite_total) {
            this.favorite_total = favorite_total;
        }

        public int getFavorite_mine_status() {
            return favorite_mine_status;
        }

        public void setFavorite_mine_status(int favorite_mine_status) {
            this.favorite_mine_status = favorite_mine_status;
        }
    }

    /**
     * Where a post was made (locale) and who was along (character).
     */
    public static class ElementsThing implements Serializable {
        private LocaleData locale;
        private List<MessageCharacter> character;

        public LocaleData getLocale() {
            return locale;
        }

        public List<MessageCharacter> getCharacter() {
            return character;
        }
    }

    /**
     * A place: its name and its latitude and longitude as decimal text.
     */
    public static class LocaleData implements Serializable {
        private String place;
        private String lat;
        private String lng;

        public String getPlace() {
            return place;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }

    /**
     * A person who was along on a post; shown by name.
     */
    public static class MessageCharacter implements Serializable {
        private String real_name;

        @Override
        public String toString() {
            return real_name;
        }
    }

    /**
     * A recommendation: the note the recommender wrote and the address of what is recommended.
     */
    public static class Recommend implements Serializable {
        private String recommend_desc;
        private String recommend_url;

        public String getRecommend_desc() {
            return recommend_desc;
        }

        public String getRecommend_url() {
            return recommend_url;
        }
    }
}
