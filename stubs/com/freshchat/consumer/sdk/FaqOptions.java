// Stand-in for the Freshchat SDK (a support-chat service, not served by any registry here).
package com.freshchat.consumer.sdk;

import java.util.List;

/** Options of the FAQ screen: its tag filter and how it is laid out. */
public class FaqOptions {
    public enum FilterType {
        CATEGORY
    }

    private List<String> tags;
    private String filteredViewTitle;
    private FilterType filterType;
    private boolean showFaqCategoriesAsGrid = true;
    private boolean showContactUsOnFaqNotHelpful = true;
    private boolean showContactUsOnAppBar = true;
    private boolean showContactUsOnFaqScreens = true;

    public FaqOptions filterByTags(List<String> tags, String filteredViewTitle, FilterType filterType) {
        this.tags = tags;
        this.filteredViewTitle = filteredViewTitle;
        this.filterType = filterType;
        return this;
    }

    public FaqOptions showFaqCategoriesAsGrid(boolean asGrid) {
        showFaqCategoriesAsGrid = asGrid;
        return this;
    }

    public FaqOptions showContactUsOnFaqNotHelpful(boolean show) {
        showContactUsOnFaqNotHelpful = show;
        return this;
    }

    public FaqOptions showContactUsOnAppBar(boolean show) {
        showContactUsOnAppBar = show;
        return this;
    }

    public FaqOptions showContactUsOnFaqScreens(boolean show) {
        showContactUsOnFaqScreens = show;
        return this;
    }

    /**
     * Nothing but this string reads the options, and Freshchat.showFAQs in these stubs only logs
     * it, so no screen applies them.
     */
    @Override
    public String toString() {
        return "tags=" + tags + ", title=" + filteredViewTitle + ", filterType=" + filterType
                + ", grid=" + showFaqCategoriesAsGrid + ", contactUsOnFaqNotHelpful=" + showContactUsOnFaqNotHelpful
                + ", contactUsOnAppBar=" + showContactUsOnAppBar + ", contactUsOnFaqScreens=" + showContactUsOnFaqScreens;
    }
}
