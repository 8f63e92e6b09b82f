package com.ixnerex.helpers;

public class NavDrawerItem {
}
