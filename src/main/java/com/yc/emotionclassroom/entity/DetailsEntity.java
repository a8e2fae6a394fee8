/*
 * One media item, Serializable, of the kind HttpData.qinganVideoDetail builds from the name, url,
 * status and id it reads plus the caller's type.
 */
package com.yc.emotionclassroom.entity;

import java.io.Serializable;

/**
 * 详情实体
 */
public class DetailsEntity implements Serializable {
    public int id; //	资源id:
    public int pid; //	父级id
    public String url;  //资源路径地址：
    public String name;  //资源名称：
    public String desc;  //资源介绍：
    public DataTypeEnum type;  //资源类型：
    public int count;  //播放量：
    public int status;  //是否需要VIP才能播放 1=是
    public String banner;
    public String photo;
    public String time;

    /**
     * Anything other than Video, including a null type, gives 2.
     */
    public int getTypeState() {
        return type == DataTypeEnum.Video ? 1 : 2; //1=视频，2=音频
    }
}
