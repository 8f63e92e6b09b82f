package com.ixnerex.alumbook;

public class LogWrapper {
}
