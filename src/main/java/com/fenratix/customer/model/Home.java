/*
 * Holds a home screen payload: banners, barcodes, shop activities and red activities, promotion
 * bars, tags, the shop and a red type. Promotionbar is its inner value type, and its equality and
 * hash depend only on the title.
 */
package com.fenratix.customer.model;

import java.io.Serializable;
import java.util.List;

public class Home {
    private List<Banner> banners;
    private List<String> barcodes;
    private int code;
    /**
     * list and redactivities are both List<ShopActivity>, so the element type alone does not tell
     * the two apart.
     */
    private List<ShopActivity> list;
    private List<Promotionbar> promotionbars;
    private List<ShopActivity> redactivities;
    /**
     * redtype is a single String here, while HomeInfo stores redtype as a List<String>.
     */
    private String redtype;
    private Shop shop;
    private List<Tag> taglist;

    public List<Banner> getBanners() {
        return banners;
    }

    public List<String> getBarcodes() {
        return barcodes;
    }

    public int getCode() {
        return code;
    }

    public List<ShopActivity> getList() {
        return list;
    }

    public List<Promotionbar> getPromotionbars() {
        return promotionbars;
    }

    public List<ShopActivity> getRedactivities() {
        return redactivities;
    }

    public String getRedtype() {
        return redtype;
    }

    public Shop getShop() {
        return shop;
    }

    public List<Tag> getTaglist() {
        return taglist;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public void setBarcodes(List<String> barcodes) {
        this.barcodes = barcodes;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<ShopActivity> list) {
        this.list = list;
    }

    public void setPromotionbars(List<Promotionbar> promotionbars) {
        this.promotionbars = promotionbars;
    }

    public void setRedactivities(List<ShopActivity> redactivities) {
        this.redactivities = redactivities;
    }

    public void setRedtype(String redtype) {
        this.redtype = redtype;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public void setTaglist(List<Tag> taglist) {
        this.taglist = taglist;
    }

    /**
     * Promotionbar is a non-static inner class, so every instance holds a reference to an
     * enclosing Home.
     */
    public class Promotionbar implements Serializable {
        private String img;
        private String title;
        private int type;

        public Promotionbar() {
            // img starts as "0" rather than null, so getImg returns non-null until setImg replaces
            // it.
            img = "0";
        }

        /**
         * Equality compares only title, so img and type are ignored. Two bars titled "A" with
         * different images are equal, two null titles are equal, and null or an object of another
         * class is never equal.
         */
        @Override
        public boolean equals(Object o) {
            boolean result = true;
            if (this != o) {
                if (o == null) {
                    result = false;
                } else if (getClass() != o.getClass()) {
                    result = false;
                } else {
                    Promotionbar other = (Promotionbar) o;
                    if (title == null) {
                        if (other.title != null) {
                            result = false;
                        }
                    } else if (!title.equals(other.title)) {
                        result = false;
                    }
                }
            }
            return result;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        @Override
        public int hashCode() {
            // Matches equals by hashing title alone. A null title gives 0 + 31 = 31, and any other
            // title gives its String hash plus 31.
            int i;
            if (title == null) {
                i = 0;
            } else {
                i = title.hashCode();
            }
            return i + 31;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
