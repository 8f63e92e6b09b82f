package com.ixnerex.helpers;

public class MessageSetters {
}
