package com.ixnerex.alumbook;

public class NewsLetterSectionModel {
}
