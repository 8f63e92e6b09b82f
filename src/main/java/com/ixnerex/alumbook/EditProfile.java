package com.ixnerex.alumbook;

/**
 * The signed-in user's profile screen under the name NoInternetConnection gives it (code "21"):
 * UserProfile, where every part of the profile is edited.
 */
public class EditProfile extends UserProfile {
}
