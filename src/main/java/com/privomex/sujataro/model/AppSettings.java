/*
 * Firebase-mapped bean holding two integer values, each with a display name, plus minDelivery, all
 * read and written through getters and setters.
 */
package com.privomex.sujataro.model;

import java.io.Serializable;

/** Checkout settings stored under appSettings/settings. */
public class AppSettings implements Serializable {
    /**
     * Ints that are never set stay at 0.
     */
    private int firstLabel, secondLabel, minDelivery;
    private String firstLabelName, secondLabelName;

    /**
     * Firebase's getValue(Class) builds the object through this no-argument constructor and then
     * fills in the stored values.
     */
    public AppSettings() {
    }

    public int getFirstLabel() { return firstLabel; }
    public void setFirstLabel(int firstLabel) { this.firstLabel = firstLabel; }
    public int getSecondLabel() { return secondLabel; }
    public void setSecondLabel(int secondLabel) { this.secondLabel = secondLabel; }
    public int getMinDelivery() { return minDelivery; }
    public void setMinDelivery(int minDelivery) { this.minDelivery = minDelivery; }
    public String getFirstLabelName() { return firstLabelName; }
    public void setFirstLabelName(String firstLabelName) { this.firstLabelName = firstLabelName; }
    public String getSecondLabelName() { return secondLabelName; }
    public void setSecondLabelName(String secondLabelName) { this.secondLabelName = secondLabelName; }
}
