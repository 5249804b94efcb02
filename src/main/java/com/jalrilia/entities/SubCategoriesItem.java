/*
 * Like CarSubCategoriesItem plus an isCar field, which is a string, not a boolean.
 */
package com.jalrilia.entities;

public class SubCategoriesItem {
    public String AName;
    public String BigImage;
    public String Description;
    public String ID;
    public String Name;
    public String SmallImage;
    public String isCar;
}
