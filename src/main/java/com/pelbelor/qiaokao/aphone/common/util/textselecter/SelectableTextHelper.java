/*
 * Lets the user pick text in a TextView and look up the picked word. A long press highlights the
 * one character under the last recorded touch point, draws two draggable handle popups below it
 * and shows a search bubble above it. Dragging a handle moves the highlight span, and the handles
 * swap roles when one crosses the other. Tapping the bubble sends the trimmed selection to the
 * Chinese or English word view model, and their observed results fill a shared definition popup or
 * clear the selection. Scroll events hide the handles and bubble, and the next pre-draw pass shows
 * them again after a short delay.
 */
package com.pelbelor.qiaokao.aphone.common.util.textselecter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.ui.sectorbutton.SelectedTextListener;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.learn.activity.chinese.ChineseWordDetailActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.english.EngWordDetailActivity;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.CnWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EngWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspCnWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspEngWordInfo;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.CnWordViewModel;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.EngWordViewModel;
import com.pelbelor.qiaokao.aphone.me.dialog.AddToNotebookDialog;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqAddToNotebook;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Selectable text helper, handles the selection of text.
 */
public class SelectableTextHelper {

    private static final int DEFAULT_TYPE = 1;

    /**
     * scroll and resume select text delay time
     */
    private static final int SCROLL_DELAY = 100;

    /**
     * The view whose text is selected; every coordinate here is relative to its layout, padding
     * and window position.
     */
    private TextView textView;

    /**
     * Handle objects are built on the first long press and kept; after drags their roles may be
     * swapped, so use getHandle to find a handle by role.
     */
    private CursorHandle startHandle;
    private CursorHandle endHandle;
    /**
     * Current selection as a half-open range [start, end) plus its text; start is kept no greater
     * than end by setSelectionRange.
     */
    private TextSelection selectionRange = new TextSelection();
    /**
     * True while no selection is shown; the delayed show task and the scroll hider check it so
     * nothing reappears after the selection is cleared.
     */
    private boolean inactive = true;
    /**
     * Set from the view's text in selectAt; it is the text that the highlight span is attached to.
     */
    private Spannable spannable;
    /**
     * One span object is reused: setSpan on an attached span moves it, and clearHighlight detaches
     * it and drops the reference.
     */
    private BackgroundColorSpan highlightSpan;

    private int handleColor;
    private int highlightColor;
    /**
     * Handle diameter in pixels, converted from the builder's dp value; CursorHandle field
     * initializers read it, so it must be set before any handle is built.
     */
    private int handleSize;


    private Context context;

    /**
     * Last touch point inside the TextView, recorded on every touch event, because the long-click
     * callback itself gets no coordinates.
     */
    private int touchX;
    private int touchY;

    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * True between a scroll change and the next pre-draw pass; it makes hiding happen once per
     * scroll and lets the pre-draw pass know a re-show is due.
     */
    private boolean hiddenForScroll;

    private SearchBubble searchBubble;
    private SelectedTextListener selectedTextListener;
    private CnWordViewModel chineseViewModel;
    private EngWordViewModel englishViewModel;
    /**
     * Definition popup created lazily and shared by the English and Chinese results; its content
     * is rebuilt on every show.
     */
    private PopupWindow wordPopup;

    /**
     * Precondition: the TextView's context must be a FragmentActivity, or these casts throw. The
     * view models are fetched at activity scope and replace the ones from the builder. Errors and
     * word data are observed with the activity as lifecycle owner.
     */
    private void bindViewModels() {
        chineseViewModel = ViewModelProviders.of((FragmentActivity) context).get(CnWordViewModel.class);
        englishViewModel = ViewModelProviders.of((FragmentActivity) context).get(EngWordViewModel.class);

        chineseViewModel.getResultLiveData().observe((FragmentActivity) context, this::onChineseLookupError);
        englishViewModel.getResultLiveData().observe((FragmentActivity) context, this::onEnglishLookupError);

        chineseViewModel.wordInfo.observe((FragmentActivity) context, this::onChineseWordInfo);
        englishViewModel.engWordInfo.observe((FragmentActivity) context, this::onEnglishWordInfo);
    }

    /**
     * A failed Chinese lookup shows the server message and drops both the highlight and the
     * selection UI.
     */
    private void onChineseLookupError(Resource resource) {
        ToastUtil.showCenteredToast(resource.message);
        clearHighlight();
        clearSelectionUi();
    }

    private void onEnglishLookupError(Resource resource) {
        ToastUtil.showCenteredToast(resource.message);
        clearHighlight();
        clearSelectionUi();
    }

    /**
     * A result counts as usable only if it has at least one detail entry, because fillChinesePopup
     * reads details.get(0); anything else clears the selection and shows a toast.
     */
    private void onChineseWordInfo(RspCnWordInfo rspCnWordInfo) {
        if (rspCnWordInfo == null || rspCnWordInfo.word_info == null
                || rspCnWordInfo.word_info.details == null || rspCnWordInfo.word_info.details.size() <= 0) {
            clearHighlight();
            clearSelectionUi();
            ToastUtil.showCenteredToast("暂无释义");
            return;
        }
        showChinesePopup(rspCnWordInfo);
    }



    /**
     * Unlike the Chinese path, only word_info is checked here; fillEnglishPopup then reads
     * info.meanings without a null check.
     */
    private void onEnglishWordInfo(RspEngWordInfo rspEngWordInfo) {
        if (rspEngWordInfo == null || rspEngWordInfo.word_info == null) {
            clearHighlight();
            clearSelectionUi();
            ToastUtil.showCenteredToast("暂无释义");
            return;
        }
        showEnglishPopup(rspEngWordInfo);
    }

    /**
     * Sets up all touch, scroll and detach hooks and the search bubble. It runs from the
     * constructor and again on a long press after release has nulled the bubble.
     */
    private void attachListeners() {
        // Re-setting the text as SPANNABLE makes getText return a Spannable, which selectAt needs
        // before it can add the highlight span.
        textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);

        textView.setOnLongClickListener(this::onLongPress);
        textView.setOnTouchListener(this::recordTouch);
        textView.setOnClickListener(this::onTextClick);
        textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            // Detaching from the window removes this listener and releases the helper. The next
            // long press rebuilds the hooks through the null-bubble check in onLongPress.
            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                release();
            }
        });
        // The pre-draw listener always lets drawing go on; it only schedules the re-show after a
        // scroll has hidden the selection.
        preDrawListener = this::resumeAfterScroll;
        textView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        scrollListener = this::hideForScroll;
        textView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        searchBubble = new SearchBubble(context);
    }

    /**
     * Returning true consumes the long click, so no click fires for the same gesture and clear the
     * new selection.
     */
    private boolean onLongPress(View v) {
        if (searchBubble == null) {
            attachListeners();
        }
        selectAt(touchX, touchY);
        return true;
    }


    /**
     * Returns false so the event still reaches the long-click and click handling; only the
     * coordinates are kept.
     */
    private boolean recordTouch(View v, MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        return false;
    }

    /**
     * A plain tap anywhere on the text drops the highlight and all selection popups, then reports
     * the click to analytics.
     */
    @SensorsDataInstrumented
    private void onTextClick(View v) {
        clearHighlight();
        clearSelectionUi();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Scrolling can trigger many pre-draw passes. Each one reschedules the task after removing the
     * pending one, so the selection shows again 100 ms after the last pass.
     */
    private boolean resumeAfterScroll() {
        if (hiddenForScroll) {
            hiddenForScroll = false;
            scheduleShowSelection(SCROLL_DELAY);
        }
        return true;
    }

    /**
     * Shows the bubble again and re-places both handles from selectionRange. It does nothing if
     * the selection was cleared while the task was waiting.
     */
    private final Runnable showSelectionTask = new Runnable() {
        @Override
        public void run() {
            if (inactive) {
                return;
            }
            if (searchBubble != null) {
                searchBubble.show();
            }
            if (startHandle != null) {
                updateHandlePosition(startHandle);
            }
            if (endHandle != null) {
                updateHandlePosition(endHandle);
            }
        }
    };

    /**
     * Called on every scroll change of the view tree; the guard means only the first change of a
     * scroll hides the popups.
     */
    private void hideForScroll() {
        if (hiddenForScroll || inactive) {
            return;
        }
        hiddenForScroll = true;
        if (searchBubble != null) {
            searchBubble.hide();
        }
        if (startHandle != null) {
            startHandle.hide();
        }
        if (endHandle != null) {
            endHandle.hide();
        }
    }

    /**
     * Removing any pending task first means at most one show is queued. A delay of zero or less
     * runs the task at once on the calling thread.
     */
    private void scheduleShowSelection(int delay) {
        textView.removeCallbacks(showSelectionTask);
        if (delay <= 0) {
            showSelectionTask.run();
        } else {
            textView.postDelayed(showSelectionTask, delay);
        }
    }

    /**
     * Marks the selection inactive and dismisses the handle and bubble popups, but leaves the span
     * and selection text in place; callers pair it with clearHighlight.
     */
    private void clearSelectionUi() {
        inactive = true;
        if (startHandle != null) {
            startHandle.hide();
        }
        if (endHandle != null) {
            endHandle.hide();
        }
        if (searchBubble != null) {
            searchBubble.hide();
        }
    }

    /**
     * Drops the selection text and removes the highlight span. The range offsets are kept, so
     * later updates still read valid-looking numbers.
     */
    private void clearHighlight() {
        selectionRange.text = null;
        if (spannable != null && highlightSpan != null) {
            spannable.removeSpan(highlightSpan);
            highlightSpan = null;
        }
    }

    /**
     * Starts a new one-character selection at a touch point: the old selection is cleared first,
     * then the handles are built if needed. Example: a touch that TextLayoutUtils maps to offset 5
     * selects [5, 6).
     */
    private void selectAt(int x, int y) {
        clearSelectionUi();
        clearHighlight();
        inactive = false;

        if (startHandle == null) {
            startHandle = new CursorHandle(true);
        }
        if (endHandle == null) {
            endHandle = new CursorHandle(false);
        }

        int offset = TextLayoutUtils.getOffsetAtX(textView, x, y);
        int endOffset = offset + 1;

        if (textView.getText() instanceof Spannable) {
            spannable = (Spannable) textView.getText();
        }
        // With no spannable text or an offset at or past the end, it returns before highlighting,
        // so no handle or bubble is shown even though inactive is now false.
        if (null == spannable || offset >= textView.getText().length()) {
            return;
        }

        setSelectionRange(offset, endOffset);
        updateHandlePosition(startHandle);
        updateHandlePosition(endHandle);

        searchBubble.show();
    }

    /**
     * Places a handle at the x of its selection bound and the bottom of that bound's line, so the
     * handle hangs just under the text.
     */
    private void updateHandlePosition(CursorHandle cursorHandle) {
        Layout layout = textView.getLayout();
        int offset = cursorHandle.isStartHandle ? selectionRange.start : selectionRange.end;
        float primaryHorizontal = layout.getPrimaryHorizontal(offset);
        int draggedLine = layout.getLineForOffset(offset);
        cursorHandle.show((int) primaryHorizontal, layout.getLineBottom(draggedLine));
    }


    /**
     * Passing -1 for either bound keeps its current value, which lets a drag move one end only.
     * Reversed bounds are swapped: start 8, end 3 becomes [3, 8). The text is then copied, the
     * span is applied, and the listener gets the new text.
     */
    private void setSelectionRange(int start, int end) {
        if (start != -1) {
            selectionRange.start = start;
        }
        if (end != -1) {
            selectionRange.end = end;
        }
        if (selectionRange.start > selectionRange.end) {
            int temp = selectionRange.start;
            selectionRange.start = selectionRange.end;
            selectionRange.end = temp;
        }

        if (spannable != null) {
            if (highlightSpan == null) {
                highlightSpan = new BackgroundColorSpan(highlightColor);
            }
            selectionRange.text = spannable.subSequence(selectionRange.start, selectionRange.end).toString();
            spannable.setSpan(highlightSpan, selectionRange.start, selectionRange.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (selectedTextListener != null) {
                selectedTextListener.onTextSelected(selectionRange.text);
            }
        }
    }

    /**
     * Removes the view tree listeners, dismisses every popup and drops the handles and bubble.
     * Handles are rebuilt by the next selectAt.
     */
    public void release() {
        textView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        textView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        if (wordPopup != null) {
            wordPopup.dismiss();
        }
        clearHighlight();
        clearSelectionUi();
        startHandle = null;
        endHandle = null;
        searchBubble = null;
    }

    /**
     * Public way to drop the current selection without removing any listeners.
     */
    public void dismissSelection() {
        clearHighlight();
        clearSelectionUi();
    }

    /**
     * A handle is a small custom-drawn view shown in its own unclipped PopupWindow, so it can sit
     * outside the TextView's bounds. Its role, start or end, can flip during a drag.
     */
    private class CursorHandle extends View {

        private Paint paint;
        private PopupWindow popupWindow;
        /**
         * Computed once from the outer handleSize when the handle is built. Example: 24 px gives
         * radius 12 and a 24 by 24 drawing area.
         */
        private int handleRadius = handleSize / 2;
        private int handleWidth = handleRadius * 2;
        private int handleHeight = handleRadius * 2;
        private boolean isStartHandle;
        /**
         * Empty space on each side of the circle inside the popup. getOffsetX subtracts it so the
         * drawn circle, not the popup edge, lines up with the text.
         */
        private int horizontalPadding = 25;
        private int downX;
        private int downY;
        /**
         * Selection bounds captured at ACTION_DOWN. The crossing checks in dragTo compare against
         * these, not the live range, which changes during the drag.
         */
        private int anchorStart;
        private int anchorEnd;
        private int[] viewLocation = new int[2];

        /**
         * Popup size is the circle plus padding on both sides in width, and plus half the padding
         * in height. Example: diameter 24 and padding 25 give 74 by 36 (25 / 2 is 12 in integer
         * math).
         */
        public CursorHandle(boolean isStartHandle) {
            super(context);
            this.isStartHandle = isStartHandle;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(handleColor);
            popupWindow = new PopupWindow(this);
            popupWindow.setClippingEnabled(false);
            popupWindow.setWidth(handleWidth + horizontalPadding * 2);
            popupWindow.setHeight(handleHeight + horizontalPadding / 2);
            invalidate();
        }

        /**
         * Draws a circle and fills one top quarter of it with a square, giving a sharp corner at
         * the top. The start handle's corner is top right and the end handle's is top left, so the
         * corner points at the selection edge.
         */
        @Override
        protected void onDraw(Canvas c) {
            c.drawCircle(horizontalPadding + handleRadius, handleRadius, handleRadius, paint);

            if (isStartHandle) {
                c.drawRect(handleRadius + horizontalPadding, 0, handleRadius * 2 + horizontalPadding, handleRadius, paint);
            } else {
                c.drawRect(horizontalPadding, 0, handleRadius + horizontalPadding, handleRadius, paint);
            }
        }

        /**
         * Consumes the whole gesture. The bubble is hidden while dragging and shown again on up or
         * cancel. ACTION_DOWN stores the touch point inside the handle so moves can be turned back
         * into a handle position.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    anchorStart = selectionRange.start;
                    anchorEnd = selectionRange.end;
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    searchBubble.hide();
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    dragTo(rawX + downX - handleWidth, rawY + downY - handleHeight);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    searchBubble.show();
                    break;
                }
            }
            return true;
        }

        /**
         * Swaps this handle's role and redraws it, so the sharp corner moves to the other side.
         */
        private void flipDirection() {
            isStartHandle = !isStartHandle;
            invalidate();
        }

        public void hide() {
            popupWindow.dismiss();
        }

        /**
         * Maps a raw drag point to a text offset and moves this handle's bound there; nothing
         * changes if the offset equals the current bound. Example of crossing: with anchors 3 and
         * 6, dragging the start handle to 9 flips both handles, and the selection becomes [6, 9).
         */
        public void dragTo(int x, int y) {
            textView.getLocationInWindow(viewLocation);
            int selectionBound = isStartHandle ? selectionRange.start : selectionRange.end;
            // Only y is moved into view-relative space here; x is passed on as it is.
            y = y - viewLocation[1];
            int newOffset = TextLayoutUtils.getAdjustedOffset(textView, x, y, selectionBound);

            if (newOffset == selectionBound) {
                return;
            }
            clearHighlight();
            if (isStartHandle) {
                // dragged past the other handle: the two handles swap roles
                if (newOffset > anchorEnd) {
                    CursorHandle handle = getHandle(false);
                    flipDirection();
                    handle.flipDirection();
                    anchorStart = anchorEnd;
                    setSelectionRange(anchorStart, newOffset);
                    handle.updatePosition();
                } else {
                    setSelectionRange(newOffset, -1);
                }
                updatePosition();
            } else {
                if (newOffset < anchorStart) {
                    CursorHandle handle = getHandle(true);
                    handle.flipDirection();
                    flipDirection();
                    anchorEnd = anchorStart;
                    setSelectionRange(newOffset, anchorEnd);
                    handle.updatePosition();
                } else {
                    setSelectionRange(anchorStart, newOffset);
                }
                updatePosition();
            }
        }

        /**
         * Moves the shown popup to its bound's new position without reopening it. The start handle
         * is shifted left by its width so its top-right corner sits on the bound.
         */
        private void updatePosition() {
            textView.getLocationInWindow(viewLocation);
            Layout layout = textView.getLayout();
            int line;
            if (isStartHandle) {
                line = layout.getLineForOffset(selectionRange.start);
                popupWindow.update((int) layout.getPrimaryHorizontal(selectionRange.start) - handleWidth + getOffsetX(), layout.getLineBottom(line) + getOffsetY(), -1, -1);
            } else {
                line = layout.getLineForOffset(selectionRange.end);
                popupWindow.update((int) layout.getPrimaryHorizontal(selectionRange.end) + getOffsetX(), layout.getLineBottom(line) + getOffsetY(), -1, -1);
            }
        }

        /**
         * First showing of the handle. The start handle is shifted left by its own width so its
         * corner meets the character edge, while the end handle starts right at it.
         */
        public void show(int x, int y) {
            textView.getLocationInWindow(viewLocation);
            int x1 = isStartHandle ? handleWidth : 0;
            popupWindow.showAtLocation(textView, Gravity.NO_GRAVITY, x - x1 + getOffsetX(), y + getOffsetY());
        }

        /**
         * Converts a layout x into a window x: it adds the view's window left and left padding,
         * then removes the popup's inner padding.
         */
        public int getOffsetX() {
            return viewLocation[0] - horizontalPadding + textView.getPaddingLeft();
        }

        public int getOffsetY() {
            return viewLocation[1] + textView.getPaddingTop();
        }
    }

    /**
     * Because handles swap roles while dragging, this looks up whichever of the two now plays the
     * wanted role.
     */
    private CursorHandle getHandle(boolean isStartHandle) {
        return startHandle.isStartHandle == isStartHandle ? startHandle : endHandle;
    }


    /**
     * Builds the shared popup on first use. The background drawable lets the outside-touchable
     * setting dismiss it on a tap outside, and the dismiss listener then clears the selection.
     */
    private void showEnglishPopup(RspEngWordInfo rspEngWordInfo) {
        EngWordInfo info = rspEngWordInfo.word_info;
        if (info == null) return;

        if (null == wordPopup) {
            View popContent;
            popContent = LayoutInflater.from(context).inflate(R.layout.pop_words_info, null);
            wordPopup = new PopupWindow(popContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wordPopup.setBackgroundDrawable(new BitmapDrawable());
            wordPopup.setOutsideTouchable(true);
        }

        fillEnglishPopup(info);
        wordPopup.showAtLocation(textView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getPopupY());
        wordPopup.setOnDismissListener(this::onEnglishPopupDismiss);
    }

    private void onEnglishPopupDismiss() {
        clearHighlight();
        clearSelectionUi();
    }

    /**
     * Returns the window y just under the line that holds the selection end. That is the line
     * bottom plus the view's window top and top padding. Without a layout it returns a fixed
     * value.
     */
    private int getPopupY() {
        Layout layout = textView.getLayout();
        if (layout == null) {
            return 500;
        }
        int[] location = new int[2];
        textView.getLocationInWindow(location);

        int selectionLine = layout.getLineForOffset(selectionRange.end);
        int baselineY = layout.getLineBottom(selectionLine) + location[1] + textView.getPaddingTop();
        return baselineY;
    }

    /**
     * Refills the reused popup for an English word. The old explanation rows are removed first, so
     * rows do not pile up across lookups.
     */
    private void fillEnglishPopup(EngWordInfo info) {
        View contentView = wordPopup.getContentView();
        TextView tvWord = contentView.findViewById(R.id.word_text);
        TextView tvPhonetic = contentView.findViewById(R.id.word_voice);
        LinearLayout explainLayout = contentView.findViewById(R.id.word_explain_layout);
        explainLayout.removeAllViews();
        TextView checkAll = contentView.findViewById(R.id.tv_see_full);
        TextView addToNote = contentView.findViewById(R.id.tv_add);
        addToNote.setText("单词笔记本");

        tvWord.setText(info.word);

        // Uses the first phonetic entry that has a standard phone, or else a US phone, and stops
        // there. If none is found the label stays empty and has no click action.
        List<EngWordInfo.Phonetic> phonetics = info.phonetics;
        tvPhonetic.setText("");
        tvPhonetic.setOnClickListener(null);
        if (phonetics != null) {
            for (EngWordInfo.Phonetic phonetic : phonetics) {
                if (phonetic == null) continue;
                if (!TextUtils.isEmpty(phonetic.phone)) {
                    tvPhonetic.setText("[" + phonetic.phone + "]");
                    tvPhonetic.setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(phonetic.voice)) {
                            playVoice(phonetic.voice);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    break;
                }
                if (!TextUtils.isEmpty(phonetic.us_phone)) {
                    tvPhonetic.setText("[" + phonetic.us_phone + "]");
                    tvPhonetic.setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(phonetic.us_voice)) {
                            playVoice(phonetic.us_voice);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    break;
                }
            }
        }

        // Adds at most two rows: the loop breaks after the row with index 1. Each row is the part
        // of speech, a space, then the meanings joined with no separator; for example pos "n." and
        // ["apple"] gives "n. apple".
        if (info.meanings.size() > 0) {
            for (int i = 0; i < info.meanings.size(); i++) {
                EngWordInfo.Meaning meaning = info.meanings.get(i);
                View itemView = LayoutInflater.from(context).inflate(R.layout.get_word_explain_item, null);
                TextView tvTranslation = itemView.findViewById(R.id.word_explain);
                tvTranslation.setTextColor(Color.WHITE);
                tvTranslation.setMaxLines(2);
                tvTranslation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);

                StringBuilder content = new StringBuilder();
                content.append(" ");
                for (int j = 0; j < meaning.meaning.size(); j++) {
                    content.append(meaning.meaning.get(j));
                }


                tvTranslation.setText(meaning.pos + content.toString());

                explainLayout.addView(itemView);
                if (i >= 1) {
                    break;
                }
            }
        }
        checkAll.setOnClickListener(v -> {
            openEnglishDetail(info);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        addToNote.setOnClickListener(v -> {
            addEnglishToNotebook(info);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Opens the English detail screen for this word with a type of 1, then closes the popup;
     * closing it clears the selection through the dismiss listener.
     */
    private void openEnglishDetail(EngWordInfo info) {
        ReqWordSearch search = new ReqWordSearch(info.word).setType(1);
        EngWordDetailActivity.start(context, search);
        if (wordPopup != null) {
            wordPopup.dismiss();
        }
    }

    /**
     * Closes the popup, then opens the add-to-notebook dialog with the English word and its fixed
     * subject id and type values.
     */
    private void addEnglishToNotebook(EngWordInfo info) {
        if (wordPopup != null) {
            wordPopup.dismiss();
        }
        showAddToNotebook(info.word, 2, 2);
    }

    /**
     * Same shared-popup setup as the English path, but filled with Chinese data and using its own
     * dismiss listener.
     */
    private void showChinesePopup(RspCnWordInfo rspCnWordInfo) {
        CnWordInfo info = rspCnWordInfo.word_info;
        if (info == null) return;

        if (null == wordPopup) {
            View popContent;
            popContent = LayoutInflater.from(context).inflate(R.layout.pop_words_info, null);
            wordPopup = new PopupWindow(popContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wordPopup.setBackgroundDrawable(new BitmapDrawable());
            wordPopup.setOutsideTouchable(true);
        }

        fillChinesePopup(info);
        wordPopup.showAtLocation(textView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getPopupY());
        wordPopup.setOnDismissListener(this::onChinesePopupDismiss);
    }

    private void onChinesePopupDismiss() {
        clearHighlight();
        clearSelectionUi();
    }

    /**
     * Refills the popup from the first detail entry only. Pinyin is shown in brackets, and the
     * click on it plays the detail's audio.
     */
    private void fillChinesePopup(CnWordInfo info) {
        View contentView = wordPopup.getContentView();
        TextView tvWord = contentView.findViewById(R.id.word_text);
        TextView tvPinyin = contentView.findViewById(R.id.word_voice);
        LinearLayout explainLayout = contentView.findViewById(R.id.word_explain_layout);
        explainLayout.removeAllViews();
        TextView checkAll = contentView.findViewById(R.id.tv_see_full);
        TextView addToNote = contentView.findViewById(R.id.tv_add);
        addToNote.setText("字词笔记本");

        tvWord.setText(info.character);

        CnWordInfo.CnWordDetailInfo detail = info.details.get(0);
        tvPinyin.setText("[" + joinWithSpaces(detail.pinyin) + "]");

        // Shows at most two meanings. Rows are numbered only when there is more than one meaning:
        // three meanings give "1.a" and "2.b", one meaning gives just "a".
        if (detail.meanings.size() > 0) {
            for (int i = 0; i < detail.meanings.size(); i++) {
                CnWordInfo.CnWordDetailInfo.Word word = detail.meanings.get(i);
                View itemView = LayoutInflater.from(context).inflate(R.layout.get_word_explain_item, null);
                TextView tvTranslation = itemView.findViewById(R.id.word_explain);
                tvTranslation.setMaxLines(2);
                tvTranslation.setTextColor(Color.WHITE);
                tvTranslation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);

                if (detail.meanings.size() > 1) {
                    tvTranslation.setText(String.format("%s.", i + 1) + word.value);
                } else {
                    tvTranslation.setText(word.value);
                }

                explainLayout.addView(itemView);
                if (i >= 1) {
                    break;
                }
            }
        }

        tvPinyin.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(detail.voice)) {
                playVoice(detail.voice);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        checkAll.setOnClickListener(v -> {
            openChineseDetail(info);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        addToNote.setOnClickListener(v -> {
            addChineseToNotebook(info);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Opens the Chinese detail screen for the character, then dismisses the popup, which in turn
     * clears the selection.
     */
    private void openChineseDetail(CnWordInfo info) {
        ChineseWordDetailActivity.startWithWord(context, info.character);
        if (wordPopup != null) {
            wordPopup.dismiss();
        }
    }

    /**
     * Closes the popup, then opens the notebook dialog with the Chinese word and its own fixed
     * subject id and type values.
     */
    private void addChineseToNotebook(CnWordInfo info) {
        if (wordPopup != null) {
            wordPopup.dismiss();
        }
        showAddToNotebook(info.character, 3, 3);
    }

    /**
     * Joins items with single spaces and removes the trailing one: ["ni","hao"] gives "ni hao",
     * and an empty list gives an empty string.
     */
    private String joinWithSpaces(List<String> pinyin) {
        StringBuilder builder = new StringBuilder();
        for (String item : pinyin) {
            builder.append(item).append(" ");
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }
        return builder.toString();
    }

    /**
     * Always stops current playback first, even when the URL is empty. A non-empty URL is then
     * played with a completion callback that does nothing.
     */
    private void playVoice(String url) {
        MediaPlayerController controller = MediaPlayerController.getInstance();
        controller.stop();
        if (!TextUtils.isEmpty(url)) {
            controller.playUrl(url, SelectableTextHelper::doNothing, 0);
        }
    }

    /**
     * True if any character falls in the common CJK ideograph range U+4E00 to U+9FA5. A single
     * such character anywhere sends the whole term to the Chinese lookup.
     */
    public static boolean containsChinese(String content) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(content);
        return m.find();
    }

    /**
     * The tappable search popup shown above the selection. It is not focusable, and it is not
     * clipped, so it may go past the TextView's bounds.
     */
    private class SearchBubble {

        private PopupWindow popupWindow;
        private int[] viewLocation = new int[2];
        private int bubbleWidth;
        private int bubbleHeight;

        public SearchBubble(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop_search_bubble, null);
            // The view is measured with unspecified specs so its natural size is known before it
            // is first shown; show needs that size to place the bubble above the line.
            view.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            bubbleWidth = view.getMeasuredWidth();
            bubbleHeight = view.getMeasuredHeight();
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setClippingEnabled(false);
            view.setOnClickListener(this::onSearchClick);
        }

        /**
         * The bubble is dismissed first. An empty or whitespace-only selection just clears
         * everything, with no lookup.
         */
        @SensorsDataInstrumented
        private void onSearchClick(View v) {
            popupWindow.dismiss();
            String term = selectionRange.text;
            ReqWordSearch search = new ReqWordSearch();
            search.query = term == null ? null : term.trim();
            if (TextUtils.isEmpty(search.query)) {
                clearHighlight();
                clearSelectionUi();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The Chinese check runs on the untrimmed text. If the matching view model is null, a
            // Chinese term falls through to the English lookup.
            if (containsChinese(term) && chineseViewModel != null) {
                chineseViewModel.loadWord(search);
            } else if (englishViewModel != null) {
                englishViewModel.loadWordDetail(search);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Places the bubble its height plus 16 px above the top of the line with the selection
         * start, then keeps it on screen. Example: screen 1080 wide, bubble 200 wide, x 950 gives
         * x = 1080 - 200 - 16 = 864.
         */
        public void show() {
            textView.getLocationInWindow(viewLocation);
            Layout layout = textView.getLayout();
            int startLine = layout.getLineForOffset(selectionRange.start);

            int px = (int) layout.getPrimaryHorizontal(selectionRange.start);
            int py = layout.getLineTop(startLine);
            px += viewLocation[0];
            py += viewLocation[1];

            int offset = 16;
            py -= bubbleHeight;
            py -= offset;
            if (px <= 0) {
                px = offset;
            }
            if (py < 0) {
                py = offset;
            }
            if (px + bubbleWidth > TextLayoutUtils.getScreenWidth(context)) {
                px = TextLayoutUtils.getScreenWidth(context) - bubbleWidth - offset;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupWindow.setElevation(8);
            }

            popupWindow.showAtLocation(textView, Gravity.NO_GRAVITY, px, py);
        }

        public void hide() {
            popupWindow.dismiss();
        }

        public boolean isShowing() {
            return popupWindow.isShowing();
        }
    }

    /**
     * Builds a confirm-style notebook request with the given content, subject id and type, and
     * shows the dialog through the activity's fragment manager.
     */
    private void showAddToNotebook(String content, int wordSubjectId, int type) {
        ReqAddToNotebook notebook = new ReqAddToNotebook();
        notebook.setTitle("加入笔记本").setLeft("取消").setRight("确定");
        notebook.setSubject_id(wordSubjectId).setType(type).setContent(content);

        AddToNotebookDialog.newInstance(notebook).showDialog(((FragmentActivity) context).getSupportFragmentManager());
    }

    private static void doNothing() {
    }

    /**
     * Collects the target view, colors, handle size in dp and optional view models. The
     * constructor does the dp-to-pixel conversion.
     */
    public static class Builder {

        private int handleColor;
        private int highlightColor;
        private float handleSize;
        private TextView textView;
        private CnWordViewModel chineseViewModel;
        private EngWordViewModel englishViewModel;

        public Builder(TextView textView) {
            this.textView = textView;
            handleColor = 0xFF1379D6;
            highlightColor = 0xFFAFE1F4;
            handleSize = 24f;
        }

        public Builder setHandleColor(@ColorInt int handleColor) {
            this.handleColor = handleColor;
            return this;
        }

        public Builder setHandleSize(float size) {
            this.handleSize = size;
            return this;
        }

        public Builder setHighlightColor(@ColorInt int highlightColor) {
            this.highlightColor = highlightColor;
            return this;
        }

        public Builder setChineseViewModel(CnWordViewModel chineseViewModel) {
            this.chineseViewModel = chineseViewModel;
            return this;
        }

        public Builder setEnglishViewModel(EngWordViewModel englishViewModel) {
            this.englishViewModel = englishViewModel;
            return this;
        }

        /**
         * Building attaches all listeners to the TextView at once, so build only once per view.
         */
        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }

    /**
     * Order matters: handleSize must be set before any CursorHandle is built, and the view models
     * are bound before the listeners are attached.
     */
    public SelectableTextHelper(Builder builder) {
        textView = builder.textView;
        context = textView.getContext();
        highlightColor = builder.highlightColor;
        handleColor = builder.handleColor;
        chineseViewModel = builder.chineseViewModel;
        englishViewModel = builder.englishViewModel;
        handleSize = TextLayoutUtils.dpToPx(context, builder.handleSize);

        bindViewModels();
        attachListeners();
    }
}
