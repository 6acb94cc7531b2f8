/*
 * Carries one set of buying and delivery hours as strings plus an integer delay, with no checks or
 * conversions. SaveOrderResult's run-hours list uses this top-level type. Shop declares its own
 * nested Runhours, built from begin and end time objects, and inside Shop.ShopRunhours that nested
 * type shadows this one.
 */
package com.fenratix.customer.model;

import java.io.Serializable;

public class Runhours implements Serializable{

      private String buyBegin;
      private String buyEndtime;
      /**
       * Primitive int, so an unset delay reads as 0.
       */
      private int delaytime;
      private String deliveryBegin;
      private String deliveryEndtime;

      public String getBuyBegin() {
            return this.buyBegin;
      }

      public String getBuyEndtime() {
            return this.buyEndtime;
      }

      public int getDelaytime() {
            return this.delaytime;
      }

      public String getDeliveryBegin() {
            return this.deliveryBegin;
      }

      public String getDeliveryEndtime() {
            return this.deliveryEndtime;
      }

      public void setBuyBegin(String buyBegin) {
            this.buyBegin = buyBegin;
      }

      public void setBuyEndtime(String buyEndtime) {
            this.buyEndtime = buyEndtime;
      }

      public void setDelaytime(int delaytime) {
            this.delaytime = delaytime;
      }

      public void setDeliveryBegin(String deliveryBegin) {
            this.deliveryBegin = deliveryBegin;
      }

      public void setDeliveryEndtime(String deliveryEndtime) {
            this.deliveryEndtime = deliveryEndtime;
      }
}
