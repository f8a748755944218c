/*
 * Drives the app's account screens: registration, SMS code checks, password reset, student and
 * member-centre info, WeChat and third-party binding, phone login and login verification. Most
 * operations either build a request with RequestFactory.create and a numeric id and run it through
 * execute with a callback, or wrap a request object in subscribeRequest and subscribe to the
 * resulting Observable. Each operation publishes its outcome to its own LiveData field. Failures
 * go to one of the inherited error channels (postError, resultLiveData or postErrorMessage), or
 * into a Resource.error on the operation's own field. Some operations chain: a successful
 * third-party bind stores the returned token, reloads student info and then reloads the bind list,
 * while a WeChat bind also ends by reloading the bind list.
 */
package com.pelbelor.qiaokao.aphone.person.account;

import androidx.lifecycle.MutableLiveData;

import com.lidroid.xutils.exception.DbException;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.api.ThreeIsBindRequest;
import com.pelbelor.qiaokao.aphone.common.api.LoginVerificationRequest;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.AdEntity;
import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.ThreeIsBindEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserPurviewEntity;
import com.pelbelor.qiaokao.aphone.common.entity.VerificationEntity;
import com.pelbelor.qiaokao.aphone.common.util.UuidHelper;
import com.pelbelor.qiaokao.aphone.me.request.CenterInfoRequest;
import com.pelbelor.qiaokao.aphone.me.request.LearningProductListRequest;
import com.pelbelor.qiaokao.aphone.me.request.MemberInfoRequest;
import com.pelbelor.qiaokao.aphone.me.entity.ReqUserBind;
import com.pelbelor.qiaokao.aphone.me.entity.RspCenterEntity;
import com.pelbelor.qiaokao.aphone.me.entity.RspProductList;
import com.pelbelor.qiaokao.aphone.me.entity.RspUserBindInfo;
import com.pelbelor.qiaokao.aphone.person.request.LoginTokenRequest;
import com.pelbelor.qiaokao.aphone.person.request.RegisterInfoRequest;
import com.pelbelor.qiaokao.aphone.person.request.StudentInfoRequest;
import com.pelbelor.qiaokao.aphone.person.entity.PhoneLoginEntity;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;
import com.pelbelor.qiaokao.aphone.person.entity.RspCodeValidate;

import io.reactivex.Observable;

import java.util.List;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.OauthDbManager;
import zhl.common.oauth.TokenEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.share.ShareUserInfo;

/**
 * Holds no state besides the LiveData fields below. UI code observes these fields, and each public
 * load or submit method writes to one or two of them.
 */
public class PersonAccountViewModel extends BaseViewModel {

    /**
     * These five Resource fields start as null and are only created by their getters further down.
     * Reading one of them directly before its getter has run gives null. The handlers in this
     * class always go through the getters, so they never write to a null field.
     */
    public MutableLiveData<Resource<AdEntity>> adResult;
    public MutableLiveData<Resource<VerificationEntity>> verificationResult;
    public MutableLiveData<Resource<List<UserPurviewEntity>>> purviewsResult;
    public MutableLiveData<Resource<ThreeIsBindEntity>> thirdBindResult;
    public MutableLiveData<Resource<UserEntity>> userResult;

    public MutableLiveData<String> applyResult = new MutableLiveData<>();
    public MutableLiveData<RspCodeValidate> codeValidateResult = new MutableLiveData<>();
    public MutableLiveData<UserEntity> submitResult = new MutableLiveData<>();
    public MutableLiveData<String> resetPasswordResult = new MutableLiveData<>();
    public MutableLiveData<UserEntity> studentInfo = new MutableLiveData<>();
    public MutableLiveData<RspCenterEntity> memberCenter = new MutableLiveData<>();
    public MutableLiveData<List<RspUserBindInfo>> bindInfoList = new MutableLiveData<>();
    /**
     * Carries true as its data on both success and server error, so observers must check the
     * Resource status to tell the two apart.
     */
    public MutableLiveData<Resource<Boolean>> bindStatusResult = new MutableLiveData<>();

    /**
     * Plain true or false with no error message. Any non-success response maps to false.
     */
    public MutableLiveData<Boolean> weixinBoundResult = new MutableLiveData<>();
    public MutableLiveData<Resource<Boolean>> verifyBindResult = new MutableLiveData<>();

    public MutableLiveData<ThreeIsBindEntity> thirdBindEntity = new MutableLiveData<>();
    public MutableLiveData<RspCenterEntity> memberCenterHome = new MutableLiveData<>();
    public MutableLiveData<List<RspProductList>> productList = new MutableLiveData<>();
    public MutableLiveData<UserEntity> userInfo = new MutableLiveData<>();


    /**
     * Sets op_path and device_id on the caller's ReqPerson before sending it as request 14, so the
     * passed object is changed in place. On success it publishes the server's message text rather
     * than any response data.
     */
    public void applyRegister(ReqPerson user) {
        user.op_path = "message.security.applyregist";
        user.device_id = UuidHelper.getUuid();
        execute(RequestFactory.create(14, user), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    applyResult.postValue(response.getMessage());
                } else {
                    postError(response.getMessage());
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                postError(error);
            }
        });
    }

    /**
     * Sends request 15 with the op_path set on the caller's object. The cast assumes a successful
     * response of this type carries an RspCodeValidate.
     */
    public void checkMsgCode(ReqPerson person) {
        person.op_path = "message.security.checkmsgcode";
        execute(RequestFactory.create(15, person), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    codeValidateResult.postValue((RspCodeValidate) response.getData());
                } else {
                    postError(response.getMessage());
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                postError(error);
            }
        });
    }

    /**
     * Sends request 16 and publishes the returned UserEntity. A server-side failure and a
     * transport failure both go to postError.
     */
    public void submitStudentInfo(ReqPerson user) {
        user.op_path = "information.userinfo.submitstudentinfo";
        execute(RequestFactory.create(16, user), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    submitResult.postValue((UserEntity) response.getData());
                } else {
                    postError(response.getMessage());
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                postError(error);
            }
        });
    }

    /**
     * Uses the same request id 124 as bindThirdPartyAccount, but it sets no phone on the info and
     * stores no token. It only publishes the returned entity to thirdBindEntity.
     */
    public void sendThirdPartyBind(ShareUserInfo info) {
        execute(RequestFactory.create(124, info), new RequestCallback() {
            @Override public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    thirdBindEntity.postValue((ThreeIsBindEntity) response.getData());
                } else {
                    postError(response.getMessage());
                }
            }
            @Override public void onFailure(Request request, String error) {
                postError(error);
            }
        });
    }

    /**
     * Request 17. On success, observers of resetPasswordResult receive the server's message
     * string, not an entity.
     */
    public void updateForgetPassword(ReqPerson person) {
        person.op_path = "message.security.updateforgetpassword";
        execute(RequestFactory.create(17, person), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    resetPasswordResult.postValue(response.getMessage());
                } else {
                    postError(response.getMessage());
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                postError(error);
            }
        });
    }

    /**
     * Only delegates, so both entry points send the same request and publish to studentInfo.
     */
    public void loadStudentInfo(ReqPerson person) {
        requestStudentInfo(person);
    }

    /**
     * Request 20 with the getstudentinfo op_path. loadStudentInfoAfterLogin uses the same op_path
     * under request id 18 and stores the user differently.
     */
    public void requestStudentInfo(ReqPerson person) {
        person.op_path = "user.userinfo.getstudentinfo";
        execute(RequestFactory.create(20, person), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if(response.isSuccess()) {
                    studentInfo.postValue((UserEntity) response.getData());
                } else {
                    postError(response.getMessage());

                }
            }

            @Override
            public void onFailure(Request request, String error) {
                postError(error);
            }
        });
    }

    /**
     * Errors from this call go into resultLiveData as Resource.error with null data instead of
     * through postError. Observers of memberCenter therefore see nothing when the call fails.
     */
    public void loadMemberCenter(BaseReqEntity base) {
        base.op_path = "member.qkmember.getmembercenterhome";
        execute(RequestFactory.create(19, base), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if(response.isSuccess()) {
                    memberCenter.postValue((RspCenterEntity) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.postValue(Resource.error(error, null));
            }
        });
    }


    /**
     * Request 24. This is the shared refresh step that both binding flows end with, so every
     * successful bind re-publishes bindInfoList. The unchecked cast trusts that a successful
     * response carries a list.
     */
    public void loadUserBindInfo(ReqUserBind person) {
        person.op_path = "information.weixinapi.getuserbindinfo";
        execute(RequestFactory.create(24, person), new RequestCallback() {
            @Override public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    bindInfoList.postValue((List<RspUserBindInfo>) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }
            @Override public void onFailure(Request request, String error) {
                resultLiveData.postValue(Resource.error(error, null));
            }
        });
    }


    /**
     * The mapping depends on the kind of failure. A server success posts success(true), and a
     * server failure posts error(message, true) to bindStatusResult. A transport failure goes to
     * postError, and bindStatusResult is left unchanged.
     */
    public void checkBindStatus(ReqPerson person) {
        execute(RequestFactory.create(25, person), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if(response.isSuccess()) {
                    bindStatusResult.postValue(Resource.success(true));
                } else {
                    bindStatusResult.postValue(Resource.error(response.getMessage(), true));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                postError(error);
            }
        });
    }

    /**
     * Request 27. Unlike checkBindStatus, a server failure carries false as its data. A transport
     * failure still bypasses verifyBindResult.
     */
    public void verifyBind(ReqPerson person) {
        execute(RequestFactory.create(27, person), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if(response.isSuccess()) {
                    verifyBindResult.postValue(Resource.success(true));
                } else {
                    verifyBindResult.postValue(Resource.error(response.getMessage(), false));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                postError(error);
            }
        });
    }

    /**
     * Request 26. The server's failure message is dropped and only false is posted. Transport
     * failures reach postError instead, so weixinBoundResult receives no value in that case.
     */
    public void checkWeixinBound(ReqPerson person) {
        execute(RequestFactory.create(26, person), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if(response.isSuccess()) {
                    weixinBoundResult.postValue(true);
                } else {
                    weixinBoundResult.postValue(false);

                }
            }

            @Override
            public void onFailure(Request request, String error) {
                postError(error);
            }
        });

    }

    /**
     * Request 28 is sent without setting an op_path on the caller's object. Results go to
     * memberCenterHome, which is separate from the memberCenter field filled by loadMemberCenter.
     */
    public void loadMemberCenterInfo(BaseReqEntity person) {
        execute(RequestFactory.create(28, person), new RequestCallback() {
            @Override public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    memberCenterHome.postValue((RspCenterEntity) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override public void onFailure(Request request, String error) {
                resultLiveData.postValue(Resource.error(error, null));
            }
        });
    }

    /**
     * The type argument chooses which bind record supplies the open id and union id: 1 picks the
     * record with type 1, and 2 picks the record with type 2. Any other type, or a missing record
     * of the chosen type, returns quietly with no request and no error posted. Phone and user id
     * are read from App before the list is scanned.
     */
    public void bindWeixinAccount(int type, List<RspUserBindInfo> bindList) {
        String phone = App.getUserInfo().phone;
        long user_id = App.getUserId();

        String openID = "";
        String access_token = "";
        String unionID = "";
        RspUserBindInfo qkInfo = null;
        RspUserBindInfo authInfo = null;

        // If several records share a type, the last one in the list wins. For example, with [type
        // 1 A, type 2 B, type 2 C] and type 2, the open id comes from C.
        for (RspUserBindInfo item : bindList) {
            if (item.type == 2) {
                authInfo = item;
            } else if(item.type == 1) {
                qkInfo = item;
            }
        }

        if (type == 1) {
            if (qkInfo == null) return;
            openID = qkInfo.open_id;
            unionID = qkInfo.weixin_union_id;
        } else if (type == 2) {
            if(authInfo == null) return;
            openID = authInfo.open_id;
            unionID = authInfo.weixin_union_id;
        } else {
            return;
        }

        // On success the response's isSuccess flag is not checked. The callback always reloads the
        // bind list with agency_id 1 and type 3, so that reload is what shows the caller the
        // outcome.
        execute(RequestFactory.create(126, access_token, "", openID, phone, user_id, unionID), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                ReqUserBind person = new ReqUserBind();
                person.agency_id = 1;
                person.type = 3;
                loadUserBindInfo(person);
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.postValue(Resource.error(error, null));
            }
        });
    }


    /**
     * Copies the logged-in user's phone into the caller's ShareUserInfo before sending request
     * 124. On success it hands the entity to saveThirdPartyToken rather than publishing it, so
     * thirdBindEntity is not updated by this path.
     */
    public void bindThirdPartyAccount(ShareUserInfo info) {
        String phone = App.getUserInfo().phone;
        info.phone = phone;
        execute(RequestFactory.create(124, info), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    ThreeIsBindEntity entity = (ThreeIsBindEntity) response.getData();
                    saveThirdPartyToken(entity);
                } else {
                    postError(response.getMessage());
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.postValue(Resource.error(error, null));

            }
        });
    }


    /**
     * Copies the bind response into a TokenEntity and marks it with accessLogin 1. It then
     * persists the token in the OAuth database and registers it as the current access token.
     * currentTimestamp is stored in seconds: for example, 12345678 ms becomes 12345.
     */
    private void saveThirdPartyToken(ThreeIsBindEntity entity) {
        try {
            TokenEntity token = new TokenEntity();
            token.access_token = entity.token;
            token.user_id = entity.user_id;
            token.expires_in = entity.expires_in;
            token.refresh_token = entity.refresh_token;
            token.token_type = entity.token_type;
            token.accessLogin = 1;
            token.currentTimestamp = System.currentTimeMillis() / 1000;
            // The database save comes first. If it throws DbException, the access-token
            // registration and the student-info reload are both skipped, and a fixed error message
            // goes to resultLiveData instead.
            OauthDbManager.getInstance(App.getContext()).saveToken(token);
            OauthApplicationLike.Companion.saveAccessToken(App.getContext(), true, token);
            loadStudentInfoAfterLogin();
            return;
        } catch (DbException e) {
            e.printStackTrace();
            resultLiveData.postValue(Resource.error("登录请求错误", null));
        }
    }

    /**
     * Runs only after a token has been stored. Request 18 fetches the student, and App.loginUser
     * records that user as logged in. The bind list is reloaded with agency_id 1 and type 3 only
     * after that login step, so the refreshed list belongs to the new session.
     */
    private void loadStudentInfoAfterLogin() {
        ReqPerson person = new ReqPerson();
        person.op_path = "user.userinfo.getstudentinfo";
        execute(RequestFactory.create(18, person), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    UserEntity entity = (UserEntity) response.getData();
                    App.loginUser(entity);

                    ReqUserBind person = new ReqUserBind();
                    person.agency_id = 1;
                    person.type = 3;
                    loadUserBindInfo(person);
                } else {
                    postError(response.getMessage());
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                postError(error);
            }
        });
    }


    /**
     * Request 38 takes no parameters. A successful response must carry a list of products for the
     * unchecked cast.
     */
    public void loadProductList() {
        execute(RequestFactory.create(38), new RequestCallback() {
            @Override public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    productList.postValue((List<RspProductList>) response.getData());
                } else {
                    postError(response.getMessage());
                }
            }
            @Override public void onFailure(Request request, String error) {
                postError(error);
            }
        });
    }

    // Combines student info, member center, product list and member info into one user update.
    public void loadHomeData() {
        // The alias is captured by the subscribe lambdas so that the private result handlers are
        // called on this instance.
        final PersonAccountViewModel viewModel = this;
        ReqPerson person = new ReqPerson();
        person.op_path = "user.userinfo.getstudentinfo";
        // All four requests are built and wrapped before zipping, and each one yields an
        // Observable of Response.
        Observable<Response> studentAb = subscribeRequest(new StudentInfoRequest().createRequest(person));

        ReqPerson personParams = new ReqPerson();
        personParams.op_path = "member.qkmember.getmembercenterhome";
        Observable<Response> centerAb = subscribeRequest(new CenterInfoRequest().execute(personParams));

        Observable<Response> productAb = subscribeRequest(new LearningProductListRequest().execute());
        Observable<Response> memberAb = subscribeRequest(new MemberInfoRequest().execute());

        // zip waits for one Response from each of the four sources, then checks them in a fixed
        // order: student, centre, product, member. The first failure's message becomes the result.
        // For example, if the centre and product calls both fail, the centre's message is
        // reported. An error emitted by any source skips this function and reaches onHomeError.
        Observable.zip(studentAb, centerAb, productAb, memberAb,
                        (studentResponse, centerResponse, productResponse, memberResponse) -> {
                            if (!studentResponse.isSuccess()) {
                                return Resource.error(studentResponse.getMessage(), null);
                            }
                            if (!centerResponse.isSuccess()) {
                                return Resource.error(centerResponse.getMessage(), null);
                            }
                            if (!productResponse.isSuccess()) {
                                return Resource.error(productResponse.getMessage(), null);
                            }
                            if (!memberResponse.isSuccess()) {
                                return Resource.error(memberResponse.getMessage(), null);
                            }
                            UserEntity entity = (UserEntity) studentResponse.getData();
                            RspCenterEntity center = (RspCenterEntity) centerResponse.getData();
                            List<RspProductList> list = (List<RspProductList>) productResponse.getData();
                            RspCenterEntity centerEntity = (RspCenterEntity) memberResponse.getData();

                            // The member-centre object from the centre call is kept, but its uid,
                            // member list, balance and gold are overwritten with values from the
                            // member-info call. The merged centre object and the product list are
                            // then attached to the student entity.
                            entity.rspProductList = list;
                            center.uid = centerEntity.uid;
                            center.member_info_list = centerEntity.member_info_list;
                            center.remain_money = centerEntity.remain_money;
                            center.gold = centerEntity.gold;
                            entity.rspCenterEntity = center;
                            // The app-wide user info is updated inside the zip function, which
                            // runs before the observeOn hop to the main thread.
                            App.upDateUserInfo(entity);

                            return Resource.success(entity);
                        })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> viewModel.onHomeLoaded((Resource) result),
                        error -> viewModel.onHomeError(error));
    }

    /**
     * setValue can be used here because observeOn has moved delivery to the Android main thread,
     * which LiveData.setValue requires. Any non-success Resource goes to postErrorMessage with its
     * message.
     */
    private void onHomeLoaded(Resource<UserEntity> resource) throws Exception {
        if (resource.status == Resource.Status.SUCCESS) {
            userInfo.setValue(resource.data);
        } else {
            postErrorMessage(resource.message);
        }
    }

    /**
     * Receives errors from any of the four zipped sources and passes only the throwable's message
     * on.
     */
    private void onHomeError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }

    /**
     * Filled by requestPhoneLogin. Its companion phoneLoginData is filled by loginWithToken, so
     * the two phone-login paths report to different fields.
     */
    public MutableLiveData<PhoneLoginEntity> phoneLoginResult = new MutableLiveData<>();
    public MutableLiveData<PhoneLoginEntity> phoneLoginData = new MutableLiveData<>();
    /**
     * Despite its name, this field receives the response data from loadPhoneAuth.
     */
    public MutableLiveData<Object> logoutResult = new MutableLiveData<>();
    public MutableLiveData<Resource<Boolean>> booleanResult = new MutableLiveData<>();

    /**
     * Request 666 takes the token and type directly. Results are written with setValue, not
     * postValue, and both kinds of failure go to postErrorMessage.
     */
    public void requestPhoneLogin(String token, int type) {
        execute(RequestFactory.create(666, token, type), new RequestCallback() {
            @Override public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    phoneLoginResult.setValue((PhoneLoginEntity) response.getData());
                } else {
                    postErrorMessage(response.getMessage());
                }
            }
            @Override public void onFailure(Request request, String error) {
                postErrorMessage(error);
            }
        });
    }

    /**
     * The Observable from subscribeRequest is subscribed without an observeOn step. Both outcomes
     * are routed to the private handlers below.
     */
    public void loginWithToken(String token) {
        final PersonAccountViewModel viewModel = this;
        subscribeRequest(new LoginTokenRequest().buildLoginRequest(token))
                .subscribe(response -> viewModel.onPhoneLoginResult(response),
                        error -> viewModel.onPhoneLoginError(error));
    }

    /**
     * A successful response fills phoneLoginData. A server failure message and a thrown error's
     * message both reach postErrorMessage.
     */
    private void onPhoneLoginResult(Response response) throws Exception {
        if (response.isSuccess()) {
            phoneLoginData.setValue((PhoneLoginEntity) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void onPhoneLoginError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }

    /**
     * Sends the phone number and code through RegisterInfoRequest. A successful response's raw
     * data is published to logoutResult.
     */
    public void loadPhoneAuth(String phone, String code) {
        final PersonAccountViewModel viewModel = this;
        subscribeRequest(new RegisterInfoRequest().buildRegisterInfoRequest(phone, code))
                .subscribe(response -> viewModel.onLoginTokenResult(response),
                        error -> viewModel.onLoginTokenError(error));
    }

    private void onLoginTokenResult(Response response) throws Exception {
        if (response.isSuccess()) {
            logoutResult.setValue(response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void onLoginTokenError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }

    /**
     * Each getter creates its field on the first call and returns that same instance on later
     * calls, so every observer and handler shares one LiveData.
     */
    public MutableLiveData<Resource<AdEntity>> getAdResult() {
        if (adResult == null) {
            adResult = new MutableLiveData<>();
        }
        return adResult;
    }

    public MutableLiveData<Resource<VerificationEntity>> getVerificationResult() {
        if (verificationResult == null) {
            verificationResult = new MutableLiveData<>();
        }
        return verificationResult;
    }

    public MutableLiveData<Resource<List<UserPurviewEntity>>> getPurviewsResult() {
        if (purviewsResult == null) {
            purviewsResult = new MutableLiveData<>();
        }
        return purviewsResult;
    }

    public MutableLiveData<Resource<ThreeIsBindEntity>> getThirdBindResult() {
        if (thirdBindResult == null) {
            thirdBindResult = new MutableLiveData<>();
        }
        return thirdBindResult;
    }

    public MutableLiveData<Resource<UserEntity>> getUserResult() {
        if (userResult == null) {
            userResult = new MutableLiveData<>();
        }
        return userResult;
    }

    /**
     * Unlike the callback-based methods, both a server failure and a thrown error end up as
     * Resource.error in verificationResult. The shared error channels are not used.
     */
    public void loadVerification() {
        final PersonAccountViewModel viewModel = this;
        subscribeRequest(new LoginVerificationRequest().loginVerify())
                .subscribe(response -> viewModel.onVerificationResult(response),
                        error -> viewModel.onVerificationError(error));
    }

    private void onVerificationResult(Response response) throws Exception {
        if (response.isSuccess()) {
            // The getter is called here instead of reading the field, so the LiveData exists even
            // if no observer has asked for it yet.
            getVerificationResult().setValue(Resource.success((VerificationEntity) response.getData()));
        } else {
            getVerificationResult().setValue(Resource.error(response.getMessage(), null));
        }
    }

    private void onVerificationError(Throwable throwable) throws Exception {
        getVerificationResult().setValue(Resource.error(throwable.getMessage(), null));
    }

    /**
     * Builds the student-info request with no arguments, while loadHomeData passes a ReqPerson
     * carrying an op_path. Results go to userResult as a Resource, separate from studentInfo and
     * userInfo.
     */
    public void loadUserInfo() {
        final PersonAccountViewModel viewModel = this;
        subscribeRequest(new StudentInfoRequest().createRequest())
                .subscribe(response -> viewModel.onUserInfoResult(response),
                        error -> viewModel.onUserInfoError(error));
    }

    private void onUserInfoResult(Response response) throws Exception {
        if (response.isSuccess()) {
            getUserResult().setValue(Resource.success((UserEntity) response.getData()));
        } else {
            getUserResult().setValue(Resource.error(response.getMessage(), null));
        }
    }

    private void onUserInfoError(Throwable throwable) throws Exception {
        getUserResult().setValue(Resource.error(throwable.getMessage(), null));
    }

    /**
     * Sends the phone number and verification code through ThreeIsBindRequest. Every outcome lands
     * in thirdBindResult as a Resource, so the shared error channels are not used.
     */
    public void bindWithCredentials(String phone, String verificationCode) {
        final PersonAccountViewModel viewModel = this;
        subscribeRequest(new ThreeIsBindRequest().ifHasBindWeixin(phone, verificationCode))
                .subscribe(response -> viewModel.onThirdBindResult(response),
                        error -> viewModel.onThirdBindError(error));
    }

    private void onThirdBindResult(Response response) throws Exception {
        if (response.isSuccess()) {
            getThirdBindResult().setValue(Resource.success((ThreeIsBindEntity) response.getData()));
        } else {
            getThirdBindResult().setValue(Resource.error(response.getMessage(), null));
        }
    }

    /**
     * A thrown error becomes Resource.error with null data, so observers see the same shape as a
     * server-side failure.
     */
    private void onThirdBindError(Throwable throwable) throws Exception {
        getThirdBindResult().setValue(Resource.error(throwable.getMessage(), null));
    }
}
