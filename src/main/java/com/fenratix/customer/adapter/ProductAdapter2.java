/*
 * Feeds a three-column product grid in a RecyclerView, mixing product cells with padding spacers
 * and optional extra cells. The extra cells are a trailing header-text cell, or, when a tag image
 * URL is set, a leading image plus two fixed banners in bomb mode. getItemCount and
 * getItemViewType must agree on this position layout. onBindViewHolder shifts the adapter position
 * back to a list index before reading a product. Paged mode shows only page × 12 products and
 * records whether more exist. Cart and cell taps go through the login state, the shared shopping
 * cart and the product detail screen.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.activity.LoginMainActivity;
import com.fenratix.customer.activity.ProductDetailsActivity;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Set only by its constructor. It switches to the page-limited count, taller product cells and
     * the sales and rank display.
     */
    private boolean isPaged;
    /**
     * Starts at 0. With page 0, 0 <= size always holds, so the paged count stays 0 (1 with a
     * header) until setPage is called.
     */
    private int page;
    private boolean hasHeader;
    /**
     * Written as a side effect of getItemCount in paged mode, so hasNextPage() reflects the most
     * recent count.
     */
    private boolean hasNextPage;
    private String headerText;

    private List<Product> products;

    /**
     * The cached options show the default drawable while loading and on failure. The plain
     * options, used for the tag image, show no placeholder.
     */
    private DisplayImageOptions cachedImageOptions, plainImageOptions;

    /**
     * Used as an image URI for the leading cell. Any non-empty value switches the adapter to the
     * tag layout, where the header is not counted.
     */
    private String tag;

    /**
     * Set only by the tag constructor. It adds the two banner cells and disables the cart button.
     */
    boolean isBomb;

    public ProductAdapter2(Context context, List<Product> products) {
        super();
        this.context = context;
        this.products = products;
        cachedImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_product_default)
                .showImageOnFail(R.drawable.ic_product_default)
                .build();

        plainImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

    }

    public ProductAdapter2(Context context, List<Product> products, String tag, boolean isBomb) {
        this(context, products);
        this.isBomb = isBomb;
        this.tag = tag;
    }

    public ProductAdapter2(Context context, List<Product> products, boolean isPaged) {
        this(context, products);
        this.isPaged = isPaged;
    }

    // Pads the product cells up to full rows of three and adds the extra header/footer cells.
    @Override
    public int getItemCount() {
        // Example for the unpaged case without a tag: 7 products gives 7 + 3 - 1 = 9 cells, or 10
        // with the header.
        int count = 0;
        if (this.products != null) {
            if (TextUtils.isEmpty(tag)) {
                if (isPaged) {
                    // A full page is available, so only the first page × 12 products are shown.
                    // For example, page 2 with 30 products gives 24 cells, and hasNextPage becomes
                    // true.
                    if (page * 12 <= this.products.size()) {
                        hasNextPage = true;
                        count = hasHeader ? page * 12 + 1 : page * 12;
                    } else {
                        // Last page: the product count is padded to a multiple of three. For
                        // example, 25 products (25 % 3 = 1) gives 27 cells.
                        hasNextPage = false;
                        if (this.products.size() % 3 == 1) {
                            count = hasHeader ? this.products.size() + 3 : this.products.size() + 2;
                        } else if (this.products.size() % 3 == 2) {
                            count = hasHeader ? this.products.size() + 2 : this.products.size() + 1;
                        } else {
                            count = hasHeader ? this.products.size() + 1 : this.products.size();
                        }
                    }
                } else {
                    if (this.products.size() % 3 != 0) {
                        count = hasHeader ? this.products.size() + 3 - this.products.size() % 3 + 1 : this.products.size() + 3 - this.products.size() % 3;
                    } else {
                        count = hasHeader ? this.products.size() + 1 : this.products.size();
                    }
                }
            } else {
                if (isBomb) {
                    if (this.products.size() % 3 != 0) {
                        // The three extras are the tag image, the top banner and the bottom
                        // banner. For example, 4 products pads to 6, giving 9 cells.
                        count = this.products.size() + 3 - this.products.size() % 3 + 3;
                    } else {
                        count = this.products.size() + 3;
                    }
                } else {
                    if (this.products.size() % 3 != 0) {
                        // The one extra is the tag image. For example, 4 products gives 6 + 1 = 7
                        // cells.
                        count = this.products.size() + 3 - this.products.size() % 3 + 1;
                    } else {
                        count = this.products.size() + 1;
                    }
                }
            }
        }
        return count;
    }

    // 0: spacer, 1: product, 2: tag image, 3/4: bomb banners, 5: header text
    @Override
    public int getItemViewType(int position) {
        // Without a tag, the header takes the last index, so with 7 products and a header, indexes
        // 7 and 8 are spacers and 9 is the header.
        if (TextUtils.isEmpty(tag)) {
            if (hasHeader && position == getItemCount() - 1) {
                return 5;
            }
            if (position > this.products.size() - 1) {
                return 0;
            }
        } else {
            // With a tag, index 0 is always the tag image and products start at 1, or at 2 in bomb
            // mode.
            if (position == 0) {
                return 2;
            }

            if (isBomb) {
                if (position == 1) {
                    return 3;
                }
                // This check must come before the spacer test, because the last index is also past
                // the products. For example, with 4 products and 9 cells, 2–5 are products, 6–7
                // are spacers and 8 is the bottom banner.
                if (position == getItemCount() - 1) {
                    return 4;
                }
                if (position > this.products.size() + 1) {
                    return 0;
                }
            } else {
                // Without bomb mode, products occupy 1 to size. For example, 4 products fill 1–4,
                // leaving 5–6 as spacers.
                if (position > this.products.size()) {
                    return 0;
                }
            }
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 5) {
            TextView headerView = new TextView(context);
            headerView.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            headerView.setGravity(Gravity.CENTER);
            holder = new ProductHeaderHolder(this, headerView);
        } else if (viewType == 2) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tag image is loaded once when its holder is created, because onBindViewHolder
            // returns early for image holders.
            ImageLoader.getInstance().displayImage(tag, imageView, plainImageOptions);
            holder = new ProductImageHolder(this, imageView);
        } else if (viewType == 3) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.ic_bomb_deliver);
            holder = new ProductImageHolder(this, imageView);
        } else if (viewType == 4) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.ic_bomb_comment);
            holder = new ProductImageHolder(this, imageView);
        } else {
            if (viewType == 0) {
                View spacerView = View.inflate(context, R.layout.view_item_product_spacer, null);
                // Spacers are sized like unpaged product cells, so padded rows line up. For a
                // 1080-pixel screen that is 360 × (360 + 135) = 360 × 495.
                AbsListView.LayoutParams spacerViewParams = new AbsListView.LayoutParams(ScreenUtil.getScreenWidth(context)
                        / 3, ScreenUtil
                        .getScreenWidth(context) / 3 + ScreenUtil.getScreenWidth(context) / 8);
                spacerView.setLayoutParams(spacerViewParams);
                holder = new SpacerHolder(this, spacerView);
            } else {
                View productView = View.inflate(context, R.layout.view_item_product, null);
                if (isPaged) {
                    // Paged cells are taller. For a 1080-pixel screen they are 360 × (360 + 216) =
                    // 360 × 576.
                    AbsListView.LayoutParams productViewParams = new AbsListView.LayoutParams(ScreenUtil.getScreenWidth(context)
                            / 3, ScreenUtil.getScreenWidth(context) / 3 + ScreenUtil.getScreenWidth(context) / 5);
                    productView.setLayoutParams(productViewParams);
                } else {

                    AbsListView.LayoutParams productViewParams = new AbsListView.LayoutParams(ScreenUtil.getScreenWidth(context)
                            / 3, ScreenUtil.getScreenWidth(context) / 3 + ScreenUtil.getScreenWidth(context) / 8);
                    productView.setLayoutParams(productViewParams);
                }
                holder = new ProductHolder(this, productView);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ProductHeaderHolder) {
            ((TextView) viewHolder.itemView).setText(headerText);
            return;
        }

        if (viewHolder instanceof ProductImageHolder) {
            return;
        }

        if (viewHolder instanceof SpacerHolder) {
            return;
        }
        // Each leading extra cell shifts products down by one. In bomb mode with a tag, adapter
        // position 2 becomes list index 0.
        if (!TextUtils.isEmpty(tag)) {
            position--;
        }
        if (isBomb) {
            position--;
        }
        final Product product = products.get(position);
        final ProductHolder productHolder = (ProductHolder) viewHolder;
        productHolder.nameText.setText(product.getPname());
        productHolder.priceText.setText(CartViewUpdater.formatYuan(product.getPprice()));
        // The loaded URL is kept in the view's tag, so a rebind of the same product does not
        // reload the image. getPimg() must be non-null here.
        if (!product.getPimg().equals(productHolder.image.getTag())) {
            ImageLoader.getInstance().displayImage(product.getPimg(), productHolder.image, cachedImageOptions);
            productHolder.image.setTag(product.getPimg());
        }
        // The count comes from the shared cart singleton. When it is non-zero it is shown on the
        // add button, otherwise the button is hidden.
        int count = ShoppingCart.getInstance().getCount(product);

        if (count != 0) {
            productHolder.addButton.setVisibility(View.VISIBLE);
            productHolder.addButton.setText(count + "");
        } else {
            productHolder.addButton.setVisibility(View.GONE);
        }

        if (isPaged) {
            productHolder.salesText.setText(product.getNum() + "");
            productHolder.rankContainer.setVisibility(View.VISIBLE);
            // The rank badges go on list indexes 0–2, not adapter positions, so the first three
            // products get them.
            if (position == 0) {
                productHolder.rankBadge.setVisibility(View.VISIBLE);
                productHolder.rankBadge.setBackgroundResource(R.drawable.first_vocation);
            } else if (position == 1) {
                productHolder.rankBadge.setVisibility(View.VISIBLE);
                productHolder.rankBadge.setBackgroundResource(R.drawable.second_vocation);
            } else if (position == 2) {
                productHolder.rankBadge.setVisibility(View.VISIBLE);
                productHolder.rankBadge.setBackgroundResource(R.drawable.third_vocation);
            } else {
                productHolder.rankBadge.setVisibility(View.GONE);
            }
        }
        // Only the tag shift is undone. The listener that uses clickPosition is attached only when
        // isBomb is false, so this gives back the adapter position there.
        if (!TextUtils.isEmpty(tag)) {
            position++;
        }
        final int clickPosition = position;
        if (isBomb) {
            productHolder.arrowIcon.setVisibility(View.GONE);
            productHolder.addCartLayout.setOnClickListener(null);
        } else {
            productHolder.arrowIcon.setVisibility(View.VISIBLE);
            productHolder.addCartLayout.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    com.tracking.analytics.AnalyticsAgent.onEvent(context, "cell_carticon_click");
                    if (!UserInfo.getInstance().isIslogin()) {
                        Intent intent = new Intent(context, LoginMainActivity.class);
                        context.startActivity(intent);
                    } else {
                        // After adding, an empty Product is posted on EventBus and only this cell
                        // is redrawn to refresh its cart count.
                        ShoppingCart.getInstance().addProduct(context, product, true);
                        de.greenrobot.event.EventBus.getDefault().post(new Product());
                        notifyItemChanged(clickPosition);
                    }
                }
            });
        }
        productHolder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users in bomb mode are sent to login. Everyone else opens the detail
                // screen, which also gets isbomb and the SKU barcode in bomb mode.
                if (!UserInfo.getInstance().isIslogin()) {
                    if (isBomb) {
                        Intent intent = new Intent(context, LoginMainActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ProductDetailsActivity.class);
                        intent.putExtra("pid", product.getPid());
                        intent.putExtra("pprice", product.getPprice());
                        if (isBomb) {
                            intent.putExtra("isbomb", isBomb);
                            intent.putExtra("barcode", product.getSku().getBarcode());
                        }
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, ProductDetailsActivity.class);
                    intent.putExtra("pid", product.getPid());
                    intent.putExtra("pprice", product.getPprice());
                    if (isBomb) {
                        intent.putExtra("isbomb", isBomb);
                        intent.putExtra("barcode", product.getSku().getBarcode());
                    }
                    context.startActivity(intent);
                }
            }
        });
    }

    public void setHeaderText(String headerText) {
        // Clearing the flag first makes getItemCount() equal the old last index. For example, with
        // an old count of 10 the header at 9 is removed.
        if (TextUtils.isEmpty(headerText)) {
            if (hasHeader) {
                hasHeader = false;
                notifyItemRemoved(getItemCount());
            }
        } else {
            this.headerText = headerText;
            if (hasHeader) {
                notifyItemChanged(getItemCount() - 1);
            } else {
                // Setting the flag first makes getItemCount() - 1 the new header's index.
                hasHeader = true;
                notifyItemInserted(getItemCount() - 1);
            }
        }
    }

    public boolean hasNextPage() {
        // Meaningful only in paged mode, after getItemCount has run with the current page.
        return this.hasNextPage;
    }

    public boolean hasTag() {
        return !TextUtils.isEmpty(this.tag);
    }

    public void setPage(int page) {
        // This sends no change notification. The new limit applies on the next getItemCount call.
        this.page = page;
    }
}
