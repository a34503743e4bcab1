package com.zentevel.lxm.atr1600.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.zentevel.lxm.atr1600.R;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid of the report form: one cell per picked image, followed by an "add" cell while fewer
 * than selectMax images are picked. Picture positions are the positions in the list given to
 * setList, because the add cell comes last.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    private DetectionRecordBean detectionRecordBean;
    /**
     * 点击添加图片跳转
     */
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show after notifyDataSetChanged.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    /**
     * The record the photos belong to.
     */
    public void setdata(DetectionRecordBean detectionRecordBean) {
        this.detectionRecordBean = detectionRecordBean;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.item_grid_image_iv);
        }
    }

    @Override
    public int getItemCount() {
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == list.size()) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_grid_image, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            // A recycled picture cell may still have a load pending into this view.
            Glide.with(viewHolder.itemView.getContext()).clear(viewHolder.mImg);
            viewHolder.mImg.setImageResource(android.R.drawable.ic_menu_add);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
        } else {
            LocalMedia media = list.get(position);
            // Same choice as the report save: a compressed file wins, then the crop, then the
            // original file.
            String path;
            if (media.isCut() && !media.isCompressed()) {
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                path = media.getCompressPath();
            } else {
                path = media.getPath();
            }
            Glide.with(viewHolder.itemView.getContext()).load(path).into(viewHolder.mImg);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
                    }
                }
            });
        }
    }
}
