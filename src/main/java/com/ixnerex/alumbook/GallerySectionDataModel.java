/*
 * Holds one gallery section's album list for the dashboard through a plain getter and setter. The
 * setter keeps the given list itself, so changes made through either reference are seen by both.
 */
package com.ixnerex.alumbook;

import com.ixnerex.helpers.GallerySetters;

import java.util.ArrayList;

/**
 * The gallery section of the dashboard; the album list stays null until it is set.
 */
public class GallerySectionDataModel {
    private ArrayList<GallerySetters> allItemsInSectiongallery;

    public ArrayList<GallerySetters> getAllItemsInSectiongallery() {
        return allItemsInSectiongallery;
    }

    public void setAllItemsInSectiongallery(ArrayList<GallerySetters> allItemsInSectiongallery) {
        this.allItemsInSectiongallery = allItemsInSectiongallery;
    }
}
