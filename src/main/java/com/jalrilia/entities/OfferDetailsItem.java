/*
 * Three string fields, Views included; all null until assigned.
 */
package com.jalrilia.entities;

public class OfferDetailsItem {
    public String AOfferDesc;
    public String OfferDesc;
    public String Views;
}
