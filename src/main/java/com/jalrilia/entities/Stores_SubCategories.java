/*
 * Same shape as Stores_Categories: an ID and two name strings.
 */
package com.jalrilia.entities;

public class Stores_SubCategories {
    public String AStoreSubCatName;
    public String ID;
    public String StoreSubCatName;
}
