/*
 * Carries a shop listing with a code, a page size and two separate Shop lists named big and small,
 * each stored and returned by reference and null until set. Code and page size are ints, so they
 * read as 0 when never set.
 */
package com.fenratix.customer.model;

import java.util.List;

public class ShopList {
      private List<Shop> bigshoplist;
      private int code;
      private int pagesize;
      private List<Shop> smallshoplist;

      public List<Shop> getBigshoplist() {
            return this.bigshoplist;
      }

      public int getCode() {
            return this.code;
      }

      public int getPagesize() {
            return this.pagesize;
      }

      public List<Shop> getSmallshoplist() {
            return this.smallshoplist;
      }

      public void setBigshoplist(List<Shop> bigshoplist) {
            this.bigshoplist = bigshoplist;
      }

      public void setCode(int code) {
            this.code = code;
      }

      public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
      }

      public void setSmallshoplist(List<Shop> smallshoplist) {
            this.smallshoplist = smallshoplist;
      }
}
