package com.fenratix.customer.model;

import java.io.Serializable;

public class Shop$Shoptime implements Serializable {
     private String alltime;
     private String begintime;
     private Shop$Begintime1 begintime1;
     private String endtime;
     private Shop$Endtime1 endtime1;
     final Shop shop;

     public Shop$Shoptime(Shop shop) {
          this.shop = shop;
     }

     public String getAlltime() {
          return this.alltime;
     }

     public String getBegintime() {
          return this.begintime;
     }

     public Shop$Begintime1 getBegintime1() {
          return this.begintime1;
     }

     public String getEndtime() {
          return this.endtime;
     }

     public Shop$Endtime1 getEndtime1() {
          return this.endtime1;
     }

     public void setAlltime(String alltime) {
          this.alltime = alltime;
     }

     public void setBegintime(String begintime) {
          this.begintime = begintime;
     }

     public void setBegintime1(Shop$Begintime1 shopBeginTime) {
          this.begintime1 = shopBeginTime;
     }

     public void setEndtime(String endtime) {
          this.endtime = endtime;
     }

     public void setEndtime1(Shop$Endtime1 shopEndTime) {
          this.endtime1 = shopEndTime;
     }

     @Override
     public String toString() {
          return this.begintime1.getHour() + ":" + this.begintime1
                  .getMinute() + "~" + this.endtime1.getHour() + ":" + this.endtime1.getMinute();
     }
}
