package com.ixnerex.alumbook;

/**
 * The college buzz section of the dashboard. It has the shape of NewsSectionDataModel, whose
 * college news list (setAllItemsInSectionnewsCollege) it uses.
 */
public class CNewsSectionDataModel extends NewsSectionDataModel {
}
