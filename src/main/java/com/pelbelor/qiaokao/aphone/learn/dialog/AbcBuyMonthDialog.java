/*
 * Shows a first-month purchase dialog for a subscription product and sends the user to the same
 * web payment page as the yearly dialog. MonthDialogBuilder collects values, and create() packs
 * them into the arguments Bundle. onCreate restores them, and onCreateDialog inflates a single
 * full-screen layout, injects the views and binds the prices. Membership types 3, 7 and 8 are
 * checked when binding and again on the buy click, where the check chooses the price and member
 * type sent to the payment page.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.dialog.SimpleDialog;
import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.util.UrlUtil;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.AbcPayProductEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssEvent;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssEventEntity;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.OssUploader;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCTimeTextView;

import java.util.List;

public class AbcBuyMonthDialog extends SimpleDialog {

    /**
     * Kept only on the instance, not in the arguments, so it comes from create() or setListener().
     */
    private MonthBuyListener listener;
    /**
     * Non-null after the first onCreateDialog, which makes later calls reuse the already bound
     * dialog.
     */
    private Dialog dialog;
    private View rootView;
    private Window window;
    private WindowManager.LayoutParams layoutParams;

    private AbcPayProductEntity productEntity;
    private ABCTimeBookEntity bookEntity;
    private int layoutType = 0;//0代表上下结构，1代表左右结构
    /**
     * Replaced in bindProductData by the membership check, whatever the builder supplied.
     */
    private int vipFlag = 0;//0代表非vip，1代表vip

    private String title = "";
    private String last = "";
    private String content = "";
    private String topStr = "";
    private String bottomStr = "";

    @ViewInject(R.id.tv_original_price)
    ABCTimeTextView originalPriceText;
    @ViewInject(R.id.tv_left)
    ABCTimeTextView leftText;
    @ViewInject(R.id.ll_buy)
    LinearLayout buyLayout;
    @ViewInject(R.id.iv_close)
    ImageView closeIcon;
    @ViewInject(R.id.tv_title)
    ABCTimeTextView titleText;
    @ViewInject(R.id.tv_last)
    ABCTimeTextView lastText;

    public static final int MODE_VERTICAL = 0;

    /**
     * Keys must match those read in onCreate. The entities are stored as Serializable, and the
     * listener is set on the instance directly.
     */
    public static AbcBuyMonthDialog create(MonthDialogBuilder builder) {
        Bundle bundle = new Bundle();
        bundle.putString("content", builder.content);
        bundle.putString("top_str", builder.topStr);
        bundle.putString("bottom_str", builder.bottomStr);
        bundle.putInt("isvip", builder.vipFlag);
        bundle.putInt("isvorh", builder.layoutType);
        bundle.putString("title", builder.title);
        bundle.putString("last", builder.last);

        bundle.putSerializable("mAbcPayProductEntity", builder.productEntity);
        bundle.putSerializable("mABCTimeBookEntity", builder.bookEntity);
        AbcBuyMonthDialog dialog = new AbcBuyMonthDialog();
        dialog.setListener(builder.listener);
        dialog.setArguments(bundle);
        return dialog;
    }

    public AbcBuyMonthDialog setListener(MonthBuyListener l) {
        listener = l;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments exist, as they do when the instance comes from create().
        content = getArguments().getString("content");
        topStr = getArguments().getString("top_str");
        bottomStr = getArguments().getString("bottom_str");
        title = getArguments().getString("title");
        last = getArguments().getString("last");
        vipFlag = getArguments().getInt("isvip");
        layoutType = getArguments().getInt("isvorh");
        productEntity = (AbcPayProductEntity) getArguments().getSerializable("mAbcPayProductEntity");
        bookEntity = (ABCTimeBookEntity) getArguments().getSerializable("mABCTimeBookEntity");
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Always uses the month layout at full display width and height, whatever layoutType
        // holds.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            final int width = getResources().getDisplayMetrics().widthPixels;
            final int height = getResources().getDisplayMetrics().heightPixels;
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_buy_horizontal_abc_month, null);
            dialog.setContentView(rootView);
            window = dialog.getWindow();
            layoutParams = window.getAttributes();
            layoutParams.width = width;
            layoutParams.height = height;
            window.setAttributes(layoutParams);
            // Runs after setContentView so the injected fields resolve before onInitialize uses
            // them.
            ViewUtils.inject(this, window.getDecorView());
            onInitialize();
            onRelease();
        }
        return dialog;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        // Both views send clicks to onClick below, which branches on the view id.
        buyLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        bindProductData(productEntity);
    }

    private void bindProductData(AbcPayProductEntity p) {
        // Stored prices are in hundredths: a show_price of 9900 shows "原价￥99.0".
        String origin = "原价￥" + p.show_price / 100.0;
        // Prefixes the product description with a marker for the bottom line.
        String botStr = "※ " + p.des;
        String metleStr = "首月￥" + p.price / 100.0;
        // "首月￥" is 3 characters, so the 15dp span starts at 3 and enlarges only the amount: a
        // price of 1990 enlarges "19.9".
        SpannableString botStr2 = new SpannableString(metleStr);
        botStr2.setSpan(new AbsoluteSizeSpan(15, true),
                3, metleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A null list is treated as non-member; the user info and its memberInfo must be present.
        List<UserMemberEntity.MemberInfo> memberInfos = App.getUserInfo().memberInfo.member_info_list;
        boolean vip_flag = false;
        if (memberInfos != null) {
            for (UserMemberEntity.MemberInfo memberInfo : memberInfos) {
                //会员类型 3、7、8 视为会员
                if (memberInfo.member_type == 3 || memberInfo.member_type == 7 || memberInfo.member_type == 8) {
                    vip_flag = true;
                    break;
                }
            }
        }
        // Only vipFlag changes here; the displayed texts are the same for members and non-members.
        if (vip_flag) {
            vipFlag = 1;
        } else {
            vipFlag = 0;
        }
        originalPriceText.setText(origin);
        // The title gets the plain first-month text, while leftText gets the same text with the
        // enlarged amount.
        titleText.setText(metleStr);
        lastText.setText(botStr);
        leftText.setText(botStr2);
    }


    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // On buy, notifies the listener with 0, logs a click-to-buy event and opens payment.
        // bookEntity and productEntity are dereferenced and must be non-null.
        switch (v.getId()) {
            case R.id.ll_buy:
                if (listener != null) {
                    listener.onBuy(0);
                }
                OssUploader.saveEvent(new OssEventEntity(OssEvent.CLICK_TO_BUY, "1", bookEntity.id + "", bookEntity.book_name, null, null, productEntity.cat_id + "", productEntity.cat_name, bookEntity.scene));
                openPayment();
                break;
            case R.id.iv_close:
                break;
            default:
                break;
        }
        // Reached for every click, so the close icon and the buy button both end by dismissing.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Re-evaluates membership at click time. Members get member_price with membertype 3, and
     * others get price, the same value shown as the first-month price, with membertype 1.
     */
    private void openPayment() {
        double usePrice = 0;
        int memberType = 0;
        double price = 0d;
        boolean vip_flag = false;
        List<UserMemberEntity.MemberInfo> memberInfos = App.getUserInfo().memberInfo.member_info_list;
        if (memberInfos != null) {
            for (UserMemberEntity.MemberInfo memberInfo : memberInfos) {
                if (memberInfo.member_type == 3 || memberInfo.member_type == 7 || memberInfo.member_type == 8) {
                    vip_flag = true;
                    break;
                }
            }
        }
        if (vip_flag) {
            usePrice = productEntity.member_price;
            price = usePrice;
            memberType = 3;
        } else {
            usePrice = productEntity.price;
            price = usePrice;
            memberType = 1;
        }

        // The price goes out undivided as a double, e.g. 1990 becomes "price=1990.0", alongside
        // user id, product id, month count and a fixed module and type.
        String url = "https://parent.learning.example/paycenter/payment.html" + "?uid=" + App.getUserId() + "&pid=" + productEntity.id + "&month=" + productEntity.month_count + "&membertype=" + memberType + "&price=" + price + "&modulename=abclevel&dmoney=0&type=12&title=" + "Level" + productEntity.cat_name + "\n " + productEntity.des;
        url = UrlUtil.appendSubjectId(url, 2);
        WebEntity webEntity = new WebEntity(url);
        // Subject id 2 is appended first, and the page starts from getActivity().
        ComPracticeActivity.start(getActivity(), webEntity);
    }

    /**
     * Called with 0 on a buy click, before the event is saved and payment opens.
     */
    public interface MonthBuyListener {
        void onBuy(int flag);
    }

    /**
     * Unset fields default to null or 0. build() hands the builder to create(), which copies
     * everything except the listener into the arguments.
     */
    public static class MonthDialogBuilder {
        private String title;
        private String last;
        private String content;
        private String topStr;
        private String bottomStr;
        private int layoutType;
        private int vipFlag;
        private AbcPayProductEntity productEntity;
        private ABCTimeBookEntity bookEntity;
        private MonthBuyListener listener;

        public MonthDialogBuilder() {
        }

        public MonthDialogBuilder setTitle(String s) {
            title = s;
            return this;
        }

        public MonthDialogBuilder setLast(String s) {
            last = s;
            return this;
        }

        public MonthDialogBuilder setContent(String c) {
            content = c;
            return this;
        }

        public MonthDialogBuilder setTopStr(String s) {
            topStr = s;
            return this;
        }

        public MonthDialogBuilder setBottomStr(String s) {
            bottomStr = s;
            return this;
        }

        public MonthDialogBuilder setLayoutType(int t) {
            layoutType = t;
            return this;
        }

        public MonthDialogBuilder setVipFlag(int v) {
            vipFlag = v;
            return this;
        }

        public MonthDialogBuilder setProductEntity(AbcPayProductEntity p) {
            productEntity = p;
            return this;
        }


        public MonthDialogBuilder setBookEntity(ABCTimeBookEntity b) {
            bookEntity = b;
            return this;
        }

        public MonthDialogBuilder setListener(MonthBuyListener l) {
            listener = l;
            return this;
        }

        public AbcBuyMonthDialog build() {
            return AbcBuyMonthDialog.create(this);
        }

    }
}
