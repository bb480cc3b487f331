package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;
import java.util.List;

/**
 * A question as listed: title, tags, who asked it and when (timestamp), and how many answers it
 * has.
 */
public class MyQuestionListRet implements Serializable {
    private String id;
    private String title;
    private String icon;
    private String real_name;
    private String timestamp;
    private String answer_count;
    private List<Tags> tags;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getAnswer_count() {
        return answer_count;
    }

    public List<Tags> getTags() {
        return tags;
    }

    /**
     * A tag of the question.
     */
    public static class Tags implements Serializable {
        private String tag_name;

        public String getTag_name() {
            return tag_name;
        }
    }
}
