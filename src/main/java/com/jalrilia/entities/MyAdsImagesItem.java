/*
 * Pairs an ImageID with its SmallImage string; both null until set.
 */
package com.jalrilia.entities;

public class MyAdsImagesItem {
    public String ImageID;
    public String SmallImage;
}
