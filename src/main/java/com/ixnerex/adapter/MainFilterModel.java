package com.ixnerex.adapter;

public class MainFilterModel {
}
