/*
 * Top level of a tree: subcat holds SubCategories, each with its own carSubCat list; both lists
 * start empty, so entries can be appended directly.
 */
package com.jalrilia.entities;

import java.util.ArrayList;
import java.util.List;

public class SearchItem {
    public String ACategoryName;
    public String CategoryID;
    public String CategoryImage;
    public String CategoryName;
    public String isCar;
    public List<SubCategories> subcat=new ArrayList<SubCategories>();

}
