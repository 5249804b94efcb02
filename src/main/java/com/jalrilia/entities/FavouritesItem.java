/*
 * Flat record of string fields; each of the three category levels (cat, subCat, cSubCat) carries
 * its own ID, Name and AName, all null until assigned.
 */
package com.jalrilia.entities;

public class FavouritesItem {
    public String ClassifiedID;
    public String Description;
    public String ImageID;
    public String Model;
    public String SmallImage;
    public String Views;
    public String catAName;
    public String catID;
    public String catName;
    public String subCatAName;
    public String subCatID;
    public String subCatName;
    public String cSubCatAName;
    public String cSubCatID;
    public String cSubCatName;
}
