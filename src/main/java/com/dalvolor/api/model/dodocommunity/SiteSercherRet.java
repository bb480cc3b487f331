/*
 * Holds a search result that extends BaseRet, whose getData overrides BaseRet's method to return a
 * list of inner Data entries. Each entry describes one site through its id, name, desc, logo,
 * creation date, counts, creator and flags. The Data fields are declared after their accessors,
 * which Java permits, and every accessor reads or writes its field directly.
 */
package com.dalvolor.api.model.dodocommunity;

import com.dalvolor.api.model.BaseRet;

import java.io.Serializable;
import java.util.List;

public class SiteSercherRet extends BaseRet implements Serializable {
    /**
     * Package-private and null until setData is called, as in SiteClumnListRet. getData returns
     * the same list object, not a copy.
     */
    List<Data> data;

    @Override
    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Inner, non-static class, so code outside creates entries through an enclosing instance, as
     * ret.new Data().
     */
    public class Data {

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLogo() {
            return logo;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setMember_count(int member_count) {
            this.member_count = member_count;
        }

        public int getMember_count() {
            return member_count;
        }

        public void setVisit(int visit) {
            this.visit = visit;
        }

        public int getVisit() {
            return visit;
        }

        public void setJoin(int join) {
            this.join = join;
        }

        public int getJoin() {
            return join;
        }

        public void setIs_creator(int is_creator) {
            this.is_creator = is_creator;
        }

        public int getIs_creator() {
            return is_creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getCreator() {
            return creator;
        }

        public void setIs_admin(boolean is_admin) {
            this.is_admin = is_admin;
        }

        public boolean getIs_admin() {
            return is_admin;
        }

        public void setLastjoin(String lastjoin) {
            this.lastjoin = lastjoin;
        }

        public String getLastjoin() {
            return lastjoin;
        }

        public void setSite_type(int site_type) {
            this.site_type = site_type;
        }

        public int getSite_type() {
            return site_type;
        }

        private int id;
        private String name;
        private String desc;
        private String logo;
        /**
         * create_date and lastjoin are Strings stored as given, and no date parsing happens here.
         */
        private String create_date;
        private int member_count;
        private int visit;
        private int join;
        private int is_creator;
        private String creator;
        /**
         * is_admin is the only boolean field and defaults to false. join, is_creator, site_type
         * and the counts are ints that default to 0 when unset.
         */
        private boolean is_admin;
        private String lastjoin;
        private int site_type;
    }
}
