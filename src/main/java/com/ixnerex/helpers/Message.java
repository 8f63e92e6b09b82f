package com.ixnerex.helpers;

public class Message {
}
