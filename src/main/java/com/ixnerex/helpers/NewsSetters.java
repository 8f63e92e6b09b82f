package com.ixnerex.helpers;

public class NewsSetters {
}
