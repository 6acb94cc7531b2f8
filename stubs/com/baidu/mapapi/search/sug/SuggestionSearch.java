// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.sug.SuggestionSearch. requestSuggestion answers from the
// stand-in's own list of places (search.core.Places), matching the text on a place's name or address; with nothing
// matching, RESULT_NOT_FOUND and no suggestions. The result reaches the listener on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final SuggestionResult result = new SuggestionResult();
        List<Places.Place> found = Places.search(option.keyword, option.city);
        if (found.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
            for (Places.Place p : found) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = p.name;
                info.district = p.district;
                info.pt = p.location;
                result.suggestions.add(info);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null)
                    listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
