package com.ixnerex.helpers;

public class JobSetters {
}
