package com.ixnerex.helpers;

public class BirthSectionList {
}
