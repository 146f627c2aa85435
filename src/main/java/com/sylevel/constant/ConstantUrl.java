/*
 * Fixed full addresses of web pages and images: the site, privacy, earning and FAQ pages, a
 * half-hour reward header image and the default startup image. Unlike the bases in ConstantApi,
 * these are not switched by ENVIRONMENT.
 */
package com.sylevel.constant;

public class ConstantUrl {
    /*官网*/
    public static final String OFFICIAL_WEBSITE="http://www.newsapp.example/";
    /*服务隐私协议*/
    public static final String SERVICE_PRIVACY="http://file.newsapp.example/html/privacy/index.html";
    /*隐私协议*/
    public static final String PRIVACY="http://file.newsapp.example/html/privacy/index.html";
    /*赚钱说明*/
    public static final String MONEY_STRATEGY="http://file.newsapp.example/html/strategy/index.html";
    /*常见问题*/
    public static final String QUESTION="http://file.newsapp.example/html/faq/index.html";
    /*半小时收益图*/
    public static final String HALF_HOUR_GIF="http://image.newsapp.example/half-hour/header.png";
    //启动页图片
    public static final String OPEN_SCREEN = "http://image.newsapp.example/startup/startup_default.png";

}
