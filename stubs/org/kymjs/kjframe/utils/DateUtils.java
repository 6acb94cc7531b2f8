// Stand-in for KJFrame's date helper: formats the server's epoch times (seconds) for the red-packet list and the
// order details.
package org.kymjs.kjframe.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
    }

    /** 红包有效期：2016-05-01 */
    public static String longToDate2(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    /** 下单/完成/退款时间：2016-05-01 12:30:00 */
    public static String longToDate3(long seconds) {
        return format("yyyy-MM-dd HH:mm:ss", seconds);
    }

    /** 配送时段的结束：12:30 */
    public static String longToDate5(long seconds) {
        return format("HH:mm", seconds);
    }

    /** 配送时段的开始：05-01 12:30 */
    public static String formatDateTime(long seconds) {
        return format("MM-dd HH:mm", seconds);
    }
}
