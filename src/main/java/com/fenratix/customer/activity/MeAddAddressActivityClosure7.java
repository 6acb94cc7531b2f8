package com.fenratix.customer.activity;

import android.widget.ArrayAdapter;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.ArrayList;
import java.util.List;

class MeAddAddressActivityClosure7 implements OnGetSuggestionResultListener {
    final MeAddAddressActivity activity;

    MeAddAddressActivityClosure7(MeAddAddressActivity meAddAddressActivity) {
        this.activity = meAddAddressActivity;
    }

    public void onGetSuggestionResult(SuggestionResult res) {
        if (res != null && res.getAllSuggestions() != null) {
            List<SuggestionResult.SuggestionInfo> allSuggestions = res.getAllSuggestions();
            List<String> keys = new ArrayList();
            List<SuggestionResult.SuggestionInfo> suggestionInfos = new ArrayList();
            // Keep only suggestions with coordinates inside the selected district
            for (SuggestionResult.SuggestionInfo suggestionInfo : allSuggestions) {
                if (!(suggestionInfo.pt == null || !suggestionInfo.district.equals(this.activity.district))) {
                    keys.add(suggestionInfo.key);
                    suggestionInfos.add(suggestionInfo);
                }
            }
            this.activity.tvkeyWord.setAdapter(new ArrayAdapter(this.activity.getApplicationContext(), 2130903189, keys));
            this.activity.tvkeyWord.showDropDown();
            this.activity.tvkeyWord.setOnItemClickListener(new SuggestionItemClickListener(this, suggestionInfos));
        }
    }
}
