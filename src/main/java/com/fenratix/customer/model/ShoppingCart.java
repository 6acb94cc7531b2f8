/*
 * Keeps one app-wide cart of products grouped into per-shop lists. addProduct reads the current
 * shop from HomeInfo, stores a copied Product and posts that copy on the default EventBus. A
 * product from a shop other than the first list's is only added after the user agrees to empty the
 * cart. clear posts a blank Product so listeners refresh, and fee, the lists, addressid and
 * comment carry @Expose for Gson.
 */
package com.fenratix.customer.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.fenratix.customer.toast.ToastUtil;
import com.fenratix.customer.util.DialogUtils;
import com.fenratix.customer.util.UserDataSync;
import com.fenratix.customer.view.DialogActionListener;
import com.google.gson.annotations.Expose;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShoppingCart {
	
	@Expose
	private int fee; // 运费 
	private int pay;
	private String total;
	private String deliverydate;
	private String delaytime;
	private int size;

	@Expose
	private ArrayList<Shoppinglist> shoppinglist = new ArrayList<>();
	@Expose
	private ArrayList<Red> redlist;
	@Expose
	private ArrayList<String> activitylist = new ArrayList<>();
	@Expose
	private String addressid;
	@Expose
	private String comment;

	/**
	 * Eagerly created single instance returned by getInstance, so every caller shares and changes
	 * the same lists.
	 */
	private static ShoppingCart mShoppingCart = new ShoppingCart();

	private ShoppingCart() {
	}

	public static ShoppingCart getInstance() {
		return mShoppingCart;
	}

	/**
	 * Returns true only when the product is stored or its count updated at once. It returns false
	 * when HomeInfo reports the shop out of range, and also when the shop-switch dialog is shown,
	 * since the switch and re-add happen later in the click handler. With icon true an existing
	 * line's count grows by the requested amount; otherwise it is replaced by p's count.
	 */
	public boolean addProduct(final Context context, Product p,
			boolean icon) {
		boolean isSuccess = false;
		if(HomeInfo.getInstance().islong()){
			DialogUtils.showDialog(context, "提示", "您选择的超市不在配送范围，无法添加购物车", false, "确定", "", new DialogActionListener() {
				
				@Override
				public void onClick(Dialog dialog) {
					dialog.dismiss();
				}
			});
			return isSuccess;
		}
		// Only the first list's shop id is compared, so any other shop's product goes through the
		// confirm dialog.
		if (getShoppinglist().size() != 0
				&& !p.getShopid().equals(getShoppinglist().get(0).getShopid())) {
			DialogUtils
					.showDialog(
							context,
							"提示",
							"切换店铺添加商品，将会清空购物车现有商品~",
							true,
							"清空",
							"取消",
							new DialogActionListener() {

								@Override
								public void onClick(Dialog dialog) {
									dialog.dismiss();
									// Emptying the cart first means the recursive addProduct below
									// skips this branch and takes the normal add path.
									clear();
									// The next shop's settings go into HomeInfo before the re-add,
									// because the add path takes the new list's shop id and name
									// from HomeInfo.
									Home nextshop = HomeInfo.getInstance()
											.getNextshop();
									String redtypes = nextshop.getRedtype();
									if (redtypes != null) {
										String[] split = redtypes.split(",");
										HomeInfo.getInstance().setRedtype(
												Arrays.asList(split));
									}
									HomeInfo.getInstance().setBarcodes(
											nextshop.getBarcodes());
									HomeInfo.getInstance().setShopid(
											nextshop.getShop().getShopid());
									HomeInfo.getInstance().setShopname(
											nextshop.getShop().getShopname());
									HomeInfo.getInstance()
											.setRedactivities(
													nextshop
															.getRedactivities());
									HomeInfo.getInstance().setFee(
											nextshop.getShop().getRunrules());
									HomeInfo.getInstance().setStartmoney(nextshop.getShop().getStartmoney());
									UserDataSync.fetchReds(nextshop.getShop().getShopid());
									addProduct(context, p, icon);
									HomeInfo.getInstance().setNextshop(null);
									// When not added from an icon, the context must be an
									// Activity, since it is finished after the toast.
									if (!icon) {
										ToastUtil.showShortToast("添加购物车成功");
										((Activity) context).finish();
									}
								}
							});
		} else {
			isSuccess = true;
			Shoppinglist sl = null;
			List<Shoppinglist> shoppinglist = getShoppinglist();
			for (Shoppinglist s : shoppinglist) {
				// The target list is found by HomeInfo's current shop id, not by p's own shop id.
				if (s.getShopid().equals(HomeInfo.getInstance().getShopid())) {
					sl = s;
					break;
				}
			}

			// The stored product is a fresh copy of the listed fields, and a count of 0 becomes 1,
			// so a product with no count adds one unit.
			Product product = new Product();
			product.setPid(p.getPid());
			product.setPname(p.getPname());
			product.setPimg(p.getPimg());
			product.setPprice(p.getPprice());
			product.setSku(p.getSku());
			product.setDiscounttag(p.getDiscounttag());
			if (p.getCount() == 0) {
				product.setCount(1);
			} else {
				product.setCount(p.getCount());
			}

			if (sl != null) {
				// Matching uses Product's equals through contains and indexOf. Example with icon
				// true: a stored count of 2 plus a copy count of 1 gives 3.
				if (sl.getProducts().contains(p)) {
					if(icon){
						sl.getProducts().get(sl.getProducts().indexOf(p))
								.setCount(sl.getProducts().get(sl.getProducts().indexOf(p)).getCount() + product.getCount());
					}
					else{
						sl.getProducts().get(sl.getProducts().indexOf(p))
								.setCount(p.getCount());
					}
				} else {
					sl.getProducts().add(product);
					// subtotal counts distinct products in the list, not units.
					sl.setSubtotal(sl.getSubtotal() + 1);
				}
			} else {
				sl = new Shoppinglist();
				ArrayList<Product> products = new ArrayList<>();
				products.add(product);
				sl.setProducts(products);
				sl.setShopid(HomeInfo.getInstance().getShopid());
				sl.setShopname(HomeInfo.getInstance().getShopname());
				sl.setSubtotal(products.size());
				shoppinglist.add(sl);
			}

			// The posted copy carries the requested amount, not the line's new total.
			EventBus.getDefault().post(product);
		}

		return isSuccess;
	}

	public void clear() {
		shoppinglist.clear();
		if(redlist != null)
			redlist.clear();
		activitylist.clear();
		addressid = null;
		comment = null;
		// A blank Product is posted so Product subscribers refresh after the cart empties.
		EventBus.getDefault().post(new Product());
	}

	public ArrayList<String> getActivitylist() {
		return activitylist;
	}

	public String getAddressid() {
		return addressid;
	}

	public String getComment() {
		return comment;
	}

	/**
	 * Takes the count from the first list holding an equal product, or 0 when no list has it.
	 */
	public int getCount(Product p) {
		int count = 0;
		loop: for (Shoppinglist sl : shoppinglist) {
			if (sl.getProducts().contains(p)) {
				count = sl.getProducts().get(sl.getProducts().indexOf(p)).getCount();
				break loop;
			}
		}
		return count;
	}

	public String getDelaytime() {
		return delaytime;
	}

	public String getDeliverydate() {
		return deliverydate;
	}

	public int getFee() {
		return fee;
	}

	public int getPay() {
		return pay;
	}

	public ArrayList<Red> getRedlist() {
		return redlist;
	}

	/**
	 * Alias of getRedlist; both read the same redlist field, which can be null until set.
	 */
	public ArrayList<Red> getReds() {
		return redlist;
	}

	public ArrayList<Shoppinglist> getShoppinglist() {
		return shoppinglist;
	}

	public int getSize() {
		return size;
	}

	public String getTotal() {
		return total;
	}

	public void setActivitylist(ArrayList<String> activitylist) {
		this.activitylist = activitylist;
	}

	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDelaytime(String delaytime) {
		this.delaytime = delaytime;
	}

	public void setDeliverydate(String deliverydate) {
		this.deliverydate = deliverydate;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	public void setPay(int pay) {
		this.pay = pay;
	}

	public void setRedlist(ArrayList<Red> redlist) {
		this.redlist = redlist;
	}

	public void setReds(ArrayList<Red> redlist) {
		this.redlist = redlist;
	}

	public void setShoppinglist(ArrayList<Shoppinglist> shoppinglist) {
		this.shoppinglist = shoppinglist;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	@Override
	public String toString() {
		return "ShoppingCart [fee=" + fee + ", pay=" + pay +  ", total=" + total
				+ ", deliverydate=" + deliverydate + ", delaytime="
				+ delaytime + ", shoppinglist=" + shoppinglist + ", redlist="
				+ redlist + ", activitylist=" + activitylist + "]";
	}

}
