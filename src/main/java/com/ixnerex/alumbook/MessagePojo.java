package com.ixnerex.alumbook;

public class MessagePojo {
}
