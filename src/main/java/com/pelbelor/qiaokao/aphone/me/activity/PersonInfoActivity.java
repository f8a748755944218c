/*
 * Profile editing screen: loads the stored login UserEntity, shows its fields, and lets the user
 * change avatar, name, sex, term, grade, birthday and school. Sex, term, grade, birthday and
 * school edits are written straight into the in-memory user. Only the save button sends it, as
 * request type 101; on success the app's user info is updated, events are posted and the screen
 * closes. The avatar goes through UploadPhotoUtil and is applied to the app user as soon as an
 * image is ready, with no save request. Leaving through close or back with pending differences
 * asks for confirmation first.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.view.TimePickerView;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.dialog.ListSingleLineBottomDialog;
import com.pelbelor.qiaokao.aphone.common.entity.CommonBottomDialogEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UploadPhotoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.GradeChangeEvent;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.UploadPhotoUtil;
import com.pelbelor.qiaokao.aphone.me.dialog.SexDialog;
import com.pelbelor.qiaokao.aphone.me.dialog.VolumeDialog;
import com.pelbelor.qiaokao.aphone.me.entity.SelectImageEntity;
import com.pelbelor.qiaokao.aphone.me.eventbus.UpdateUserEvent;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;
import zhl.common.utils.DeviceIdUtil;
import zhl.common.utils.Logger;

/**
 * 资料编辑
 */
public class PersonInfoActivity extends QKBaseActivity implements UploadPhotoUtil.PhotoResultCallback, RequestCallback {
    /**
     * Keeps only the low 16 bits of the class hash, because FragmentActivity accepts only 16-bit
     * request codes; a hash of 0x12345678 gives 0x5678.
     */
    private static final int schoolRequestCode = PersonInfoActivity.class.hashCode() & 0x0000FFFF;
    @BindView(R.id.person_img_header)
    CircleImageView personImgHeader;
    @BindView(R.id.person_tv_header_tip)
    TextView personTvHeaderTip;
    @BindView(R.id.person_et_name)
    EditText personEtName;
    @BindView(R.id.person_tv_name)
    TextView personTvName;
    @BindView(R.id.person_tv_sex)
    TextView personTvSex;
    @BindView(R.id.person_tv_birth)
    TextView personTvBirth;
    @BindView(R.id.person_tv_grade)
    TextView personTvGrade;
    @BindView(R.id.person_view_grade)
    RelativeLayout personViewGrade;
    @BindView(R.id.person_view_sex)
    RelativeLayout personViewSex;
    @BindView(R.id.person_view_school)
    RelativeLayout personViewSchool;
    @BindView(R.id.person_img_sex)
    ImageView personImgSex;
    @BindView(R.id.person_view_volume)
    RelativeLayout personViewVolume;
    @BindView(R.id.person_img_volume)
    ImageView personImgVolume;
    @BindView(R.id.person_img_grade)
    ImageView personImgGrade;
    @BindView(R.id.person_img_school)
    ImageView personImgSchool;
    @BindView(R.id.person_view_birth)
    RelativeLayout personViewBirth;
    @BindView(R.id.person_img_birth)
    ImageView personImgBirth;
    @BindView(R.id.btn_person_save)
    TextView btnPersonSave;

    private UploadPhotoUtil photoPicker;
    /**
     * Formats dates as, for example, 2010年05月03日. Birthdays are stored in seconds and are
     * multiplied by 1000 before formatting.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    /**
     * Working copy that every picker edits in place; saveName sends it whole.
     */
    private UserEntity user;
    /**
     * Grade at open, used both to detect unsaved changes and to decide whether a GradeChangeEvent
     * is posted after saving.
     */
    private int originalGrade;
    private TimePickerView birthPicker;
    @BindView(R.id.person_tv_school)
    TextView personTvSchool;
    @BindView(R.id.person_tv_volume)
    TextView personTvVolume;

    public static void start(Context context, UserEntity user) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        intent.putExtra("KEY_THIRD", user);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_person_info_activity);
        setTitleBarVisible(false);
        ButterKnife.bind(this);
        setTitleText("编辑个人资料");
        user = (UserEntity) DeviceIdUtil.readObject(this, "KEY_LOGIN_INFO");
        // With no stored login the app logs out and this screen closes; the return keeps initViews
        // from using a null user.
        if (user == null) {
            App.loginOut();
            finish();
            return;
        }
        // Captured before any picker can change user.grade.
        originalGrade = user.grade;
        initViews();
    }

    private void initViews() {
        photoPicker = new UploadPhotoUtil(this, 12);
        photoPicker.setListener(this);
        showUserInfo();
    }

    private void showUserInfo() {
        // The tip text changes only when an avatar URL exists; otherwise the layout default stays.
        if (!TextUtils.isEmpty(user.avatar_url)) {
            ImageLoader.loadHeaderImage(personImgHeader, user.avatar_url);
            personTvHeaderTip.setText("点击可更换头像");
        }
        if (!TextUtils.isEmpty(user.name)) {
            personEtName.setText(user.name);
            int selection = user.name.length();
            // The cursor goes to the end of the name, capped at 20: a 25-character name puts it at
            // 20.
            selection = selection > 20 ? 20 : selection;
            personEtName.setSelection(selection);
        }

        // Sex 1 is male and 2 is female; any other value leaves the label as the layout set it.
        if (user.sex == 1) {
            personTvSex.setText("男");
        } else if (user.sex == 2) {
            personTvSex.setText("女");
        }

        if (user.birthday > 0) {
            personTvBirth.setText(dateFormat.format(user.birthday * 1000));
        }

        // The index is the grade number: 1 to 9 are grades one to nine, 10 to 12 are high-school
        // years one to three, and 0 is blank. A grade outside 0 to 12 leaves the label untouched.
        String[] grades = {"", "一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级", "高一", "高二", "高三"};
        if (user.grade <= 12 && user.grade >= 0) {
            personTvGrade.setText(grades[user.grade]);
        }

        // Term 1 is the first semester and 2 the second; other values leave the label unchanged.
        if (user.term == 1) {
            personTvVolume.setText("上学期");
        } else if (user.term == 2) {
            personTvVolume.setText("下学期");
        }

        if (!TextUtils.isEmpty(user.school_name)) {
            personTvSchool.setText(user.school_name);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick({R.id.btn_person_save, R.id.person_img_header, R.id.person_view_school,
            R.id.person_view_sex, R.id.person_view_volume, R.id.person_view_grade,
            R.id.person_view_birth, R.id.plat_close_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_person_save:
                saveName();
                break;
            case R.id.person_img_header:
                photoPicker.showPickerDialog(this);
                break;
            case R.id.person_view_school:
                // The result comes back to onActivityResult, where schoolRequestCode tells it
                // apart from photo picker results.
                SchoolSelectActivity.startForResult(this, schoolRequestCode);
                break;
            case R.id.person_view_sex:
                showSexDialog();
                break;
            case R.id.person_view_volume:
                showTermDialog();
                break;
            case R.id.person_view_grade:
                showGradeDialog();
                break;
            case R.id.person_view_birth:
                showBirthdayPicker();
                break;
            case R.id.plat_close_btn:
                if (hasUnsavedChanges()) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true) only when the exit dialog is shown; otherwise default
        // handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedChanges()) {
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when the form differs from the stored login info in grade (against the value at
     * open), trimmed name, term, birthday or sex. Sex is read from the edited user.
     */
    private boolean hasUnsavedChanges() {
        // Reads a fresh copy of the stored login on each call, so it holds the last saved values
        // to compare with this.user's edits.
        UserEntity user = (UserEntity) DeviceIdUtil.readObject(this, "KEY_LOGIN_INFO");
        String name = personEtName.getText().toString().trim();
        return originalGrade != this.user.grade ||
                !name.equals(user.name) ||
                this.user.term != user.term ||
                this.user.birthday != user.birthday ||
                this.user.sex != user.sex;
    }

    private void showExitDialog() {
        ComDialog dialog = new ComDialog();
        dialog.title = "提示";
        dialog.content = "还有信息未保存，确定退出吗？";
        dialog.left = "取消";
        dialog.right = "确定";
        CommonCenterDialog centerDialog = CommonCenterDialog.newInstance(dialog);
        centerDialog.setItemClickListener(this::onExitDialogClick);
        centerDialog.showDialog(getSupportFragmentManager());
    }

    private void onExitDialogClick(View v, DialogFragment dialog) {
        // The left button keeps the user on the screen. The right button closes it, and the edits
        // held only in this.user are dropped with the activity.
        if (v.getId() == R.id.tv_left) {
            dialog.dismiss();
        } else if (v.getId() == R.id.tv_right) {
            dialog.dismiss();
            finish();
        }
    }

    private void saveName() {
        String name = personEtName.getText().toString().trim();
        // Checks run in order: more than 20 characters, then the Chinese-name rule, then
        // emptiness. A 25-character name stops at the first check.
        if (name.length() > 20) {
            showToast("名字太长");
            return;
        }
        if (!DensityUtil.isChineseName(name)) {
            showToast("中文名只限于2-7个汉字哦");
            return;
        }
        if (!TextUtils.isEmpty(name)) {
            // The name is written only after it passes the checks; the request carries the whole
            // user, including the other pending edits.
            user.name = name;
            // Type 101 is the type that onSuccess matches before applying the result.
            sendRequest(RequestFactory.create(101, user), this);
        } else {
            showToast("名字不能为空");
        }
    }

    private void showSexDialog() {   //选择性别
        SexDialog sexDialog = new SexDialog();
        sexDialog.setItemClickListener(this::onSexDialogClick);
        sexDialog.showDialog(getSupportFragmentManager());
    }

    private void onSexDialogClick(View view, DialogFragment dialogFragment) {
        if (view.getId() == R.id.person_dialog_sex_man) {
            // setSexText also records the code on the label as a tag.
            setSexText("男", 1);
            user.sex = 1;
        } else if (view.getId() == R.id.person_dialog_sex_woman) {
            setSexText("女", 2);
            user.sex = 2;
        }
        dialogFragment.dismiss();
    }

    private void showTermDialog() {    //选择学期
        VolumeDialog volumeDialog = new VolumeDialog();
        volumeDialog.setItemClickListener(this::onTermSelected);
        volumeDialog.showDialog(getSupportFragmentManager());
    }

    private void onTermSelected(View view, DialogFragment dialogFragment) {
        // VolumeDialog reuses the sex dialog's ids: the first option means the first semester and
        // the second option the second semester.
        if (view.getId() == R.id.person_dialog_sex_man) {
            personTvVolume.setText("上学期");
            user.term = 1;
        } else if (view.getId() == R.id.person_dialog_sex_woman) {
            personTvVolume.setText("下学期");
            user.term = 2;
        }
        dialogFragment.dismiss();
    }

    private void setSexText(String boy, int sex) {
        personTvSex.setText(boy);
        // The tag holds the code as text, for example "2" for 女.
        personTvSex.setTag(String.valueOf(sex));
    }

    private void showGradeDialog() {
        CommonBottomDialogEntity ent = new CommonBottomDialogEntity();
        ent.title = "年级选择";
        // The highlighted row comes from the app-level user info rather than this.user, so an
        // unsaved grade pick is not the one pre-checked.
        ent.checkId = App.getUserInfo().grade;
        ent.list = EducationDataUtil.getGradeBottomEntities();
        ListSingleLineBottomDialog dialog = ListSingleLineBottomDialog.newInstance(ent);
        dialog.setItemClickListener(this::onGradeSelected);
        dialog.showDialog(getSupportFragmentManager());
    }

    /**
     * The choice is compared with this.user.grade. Picking that same grade leaves the
     * label and this.user unchanged.
     */
    private void onGradeSelected(CommonBottomDialogEntity.BottomEntity entity, DialogFragment dialogFragment) {
        if (entity.id != this.user.grade) {
            personTvGrade.setText(entity.desc);
            this.user.grade = entity.id;
        }
        dialogFragment.dismiss();
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // When isSuccess is false the server message is shown and the screen stays open; the
        // loading dialog is dismissed in both branches.
        if (response.isSuccess()) {
            if (request.getType() == 101) {
                // Publishes the edited user app-wide, then notifies listeners. GradeChangeEvent is
                // posted only if the grade differs from the value at open.
                App.upDateUserInfo(user);
                EventBus.getDefault().post(new UpdateUserEvent());
                if (originalGrade != user.grade) {
                    EventBus.getDefault().post(new GradeChangeEvent());
                }
                finish();
            }
        } else {
            showToast(response.getMessage());
        }
        dismissLoadingDialog();
    }

    @Override
    public void onFailure(Request request, String errorMsg) {
        showToast(errorMsg);
        dismissLoadingDialog();
    }

    @Override
    public void onImagesSelected(List<SelectImageEntity> images) {
    }

    @Override
    public void onImageReady(Bitmap image, UploadPhotoEntity entity) {
        // A null entity, meaning no uploaded image, changes nothing.
        if (entity != null) {
            ImageLoader.loadHeaderImage(personImgHeader, entity.image_url);
            // Both the app user and this.user get the new URL, so a later save does not send the
            // old avatar back.
            UserEntity user = App.getUserInfo();
            user.avatar_url = entity.image_url;
            this.user.avatar_url = entity.image_url;
            App.upDateUserInfo(user);
            EventBus.getDefault().post(new UpdateUserEvent());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so UploadPhotoUtil can go on with its photo flow once permissions are
        // answered.
        photoPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A school result needs data, the school request code and
        // SchoolSelectActivity.RESULT_CODE. Any other RESULT_OK result goes to the photo picker.
        if (data != null && requestCode == schoolRequestCode && resultCode == SchoolSelectActivity.RESULT_CODE) {
            user.province_code = data.getStringExtra("KEY_PROVINCE_CODE");
            user.province_name = data.getStringExtra("KEY_PROVINCE_NAME");
            user.city_code = data.getStringExtra("KEY_CITY_CODE");
            user.city_name = data.getStringExtra("KEY_CITY_NAME");
            user.area_code = data.getStringExtra("KEY_AREA_CODE");
            user.area_name = data.getStringExtra("KEY_AREA_NAME");
            user.school_name = data.getStringExtra("KEY_SCHOOL_NAME");
            // The school id falls back to 0 when the extra is absent.
            user.school_id = data.getIntExtra("KEY_SCHOOL_ID", 0);
            personTvSchool.setText(user.school_name);
        } else if (resultCode == Activity.RESULT_OK) {
            photoPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showBirthdayPicker() {
        // The initial selection is the saved birthday, or today minus 10 years when none is set.
        Calendar selectedDate = Calendar.getInstance();
        if (user.birthday > 0) {
            selectedDate.setTimeInMillis(user.birthday * 1000);
        } else {
            selectedDate.add(Calendar.YEAR, -10);
        }
        Calendar endDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -120);
        // Only the year, month and day wheels are shown, over a range from 120 years ago to today.
        // The change listener fires as the wheels move, so the label and user.birthday update
        // without a confirm step.
        birthPicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, null)
                .setDate(selectedDate)
                .setTextColorCenter(0xff333333)
                .setLayoutRes(R.layout.dialog_birthday, PersonInfoActivity::customizeBirthdayLayout)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(3f)
                .isCenterLabel(true)
                .setDividerColor(0xffEEEEEE)
                .setContentTextSize(15)
                .isDialog(true)
                .setTextColorOut(0xff333333)
                .setRangDate(startDate, endDate)
                .setTimeSelectChangeListener(this::onBirthdaySelected)
                .build();
        birthPicker.show();
    }

    private static void customizeBirthdayLayout(View v) {
    }

    private void onBirthdaySelected(Date date) {
        Logger.log(dateFormat.format(date));
        Logger.log(date.toString());
        personTvBirth.setText(dateFormat.format(date));
        // Stored in seconds: 1262304000000 ms becomes 1262304000.
        user.birthday = date.getTime() / 1000;
    }
}
