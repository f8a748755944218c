/*
 * Binds integer request codes to request classes: each public static final int constant carries an
 * @ApiClass annotation whose ApiClassName names one request class, and each constant's value
 * equals the number in its name. The class declares no methods and extends BaseApiClassCodes, so
 * these constants sit beside whatever that base declares. Entries are grouped loosely rather than
 * sorted, and the values fall into separate ranges: 1 to 42, 101 to 132, 469 to 499, 666 to 671,
 * 10001 to 10042, 20001 and 200002. Every value shown is distinct, but one request class is bound
 * to two codes.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.pelbelor.qiaokao.aphone.assistant.request.CatalogListRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.ChannelInfoRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.CollectRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.CommentListRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.CommentReplyListRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.CommentSubmitRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.ExamContentListRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.ExamContentRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.ExamListRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.ExamRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.KnowledgeVideoDownloadRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.LikeRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.ModuleQuestionListRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.MoreAnswerRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.OtherTeacherVideoListRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.OtherTeacherVideoRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.PhotoSearchRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.ResSubscribeRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.ShareRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.SkinListRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.SubjectListRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.TeacherAttentionRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.VideoDownloadRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.VideoInviteRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.VideoPlayRequest;
import com.pelbelor.qiaokao.aphone.assistant.request.VideoRecordSubmitRequest;
import com.pelbelor.qiaokao.aphone.common.api.zhltime.BookInfoRequest;
import com.pelbelor.qiaokao.aphone.common.api.zhltime.WordBriefRequest;
import com.pelbelor.qiaokao.aphone.common.api.zhltime.WordPreviewSubmitRequest;
import com.pelbelor.qiaokao.aphone.home.request.HomeConfigRequest;
import com.pelbelor.qiaokao.aphone.home.request.HomeFeedRequest;
import com.pelbelor.qiaokao.aphone.home.request.HomeModuleRequest;
import com.pelbelor.qiaokao.aphone.home.request.HomeRecommendRequest;
import com.pelbelor.qiaokao.aphone.learn.request.AddCollectRequest;
import com.pelbelor.qiaokao.aphone.learn.request.BookDownloadInfoRequest;
import com.pelbelor.qiaokao.aphone.learn.request.CheckCollectRequest;
import com.pelbelor.qiaokao.aphone.learn.request.DeleteCollectRequest;
import com.pelbelor.qiaokao.aphone.learn.request.EnSuggestRequest;
import com.pelbelor.qiaokao.aphone.learn.request.EnSuggestWordRequest;
import com.pelbelor.qiaokao.aphone.learn.request.EnWordInfoRequest;
import com.pelbelor.qiaokao.aphone.learn.request.GetAbcProductRequest;
import com.pelbelor.qiaokao.aphone.learn.request.GetBookVersionRequest;
import com.pelbelor.qiaokao.aphone.learn.request.GetBookshelfRequest;
import com.pelbelor.qiaokao.aphone.learn.request.GetChoiceBookRequest;
import com.pelbelor.qiaokao.aphone.learn.request.OssConfigRequest;
import com.pelbelor.qiaokao.aphone.learn.request.OverallSituationPlaylistRequest;
import com.pelbelor.qiaokao.aphone.learn.request.PkRewardRequest;
import com.pelbelor.qiaokao.aphone.learn.request.RecommendBookRequest;
import com.pelbelor.qiaokao.aphone.learn.request.SentencePkResultRequest;
import com.pelbelor.qiaokao.aphone.learn.request.SentencePkUserRequest;
import com.pelbelor.qiaokao.aphone.learn.request.SubmitAbcHomeworkRequest;
import com.pelbelor.qiaokao.aphone.learn.request.SubmitAbcQuizRequest;
import com.pelbelor.qiaokao.aphone.learn.request.SubmitHandwritingResultRequest;
import com.pelbelor.qiaokao.aphone.learn.request.SubmitLessonResultRequest;
import com.pelbelor.qiaokao.aphone.learn.request.SubmitOralTestRequest;
import com.pelbelor.qiaokao.aphone.learn.request.SubmitQuizResultRequest;
import com.pelbelor.qiaokao.aphone.learn.request.SubmitReadResultRequest;
import com.pelbelor.qiaokao.aphone.learn.request.SubmitSentencePkRequest;
import com.pelbelor.qiaokao.aphone.learn.request.SubmitWordPkRequest;
import com.pelbelor.qiaokao.aphone.learn.request.WordPkResultRequest;
import com.pelbelor.qiaokao.aphone.learn.request.WordPkUserRequest;
import com.pelbelor.qiaokao.aphone.learn.request.WysBookListRequest;
import com.pelbelor.qiaokao.aphone.live.request.LiveInfoByIdRequest;
import com.pelbelor.qiaokao.aphone.live.request.LivePraiseRequest;
import com.pelbelor.qiaokao.aphone.live.request.LiveRoomHomeRequest;
import com.pelbelor.qiaokao.aphone.live.request.LiveTeacherAttentionRequest;
import com.pelbelor.qiaokao.aphone.live.request.StudentAvatarListRequest;
import com.pelbelor.qiaokao.aphone.me.request.BindUserBySmsRequest;
import com.pelbelor.qiaokao.aphone.me.request.CenterInfoRequest;
import com.pelbelor.qiaokao.aphone.me.request.ConfigRequest;
import com.pelbelor.qiaokao.aphone.me.request.GetAreaInfoRequest;
import com.pelbelor.qiaokao.aphone.me.request.GetBindingUserListRequest;
import com.pelbelor.qiaokao.aphone.me.request.GetCityInfoRequest;
import com.pelbelor.qiaokao.aphone.me.request.LearningProductListRequest;
import com.pelbelor.qiaokao.aphone.me.request.LoginByBindingRequest;
import com.pelbelor.qiaokao.aphone.me.request.MemberInfoRequest;
import com.pelbelor.qiaokao.aphone.me.request.ProvinceListRequest;
import com.pelbelor.qiaokao.aphone.me.request.RecognizeCardRequest;
import com.pelbelor.qiaokao.aphone.me.request.SchoolListRequest;
import com.pelbelor.qiaokao.aphone.me.request.SearchSchoolRequest;
import com.pelbelor.qiaokao.aphone.me.request.UnbindUserRequest;
import com.pelbelor.qiaokao.aphone.me.request.UpdateStudentInfoRequest;
import com.pelbelor.qiaokao.aphone.me.request.UpdateWeixinBindRequest;
import com.pelbelor.qiaokao.aphone.me.request.UploadAvatarRequest;
import com.pelbelor.qiaokao.aphone.me.request.UserBindRequest;
import com.pelbelor.qiaokao.aphone.person.request.CancelAccountRequest;
import com.pelbelor.qiaokao.aphone.person.request.CheckPasswordRequest;
import com.pelbelor.qiaokao.aphone.person.request.ResetPasswordRequest;
import com.pelbelor.qiaokao.aphone.person.request.SendSmsCodeRequest;
import com.pelbelor.qiaokao.aphone.person.request.SmsLoginRequest;
import com.pelbelor.qiaokao.aphone.person.request.StudentInfoByPersonRequest;
import com.pelbelor.qiaokao.aphone.person.request.StudentInfoRequest;
import com.pelbelor.qiaokao.aphone.person.request.UpdatePasswordRequest;
import com.pelbelor.qiaokao.aphone.person.request.UpdatePhoneRequest;
import com.pelbelor.qiaokao.aphone.person.request.UpdateUserInfoRequest;
import com.pelbelor.qiaokao.aphone.person.request.ValidateCodeRequest;
import com.pelbelor.qiaokao.aphone.score.request.ScoreListRequest;

import zhl.common.request.ApiClass;
import zhl.common.request.BaseApiClassCodes;

/**
 * Each constant is a compile-time constant, so javac copies its value into any class that reads
 * it; after changing a number here, recompile every user or it keeps the old value. When adding an
 * entry, pick a value no other constant below uses, because two constants with one value would tie
 * that code to two classes.
 */
public class ApiClassCodes extends BaseApiClassCodes {
    /**
     * Codes 27 to 42 run in order and mix classes from the person, me, assistant and score
     * packages.
     */
    @ApiClass(ApiClassName = CheckPasswordRequest.class)
    public static final int CODE_27 = 27;

    @ApiClass(ApiClassName = MemberInfoRequest.class)
    public static final int CODE_28 = 28;

    @ApiClass(ApiClassName = VideoRecordSubmitRequest.class)
    public static final int CODE_29 = 29;

    @ApiClass(ApiClassName = ConfigRequest.class)
    public static final int CODE_30 = 30;

    @ApiClass(ApiClassName = PhotoSearchRequest.class)
    public static final int CODE_31 = 31;

    @ApiClass(ApiClassName = MoreAnswerRequest.class)
    public static final int CODE_32 = 32;

    @ApiClass(ApiClassName = ExamContentRequest.class)
    public static final int CODE_33 = 33;

    @ApiClass(ApiClassName = VideoDownloadRequest.class)
    public static final int CODE_34 = 34;

    @ApiClass(ApiClassName = ScoreListRequest.class)
    public static final int CODE_35 = 35;

    /**
     * ApkVersionRequest has no import, so it resolves from this package or as an inherited member
     * type; the same holds for every other unimported class named in the table.
     */
    @ApiClass(ApiClassName = ApkVersionRequest.class)
    public static final int CODE_36 = 36;

    @ApiClass(ApiClassName = RecognizeCardRequest.class)
    public static final int CODE_37 = 37;

    @ApiClass(ApiClassName = LearningProductListRequest.class)
    public static final int CODE_38 = 38;

    @ApiClass(ApiClassName = ChannelInfoRequest.class)
    public static final int CODE_39 = 39;

    @ApiClass(ApiClassName = ResSubscribeRequest.class)
    public static final int CODE_40 = 40;

    @ApiClass(ApiClassName = ModuleQuestionListRequest.class)
    public static final int CODE_41 = 41;

    @ApiClass(ApiClassName = CatalogListRequest.class)
    public static final int CODE_42 = 42;

    /**
     * Nothing is bound between 43 and 100. Codes 101 to 107 use classes imported from the me
     * package. The 100 range is split in the source: numbering resumes at 111 further down, after
     * the 10001 block.
     */
    @ApiClass(ApiClassName = UpdateStudentInfoRequest.class)
    public static final int CODE_101 = 101;

    @ApiClass(ApiClassName = UploadAvatarRequest.class)
    public static final int CODE_102 = 102;

    @ApiClass(ApiClassName = SchoolListRequest.class)
    public static final int CODE_103 = 103;

    @ApiClass(ApiClassName = SearchSchoolRequest.class)
    public static final int CODE_104 = 104;

    @ApiClass(ApiClassName = ProvinceListRequest.class)
    public static final int CODE_105 = 105;

    @ApiClass(ApiClassName = GetCityInfoRequest.class)
    public static final int CODE_106 = 106;

    @ApiClass(ApiClassName = GetAreaInfoRequest.class)
    public static final int CODE_107 = 107;

    /**
     * Codes 108 to 110 name classes with no import.
     */
    @ApiClass(ApiClassName = CommonConfigRequest.class)
    public static final int CODE_108 = 108;

    @ApiClass(ApiClassName = ShareConfigRequest.class)
    public static final int CODE_109 = 109;

    @ApiClass(ApiClassName = ThreeIsBindRequest.class)
    public static final int CODE_110 = 110;

    /**
     * CODE_1 sits out of numeric order, as do CODE_2 and CODE_3 further down; a constant's
     * position in the source has no effect on its value, so the scattered placement changes
     * nothing at run time.
     */
    @ApiClass(ApiClassName = RestoreInfoRequest.class)
    public static final int CODE_1 = 1;

    /**
     * 671 is declared here while 666 to 669 appear further down; 670 has no constant.
     */
    @ApiClass(ApiClassName = LiveInfoByIdRequest.class)
    public static final int CODE_671 = 671;

    @ApiClass(ApiClassName = StudentAvatarListRequest.class)
    public static final int CODE_499 = 499;

    /**
     * Codes 469 and 482 to 492 form the next block, and 470 to 481 are not assigned. 469, 482 to
     * 484 and 487 to 489 name classes without imports, while 485, 486 and 490 to 492 come from the
     * learn package.
     */
    @ApiClass(ApiClassName = RjBookChoiceRequest.class)
    public static final int CODE_469 = 469;

    @ApiClass(ApiClassName = RjBookProductRequest.class)
    public static final int CODE_482 = 482;

    @ApiClass(ApiClassName = ChoiceRjBookRequest.class)
    public static final int CODE_483 = 483;

    @ApiClass(ApiClassName = RjTimeRequest.class)
    public static final int CODE_484 = 484;

    @ApiClass(ApiClassName = GetBookVersionRequest.class)
    public static final int CODE_485 = 485;

    @ApiClass(ApiClassName = BookDownloadInfoRequest.class)
    public static final int CODE_486 = 486;

    @ApiClass(ApiClassName = PageInfoRequest.class)
    public static final int CODE_487 = 487;

    @ApiClass(ApiClassName = BookCatalogRequest.class)
    public static final int CODE_488 = 488;

    @ApiClass(ApiClassName = RobotPkRequest.class)
    public static final int CODE_489 = 489;

    @ApiClass(ApiClassName = SubmitOralTestRequest.class)
    public static final int CODE_490 = 490;

    @ApiClass(ApiClassName = SubmitLessonResultRequest.class)
    public static final int CODE_491 = 491;

    @ApiClass(ApiClassName = SubmitHandwritingResultRequest.class)
    public static final int CODE_492 = 492;

    /**
     * Codes 10001 to 10012 mix packages: 10001 to 10004 come from home, 10005 to 10008 from me,
     * 10009 and 10010 from learn, and 10011 and 10012 from the zhltime subpackage of this package.
     * The series continues at 10013 further down, after the 10039 to 10042 group.
     */
    @ApiClass(ApiClassName = HomeModuleRequest.class)
    public static final int CODE_10001 = 10001;

    @ApiClass(ApiClassName = HomeRecommendRequest.class)
    public static final int CODE_10002 = 10002;

    @ApiClass(ApiClassName = HomeFeedRequest.class)
    public static final int CODE_10003 = 10003;

    @ApiClass(ApiClassName = HomeConfigRequest.class)
    public static final int CODE_10004 = 10004;

    @ApiClass(ApiClassName = GetBindingUserListRequest.class)
    public static final int CODE_10005 = 10005;

    @ApiClass(ApiClassName = UnbindUserRequest.class)
    public static final int CODE_10006 = 10006;

    @ApiClass(ApiClassName = LoginByBindingRequest.class)
    public static final int CODE_10007 = 10007;

    @ApiClass(ApiClassName = BindUserBySmsRequest.class)
    public static final int CODE_10008 = 10008;

    @ApiClass(ApiClassName = OssConfigRequest.class)
    public static final int CODE_10009 = 10009;

    @ApiClass(ApiClassName = GetBookshelfRequest.class)
    public static final int CODE_10010 = 10010;

    @ApiClass(ApiClassName = BookInfoRequest.class)
    public static final int CODE_10011 = 10011;

    @ApiClass(ApiClassName = WordPreviewSubmitRequest.class)
    public static final int CODE_10012 = 10012;


    /**
     * Codes 111 to 132 resume the 100 range. Most name classes with no import; the ones from other
     * packages are ShareRequest at 125, UpdateWeixinBindRequest at 126, VideoInviteRequest at 129
     * and StudentInfoRequest at 132.
     */
    @ApiClass(ApiClassName = AdConfigRequest.class)
    public static final int CODE_111 = 111;

    @ApiClass(ApiClassName = LoginVerificationRequest.class)
    public static final int CODE_112 = 112;

    @ApiClass(ApiClassName = AbcOrderRequest.class)
    public static final int CODE_113 = 113;

    @ApiClass(ApiClassName = ChannelListRequest.class)
    public static final int CODE_114 = 114;

    @ApiClass(ApiClassName = AlipaySignRequest.class)
    public static final int CODE_115 = 115;

    @ApiClass(ApiClassName = WxPayOrderRequest.class)
    public static final int CODE_116 = 116;

    @ApiClass(ApiClassName = UnionPayOrderRequest.class)
    public static final int CODE_117 = 117;

    /**
     * PurchaseMemberRequest, shown in this package, reads two int arguments and sends a
     * member.purchasemember call to the default URL, parsing the reply as PurchaseMemberResult.
     */
    @ApiClass(ApiClassName = PurchaseMemberRequest.class)
    public static final int CODE_118 = 118;

    @ApiClass(ApiClassName = WxContractPayRequest.class)
    public static final int CODE_119 = 119;

    @ApiClass(ApiClassName = WxEntrustInfoRequest.class)
    public static final int CODE_120 = 120;

    @ApiClass(ApiClassName = UserMemberInfoRequest.class)
    public static final int CODE_121 = 121;

    @ApiClass(ApiClassName = ProductMoneyRequest.class)
    public static final int CODE_122 = 122;

    @ApiClass(ApiClassName = UserPurviewRequest.class)
    public static final int CODE_123 = 123;

    @ApiClass(ApiClassName = ThreeBindRequest.class)
    public static final int CODE_124 = 124;

    @ApiClass(ApiClassName = ShareRequest.class)
    public static final int CODE_125 = 125;

    @ApiClass(ApiClassName = UpdateWeixinBindRequest.class)
    public static final int CODE_126 = 126;

    @ApiClass(ApiClassName = ReceiveStatusRequest.class)
    public static final int CODE_127 = 127;

    /**
     * UpdateReceiveMessageRequest, also in this package, sends one receive_status value to the
     * quaternary URL with message/messageinfo/updatereceivemessage appended.
     */
    @ApiClass(ApiClassName = UpdateReceiveMessageRequest.class)
    public static final int CODE_128 = 128;

    @ApiClass(ApiClassName = VideoInviteRequest.class)
    public static final int CODE_129 = 129;

    @ApiClass(ApiClassName = OrderStatusRequest.class)
    public static final int CODE_130 = 130;

    @ApiClass(ApiClassName = QuestionListRequest.class)
    public static final int CODE_131 = 131;

    /**
     * StudentInfoRequest is also bound to CODE_20 near the end, so the two codes 132 and 20 name
     * the same request class, and any mapping from class back to code sees two candidates.
     */
    @ApiClass(ApiClassName = StudentInfoRequest.class)
    public static final int CODE_132 = 132;

    /**
     * Code 666 uses a person-package class and 667 to 669 use live-package classes; 671 is
     * declared above.
     */
    @ApiClass(ApiClassName = SmsLoginRequest.class)
    public static final int CODE_666 = 666;

    @ApiClass(ApiClassName = LiveRoomHomeRequest.class)
    public static final int CODE_667 = 667;

    @ApiClass(ApiClassName = LivePraiseRequest.class)
    public static final int CODE_668 = 668;

    @ApiClass(ApiClassName = LiveTeacherAttentionRequest.class)
    public static final int CODE_669 = 669;

    /**
     * CODE_2 fills the low range between CODE_1 above and CODE_3 at the end.
     */
    @ApiClass(ApiClassName = AdConfigByTypeRequest.class)
    public static final int CODE_2 = 2;

    /**
     * Codes 10039 to 10042 are declared before 10013 to 10038. 10039 comes from the person
     * package, 10041 from assistant, and 10040 and 10042 name classes with no import.
     */
    @ApiClass(ApiClassName = CancelAccountRequest.class)
    public static final int CODE_10039 = 10039;

    @ApiClass(ApiClassName = SubmitPlayCountRequest.class)
    public static final int CODE_10040 = 10040;

    @ApiClass(ApiClassName = KnowledgeVideoDownloadRequest.class)
    public static final int CODE_10041 = 10041;

    @ApiClass(ApiClassName = GoldSubmitRequest.class)
    public static final int CODE_10042 = 10042;

    @ApiClass(ApiClassName = GetChoiceBookRequest.class)
    public static final int CODE_20001 = 20001;

    /**
     * 200002 is a separate value from 20002, which has no constant; both this entry and 20001 bind
     * learn-package classes.
     */
    @ApiClass(ApiClassName = WysBookListRequest.class)
    public static final int CODE_200002 = 200002;

    /**
     * Codes 10013 to 10038 run in order with no gaps. 10013 to 10025 and 10027 to 10033 come from
     * the learn package and 10026 from zhltime. 10034 to 10038 name classes with no import,
     * SignInInfoRequest and ReadMessageRequest from this package among them.
     */
    @ApiClass(ApiClassName = SubmitQuizResultRequest.class)
    public static final int CODE_10013 = 10013;

    @ApiClass(ApiClassName = SubmitAbcQuizRequest.class)
    public static final int CODE_10014 = 10014;

    @ApiClass(ApiClassName = RecommendBookRequest.class)
    public static final int CODE_10015 = 10015;

    @ApiClass(ApiClassName = GetAbcProductRequest.class)
    public static final int CODE_10016 = 10016;

    @ApiClass(ApiClassName = SentencePkUserRequest.class)
    public static final int CODE_10017 = 10017;

    @ApiClass(ApiClassName = WordPkUserRequest.class)
    public static final int CODE_10018 = 10018;

    @ApiClass(ApiClassName = WordPkResultRequest.class)
    public static final int CODE_10019 = 10019;

    @ApiClass(ApiClassName = SentencePkResultRequest.class)
    public static final int CODE_10020 = 10020;

    @ApiClass(ApiClassName = SubmitWordPkRequest.class)
    public static final int CODE_10021 = 10021;

    @ApiClass(ApiClassName = PkRewardRequest.class)
    public static final int CODE_10022 = 10022;

    @ApiClass(ApiClassName = SubmitAbcHomeworkRequest.class)
    public static final int CODE_10023 = 10023;

    @ApiClass(ApiClassName = SubmitSentencePkRequest.class)
    public static final int CODE_10024 = 10024;

    @ApiClass(ApiClassName = EnWordInfoRequest.class)
    public static final int CODE_10025 = 10025;

    @ApiClass(ApiClassName = WordBriefRequest.class)
    public static final int CODE_10026 = 10026;

    @ApiClass(ApiClassName = DeleteCollectRequest.class)
    public static final int CODE_10027 = 10027;

    @ApiClass(ApiClassName = CheckCollectRequest.class)
    public static final int CODE_10028 = 10028;

    @ApiClass(ApiClassName = AddCollectRequest.class)
    public static final int CODE_10029 = 10029;

    @ApiClass(ApiClassName = OverallSituationPlaylistRequest.class)
    public static final int CODE_10030 = 10030;

    @ApiClass(ApiClassName = SubmitReadResultRequest.class)
    public static final int CODE_10031 = 10031;

    @ApiClass(ApiClassName = EnSuggestRequest.class)
    public static final int CODE_10032 = 10032;

    @ApiClass(ApiClassName = EnSuggestWordRequest.class)
    public static final int CODE_10033 = 10033;

    @ApiClass(ApiClassName = HomeNewsConfigRequest.class)
    public static final int CODE_10034 = 10034;

    @ApiClass(ApiClassName = MessageListRequest.class)
    public static final int CODE_10035 = 10035;

    /**
     * SignInInfoRequest fetches sign-in data through sendTertiary, which AppRequest resolves to
     * the same default URL as sendDefault.
     */
    @ApiClass(ApiClassName = SignInInfoRequest.class)
    public static final int CODE_10036 = 10036;

    /**
     * ReadMessageRequest takes an int[] of message ids and sends them to the default URL under
     * message/notify/readmessage.
     */
    @ApiClass(ApiClassName = ReadMessageRequest.class)
    public static final int CODE_10037 = 10037;

    @ApiClass(ApiClassName = DiscInfoByTypeRequest.class)
    public static final int CODE_10038 = 10038;

    /**
     * Codes 3 to 26 close the table in order. 3 to 13 are assistant-package classes, 14 to 20 and
     * 24 to 26 come from person and me, and 21 to 23 return to assistant. Together with CODE_1,
     * CODE_2 and CODE_27 onward, every value from 1 to 42 is bound.
     */
    @ApiClass(ApiClassName = SubjectListRequest.class)
    public static final int CODE_3 = 3;

    @ApiClass(ApiClassName = ExamRequest.class)
    public static final int CODE_4 = 4;
    @ApiClass(ApiClassName = ExamContentListRequest.class)
    public static final int CODE_5 = 5;

    @ApiClass(ApiClassName = ExamListRequest.class)
    public static final int CODE_6 = 6;

    @ApiClass(ApiClassName = VideoPlayRequest.class)
    public static final int CODE_7 = 7;

    @ApiClass(ApiClassName = SkinListRequest.class)
    public static final int CODE_8 = 8;

    @ApiClass(ApiClassName = LikeRequest.class)
    public static final int CODE_9 = 9;

    @ApiClass(ApiClassName = CollectRequest.class)
    public static final int CODE_10 = 10;

    @ApiClass(ApiClassName = TeacherAttentionRequest.class)
    public static final int CODE_11 = 11;

    @ApiClass(ApiClassName = CommentListRequest.class)
    public static final int CODE_12 = 12;

    @ApiClass(ApiClassName = CommentSubmitRequest.class)
    public static final int CODE_13 = 13;

    @ApiClass(ApiClassName = SendSmsCodeRequest.class)
    public static final int CODE_14 = 14;

    @ApiClass(ApiClassName = ValidateCodeRequest.class)
    public static final int CODE_15 = 15;

    @ApiClass(ApiClassName = UpdateUserInfoRequest.class)
    public static final int CODE_16 = 16;

    @ApiClass(ApiClassName = ResetPasswordRequest.class)
    public static final int CODE_17 = 17;

    @ApiClass(ApiClassName = StudentInfoByPersonRequest.class)
    public static final int CODE_18 = 18;

    @ApiClass(ApiClassName = CenterInfoRequest.class)
    public static final int CODE_19 = 19;

    /**
     * Second binding of StudentInfoRequest; see CODE_132.
     */
    @ApiClass(ApiClassName = StudentInfoRequest.class)
    public static final int CODE_20 = 20;

    @ApiClass(ApiClassName = CommentReplyListRequest.class)
    public static final int CODE_21 = 21;

    @ApiClass(ApiClassName = OtherTeacherVideoListRequest.class)
    public static final int CODE_22 = 22;

    @ApiClass(ApiClassName = OtherTeacherVideoRequest.class)
    public static final int CODE_23 = 23;

    @ApiClass(ApiClassName = UserBindRequest.class)
    public static final int CODE_24 = 24;

    @ApiClass(ApiClassName = UpdatePasswordRequest.class)
    public static final int CODE_25 = 25;

    @ApiClass(ApiClassName = UpdatePhoneRequest.class)
    public static final int CODE_26 = 26;
}
