/*
 * EventBus message asking screens to refresh; PlayService posts only the updateUi flag.
 */
package com.yc.emotionclassroom.service;

/**
 * 刷新界面UI的事件
 */
public class PlayUpdateUIEvent {
    public static String updateUi = "更新ui";
    public static String goneBar = "隐藏bar进度条";
    public static String showBar = "显示bar进度条";
    public String flag;

    public PlayUpdateUIEvent(String flag) {
        this.flag = flag;
    }
}
