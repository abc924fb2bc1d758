/*
 * Holds one row of a sectioned programs list. A row is either a header row with a header title, or
 * a program row with an id, a title, list and detail descriptions and a current-program flag.
 * Items are filled once through the nested Builder, whose chained setters return the builder and
 * whose build passes the builder to the constructor to copy every field. The item has no setters,
 * so its values stay as built. The no-argument constructor leaves every field at its Java default.
 */
package com.teltanix.slendertone.model;

public class ProgramsListItem {

    private int id;
    private String title;
    private String descriptionList;
    private String descriptionDetail;
    private String headerTitle;
    private boolean isCurrentProgramFlag;
    private boolean isHeaderFlag;
    private int sectionManager;        // Section of the list the item belongs to
    private int sectionFirstPosition;  // Position of the first item of the item's section

    public ProgramsListItem() {
    }

    /**
     * Copies the builder's values, so later builder calls do not change an item already built, and
     * one builder can build several items.
     */
    public ProgramsListItem(final Builder builder) {
        id = builder.id;
        title = builder.title;
        descriptionList = builder.descriptionList;
        descriptionDetail = builder.descriptionDetail;
        headerTitle = builder.headerTitle;
        isCurrentProgramFlag = builder.isCurrentProgramFlag;
        isHeaderFlag = builder.isHeaderFlag;
        sectionManager = builder.sectionManager;
        sectionFirstPosition = builder.sectionFirstPosition;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionList() {
        return descriptionList;
    }

    public String getDescriptionDetail() {
        return descriptionDetail;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public boolean isCurrentProgram() {
        return isCurrentProgramFlag;
    }

    public boolean isHeader() {
        return isHeaderFlag;
    }

    public int getSectionManager() {
        return sectionManager;
    }

    public int getSectionFirstPosition() {
        return sectionFirstPosition;
    }

    /**
     * Fields left unset keep Java defaults of 0, null or false, so an item built with only
     * setHeaderFlag(true) has a null header title.
     */
    public static class Builder {
        private int id;
        private String title;
        private String descriptionList;
        private String descriptionDetail;
        private String headerTitle;
        private boolean isCurrentProgramFlag;
        private boolean isHeaderFlag;
        private int sectionManager;
        private int sectionFirstPosition;

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setCurrentProgramFlag(boolean flag) {
            this.isCurrentProgramFlag = flag;
            return this;
        }

        public Builder setHeaderFlag(boolean flag) {
            this.isHeaderFlag = flag;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescriptionList(String descriptionList) {
            this.descriptionList = descriptionList;
            return this;
        }

        public Builder setDescriptionDetail(String descriptionDetail) {
            this.descriptionDetail = descriptionDetail;
            return this;
        }

        public Builder setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
            return this;
        }

        public Builder setSectionManager(int sectionManager) {
            this.sectionManager = sectionManager;
            return this;
        }

        public Builder setSectionFirstPosition(int sectionFirstPosition) {
            this.sectionFirstPosition = sectionFirstPosition;
            return this;
        }

        /**
         * Each call returns a new item; for example new Builder().setId(3).setTitle(t).build()
         * gives an item with id 3, title t and isHeader false.
         */
        public ProgramsListItem build() {
            return new ProgramsListItem(this);
        }
    }
}
