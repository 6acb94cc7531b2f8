package com.fenratix.customer.activity;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.List;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    final MeAddAddressActivityClosure7 suggestionListener;
    final List suggestions;

    SuggestionItemClickListener(MeAddAddressActivityClosure7 suggestionListener, List list) {
        this.suggestionListener = suggestionListener;
        this.suggestions = list;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        this.suggestionListener.activity.latitude = ((SuggestionResult.SuggestionInfo) this.suggestions.get(i)).pt.latitude;
        this.suggestionListener.activity.longitude = ((SuggestionResult.SuggestionInfo) this.suggestions.get(i)).pt.longitude;
        this.suggestionListener.activity.tvkeyWord.postDelayed(new SuggestionDropDownDismisser(this), 300);
    }
}
