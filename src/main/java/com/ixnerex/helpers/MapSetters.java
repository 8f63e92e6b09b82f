package com.ixnerex.helpers;

public class MapSetters {
}
