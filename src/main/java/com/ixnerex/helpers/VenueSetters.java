package com.ixnerex.helpers;

public class VenueSetters {
}
