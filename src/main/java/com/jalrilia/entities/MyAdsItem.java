/*
 * String fields for one ad plus a list of its MyAdsImagesItem images.
 */
package com.jalrilia.entities;

import java.util.ArrayList;
import java.util.List;

public class MyAdsItem {
    public String CarsSubCategoryID;
    public String ClassifiedID;
    public String Description;
    public String isApproved;
    public String Status;
    public String Model;
    public String CategoryID;
    public String SubCategoryID;
    public String AcategoryName;
    public String ASubCategoryName;
    public String CategoryName;
    public String SubCategoryName;
    /**
     * Created empty with each instance, so callers can add images without a null check.
     */
    public List<MyAdsImagesItem> images=new ArrayList<MyAdsImagesItem>();
}
