package com.ixnerex.alumbook;

public class RetrofitPojo {
}
