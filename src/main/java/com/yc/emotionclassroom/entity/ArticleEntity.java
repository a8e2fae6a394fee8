/*
 * Public-field data holder for an article, category or album list entry.
 */
package com.yc.emotionclassroom.entity;

/**
 * 文章, 分类或专辑
 */
public class ArticleEntity {
    public String id;
    public String title;
    public String icon;
    public String desc;
    public int number; //播放量
}
