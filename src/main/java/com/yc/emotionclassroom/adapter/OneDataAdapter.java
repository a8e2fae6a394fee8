/*
 * Uses the item_data row. With type 1, the description and play count are blanked.
 */
package com.yc.emotionclassroom.adapter;

import android.content.Context;

import com.yc.emotionclassroom.R;
import com.yc.emotionclassroom.entity.ArticleEntity;

import java.util.List;

/**
 * 文章或专辑列表
 */
public class OneDataAdapter extends BaseArticleAdapter {
    public OneDataAdapter(Context context, List<ArticleEntity> mData) {
        super(context, mData, R.layout.item_data);
    }
}
