/*
 * Holds the tag name, the more button and the two product rows of one tag section. They are looked
 * up once so that TagListAdapter can clear and refill the rows on each bind.
 */
package com.fenratix.customer.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratix.customer.R;

class TagViewHolder extends RecyclerView.ViewHolder {
    final TagListAdapter adapter;

    TextView tagName;
    /**
     * Receives the first three product cells of a tag.
     */
    LinearLayout firstRow;
    /**
     * Receives every product after the third.
     */
    LinearLayout secondRow;
    TextView moreButton;

    public TagViewHolder(TagListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        firstRow =  (LinearLayout) itemView.findViewById(R.id.firstrow);
        secondRow =  (LinearLayout) itemView.findViewById(R.id.secondrow);
        tagName = (TextView) itemView.findViewById(R.id.tagname);
        moreButton = (TextView) itemView.findViewById(R.id.morebtn);
    }
}
