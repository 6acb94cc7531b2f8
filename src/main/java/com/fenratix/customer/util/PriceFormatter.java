/*
 * Converts fen to yuan text, dropping the decimals for whole amounts.
 */
package com.fenratix.customer.util;

import java.text.DecimalFormat;

public class PriceFormatter {

  public static String formatYuanSmart(int amount) {
    DecimalFormat formatter = new DecimalFormat();
    double money = (double)amount / 100.0;
    String pattern = "0.00";
    // E.g. 1200 gives "12" but 1250 gives "12.50".
    if (amount % 100 == 0) {
      pattern = "0";
    }
    formatter.applyPattern(pattern);
    return formatter.format(money);
  }
}
