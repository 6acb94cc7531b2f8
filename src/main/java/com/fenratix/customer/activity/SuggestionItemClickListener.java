/*
 * Handles a tap on an address suggestion by copying that suggestion's latitude and longitude into
 * the add-address activity, then posting a dismisser that closes the keyword drop-down 300 ms
 * later.
 */
package com.fenratix.customer.activity;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.List;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    final MeAddAddressActivity.SuggestionResultListener suggestionListener;
    final List suggestions;

    SuggestionItemClickListener(MeAddAddressActivity.SuggestionResultListener suggestionListener, List list) {
        this.suggestionListener = suggestionListener;
        this.suggestions = list;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the stored suggestions list, so that list must be in the same order
        // as the rows shown.
        this.suggestionListener.activity.latitude = ((SuggestionResult.SuggestionInfo) this.suggestions.get(position)).pt.latitude;
        this.suggestionListener.activity.longitude = ((SuggestionResult.SuggestionInfo) this.suggestions.get(position)).pt.longitude;
        // Posted to the field's queue, so the drop-down closes after this callback returns.
        this.suggestionListener.activity.tvkeyWord.postDelayed(new SuggestionDropDownDismisser(this), 300);
    }
}
