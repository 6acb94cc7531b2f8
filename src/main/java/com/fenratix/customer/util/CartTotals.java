/*
 * Sums the singleton cart into an order total in fen and checks whether a product id is in it.
 * Both walk every shopping list and each of its products.
 */
package com.fenratix.customer.util;

import com.fenratix.customer.model.Product;
import com.fenratix.customer.model.ShoppingCart;
import com.fenratix.customer.model.Shoppinglist;

import java.util.List;

/**
 * 购物车的相关总计
 */
public class CartTotals {
	// 获得当前购物车下单总额 返回的是分
	public static int getCartTotal() {
		int OrderTotal = 0;
		List<Shoppinglist> shoppinglists = ShoppingCart.getInstance()
				.getShoppinglist();
		if (shoppinglists != null && shoppinglists.size() > 0) {
			for (Shoppinglist shoppinglist : shoppinglists) {
				List<Product> products = shoppinglist.getProducts();
				for (Product product : products) {
					
					//假如这个商品带有折扣标签金额，按折扣金额计
					if (product.getDiscounttag() != null
							&& product.getDiscounttag().getMoney() !=null) {
						// A discount tag's money string is added once as the line amount, not
						// multiplied by the count; a non-numeric value throws
						// NumberFormatException.
						OrderTotal += Integer.parseInt(product.getDiscounttag().getMoney());
					} else {
						int pPrice=product.getPprice();
						// Otherwise adds unit price times quantity, e.g. 250 × 3 adds 750.
						OrderTotal += pPrice * product.getCount();
					}
			}
		}
		}
		
		return OrderTotal;
	}
	public static boolean containsProduct(String pid){
		List<Shoppinglist> shoppinglists = ShoppingCart.getInstance()
				.getShoppinglist();
		if (shoppinglists != null && shoppinglists.size() > 0) {
			for (Shoppinglist shoppinglist : shoppinglists) {
				 List<Product> products = shoppinglist.getProducts();
					for (Product product : products) {
						// Returns on the first match; a product with a null pid throws.
						if(product.getPid().equals(pid)) return true;
					}
				}
			}
		return false;
	}
}
