package com.fenratix.customer.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

import com.fenratix.customer.toast.ToastUtil;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

class MeAddAddressActivityClosure8 implements TextWatcher {
    private String beforestr;
    final MeAddAddressActivity activity;

    MeAddAddressActivityClosure8(MeAddAddressActivity meAddAddressActivity) {
        this.activity = meAddAddressActivity;
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        this.beforestr = charSequence.toString();
    }

    public void onTextChanged(CharSequence newText, int start, int before, int count) {
        if (TextUtils.isEmpty(this.activity.city) && !TextUtils.isEmpty(newText)) {
            ToastUtil.showToast("请选择城市");
        } else if (TextUtils.isEmpty(newText)) {
            this.activity.mSuggestionSearch.destroy();
            this.activity.mSuggestionSearch = SuggestionSearch.newInstance();
            this.activity.mSuggestionSearch.setOnGetSuggestionResultListener(this.activity.listener);
            this.activity.tvkeyWord.dismissDropDown();
        } else {
            String str = this.activity.tvkeyWord.getText().toString();
            boolean b = this.activity.stringFilter(str);
            if (TextUtils.isEmpty(str) || b) {
                this.activity.tvkeyWord.setSelection(this.activity.tvkeyWord.length());
                // Editing the text drops previously picked coordinates
                if (this.activity.latitude != 0.0d && count == 0) {
                    this.activity.latitude = 0.0d;
                    this.activity.longitude = 0.0d;
                }
                String complete = newText.toString().trim();
                if (!TextUtils.isEmpty(complete)) {
                    this.activity.mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(complete).city(this.activity.city));
                    return;
                } else {
                    return;
                }
            }
            Toast.makeText(this.activity, "不支持该字符", 0).show();
            this.activity.tvkeyWord.setText(this.beforestr);
        }
    }

    public void afterTextChanged(Editable editable) {
    }
}
