/*
 * Store record with paired English and A-prefixed text fields; isNew, like every field, is a
 * string that starts null.
 */
package com.jalrilia.entities;

public class StoresCategories {
    public String AStoreDesc;
    public String AStoreName;
    public String EmailID;
    public String ID;
    public String PhoneNumber;
    public String StoreDesc;
    public String StoreLogo;
    public String StoreName;
    public String Website;

    public String isNew;
}
