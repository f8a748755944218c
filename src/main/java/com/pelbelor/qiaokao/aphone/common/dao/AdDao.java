/*
 * Caches advertisements in the local database by type and decides when to show one as a
 * full-screen dialog. showAd enters showAdOrFetch, which looks up a displayable ad. On that first
 * pass it asks the server for fresh ads instead of showing. The request callback stores or clears
 * the ads and re-enters showAdOrFetch with alreadyFetched true, so the stored ad is then shown and
 * its last_show_time stamped. The display interval is measured in Unix seconds, and saveAds copies
 * the old last_show_time into replacement rows so a refresh does not restart the countdown.
 */
package com.pelbelor.qiaokao.aphone.common.dao;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dao.local.EntityDao;
import com.pelbelor.qiaokao.aphone.common.entity.AdEntity;
import com.pelbelor.qiaokao.aphone.common.entity.JumpOpEntity;
import com.pelbelor.qiaokao.aphone.common.util.ApiTimestamps;
import com.pelbelor.qiaokao.aphone.common.util.ImageUtils;
import com.pelbelor.qiaokao.aphone.common.util.MessageJumpHelper;

import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;
import zhl.common.utils.JsonHp;
import zhl.common.utils.Logger;

public class AdDao extends EntityDao<AdEntity> {

    private static AdDao instance;

    /**
     * Creates the single instance on the first call and returns the same object afterwards; code
     * in this file also reaches it through this method.
     */
    public static AdDao getInstance() {
        if (instance == null) {
            instance = new AdDao();
        }
        return instance;
    }

    private AdDao() {
        super(AdEntity.class);
    }

    /**
     * Replaces every stored ad of one type with the given list. The type is read from the first
     * element only, so the list is expected to hold a single type. A null or empty list does
     * nothing, and a DbException is printed and swallowed.
     */
    public void saveAds(final List<AdEntity> list) {
        try {
            if (list != null && list.size() > 0) {
                AdEntity adEntity = list.get(0);
                List<AdEntity> entities = findAllByType(adEntity.type);
                if (entities != null && entities.size() > 0) {
                    // Each new ad inherits the first old row's last_show_time before the old rows
                    // are deleted. For example, if the old ad was last shown at 1000 s, the new
                    // ads also count their interval from 1000, so a refetch does not make an ad
                    // shown a moment ago displayable again.
                    AdEntity exist = entities.get(0);
                    for (AdEntity entity : list) {
                        entity.last_show_time = exist.last_show_time;
                    }
                    removeAds(entities);
                }
                super.saveOrUpdateAll(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 返回可以显示的广告，若不可显示，返回null
    private AdEntity getDisplayableAd(int type) {
        AdEntity entity = findByType(type);
        // An ad qualifies only with an image URL, a positive interval, and at least interval_time
        // seconds elapsed. For example, interval 3600, last shown at 10000 and now 13599 gives
        // 3599, so null is returned. Math.abs makes a last_show_time in the future count by its
        // distance from now. findByType returns only the first row of the type.
        if (entity != null
                && !TextUtils.isEmpty(entity.image_url)
                && entity.interval_time > 0
                && Math.abs(nowInSeconds() - entity.last_show_time) >= entity.interval_time) {
            return entity;
        }
        return null;
    }

    // 更新广告上次显示时间
    public void updateLastShowTime(AdEntity ad) {
        if (ad != null) {
            try {
                // Prefers the persisted row with the same id, so the stamp lands on the stored
                // copy. If no such row exists, the passed ad itself is stamped and saved as a new
                // row.
                AdEntity tmpAd = findById(ad.id);
                if (tmpAd != null) {
                    tmpAd.last_show_time = nowInSeconds();
                    super.saveOrUpdate(tmpAd);
                } else {
                    ad.last_show_time = nowInSeconds();
                    super.saveOrUpdate(ad);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests ads of the given type and handles the reply asynchronously. On a successful
     * response, an empty result deletes all stored ads of the type and a non-empty one replaces
     * them through saveAds. Afterwards showAdOrFetch is re-entered with alreadyFetched true, so
     * the cached ad is shown directly rather than triggering another fetch from its first branch.
     */
    private void fetchAds(final BaseActivity activity, final int type) {
        Request request = RequestFactory.create(2, type);
        RequestSender.send(request, new RequestCallback() {

            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    // 记录操作时间戳
                    ApiTimestamps.markTime(2, type);
                    List<AdEntity> data = (List<AdEntity>) response.getData();
                    if (data == null || data.isEmpty()) {
                        AdDao.this.deleteByType(type);
                        Logger.log("暂无广告");
                    } else {
                        AdDao.getInstance().saveAds(data);
                    }
                }

                // Without an activity the response is only stored and nothing is shown.
                if (activity != null) {
                    showAdOrFetch(activity, type, true);
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                // On failure the stored ads stay unchanged and the time is recorded only when
                // there is an activity to show the cached ad on.
                if (activity != null) {
                    // 记录操作时间戳
                    ApiTimestamps.markTime(2, type);
                    showAdOrFetch(activity, type, true);
                }
            }
        });
    }

    /**
     * Current Unix time in seconds, truncated to int; last_show_time and interval_time are
     * compared in this unit.
     */
    private int nowInSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * Returns the first row of the type, or null when there is none or the query throws.
     */
    public AdEntity findByType(int type) {
        try {
            return super.findFirst(Selector.from(classT).where("type", "=", type));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns null rather than an empty list when the query throws; saveAds checks for both.
     */
    public List<AdEntity> findAllByType(int type) {
        List<AdEntity> adEntities = null;
        try {
            adEntities = super.findAll(Selector.from(classT).where("type", "=", type));
        } catch (DbException e) {
            e.printStackTrace();
        }

        return adEntities;
    }

    @Override
    public void deleteAll() {
        try {
            super.deleteAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The type value is passed unchanged into the where clause, which is why it is typed Object.
     */
    public void deleteByType(Object type) {
        try {
            super.delete(WhereBuilder.b("type", "=", type));
            Log.e("deleteByType", "success");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void removeAds(List<AdEntity> list) {
        try {
            super.deleteAll(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry point; starts with alreadyFetched false, so a displayable cached ad first
     * triggers a refresh.
     */
    public void showAd(BaseActivity activity, int type) {
        showAdOrFetch(activity, type, false);
    }

    private void showAdOrFetch(BaseActivity activity, int type, boolean alreadyFetched) {
        AdEntity ad = AdDao.getInstance().getDisplayableAd(type);
        if (ad != null) {
            // On the first pass a displayable ad is not shown yet: the time is marked and the
            // server is queried, and the callback shows it. A last_show_time equal to -100123
            // skips the fetch and shows at once.
            if (!alreadyFetched && ad.last_show_time != -100123) {
                // 先拉取，拉取完成后再显示
                ApiTimestamps.markTime(2, type);
                fetchAds(activity, type);
            } else {
                // 直接显示，并记录显示时间
                showAdDialog(activity, ad);
                updateLastShowTime(ad);
            }
        }

        // 若超时，重新拉取数据
        if (ApiTimestamps.isExpired(2, type)) {
            fetchAds(activity, type);
        }
    }

    /**
     * Builds a full-screen dialog with the ad image; it is left only through the close icon or an
     * ad click that dispatches successfully.
     */
    private void showAdDialog(final BaseActivity activity, final AdEntity adEntity) {
        if (adEntity == null || TextUtils.isEmpty(adEntity.image_url)) {
            return;
        }

        final Dialog adDialog = new Dialog(activity, R.style.AdDialog);
        adDialog.getWindow().getAttributes().width = DensityUtil.getScreenWidth(activity);
        adDialog.getWindow().getAttributes().height = DensityUtil.getScreenHeight(activity);
        adDialog.setContentView(R.layout.dialog_main_promotion);
        // Outside touches and the back key are both disabled, leaving the close icon as the plain
        // way out.
        adDialog.setCanceledOnTouchOutside(false);
        adDialog.setCancelable(false);
        ImageView close = (ImageView) adDialog.findViewById(R.id.iv_close);
        SimpleDraweeView adImg = (SimpleDraweeView) adDialog.findViewById(R.id.iv_img);
        ImageUtils.loadImage(adImg, ImageUtils.buildImageUrl(adEntity.image_url));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (adDialog != null && adDialog.isShowing()) {
                    adDialog.dismiss();
                }
                // The click is reported to the analytics helper after the dialog action runs.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        adImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onAdClick(activity, adDialog, adEntity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        adDialog.show();
    }

    /**
     * Returns early, leaving the dialog open, when jump_op is empty.
     */
    private void onAdClick(BaseActivity activity, Dialog adDialog, AdEntity adEntity) {
        if (adEntity == null || adDialog == null || TextUtils.isEmpty(adEntity.jump_op)) {
            return;
        }

        try {
            // jump_op holds JSON for the jump target. An op_type of -1 skips the dispatch but
            // still dismisses. Any parse or dispatch exception is swallowed before dismiss runs,
            // so the dialog then stays open.
            JumpOpEntity jumpOpEntity = JsonHp.getGson().fromJson(adEntity.jump_op, JumpOpEntity.class);
            if (jumpOpEntity != null && jumpOpEntity.op_type != -1) {
                MessageJumpHelper.dispatchJump(activity, jumpOpEntity, false);
            }
            adDialog.dismiss();
        } catch (Exception e) {
            // ignore
        }
    }

}
