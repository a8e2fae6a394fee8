/*
 * Holds a list of DetailsEntity items together with an int index.
 */
package com.yc.emotionclassroom.entity;

import java.util.ArrayList;
import java.util.List;

public class DataListCaheEntity {
    public List<DetailsEntity> mData = new ArrayList<>();
    public int index;
}
