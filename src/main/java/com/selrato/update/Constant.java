package com.selrato.update;

/** Fixed addresses of the app. */
public class Constant {
    /** The customer service page. */
    public static final String KeFuUrl = "http://web.example/kefu.html";
}
