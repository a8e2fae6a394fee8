/*
 * Binds articles into the item_qg row, taking all its behaviour from BaseArticleAdapter.
 */
package com.yc.emotionclassroom.adapter;

import android.content.Context;

import com.yc.emotionclassroom.R;
import com.yc.emotionclassroom.entity.ArticleEntity;

import java.util.List;

/**
 * 文章横向列表
 */
public class OneQgAdapter extends BaseArticleAdapter {
    public OneQgAdapter(Context context, List<ArticleEntity> mData) {
        super(context, mData, R.layout.item_qg);
    }
}
