/*
 * Holds one section of news content: a header title and two lists of AlumniNewSetters items, one
 * for news and one for college news. The two-argument constructor sets the title and the news list
 * and leaves the college list null until its setter runs. The no-argument constructor leaves all
 * three null.
 */
package com.ixnerex.alumbook;

import com.ixnerex.helpers.AlumniNewSetters;

import java.util.ArrayList;

public class NewsSectionDataModel {
    private String headerTitle;
    private ArrayList<AlumniNewSetters> allItemsInSectionnews;
    private ArrayList<AlumniNewSetters> allItemsInSectionnewsCollege;

    public ArrayList<AlumniNewSetters> getAllItemsInSectionnewsCollege() {
        return allItemsInSectionnewsCollege;
    }

    public void setAllItemsInSectionnewsCollege(ArrayList<AlumniNewSetters> allItemsInSectionnewsCollege) {
        this.allItemsInSectionnewsCollege = allItemsInSectionnewsCollege;
    }

    public ArrayList<AlumniNewSetters> getAllItemsInSectionnews() {
        return allItemsInSectionnews;
    }

    public void setAllItemsInSectionnews(ArrayList<AlumniNewSetters> allItemsInSectionnews) {
        this.allItemsInSectionnews = allItemsInSectionnews;
    }

    public NewsSectionDataModel() {

    }

    public NewsSectionDataModel(String headerTitle, ArrayList<AlumniNewSetters> allItemsInSectionnews) {
        this.headerTitle = headerTitle;
        this.allItemsInSectionnews = allItemsInSectionnews;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    /**
     * Reads the same field as getAllItemsInSectionnews, and the setter below writes that field
     * too, so the gallery and news accessors share one list.
     */
    public ArrayList<AlumniNewSetters> getAllItemsInSectiongallery() {
        return allItemsInSectionnews;
    }

    public void setAllItemsInSectiongallery(ArrayList<AlumniNewSetters> allItemsInSectionnews) {
        this.allItemsInSectionnews = allItemsInSectionnews;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }
}
