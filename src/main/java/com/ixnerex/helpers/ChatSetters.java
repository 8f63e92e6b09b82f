package com.ixnerex.helpers;

public class ChatSetters {
}
