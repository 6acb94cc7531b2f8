/*
 * Runnable posted by the suggestion click handler; when run, it closes the drop-down on the
 * address keyword field.
 */
package com.fenratix.customer.activity;

class SuggestionDropDownDismisser implements Runnable {
    final SuggestionItemClickListener clickListener;

    SuggestionDropDownDismisser(SuggestionItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        this.clickListener.suggestionListener.activity.tvkeyWord.dismissDropDown();
    }
}
