/*
 * Shows a shop's products grouped by tag. Position zero holds a caller-supplied header view, and
 * each later position holds one Tag, so the tag index is the position minus one. Each tag row is
 * refilled on every bind: the first three products go in the first LinearLayout, the rest in the
 * second, and blank cells pad short rows to three. Product cells show their count from the
 * ShoppingCart singleton, and each cell has a cart button and a tap that opens product details.
 * Tags with six or more products show a more button that opens TagProductActivity.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.LoginMainActivity;
import com.fenratix.customer.activity.ProductDetailsActivity;
import com.fenratix.customer.activity.TagProductActivity;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.Tag;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.ScreenUtil;
import com.tracking.analytics.AnalyticsAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Tag> tags;
    Context context;
    /**
     * Set through setHeaderView. It must be non-null before the list creates position zero's
     * holder, since RecyclerView.ViewHolder rejects a null item view.
     */
    private View headerView;
    private DisplayImageOptions imageOptions;
    String shopName;
    String shopId;
    public TagListAdapter(Context context, List<Tag> tags, String shopId, String shopName){
        this.context = context;
        this.tags = tags;
        this.shopId = shopId;
        this.shopName = shopName;
        imageOptions=new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.load)
                .showImageOnFail(R.drawable.load)
                .build();
    }

    @Override
    public int getItemCount() {
        // Adds one item for the header, so a null tag list still yields the header alone.
        return tags == null ? 1 : tags.size() + 1;
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        if(isHeaderPosition(position)) return 0;
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        // Type 0 is the header; every other position inflates a tag row.
        if(type == 0) {
            holder = new HeaderViewHolder(this, headerView);
        }else{
            View view = View.inflate(context, R.layout.shopproduct_tagitem_root_view, null);
            holder = new TagViewHolder(this, view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The header view is supplied complete and needs no binding.
        if(viewHolder instanceof HeaderViewHolder) return;

        int index = position - 1;
        TagViewHolder holder = (TagViewHolder) viewHolder;

        holder.tagName.setText(tags.get(index).getTagname());
        // Below six products, the more button is INVISIBLE but keeps its layout space. From six
        // up, it opens the full tag listing with the tag and shop details.
        if (tags.get(index).getProductlist().size()<6){
            holder.moreButton.setVisibility(View.INVISIBLE);
        }else {
            holder.moreButton.setVisibility(View.VISIBLE);
            final  Tag tag = tags.get(index);
            holder.moreButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AnalyticsAgent.onEvent(context, "label_click");
                    Intent intent = new Intent(context, TagProductActivity.class);
                    intent.putExtra("tagid",tag.getTagid());
                    intent.putExtra("tagname",tag.getTagname());
                    intent.putExtra("shopid", shopId);
                    intent.putExtra("shopnamenew", shopName);
                    context.startActivity(intent);
                }
           });
        }

        List<Product> productlist = tags.get(index).getProductlist();
        // Both rows are cleared first because holders are recycled; without this, products from a
        // previously bound tag would pile up.
        holder.firstRow.removeAllViews();
        holder.secondRow.removeAllViews();

        index++;
        for(int i = 0; i < productlist.size(); i++){
            final Product product = productlist.get(i);
            View view = View.inflate(context, R.layout.list_product_layout_item, null);
            // Each cell is a third of the screen width wide, and that third plus an eighth of the
            // width high; on a 1080-pixel screen that is 360 by 495.
            view.setLayoutParams(new AbsListView.LayoutParams(ScreenUtil.getScreenWidth(context) / 3, ScreenUtil.getScreenWidth(context) / 3 + ScreenUtil.getScreenWidth(context) / 8));

            ImageView productImage = (ImageView) view.findViewById(R.id.product_image);
            TextView productNameText = (TextView) view.findViewById(R.id.product_name);
            TextView productPriceText = (TextView) view.findViewById(R.id.product_price);
            LinearLayout lazyCartbtn = (LinearLayout)view.findViewById(R.id.home_lazycart);


            productNameText.setText(product.getPname());
            final Button countText = (Button) view.findViewById(R.id.count_tips);
            // The badge shows the product's current cart count and is hidden at zero.
            int  quantity =  ShoppingCart.getInstance().getCount(product);
            if (quantity != 0) {
                countText.setVisibility(View.VISIBLE);
                countText.setText(quantity + "");
            } else {
                countText.setVisibility(View.GONE);
            }
            productPriceText.setText(CartViewUpdater.formatYuan(product.getPprice()));
            ImageLoader.getInstance().displayImage(product.getPimg(), productImage,imageOptions);
                 lazyCartbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnalyticsAgent.onEvent(context, "cell_carticon_click");
                        // A user who is not logged in is sent to login and the cart is left alone.
                        // Otherwise the product is added and this cell's badge is refreshed from
                        // the cart's new count.
                        if (!UserInfo.getInstance().isIslogin()) {
                            Intent intent = new Intent(context, LoginMainActivity.class);
                            context.startActivity(intent);

                        } else {
                            ShoppingCart.getInstance().addProduct(context, product, true);
                            int quantity = ShoppingCart.getInstance().getCount(product);
                            if (quantity != 0) {
                                countText.setVisibility(View.VISIBLE);
                                countText.setText(quantity + "");
                            } else {
                                countText.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                        intent.putExtra("pid", product.getPid());
                        intent.putExtra("pprice",product.getPprice());
                        context.startActivity(intent);
                    }
                });
            // The first three products fill the first row and every later product goes to the
            // second, so a tag with seven products puts four there.
            if (holder.firstRow.getChildCount() < 3) {
                holder.firstRow.addView(view);
            } else {
                holder.secondRow.addView(view);
            }
        }

        //不足三个的位置用空白视图补齐
        if(holder.firstRow.getChildCount()<3){
            // Pads the first row with blank cells of the same size; for example, two products get
            // one filler.
            int differCount = 3 - holder.firstRow.getChildCount();
            for(int i = 0; i < differCount; i++){
                View view = View.inflate(context, R.layout.list_product_layout_item_fill, null);
                view.setLayoutParams(new AbsListView.LayoutParams(ScreenUtil.getScreenWidth(context) / 3, ScreenUtil.getScreenWidth(context) / 3 + ScreenUtil.getScreenWidth(context) / 8));
                holder.firstRow.addView(view);
            }
        }
        // The second row is padded only when it holds products, so a tag with three or fewer
        // leaves it empty; four products get two fillers there.
        if(productlist.size()> 3 && holder.secondRow.getChildCount() < 3){
            int differCount = 3 - holder.secondRow.getChildCount();
            for(int i = 0; i < differCount; i++){
                View view = View.inflate(context, R.layout.list_product_layout_item_fill, null);
                view.setLayoutParams(new AbsListView.LayoutParams(ScreenUtil.getScreenWidth(context) / 3, ScreenUtil.getScreenWidth(context) / 3 + ScreenUtil.getScreenWidth(context)/8));
                holder.secondRow.addView(view);
            }
        }
    }

    /**
     * Stores the header view used when position zero's holder is created.
     */
    public void setHeaderView(View view) {
        headerView = view;
        notifyItemChanged(1);
    }


}
