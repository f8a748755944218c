/*
 * Sets up and runs a handwriting recognition SDK. The directory helpers create folders under the
 * app files directory. buildInitParam assembles the system config, and initHwr runs system init,
 * then the auth check, then engine init with the prepared local data. recognize opens one session
 * per call on the capability initHwr configured and returns the candidate strings or an error text
 * in a HandWriteResultEntity.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Context;

import com.sinovoice.hcicloudsdk.api.HciCloudSys;
import com.sinovoice.hcicloudsdk.api.hwr.HciCloudHwr;
import com.sinovoice.hcicloudsdk.common.AuthExpireTime;
import com.sinovoice.hcicloudsdk.common.InitParam;
import com.sinovoice.hcicloudsdk.common.Session;
import com.sinovoice.hcicloudsdk.common.hwr.HwrConfig;
import com.sinovoice.hcicloudsdk.common.hwr.HwrInitParam;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResult;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResultItem;
import com.pelbelor.qiaokao.aphone.common.entity.HandWriteResultEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HandWriteEngine {
    public static final String HWR_CAP_KEY = "hwr.local.freestylus.v7";

    public static final String APP_KEY = "YOUR_APP_KEY";

    public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";

    /**
     * Creates the folder on first use; it sits inside the data folder returned by
     * getSinovoiceDataDir.
     */
    public static File getHwrDataDir(Context context) {
        File filesDir = FileUtils.getFilesDirectory(context);

        File resourcePath = new File(filesDir, "sinovoice/data/hand");
        if (!resourcePath.exists()) {
            resourcePath.mkdirs();
        }
        return resourcePath;
    }

    public static File getSinovoiceDataDir(Context context) {
        File fileDir = FileUtils.getFilesDirectory(context);
        File resourcePath = new File(fileDir, "sinovoice/data");
        if (!resourcePath.exists()) {
            resourcePath.mkdirs();
        }
        return resourcePath;
    }

    public static File getSinovoiceLogDir(Context context) {
        File filesDir = FileUtils.getFilesDirectory(context);
        File resourcePath = new File(filesDir, "sinovoice/log");
        if (!resourcePath.exists()) {
            resourcePath.mkdirs();
        }
        return resourcePath;
    }

    /**
     * Uses the shared data folder as the auth path and the log folder for log files, creating both
     * if needed.
     */
    public static InitParam buildInitParam(Context context) {
        String sinovoiceDataDir = HandWriteEngine.getSinovoiceDataDir(context).getPath();
        // 前置条件：无
        InitParam initparam = new InitParam();

        // 授权文件所在路径，此项必填
        String authDirPath = sinovoiceDataDir;
        initparam.addParam("authPath", authDirPath);

        // 灵云云服务的接口地址，此项必填
        String cloudUrl = "api.hcicloud.com:8888";
        initparam.addParam("cloudUrl", cloudUrl);

        // 从灵云开发者平台获取的开发者Key，此项必填，由捷通华声提供
        String developerKey = DEVELOPER_KEY;
        initparam.addParam("developerKey", developerKey);

        // 从灵云开发者平台获取的应用Key，此项必填，由捷通华声提供
        String appKey = APP_KEY;
        initparam.addParam("appKey", appKey);

        // 日志显示级别
        initparam.addParam("logLevel", "5");

        // 配置日志参数
        String logPath = getSinovoiceLogDir(context).getPath();
        // 日志文件地址
        initparam.addParam("logFilePath", logPath);

        return initparam;
    }

    public static void initHwr(Context context) {
        // 构建初始化参数
        InitParam initparam = buildInitParam(context);
        // 初始化
        int initResult = HciCloudSys.hciInit(initparam.getStringConfig(), context);
        // 初始化失败时不再继续
        if (initResult != 0 && initResult != 101) {
            // Only results 0 and 101 let initialisation go on to the auth check and engine setup.
            return;
        }
        // Returns 0 when a stored expiry lies in the future; otherwise returns the result of a
        // fresh auth check.
        int checkAuthRet = checkAuth();
        if (checkAuthRet != 0) {
            HciCloudSys.hciRelease();
        }

        HwrInitParam hwrInitParam = new HwrInitParam();

        // 初始化
        String initCapkeys = HWR_CAP_KEY;
        String dataPath = HandWriteEngine.getHwrDataDir(context).getPath();

        // The data folder is prepared before its path is given to the engine as dataPath.
        HwrDataHelper.prepareDataDir(context, dataPath);
        // 数据文件夹路径，此项必填。
        hwrInitParam.addParam("dataPath", dataPath);

        // 文件打包标志。
        hwrInitParam.addParam("fileFlag", "none");

        // 初始化能力，多个以英文分号;分隔
        hwrInitParam.addParam("initCapKeys", initCapkeys);

        // udid识别方式。
        // 配置项（1） imei/mac/android_id/serialno, 用于android平台;
        // 配置项（2） file，用于ios平台
        String strUdid = "imei";
        // Chooses how the device id is derived; the comments above list the accepted values.
        hwrInitParam.addParam("udidtype", strUdid);

        // 初始化手写识别
        HciCloudHwr.hciHwrInit(hwrInitParam.getStringConfig());
    }

    private static int checkAuth() {
        AuthExpireTime objExpireTime = new AuthExpireTime();
        int nRet = HciCloudSys.hciGetAuthExpireTime(objExpireTime);
        if (nRet == 0) {
            // The expiry is converted from seconds to milliseconds; the L suffix keeps the product
            // in long arithmetic, so it cannot overflow int.
            Date expire = new Date(objExpireTime.getExpireTime() * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            if (objExpireTime.getExpireTime() * 1000L > System.currentTimeMillis()) {
                return nRet;
            }
        }

        // 授权已过期或获取失败时重新检查授权
        int nRetVal = HciCloudSys.hciCheckAuth();
        return nRetVal;
    }


    /**
     * The caller's list is cleared and refilled in place, then returned in results; a null list is
     * replaced with a new one. Error text is set if the session fails to start or recognition
     * fails.
     */
    public static HandWriteResultEntity recognize(short[] strokedata, List<String> resultList) {
        HandWriteResultEntity resultEntity = new HandWriteResultEntity();
        // 识别配置项
        HwrConfig hwrCfg = new HwrConfig();
        // 会话配置
        HwrConfig hwrSessionCfg = new HwrConfig();
        hwrSessionCfg.addParam("capKey", HWR_CAP_KEY);

        // 开启识别会话
        Session session = new Session();
        int errCode = HciCloudHwr.hciHwrSessionStart(hwrSessionCfg.getStringConfig(), session);
        if (errCode != 0) {
            resultEntity.error = "识别出错";
            return resultEntity;
        }

        // 选字对象
        HwrRecogResult recogResult = new HwrRecogResult();
        // 开始手写识别
        int errorCode = HciCloudHwr.hciHwrRecog(session, strokedata, hwrCfg.getStringConfig(), recogResult);
        if (errorCode == 0) {
            ArrayList<HwrRecogResultItem> itemList = recogResult.getResultItemList();
            if (null == resultList) {
                resultList = new ArrayList<>();
            }
            if (!resultList.isEmpty ()) {
                resultList.clear ();
            }
            for (HwrRecogResultItem iteam : itemList) {
                resultList.add(iteam.getResult());
            }
            resultEntity.results = resultList;
        } else {
            resultEntity.error = "识别出错";
        }

        // 会话结束
        HciCloudHwr.hciHwrSessionStop(session);
        return resultEntity;
    }
}
