package com.fenratix.customer.fragment;

import android.content.Intent;
import android.view.View;

import com.tracking.analytics.AnalyticsAgent;
import com.mining.app.zxing.ui.MipcaActivityCapture;

class PageFragmentClosure4 implements View.OnClickListener {
    final PageFragment fragment;

    PageFragmentClosure4(PageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsAgent.onEvent(this.fragment.getActivity(), "scan_launch");
        Intent openCameraIntent = new Intent(this.fragment.getActivity(),
                MipcaActivityCapture.class);
        openCameraIntent.putExtra("ishome", true);
        this.fragment.startActivityForResult(openCameraIntent, 1000);
    }

}
