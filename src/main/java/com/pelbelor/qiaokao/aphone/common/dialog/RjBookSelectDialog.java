/*
 * Bottom-sheet dialog that lets a member pick one textbook from a server list, confirm it and save
 * the choice. bindView looks up the views, attaches a three-column grid to the shared books list
 * and calls loadData, which sends requests 482 and 484. A successful 482 reply with books then
 * sends 469, whose earlier choices set picState, selectedIndex and each book's isSelect and canUse
 * flags. picState decides what updateStateViews shows and what the select icon and commit buttons
 * do. Committing sends 483 with fields from choiceBean, and success posts an UpdateRjBookEvent and
 * dismisses.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.adapter.PointSelectAdapter;
import com.pelbelor.qiaokao.aphone.common.entity.RjBookChoiceBean;
import com.pelbelor.qiaokao.aphone.common.entity.RjBookEntity;
import com.pelbelor.qiaokao.aphone.common.entity.RjChoiceEntity;
import com.pelbelor.qiaokao.aphone.common.entity.RjTimeEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.UpdateRjBookEvent;
import com.pelbelor.qiaokao.aphone.common.ui.RequestLoadingView;
import com.pelbelor.qiaokao.aphone.common.util.LogHelper;
import com.pelbelor.qiaokao.aphone.common.util.TimeUtil;
import com.pelbelor.qiaokao.aphone.live.dialog.BaseBottomSheetDialog;
import com.pelbelor.qiaokao.aphone.live.dialog.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;

public class RjBookSelectDialog extends BaseBottomSheetDialog implements View.OnClickListener, RequestCallback {

    private ImageView refreshIcon;
    private ImageView bookIcon;
    private TextView gradeView;
    private ImageView selectIcon;
    private TextView okView;
    private RequestLoadingView loadingView;
    private RecyclerView bookList;
    private PointSelectAdapter adapter;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced, and
     * every change needs notifyDataSetChanged.
     */
    private List<RjBookEntity> books = new ArrayList<>();
    private RjChoiceEntity choiceEntity;
    private TextView titleView;
    private View dividerView;
    private TextView cancelButton;

    private LinearLayout headerLayout;
    private TextView commitButton;
    /**
     * Starts at NO_PIC. onClick and the 469 reply change it, and it reaches the screen only
     * through updateStateViews.
     */
    private RjBookSelectDialog.BookPicState picState = RjBookSelectDialog.BookPicState.NO_PIC;
    /**
     * Position in books of the selected entry, or -1 for none. applySelectedBook does nothing
     * while it is -1.
     */
    private int selectedIndex = -1;
    private String tipsText = "";
    private RjBookEntity selectedBook;
    private TextView descView;
    private TextView tipsView;
    /**
     * Filled by applySelectedBook from the selected book. A commit sends 483 only when its
     * grade_id is above 0, and after success its fields are posted in the event.
     */
    private RjBookChoiceBean choiceBean = new RjBookChoiceBean();

    /**
     * The arguments bundle is empty; all data comes from the requests sent in loadData.
     */
    public static RjBookSelectDialog newInstance() {

        Bundle args = new Bundle();

        RjBookSelectDialog fragment = new RjBookSelectDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void bindView(ViewHolder viewHolder, final BaseBottomSheetDialog dialog) {
        bookList = (RecyclerView) viewHolder.findView(R.id.recyclerView);
        loadingView = (RequestLoadingView) viewHolder.findView(R.id.rl_loading);
        okView = (TextView) viewHolder.findView(R.id.tv_ok);
        okView.setOnClickListener(this);
        titleView = (TextView) viewHolder.findView(R.id.tv_title);
        selectIcon = (ImageView) viewHolder.findView(R.id.iv_select);
        bookIcon = (ImageView) viewHolder.findView(R.id.iv_book);
        gradeView = (TextView) viewHolder.findView(R.id.tv_grade);
        headerLayout = (LinearLayout) viewHolder.findView(R.id.header_layout);
        selectIcon.setOnClickListener(this);
        cancelButton = (TextView) viewHolder.findView(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        commitButton = (TextView) viewHolder.findView(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        dividerView = viewHolder.findView(R.id.view_divider);
        descView = (TextView) viewHolder.findView(R.id.tv_desc);
        refreshIcon = (ImageView) viewHolder.findView(R.id.img_refresh);
        tipsView = (TextView) viewHolder.findView(R.id.tv_qk_tips);
        // Three columns. The adapter reads books directly, so the dialog keeps that list and
        // updates it in place.
        bookList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new PointSelectAdapter(R.layout.rj_book_item, books);
        bookList.setAdapter(adapter);
        // Renders the initial NO_PIC layout and, since books is still empty, a disabled commit
        // button before any reply arrives.
        updateStateViews();
        updateCommitButton();
        adapter.setOnItemClickListener((adapter1, view, position) -> onBookItemClick(adapter1, view, position));
        // An error shown on the loading view can be retried, which reruns both requests in
        // loadData.
        loadingView.setOnRetryListener(new RequestLoadingView.OnRetryListener() {
            @Override
            public void retry() {
                loadData();
            }
        });
        loadData();
    }

    /**
     * Tapping the selected book clears it and sets selectedIndex to -1. Tapping another book with
     * canUse clears every other flag first, so at most one book is selected. Tapping a book
     * without canUse only shows a toast. Example: book 0 is selected and book 2 is usable; tapping
     * 2 clears 0, selects 2 and sets selectedIndex to 2. The size check ignores positions past the
     * end of books.
     */
    private void onBookItemClick(BaseQuickAdapter adapter1, View view, int position) {
        if (books.size() > position) {
            if (books.get(position).isSelect) {
                books.get(position).isSelect = false;
                selectedIndex = -1;
                adapter1.notifyDataSetChanged();
                updateCommitButton();
            } else {
                if (books.get(position).canUse) {
                    for (RjBookEntity bookEntity : books) {
                        if (bookEntity.isSelect) {
                            bookEntity.isSelect = false;
                        }
                    }
                    books.get(position).isSelect = true;
                    selectedIndex = position;
                    adapter1.notifyDataSetChanged();
                    updateCommitButton();
                } else {
                    showToast("已无法更换，您的两本书权限已使用");
                }
            }
        }
    }

    /**
     * Compares the member expiry time from TimeUtil with endTime from the 484 reply. An expiry
     * earlier than endTime gives state 1; an equal or later one gives state 2. State 2 adds a tips
     * line with the formatted day after which the choice can be changed again. Both texts are
     * rendered with Html.fromHtml, so their font tags color parts of the text.
     */
    private void updateTips(int endTime) {
        int tipsState = TimeUtil.getMemberExpireTime() < endTime ? 1 : 2;
        String dayLabel = TimeUtil.formatDayLabel(endTime);
        String descStrLeft = "您是全优金牌会员，免费获得了 <font color='#45464A'> 2本 </font> 课本的点读特权。";
        descView.setText(Html.fromHtml(descStrLeft));
        StringBuilder tipStrBuilder = new StringBuilder();
        tipStrBuilder.append("- 课本选择后则无法退换");
        tipStrBuilder.append("<br/>");
        tipStrBuilder.append("- 英语学习页切换教材时可切换点读课本");
        if (tipsState == 1) {
            tipsText = "您是全优金牌会员，免费获得了<font color='#FB7A7D'>2本</font>课本的点读特权;<br/>"
                    + "<br/>"
                    + "请选择您使用的课本（选择之后将无法更改）";
        } else if (tipsState == 2) {
            tipStrBuilder.append("<br/>");
            tipStrBuilder.append("- 您可在<font color='#FFB632'>" + dayLabel + "</font>之后重新更换选择");
            String tempStr = "您是全优金牌会员，免费获得了<font color='#FB7A7D'>2本</font>课本的点读特权;<br/>"
                    + "<br/>"
                    + "请选择您使用的课本（选择之后将无法更改）";
            tipsText = tempStr + "您可在<font color='#FB7A7D'>" + dayLabel + "</font>之后重新更换选择";
        }
        tipsView.setText(Html.fromHtml(tipStrBuilder.toString()));
    }

    /**
     * Any selected book enables commit and makes the button and divider visible. With no selection
     * the button is only disabled and its visibility is left to updateStateViews. Each setter runs
     * only when the value would change.
     */
    private void updateCommitButton() {
        boolean canSubmit = false;
        for (RjBookEntity bookEntity : books) {
            if (bookEntity.isSelect) {
                canSubmit = true;
            }
        }
        if (canSubmit) {
            if (commitButton.getVisibility() != View.VISIBLE) {
                commitButton.setVisibility(View.VISIBLE);
            }
            if (!commitButton.isEnabled()) {
                commitButton.setEnabled(true);
            }
            if (dividerView.getVisibility() != View.VISIBLE) {
                dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (commitButton.isEnabled()) {
                commitButton.setEnabled(false);
            }
        }
    }

    /**
     * Each state maps to a view layout in updateStateViews and to a click behavior in onClick.
     */
    public enum BookPicState {
        NO_PIC,
        LIST_PIC_SELECT,
        PIC_SUBMIT,
        PIC_UN_CHANGE,
        PIC_CHANGE

    }

    /**
     * NO_PIC shows only the header. LIST_PIC_SELECT swaps the header for the grid and shows
     * commit. PIC_SUBMIT shows the header with commit. PIC_UN_CHANGE also shows the grade but
     * disables commit. PIC_CHANGE shows the header and grade but hides commit and divider.
     */
    private void updateStateViews() {
        switch (picState) {
            case NO_PIC:
                titleView.setText("点读课本选择");
                headerLayout.setVisibility(View.VISIBLE);
                bookList.setVisibility(View.GONE);
                commitButton.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                break;
            case LIST_PIC_SELECT:
                titleView.setText("选择1本书用于点读");
                headerLayout.setVisibility(View.GONE);
                bookList.setVisibility(View.VISIBLE);
                commitButton.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                break;
            case PIC_SUBMIT:
                titleView.setText("点读课本选择");
                headerLayout.setVisibility(View.VISIBLE);
                bookList.setVisibility(View.GONE);
                commitButton.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                break;
            case PIC_UN_CHANGE:
                titleView.setText("点读课本选择");
                headerLayout.setVisibility(View.VISIBLE);
                bookList.setVisibility(View.GONE);
                gradeView.setVisibility(View.VISIBLE);
                commitButton.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                commitButton.setEnabled(false);
                break;
            case PIC_CHANGE:
                titleView.setText("点读课本选择");
                headerLayout.setVisibility(View.VISIBLE);
                bookList.setVisibility(View.GONE);
                gradeView.setVisibility(View.VISIBLE);
                commitButton.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                commitButton.setEnabled(true);
                break;
        }
    }


    /**
     * Copies the selected book into the header and into choiceBean, which the 483 request and the
     * event both read. The cover image loads through Glide with 6dp rounded corners at 270x336 and
     * a placeholder until it arrives. With selectedIndex at -1 nothing changes, so choiceBean
     * keeps what it held before.
     */
    private void applySelectedBook() {
        if (selectedIndex >= 0) {
            com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DensityUtil.dp2px(Objects.requireNonNull(getContext()), 6.0F))).override(270, 336).placeholder(R.drawable.ic_load_book);
            com.bumptech.glide.Glide.with(Objects.requireNonNull(getContext())).asBitmap().load(books.get(selectedIndex).book_icon).apply(options).into(bookIcon);
            if (refreshIcon.getVisibility() != View.VISIBLE) {
                refreshIcon.setVisibility(View.VISIBLE);
            }
            gradeView.setText("" + books.get(selectedIndex).name);
            choiceBean.book_id = books.get(selectedIndex).book_id;
            choiceBean.grade_id = books.get(selectedIndex).grade_id;
            choiceBean.volume = books.get(selectedIndex).volume;
            choiceBean.book_icon = books.get(selectedIndex).book_icon;
        }
    }

    /**
     * Shows the loading state and sends 482, whose reply is the book list, and 484, whose reply
     * carries end_time. Both replies come back through this dialog's callbacks.
     */
    private void loadData() {
        loadingView.showLoading("正在加载信息，请稍候...");
        // requireNonNull makes a null request from RequestFactory throw here instead of being
        // passed to send.
        RequestSender.send(Objects.requireNonNull(RequestFactory.create(482, 2)), this);
        RequestSender.send(Objects.requireNonNull(RequestFactory.create(484)), this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select:
                // The select icon opens the grid from NO_PIC, PIC_SUBMIT and PIC_CHANGE, and does
                // nothing in LIST_PIC_SELECT because the grid is already open. PIC_UN_CHANGE only
                // shows a toast.
                switch (picState) {
                    case NO_PIC:
                        picState = BookPicState.LIST_PIC_SELECT;
                        updateStateViews();
                        break;
                    case LIST_PIC_SELECT:

                        break;
                    case PIC_SUBMIT:
                        picState = BookPicState.LIST_PIC_SELECT;
                        updateStateViews();
                        break;
                    case PIC_CHANGE:
                        picState = BookPicState.LIST_PIC_SELECT;
                        updateStateViews();
                        break;
                    case PIC_UN_CHANGE:
                        showToast("已无法更换，您的两本书权限已使用");
                        break;
                }
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
            case R.id.tv_ok:
            case R.id.btn_commit:
                switch (picState) {
                    case NO_PIC:

                        break;
                    // Confirming in the grid copies the pick into the header and choiceBean and
                    // moves to PIC_SUBMIT. Tapping commit again in that state sends the save
                    // request.
                    case LIST_PIC_SELECT:
                        applySelectedBook();
                        headerLayout.setVisibility(View.VISIBLE);
                        bookList.setVisibility(View.GONE);
                        picState = BookPicState.PIC_SUBMIT;
                        updateStateViews();
                        break;
                    case PIC_SUBMIT:
                    case PIC_CHANGE:
                        // Sends 483 with grade and volume only when choiceBean holds a grade_id
                        // above 0. Otherwise it shows a toast, and no request or loading indicator
                        // is started.
                        if (choiceBean.grade_id > 0) {
                            showLoading();
                            RequestSender.send(Objects.requireNonNull(RequestFactory.create(483, choiceBean.grade_id, choiceBean.volume)), this);
                        } else {
                            showToast("还没有选择书本");
                        }
                        break;
                    case PIC_UN_CHANGE:

                        break;
                }
                break;

            default:
                break;
        }
        // Runs after the switch, so every registered click is tracked, including cancel.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onSuccess(Request request, Response response) {
        // Dispatches on request type only when the response reports success. Any unsuccessful
        // reply shows its message on the loading view, and for 483 it also hides the indicator
        // started by showLoading.
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 482:
                    List<RjBookEntity> bookEntityList = (List<RjBookEntity>) response.getData();
                    LogHelper.debug("Rj--BookEntity:" + bookEntityList);
                    // A null or empty list ends loading in the empty state, and 469 is never sent.
                    if (bookEntityList != null && bookEntityList.size() > 0) {
                        books.clear();
                        books.addAll(bookEntityList);
                        adapter.notifyDataSetChanged();
                        bookList.setVisibility(View.GONE);
                        // 469 is sent only after the books are stored, because its reply is
                        // matched against books by book_id.
                        RequestSender.send(Objects.requireNonNull(RequestFactory.create(469, 2)), this);
                    } else {
                        loadingView.showEmpty(bookEntityList, "暂无点读课本可选");
                    }
                    break;

                case 469:
                    choiceEntity = (RjChoiceEntity) response.getData();
                    LogHelper.debug("Rj--ChoiceEntity:" + choiceEntity);
                    // A null entity or null choice list shows the empty state. Otherwise the state
                    // is rendered and then the loading view is hidden.
                    if (choiceEntity != null && choiceEntity.rj_book_choice != null) {
                        // With no selections left, only the earlier choices stay usable. With two
                        // or more choices, the first is selected, the first two keep canUse and
                        // every other book gets false. With exactly one choice, only that book is
                        // selected and usable. Example: choices [A, B] over books [B, A, C] select
                        // index 1, keep B and A usable and mark C unusable.
                        if (choiceEntity.remaining_selection_count == 0) {
                            picState = BookPicState.PIC_CHANGE;
                            for (int i = 0; i < books.size(); i++) {
                                if (choiceEntity.rj_book_choice.size() >= 2) {
                                    if (books.get(i).book_id.equals(choiceEntity.rj_book_choice.get(0).book_id)) {
                                        books.get(i).isSelect = true;
                                        selectedIndex = i;
                                        books.get(i).canUse = true;
                                    } else {
                                        if (books.get(i).book_id.equals(choiceEntity.rj_book_choice.get(1).book_id)) {
                                            books.get(i).canUse = true;
                                        } else {
                                            books.get(i).canUse = false;
                                        }
                                    }
                                } else if (choiceEntity.rj_book_choice.size() == 1) {
                                    if (books.get(i).book_id.equals(choiceEntity.rj_book_choice.get(0).book_id)) {
                                        books.get(i).isSelect = true;
                                        selectedIndex = i;
                                        books.get(i).canUse = true;
                                    } else {
                                        books.get(i).canUse = false;
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            applySelectedBook();
                        } else if (choiceEntity.rj_book_choice.size() == 0) {
                            picState = BookPicState.NO_PIC;
                        } else {
                            picState = BookPicState.PIC_CHANGE;
                            for (int i = 0; i < books.size(); i++) {
                                if (books.get(i).book_id.equals(choiceEntity.rj_book_choice.get(0).book_id)) {
                                    books.get(i).isSelect = true;
                                    selectedIndex = i;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            applySelectedBook();
                        }
                        updateStateViews();
                        loadingView.hide();
                    } else {
                        loadingView.showEmpty(choiceEntity, "暂无点读课本可选");
                    }
                    break;

                // The save succeeded, so the chosen book's fields from choiceBean are posted on
                // the default EventBus before the dialog closes.
                case 483:
                    hideLoading();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateRjBookEvent(choiceBean.book_id, choiceBean.grade_id, choiceBean.volume, choiceBean.book_icon));
                    dismiss();
                    break;
                case 484:
                    // The end_time from this reply drives the tips text through updateTips.
                    RjTimeEntity entity = (RjTimeEntity) response.getData();
                    updateTips(entity.end_time);
                    break;
            }
        } else {
            if (request.getType() == 483) {
                hideLoading();
            }
            loadingView.showError(response.getMessage());
        }
    }

    /**
     * Handled like an unsuccessful response: the error shows on the loading view, and a failed 483
     * also hides the loading indicator.
     */
    @Override
    public void onFailure(Request request, String error) {
        if (request.getType() == 483) {
            hideLoading();
        }
        loadingView.showError(error);
    }

    @Override
    public int getLayoutId() {
        return R.layout.rj_select_dialog;
    }

}
