package com.dalvolor.community.model;

import java.io.Serializable;

/**
 * What is being recommended and to whom: the item (title, url, share_type, type_id, its text and
 * image for the preview), the note (desc) and the chosen circles (target, comma-joined names).
 */
public class RecommendationParamRet implements Serializable {
    private String title;
    private String url;
    private String share_type;
    private String type_id;
    private String contentBody;
    private String contentImages;
    private String desc;
    private String target;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getShare_type() {
        return share_type;
    }

    public String getType_id() {
        return type_id;
    }

    public String getContentBody() {
        return contentBody;
    }

    public String getContentImages() {
        return contentImages;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
