/*
 * Holds one row of a sectioned list of rated output values. A row is either a header or footer row
 * using headerFooterTitle, or an item row with a title and a value string, and each row is tagged
 * with a program id and section positions. Unlike ProgramsListItem, its fields have public
 * setters, so rows can be changed after building. The Builder collects values through chained
 * setters, and build copies them through the private constructor.
 */
package com.teltanix.slendertone.model;

public class RatedOutputsListItem {

    private int programId;
    private String headerFooterTitle;
    private String itemTitle;
    private String itemValue;
    /**
     * header and footer are separate flags with no check between them, so a row can have both set
     * or neither.
     */
    private boolean header;
    private boolean footer;

    /**
     * Section values not given to the builder or a setter stay 0.
     */
    private int sectionFirstPosition;
    private int sectionManager;

    public RatedOutputsListItem() {
    }

    /**
     * Private, so filled rows come only from Builder.build or from the empty constructor followed
     * by setters.
     */
    private RatedOutputsListItem(final Builder builder) {
        programId = builder.programId;
        headerFooterTitle = builder.headerFooterTitle;
        itemTitle = builder.itemTitle;
        itemValue = builder.itemValue;
        header = builder.header;
        footer = builder.footer;
        sectionFirstPosition = builder.sectionFirstPosition;
        sectionManager = builder.sectionManager;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getHeaderFooterTitle() {
        return headerFooterTitle;
    }

    public void setHeaderFooterTitle(String headerFooterTitle) {
        this.headerFooterTitle = headerFooterTitle;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isFooter() {
        return footer;
    }

    public void setFooter(boolean footer) {
        this.footer = footer;
    }

    public int getSectionFirstPosition() {
        return sectionFirstPosition;
    }

    public void setSectionFirstPosition(int sectionFirstPosition) {
        this.sectionFirstPosition = sectionFirstPosition;
    }

    public int getSectionManager() {
        return sectionManager;
    }

    public void setSectionManager(int sectionManager) {
        this.sectionManager = sectionManager;
    }

    public static class Builder {
        private int programId;
        private String headerFooterTitle;
        private String itemTitle;
        private String itemValue;
        private boolean header;
        private boolean footer;

        private int sectionFirstPosition;
        private int sectionManager;

        public Builder setHeader(boolean header) {
            this.header = header;
            return this;
        }

        public Builder setFooter(boolean footer) {
            this.footer = footer;
            return this;
        }

        public Builder setProgramId(int programId) {
            this.programId = programId;
            return this;
        }

        /**
         * The same title field serves header rows and footer rows alike.
         */
        public Builder setHeaderFooterTitle(String headeringTitle) {
            this.headerFooterTitle = headeringTitle;
            return this;
        }

        public Builder setItemTitle(String itemTitle) {
            this.itemTitle = itemTitle;
            return this;
        }

        /**
         * The value is kept as text, so any number formatting has to happen before it is set.
         */
        public Builder setItemValue(String value) {
            this.itemValue = value;
            return this;
        }

        public Builder setSectionFirstPosition(int sectionFirstPosition) {
            this.sectionFirstPosition = sectionFirstPosition;
            return this;
        }

        public Builder setSectionManager(int sectionManager) {
            this.sectionManager = sectionManager;
            return this;
        }

        /**
         * Each call makes a new row that copies the builder's current values; changing the builder
         * afterwards leaves earlier rows as they were.
         */
        public RatedOutputsListItem build() {
            return new RatedOutputsListItem(this);
        }
    }
}
