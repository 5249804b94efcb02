/*
 * String-only record; ExpiryDate is kept as text and never parsed here.
 */
package com.jalrilia.entities;

public class StoresOffers {
    public String AOfferTitle;
    public String ExpiryDate;
    public String ID;
    public String ImageID;
    public String OfferTitle;
    public String SmallImage;
}
