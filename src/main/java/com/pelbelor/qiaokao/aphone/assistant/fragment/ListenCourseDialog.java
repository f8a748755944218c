/*
 * A directory panel shown as a dialog pinned to the left edge, three quarters of the screen wide
 * and full height, listing ListenCourseDirectoryEntity rows passed in through the arguments.
 * onBindView copies the argument list into directoryList. onStart sizes the window and injects the
 * views, then either shows the empty view or attaches a book-name header and the DirectoryAdapter,
 * and finally scrolls to and highlights scrollPosition. The adapter draws entries with parent_id 1
 * as first-level rows and all others as second-level rows. Tapping any row posts an IndexEvent
 * with that row's adapter position on the default EventBus and dismisses the dialog.
 */
package com.pelbelor.qiaokao.aphone.assistant.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.ListenCourseDirectoryEntity;
import com.pelbelor.qiaokao.aphone.assistant.event.IndexEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zhl.common.base.dialog.BaseDialog;
import zhl.common.base.dialog.DialogViewHolder;
import zhl.common.utils.DensityUtil;

/**
 * 听课目录对话框
 */

public class ListenCourseDialog extends BaseDialog {


    /**
     * The list given to either factory must be Serializable; otherwise the cast throws
     * ClassCastException.
     */
    public static final String KEY_DIRECTORY_LIST = "LISTEN_COURSE_DIRECTORY_LIST";

    /**
     * Stores no start page or offset, so onBindView reads both as 0.
     */
    public static ListenCourseDialog newInstanceByBookName(String bookName, List<ListenCourseDirectoryEntity> directoryEntities){
        ListenCourseDialog dialog = new ListenCourseDialog();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_BOOK_NAME, bookName);
        bundle.putSerializable(KEY_DIRECTORY_LIST, (Serializable) directoryEntities );
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Stores no ARG_BOOK_NAME, so the book-name lookup for the header in onStart finds nothing.
     */
    public static ListenCourseDialog newInstanceByIndex(int startPage, int startOffset, List<ListenCourseDirectoryEntity> directoryEntities){
        ListenCourseDialog dialog = new ListenCourseDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("argument_0", startPage);
        bundle.putInt("argument_1", startOffset);
        bundle.putSerializable(KEY_DIRECTORY_LIST, (Serializable) directoryEntities );
        dialog.setArguments(bundle);
        return dialog;
    }
    /**
     * bind view data
     *
     * @param holder
     */
    @Override
    public void onBindView(DialogViewHolder holder, BaseDialog dialog) {

        // A Bundle returns 0 for int keys that were never put.
        startPage = getArguments().getInt("argument_0");
        startOffset = getArguments().getInt("argument_1");
        List<ListenCourseDirectoryEntity> entities = (List<ListenCourseDirectoryEntity>) getArguments().getSerializable(KEY_DIRECTORY_LIST);
        // A null list leaves directoryList unchanged; otherwise its contents are replaced in
        // place, so the adapter keeps reading the same list object.
        if (entities != null){
            directoryList.clear();
            directoryList.addAll(entities);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.LEFT;
            // Example: on a 1080 px wide screen the width becomes (int)(1080 × 0.75) = 810 px.
            lp.width = (int) (DensityUtil.getScreenWidth(getActivity()) * 0.75);
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);

            // 设置dialog动画
            window.setWindowAnimations(R.style.anim_slide_leftin_leftout);
            // Fills this dialog's @ViewInject fields from the window's decor view, so
            // directoryListView and emptyView can be used only from this point on.
            ViewUtils.inject(this,window.getDecorView());
            emptyView.setVisibility(View.GONE);
            // With no entries, the empty view replaces the list and the method returns before the
            // scroll step, which needs the adapter.
            if (directoryList == null || directoryList.size() == 0){
                emptyView.setVisibility(View.VISIBLE);
                directoryListView.setVisibility(View.GONE);
                return;
            }else {
                // A new adapter is made on every onStart, but the header is added only when the
                // list has none, so coming back to the dialog does not stack headers.
                adapter = new DirectoryAdapter();
                RelativeLayout header = (RelativeLayout) View.inflate(getActivity(), R.layout.listen_course_directory_header, null);
                TextView tvHead = header.findViewById(R.id.tv_head);
                String bookName = getArguments().getString(ARG_BOOK_NAME);
                tvHead.setText(bookName);
                if (directoryListView.getHeaderViewsCount() == 0) {
                    // Passing false makes the header unselectable.
                    directoryListView.addHeaderView(header, null, false);
                }
                directoryListView.setAdapter(adapter);

            }
        }
        // ListView positions count the header, so adapter row scrollPosition sits at
        // scrollPosition plus the header count. For example, row 3 with one header is list
        // position 4, placed 200 px from the top.
        directoryListView.setSelectionFromTop(scrollPosition + directoryListView.getHeaderViewsCount(), 200);
        // Set after setAdapter; rows read this value when they are laid out.
        adapter.selectedPosition = scrollPosition;
    }

    /**
     * Stores the row to scroll to and highlight before showing the dialog; with a plain show, the
     * default of 0 applies.
     */
    public void showAtPosition(FragmentManager fragmentManager, int scrollPosition){
        this.scrollPosition = scrollPosition;
        super.show(fragmentManager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.listen_course_dialog_layout;
    }

    private static final String ARG_BOOK_NAME = "argBookName";


    class DirectoryAdapter extends BaseAdapter {

        /**
         * Adapter index of the highlighted row; getView reads it only when it lies between 0 and
         * size − 1.
         */
        int selectedPosition = 0;
        @Override
        public Object getItem(int position) {
            return getEntity(position);
        }

        @Override
        public int getCount() {
            return directoryList.size();
        }

        public ListenCourseDirectoryEntity getEntity(int position) {
            return directoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the entity ids.
            return directoryList.get(position).id;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            DirectoryViewHolder holder;
            // Rows are recycled: a new view gets its holder injected and stored as its tag, and a
            // reused view hands that holder back. Because of this, every branch below sets
            // visibility, colors and listeners explicitly.
            if (v == null) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.listen_course_directory_item, null);
                holder = new DirectoryViewHolder();
                ViewUtils.inject(holder, v);
                v.setTag(holder);
            } else {
                holder = (DirectoryViewHolder) v.getTag();
            }
            ListenCourseDirectoryEntity entity = getEntity(position);
            // The selected entry and its parent get so_unit_zhankai, and every other row gets
            // so_unit_shouqi. Example: if the selected entry has id 9 and parent_id 4, the rows
            // with id 4 and id 9 get so_unit_zhankai.
            if (directoryList != null && selectedPosition >= 0 && selectedPosition < directoryList.size()){
                ListenCourseDirectoryEntity selectEntity = getEntity(selectedPosition);
                if (entity.id == selectEntity.parent_id || entity.id == selectEntity.id){
                    holder.iconImage.setImageResource(R.drawable.so_unit_zhankai);
                }else {
                    holder.iconImage.setImageResource(R.drawable.so_unit_shouqi);
                }
            }

            if (position == 0){//需要隐藏顶部分割线
                holder.topLine.setVisibility(View.INVISIBLE);
            }else {
                holder.topLine.setVisibility(View.VISIBLE);
            }
            // Entries with parent_id 1 use the first-level layout; all others use the chapter
            // layout.
            if (entity.parent_id == 1){//一级目录
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.chapterLayout.setVisibility(View.GONE);
                holder.titleText.setText(entity.content);
                holder.pageText.setText(entity.manual_code);
                // A first-level row hides its page text, point and study label when the next row
                // is second-level. It shows them when the next row is also first-level, or when it
                // is the last row. Example: for A (first-level), a1 (second-level), B
                // (first-level), A hides them and B, being last, shows them.
                if (position != getCount() - 1) {
                    if (position < getCount() - 1) {
                        ListenCourseDirectoryEntity nextEntity = getEntity(position + 1);
                        if (nextEntity.parent_id != 1) {
                            holder.pageText.setVisibility(View.GONE);
                            holder.pointImage.setVisibility(View.GONE);
                            holder.titleStudyText.setVisibility(View.GONE);
                        } else {
                            holder.pageText.setVisibility(View.VISIBLE);
                            holder.pointImage.setVisibility(View.VISIBLE);
                            holder.titleStudyText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.pageText.setVisibility(View.VISIBLE);
                        holder.pointImage.setVisibility(View.VISIBLE);
                        holder.titleStudyText.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.pageText.setVisibility(View.VISIBLE);
                    holder.pointImage.setVisibility(View.VISIBLE);
                    holder.titleStudyText.setVisibility(View.VISIBLE);
                }
            }else {//二级目录
                holder.titleLayout.setVisibility(View.GONE);
                holder.chapterLayout.setVisibility(View.VISIBLE);
                holder.chapterTitle.setText(entity.content);
                holder.chapterPageText.setText(entity.manual_code);
            }
            // Colors are set on both layouts because a recycled view holds both, even though only
            // one of them is visible.
            if (position == selectedPosition){
                holder.titleText.setTextColor(getResources().getColor(R.color.color_5EA900));
                holder.chapterTitle.setTextColor(getResources().getColor(R.color.color_5EA900));
                holder.chapterPointImage.setBackgroundResource(R.drawable.lc_green_point);
                holder.pointImage.setBackgroundResource(R.drawable.lc_green_point);
                holder.chapterPageText.setTextColor(getResources().getColor(R.color.color_5EA900));
                holder.pageText.setTextColor(getResources().getColor(R.color.color_5EA900));
            }else {
                holder.titleText.setTextColor(getResources().getColor(R.color.text_title));
                holder.chapterTitle.setTextColor(getResources().getColor(R.color.text_title));
                holder.chapterPointImage.setBackgroundResource(R.drawable.lc_gray_point);
                holder.pointImage.setBackgroundResource(R.drawable.lc_gray_point);
                holder.chapterPageText.setTextColor(getResources().getColor(R.color.text_title));
                holder.pageText.setTextColor(getResources().getColor(R.color.text_title));
            }
            // Listeners are attached again on each bind so they capture this row's position. The
            // posted IndexEvent carries the adapter index, which does not count the header, and
            // then the dialog closes.
            holder.chapterLayout.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        @SensorsDataInstrumented
                                                        public void onClick(View view) {
                                                            EventBus.getDefault().post(new IndexEvent(position));
                                                            ListenCourseDialog.this.dismissAllowingStateLoss();
                                                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                                        }
                                                    }
            );
            holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      @SensorsDataInstrumented
                                                      public void onClick(View view) {
                                                          EventBus.getDefault().post(new IndexEvent(position));
                                                          ListenCourseDialog.this.dismissAllowingStateLoss();
                                                          SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                                      }
                                                  }
            );
            return v;
        }

        public class DirectoryViewHolder {
            @ViewInject(R.id.v_top_line)//需要隐藏顶部分割线
            private View topLine;
            @ViewInject(R.id.ll_title)//一级目录
            private LinearLayout titleLayout;
            @ViewInject(R.id.title)
            private TextView titleText;
            @ViewInject(R.id.iv_title_point)
            ImageView pointImage;
            @ViewInject(R.id.title_page)
            TextView pageText;
            @ViewInject(R.id.iv_icon)
            private ImageView iconImage;

            @ViewInject(R.id.tv_title_study)
            private TextView titleStudyText;

            //二级目录
            @ViewInject(R.id.chapter_ll)
            private LinearLayout chapterLayout;
            @ViewInject(R.id.chapter_title)
            private TextView chapterTitle;
            @ViewInject(R.id.tv_chapter_study)
            private TextView chapterStudyText;
            @ViewInject(R.id.iv_point)
            private ImageView chapterPointImage;
            @ViewInject(R.id.chapter_page)
            private TextView chapterPageText;
        }
    }

    /**
     * Injected in onStart, not when the view is created.
     */
    @ViewInject(R.id.tlv)
    ListView directoryListView;
    @ViewInject(R.id.empty_view)
    TextView emptyView;

    /**
     * Never null; onBindView refills it in place.
     */
    private List<ListenCourseDirectoryEntity> directoryList = new ArrayList<>();

    private int startPage;
    private int startOffset;

    private DirectoryAdapter adapter;
    /**
     * Set by showAtPosition; 0 selects the first row.
     */
    private int scrollPosition = 0;
}
