/*
 * Serializable, so a whole category can travel as the "modelSelected" intent extra; Firebase
 * builds it through the no-argument constructor.
 */
package com.privomex.sujataro.model;

import java.io.Serializable;

/** A product category as stored under Categories/<UID>. */
public class CategoryHomeModel implements Serializable {
    private String mTextCategoryHome, mImageCategoryHome, position, UID;

    public CategoryHomeModel() {
    }

    public String getmTextCategoryHome() { return mTextCategoryHome; }
    public void setmTextCategoryHome(String mTextCategoryHome) { this.mTextCategoryHome = mTextCategoryHome; }
    public String getmImageCategoryHome() { return mImageCategoryHome; }
    public void setmImageCategoryHome(String mImageCategoryHome) { this.mImageCategoryHome = mImageCategoryHome; }
    public String getPosition() { return position; }
    /**
     * EditCategoryActivity writes the model under this value as the child key, so it must be set
     * before a save.
     */
    public String getUID() { return UID; }
    public void setUID(String UID) { this.UID = UID; }
}
