/*
 * Holds dates, counts and contacts as plain strings; none is parsed or checked.
 */
package com.jalrilia.entities;

public class OffersItem {
    public String ContactMail;
    public String ContactNo;
    public String EDate;
    public String ID;
    public String Image;
    public String PDate;
    public String Views;


}
