package com.ixnerex.helpers;

public class ContactSetters {
}
