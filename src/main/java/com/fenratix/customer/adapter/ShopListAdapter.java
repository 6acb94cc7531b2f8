/*
 * Binds search results of type SearchShop.Shoplist to RecyclerView rows, one ShopListViewHolder
 * per row, all inflated from a single layout. Binding fills in the name, distance, sales, image,
 * minimum order and run rules. It dims the row with a mask when the shop's range flag is set, and
 * shows a red-packet row driven by the red flag and the activity names. A row click opens
 * HomePagerShop with the shop's image, id, name and whether it is out of range. addShops appends a
 * page of results and refreshes every row.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.HomePagerShop;
import com.fenratix.customer.model.SearchShop;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.PriceFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SearchShop.Shoplist> shops;
    private String searchKeyword;
    private boolean hasSearchKeyword;
    Context context;
    private DisplayImageOptions imageOptions;
    public ShopListAdapter(Context context, List<SearchShop.Shoplist> shops) {
        this.context = context;
        this.shops = shops;
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.shop_bgimage)
                .showImageOnFail(R.drawable.shop_bgimage)
                .build();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShopViewHolder(parent, viewType);
    }

    /**
     * Every row uses the same layout, so viewType is ignored.
     */
    public ShopListViewHolder createShopViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.category_shopitem_root_view, null);
        return new ShopListViewHolder(this, view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        final SearchShop.Shoplist shoplist = shops.get(position);
        ShopListViewHolder holder = (ShopListViewHolder) viewholder;

        holder.shopName.setText(shoplist.getShopLongName()); //商家名字

        String tmpDisString;
        // Same distance rule as the grid. parseInt throws on a null or non-numeric value; values
        // above 1000 go through formatThousandth with a km suffix, and a value such as "350"
        // becomes "350m".
        if (Integer.parseInt(shoplist.getDis()) > 1000){
            tmpDisString = CartViewUpdater.formatThousandth((Integer.parseInt(shoplist.getDis())))+"km";              //店铺距离
        }else{
            tmpDisString = shoplist.getDis()+"m";
        }
        holder.distanceText.setText(tmpDisString);


        if (shoplist.getCompletedCount() == 0 && Integer.parseInt(shoplist.getDis()) > 1000){
            holder.salesCount.setText("已售" + shoplist.getCompletedCount() + "单 / ");                //店铺已售销量
        }else {
            holder.salesCount.setText("已售" + shoplist.getCompletedCount() + "单 / ");
        }


        ImageLoader.getInstance().displayImage(shoplist.getShopperimg(), holder.shopImage);           //店铺图片加载

        if (shoplist.getStartmoney()==0){
            holder.startMoneyText.setText(PriceFormatter.formatYuanSmart(shoplist.getStartmoney()));  //起送金额
        }else {
            holder.startMoneyText.setText(PriceFormatter.formatYuanSmart(shoplist.getStartmoney()));
        }

         /** 跑腿规则数 ***/        //跑腿规则
        if (shoplist.getRunrules() != null && Integer.parseInt(shoplist.getRunrules()) > 0){
            // Runs only when the run-rules string is non-null and parses to a number above zero. A
            // null string or a value of zero or less hides the rule text, label and icon and shows
            // the no-rules layout instead. A non-numeric string throws NumberFormatException.
            holder.runRulesText.setText(PriceFormatter.formatYuanSmart(Integer.parseInt(shoplist.getRunrules())));
            holder.runRulesLabel.setVisibility(View.VISIBLE);
            holder.runRulesText.setVisibility(View.VISIBLE);
            holder.runRulesIcon.setVisibility(View.VISIBLE);
            holder.noRulesLayout.setVisibility(View.GONE);
        }else {
            holder.runRulesText.setVisibility(View.GONE);
            holder.runRulesLabel.setVisibility(View.GONE);
            holder.runRulesIcon.setVisibility(View.GONE);
            holder.noRulesLayout.setVisibility(View.VISIBLE);
        }

        // Every alpha and visibility is set in both branches because holders are recycled and
        // would otherwise keep the previous shop's state. A nonzero range flag shows the mask and
        // fades the row's views to 0.46 opacity.
        if (shoplist.getRangeflag() == 0){
            holder.rangeMask.setVisibility(View.GONE);
            holder.shopImage.setAlpha(1f);
            holder.shopName.setAlpha(1f);
            holder.salesCount.setAlpha(1f);
            holder.distanceText.setAlpha(1f);
            holder.startMoneyText.setAlpha(1f);
            holder.runRulesText.setAlpha(1f);
            holder.redActivitiesText.setAlpha(1f);
            holder.redPacketText.setAlpha(1f);
            holder.runRulesLabel.setAlpha(1f);
            holder.runRulesIcon.setAlpha(1f);
            holder.promoText.setAlpha(1f);
        }else {
            holder.rangeMask.setVisibility(View.VISIBLE);                              //蒙版开启
            holder.shopImage.setAlpha(0.46f);
            holder.shopName.setAlpha(0.46f);
            holder.salesCount.setAlpha(0.46f);
            holder.distanceText.setAlpha(0.46f);
            holder.startMoneyText.setAlpha(0.46f);
            holder.runRulesText.setAlpha(0.46f);
            holder.redActivitiesText.setAlpha(0.46f);
            holder.redPacketText.setAlpha(0.46f);
            holder.runRulesLabel.setAlpha(0.46f);
            holder.runRulesIcon.setAlpha(0.46f );
            holder.promoText.setAlpha(0.46f);
        }

        // Both the red flag and the activity list drive redRow. This block must run before the
        // next one, which may turn the row back on.
        if (shoplist.getRedflag() == 0){
            holder.redPacketText.setVisibility(View.GONE);
            holder.redRow.setVisibility(View.GONE);
        }else{
            holder.redRow.setVisibility(View.VISIBLE);
            holder.redPacketText.setVisibility(View.VISIBLE);
            holder.redPacketText.setText("抢红包，商品低价促销中");
        }

        if (shoplist.getRedActivities()!= null && shoplist.getRedActivities().size() > 0){
            holder.redRow.setVisibility(View.VISIBLE);
            holder.redActivitiesText.setVisibility(View.VISIBLE);
            holder.redActivitiesText.setText(joinRedActivityNames(shoplist.getRedActivities()));
        }else{
            // With no activities, the row's visibility falls back to the red flag, so a flagged
            // shop keeps its row and shows only the red-packet text.
            holder.redRow.setVisibility(shoplist.getRedflag() == 0 ? View.GONE : View.VISIBLE);
            holder.redActivitiesText.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,HomePagerShop.class);
                intent.putExtra("shopimg", shoplist.getShopperimg());
                intent.putExtra("shopid", shoplist.getShopid());
                intent.putExtra("shopname", shoplist.getShopLongName());
                // islong is true for any nonzero range flag, the same condition that shows the
                // mask.
                intent.putExtra("islong",shoplist.getRangeflag() != 0);
                context.startActivity(intent);
            }
        });

    }

    /**
     * An empty or null keyword only clears the flag and leaves the stored keyword and the rows as
     * they are. A non-empty keyword is stored and the last row is redrawn.
     */
    public void setSearchKeyword(String keyword) {
        if(TextUtils.isEmpty(keyword)) {
            hasSearchKeyword = false;
        }else{
            hasSearchKeyword = true;
            searchKeyword = keyword;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Appends to the list given to the constructor, so the caller's list grows too, and then
     * redraws every row.
     */
    public void addShops(List<SearchShop.Shoplist> shops){
        this.shops.addAll(shops);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    /**
     * Joins the names by appending each name plus a comma and then dropping the final character.
     * For names "A" and "B" it builds "A,B," and returns "A,B"; an empty list returns an empty
     * string.
     */
    public String joinRedActivityNames(List<SearchShop.Shoplist.RedActivities> redActivities){
        String strLang = "";

        if (redActivities.size() > 0){
            for (SearchShop.Shoplist.RedActivities activities : redActivities){
                strLang += activities.getName()+",";
            }

            strLang = strLang.substring(0,strLang.length() - 1);
        }
        return strLang;
    }
}
