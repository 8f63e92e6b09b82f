package com.ixnerex.helpers;

public class GallerySetters {
}
