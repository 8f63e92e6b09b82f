package com.ixnerex.helpers;

public class WorkInfoSetters {
}
