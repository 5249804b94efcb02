/*
 * Public string fields only, no logic; any field left unset is null.
 */
package com.jalrilia.entities;

public class CategoriesItem {
    public String AName;
    public String BigImage;
    public String ID;
    public String Name;
    public String SmallImage;
}
