/*
 * Value object for one row of a weekly progress list, holding either a header flag or a day's
 * program id, date, fit points, duration, toned-today flag and section positions. Items are made
 * through the nested Builder: its build() passes the builder to the private constructor, which
 * copies every field, and the class then exposes only getters. The public no-arg constructor
 * instead gives an item with every field at its default.
 */
package com.teltanix.slendertone.model;

import com.teltanix.slendertone.utility.FormatUtils;

import org.joda.time.LocalDate;

public class WeeklyProgressListItem {

    private int programId;
    private long id;
    private LocalDate dateTime;
    private double fitPoints;
    private String day;
    private String date;
    private int duration;
    private boolean header;
    private boolean hasTonedToday;
    private int sectionFirstPosition;
    private int sectionManager;

    /**
     * Leaves every field at its default: numbers 0, flags false, and dateTime, day and date null.
     */
    public WeeklyProgressListItem() {
    }

    /**
     * Copies each builder field one to one, so the item reflects the builder's values at the
     * moment build() was called.
     */
    private WeeklyProgressListItem(Builder builder) {
        programId = builder.programId;
        id = builder.id;
        dateTime = builder.dateTime;
        day = builder.day;
        date = builder.date;
        duration = builder.duration;
        fitPoints = builder.fitPoints;
        header = builder.header;
        hasTonedToday = builder.hasTonedToday;
        sectionFirstPosition = builder.sectionFirstPosition;
        sectionManager = builder.sectionManager;
    }

    public int getProgramId() {
        return programId;
    }

    public long getId() {
        return id;
    }

    public LocalDate getDateTime() {
        return dateTime;
    }

    public String getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public int getDuration() {
        return duration;
    }

    public double getFitPoints() {
        return fitPoints;
    }

    public boolean isHeader() {
        return header;
    }

    public boolean isHasTonedToday() {
        return hasTonedToday;
    }

    public int getSectionFirstPosition() {
        return sectionFirstPosition;
    }

    public int getSectionManager() {
        return sectionManager;
    }

    public static class Builder {
        private int programId;
        private long id;
        private LocalDate dateTime;
        private String day;
        private String date;
        private int duration;
        private double fitPoints;
        private boolean header;
        private boolean hasTonedToday;
        private int sectionFirstPosition;
        private int sectionManager;

        public Builder setProgramId(int programId) {
            this.programId = programId;
            return this;
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        /**
         * Also fills day and date from the LocalDate through FormatUtils, so setDay or setDate
         * called before this are overwritten, while called after it they win; calling this is the
         * only way dateTime is set.
         */
        public Builder setDateTime(LocalDate dateTime) {
            this.day = FormatUtils.localDateToDayLong(dateTime);
            this.date = FormatUtils.localDateToMonthDayYear(dateTime);
            this.dateTime = dateTime;
            return this;
        }

        public Builder setDay(String day) {
            this.day = day;
            return this;
        }

        public Builder setDate(String date) {
            this.date = date;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setFitPoints(double fitPoints) {
            this.fitPoints = fitPoints;
            return this;
        }

        public Builder setHeader(boolean header) {
            this.header = header;
            return this;
        }

        public Builder setHasTonedToday(boolean hasTonedToday) {
            this.hasTonedToday = hasTonedToday;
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
         * Each call makes a new item from the current builder values, so one builder can produce
         * several items, and later setter calls don't change items already built.
         */
        public WeeklyProgressListItem build() {
            return new WeeklyProgressListItem(this);
        }
    }
}
