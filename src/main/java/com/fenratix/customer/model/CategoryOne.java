/*
 * A three-level category tree parsed by Gson. A first-level category holds its second-level list,
 * and each of those holds third-level entries in a public field.
 */
package com.fenratix.customer.model;

import java.util.List;

/**
 * 一级分类
 */
public class CategoryOne {
	private String categoryid;
	private String categoryname;
	private String img;
	/**
	 * Unlike the other fields, this one has a setter, so the second-level list can be filled in or
	 * replaced after parsing.
	 */
	private List<CategoryTwo> categoryTwos;

	public String getCategoryid() {
		return categoryid;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public String getImg() {
		return img;
	}

	public List<CategoryTwo> getCategoryTwos() {
		return categoryTwos;
	}

	public void setCategoryTwos(List<CategoryTwo> categoryTwos) {
		this.categoryTwos = categoryTwos;
	}

	/** 二级分类 */
	public class CategoryTwo {
		private String categoryid;
		private String categoryname;
		public List<CategoryThree> categoryThrees;

		public String getCategoryid() {
			return categoryid;
		}

		public String getCategoryname() {
			return categoryname;
		}
	}

	/** 三级分类 */
	public class CategoryThree {
		public String categoryid;
		public String categoryname;
	}
}
