/*
 * Process-wide mutable values: address strings built once from server when the class loads, user
 * fields, shared lists and a push flag. Every field is public, static and non-final, so any screen
 * or test can reassign it.
 */
package com.ixnerex.helpers;

import java.util.ArrayList;

/**
 * Server addresses and the values the screens share. Every address starts from one setting,
 * the system property "alumbook.server", which points at this machine by default.
 */
public class Utils {

	/**
	 * The concatenations below run once at class load, so changing server afterwards leaves every
	 * address on the old base; AppTest rewrites each one instead.
	 */
	public static String server = System.getProperty("alumbook.server", "http://127.0.0.1:8080/");

	public static String MasterUrl = server + "api/";
	public static String MasterUrl1 = server + "api1/";
	public static String FeedsLoadMore = server + "feeds/";

	public static String profileUrl = server + "images/profile/";
	public static String coverPic = server + "images/cover/";
	public static String srcImg = server + "images/posts/";
	public static String srcImgNews = server + "images/news/";
	public static String bannerUrl = server + "images/banners/";
	public static String galleryUrl = server + "images/gallery/";
	public static String newsUrl = server + "images/newsletters/";
	public static String jobUrl = server + "jobs/";
	public static String privacy = server + "privacy.html";
	public static String membership = server + "membership";
	// Google's Place Details web API, which the Places stand-in answers on this machine.
	public static String placeDetails = server + "maps/api/place/details/json";

	public static String UserId = "";
	public static String UserName = "";
	public static String ProfilePicUrl = "";

	/**
	 * One list each for the whole process, never replaced here, so every reader shares the same
	 * contents.
	 */
	public static ArrayList<String> degreedet = new ArrayList<String>();
	public static ArrayList<String> branchdet = new ArrayList<String>();
	public static ArrayList<String> specdet = new ArrayList<String>();

	// 0 while no conversation is open: a message push then opens the conversation itself.
	public static int value = 0;
}
