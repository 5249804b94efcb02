/*
 * Public string fields with no behaviour; unset fields stay null.
 */
package com.jalrilia.entities;

public class CarSubCategoriesItem {
    public String AName;
    public String BigImage;
    public String Description;
    public String ID;
    public String Name;
    public String SmallImage;
}
