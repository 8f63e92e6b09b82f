package com.ixnerex.alumbook;

public class CNewsSectionDataModel extends NewsSectionDataModel {
}
