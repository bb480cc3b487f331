package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;
import java.util.List;

/**
 * The sites a user belongs to: data lists them.
 */
public class MySiteListRet extends BaseRet<List<MySiteListRet.Data>> implements Serializable {
    /**
     * A site: id, name and logo.
     */
    public static class Data implements Serializable {
        private String id;
        private String name;
        private String logo;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
