/*
 * Stores every value as a string, even Views and isFav; unset fields are null.
 */
package com.jalrilia.entities;

public class ClassifiedDetailsItem {
    public String BigImage;
    public String ImageID;
    public String Mobile;
    public String Name;
    public String SmallImage;
    public String Views;
    public String isFav;
}
