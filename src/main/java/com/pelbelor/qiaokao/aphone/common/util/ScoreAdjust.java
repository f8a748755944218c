/*
 * Holds per-module score thresholds that turn a score into a star level, plus one global oral-test
 * ratio, all read lazily from a server-provided list cached in shared preferences. fetchRatios
 * downloads the list, saves it and drops the in-memory map. The next levelFor, ratingFor or
 * getOralTestRatio call then runs ensureLoaded, which rebuilds one instance per module from the
 * cache: it starts from the defaults 60/75/85 and overrides them with matching entries. With no
 * cache, the defaults and a ratio of 1.0 are used.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.entity.ScoreRatioEntity;
import com.pelbelor.qiaokao.aphone.learn.request.ScoreRatioConfigRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;
import zhl.common.utils.Logger;

public class ScoreAdjust {
    public enum ScoreModule {
        Emigrated,
        PracticeSentence,
        PracticeWord,
        Recite,
    }

    private static final String ORAL_TEST_RATIO_KEY = "oral_test_ratio";

    private static final String BAD_KEY = "bad";
    private static final String PASS_KEY = "pass";
    private static final String GOOD_KEY = "good";
    private static final String GREAT_KEY = "great";

    /**
     * Not reset when the map is rebuilt, so a value read from an earlier cache stays if a later
     * list has no nonzero oral_test_ratio entry.
     */
    private static float oralTestRatio = 1.0f;
    /**
     * Null means not built yet or dropped by fetchRatios; ensureLoaded fills it with all four
     * modules, so get(module) finds an instance afterwards.
     */
    private static Map<ScoreModule, ScoreAdjust> ratiosByModule;

    /**
     * Compared with >= in levelOf; cached entries replace them with the server value divided by
     * 100, e.g. 6000 becomes 60.0.
     */
    private float passScore = 60;
    private float goodScore = 75;
    private float greatScore = 85;

    private ScoreAdjust() {
    }

    private static void ensureLoaded() {
        if (ratiosByModule == null) {
            ratiosByModule = new HashMap<>();
            // 加载缓存
            long begin = System.currentTimeMillis();
            List<ScoreRatioEntity> list = (List<ScoreRatioEntity>) PrefsUtil.getObject(App.getOauthApplicationContext(), "KEY_SCORE_ADJUST");
            // Each module gets a default instance before the cache is applied, so a module missing
            // from the list keeps 60/75/85.
            ratiosByModule.put(ScoreModule.Emigrated, new ScoreAdjust());
            ratiosByModule.put(ScoreModule.PracticeSentence, new ScoreAdjust());
            ratiosByModule.put(ScoreModule.Recite, new ScoreAdjust());
            ratiosByModule.put(ScoreModule.PracticeWord, new ScoreAdjust());
            if (list != null) {
                for (ScoreRatioEntity entity : list) {
                    if (ORAL_TEST_RATIO_KEY.equals(entity.key_name)) {
                        // Only the first oral_test_ratio entry with a nonzero min_value counts,
                        // e.g. 80 gives 0.8; zero-valued entries are skipped.
                        if (entity.min_value != 0) {
                            oralTestRatio = entity.min_value / 100f;
                            break;
                        }
                    }
                }
                for (ScoreRatioEntity entity : list) {
                    // Entries whose module id has no instance, anything but 1, 2, 3 and 5, are
                    // ignored.
                    ScoreAdjust level = findModule(entity.module_id);
                    if (level == null) {
                        continue;
                    }
                    if (BAD_KEY.equals(entity.key_name)) {
                        continue;
                    }
                    if (PASS_KEY.equals(entity.key_name)) {
                        level.passScore = entity.min_value / 100f;
                    } else if (GOOD_KEY.equals(entity.key_name)) {
                        level.goodScore = entity.min_value / 100f;
                    } else if (GREAT_KEY.equals(entity.key_name)) {
                        // great takes the entry's max_value, while pass and good take min_value.
                        level.greatScore = entity.max_value / 100f;
                    }
                }
            }
            long end = System.currentTimeMillis();
            Logger.e("k_u","ScoreAdjustUtil init time = " + (end - begin));
        }
    }

    private static ScoreAdjust findModule(int module_id) {
        // Maps server module ids to modules; id 4 and any other id return null.
        switch (module_id) {
            case 1: {
                return ratiosByModule.get(ScoreModule.Emigrated);
            }
            case 2: {
                return ratiosByModule.get(ScoreModule.PracticeSentence);
            }
            case 3: {
                return ratiosByModule.get(ScoreModule.Recite);
            }
            case 5: {
                return ratiosByModule.get(ScoreModule.PracticeWord);
            }
        }
        return null;
    }

    // 从服务器获取评分比例配置并写入缓存
    public static void fetchRatios() {
        Request request = ScoreRatioConfigRequest.loadScoreRatioConfig();
        RequestCallback cb = new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                // Only a successful, non-empty list replaces the cache; an empty list or a failure
                // keeps the previous cache and thresholds in use.
                if (response.isSuccess()) {
                    List<ScoreRatioEntity> list = (List<ScoreRatioEntity>) response.getData();
                    if (list != null && list.size() > 0) {
                        long begin = System.currentTimeMillis();
                        PrefsUtil.putObject(App.getOauthApplicationContext(), "KEY_SCORE_ADJUST", list);
                        long end = System.currentTimeMillis();
                        Logger.e("k_u","saveObje KEY_SCORE_ADJUST time = " + (end - begin));
                        // Dropping the map makes the next lookup rebuild from the list just saved.
                        ratiosByModule = null;
                    }
                }
            }

            @Override
            public void onFailure(Request request, String error) {
            }
        };
        RequestSender.send(request, cb);
    }

    public static int levelFor(float ratio, ScoreModule module) {
        ensureLoaded();
        // Returns 0 to 3 stars from all three thresholds, e.g. with the defaults 80 gives 2 and 85
        // gives 3.
        return ratiosByModule.get(module).levelOf(ratio);
    }

    public static int ratingFor(float score, ScoreModule module) {
        ensureLoaded();
       // Returns 0 to 2 using only the pass and good thresholds, through the fallback in
       // levelWithReset.
       return ratiosByModule.get(module).levelWithReset(score);
    }

    public static float getOralTestRatio() {
        ensureLoaded();
        return oralTestRatio;
    }

    private int levelOf(float ratio) {
        int stars = 0;
        if (ratio >= greatScore) {
            stars = 3;
        } else if (ratio >= goodScore) {
            stars = 2;
        } else if (ratio >= passScore) {
            stars = 1;
        }
        return stars;
    }

    private int levelWithReset(float tmpRatio) {
        //重置上限分数 重置下限分数
        //重置各个等级
        float good = goodScore;
        float pass = passScore;
        // If either threshold is 10 or more, or zero, both fall back to 8 and 6. With the defaults
        // 75/60, a score of 7 therefore gives 1 star and 8 gives 2.
        if(good >= 10 || good == 0 || pass >= 10 || pass ==0){
            good = 8f;
            pass = 6f;
        }
        int stars = 0;
        if (tmpRatio >= good) {
            stars = 2;
        }else if (tmpRatio >= pass) {
            stars = 1;
        }
        return stars;
    }

}
