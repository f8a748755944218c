/*
 * Shows a dropdown menu of function items anchored to a tapped view, using a TransformersTip
 * bubble that wraps a vertical RecyclerView list. Each call to show inflates a fresh layout,
 * adapter and tip, and fills the list from the entity's top_model_list. It also chooses the tip's
 * placement from the room left on screen under the anchor. A tap on a row dismisses the tip and
 * hands the shown entity plus the tapped model to the registered listener, so show must run before
 * any row can be clicked.
 */
package com.pelbelor.qiaokao.aphone.learn.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.LearnMenuEntity;
import com.pelbelor.qiaokao.aphone.learn.helper.PathUtils;

/**
 * 顶部功能菜单
 */
public class LearnMenuPopup {

    private Context context;

    private RecyclerView recyclerView;
    private MenuAdapter adapter;

    private LearnMenuEntity menuEntity;

    private MenuItemClickListener listener;

    /**
     * Recreated by every show call; onItemClick dismisses whichever tip was shown last.
     */
    private cn.bingoogolapple.transformerstip.TransformersTip tipPopup;


    public LearnMenuPopup(Context context) {
        this.context = context;
    }

    private View popupView;

    /**
     * 初始化view
     */
    private void initView() {
        popupView = LayoutInflater.from(context).inflate(R.layout.select_popup_more_layout, null);
        recyclerView = popupView.findViewById(R.id.recyclerView);
        initRecycler();
    }


    private void initRecycler() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MenuAdapter();
        recyclerView.setAdapter(adapter);
        //附加动态分割线
        RecyclerView.ItemDecoration itemDecoration = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(context).color(Color.parseColor("#26ffffff")).sizeResId(R.dimen.list_item_divider_height).marginResId(R.dimen.list_item_margin).build();
        recyclerView.addItemDecoration(itemDecoration);

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    /**
     * Dismisses the tip before notifying, and skips notification when no listener is set. The
     * model is read from this popup's adapter field at the tapped position.
     */
    private void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
        tipPopup.dismiss();
        LearnMenuEntity.Model model = adapter.getItem(position);
        if (listener != null) {
            listener.itemClickListener(menuEntity, model);
        }
    }

    /**
     * @param v   点击区域的view
     * @param pos 当前功能菜单数据
     */
    public void show(View v, LearnMenuEntity pos, boolean isTranslate) {
        // A new view, list and adapter are built on each call, so nothing from an earlier show is
        // reused.
        initView();

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        menuEntity = pos;
        // pos and its top_model_list must be non-null, because the list both fills the rows and
        // sizes the popup.
        adapter.setNewData(pos.top_model_list);
        tipPopup = new cn.bingoogolapple.transformerstip.TransformersTip(v, popupView) {
            @Override
            protected void initView(View v1) {
                super.initView(v1);
            }
        };
        tipPopup .setBackgroundColor(Color.parseColor("#45464A")).setRadiusDp(6).setArrowHeightDp(5).setShadowSizeDp(0).setShadowColor(0).setDismissOnTouchOutside(false).setFocusAndOutsideTouchable(true);

        Point outSize = new Point();
        v.getDisplay().getSize(outSize);
        // Popup height is estimated at 45 dp per row plus 5 dp, then converted to pixels; for
        // example, 4 rows give 185 dp.
        int height = pos.top_model_list.size() * 45 + 5;
        int popWindowHeight = PathUtils.dpToPx(context, height);
        //下方空间
        int right = outSize.y - location[1] - v.getHeight();
        // When that room exceeds the popup height, the tip uses a -8 dp Y offset; otherwise it
        // uses +8 dp, and the arrow and tip gravity values swap between the two branches.
        // isTranslate adds a -22 dp X offset in either case.
        if (right > popWindowHeight) {
            tipPopup.setTipOffsetYDp(-8);
            if (isTranslate) {
                tipPopup.setTipOffsetXDp(-22);
                tipPopup.setArrowGravity(257);
                tipPopup.setTipGravity(272);
            } else {
                tipPopup.setTipOffsetXDp(0);
                tipPopup.setArrowGravity(129);
                tipPopup.setTipGravity(144);
            }
        } else {
            tipPopup.setTipOffsetYDp(8);
            if (isTranslate) {
                tipPopup.setTipOffsetXDp(-22);
                tipPopup.setArrowGravity(272);
                tipPopup.setTipGravity(257);

            } else {
                tipPopup.setTipOffsetXDp(0);
                tipPopup.setArrowGravity(144);
                tipPopup.setTipGravity(129);
            }
        }
        tipPopup.show();
    }


    /**
     * Binds each menu model to a row, setting its name text and its icon resource id.
     */
    private static class MenuAdapter extends BaseQuickAdapter<LearnMenuEntity.Model, BaseViewHolder> {
        public MenuAdapter() {
            super(R.layout.select_popup_more_item, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, LearnMenuEntity.Model item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, LearnMenuEntity.Model item) {
            helper.setText(R.id.tv_desc, item.model_name);
            helper.setImageResource(R.id.img_icon, item.icon);
        }
    }


    public void setItemClickListener(MenuItemClickListener listener) {
        this.listener = listener;
    }


    public interface MenuItemClickListener {

        void itemClickListener(LearnMenuEntity parent, LearnMenuEntity.Model model);

    }

}
