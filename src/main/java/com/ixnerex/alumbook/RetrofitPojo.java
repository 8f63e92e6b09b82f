package com.ixnerex.alumbook;

/**
 * Answer type of the ApiInterface calls; no field of it is read.
 */
public class RetrofitPojo {
}
