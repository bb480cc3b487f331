/*
 * Holds a column list result that extends BaseRet. It contains a list of inner Data entries, each
 * made of String fields column_id, column_name, column_content, column_pid, is_homepage,
 * column_type and column_order. getData overrides BaseRet's method to return this list.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;
import java.util.List;

public class SiteClumnListRet extends BaseRet implements Serializable {

    /**
     * The field is package-private, so other classes in this package can read or replace the list
     * without going through getData or setData.
     */
    List<Data> data;

    @Override
    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public class Data {

        private String column_id;
        private String column_name;
        private String column_content;
        private String column_pid;
        private String is_homepage;
        private String column_type;
        /**
         * column_order is a String, so sorting by it as text puts "10" before "9"; a numeric order
         * needs parsing first.
         */
        private String column_order;

        public void setColumn_id(String column_id) {
            this.column_id = column_id;
        }

        public String getColumn_id() {
            return column_id;
        }

        public void setColumn_name(String column_name) {
            this.column_name = column_name;
        }

        public String getColumn_name() {
            return column_name;
        }

        public void setColumn_content(String column_content) {
            this.column_content = column_content;
        }

        public String getColumn_content() {
            return column_content;
        }

        public void setColumn_pid(String column_pid) {
            this.column_pid = column_pid;
        }

        public String getColumn_pid() {
            return column_pid;
        }

        public void setIs_homepage(String is_homepage) {
            this.is_homepage = is_homepage;
        }

        public String getIs_homepage() {
            return is_homepage;
        }

        public void setColumn_type(String column_type) {
            this.column_type = column_type;
        }

        public String getColumn_type() {
            return column_type;
        }

        public void setColumn_order(String column_order) {
            this.column_order = column_order;
        }

        public String getColumn_order() {
            return column_order;
        }
    }
}
