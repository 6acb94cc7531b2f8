/*
 * Serializable product model whose identity is its pid alone: equals and hashCode read only pid,
 * so products sharing a pid but differing in count, price or sku are equal and collapse into one
 * entry in a HashSet or HashMap. Fields marked with Gson's @Expose (count, pid, pprice,
 * discounttag) are the only ones a Gson built with excludeFieldsWithoutExposeAnnotation reads or
 * writes. The nested Discounttag and Sku are inner classes, so each needs an enclosing Product
 * instance.
 */
package com.fenratix.customer.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 商品
 */
public class Product implements Serializable {

	/**
	 * A fixed id lets Java deserialization accept objects written before compatible field changes,
	 * instead of failing on a recomputed id.
	 */
	private static final long serialVersionUID = 8551735921443753342L;

	/** 商品数量 */
	@Expose
	private int count;
	/**
	 * 商品数量改变! 本地使用，不必上传至服务器， 购物车购买标记用，不要误会
	 */
	private boolean iscartchange;
	
	/**
	 * 商品 详细描述
	 */
	private String pdetail;
	/**
	 * 商品详细页面描述图
	 */
	private String pdetailimgs;
	/**
	 * 商品ID
	 */
	@Expose
	private String pid;
	/**
	 * 商品主图
	 */
	private String pimg;
	/**
	 * 商品名称
	 */
	private String pname;
	/**
	 * 商品价格
	 */
	@Expose
	private int pprice;
	/**
	 * 商品被抽取的唯一标识
	 */
	private String serialnumber;
	/** 店铺id */
	private String shopid;
	/**
	 * sku属性
	 */
	private Sku sku;

	/** 商品折扣标签 */
	@Expose
	private Discounttag discounttag;
	
	/** 商品是否已下架 */
	private boolean isnosale;
	/**
	 * 选中状态,当购物车商品和购物清单做合并的时候会用到这个标识
	 * <p>
	 * 本地使用，不必上传至服务器
	 */
	private int num;

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes means a subclass instance never equals a plain Product, even
		// with the same pid.
		if (getClass() != obj.getClass())
			return false;
		Product other = (Product) obj;
		// Two null pids count as equal; for example pids "A" and "A" give true whether count is 1
		// or 5.
		if (pid == null) {
			if (other.pid != null)
				return false;
		} else if (!pid.equals(other.pid))
			return false;
		return true;
	}

	public int getCount() {
		return count;
	}

	public Discounttag getDiscounttag() {
		return discounttag;
	}

	public int getNum() {
		return num;
	}

	public String getPdetail() {
		return pdetail;
	}

	public String getPdetailimgs() {
		return pdetailimgs;
	}

	public String getPid() {
		return pid;
	}

	public String getPimg() {
		return pimg;
	}

	public String getPname() {
		return pname;
	}

	public int getPprice() {
		return pprice;
	}

	public String getSerialnumber() {
		return serialnumber;
	}

	public String getShopid() {
		return shopid;
	}

	public Sku getSku() {
		return sku;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only pid feeds the hash, matching equals; a null pid gives 31 * 1 + 0 = 31.
		result = prime * result + ((pid == null) ? 0 : pid.hashCode());
		return result;
	}

	public boolean isIsnosale() {
		return isnosale;
	}

	public boolean iscartchange() {
		return iscartchange;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDiscounttag(Discounttag discounttag) {
		this.discounttag = discounttag;
	}

	public void setIscartchange(boolean iscartchange) {
		this.iscartchange = iscartchange;
	}

	public void setIsnosale(boolean isnosale) {
		this.isnosale = isnosale;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setPdetail(String pdetail) {
		this.pdetail = pdetail;
	}

	public void setPdetailimgs(String pdetailimgs) {
		this.pdetailimgs = pdetailimgs;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPimg(String pimg) {
		this.pimg = pimg;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setPprice(int pprice) {
		this.pprice = pprice;
	}

	public void setSerialnumber(String serialnumber) {
		this.serialnumber = serialnumber;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public void setSku(Sku sku) {
		this.sku = sku;
	}

	/**商品优惠标签 */
	public class Discounttag implements Serializable {

		/**
		 * money is a String here while Product's pprice is an int, so combining them needs
		 * parsing.
		 */
		private String money;
		private String name;
		private String tagid;
		private String type;

		public String getMoney() {
			return money;
		}

		public String getName() {
			return name;
		}

		public String getTagid() {
			return tagid;
		}

		public String getType() {
			return type;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setTagid(String tagid) {
			this.tagid = tagid;
		}

		public void setType(String type) {
			this.type = type;
		}

	}

	/**
	 * Java serialization of a Sku also writes its hidden reference to the enclosing Product, which
	 * works because Product is Serializable too.
	 */
	public class Sku implements Serializable {

		private String barcode;

		public String getBarcode() {
			return barcode;
		}

		public void setBarcode(String barcode) {
			this.barcode = barcode;
		}
	}
}
