package com.ixnerex.helpers;

public class SectionDataModel {
}
