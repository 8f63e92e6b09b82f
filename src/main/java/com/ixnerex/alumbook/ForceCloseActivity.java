package com.ixnerex.alumbook;

public class ForceCloseActivity {
}
