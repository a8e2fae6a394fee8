/*
 * Builds every endpoint by appending a path to a base address taken from the api.url system
 * property, with a fixed default.
 */
package com.yc.emotionclassroom.http;

//  相关Url的集合类
public class Url {
    /**
     * Read once when the class loads, so setting the property later leaves all the constants
     * unchanged.
     */
    protected static final String ip = System.getProperty("api.url", "https://api.service.example/api/v1/");
    public static final String qinganList = ip + "qingan-list";			 // 获取情感文章的列表
    public static final String qinganDetail = ip + "qingan-detail";				// 获取情感文章详情的列表
    public static final String qinganVideoClass = ip + "qingan-video-class";				//  获取情感列表的列表
    public static final String qinganVideoDetail = ip + "qingan-video-detail";				//  获取情感列表的详情
}
