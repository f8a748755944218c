/*
 * Binds a multi-level learning catalog into a RecyclerView list with five row layouts, one per
 * catalog level. Each row shows its title, a more-icon that opens a popup of its top_model_list,
 * and a grid of tappable function views built from its model_list. A tap goes through analytics
 * tracking, then a membership or payment gate that may show a VIP dialog, then an optional
 * external listener, and finally builds a SkipMediatorEntity for the SkipViewModel. setNewData
 * also flattens every model in the tree into allModels so collection events can update models that
 * are not on screen.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.coaching.BookInfo;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog;
import com.pelbelor.qiaokao.aphone.common.entity.DialogVipEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.CollectionEvent;
import com.pelbelor.qiaokao.aphone.common.ui.AverageLayout;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.common.util.tracking.CenterType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.BookType;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.SkipViewModel;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipMediatorEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.LearnMenuEntity;
import com.pelbelor.qiaokao.aphone.learn.ui.LearnMenuPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zhl.common.utils.DensityUtil;
import zhl.common.utils.Logger;

public class LearnMenuAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Created on the first more-icon tap and reused for every row afterwards, so its click
     * listener is registered only once.
     */
    private LearnMenuPopup moreMenuPopup;
    /**
     * Read only by updateModelIcon: 1 selects the free-icon rule, any other value the member-icon
     * rule.
     */
    private int studyMode;
    private boolean isVip;
    private SkipViewModel skipHandler;
    private int menuType;
    private int pageType;
    private int source;
    /**
     * Last index that passed getEntity's range check; bindItem reads it to size TYPE_FIRST rows.
     */
    private int position;
    /**
     * Compared by reference in bindModelView, so it must be the same Model instance held in the
     * adapter's data to be highlighted.
     */
    private LearnMenuEntity.Model selectedModel;
    private OnModelItemClickListener itemClickListener;
    private BookInfo bookInfo;
    /**
     * Zero means not yet computed; bindItem fills it in lazily because mContext is needed for the
     * dp conversion.
     */
    private int bottomMarginPx;

    /**
     * Flat list of every Model in the current data tree, including collapsed children; rebuilt on
     * each setNewData and read by onCollectionChanged.
     */
    private List<LearnMenuEntity.Model> allModels;

    /**
     * Delegates to getEntity, so a call with an in-range index also updates the stored position
     * field.
     */
    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    /**
     * Every item is cast to LearnMenuEntity, so the data list must hold only that type.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper,(LearnMenuEntity) item);
    }

    /**
     * notifyDataSetChanged rebinds every row, which rebuilds all function views and moves the
     * location marker to the new model.
     */
    public void setSelectedModel(LearnMenuEntity.Model model){
        selectedModel = model;
        notifyDataSetChanged();
    }

    /**
     * Only the icons drawn on later binds change; no refresh is triggered here.
     */
    public void setStudyMode(int studyMode) {
        this.studyMode = studyMode;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Starts with no data and maps each catalog level to its own row layout; an item whose type is
     * not registered here has no layout.
     */
    public LearnMenuAdapter() {
        super(null);
        addItemType(LearnMenuEntity.TYPE_FIRST, R.layout.learn_menu_item_first);
        addItemType(LearnMenuEntity.TYPE_SECOND, R.layout.learn_menu_item_second);
        addItemType(LearnMenuEntity.TYPE_THIRD, R.layout.learn_menu_item_third);
        addItemType(LearnMenuEntity.TYPE_FOURTH, R.layout.learn_menu_item_fouth);
        addItemType(LearnMenuEntity.TYPE_FIVE, R.layout.learn_menu_item_five);
    }

    /**
     * Collects models before the base class stores the list, so allModels matches the new data by
     * the time rows are bound.
     */
    @Override
    public void setNewData(@Nullable List data) {
        collectModels(data);
        super.setNewData(data);
    }

    private void collectModels(List<LearnMenuEntity> data) {
        // A fresh list is created even when data is null, leaving an empty list rather than stale
        // models from the previous data.
        allModels = new ArrayList<>();
        if (data == null) return;
        for (LearnMenuEntity datum : data) {
            collectEntityModels(datum);
        }
    }

    /**
     * An entity contributes its model_list and its top_model_list, whichever are non-null.
     * Children are then collected recursively, depth first.
     */
    private void collectEntityModels(LearnMenuEntity datum) {
        if (datum.model_list != null) {
            allModels.addAll(datum.model_list);
        }
        if (datum.top_model_list != null) {
            allModels.addAll(datum.top_model_list);
        }
        if (datum.children_list != null) {
            for (LearnMenuEntity learnMenuEntity : datum.children_list) {
                collectEntityModels(learnMenuEntity);
            }
        }
    }

    protected void bindItem(final BaseViewHolder helper, LearnMenuEntity item) {
        // Computed once; at a density of 2.0, 20 dp gives (int)(20 * 2.0 + 0.5) = 40 px.
        if (bottomMarginPx == 0) {
            bottomMarginPx = dp2px(mContext, 20);
        }
        switch (helper.getItemViewType()) {
            case LearnMenuEntity.TYPE_FIRST:
                LinearLayout fistContent = helper.getView(R.id.view_first_content);
                android.widget.LinearLayout.LayoutParams lis = (android.widget.LinearLayout.LayoutParams) fistContent.getLayoutParams();
                // Height depends on the stored position from the latest getEntity call: index 0
                // gets 50 dp plus 10 dp top padding, others 40 dp with no padding.
                if (position == 0) {
                    lis.height = dp2px(mContext, 50);
                    fistContent.setPadding(0, dp2px(mContext, 10), 0, 0);
                } else {
                    lis.height = dp2px(mContext, 40);
                    fistContent.setPadding(0, 0, 0, 0);
                }
                fistContent.setLayoutParams(lis);

                helper.setText(R.id.tv_learn_knowledge_first_desc, item.resource_name);
                LinearLayout firMenuFunction = helper.getView(R.id.view_first_menu_function);
                // Rows are recycled, so the old more-icon is removed before deciding whether to
                // add a new one.
                firMenuFunction.removeAllViews();
                if (item.top_model_list != null && item.top_model_list.size() > 0) {
                    firMenuFunction.setVisibility(View.VISIBLE);
                    // First- and third-level rows pass true, second-level rows pass false; the
                    // popup receives this flag when shown.
                    addMoreIconWithTop(item, firMenuFunction, true);
                } else {
                    firMenuFunction.setVisibility(View.GONE);
                }

                AverageLayout firstFunction = helper.getView(R.id.flex_first_function);
                // Unlike the other levels, the grid is cleared only in the non-empty branch; a
                // hidden grid keeps its old child views.
                if (item.model_list == null || item.model_list.size() <= 0) {
                    firstFunction.setVisibility(View.GONE);
                } else {
                    firstFunction.removeAllViews();
                    addModelViews(item, firstFunction);
                    firstFunction.setVisibility(View.VISIBLE);
                }

                break;
            case LearnMenuEntity.TYPE_SECOND:
                TextView secondDesc = helper.getView(R.id.tv_learn_knowledge_second_desc);
                secondDesc.setText(item.resource_name);
                helper.setImageResource(R.id.img_learn_knowledge_second_arrow, item.isExpanded() ? R.drawable.learn_knowledge_arrow_up : R.drawable.learn_arrow_down);
                // setCompoundDrawables draws nothing unless bounds are set, so the drawable's
                // minimum size is applied first.
                Drawable drawable = mContext.getResources().getDrawable(item.secondImageId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                secondDesc.setCompoundDrawables(drawable, null, null, null);
                LinearLayout secondMenuFunction = helper.getView(R.id.view_second_menu_function);
                secondMenuFunction.removeAllViews();
                if (item.top_model_list != null && item.top_model_list.size() > 0) {
                    secondMenuFunction.setVisibility(View.VISIBLE);
                    addMoreIcon(item, secondMenuFunction);
                } else {
                    secondMenuFunction.setVisibility(View.GONE);
                }

                AverageLayout secondFunction = helper.getView(R.id.flex_second_function);
                secondFunction.removeAllViews();
                if (item.model_list != null && item.model_list.size() > 0) {
                    addModelViews(item, secondFunction);
                    secondFunction.setVisibility(View.VISIBLE);
                } else {
                    secondFunction.setVisibility(View.GONE);
                }
                View llSecond = helper.getView(R.id.view_second);
                // Three outcomes: expanded with children gets the top shadow and a divider so the
                // child rows below continue the card; expanded without children and collapsed both
                // get the full shadow and no divider.
                if (item.isExpanded()) {
                    if (item.children_list != null && item.children_list.size() != 0) {//展开了并且有子项才用展开状态的item背景
                        llSecond.setBackgroundResource(R.drawable.ic_learn_knowledge_item_shadow_top);
                        helper.setVisible(R.id.second_divider, true);
                    } else {
                        llSecond.setBackgroundResource(R.drawable.ic_learn_knowledge_item_shadow_full);
                        helper.setVisible(R.id.second_divider, false);
                    }
                } else {
                    llSecond.setBackgroundResource(R.drawable.ic_learn_knowledge_item_shadow_full);
                    helper.setVisible(R.id.second_divider, false);
                }

                break;
            case LearnMenuEntity.TYPE_THIRD:
                helper.setText(R.id.tv_learn_knowledge_third_desc, item.resource_name);
                LinearLayout menuFunction3 = helper.getView(R.id.view_third_menu_function);
                // The container is not cleared here; addMoreIconWithTop removes old views itself
                // when top_model_list is non-null.
                if (item.top_model_list != null && item.top_model_list.size() > 0) {
                    menuFunction3.setVisibility(View.VISIBLE);
                    addMoreIconWithTop(item, menuFunction3, true);
                } else {
                    menuFunction3.setVisibility(View.GONE);
                }
                AverageLayout thirdFunction = helper.getView(R.id.flex_third_function);
                thirdFunction.removeAllViews();
                if (item.model_list != null && item.model_list.size() > 0) {
                    addModelViews(item, thirdFunction);
                    thirdFunction.setVisibility(View.VISIBLE);
                } else {
                    thirdFunction.setVisibility(View.GONE);
                }

                View llThird = helper.getView(R.id.view_third);
                // The last row of a second-level group closes the card with the bottom shadow and
                // a 20 dp gap beneath its grid; other rows use the center shadow and no gap.
                if (item.secondCatalogLastPosition) {
                    llThird.setBackgroundResource(R.drawable.ic_learn_knowledge_item_shadow_bottom);
                    setBottomMargin(thirdFunction, true);
                } else {
                    llThird.setBackgroundResource(R.drawable.ic_learn_knowledge_item_shadow_center);
                    setBottomMargin(thirdFunction, false);
                }

                break;
            case LearnMenuEntity.TYPE_FOURTH:
                helper.setText(R.id.tv_learn_knowledge_fourth_desc, item.resource_name);
                AverageLayout fourthFunction = helper.getView(R.id.flex_fourth_function);
                fourthFunction.removeAllViews();
                if (item.model_list != null && item.model_list.size() > 0) {
                    addModelViews(item, fourthFunction);
                    fourthFunction.setVisibility(View.VISIBLE);
                } else {
                    fourthFunction.setVisibility(View.GONE);
                }
                View llFourth = helper.getView(R.id.view_fourth);
                if (item.secondCatalogLastPosition) {
                    llFourth.setBackgroundResource(R.drawable.ic_learn_knowledge_item_shadow_bottom);
                    setBottomMargin(fourthFunction, true);
                } else {
                    llFourth.setBackgroundResource(R.drawable.ic_learn_knowledge_item_shadow_center);
                    setBottomMargin(fourthFunction, false);
                }
                break;
            // Fifth-level rows have no title or more-icon, only the function grid and the card
            // background.
            case LearnMenuEntity.TYPE_FIVE:

                AverageLayout fiveFunction = helper.getView(R.id.flex_five_function);
                fiveFunction.removeAllViews();
                if (item.model_list != null && item.model_list.size() > 0) {
                    addModelViews(item, fiveFunction);
                    fiveFunction.setVisibility(View.VISIBLE);
                } else {
                    fiveFunction.setVisibility(View.GONE);
                }
                View llFive = helper.getView(R.id.view_five);
                if (item.secondCatalogLastPosition) {
                    llFive.setBackgroundResource(R.drawable.ic_learn_knowledge_item_shadow_bottom);
                    setBottomMargin(fiveFunction, true);
                } else {
                    llFive.setBackgroundResource(R.drawable.ic_learn_knowledge_item_shadow_center);
                    setBottomMargin(fiveFunction, false);

                }
                break;
        }
    }

    public void setVip(boolean vip) {
        this.isVip = vip;
    }

    /**
     * Returns null for any index outside 0 to size - 1 and leaves the stored position unchanged in
     * that case.
     */
    public LearnMenuEntity getEntity(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        this.position = position;
        return (LearnMenuEntity) mData.get(position);
    }

    private void addMoreIcon(LearnMenuEntity entity, LinearLayout layout) {
        addMoreIconWithTop(entity, layout, false);
    }

    /**
     * Does nothing when top_model_list is null, so callers that checked the list only for null get
     * no icon and keep the old views.
     */
    private void addMoreIconWithTop(LearnMenuEntity entity, LinearLayout layout, boolean showTopModel) {
        if (entity.top_model_list != null) {
            layout.removeAllViews();
            ImageView imageView = new ImageView(mContext);
            // 8 dp vertical and 16 dp horizontal padding enlarge the tap area around the icon
            // without changing its drawable.
            int vPadding = DensityUtil.dip2px(mContext, 8);
            int hPadding = DensityUtil.dip2px(mContext, 16);
            imageView.setPadding(hPadding, vPadding, hPadding, vPadding);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.drawable.ic_learn_menu_more);
            layout.addView(imageView);
            imageView.setOnClickListener(view -> {
                showMoreMenu(imageView, entity, showTopModel);
            });
        }
    }

    /**
     * Tracking runs before the gate, so blocked taps are still tracked.
     */
    private void onModelClick(LearnMenuEntity.Model model, LearnMenuEntity entity, boolean isTopModel) {
        trackModelClick(model, entity);
        // A member-only model (permission 1) is blocked when no special membership is active; a
        // paid model (permission 2) is blocked while if_pay is 0. Either case shows the dialog and
        // stops.
        if ((model.permission == 1 && !MemberUtil.hasActiveSpecialMember()) || (model.permission == 2 && model.if_pay == 0)) {//vip且不是vip或付费且没付费
            showVipDialog(model.permission);
            return;
        }
        // The external listener sees only taps that passed the gate and runs before the bookInfo
        // check; returning true ends handling here.
        if (itemClickListener != null) {
            if (itemClickListener.modelItemClick(entity, model)) return;
        }
        if (bookInfo == null) {
            return;
        }
        SkipMediatorEntity skipMediatorEntity = new SkipMediatorEntity();
        skipMediatorEntity.setMenuFunction(isTopModel).setBookId((int) bookInfo.id);
        skipMediatorEntity.setSubjectId(bookInfo.subject_id).setLearnMenuEntity(entity).setModel(model)
                .setBookName(bookInfo.name).setSource(this.source);
        // menuType 100, 11 and 3 map to study type 1, 12 to 2 and 9 to 3; any other value leaves
        // the study type unset.
        switch (menuType) {
            case 100:
                skipMediatorEntity.setStudyType(1);
                break;
            case 11:
                skipMediatorEntity.setStudyType(1);
                break;
            case 12:
                skipMediatorEntity.setStudyType(2);
                break;
            case 3:
                skipMediatorEntity.setStudyType(1);
                break;
            case 9:
                skipMediatorEntity.setStudyType(3);
                break;
        }
        // setSkipHandler must have been called before any tap reaches this point.
        skipHandler.setSkipMediator(skipMediatorEntity);

    }

    private void showMoreMenu(View imageView, LearnMenuEntity item, boolean isTopModel) {
        if (moreMenuPopup == null) {
            moreMenuPopup = new LearnMenuPopup(mContext);
            // Every popup selection goes through onMenuModelClick, which marks it as a top model
            // regardless of the flag passed to show.
            moreMenuPopup.setItemClickListener((entity, menuModel) -> {
                onMenuModelClick(entity, menuModel);
            });
        }

        moreMenuPopup.show(imageView, item, isTopModel);
    }

    private void onMenuModelClick(LearnMenuEntity learnMenuEntity, LearnMenuEntity.Model model) {
        onModelClick(model, learnMenuEntity, true);
    }

    /**
     * The view's layout params must be LinearLayout.LayoutParams, so the function grid must sit
     * directly in a LinearLayout.
     */
    private void setBottomMargin(View view, boolean hasChild) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (hasChild) {
            params.bottomMargin = bottomMarginPx;
        } else {
            params.bottomMargin = 0;
        }
        view.setLayoutParams(params);
    }

    /**
     * Only the entity is null-checked; callers must make sure model_list is non-null and non-empty
     * before calling.
     */
    private void addModelViews(LearnMenuEntity entity, AverageLayout layout) {
        if (entity != null) {
            for (LearnMenuEntity.Model model : entity.model_list) {
                // Inflating with no parent drops the root's layout attributes, so the
                // AverageLayout's default params apply when the view is added.
                View view = LayoutInflater.from(mContext).inflate(R.layout.learn_function_item, null, false);
                ImageView vipImg = view.findViewById(R.id.img_vip);
                TextView tvDesc = view.findViewById(R.id.tv_desc);
                tvDesc.setText(model.model_name);
                layout.addView(view);
                bindModelView(model, vipImg, tvDesc);
                view.setOnClickListener(v -> {
                    onModelClick(model, entity, false);
                });
            }

        }
    }

    /**
     * Sets the default background and text colour first, then applies the selected, studied or
     * permission style on top.
     */
    private void bindModelView(LearnMenuEntity.Model model, ImageView vipImg, TextView tvDesc) {

        boolean hasPermission = true;
        if ((model.permission != 1 || isVip) && model.permission == 2) {
            int ifPay = model.if_pay;
        }
        tvDesc.setBackgroundResource(R.drawable.teacher_assistant_ques_nomal_shape);
        tvDesc.setTextColor(mContext.getResources().getColor(R.color.textColorPrimary));
        // The selected model always gets the location icon; it turns green only if it has also
        // been studied.
        if (model == selectedModel) {
            vipImg.setImageResource(R.mipmap.ic_study_location);
            if (model.if_study == 1) {
                tvDesc.setBackgroundResource(R.drawable.teacher_assistant_ques_ok_shape);
                tvDesc.setTextColor(0xFF47C981);
            }
        } else if (model.if_study == 1) {
            vipImg.setImageResource(R.mipmap.ic_study_ok);
            tvDesc.setBackgroundResource(R.drawable.teacher_assistant_ques_ok_shape);
            tvDesc.setTextColor(0xFF47C981);
        } else {
            // Only for models that are neither selected nor studied does permission decide the
            // icon, and a false result hides it.
            hasPermission = updateModelIcon(model, vipImg);
        }
        // INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned across the
        // grid.
        vipImg.setVisibility(hasPermission ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returns false when no icon applies, for example a permission 1 model in studyMode 1 or a
     * permission 0 model in any other mode.
     */
    private boolean updateModelIcon(LearnMenuEntity.Model model, ImageView vipImg) {
        boolean hasPermission = true;
        if (studyMode == 1) {
            if (model.permission == 0) {
                vipImg.setImageResource(R.mipmap.ic_study_free);
            } else {
                hasPermission = false;
            }
        } else {
            if (model.permission == 1) {//会员
                vipImg.setImageResource(R.mipmap.ic_study_vip);
            } else {
                hasPermission = false;
            }
        }
        return hasPermission;
    }


    public void setSkipHandler(SkipViewModel skipHandler) {
        this.skipHandler = skipHandler;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Only the first model whose model_id matches is updated, and only in memory; no rows are
     * rebound here.
     */
    public void onCollectionChanged(CollectionEvent collectionEvent) {
        if (allModels != null) {
            for (LearnMenuEntity.Model model : allModels) {
                if (collectionEvent.model_id == model.model_id) {
                    model.if_collection = collectionEvent.if_collection;
                    model.collection_id = collectionEvent.collection_id;
                    break;
                }
            }
        }
    }

    public void setItemClickListener(OnModelItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The dialog needs a FragmentActivity's fragment manager; with any other context only a log
     * line is written.
     */
    private void showVipDialog(int permission) {
        if (mContext instanceof FragmentActivity) {
            DialogVipEntity entity = new DialogVipEntity();
            switch (menuType) {
                case 3:
                case 4:
                case 100:
                    entity.setImgId(R.drawable.ic_dialog_vip_digital_book)
                            .setTitle("会员特权—数字教辅")
                            .setDesc("教材同步自学的数字工具书！\n学、练、测三维一体的辅导书\n开通会员，开启数字教辅之旅！");
                    // Menu types 3, 4 and 100 share the digital-book dialog but report different
                    // centers: 100 maps to theorem, 3 to learn and 4 to assistant book.
                    entity.setSourceId(menuType==100?CenterType.CENTER_THEOREM.centerId:menuType==3?CenterType.CENTER_LEARN.centerId: CenterType.CENTER_ASSISTANT_BOOK.centerId);
                    break;
                case 11:
                    entity.setImgId(R.drawable.ic_dialog_vip_listen_speak)
                            .setTitle("会员特权—听说训练")
                            .setDesc("光说不练假把式，\n光练不说傻把式，\n又练又说真把式。\n开通会员，开启听说之旅！");
                    entity.setSourceId(CenterType.CENTER_LISTEN_SPEAK.centerId);
                    break;
                case 12:
                    entity.setImgId(R.drawable.ic_dialog_vip_weke)
                            .setTitle("会员特权—微课学习")
                            .setDesc("练百题，不如懂一题，\n名师帮你点拨思路，指导破题方法。\n思考如何思考，学习如何学习！\n开通会员，开启微课之旅！");
                    entity.setSourceId(CenterType.CENTER_DIFFICULT.centerId);
                    break;
            }
            // A zero image id ends the call without showing a dialog.
            if (entity.imgId == 0) {
                return;
            }
            VipDialog.showVipDialog(((FragmentActivity) mContext).getSupportFragmentManager(), entity)
                    .setItemClickListener((view, dialog) -> {
                        // For a member-only model, only a tap on tv_go records a member-center
                        // click, using the same menuType-to-center mapping as the source id above.
                        if (permission == 1)
                            if (view.getId() == R.id.tv_go)
                                switch (menuType) {
                                    case 3:
                                    case 4:
                                    case 100:
                                        SensorsTrackHelper.trackClickMemberCenter(menuType==100?CenterType.CENTER_THEOREM:menuType==3?CenterType.CENTER_LEARN:CenterType.CENTER_ASSISTANT_BOOK);
                                    break;
                                    case 11:
                                        SensorsTrackHelper.trackClickMemberCenter(CenterType.CENTER_LISTEN_SPEAK);
                                        break;
                                    case 12:
                                        SensorsTrackHelper.trackClickMemberCenter(CenterType.CENTER_DIFFICULT);
                                        break;
                                }
                        // For a paid model, any dialog click shows the toast.
                        if (permission == 2) {
                            ToastUtil.showCenteredToast("暂不支持付费");
                        }
                    });
        } else {
            Logger.log("mContext 不是FragmentActivity，无法弹窗");
        }
    }

    /**
     * Called from onModelClick after the tracking call and the permission gate.
     */
    public interface OnModelItemClickListener {
        boolean modelItemClick(LearnMenuEntity learnMenuEntity, LearnMenuEntity.Model model);//如果返回true 则消费掉 都不执行了，否则执行adapter部分
    }

    /**
     * Rounds to the nearest pixel: at a density of 1.5, 50 dp gives (int)(75 + 0.5) = 75 px.
     */
    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Does nothing without a book or a model, so events are recorded only for catalog taps that
     * have book context.
     */
    public void trackModelClick(LearnMenuEntity.Model model,LearnMenuEntity learnMenuEntity){
        if (bookInfo==null||model==null){
            return;
        }
        String trackEvent="";
        // Stays -1 when menuType or pageType matches no case, which skips the event; its value is
        // used only as this gate and is not sent.
        int clickPageIndex=-1;
        switch (menuType) {
            case 100:
            case 3:
            case 4:
                trackEvent="click_databook_module";
                if (pageType==BookType.BOOK_LEARN.bookId){
                    clickPageIndex=1;
                }else if (pageType==BookType.BOOK_BOOK_SHOP_ALL.bookId||pageType==BookType.BOOK_BOOK_SHOP_OWN.bookId){
                    clickPageIndex=2;
                }else if (pageType==BookType.BOOK_THEOREM.bookId){
                    clickPageIndex=3;
                }else if (pageType==BookType.BOOK_MEMBER_PAGE.bookId){
                    clickPageIndex=4;
                }
                break;
            case 11:
                trackEvent="click_listen_speak_module";
                // Listen-and-speak taps are recorded from every page type.
                clickPageIndex=0;
                break;
            case 12:
                trackEvent="click_course_video_module";
                if (pageType==BookType.BOOK_BOOK_SHOP_ALL.bookId||pageType==BookType.BOOK_BOOK_SHOP_OWN.bookId){
                    clickPageIndex=1;
                }else if (pageType==BookType.BOOK_MEMBER_PAGE.bookId){
                    clickPageIndex=2;
                }
                break;
        }
        if (clickPageIndex<0){
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("subject_id",bookInfo.subject_id);
            properties.put("subject_name",bookInfo.subject_name);
            properties.put("book_id",bookInfo.id);
            properties.put("book_name",bookInfo.name);
            // Catalog fields are added only when an entity is given; book and model fields are
            // always sent.
            if (learnMenuEntity!=null){
                properties.put("catalog_id",learnMenuEntity.resource_id);
                properties.put("catalog_name",learnMenuEntity.resource_name);
            }
            properties.put("module_id",model.model_id);
            properties.put("module_type",model.model_type);
            properties.put("module_name",model.model_name);
            SensorsTrackHelper.trackEventWithProperties(trackEvent,properties);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
