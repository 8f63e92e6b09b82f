package com.ixnerex.adapter;

/**
 * Adapter of the profile screens' card list (see helpers.Flowers). UserProfile, ProfilePage,
 * ProfilePageNotActive and UserProfileFragment only declare a field of this type.
 */
public class ProfileCardAdapter {
}
