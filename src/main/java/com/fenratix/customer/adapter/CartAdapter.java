/*
 * Backs a cart screen's RecyclerView as one flat list: position 0 is the address and promotion
 * row, the last position is a totals footer, and every position between is one product, grouped by
 * shop under sticky headers. getItemCount rebuilds the section tables (first position and name of
 * each shop) on every call, and the section lookups and header binding read those tables. The
 * total, delivery fee and barcode discount are recomputed while the top row and footer bind, and
 * are cached in fields that the getters return. Quantity changes and deletions edit the shared
 * Product and Shoppinglist objects in place and announce them by posting a Product on the default
 * EventBus.
 */
package com.fenratix.customer.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.MeAddAddressActivityNew;
import com.fenratix.customer.model.Address;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.Red;
import com.fenratix.customer.model.ShopActivity;
import com.fenratix.customer.model.Shoppinglist;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.view.DialogActionListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.kymjs.kjframe.utils.DensityUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Amounts are ints in the smallest currency unit: product rows show them divided by 100, and every
 * other price text goes through CartViewUpdater.formatYuan.
 */
public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer, StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private List<Shoppinglist> shopLists;
    private ShopActivity shopActivity;
    private Address address;
    /**
     * Full list from the last setReds call, kept so refreshReds can split it again.
     */
    private List<Red> reds;
    int discountCount = 0;
    /**
     * Type-2 reds, kept only when HomeInfo's red type string contains "2"; updateRedText builds
     * the threshold text from them.
     */
    private List<Red> reduceReds = new ArrayList<>();
    /**
     * Type-11 reds, matched against product barcodes in computeBarcodeDiscount.
     */
    private List<Red> barcodeReds = new ArrayList<>();
    /**
     * One entry per applied barcode red, so a barcode can repeat; computeBarcodeDiscount clears
     * and refills it on every call.
     */
    private ArrayList<String> matchedBarcodes = new ArrayList<>();
    /**
     * Cached cart total, rewritten when the top row or footer binds and by updateTotals;
     * updateRedText reads it, so it must be current before that call.
     */
    private int totalPrice;
    /**
     * Cached delivery fee, clamped to 0 whenever it is computed.
     */
    private int deliveryFee;
    /**
     * Discount from the last footer bind.
     */
    private int barcodeDiscount;

    /**
     * Promotion icon, built once and shared by every discounted row.
     */
    private Drawable promotionIcon;

    private boolean isFirstItem(int position) {
        return position == 0;
    }

    /**
     * Calls getItemCount, which also rebuilds the section tables as a side effect.
     */
    private boolean isLastItem(int position) {
        return position == getItemCount() - 1;
    }

    /**
     * Adapter position of the first product of each shop, indexed by shop; product rows start at 1
     * because position 0 is the top row.
     */
    private int[] sectionPositions;

    /**
     * Example: shops with 2 and 3 products give [1, 3], so positions 1-2 belong to shop 0 and
     * positions 3-5 to shop 1. Expects shopLists and every product list to be non-null.
     */
    private int[] computeSectionPositions() {
        int totalSizes = shopLists.size();
        int[] sectionPositions = new int[totalSizes];
        int lastItemCount = 1;
        for (int i = 0; i < totalSizes; i++) {
            sectionPositions[i] = lastItemCount;
            lastItemCount += shopLists.get(i).getProducts().size();
        }
        return sectionPositions;
    }

    /**
     * Shop name per section, indexed like sectionPositions; also serves as the SectionIndexer
     * sections.
     */
    private String[] sectionTitles;

    /**
     * Must run after sectionPositions is rebuilt, because that array's length sets the size here.
     */
    private String[] computeSectionTitles() {
        String[] sectionTitles = new String[sectionPositions.length];
        for (int i = 0; i < sectionPositions.length; i++) {
            sectionTitles[i] = shopLists.get(i).getShopname();
        }
        return sectionTitles;
    }

    private DisplayImageOptions imageOptions;

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (shopLists != null) {
            for (Shoppinglist list : shopLists) {
                itemCount += list.getProducts().size();
            }
            // Rebuilt on every count, so the section lookups follow products or shops removed from
            // the row buttons.
            sectionPositions = computeSectionPositions();
            sectionTitles = computeSectionTitles();
            // Adds two rows, the top row and the footer. Example: 2 + 3 products give 7 rows. With
            // a null list the count is 0 and the tables keep their old values.
            itemCount += 2;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is the top row, 2 the footer and 1 a product row; onCreateViewHolder picks the layout
        // from these codes.
        return isFirstItem(position) ? 0 : isLastItem(position) ? 2 : 1;
    }

    Context context;

    /**
     * Takes the location address when UserInfo is in location mode and the default address
     * otherwise, the same rule reloadAddress applies.
     */
    public CartAdapter(Context context, List<Shoppinglist> shopLists, ShopActivity shopActivity) {
        this.context = context;
        this.shopLists = shopLists;
        if (UserInfo.getInstance().isIslocation()) {
            address = UserInfo.getInstance().getLocationAddress();
        } else {
            address = UserInfo.getInstance().getDefaultAddress();
        }
        this.shopActivity = shopActivity;
        // Images are cached in memory and on disk, with the same placeholder shown while loading
        // and on failure.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageOnLoading(R.drawable.xb_image)
                .showImageOnFail(R.drawable.xb_image).build();

    }

    public Address getAddress() {
        return address;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Sticky shop header; onBindHeaderViewHolder fills in the name and subtotal.
        View view = android.view.View.inflate(context, R.layout.item_cart_summary, null);
        return new SummaryViewHolder(this, view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = android.view.View.inflate(context, R.layout.item_cart_reservation, null);
            holder = new ReservationViewHolder(this, view);
        } else if (viewType == 2) {
            View view = android.view.View.inflate(context, R.layout.item_cart_footer, null);
            holder = new FooterHolder(this, view);
        } else {
            View view = android.view.View.inflate(context, R.layout.item_cart_content, null);
            holder = new CardViewHolder(this, view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Top row: address block, activity tag and red threshold text.
        if (viewHolder instanceof ReservationViewHolder) {
            final ReservationViewHolder holder = (ReservationViewHolder) viewHolder;
            // With a null address the address views keep whatever the recycled holder showed last.
            if (address != null) {
                // A named address shows name, phone and full address. The click listener is
                // cleared so a recycled row does not keep the completion handler.
                if (!TextUtils.isEmpty(address.getName())) {
                    holder.titleView.setAlpha(1.0f);
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.font_black));
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.subtitleView.setVisibility(View.VISIBLE);
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource(R.drawable.order_contact_icon);
                    holder.titleView.setText(address.getName() + "");
                    holder.subtitleView.setText(address.getMobile() + "");
                    holder.statusView.setText(address.getCity() + address.getDist() + address.getAddr());
                    holder.rootLayout.setOnClickListener(null);
                } else {
                    // An address without a name shows a prompt to complete it, and the whole row
                    // opens the address editor in location mode.
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.subtitleView.setVisibility(View.GONE);
                    holder.iconView.setVisibility(View.VISIBLE);
                    holder.iconView.setImageResource(R.drawable.home_location_icon);
                    holder.titleView.setText("请补全地址");
                    holder.titleView.setAlpha(0.7f);
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.font_order_gray));
                    holder.titleView.setTextSize(15);
                    // Shows only the part of addr after the district; String.split treats dist as
                    // a regular expression. Example: addr "AADistBB" with dist "Dist" splits into
                    // ["AA", "BB"], so "BB" is shown. An empty or unmatched dist shows the whole
                    // addr.
                    if (!TextUtils.isEmpty(address.getDist()) && address.getAddr().split(address.getDist()).length > 1) {
                        holder.statusView.setText(address.getAddr().split(address.getDist())[1]);
                    } else {
                        holder.statusView.setText(address.getAddr());
                    }
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.font_order_white));
                    holder.statusView.setTextSize(16);
                    holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, MeAddAddressActivityNew.class);
                            intent.putExtra("islocation", true);
                            intent.putExtra("titlename", "补全地址");
                            context.startActivity(intent);
                        }
                    });
                }
            }
            // Recomputed here because updateRedText below reads totalPrice. A product with tag
            // money counts that money once for the line, not per unit; other products count price
            // times quantity. Example: price 250 × 3 adds 750, while tag money "500" adds 500 at
            // any quantity. Integer.parseInt throws on non-numeric tag money.
            totalPrice = 0;
            for (Shoppinglist shopitem : shopLists) {
                for (Product product : shopitem.getProducts()) {
                    if (product.getDiscounttag() != null && product.getDiscounttag().getMoney() != null) {
                        totalPrice += Integer.parseInt(product.getDiscounttag().getMoney());
                    } else {
                        totalPrice += product.getPprice() * product.getCount();
                    }
                }
            }

            // When the total reaches fullMoney the tag states the offer; otherwise it adds the
            // shortfall. Example: fullMoney 3000 and total 2000 give a shortfall of 1000.
            if (shopActivity != null) {
                holder.leftLayout.setVisibility(View.VISIBLE);
                holder.priceView.setVisibility(View.VISIBLE);
                if (totalPrice >= shopActivity.getFullMoney()) {
                    holder.tagView.setText("满" + CartViewUpdater.formatYuan(shopActivity.getFullMoney()) + "元减" + CartViewUpdater.formatYuan(shopActivity.getMoney()) + "元配送费");
                } else {
                    holder.tagView.setText("满" + CartViewUpdater.formatYuan(shopActivity.getFullMoney()) + "元减" + CartViewUpdater.formatYuan(shopActivity.getMoney()) + "配送费,还差" + CartViewUpdater.formatYuan(shopActivity.getFullMoney() - totalPrice) + "元");
                }
            } else {
                holder.leftLayout.setVisibility(View.GONE);
                holder.priceView.setVisibility(View.GONE);
            }
            updateRedText(holder);

        } else if (viewHolder instanceof FooterHolder) {
            FooterHolder holder = (FooterHolder) viewHolder;
            // Same total rule as the top row, recomputed so the footer does not depend on the top
            // row binding first.
            totalPrice = 0;
            for (Shoppinglist shopitem : shopLists) {
                for (Product product : shopitem.getProducts()) {
                    if (product.getDiscounttag() != null && product.getDiscounttag().getMoney() != null) {
                        totalPrice += Integer.parseInt(product.getDiscounttag().getMoney());
                    } else {
                        totalPrice += product.getPprice() * product.getCount();
                    }
                }
            }
            holder.totalPriceText.setText("￥" + CartViewUpdater.formatYuan(totalPrice));

            if (shopActivity != null) {
                // Reaching the threshold subtracts the activity money from the base fee. Example:
                // fee 500 with money 300 shows 200; with money 600 the result is -100, which is
                // clamped to 0 and hides the fee row.
                if (totalPrice >= shopActivity.getFullMoney()) {
                    deliveryFee = HomeInfo.getInstance().getFee() - shopActivity.getMoney();
                    holder.feeText.setText("￥" + CartViewUpdater.formatYuan(deliveryFee));
                    if (deliveryFee <= 0) {
                        deliveryFee = 0;
                        holder.feeLayout.setVisibility(View.GONE);
                    }else{
                        holder.feeLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Below the threshold the full base fee applies, and a fee that is not
                    // positive hides the row.
                    deliveryFee = HomeInfo.getInstance().getFee();
                    if (deliveryFee > 0) {
                        holder.feeText.setText("￥" + CartViewUpdater.formatYuan(deliveryFee));
                        holder.feeLayout.setVisibility(View.VISIBLE);
                    } else {
                        deliveryFee = 0;
                        holder.feeLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                deliveryFee = HomeInfo.getInstance().getFee();
                if (deliveryFee > 0) {
                    holder.feeText.setText("￥" + CartViewUpdater.formatYuan(deliveryFee));
                    holder.feeLayout.setVisibility(View.VISIBLE);
                } else {
                    deliveryFee = 0;
                    holder.feeLayout.setVisibility(View.GONE);
                }
            }

            // Also refills matchedBarcodes; a zero discount hides the row and its divider.
            barcodeDiscount = computeBarcodeDiscount();
            if (barcodeDiscount == 0) {
                holder.discountLayout.setVisibility(View.GONE);
                holder.discountDivider.setVisibility(View.GONE);
            } else {
                holder.discountLayout.setVisibility(View.VISIBLE);
                holder.discountDivider.setVisibility(View.VISIBLE);
                holder.discountText.setText("-￥" + CartViewUpdater.formatYuan(barcodeDiscount));
            }


        } else {
            // Product row: the section picks the shop, and the offset from that shop's first
            // position picks the product.
            final CardViewHolder holder = (CardViewHolder) viewHolder;
            int section = getSectionForPosition(position);
            int offset = getPositionForSection(section);
            final Shoppinglist shoppinglist = shopLists.get(section);
            // Example with [1, 3]: position 4 gives section 1 and offset 3, so product index 1.
            final Product product = shoppinglist.getProducts().get(position - offset);
            ImageLoader.getInstance().displayImage(product.getPimg(), holder.photoView, imageOptions);

            // Not-for-sale products get a hint and a translucent grey background (alpha 102 of
            // 255). Other products are reset to white because holders are recycled.
            if (product.isIsnosale()) {
                holder.hintView.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(Color.argb(102, 204, 204, 204));
            } else {
                holder.hintView.setVisibility(View.GONE);
                holder.itemView.setBackgroundColor(Color.rgb(255, 255, 255));
            }
            holder.titleView.setText(product.getPname());
            final TextView countView = holder.countView;
            holder.countView.setText(product.getCount() + "");
            holder.priceView.setText("￥" + CartViewUpdater.formatYuan(product.getPprice()));
            // A long press asks before deleting. Returning false leaves the long click unconsumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    DialogUtils.showDialog(context, "删除商品", "是否删除此商品?", true, "是", "否", new DialogActionListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            // Removes the product from the shared list in place, posts an empty
                            // Product, then drops the shop once it has no products left. No notify
                            // call is made here.
                            shoppinglist.getProducts().remove(product);
                            EventBus.getDefault().post(new Product());
                            if(shoppinglist.getProducts().size()==0) {
                                shopLists.remove(shoppinglist);
                            }
                        }
                    });
                    return false;
                }
            });
            // Increments the shared product, updates only this row's count text and posts a
            // Product with iscartchange set.
            holder.plusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = product.getCount();
                    count += 1;
                    product.setCount(count);
                    countView.setText(product.getCount() + "");
                    Product change = new Product();
                    change.setIscartchange(true);
                    EventBus.getDefault().post(change);
                }
            });
            holder.minusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int count = product.getCount();
                    count -= 1;
                    // Going below 1 asks to delete rather than storing 0; declining leaves the
                    // count unchanged.
                    if (count <= 0) {
                        DialogUtils.showDialog(context, "删除商品", "是否删除此商品?", true, "是", "否", new DialogActionListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                shoppinglist.getProducts().remove(product);
                                EventBus.getDefault().post(new Product());
                                if(shoppinglist.getProducts().size()==0) {
                                    shopLists.remove(shoppinglist);
                                }
                            }
                        });
                    } else if (count > 0) {
                        product.setCount(count);
                        countView.setText(product.getCount() + "");
                        Product change = new Product();
                        change.setIscartchange(true);
                        EventBus.getDefault().post(change);
                    }
                }
            });
            // A tagged product shows the tag money as a label, the base price struck through, and
            // the tag name with the promotion icon in place of the price. The plus button is
            // disabled, so the quantity can only go down.
            if (product.getDiscounttag() != null && product.getDiscounttag().getMoney() != null) {
                holder.labelView.setText("￥" + (Integer.parseInt(product.getDiscounttag().getMoney()) / 100.0));
                holder.labelView.setVisibility(View.VISIBLE);
                holder.valueView.setText("￥" + (product.getPprice() / 100.0));
                holder.valueView.setVisibility(View.VISIBLE);
                // setFlags replaces every paint flag, which is why antialiasing is switched on
                // again on the next line.
                holder.valueView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.valueView.getPaint().setAntiAlias(true);
                holder.priceView.setText(product.getDiscounttag().getName());
                holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // Created lazily because it needs a Context; its bounds are 43 × 17 dp, converted
                // to pixels.
                if (promotionIcon == null) {
                    promotionIcon = context.getResources().getDrawable(R.drawable.cart_promotion_icon);
                    promotionIcon.setBounds(0, 0, DensityUtils.dip2px(context, 43), DensityUtils.dip2px(context, 17));
                }
                holder.priceView.setCompoundDrawables(promotionIcon, null, null, null);
                holder.priceView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 5));
                holder.moreView.setVisibility(View.VISIBLE);
                holder.plusView.setClickable(false);
                holder.minusView.setClickable(true);
                holder.plusView.setEnabled(false);
            } else {
                holder.labelView.setVisibility(View.GONE);
                holder.valueView.setVisibility(View.GONE);
                holder.moreView.setVisibility(View.GONE);
                holder.plusView.setClickable(true);
                holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                holder.priceView.setCompoundDrawables(null, null, null, null);
                holder.plusView.setEnabled(true);
            }
        }
    }

    /**
     * Chooses which type-2 reds to describe from totalPrice, which the caller must set first.
     */
    public void updateRedText(ReservationViewHolder holder) {
        if (reduceReds.size() > 0) {
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.VISIBLE);
            // -1 means no candidate has been found yet for that gap.
            int minLeastNecessary = -1;
            int minButNecessary = -1;
            boolean withinReduceReds = false;
            Red lastRed = null;
            Red withinFirst = null;
            Red nextRed = null;
            // One pass finds three reds: lastRed with the lowest threshold, withinFirst with the
            // highest threshold already reached (smallest surplus), and nextRed with the lowest
            // threshold not yet reached (smallest shortfall). On ties the earlier entry is kept.
            // Example: thresholds 2000, 5000 and 10000 with a total of 6000 give withinFirst 5000
            // and nextRed 10000, short by 4000.
            for (Red currentRed : reduceReds) {
                if (lastRed == null || lastRed.getFullMoney() > currentRed.getFullMoney()) {
                    lastRed = currentRed;
                }
                if (totalPrice >= currentRed.getFullMoney()) { //大于等于满减优惠条件的,满减最大值
                    withinReduceReds = true;
                    if (minLeastNecessary == -1 || totalPrice - currentRed.getFullMoney() < minLeastNecessary) {
                        minLeastNecessary = totalPrice - currentRed.getFullMoney();
                        withinFirst = currentRed;
                    }
                } else {
                    if (minButNecessary == -1 || currentRed.getFullMoney() - totalPrice < minButNecessary) {
                        minButNecessary = currentRed.getFullMoney() - totalPrice;
                        nextRed = currentRed;
                    }
                }
            }
            // A reached red is shown, followed by the next one and its shortfall if there is one.
            if (withinReduceReds) {
                if (nextRed != null) {
                    holder.detailView.setText("在线支付满" + CartViewUpdater.formatYuan(withinFirst.getFullMoney()) + "元减"
                            + CartViewUpdater.formatYuan(withinFirst.getMoney()) + "元\n在线支付满"
                            + CartViewUpdater.formatYuan(nextRed.getFullMoney()) + "元减"
                            + CartViewUpdater.formatYuan(nextRed.getMoney()) + "元,差"
                            + CartViewUpdater.formatYuan(nextRed.getFullMoney() - totalPrice) + "元可享受此优惠");
                } else {
                    holder.detailView.setText("在线支付满" + CartViewUpdater
                            .formatYuan(withinFirst.getFullMoney()) + "元减" + CartViewUpdater
                            .formatYuan(withinFirst.getMoney()) + "元");
                }
            }
            else{
                // Nothing reached: show the lowest threshold and how much is missing.
                holder.detailView.setText("在线支付满" + CartViewUpdater
                        .formatYuan(lastRed.getFullMoney()) + "元减" + CartViewUpdater
                        .formatYuan(lastRed.getMoney()) + "元,差"
                        + CartViewUpdater.formatYuan(lastRed.getFullMoney() - totalPrice) + "元可享受此优惠");
            }
        } else {

            // With no type-2 reds the right block is hidden.
            holder.rightLayout.setVisibility(View.GONE);
            holder.countView.setVisibility(View.GONE);
        }
    }

    /**
     * Only the top row is rebound.
     */
    public void setAddress(Address address) {
        this.address = address;
        notifyItemChanged(0);
    }

    /**
     * Rebinds nothing; the new activity takes effect on the next bind or updateTotals call.
     */
    public void setShopActivity(ShopActivity shopActivity) {
        this.shopActivity = shopActivity;
    }

    /**
     * Splits the reds into the two filtered lists and rebinds every row. The type-2 filter also
     * depends on HomeInfo's red type, which is why refreshReds can run it again later.
     */
    public void setReds(List<Red> reds) {
        this.reds = reds;
        reduceReds.clear();
        barcodeReds.clear();
        for (Red red : reds) {
            if (red.getType() == 2 && HomeInfo.getInstance().getRedtype() != null
                    && HomeInfo.getInstance().getRedtype().contains("2")) {
                reduceReds.add(red);
            }

            if (red.getType() == 11) {
                barcodeReds.add(red);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The top row and footer have header id -1 and get no shop header.
        if (!isFirstItem(position) && !isLastItem(position)) {
            SummaryViewHolder summaryHolder = (SummaryViewHolder) holder;
            summaryHolder.titleView.setText(sectionTitles[getSectionForPosition(position)] + "");
            // Shop subtotal, using the same per-line rule as the cart total.
            int hprice = 0;
            for (Product product : shopLists.get(getSectionForPosition(position)).getProducts()) {
                if (product.getDiscounttag() != null && product.getDiscounttag().getMoney() != null) {
                    hprice += Integer.parseInt(product.getDiscounttag().getMoney());
                } else {
                    hprice += product.getPprice() * product.getCount();
                }
            }
            summaryHolder.valueView.setText("￥" + CartViewUpdater.formatYuan(hprice));
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Returning the section index gives every product of one shop the same sticky header.
        if (isFirstItem(position) || isLastItem(position)) {
            return -1;
        }
        return getSectionForPosition(position);
    }

    /**
     * Re-splits the list from the last setReds call, which must have happened first. Only the top
     * row and footer are rebound, because they show the red texts and the discount.
     */
    public void refreshReds() {
        reduceReds.clear();
        barcodeReds.clear();
        for (Red red : reds) {
            if (red.getType() == 2 && HomeInfo.getInstance().getRedtype() != null
                    && HomeInfo.getInstance().getRedtype().contains("2")) {
                reduceReds.add(red);
            }

            if (red.getType() == 11) {
                barcodeReds.add(red);
            }
        }
        notifyItemChanged(0);
        // getItemCount() - 1 is the footer position.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Same address choice as the constructor; only the top row is rebound.
     */
    public void reloadAddress() {
        if (UserInfo.getInstance().isIslocation()) {
            this.address = UserInfo.getInstance().getLocationAddress();
        } else {
            this.address = UserInfo.getInstance().getDefaultAddress();
        }
        notifyItemChanged(0);
    }

    /**
     * Value from the last recompute; nothing is computed here.
     */
    public int getTotalPrice() {
        return totalPrice;
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped to the first or last shop.
        if (section >= sectionPositions.length) {
            section = sectionPositions.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the shop whose first position is the last one not above position; position 0
        // gives -1, and positions past the last start, the footer included, give the last shop.
        // Example with [1, 3]: position 2 gives 0 and position 4 gives 1.
        for (int i = 0; i < sectionPositions.length; i++) {
            if (position < sectionPositions[i]) {
                return i - 1;
            }
        }
        return sectionPositions.length - 1;
    }

    @Override
    public Object[] getSections() {
        // Returns the live array, which getItemCount replaces on every call.
        return sectionTitles;
    }


    /**
     * Value from the last footer bind or updateTotals call.
     */
    public int getDeliveryFee() {
        return deliveryFee;
    }

    /**
     * Returns the field itself, filled by the last computeBarcodeDiscount call.
     */
    public ArrayList<String> getMatchedBarcodes() {
        return matchedBarcodes;
    }

    /**
     * Recomputes the total and delivery fee with the footer's rules but touches no views, so the
     * getters are current without a rebind.
     */
    public void updateTotals() {
        totalPrice = 0;
        for (Shoppinglist shopitem : shopLists) {
            for (Product product : shopitem.getProducts()) {
                if (product.getDiscounttag() != null && product.getDiscounttag().getMoney() != null) {
                    totalPrice += Integer.parseInt(product.getDiscounttag().getMoney());
                } else {
                    totalPrice += product.getPprice() * product.getCount();
                }
            }
        }
        if (shopActivity != null) {
            if (totalPrice >= shopActivity.getFullMoney()) {
                deliveryFee = HomeInfo.getInstance().getFee() - shopActivity.getMoney();
                if (deliveryFee <= 0) {
                    deliveryFee = 0;
                }
            } else {
                deliveryFee = HomeInfo.getInstance().getFee();
                if (deliveryFee <= 0) {
                    deliveryFee = 0;
                }
            }
        } else {
            deliveryFee = HomeInfo.getInstance().getFee();
            if (deliveryFee <= 0) {
                deliveryFee = 0;
            }
        }
    }

    /**
     * For each product, each barcode red applies at most once, and only while the number already
     * applied is below the product's quantity. A red applies when its barcode equals the
     * product's, HomeInfo's barcode list contains it, and the product has no tag with id "1".
     * Example: quantity 2 with three matching reds of 100, 100 and 50 applies the first two,
     * adding 200 and recording the barcode twice.
     */
    public int computeBarcodeDiscount() {
        int discount = 0;
        matchedBarcodes.clear();
        for (Shoppinglist shoplistitem : shopLists) {
            for (Product product : shoplistitem.getProducts()) {
                // Counts the reds applied to this product.
                int i = 0;
                for (Red red : barcodeReds) {
                    // A product without a barcode matches nothing, so its red loop stops at once.
                    if (product.getSku().getBarcode() == null) {
                        break;
                    }
                    if (product.getSku().getBarcode().equals(red.getBarcode()) && HomeInfo.getInstance().getBarcodes().contains(red.getBarcode()) && (product.getDiscounttag() == null || !"1".equals(product.getDiscounttag().getTagid()))) {
                        if (product.getCount() > i) {
                            matchedBarcodes.add(product.getSku().getBarcode());
                            discount += red.getMoney();
                            i++;
                        }
                    }
                }
            }
        }
        return discount;
    }
}
