/*
 * Feeds an AdapterView with products, showing each one's image, formatted price and name. getView
 * inflates item_product_gallery only when no view is offered for reuse. It keeps the widgets it
 * finds in a ProductViewHolder2 stored as the view's tag and refills them on every call.
 */
package com.fenratix.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratix.customer.R;
import com.fenratix.customer.model.Product;
import com.fenratix.customer.util.CartViewUpdater;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

// 商品列表适配器
public class ProductAdapter extends BaseAdapter {
	Context context;
	List<Product> products;
	private LayoutInflater inflater;

	public ProductAdapter(Context context, List<Product> products) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.products = products;
	}

	@Override
	public int getCount() {
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Product product = products.get(position);
		ProductViewHolder2 holder = null;
		// A new row is inflated against the parent to get its layout params but is not attached
		// (false); the AdapterView attaches it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_product_gallery, parent, false);
			holder = new ProductViewHolder2(this);
			holder.priceView = (TextView) convertView.findViewById(R.id.p2price);
			holder.nameView = (TextView) convertView.findViewById(R.id.p2name);
			holder.image = (ImageView) convertView.findViewById(R.id.product_gallery_photo);
			convertView.setTag(holder);
		} else {
			// A reused row carries the holder stored in its tag above, so findViewById is skipped.
			holder = (ProductViewHolder2) convertView.getTag();
		}
		// Uses the image loader's default options, so no placeholder is set here, unlike in
		// OrderAdapter.
		ImageLoader.getInstance().displayImage(product.getPimg(), holder.image);
		holder.priceView.setText(CartViewUpdater.formatYuan(product.getPprice()));
		holder.nameView.setText(product.getPname());
		return convertView;
	}

}
