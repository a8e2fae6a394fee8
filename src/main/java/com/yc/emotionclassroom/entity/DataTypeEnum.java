/*
 * Marks a DetailsEntity as Video or Audio; getTypeState turns these into 1 and 2.
 */
package com.yc.emotionclassroom.entity;

public enum DataTypeEnum {
    Video, Audio
}
