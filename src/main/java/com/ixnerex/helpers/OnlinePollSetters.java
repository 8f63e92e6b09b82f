package com.ixnerex.helpers;

public class OnlinePollSetters {
}
