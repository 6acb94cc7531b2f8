/*
 * Binds a list of Shop records to grid cells, reusing inflated cells through a ShopGridViewHolder
 * stored as each view's tag. The constructor builds one set of image options, with memory and disk
 * caching and one placeholder for both loading and failure, and getView passes them to the shared
 * ImageLoader singleton. getView fills in the shop name, a distance in metres or kilometres, the
 * sales count and the address, then loads the shop image.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.model.Shop;
import com.fenratix.customer.util.CartViewUpdater;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ShopGridAdapter extends BaseAdapter {
    private List<Shop> shops;
    private Context context;
    /**
     * Built once in the constructor and reused for every cell, so all images in this grid share
     * the same caching and placeholder settings.
     */
    private DisplayImageOptions imageOptions;
    public ShopGridAdapter(Context context, List<Shop> shops) {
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
    public int getCount() {
        // A null list counts as empty, so the grid asks for no items.
        return shops == null ? 0 : shops.size();
    }

    @Override
    public Object getItem(int position) {
        return shops.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Shop shop = shops.get(position);
        ShopGridViewHolder holder = null;
        // A new cell is inflated and its child views are looked up once. The holder is kept as the
        // view's tag, so recycled cells skip the findViewById calls.
        if(convertView == null){
            holder = new ShopGridViewHolder(this);
            convertView = View.inflate(context, R.layout.shop_grid_list_item_root_view, null);
            holder.shopNameText = (TextView) convertView.findViewById(R.id.shopname);
            holder.shopImage = (ImageView) convertView.findViewById(R.id.image);
            holder.addressText = (TextView) convertView.findViewById(R.id.address);
            holder.distanceText = (TextView) convertView.findViewById(R.id.shop_distance);
            holder.smallShopNameText = (TextView) convertView.findViewById(R.id.smallshopname);
            holder.salesText = (TextView) convertView.findViewById(R.id.salescount);
            convertView.setTag(holder);
        }else{
            holder = (ShopGridViewHolder) convertView.getTag();
        }
        holder.shopNameText.setText(shop.getShopLongName());

        //距离
        if (Integer.parseInt(shop.getDis()) > 1000){
            // The distance string is parsed as an integer, which throws NumberFormatException if
            // it is null or not numeric. A value above 1000 goes through
            // CartViewUpdater.formatThousandth with a km suffix; a smaller one such as "800" shows
            // as "800m".
            holder.distanceText.setText(CartViewUpdater.formatThousandth((Integer.parseInt(shop.getDis())))+"km"); //店铺距离
        }else{
            holder.distanceText.setText(shop.getDis()+"m");
        }

        // Cells are recycled, so the sales text is made visible again whenever the count is
        // nonzero. A zero count uses INVISIBLE, which keeps the text's space in the layout instead
        // of collapsing it.
        if (shop.getCompletedCount() == 0){
            holder.salesText.setVisibility(View.INVISIBLE);
        }else {
            holder.salesText.setVisibility(View.VISIBLE);
            holder.salesText.setText("已售" + shop.getCompletedCount() + "单");  //店铺交易数量
        }
        if (shop!= null && shop.getShoptime() != null && shop.getShoptime().getBegintime1() != null){
            holder.addressText.setText("营业时间:"+shop.getShoptime().getBegintime1().getHour()+":"+shop.getShoptime().getBegintime1().getMinute() + "~" +shop.getShoptime().getEndtime1().getHour()+":"+shop.getShoptime().getEndtime1().getMinute());        //店铺营业时间
        }

        ImageLoader.getInstance().displayImage(shop.getShopperimg(), holder.shopImage);  //店铺图片
        holder.addressText.setText(shop.getAddress().getAddr());                    //店铺地址

        // Shops with issmallshop equal to 1 load the image with a listener that puts the finished
        // bitmap into the ImageView captured here. Other shops load it with the options alone.
        if (1 == shop.getIssmallshop()) {
            final ImageView shopImage = holder.shopImage;
            holder.smallShopNameText.setVisibility(View.GONE);
            holder.smallShopNameText.setText(shop.getShopname());
            ImageLoader.getInstance().displayImage(shop.getShopperimg(), holder.shopImage, imageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    shopImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            holder.smallShopNameText.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(shop.getShopperimg(), holder.shopImage, imageOptions);
        }
        return convertView;
    }
}
