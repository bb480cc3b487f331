package com.dalvolor.api.model.dodocommunity;

import java.io.Serializable;
import java.util.List;

/**
 * A group of circles an item can be recommended to (title, for example "班级圈") and its members
 * (list).
 */
public class RecommendRet implements Serializable {
    private String title;
    private List<CircleMember> list;

    public String getTitle() {
        return title;
    }

    public List<CircleMember> getList() {
        return list;
    }

    /**
     * A circle to recommend to, known by its name: two members with the same name are the same.
     */
    public static class CircleMember implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CircleMember)) {
                return false;
            }
            String other = ((CircleMember) o).name;
            return name == null ? other == null : name.equals(other);
        }

        @Override
        public int hashCode() {
            return name == null ? 0 : name.hashCode();
        }
    }
}
