package com.ixnerex.alumbook;

public class GallerySectionDataModel {
}
