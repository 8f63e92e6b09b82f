package com.ixnerex.alumbook;

/**
 * The blog section of the dashboard. The dashboard only keeps a list of these, which it never
 * fills.
 */
public class BlogSectionModel {
}
