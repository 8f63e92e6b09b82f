package com.ixnerex.helpers;

/**
 * One card of the profile screens' card list. UserProfile, ProfilePage, ProfilePageNotActive and
 * UserProfileFragment only declare a list of these; nothing fills it.
 */
public class Flowers {
}
