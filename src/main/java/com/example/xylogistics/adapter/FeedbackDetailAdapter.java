/*
 * Renders feedback replies as a conversation, choosing between two blocks inside the same item
 * view. convert compares the stored "userId" preference with each reply's user id. The user's own
 * replies show message, time, feedback type and up to four thumbnails, while other replies show
 * only message and time in the system block. Thumbnail URLs are the stored "ftpPath" prefix plus
 * each relative path, and a tap opens ShowOriginPicActivity with that picture; setFeedbackType
 * supplies the type label and should be called before rows are bound.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.FeedBackDetailBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.bumptech.glide.Glide;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDetailAdapter extends BaseAdapter<FeedBackDetailBean.DataBean.ReplyDataBean> {
    /**
     * Label text shown after the feedback-type prefix in the user's own replies; all rows share
     * it.
     */
    private String feedbackType;

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public FeedbackDetailAdapter(Context context, List<FeedBackDetailBean.DataBean.ReplyDataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder holder, FeedBackDetailBean.DataBean.ReplyDataBean replyDataBean) {
        // A reply counts as the user's own when the saved userId string equals the reply's user
        // id.
        boolean isMyReply = SpUtils.getString(mContext, "userId", "").equals(replyDataBean.getReplyUserId());
        //如果是自己的消息
        if (isMyReply) {
            // Both blocks always get an explicit visibility, so a reused row that switches between
            // reply kinds shows only one block.
            holder.getView(R.id.ll_layout_system_reply).setVisibility(View.GONE);
            holder.getView(R.id.ll_layout_reply).setVisibility(View.VISIBLE);

            holder.setText(R.id.tv_content, "我的回复：" + replyDataBean.getReplyMessage());
            holder.setText(R.id.tv_reply_time, "" + replyDataBean.getReplyDate());
            holder.setText(R.id.tv_name, "反馈类型：" + feedbackType);

            // Image paths in a reply are relative; each one is appended to this prefix to form
            // both the loaded URL and the URL passed to the viewer.
            String ftpPath = SpUtils.getString(mContext, "ftpPath", "");

            List<String> images = replyDataBean.getReplyImageList();

            // Clearing every slot first cancels pending Glide loads and removes old pictures and
            // click handlers. A reply with two images therefore leaves slots three and four blank
            // and inert, even in a reused row.
            for (int id : new int[]{R.id.iv_image1, R.id.iv_image2, R.id.iv_image3, R.id.iv_image4}) {
                Glide.with(mContext).clear(holder.getView(id));
                ((ImageView) holder.getView(id)).setImageDrawable(null);
                holder.getView(id).setOnClickListener(null);
            }

            // The index picks the slot: i from 0 to 3 fills iv_image1 to iv_image4. Paths at index
            // 4 or later match no branch and are not shown.
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    String path = images.get(i);
                    if (i == 0) {
                        GlideUtils.loadImageRound(mContext, ftpPath + path, (ImageView) holder.getView(R.id.iv_image1));
                        holder.getView(R.id.iv_image1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The viewer gets a one-element list holding only this image, so
                                // it cannot page to the reply's other pictures. mContext must be a
                                // BaseActivity for the cast to succeed.
                                ArrayList<String> picList = new ArrayList<>();
                                picList.add(ftpPath + path);
                                ShowOriginPicActivity.navigateTo((BaseActivity) mContext, ftpPath + path, picList);
                            }
                        });
                    } else if (i == 1) {
                        GlideUtils.loadImageRound(mContext, ftpPath + path, (ImageView) holder.getView(R.id.iv_image2));
                        holder.getView(R.id.iv_image2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArrayList<String> picList = new ArrayList<>();
                                picList.add(ftpPath + path);
                                ShowOriginPicActivity.navigateTo((BaseActivity) mContext, ftpPath + path, picList);
                            }
                        });
                    } else if (i == 2) {
                        GlideUtils.loadImageRound(mContext, ftpPath + path, (ImageView) holder.getView(R.id.iv_image3));
                        holder.getView(R.id.iv_image3).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArrayList<String> picList = new ArrayList<>();
                                picList.add(ftpPath + path);
                                ShowOriginPicActivity.navigateTo((BaseActivity) mContext, ftpPath + path, picList);
                            }
                        });
                    } else if (i == 3) {
                        GlideUtils.loadImageRound(mContext, ftpPath + path, (ImageView) holder.getView(R.id.iv_image4));
                        holder.getView(R.id.iv_image4).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ArrayList<String> picList = new ArrayList<>();
                                picList.add(ftpPath + path);
                                ShowOriginPicActivity.navigateTo((BaseActivity) mContext, ftpPath + path, picList);
                            }
                        });
                    }
                }
            }

        } else {
            // Replies from anyone else use only the system block, and the thumbnail slots are left
            // untouched in this branch.
            holder.getView(R.id.ll_layout_system_reply).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_layout_reply).setVisibility(View.GONE);
            holder.setText(R.id.tv_system_content, "" + replyDataBean.getReplyMessage());
            holder.setText(R.id.tv_system_time, "" + replyDataBean.getReplyDate());
        }

    }
}
