package com.ixnerex.alumbook;

public class BlogSectionModel {
}
