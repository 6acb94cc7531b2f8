/*
 * Wraps a single list of CategoryOne entries, which is null until set.
 */
package com.fenratix.customer.model;

import java.util.List;

public class CategoryOnes {
    private List<CategoryOne> categoryOnes;

    public List<CategoryOne> getCategoryOnes() {
        return categoryOnes;
    }

    public void setCategoryOnes(List<CategoryOne> categoryOnes) {
        this.categoryOnes = categoryOnes;
    }
}
