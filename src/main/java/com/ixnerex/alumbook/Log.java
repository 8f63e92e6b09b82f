package com.ixnerex.alumbook;

public class Log {
}
