/*
 * Carries an int code and a list of homewin entries. Each entry pairs a list of Red items with a
 * string code, text and picture fields, a type field and an int isopen value.
 */
package com.fenratix.customer.model;

import java.util.List;

public class Edm {
    private int code;
    private List<homewin> homewin;

    public int getCode() {
        return code;
    }

    public List<homewin> getHomewin() {
        return homewin;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHomewin(List<homewin> homewin) {
        this.homewin = homewin;
    }

    /**
     * homewin is a non-static inner class, so each instance belongs to an enclosing Edm and cannot
     * be created without one.
     */
    public class homewin {
        private List<Red> availablered;
        /**
         * code starts initialised, so getCode returns a non-null String until setCode is called
         * with null.
         */
        private String code = "";
        private String gonggaoxinxi;
        /**
         * isopen is an int and reads 0 until set.
         */
        private int isopen;
        private String tupian;
        private String xiaoguoleixing;

        public List<Red> getAvailablered() {
            return availablered;
        }

        public String getCode() {
            return code;
        }

        public String getGonggaoxinxi() {
            return gonggaoxinxi;
        }

        public int getIsopen() {
            return isopen;
        }

        public String getTupian() {
            return tupian;
        }

        public String getXiaoguoleixing() {
            return xiaoguoleixing;
        }

        public void setAvailablered(List<Red> availablered) {
            this.availablered = availablered;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setGonggaoxinxi(String gonggaoxinxi) {
            this.gonggaoxinxi = gonggaoxinxi;
        }

        public void setIsopen(int isopen) {
            this.isopen = isopen;
        }

        public void setTupian(String tupian) {
            this.tupian = tupian;
        }

        public void setXiaoguoleixing(String xiaoguoleixing) {
            this.xiaoguoleixing = xiaoguoleixing;
        }
    }
}
