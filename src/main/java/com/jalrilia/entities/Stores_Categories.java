/*
 * An ID with two name strings; all fields null until assigned.
 */
package com.jalrilia.entities;

public class Stores_Categories {
    public String AStoreCatName;
    public String ID;
    public String StoreCatName;
}
