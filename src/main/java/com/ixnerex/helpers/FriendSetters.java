package com.ixnerex.helpers;

public class FriendSetters {
}
