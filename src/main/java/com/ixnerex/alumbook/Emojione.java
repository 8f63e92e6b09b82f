package com.ixnerex.alumbook;

public class Emojione {
}
