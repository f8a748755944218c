/*
 * Records analytics events and a per-session user record in local cache files and uploads them to
 * Aliyun OSS. init asks the server for an OssConfigEntity. initClient then, on a background
 * thread, fetches temporary STS credentials over HTTP, builds the static OSS client and uploads
 * anything pending. startSession stamps the session start and clears old files. saveEvent appends
 * one encoded event per line and saveUserInfo rewrites the user file, and both refuse to write
 * before startSession. uploadPending sends each file asynchronously and deletes it only after a
 * successful upload.
 */
package com.pelbelor.qiaokao.aphone.learn.offlinebook;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssConfigEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssEventEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssUserEntity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;
import zhl.common.utils.DeviceIdUtil;
import zhl.common.utils.ServerHost;

public class OssUploader
{

    private static final String logTag = "";
    private static final String placeholder = "";
    private static final String EVENT_FILE_NAME = "abc_event_file_cltxt.txt";
    private static final String STS_TOKEN_PATH = "/aliyun/aliosskey/";
    private static final String ENDPOINT = "http://oss-cn-beijing.aliyuncs.com";
    /**
     * These paths are computed once, when the class loads, from DensityUtil.getCachePath().
     */
    private static final String cacheDir = DensityUtil.getCachePath() + placeholder;
    private static final String eventFilePath = cacheDir + EVENT_FILE_NAME;
    /**
     * This is the in-flight copy of the event file. While it exists, uploads resend it and new
     * events keep collecting in eventFilePath.
     */
    private static final String uploadingFilePath = eventFilePath + ".uploading";
    private static final String userFilePath = cacheDir + placeholder;
    /**
     * Shared static state: init sets config, initClient sets client, startSession sets
     * sessionStart and saveEvent sets lastEvent. A sessionStart of zero means no session has
     * started.
     */
    private static OSS client;
    private static OssConfigEntity config;
    private static long sessionStart;
    private static OssEventEntity lastEvent;


    /**
     * Builds the credential provider from a freshly fetched STS token. On any failure, network or
     * JSON, the error is logged and a provider built from the placeholder constant is returned, so
     * client construction goes ahead either way.
     */
    private static OSSStsTokenCredentialProvider createCredentials()
    {

        try
        {
            OSSFederationToken fToken = fetchStsToken();
            OSSStsTokenCredentialProvider cClient = new OSSStsTokenCredentialProvider(fToken.getTempAK(), fToken.getTempSK(), fToken.getSecurityToken());
            OSSLog.logDebug(placeholder + cClient.getAccessKeyId());
            Log.i(logTag, placeholder + cClient.getAccessKeyId());
            return cClient;
        } catch (Exception e)
        {
            OSSLog.logError(e.toString());
            e.printStackTrace();
        }
        return new OSSStsTokenCredentialProvider(placeholder, placeholder, placeholder);

    }


    /**
     * Makes a blocking GET to the app server's STS path for the configured bucket, authorised with
     * the current access token. config must already be set, which holds when this is reached
     * through init's success callback. optString does not throw on a missing key.
     */
    private static OSSFederationToken fetchStsToken() throws IOException, JSONException
    {
        URL stsUrl = new URL(ServerHost.getHost() + STS_TOKEN_PATH + config.bucket_name + "?token=" + App.getToken().access_token);
        HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
        InputStream input = conn.getInputStream();
        String jsonText = IOUtils.readStreamAsString(input, "utf-8");
        JSONObject jsonObjs = new JSONObject(jsonText);
        String ak = jsonObjs.optString("AccessKeyId");
        String sk = jsonObjs.optString("AccessKeySecret");
        String token = jsonObjs.optString("SecurityToken");
        String expiration = jsonObjs.optString("Expiration");
        return new OSSFederationToken(ak, sk, token, expiration);
    }

    /**
     * This call returns at once. The client exists only after the config request succeeds and
     * initClient's thread finishes. A failed response or a null config only logs, which leaves
     * config and client null so uploadPending does nothing.
     */
    public static void init()
    {
        Log.i(logTag, "init");
        RequestSender.send(RequestFactory.create(10009, "abctime"), new RequestCallback()
        {
            @Override
            public void onSuccess(Request request, Response response)
            {
                Log.i(logTag, "get oss config success");
                if (response.isSuccess())
                {
                    OssConfigEntity config = (OssConfigEntity) response.getData();
                    if (null != config)
                    {
                        OssUploader.config = config;
                        initClient();
                    } else
                    {
                        Log.e(logTag, "OssConfig is null: " + response.getMessage());
                    }
                } else
                {
                    Log.e(logTag, "Result data error: " + response.getMessage());
                }
            }

            @Override
            public void onFailure(Request request, String result)
            {
                Log.e(logTag, "Get OssConfig failed: " + result);
            }
        });
    }

    private static void initClient()
    {
        Log.i(logTag, placeholder);
        // A separate thread is used because fetchStsToken does blocking network I/O, which Android
        // does not allow on the main thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                OSSStsTokenCredentialProvider credsProvider = createCredentials();
                ClientConfiguration conf = new ClientConfiguration();
                // The connection and socket timeouts are 30 × 1000 = 30000 ms each.
                conf.setConnectionTimeout(30 * 1000);
                conf.setSocketTimeout(30 * 1000);
                OSSLog.enableLog();
                client = new OSSClient(App.getOauthApplicationContext(), ENDPOINT, credsProvider, conf);
                Log.i(logTag, "init oss success");
                // Uploads files left from earlier sessions or saved while the client was being
                // built.
                uploadPending();
            }
        }).start();
    }

    public OssConfigEntity getConfig()
    {
        return config;
    }

    public static OSS getClient()
    {
        return client;
    }

    /**
     * Creates any missing parent directories and then the file. An IOException is only printed and
     * the File is still returned, so callers meet the failure when they write.
     */
    private static File ensureFile(String filePath)
    {
        File file = new File(filePath);
        if (!file.exists())
        {
            try
            {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Overwrites the user file with the session start and, once an event has been saved, three
     * fields copied from the latest event. Returns false before startSession or when the write
     * fails.
     */
    public static boolean saveUserInfo()
    {
        if (sessionStart == 0)
        {
            return false;
        }
        Log.i(logTag, "put user");
        File file = ensureFile(userFilePath);
        OssUserEntity user;
        if (null == lastEvent)
        {
            user = new OssUserEntity(sessionStart, null, null, null);
        } else
        {
            user = new OssUserEntity(sessionStart, lastEvent.arg6, lastEvent.arg7, lastEvent.arg8);
        }
        String content = user.enCode();
        try
        {
            FileWriter writer = new FileWriter(file, false);
            writer.write(content);
            writer.close();
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stamps the event with the session start as its session id and keeps it for saveUserInfo. It
     * then appends the event as one newline-terminated line. Returns false before startSession or
     * when the write fails.
     */
    public static boolean saveEvent(OssEventEntity event)
    {
        if (sessionStart == 0)
        {
            return false;
        }
        Log.i(logTag, "put event: " + event.event_name);
        event.session_id = String.valueOf(sessionStart);
        lastEvent = event;
        String eventString = event.enCode() + "\n";
        File file = ensureFile(eventFilePath);
        try
        {
            FileWriter writer = new FileWriter(file, true);
            writer.write(eventString);
            writer.close();
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * saveEvent and saveUserInfo do nothing until this has run. It deletes the user, event and
     * in-flight files from any earlier session, which drops anything not yet uploaded, and then
     * writes a fresh user record.
     */
    public static void startSession()
    {
        Log.i(logTag, "oss start");
        sessionStart = System.currentTimeMillis();
        File userFile = new File(userFilePath);
        if (userFile.exists())
        {
            userFile.delete();
        }
        File eventFile = new File(eventFilePath);
        if (eventFile.exists())
        {
            eventFile.delete();
        }
        new File(uploadingFilePath).delete();
        saveUserInfo();
    }

    /**
     * Rewrites the user record and tries to upload pending files. Before the client exists, only
     * the rewrite takes effect.
     */
    public static void onResume()
    {
        Log.i(logTag, placeholder);
        saveUserInfo();
        uploadPending();
    }

    /**
     * Returns without uploading until both config and client are set. The event branch also runs
     * when only the in-flight file remains, so a failed event upload is retried on the next call.
     */
    private static void uploadPending()
    {
        if (null == config || null == client)
        {
            return;
        }
        Log.i(logTag, "oss submit");
        File userFile = new File(userFilePath);
        File eventFile = new File(eventFilePath);
        if (userFile.exists())
        {
            uploadUserInfo();
        }
        if (eventFile.exists() || new File(uploadingFilePath).exists())
        {
            uploadEvents();
        }
    }

    private static void uploadEvents()
    {
        // The object name joins the configured event prefix, the current time in ms, the device id
        // and EVENT_FILE_NAME, so each upload from a device gets a new key.
        String objName = config.event_info_url + System.currentTimeMillis() + DeviceIdUtil.getDeviceId(App.getOauthApplicationContext()) + EVENT_FILE_NAME;
        File uploadingFile = new File(uploadingFilePath);
        // When an earlier upload is still on disk, there is no rename. That same file is sent
        // again, and new events wait in eventFilePath until it succeeds.
        if (!uploadingFile.exists())
        {
            // events saved from now on go to a new file, so this upload's success deletes only what it sent
            new File(eventFilePath).renameTo(uploadingFile);
        }
        PutObjectRequest put = new PutObjectRequest(config.bucket_name, objName, uploadingFilePath);
        client.asyncPutObject(put, new OSSCompletedCallback()
        {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result)
            {
                handleSuccess((PutObjectRequest) request, (PutObjectResult) result);
            }

            public void handleSuccess(PutObjectRequest request, PutObjectResult result)
            {
                // Deleting only on success is what lets a failed batch be resent.
                File file = new File(uploadingFilePath);
                Log.e(logTag, "submit event success");
                if (file.exists())
                {
                    file.delete();
                }
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException)
            {
                handleFailure((PutObjectRequest) request, clientExcepion, serviceException);
            }

            // Nothing is deleted or retried here. The file stays on disk for the next
            // uploadPending call.
            public void handleFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException)
            {
                if (clientExcepion != null)
                {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null)
                {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    private static void uploadUserInfo()
    {
        // The key uses the user prefix with the same time and device id suffix. The user file is
        // sent straight from userFilePath, without an in-flight copy.
        PutObjectRequest put = new PutObjectRequest(config.bucket_name, config.user_info_url + System.currentTimeMillis() + DeviceIdUtil.getDeviceId(App.getOauthApplicationContext()) + placeholder, userFilePath);
        client.asyncPutObject(put, new OSSCompletedCallback()
        {
            @Override
            public void onSuccess(OSSRequest request, OSSResult result)
            {
                handleSuccess((PutObjectRequest) request, (PutObjectResult) result);
            }

            public void handleSuccess(PutObjectRequest request, PutObjectResult result)
            {
                // Success removes the user file, and the next saveUserInfo recreates it.
                File file = new File(userFilePath);
                Log.e(logTag, "submit user success");
                if (file.exists())
                {
                    file.delete();
                }
            }

            @Override
            public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException)
            {
                handleFailure((PutObjectRequest) request, clientExcepion, serviceException);
            }

            public void handleFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException)
            {
                if (clientExcepion != null)
                {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null)
                {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }
}
