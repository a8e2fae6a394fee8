/*
 * RecyclerView adapter base for article rows; subclasses only choose the row layout. Each bind
 * loads the icon through GlideUtil with a placeholder and sets the title. If the layout has a
 * description view, it fills the description and play count, or blanks both when type is 1. Clicks
 * go to an optional listener.
 */
package com.yc.emotionclassroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.utils.GlideUtil;
import com.yc.emotionclassroom.R;
import com.yc.emotionclassroom.entity.ArticleEntity;

import java.util.List;

/**
 * 图片和标题; 专辑 (type != 1) 还有简介和播放量
 */
public abstract class BaseArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<ArticleEntity> mData;
    private final int layoutId;
    /**
     * Defaults to 0, so rows show the description and count until setType(1). Rows already bound
     * are not redrawn until the data set is notified.
     */
    private int type;
    private OnItemClickListener listener;

    protected BaseArticleAdapter(Context context, List<ArticleEntity> mData, int layoutId) {
        this.context = context;
        this.mData = mData;
        this.layoutId = layoutId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRecyclerOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. Child views
        // are looked up on every bind rather than cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArticleEntity entity = mData.get(position);
        View item = holder.itemView;
        GlideUtil.load(entity.icon, item.findViewById(R.id.iv_item), R.drawable.yuan_logo);
        ((TextView) item.findViewById(R.id.tv_item_title)).setText(entity.title);
        TextView desc = item.findViewById(R.id.tv_item_desc);
        // Layouts without tv_item_desc skip both the description and the count. Layouts that have
        // it must also have tv_item_count.
        if (desc != null) {
            // Blanked rather than hidden, so recycled rows don't keep the previous text.
            desc.setText(type == 1 ? "" : entity.desc);
            ((TextView) item.findViewById(R.id.tv_item_count)).setText(type == 1 ? "" : "播放量:" + entity.number);
        }
        item.setOnClickListener(v -> {
            // The position is read at click time, so inserts or removals after binding still give
            // the current position.
            if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
