/*
 * Uses the same item_qg row as OneQgAdapter, so category cells and horizontal articles share one
 * binding.
 */
package com.yc.emotionclassroom.adapter;

import android.content.Context;

import com.yc.emotionclassroom.R;
import com.yc.emotionclassroom.entity.ArticleEntity;

import java.util.List;

/**
 * 分类宫格
 */
public class TwoAdapter extends BaseArticleAdapter {
    public TwoAdapter(Context context, List<ArticleEntity> mData) {
        super(context, mData, R.layout.item_qg);
    }
}
