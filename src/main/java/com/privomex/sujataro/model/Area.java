/*
 * Bean for a name and a numeric id; the no-argument constructor lets Firebase's getValue build it.
 */
package com.privomex.sujataro.model;

import java.io.Serializable;

/** A delivery area, also used for a unit name. */
public class Area implements Serializable {
    private String areaName;
    /**
     * A double, so ChangeArea's String.valueOf writes an id of 3 as "3.0".
     */
    private double areaID;

    public Area() {
    }

    public Area(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public double getAreaID() { return areaID; }
    public void setAreaID(double areaID) { this.areaID = areaID; }
}
