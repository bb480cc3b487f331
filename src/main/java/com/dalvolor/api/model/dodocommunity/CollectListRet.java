package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;
import java.util.List;

/**
 * An item the signed-in user collected: where it is from (from) and what it is (body).
 */
public class CollectListRet implements Serializable {
    private From from;
    private Body body;

    public From getFrom() {
        return from;
    }

    public Body getBody() {
        return body;
    }

    /**
     * Whose item it is.
     */
    public static class From implements Serializable {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }

    /**
     * The collected item: id, type ("school", "class", "photo", "blog" …), title, text, images and
     * when it was collected.
     */
    public static class Body implements Serializable {
        private String id;
        private String type;
        private String title;
        private String content;
        private String collect_time;
        private List<String> images;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCollect_time() {
            return collect_time;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
