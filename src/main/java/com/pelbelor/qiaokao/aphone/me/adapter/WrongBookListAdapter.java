/*
 * Binds wrong-question-book entries into rows, each showing a gray-loaded subject cover or a flat
 * placeholder color, a bold subject name and a total question count.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspWrongBookEntity;

/**
 * 错题本列表适配器
 */

public class WrongBookListAdapter extends BaseQuickAdapter<RspWrongBookEntity.MyErrorNote, BaseViewHolder> {

    public WrongBookListAdapter() {
        // Uses the me_wrong_book_item layout and starts with no items because null data is passed.
        super(R.layout.me_wrong_book_item, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RspWrongBookEntity.MyErrorNote item) {
        ImageView imgSubject = baseViewHolder.getView(R.id.img_subject);
        // The else branch matters because rows are recycled: without it, an entry lacking a cover
        // would keep the previous row's image.
        if(!TextUtils.isEmpty(item.cover_img_url)){
            //设置显示的图片
            ImageLoader.loadGrayImage(mContext, imgSubject, item.cover_img_url);
        }else{
            //没有图片的时候默认展示背景色
            imgSubject.setImageDrawable(new ColorDrawable(Color.parseColor("#f5f7fa")));
        }

        TextView subjectTv = baseViewHolder.getView(R.id.tv_subject);
        //加粗字体
        subjectTv.getPaint().setFakeBoldText(true);
        subjectTv.setText(item.subject_name);
        // The description is the total question count, so a count of 12 reads as twelve questions
        // in all.
        baseViewHolder.setText(R.id.tv_desc, "共"+ item.count + "题");
    }
}
