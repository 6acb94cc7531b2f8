/*
 * Builds a RecyclerView of brand sections, each with the brand name, an optional "more" link to
 * CategoryThreeActivity, and product tiles that are rebuilt on every bind. Each tile shows the
 * product image, name, a price formatted by CartViewUpdater.formatYuan, and a badge with the
 * product's count in the shared ShoppingCart. Tapping a tile's add area adds the product to the
 * cart if the user is logged in, and otherwise opens the login screen. Tapping anywhere else on
 * the tile opens ProductDetailsActivity with the product id and price.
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
import com.fenratix.customer.activity.CategoryThreeActivity;
import com.fenratix.customer.activity.LoginMainActivity;
import com.fenratix.customer.activity.ProductDetailsActivity;
import com.fenratix.customer.model.Brand;
import com.fenratix.customer.model.HomeInfo;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.UserInfo;
import com.fenratix.customer.util.CartViewUpdater;
import com.fenratix.customer.util.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

// 品牌适配器类
public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Context context;
	private List<Brand> brands;
	private DisplayImageOptions displayOptions;
	public String moreKey = "brandid";// “更多”打开CategoryThreeActivity时的参数名

	public BrandAdapter(Context context, List<Brand> brands) {
		this.context = context;
		this.brands = brands;
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.drawable.glide_default)
				.showImageOnFail(R.drawable.glide_default).build();
	}

	@Override
	public int getItemCount() {
		return brands == null ? 0 : brands.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
			int viewType) {
		View view = View.inflate(context, R.layout.item_brand, null);
		return new BrandViewHolder(this, view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
			int position) {
		BrandViewHolder brandHolder = (BrandViewHolder) holder;
		brandHolder.titleView.setText(brands.get(position).getBrandName());

		// 商品不足6个时隐藏“更多”
		if (brands.get(position).getProductlist().size() < 6) {
			// INVISIBLE rather than GONE keeps the space the button takes up in the layout.
			brandHolder.moreButton.setVisibility(View.INVISIBLE);
		} else {
			brandHolder.moreButton.setVisibility(View.VISIBLE);
			final Brand brand = brands.get(position);

			brandHolder.moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							CategoryThreeActivity.class);

					// moreKey is read when the link is tapped, so a caller can change it from
					// "brandid". The brand id, the brand name and the current shop id from
					// HomeInfo go along with it.
					intent.putExtra(moreKey, brand.getBrandId());
					intent.putExtra("tagname", brand.getBrandName());
					intent.putExtra("shopid", HomeInfo.getInstance().getShopid());
					context.startActivity(intent);
				}
			});
		}
		final List<Product> productlist = brands.get(position).getProductlist();

		// The holder may have been showing another brand, so its old tiles are removed before this
		// brand's products are added.
		brandHolder.leftLayout.removeAllViews();
		brandHolder.rightLayout.removeAllViews();
		for (int i = 0; i < productlist.size(); i++) {
			final Product product = productlist.get(i);
			View item = View.inflate(context, R.layout.item_brand_product, null);
			// Each tile is a third of the screen wide and half again as tall. On a 1080px-wide
			// screen that is 360px wide and 360 + 180 = 540px high.
			item.setLayoutParams(new AbsListView.LayoutParams(ScreenUtil
					.getScreenWidth(context) / 3, ScreenUtil
					.getScreenWidth(context) / 3 + ScreenUtil
					.getScreenWidth(context) / 6));
			ImageView iconImg = (ImageView) item
					.findViewById(R.id.good_Img);
			TextView nameText = (TextView) item
					.findViewById(R.id.good_name_text);

			TextView price_Text = (TextView) item
					.findViewById(R.id.price_text);
			// 加入购物车
			LinearLayout addLayout = (LinearLayout) item
					.findViewById(R.id.add_Layout);
			nameText.setText(product.getPname());
			final Button unmberText = (Button) item
					.findViewById(R.id.number_text);
			// A count of zero hides the badge with GONE, and any other count is shown as its text.
			int number = ShoppingCart.getInstance().getCount(product);
			if (number != 0) {
				unmberText.setVisibility(View.VISIBLE);
				unmberText.setText("" + number);
			} else {

				unmberText.setVisibility(View.GONE);

			}
			price_Text.setText(CartViewUpdater.formatYuan(product.getPprice()));
			ImageLoader.getInstance().displayImage(product.getPimg(), iconImg,
					displayOptions);

			addLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A logged-out user is sent to the login screen, and nothing is added to the
					// cart.
					if (!UserInfo.getInstance().isIslogin()) {
						Intent intent = new Intent(context,
								LoginMainActivity.class);
						context.startActivity(intent);
					} else {
						ShoppingCart.getInstance().addProduct(context, product,
								true);
						// The count is read back from the cart after adding, so the badge shows
						// the cart's own value rather than a local increment.
						int number = ShoppingCart.getInstance()
								.getCount(product);
						if (number != 0) {
							unmberText.setVisibility(View.VISIBLE);
							unmberText.setText("" + number);
						} else {
							unmberText.setVisibility(View.GONE);
						}
					}
				}
			});

			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent intent = new Intent(context,
							ProductDetailsActivity.class);
					intent.putExtra("pid", product.getPid());
					intent.putExtra("pprice", product.getPprice());
					context.startActivity(intent);
				}
			});
			// The first three products fill the left layout and every later one goes to the right
			// layout, so with 7 products the right layout gets 4.
			if (brandHolder.leftLayout.getChildCount() < 3) {
				brandHolder.leftLayout.addView(item);
			} else {
				brandHolder.rightLayout.addView(item);
			}
		}

		// 不足3个时用空白项补齐
		if (brandHolder.leftLayout.getChildCount() < 3) {
			// With 2 products this adds 1 blank tile, bringing the left layout to three; with no
			// products it adds 3 blanks.
			int number = 3 - brandHolder.leftLayout.getChildCount();
			for (int j = 0; j < number; j++) {
				View item = View.inflate(context, R.layout.item_brand_product_none, null);
				item.setLayoutParams(new AbsListView.LayoutParams(ScreenUtil
						.getScreenWidth(context) / 3, ScreenUtil
						.getScreenWidth(context) / 3 + ScreenUtil
						.getScreenWidth(context) / 6));
				brandHolder.leftLayout.addView(item);
			}
		}

		// The right layout is padded only when it holds products. With 4 products it gets 1 tile
		// plus 2 blanks; with 3 or fewer it stays empty.
		if (productlist.size() > 3) {
			if (brandHolder.rightLayout.getChildCount() < 3) {
				int number = 3 - brandHolder.rightLayout.getChildCount();
				for (int j = 0; j < number; j++) {
					View item = View.inflate(context, R.layout.item_brand_product_none, null);
					item.setLayoutParams(new AbsListView.LayoutParams(ScreenUtil
							.getScreenWidth(context) / 3, ScreenUtil
							.getScreenWidth(context) / 3 + ScreenUtil
							.getScreenWidth(context) / 6));
					brandHolder.rightLayout.addView(item);
				}
			}
		}
	}
}
