/*
 * Feeds the shop list of NewPageFragment's RecyclerView. Row 0 is a header view supplied from
 * outside and row 1 is the category and sort bar. Then comes one row per HomeShop, then an
 * optional row echoing the search text and an optional button row. getItemCount and
 * getItemViewType derive this layout from the shops list and the hasSearch and showExtra flags.
 * onCreateViewHolder builds a holder per type, and onBindViewHolder fills the sort, search and
 * shop rows. Clicks go to small listener classes that reach back through the package-visible
 * context and fragment fields.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.fragment.NewPageFragment;
import com.fenratix.customer.model.HomeShop;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.DensityUtil;
import com.fenratix.customer.util.PriceFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-visible so the click listeners can start activities with it.
     */
    Context context;
    private List<HomeShop> shops;
    /**
     * The View shown at position 0 of the list.
     */
    private View headerView;
    /**
     * Shared by every shop image: cached in memory and on disk, with the same placeholder while
     * loading, on failure and for an empty URI.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Copied into the sort row on each bind, so a new value shows once that row is rebound.
     */
    public String categoryLabel = "分类";
    public String sortLabel = "排序";
    /**
     * Read by the sort-row listeners for its flow layout, list and popup methods.
     */
    NewPageFragment fragment;
    /**
     * When true, a button row is added as the very last item.
     */
    boolean showExtra;
    /**
     * When true, a row showing searchKey follows the last shop.
     */
    private boolean hasSearch;
    private String searchKey;

    public ShopAdapter(Context context, List<HomeShop> shops, NewPageFragment fragment) {
        this.context = context;
        this.shops = shops;
        this.fragment = fragment;
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_drink)
                .showImageOnFail(R.drawable.default_drink)
                .showImageForEmptyUri(R.drawable.default_drink)
                .build();
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    private boolean isSortPosition(int position) {
        return position == 1;
    }

    /**
     * Header, sort row and shops give n + 2 rows, and the search row and button row each add one.
     * For example, 5 shops with both flags on give 9 rows: 0 header, 1 sort, 2 to 6 shops, 7
     * search text, 8 button.
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero shops, leaving only the fixed rows.
        if (shops == null) {
            return (showExtra ? 4 : 3) - (hasSearch ? 0 : 1);
        }
        return (showExtra ? shops.size() + 4 : shops.size() + 3) - (hasSearch ? 0 : 1);
    }

    /**
     * The type codes are 0 for the header, 2 for the sort row, 1 for a shop, 5 for the search text
     * and 6 for the button. The search row is checked first: with both flags on it sits at count -
     * 2 below the button, and with only search on it is the last row.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return 0;
        } else if (hasSearch && showExtra && position == getItemCount() - 2) {
            return 5;
        } else if (hasSearch && !showExtra && position == getItemCount() - 1) {
            return 5;
        } else if (showExtra && position == getItemCount() - 1) {
            return 6;
        } else if (isSortPosition(position)) {//2标题排序项
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            // The one headerView object becomes the item view, so it must be set before the first
            // layout; RecyclerView.ViewHolder rejects a null item view.
            holder = new ButtonHolder(this, headerView);
        } else if (viewType == 5) {
            // The search text row is a centred grey 13sp TextView built in code; its text is set
            // in onBindViewHolder.
            TextView textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, DensityUtil.dpToPx(6), 0, DensityUtil.dpToPx(6));
            textView.setTextColor(Color.argb(162, 102, 102, 102));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder = new TextHeaderHolder(this, textView);
        } else if (viewType == 6) {
            // The button row is centred in a full-width RelativeLayout with 25dp above and below.
            // It needs no binding, so it reuses ButtonHolder.
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView btn = new TextView(context);
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            btnParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            btnParams.topMargin = DensityUtil.dpToPx(25);
            btnParams.bottomMargin = DensityUtil.dpToPx(25);
            btn.setLayoutParams(btnParams);
            btn.setText("申请开店");
            btn.setBackgroundResource(R.drawable.ning_btn);
            btn.setPadding(DensityUtil.dpToPx(50), DensityUtil.dpToPx(15), DensityUtil.dpToPx(50), DensityUtil.dpToPx(15));
            btn.setTextColor(Color.WHITE);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            btn.setOnClickListener(new ApplyShopClickListener(this));
            relativeLayout.addView(btn);
            holder = new ButtonHolder(this, relativeLayout);
        } else if (viewType == 2) {
            // Inflated without a parent, so the root's own layout_ attributes from the XML are
            // dropped.
            View sortView = View.inflate(context, R.layout.item_sort, null);
            holder = new SortHolder(this, sortView);
        } else {
            View view = View.inflate(context, R.layout.item_shop, null);
            holder = new ShopHolder(this, view);
        }
        return holder;
    }

    /**
     * Appends each name plus a comma, then cuts the last character: names A and B give "A,B," and
     * then "A,B". An empty list yields an empty string. The list must be non-null, which the
     * caller checks.
     */
    public String joinActivityNames(List<HomeShop.RedActivities> redActivities) {
        String names = "";
        if (redActivities.size() > 0) {
            for (HomeShop.RedActivities activity : redActivities) {
                names += activity.getName() + ",";
            }
            return names.substring(0, names.length() - 1);
        }
        return names;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The header and button rows have no per-position data.
        if (viewHolder instanceof ButtonHolder) {
            //按钮不需要更新数据
        } else if (viewHolder instanceof TextHeaderHolder) {
            TextView textView = (TextView) viewHolder.itemView;
            textView.setText(searchKey);
        } else if (viewHolder instanceof SortHolder) {//排序
            SortHolder sortHolder = (SortHolder) viewHolder;
            sortHolder.categoryText.setText(categoryLabel);
            // Listeners are recreated on each bind so they refer to the holder now shown at this
            // position.
            sortHolder.categoryLayout.setOnClickListener(new CategoryClickListener(this, sortHolder));
            sortHolder.sortText.setText(sortLabel);
            sortHolder.sortLayout.setOnClickListener(new SortClickListener(this, sortHolder));
        } else {//更新商店数据
            final ShopHolder shopHolder = (ShopHolder) viewHolder;
            //有 HeaderView,上面有一个HeaderView, 有排序header
            final HomeShop shop = shops.get(position - 1 - 1);
            if (shop != null) {
                shopHolder.shopNameView.setText(shop.getShopLongName() + "");
                // getDis() is parsed as an int on each use, and a non-numeric value throws
                // NumberFormatException. Values above 1000 go through formatThousandth with "km";
                // others are shown as given with "m", so "850" becomes "850m".
                if (Integer.parseInt(shop.getDis()) > 1000) {
                    shopHolder.distanceView.setText(CartViewUpdater.formatThousandth(Integer.parseInt(shop.getDis())) + "km");//商店距离
                } else {
                    shopHolder.distanceView.setText(shop.getDis() + "m");
                }

                if (shop.getCompletedCount() == 0 && Integer.parseInt(shop.getDis()) > 1000) {
                    shopHolder.salesView.setText("已售" + shop.getCompletedCount() + "单 / ");//商店销量单数
                } else {
                    shopHolder.salesView.setText("已售" + shop.getCompletedCount() + "单 / ");//商店销量单数
                }

                // Loaded asynchronously with the shared options; the placeholder covers a missing
                // image URL.
                ImageLoader.getInstance().displayImage(shop.getShopperimg(), shopHolder.imageView, imageOptions);
                //商店起送价
                if (shop.getStartmoney() == 0) {
                    shopHolder.minPriceView.setText(PriceFormatter.formatYuanSmart(shop.getStartmoney()));
                } else {
                    shopHolder.minPriceView.setText(PriceFormatter.formatYuanSmart(shop.getStartmoney()));
                }

                //显示商店的配送规则，否则显示没有收费标准
                if (shop.getRunrules() != null && Integer.parseInt(shop.getRunrules()) > 0) {
                    shopHolder.deliveryRuleView.setText(PriceFormatter.formatYuanSmart(Integer.parseInt(shop.getRunrules())));
                    shopHolder.ruleTitleView.setVisibility(View.VISIBLE);
                    shopHolder.deliveryRuleView.setVisibility(View.VISIBLE);
                    shopHolder.ruleHintView.setVisibility(View.VISIBLE);
                    shopHolder.noRuleLayout.setVisibility(View.GONE);
                } else {
                    shopHolder.deliveryRuleView.setVisibility(View.GONE);
                    shopHolder.ruleTitleView.setVisibility(View.GONE);
                    shopHolder.ruleHintView.setVisibility(View.GONE);
                    shopHolder.noRuleLayout.setVisibility(View.VISIBLE);
                }
                // redLayout is first set from redflag, and the activity check below may override
                // it. It ends up visible when redflag is nonzero or the shop has activities.
                if (shop.getRedflag() == 0) {//不 有红包
                    shopHolder.redPacketView.setVisibility(View.GONE);
                    shopHolder.redLayout.setVisibility(View.GONE);
                } else {
                    shopHolder.redLayout.setVisibility(View.VISIBLE);
                    shopHolder.redPacketView.setVisibility(View.VISIBLE);
                    shopHolder.redPacketView.setText("抢红包，商品低价促销中");
                }
                if (shop.getRedActivities() != null && shop.getRedActivities().size() > 0) {
                    shopHolder.redLayout.setVisibility(View.VISIBLE);
                    shopHolder.activityView.setVisibility(View.VISIBLE);
                    shopHolder.activityView.setText(joinActivityNames(shop.getRedActivities()));
                } else {
                    shopHolder.activityView.setVisibility(View.GONE);
                    shopHolder.redLayout.setVisibility(shop.getRedflag() == 0 ? View.GONE : View.VISIBLE);
                }
                // A new listener captures this shop, so a tap opens this shop's page.
                shopHolder.itemView.setOnClickListener(new ShopClickListener(this, shop));
            }
        }
    }


    /**
     * Sets the view shown at the top of the list.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemChanged(1);
    }

    /**
     * Sets the text of the search row; an empty value turns the row off.
     *
     * @param searchKey text shown in the search row
     */
    public void setSearchKey(String searchKey) {
        // An empty value only clears hasSearch: searchKey keeps its old text and no change is
        // notified here.
        if (TextUtils.isEmpty(searchKey)) {
            hasSearch = false;
        } else {
            hasSearch = true;
            this.searchKey = searchKey;
            // Uses the count computed after hasSearch is set. For example, 5 shops with showExtra
            // on give 9 rows, so position 7, the search row, is rebound.
            notifyItemChanged(getItemCount() - 2);
        }
    }

    public void setShowExtra(boolean showExtra) {
        this.showExtra = showExtra;
        // A full refresh is needed because the button row changes the item count.
        notifyDataSetChanged();
    }
}
