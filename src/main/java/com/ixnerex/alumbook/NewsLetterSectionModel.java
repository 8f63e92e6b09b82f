/*
 * Single-field holder with no logic beyond storing and returning the list.
 */
package com.ixnerex.alumbook;

import com.ixnerex.helpers.NewsSetters;

import java.util.ArrayList;

/**
 * The newsletter section of the dashboard; the issue list stays null until it is set.
 */
public class NewsLetterSectionModel {
    private ArrayList<NewsSetters> allItemsInSectionnewsletter;

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen through this model
     * too.
     */
    public ArrayList<NewsSetters> getAllItemsInSectionnewsletter() {
        return allItemsInSectionnewsletter;
    }

    public void setAllItemsInSectionnewsletter(ArrayList<NewsSetters> allItemsInSectionnewsletter) {
        this.allItemsInSectionnewsletter = allItemsInSectionnewsletter;
    }
}
