package com.ixnerex.helpers;

public class Utility {
}
