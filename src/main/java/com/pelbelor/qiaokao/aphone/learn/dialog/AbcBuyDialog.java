/*
 * Shows a purchase dialog for a yearly reading product and sends the user to a web payment page. A
 * caller fills BuyDialogBuilder, and build() passes the values through create() into the fragment
 * arguments Bundle. onCreate reads them back into fields. onCreateDialog then inflates one of two
 * layouts, injects the annotated views and binds the product's prices and description. Membership
 * comes from App.getUserInfo(): any member entry of type 3, 7 or 8 counts. That test is made once
 * when binding and again when the buy button is clicked, where it picks the price and member type
 * sent to the payment page.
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

public class AbcBuyDialog extends SimpleDialog {

    /**
     * Held on the instance and never put in the arguments Bundle, so it is set only through
     * create() or setListener().
     */
    private BuyListener listener;
    /**
     * Cached so that onCreateDialog inflates, injects and binds only on its first call; later
     * calls return the same dialog.
     */
    private Dialog dialog;
    private View rootView;
    private Window window;
    private WindowManager.LayoutParams layoutParams;

    private AbcPayProductEntity productEntity;
    private ABCTimeBookEntity bookEntity;
    private int layoutType = 0;//0代表上下结构，1代表左右结构
    /**
     * bindProductData overwrites this with the membership result, so the value passed through the
     * builder is replaced before it decides the tip's visibility.
     */
    private int vipFlag = 0;//0代表非vip，1代表vip

    private String title = "";
    private String last = "";
    private String content = "";
    private String topStr = "";
    private String bottomStr = "";

    @ViewInject(R.id.tv_content)
    ABCTimeTextView contentText;
    @ViewInject(R.id.tv_original_price)
    ABCTimeTextView originalPriceText;
    @ViewInject(R.id.tv_top)
    ABCTimeTextView topText;
    @ViewInject(R.id.tv_bottom)
    ABCTimeTextView bottomText;
    @ViewInject(R.id.ll_buy)
    LinearLayout buyLayout;
    @ViewInject(R.id.tv_vip_tip)
    ABCTimeTextView vipTipText;
    @ViewInject(R.id.iv_close)
    ImageView closeIcon;
    @ViewInject(R.id.tv_title)
    ABCTimeTextView titleText;
    @ViewInject(R.id.tv_last)
    ABCTimeTextView lastText;

    /**
     * Compared with layoutType in onCreateDialog; any value other than 0 picks the full-screen
     * horizontal layout.
     */
    public static final int MODE_VERTICAL = 0;

    /**
     * Fields left unset stay null or 0, so a builder without setLayoutType produces the vertical
     * layout.
     */
    public static class BuyDialogBuilder {
        private String title;
        private String last;
        private String content;
        private String topStr;
        private String bottomStr;
        private int layoutType;
        private int vipFlag;
        private AbcPayProductEntity productEntity;
        private ABCTimeBookEntity bookEntity;
        private BuyListener listener;

        public BuyDialogBuilder() {
        }

        public BuyDialogBuilder setTitle(String s) {
            title = s;
            return this;
        }

        public BuyDialogBuilder setLast(String s) {
            last = s;
            return this;
        }

        public BuyDialogBuilder setContent(String c) {
            content = c;
            return this;
        }

        public BuyDialogBuilder setTopStr(String s) {
            topStr = s;
            return this;
        }

        public BuyDialogBuilder setBottomStr(String s) {
            bottomStr = s;
            return this;
        }

        public BuyDialogBuilder setLayoutType(int t) {
            layoutType = t;
            return this;
        }

        public BuyDialogBuilder setVipFlag(int v) {
            vipFlag = v;
            return this;
        }

        public BuyDialogBuilder setProductEntity(AbcPayProductEntity p) {
            productEntity = p;
            return this;
        }


        public BuyDialogBuilder setBookEntity(ABCTimeBookEntity b) {
            bookEntity = b;
            return this;
        }

        public BuyDialogBuilder setListener(BuyListener l) {
            listener = l;
            return this;
        }

        public AbcBuyDialog build() {
            return AbcBuyDialog.create(this);
        }

    }

    /**
     * Each key written here must match the key onCreate reads. The two entities travel as
     * Serializable values, and the listener is attached directly to the new instance.
     */
    public static AbcBuyDialog create(BuyDialogBuilder builder) {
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
        AbcBuyDialog dialog = new AbcBuyDialog();
        dialog.setListener(builder.listener);
        dialog.setArguments(bundle);
        return dialog;
    }

    public AbcBuyDialog setListener(BuyListener l) {
        listener = l;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced without a check, so the instance must come from create()
        // or have arguments set some other way.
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
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            final int width = getResources().getDisplayMetrics().widthPixels;
            final int height = getResources().getDisplayMetrics().heightPixels;
            // The vertical dialog is full width and 1.2 times as tall as it is wide: a 1080 px
            // wide screen gives 1296 px. The horizontal dialog fills the whole display.
            if (layoutType == MODE_VERTICAL) {
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_buy_vertical_abc, null);
                dialog.setContentView(rootView);
                window = dialog.getWindow();
                layoutParams = window.getAttributes();
                layoutParams.width = width;
                layoutParams.height = (int) (width * 1.2);
            } else {
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_buy_horizontal_abc, null);
                dialog.setContentView(rootView);
                window = dialog.getWindow();
                layoutParams = window.getAttributes();
                layoutParams.width = width;
                layoutParams.height = height;
            }
            window.setAttributes(layoutParams);
            // Must run after setContentView so the decor view contains the @ViewInject targets;
            // onInitialize dereferences those fields right after.
            ViewUtils.inject(this, window.getDecorView());
            onInitialize();
            onRelease();
        }
        return dialog;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
        // Both views route to this class's onClick, which branches on the view id.
        buyLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        bindProductData(productEntity);
    }

    private void bindProductData(AbcPayProductEntity p) {
        String top = "Level " + p.cat_name + "包年阅读";
        String productTitle = p.des;
        SpannableString ss = null;
        // Enlarges to 20dp the text between 享 and 个 and the text from two characters after 题 up to
        // 本, using the first occurrence of each. Example: "享120个分级题目300本" gives spans [1,4) "120"
        // and [9,12) "300". The spans assume each closing mark lies after its opening mark. If any
        // of the four characters is missing, the plain text is shown.
        if (productTitle.contains("享") && productTitle.contains("个") && productTitle.contains("题") && productTitle.contains("本")) {
            ss = new SpannableString(productTitle);
            int a1 = productTitle.indexOf("享");
            int a2 = productTitle.indexOf("个");
            int b1 = productTitle.indexOf("题");
            int b2 = productTitle.indexOf("本");
            ss.setSpan(new AbsoluteSizeSpan(20, true), a1 + 1, a2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(20, true), b1 + 2, b2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Prices are divided by 100.0 for display, so a show_price of 36800 yields "原价￥368.0".
        String origin = "原价￥" + p.show_price / 100.0;
        String origin2 = "购买一年内Level " + p.cat_name + "如新增绘本无需另外付费";
        String botStr = "会员专享价￥" + p.member_price / 100.0;
        SpannableString botStr2 = new SpannableString(botStr);
        // The prefix "会员专享价￥" is 6 characters, so the 15dp span starts at index 6 and covers just
        // the number: a member_price of 29900 enlarges "299.0".
        botStr2.setSpan(new AbsoluteSizeSpan(15, true),
                6, botStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String topStr = "非会员超值价:" + p.price / 100.0 + "元";
        // A null list counts as non-member. The user info and its memberInfo must be non-null.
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

        // Both branches set the same two texts; only vipFlag differs, and it decides the tip
        // visibility below.
        if (vip_flag) {
            vipFlag = 1;
            topText.setText(topStr);
            bottomText.setText(botStr2);

        } else {
            vipFlag = 0;
            topText.setText(topStr);
            bottomText.setText(botStr2);
        }
        originalPriceText.setText(origin);
        titleText.setText(top);
        lastText.setText(origin2);
        if (ss == null) {
            contentText.setText(productTitle);
        } else {
            contentText.setText(ss);
        }
        if (vipFlag == 1) {
            vipTipText.setVisibility(View.GONE);
        } else {
            vipTipText.setVisibility(View.VISIBLE);
        }

        // Opens an order-course web page with subject 2 and a source label appended by UrlUtil,
        // then reports the click to Sensors tracking.
        vipTipText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String url = "https://student.learning.example/app/views/order-course/order-course.html";
                url = UrlUtil.appendSubjectSourceUser(url, 2, "ABC绘本");
                WebEntity webEntity = new WebEntity(url);
                ComPracticeActivity.start(getActivity(), webEntity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // The buy branch calls the listener with flag 0, logs a click-to-buy event with book and
        // category details, then opens payment. bookEntity and productEntity must be non-null
        // here.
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
        // Runs after every click, so both the close icon and the buy button dismiss the dialog.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Checks membership again at click time. Members pay member_price with membertype 3, and
     * others pay price with membertype 1. Unlike the display, the price is not divided by 100, and
     * the double prints with a decimal, so 29900 becomes "price=29900.0".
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

        String url = "https://parent.learning.example/paycenter/payment.html" + "?uid=" + App.getUserId() + "&pid=" + productEntity.id + "&month=" + productEntity.month_count + "&membertype=" + memberType + "&price=" + price + "&modulename=abclevel&dmoney=0&type=12&title=" + "Level" + productEntity.cat_name + "\n " + productEntity.des;

        // Adds subject id 2 before the page opens in ComPracticeActivity, started here from
        // getContext().
        url = UrlUtil.appendSubjectId(url, 2);
        WebEntity webEntity = new WebEntity(url);
        ComPracticeActivity.start(getContext(), webEntity);
    }

    /**
     * Receives onBuy(0) before the event is logged and the payment page opens.
     */
    public interface BuyListener {
        void onBuy(int flag);
    }

}
