/*
 * String data holder; unlike the other fields, Model starts empty rather than null and newItem
 * starts false.
 */
package com.jalrilia.entities;

public class ClassifiedsItem {
    public String ClassifiedID;
    public String Description;
    public String ImageID;
    public String SmallImage;
    public String Views;
    public String Model = "";

    public boolean newItem=false;
}
