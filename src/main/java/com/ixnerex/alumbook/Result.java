package com.ixnerex.alumbook;

/**
 * Body and answer type of ApiInterface.userLogin; no field of it is read.
 */
public class Result {
}
