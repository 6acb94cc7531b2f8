/*
 * Shows a list of up to six shop license rows and opens the chosen license image in
 * ImageShowActivity. The Shop arrives as a serializable "shop" extra in processLogic, and rows
 * whose image field is empty are hidden, so only licenses that have an image can be tapped.
 * findViewById binds the six rows, setListener routes all their clicks to this activity, and
 * onClick maps the clicked row's id to the matching image getter and a Chinese title.
 */
package com.fenratix.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenratix.customer.BaseSwipeActivity;
import com.fenratix.customer.R;
import com.fenratix.customer.model.Shop;

public class LicenseActivity extends BaseSwipeActivity implements View.OnClickListener {
    private RelativeLayout rl_yiye_license;//营业执照
    private RelativeLayout rl_shuiwu_license;//税务登记证
    private RelativeLayout rl_shipin_license;//食品流通许可证
    private RelativeLayout rl_jiulei_license;//酒类零售许可证
    private RelativeLayout rl_yancao_license;//烟草专卖零售许可证
    private RelativeLayout rl_weisheng_license;//卫生许可证

    /**
     * Set from the intent in processLogic and read by onClick, so clicks rely on processLogic
     * having stored a non-null shop.
     */
    private Shop shop;

    @Override
    protected void findViewById() {
        findHeadrId();
        tv_head_title.setText("查看证照");
        this.rl_yiye_license = (RelativeLayout) this.findViewById(R.id.rl_yiye_license);
        this.rl_shuiwu_license = (RelativeLayout) this.findViewById(R.id.rl_shuiwu_license);
        this.rl_shipin_license = (RelativeLayout) this.findViewById(R.id.rl_shipin_license);
        this.rl_jiulei_license = (RelativeLayout) this.findViewById(R.id.rl_jiulei_license);
        this.rl_yancao_license = (RelativeLayout) this.findViewById(R.id.rl_yancao_license);
        this.rl_weisheng_license = (RelativeLayout) this.findViewById(R.id.rl_weisheng_license);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.act_check_license);
    }

    @Override
    public void onClick(View view) {
        // One intent is built for every click; the switch only fills the "img" and "title" extras
        // that ImageShowActivity receives.
        Intent intent = new Intent(LicenseActivity.this, ImageShowActivity.class);
        switch (view.getId()) {
            case R.id.rl_yiye_license:
                // For example, tapping the business license row sends shop.getYinyeimg() with the
                // title 营业执照.
                intent.putExtra("img", shop.getYinyeimg());
                intent.putExtra("title", "营业执照");
                break;
            case R.id.rl_shuiwu_license:
                intent.putExtra("img", shop.getShuiwuimg());
                intent.putExtra("title", "税务登记证");
                break;
            case R.id.rl_shipin_license:
                intent.putExtra("img", shop.getShipinimg());
                intent.putExtra("title", "食品流通许可证");
                break;
            case R.id.rl_jiulei_license:
                intent.putExtra("img", shop.getJiuleiimg());
                intent.putExtra("title", "酒类零售许可证");
                break;
            case R.id.rl_yancao_license:
                intent.putExtra("img", shop.getYancaoimg());
                intent.putExtra("title", "烟草专卖零售许可证");
                break;
            case R.id.rl_weisheng_license:
                intent.putExtra("img", shop.getWeishengimg());
                intent.putExtra("title", "卫生许可证");
                break;
        }
        startActivity(intent);
    }

    @Override
    protected void processLogic() {
        // Without a shop there is nothing to list, so the screen closes instead of showing empty
        // rows.
        shop = (Shop) getIntent().getSerializableExtra("shop");
        if (shop == null) {
            finish();
        } else {
            // Each row is set to GONE rather than INVISIBLE when its image is null or empty, so
            // the remaining rows close up and a tap never sends an empty image.
            if (TextUtils.isEmpty(shop.getYinyeimg())) {
                rl_yiye_license.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(shop.getShuiwuimg())) {
                rl_shuiwu_license.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(shop.getShipinimg())) {
                rl_shipin_license.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(shop.getJiuleiimg())) {
                rl_jiulei_license.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(shop.getYancaoimg())) {
                rl_yancao_license.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(shop.getWeishengimg())) {
                rl_weisheng_license.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setListener() {
        // All six rows share this activity as their listener, and onClick tells them apart by view
        // id.
        rl_yiye_license.setOnClickListener(this);
        rl_shuiwu_license.setOnClickListener(this);
        rl_shipin_license.setOnClickListener(this);
        rl_jiulei_license.setOnClickListener(this);
        rl_yancao_license.setOnClickListener(this);
        rl_weisheng_license.setOnClickListener(this);
    }
}
