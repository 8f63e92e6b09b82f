package com.ixnerex.adapter;

public class FilterDefaultMultipleListModel {
}
