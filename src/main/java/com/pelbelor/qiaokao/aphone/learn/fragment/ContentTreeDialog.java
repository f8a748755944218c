/*
 * Shows a table of contents as a list inside a dialog that slides in from the left and covers
 * three quarters of the screen width. While the adapter is still null, onStart injects the views
 * and loadEntries reads entries from ContentDao for the four ids passed through newInstance.
 * loadEntries then sorts them by natural_code and flattens their parent_id links into
 * visibleEntities, depth first, starting from the entries whose parent_id is 1. showAtPosition
 * records position+1 before showing, and onStart turns that value into the row to scroll to and
 * mark. Tapping a row posts an IntHolder with that row's natural_code minus one on the default
 * EventBus and dismisses the dialog.
 */
package com.pelbelor.qiaokao.aphone.learn.fragment;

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
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dao.ContentDao;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.common.util.LogHelper;
import com.pelbelor.qiaokao.aphone.learn.data.IntHolder;
import com.pelbelor.qiaokao.aphone.learn.entity.ContentEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.dialog.BaseDialog;
import zhl.common.base.dialog.DialogViewHolder;
import zhl.common.utils.DensityUtil;

/**
 * loadEntries uses bookId, unitId, sectionId and partId, which only convertView fills from the
 * arguments; until it runs they are 0.
 */
public class ContentTreeDialog extends BaseDialog {

    /**
     * Filled by ViewUtils.inject in onStart from the window's decor view, so it and emptyView are
     * null before that call.
     */
    @ViewInject(R.id.tlv)
    ListView listView ;

    @ViewInject(R.id.empty_view)
    TextView emptyView ;

    /**
     * Also serves as the loaded flag: onStart injects and loads only while it is null. When
     * loadEntries finds no entries it returns before creating it, so the next onStart injects and
     * queries again.
     */
    private ContentTreeAdapter adapter ;

    private int bookId ;
    private int unitId ;
    private int sectionId ;
    private int partId ;

    /**
     * Rows of the list in display order, each parent before its children, built by appendTree; the
     * adapter's positions index straight into it.
     */
    private List<ContentEntity> visibleEntities = new ArrayList<ContentEntity>();

    // 数据源
    private List<ContentEntity> sourceEntities = new ArrayList<ContentEntity>();


    /**
     * A natural_code threshold, not a row index: showAtPosition stores position+1 here. If it is
     * left at 0 and the first natural_code is above 0, onStart computes index -1, which getView
     * matches to no row.
     */
    private int selectedPosition = 0;

    /**
     * The keys argument_0 to argument_3 must stay in step with the reads in convertView, which is
     * where the dialog gets its ids.
     */
    public static ContentTreeDialog newInstance(int bookId, int unitId, int sectionId, int partId){
        ContentTreeDialog dialog = new ContentTreeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("argument_0", bookId);
        bundle.putInt("argument_1", unitId);
        bundle.putInt("argument_2", sectionId);
        bundle.putInt("argument_3", partId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialog dialog) {
        // Expects the arguments set by newInstance; a missing key reads as 0.
        bookId = getArguments().getInt("argument_0");
        unitId = getArguments().getInt("argument_1");
        sectionId = getArguments().getInt("argument_2");
        partId = getArguments().getInt("argument_3");

    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null){
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.LEFT;
            // Width is three quarters of the screen width, truncated: on a 1080 px wide screen the
            // dialog is 810 px wide.
            params.width = (int) (DensityUtil.getScreenWidth(getActivity()) * 0.75);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_slide_leftin_leftout);
            if (adapter == null){
                // The layout lives in the dialog window, so injection targets its decor view; it
                // must precede loadEntries, which touches listView and emptyView.
                ViewUtils.inject(this, window.getDecorView());
                initViews();
                loadEntries();
            }
        }
        // Counts entries until the first whose natural_code exceeds selectedPosition, then steps
        // back one. With codes 1,3,5 and selectedPosition 4, index is 1. It is -1 if the first
        // entry already exceeds it, and is the last entry's index if none does.
        if(visibleEntities != null && visibleEntities.size()>0){
            int index = 0;
            for(ContentEntity entity : visibleEntities){
                if(entity.natural_code > selectedPosition){
                    index--;
                    break;
                }
                index++;
            }
            index = Math.min(index, visibleEntities.size() - 1);
            // Scrolls so that list position sits 200 px below the top; list positions count the
            // header row added in loadEntries.
            listView.setSelectionFromTop(index, 200);

            LogHelper.ignore((Object) ("选中位置：" + index));

            // selectedIndex drives the green colouring and the expanded icon in getView.
            if(visibleEntities.get(0).natural_code > selectedPosition){
                adapter.selectedIndex = index ;
            }else {
                adapter.selectedIndex = index ;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    public void initViews() {

    }

    /**
     * Stores the zero-based position as position+1 so onStart can compare it with natural_code;
     * for position 3 the threshold is 4. The adapter's click listeners apply the reverse, posting
     * natural_code - 1.
     */
    public void showAtPosition(FragmentManager manager, int position){
        selectedPosition = position+1;
        super.show(manager);
    }

    public void loadEntries(){
        emptyView.setVisibility(View.GONE);
        // Fetches the entries for the four ids and a fixed numeric argument; null and empty
        // results are treated alike.
        List<ContentEntity> dbEntities = ContentDao.getInstance().findContents(bookId, unitId, sectionId, partId, 100007);
        // With no entries the list is hidden and the adapter is never created, so onStart skips
        // its selection block.
        if(dbEntities == null || dbEntities.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }

        // sourceEntities is a work list that takeChildren drains; entries whose parent chain never
        // reaches parent_id 1 stay in it and never appear.
        sourceEntities.addAll(dbEntities);

        // Sorting ascending by natural_code first makes each takeChildren call return siblings in
        // natural_code order, since it keeps list order.
        Collections.sort(sourceEntities, new Comparator(){
            @Override
            public int compare(Object o, Object o1) {
                return compareEntities ((ContentEntity)o, (ContentEntity)o1);
            }

            public int compareEntities(ContentEntity entity, ContentEntity entity1) {
                return entity.natural_code - entity1.natural_code;
            }
        });

        // A null parent starts from the entries whose parent_id is 1, which get level 1.
        appendTree(null, 0);

        adapter = new ContentTreeAdapter();

        TextView textView = (TextView) View.inflate(getActivity(), R.layout.read_menu_header, null);
        textView.setText(EducationDataUtil.getGradeName(bookId) + EducationDataUtil.getTermName(unitId));
        // The header is added only once and is not selectable; it sits at list position 0, before
        // the adapter rows.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(textView, null, false);
        }

        listView.setAdapter(adapter);

    }

    /**
     * Pre-order depth-first walk: a parent is appended to visibleEntities before its children, and
     * level records the depth. For A (parent_id 1, id 10) and B (parent_id 10), the rows come out
     * as A at level 1, then B at level 2.
     */
    private void appendTree(ContentEntity parent, int level){

        List<ContentEntity> chidlren  ;
        if(parent != null){
            parent.level = level ;
            visibleEntities.add(parent);
            chidlren = takeChildren(parent.id);
        }else {
            chidlren = takeChildren(1);
        }

        if(chidlren.size() > 0){
            for(int i = 0; i < chidlren.size(); i++){
                appendTree(chidlren.get(i), level +1);
            }
        }
    }

    // 从数据源中查找子节点
    private List<ContentEntity> takeChildren(int id){
        // Collects and removes every entry with the given parent_id in one pass. After a removal
        // the next entry shifts into the same slot, so index advances only when nothing was
        // removed; removal also keeps an entry from being placed twice and shortens later scans.
        List<ContentEntity> fileds = new ArrayList<ContentEntity>();
        int index = 0 ;
        while (index < sourceEntities.size()){
            ContentEntity entity =  sourceEntities.get(index);
            if(entity.parent_id == id){
                fileds.add(entity);
                sourceEntities.remove(index);
            }else {
                index++ ;
            }
        }

        return fileds ;
    }


    @Override
    public int getLayoutId() {
        return R.layout.read_menu_content_tree ;
    }


    /**
     * Reads visibleEntities straight from the dialog, so rows reflect whatever it holds when the
     * list redraws.
     */
    class ContentTreeAdapter extends BaseAdapter{

        /**
         * Index into visibleEntities of the marked row, set by onStart; -1 or any value outside
         * the list marks nothing.
         */
        int selectedIndex = 0 ;

        public class ItemHolder{
            @ViewInject(R.id.v_top_line)
            private View topLine;
            @ViewInject(R.id.iv_point)
            private ImageView chapterPoint;
            @ViewInject(R.id.iv_title_point)
            ImageView titlePoint;
            @ViewInject(R.id.ll_title)
            private LinearLayout titleLayout;
            @ViewInject(R.id.chapter_ll)
            private LinearLayout chapterLayout;

            @ViewInject(R.id.title)
            private TextView titleText;
            @ViewInject(R.id.chapter_title)
            private TextView chapterTitle;
            @ViewInject(R.id.iv_icon)
            private ImageView iconImage;
            @ViewInject(R.id.chapter_page)
            private TextView chapterPage;
            @ViewInject(R.id.title_page)
            TextView pageText;
            @ViewInject(R.id.tv_title_study)
            private TextView studyText;
        }


        @Override
        public int getCount() {
            return visibleEntities.size();
        }

        public ContentEntity getEntity(int position){
            return visibleEntities.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getEntity(position);
        }

        @Override
        public long getItemId(int position) {
            return visibleEntities.get(position).id ;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder  ;
            // Inflates and injects a holder only for new rows; recycled rows reuse the holder
            // stored in the tag, so every view state below must be set again on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.read_menu_content_tree_item,null);
                holder = new ItemHolder();
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            ContentEntity entity = getEntity(position);
            // The expanded icon goes on the selected entry and on its direct parent only; other
            // rows, grandparents included, get the collapsed icon. When selectedIndex is out of
            // range the icon keeps whatever the recycled view had.
            if(visibleEntities != null && selectedIndex >= 0  && selectedIndex<visibleEntities.size()){
                ContentEntity selectEntity = getEntity(selectedIndex);
                if(entity.id == selectEntity.parent_id || selectEntity.id == entity.id){
                    holder.iconImage.setImageResource(R.drawable.so_unit_zhankai);
                }else {
                    holder.iconImage.setImageResource(R.drawable.so_unit_shouqi);
                }
            }

            // Hides the connector line above the first row.
            if(position == 0){
                holder.topLine.setVisibility(View.INVISIBLE);
            }else {
                holder.topLine.setVisibility(View.VISIBLE);
            }
            // Entries whose parent_id is 1 are top-level and use the title layout; deeper entries
            // use the chapter layout.
            if(entity.parent_id == 1){
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.chapterLayout.setVisibility(View.GONE);
                holder.titleText.setText(entity.content);
                holder.pageText.setText(entity.manual_code);
                // Page text, point and study label show only when a top-level row has no child
                // rows after it, meaning it is last or the next row is also top-level. With rows
                // T1, C1, T2 they show on T2 only.
                if(position >= getCount()-1 || (position < getCount()-1 && getEntity(position + 1).parent_id == 1)){
                    holder.pageText.setVisibility(View.VISIBLE);
                    holder.titlePoint.setVisibility(View.VISIBLE);
                    holder.studyText.setVisibility(View.VISIBLE);
                }else {
                    holder.pageText.setVisibility(View.GONE);
                    holder.titlePoint.setVisibility(View.GONE);
                    holder.studyText.setVisibility(View.GONE);
                }
            }else {
                holder.titleLayout.setVisibility(View.GONE);
                holder.chapterLayout.setVisibility(View.VISIBLE);
                holder.chapterTitle.setText(entity.content);
                holder.chapterPage.setText(entity.manual_code);
            }

            // Both layouts are coloured, though only one is visible, so a recycled view that
            // switches layout still has the right colours.
            if(position == selectedIndex){
                holder.titleText.setTextColor(getResources().getColor(R.color.color_5EA900));
                holder.chapterTitle.setTextColor(getResources().getColor(R.color.color_5EA900));
                holder.chapterPoint.setBackgroundResource(R.drawable.lc_green_point);
                holder.titlePoint.setBackgroundResource(R.drawable.lc_green_point);
                holder.chapterPage.setTextColor(getResources().getColor(R.color.color_5EA900));
                holder.pageText.setTextColor(getResources().getColor(R.color.color_5EA900));
            }else {
                holder.titleText.setTextColor(getResources().getColor(R.color.text_title));
                holder.chapterTitle.setTextColor(getResources().getColor(R.color.text_title));
                holder.chapterPoint.setBackgroundResource(R.drawable.lc_gray_point);
                holder.titlePoint.setBackgroundResource(R.drawable.lc_gray_point);
                holder.chapterPage.setTextColor(getResources().getColor(R.color.text_title));
                holder.pageText.setTextColor(getResources().getColor(R.color.text_title));
            }
            // Listeners are replaced on every bind so a recycled view posts for its current
            // position. The posted value is natural_code - 1, undoing the +1 from showAtPosition.
            holder.chapterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new IntHolder(getEntity(position).natural_code - 1));
                    dismissAllowingStateLoss();
                }
            });

            holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new IntHolder(getEntity(position).natural_code - 1));
                    dismissAllowingStateLoss();
                }
            });
            return convertView;
        }
    }

}
