package com.ixnerex.helpers;

public class ProfileSetters {
}
