/*
 * Builds lookup tables of provinces, cities, districts and zip codes by streaming the raw XML
 * resource through a pull parser, then picks the first entry at each level as the current
 * selection. Callers must run initProvinceDatas before reading the public fields; until then
 * mProvinceDatas is null.
 */
package com.fenratix.customer.model;

import android.content.Context;
import android.util.Xml;

import com.fenratix.customer.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区数据，读自 res/raw/province_data.xml
 */
public class ProvinceCityDistrictInit {
	/** 所有省 */
	public String[] mProvinceDatas;
	/** key - 省 value - 市 */
	public Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** key - 市 value - 区 */
	public Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** key - 区 value - 邮编 */
	public Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

	public String mCurrentProviceName;
	public String mCurrentCityName;
	public String mCurrentDistrictName = "";
	public String mCurrentZipCode = "";

	/** 解析省市区数据，当前省市区为第一项 */
	public void initProvinceDatas(Context context) {
		List<String> provinces = new ArrayList<String>();
		List<String> cities = new ArrayList<String>();
		List<String> districts = new ArrayList<String>();
		try {
			InputStream input = context.getResources().openRawResource(R.raw.province_data);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(input, "UTF-8");
			String province = null;
			String city = null;
			// Cities and districts collect in shared lists while their parent tag is open. The
			// closing tag copies the list into its map, so clearing the list on the next opening
			// tag does not touch arrays already stored.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// getName gives the tag name for both start and end events and null for text, so
				// text events match neither branch.
				String tag = parser.getName();
				if (event == XmlPullParser.START_TAG) {
					if ("province".equals(tag)) {
						province = parser.getAttributeValue(null, "name");
						provinces.add(province);
						cities.clear();
					} else if ("city".equals(tag)) {
						city = parser.getAttributeValue(null, "name");
						cities.add(city);
						districts.clear();
					} else if ("district".equals(tag)) {
						String district = parser.getAttributeValue(null, "name");
						districts.add(district);
						// Zip codes are keyed by district name alone, so a district name repeated
						// under another city keeps only the last zip code read; repeated city
						// names behave the same way in mDistrictDatasMap.
						mZipcodeDatasMap.put(district, parser.getAttributeValue(null, "zipcode"));
					}
				} else if (event == XmlPullParser.END_TAG) {
					if ("province".equals(tag)) {
						mCitisDatasMap.put(province, cities.toArray(new String[cities.size()]));
					} else if ("city".equals(tag)) {
						mDistrictDatasMap.put(city, districts.toArray(new String[districts.size()]));
					}
				}
			}
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mProvinceDatas = provinces.toArray(new String[provinces.size()]);
		// If the first province is A, its first city B and that city's first district C, then A,
		// B, C and C's zip code become current. This needs the first province to have a city and
		// that city to have a district.
		if (mProvinceDatas.length > 0) {
			mCurrentProviceName = mProvinceDatas[0];
			mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
			mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
			mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
		}
	}
}
