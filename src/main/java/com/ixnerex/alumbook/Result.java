package com.ixnerex.alumbook;

public class Result {
}
