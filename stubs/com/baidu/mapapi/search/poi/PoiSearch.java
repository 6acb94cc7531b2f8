// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.poi.PoiSearch. searchInCity answers from the stand-in's
// own list of places (search.core.Places), matching the keyword on a place's name or address, a page at a time;
// RESULT_NOT_FOUND when nothing matches. The result reaches the listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        List<Places.Place> found = Places.search(option.keyword, option.city);
        int from = option.pageNum * option.pageCapacity;
        if (from >= found.size()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.allPoi = new ArrayList<PoiInfo>();
            for (Places.Place p : found.subList(from, Math.min(found.size(), from + option.pageCapacity)))
                result.allPoi.add(p.toPoiInfo());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null)
                    listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
