/*
 * Static Android helpers that share no state except the application singleton. They offset
 * coordinates and convert them into Baidu coordinates, build a device identifier from telephony
 * and settings values, mask phone numbers, and look up manifest metadata and the app version.
 * readMetaData backs getMetaDataOr, which turns a missing key into the caller's default.
 */
package com.fenratix.customer.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.telephony.TelephonyManager;

import com.fenratix.customer.application.JmsApplication;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.UUID;

public class AppHelper {
  /**
   * 纠偏扰动系数
   */
  static double offsetFactor = Math.PI * 3000.0 / 180.0;
  
  /**
   * 按扰动系数对坐标做纠偏偏移，返回偏移后的坐标
   */
  public static LatLng offsetCoordinate(double lat, double lng) {
    // Shifts the point by fixed offsets and takes its polar radius and angle. Each is nudged by a
    // small sine or cosine term scaled by offsetFactor, then converted back to Cartesian; the
    // result is built latitude first.
    double dx = lng - 0.0065, dy = lat - 0.0060;
    double dz = Math.sqrt(dx * dx + dy * dy) - 0.00002 * Math.sin(dy * offsetFactor);
    double dt = Math.atan2(dy, dx) - 0.000003 * Math.cos(dx * offsetFactor);
    double delLng = dz * Math.cos(dt);
    double delLat = dz * Math.sin(dt);
    return new LatLng(delLat, delLng);
  }

    public static LatLng convertToBaidu(LatLng point) {
      //将 COMMON 类型的坐标转换成百度坐标
        CoordinateConverter converter = new CoordinateConverter();
        // The source type must be set before convert(), so the COMMON input is read correctly when
        // it is turned into Baidu coordinates.
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(point);
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

	public static String getDeviceId() {
	    final TelephonyManager tm = (TelephonyManager) JmsApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
	    final String tmDevice, tmSerial, androidId;
	    // Concatenating with "" turns a null return into the text "null", so the hashCode calls
	    // below never see null.
	    tmDevice = "" + tm.getDeviceId();
	    tmSerial = "" + tm.getSimSerialNumber();
	    androidId = "" + android.provider.Settings.Secure.getString(JmsApplication.getInstance().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	    // The settings id hash fills the most significant half. The device id hash is shifted left
	    // 32 bits and OR'd with the SIM serial hash for the least significant half, and dropping
	    // the dashes leaves 32 hex characters.
	    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
	    String uniqueId = deviceUuid.toString();
	    uniqueId=uniqueId.replace("-", "");
	    return uniqueId;
	}

  public static String maskPhone(String phone) {
    // Positions 3 to 6 become '*', so "12345678901" gives "123****8901". Strings of three
    // characters or fewer come back unchanged, and a null phone throws.
    char[] mask = phone.toCharArray();
    for (int i = 0; i < mask.length; i++) {
        if (i > 2 && i < 7) {
          mask[i] = '*';
        }
    }
    return new String(mask);
  }
  
  public static String getMetaDataOr(String key, String defaultValue) {
    String value = readMetaData(key);
    if (value == null) {
      return defaultValue;
    }
    return value;
  }
  
  /**
   * Falls back to "1.1.0" only when the hard-coded package name is not found.
   */
  public static String getAppVersion() {
	  String versionName="1.1.0";
	  try {
		PackageInfo packageInfo = JmsApplication.getInstance().getPackageManager().getPackageInfo("com.fenratix.customer", 0);
		versionName=packageInfo.versionName;
	} catch (NameNotFoundException e) {
		e.printStackTrace();
	}
	  
	  
	  return versionName;
  }
  
  private static String readMetaData(String key) {
    PackageManager manager = JmsApplication.getInstance().getPackageManager();
    Object data = null;
    try {
        ApplicationInfo applicationInfo = null;
        applicationInfo = manager.getApplicationInfo(JmsApplication.getInstance().getPackageName(),
                PackageManager.GET_META_DATA);
        if ((applicationInfo != null) && (applicationInfo.metaData != null)) {
            // Metadata values may be numbers or booleans rather than strings, and toString below
            // turns any of them into text. A missing key or an absent metadata bundle yields null.
            data = applicationInfo.metaData.get(key);
        }
    } catch (NameNotFoundException e) {
        // Not finding its own package is treated as fatal instead of returning a default, so
        // getMetaDataOr throws here too.
        throw new RuntimeException("Could not read the name in the manifest file.", e);
    }
    return (data == null) ? null : data.toString();
  }
}
