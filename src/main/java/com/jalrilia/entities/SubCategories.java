/*
 * Middle level of the SearchItem tree; carSubCat is created empty per instance, so entries can be
 * added without a null check.
 */
package com.jalrilia.entities;

import java.util.ArrayList;
import java.util.List;

public class SubCategories {
    public String ASubCategoryName;
    public String SubCategoryID;
    public String SubCategoryImage;
    public String SubCategoryName;
    public String isCar;
    public List<CarSubCategoriesItem> carSubCat=new ArrayList<CarSubCategoriesItem>();
}
