/*
 * Lets the user pick a city. It shows the current name from the intent and flattens the cities of
 * every province parsed by ProvinceCityDistrictInit into one list in file order. A tap returns the
 * chosen name as the result and closes the screen.
 */
package com.fenratix.customer.citylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.model.ProvinceCityDistrictInit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市：传入当前城市 "CityName"，返回所选城市 "CityName"
 */
public class CityList extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        ((TextView) findViewById(R.id.city_current)).setText("当前城市：" + getIntent().getStringExtra("CityName"));
        ProvinceCityDistrictInit data = new ProvinceCityDistrictInit();
        data.initProvinceDatas(this);
        final List<String> cities = new ArrayList<String>();
        // Provinces keep their parse order and each one's cities follow in order, so a tapped
        // row's position maps directly to cities.get(position).
        for (String province : data.mProvinceDatas) {
            Collections.addAll(cities, data.mCitisDatasMap.get(province));
        }
        ListView listView = (ListView) findViewById(R.id.city_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result uses the same extra key as the input, so the caller reads "CityName"
                // back from the returned intent.
                setResult(RESULT_OK, new Intent().putExtra("CityName", cities.get(position)));
                finish();
            }
        });
    }
}
