/*
 * Maps each subscriber class to a prebuilt list of its event handler methods, so EventBus can find
 * handlers from this table instead of scanning each class by reflection. The static initializer
 * builds every entry once, at class initialization, by passing each SimpleSubscriberInfo to
 * putIndex, which stores it in a shared static HashMap keyed by its subscriber class.
 * getSubscriberInfo only reads that map afterwards and returns the entry for an exact class, or
 * null. Each SubscriberMethodInfo names a handler by string plus event type, and the library
 * resolves that pair against the class's declared methods when an instance registers, so these
 * strings must follow the real method names and parameter types.
 */
package com.pelbelor.qiaokao.aphone;

import com.pelbelor.qiaokao.aphone.assistant.entity.UpdateBookShelf;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqStudyRecord;
import com.pelbelor.qiaokao.aphone.assistant.event.CodeEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.CollectionEvent2;
import com.pelbelor.qiaokao.aphone.assistant.event.CommentEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.CommentSubmitState;
import com.pelbelor.qiaokao.aphone.assistant.event.DialogEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.EmptyEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.IndexEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.PointEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.PositionEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.PraiseEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.RangeEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.ResetEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.SingleStarEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.SkinEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.StatsEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.TextEvent;
import com.pelbelor.qiaokao.aphone.common.breakpoints.message.StatusEvent;
import com.pelbelor.qiaokao.aphone.common.entity.LoginEvent;
import com.pelbelor.qiaokao.aphone.common.entity.UploadRespEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.ApkUpdateEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.ArticleCollectionEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.BookListNotifyEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.CloseWebViewEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.CollectionEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.ComPracticeCloseEevent;
import com.pelbelor.qiaokao.aphone.common.eventbus.DownEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.EngWordCollectionEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.ExerciseEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.EyeRefreshEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.EyesEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.GradeChangeEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.LoginOutEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.MusicPlayEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.MusicStateEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.MyCollectionEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.MyCollectionWordEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.PaySuccessEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.PracticeVideoCloseEevent;
import com.pelbelor.qiaokao.aphone.common.eventbus.QuestionEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.RechargeEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.SignInSuccessEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.UpdateRjBookEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.WordWebCollectionEvent;
import com.pelbelor.qiaokao.aphone.home.event.FollowEvent;
import com.pelbelor.qiaokao.aphone.home.event.FollowListEvent;
import com.pelbelor.qiaokao.aphone.home.event.ListRefreshEvent;
import com.pelbelor.qiaokao.aphone.home.event.LiveStatusEvent;
import com.pelbelor.qiaokao.aphone.home.event.ProtocolAgreedEvent;
import com.pelbelor.qiaokao.aphone.home.event.RefreshViewEvent;
import com.pelbelor.qiaokao.aphone.home.event.SelectedUserInfoEvent;
import com.pelbelor.qiaokao.aphone.learn.data.Blank;
import com.pelbelor.qiaokao.aphone.learn.data.Bounds;
import com.pelbelor.qiaokao.aphone.learn.data.Dummy;
import com.pelbelor.qiaokao.aphone.learn.data.EntityHolder;
import com.pelbelor.qiaokao.aphone.learn.data.Filler;
import com.pelbelor.qiaokao.aphone.learn.data.IntHolder;
import com.pelbelor.qiaokao.aphone.learn.data.JumpKnowledgeEvent;
import com.pelbelor.qiaokao.aphone.learn.data.Nothing;
import com.pelbelor.qiaokao.aphone.learn.data.PageState;
import com.pelbelor.qiaokao.aphone.learn.data.PracticeStateEvent;
import com.pelbelor.qiaokao.aphone.learn.data.Shell;
import com.pelbelor.qiaokao.aphone.learn.data.Spare;
import com.pelbelor.qiaokao.aphone.learn.data.SubjectHolder;
import com.pelbelor.qiaokao.aphone.learn.data.Token;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.BookMenuEvent;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.BookReadPageEvent;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.BookReadStateEvent;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.QuizAnsweredEvent;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.ZHLBookReadEvent;
import com.pelbelor.qiaokao.aphone.learn.entity.PracticeFunction;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqSubmitMaterial;
import com.pelbelor.qiaokao.aphone.live.base.AllLiveChangedEvent;
import com.pelbelor.qiaokao.aphone.live.base.LiveBase;
import com.pelbelor.qiaokao.aphone.live.base.LiveEvent;
import com.pelbelor.qiaokao.aphone.live.base.MyFollowChangedEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.BindUserEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.MemberCardJumpEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.MemberCardOcrFinishEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.NoteBookSelectEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.NotebookItemChangeEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.QuesLabelChangeEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.StudyVideoDownEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.UpdateUserCenterEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.UpdateUserEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.VideoDownloadEvent;
import com.pelbelor.qiaokao.aphone.person.model.BooleanFlag;
import com.pelbelor.qiaokao.aphone.practice.entity.query.ConditionSelection;
import com.pelbelor.qiaokao.aphone.practice.entity.query.PaperQuery;
import com.pelbelor.qiaokao.aphone.school.entity.rsp.RspMyLessonListResult;
import com.pelbelor.qiaokao.aphone.subscribe.model.DynamicPageEvent;
import com.pelbelor.qiaokao.aphone.subscribe.model.OrgInfoVideosEvent;
import com.pelbelor.qiaokao.aphone.subscribe.model.RefreshSubscribeEvent;
import com.pelbelor.qiaokao.aphone.subscribe.model.SinglePageEvent;
import com.pelbelor.qiaokao.aphone.subscribe.model.SubscribeEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import zhl.common.oauth.OauthErrorEvent;
import zhl.common.oauth.UserProfileEvent;

/** Index of subscriber classes and their event handler methods. */
public class AppEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact Class object of each subscriber, so a lookup for a subclass or superclass
     * of a listed class finds nothing. Written only inside the static initializer below and only
     * read afterwards, by getSubscriberInfo.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must exist before the first putIndex call, since putIndex writes into it. The static
        // block runs once during class initialization, which finishes before any instance exists,
        // so the table is complete before any lookup can happen.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument is the library's shouldCheckSuperclass flag, and every entry in this
        // block passes it the same way. All six handlers share the name onEventMainThread and
        // differ only by parameter type, so the name-and-event-type pair picks a separate overload
        // for each one. All run on the Android main thread.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.activity.english.ReadBookActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", DownEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", IntHolder.class,ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", Blank.class,ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", Bounds.class,ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", PageState.class,ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", EntityHolder.class,ThreadMode.MAIN),
        }));

        // The string is matched case-sensitively against a declared method that takes a
        // BooleanFlag. Renaming that method without changing this string makes the library throw
        // an EventBusException when LoginActivity registers.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.person.activity.LoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handlePhoneBind", BooleanFlag.class,  ThreadMode.MAIN),
        }));

        // Uses the same handler name and event type as the EngWordDetailActivity entry. One posted
        // QuesLabelChangeEvent reaches every registered subscriber of that type, so both screens
        // react if both are registered at the time.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.activity.chinese.ChineseWordDetailActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("quesLabelChangeEvent", QuesLabelChangeEvent.class, ThreadMode.MAIN),
        }));

        // QuestionEvent is also indexed for QuestionPractiseActivity and QuestionResultActivity
        // under the same handler name, so one post reaches whichever of the three are registered.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.common.activity.QuestionExamActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", QuestionEvent.class, ThreadMode.MAIN),
        }));

        // Both handlers here run on the main thread. The SquareFragment entry for ListRefreshEvent
        // gives no thread mode, so the same post can run on the main thread here and on the
        // posting thread there.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.home.fragment.FollowFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("hidleLoaingView", ListRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshView", RefreshViewEvent.class, ThreadMode.MAIN),
        }));

        // BookListNotifyEvent is also indexed for ZHLTimeQuizResultActivity with the same handler
        // name and main-thread delivery.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", BookListNotifyEvent.class, ThreadMode.MAIN),
        }));

        // Its LoginEvent and member card handlers repeat names and event types used in the
        // ComPracticeActivity entry. Each class still needs its own entry, because lookups are by
        // exact class.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.common.activity.ProgressWebViewActivity.class, true, new SubscriberMethodInfo[] {
             new SubscriberMethodInfo("onEventMainThread", LoginEvent.class, ThreadMode.MAIN),
             new SubscriberMethodInfo("onMemberCardJumpEvent", MemberCardJumpEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMemberCardOcrFinishEvent", MemberCardOcrFinishEvent.class, ThreadMode.MAIN),
        }));

        // Uses the two-argument SubscriberMethodInfo constructor, which leaves the thread mode at
        // the library default POSTING. The handler then runs synchronously on whatever thread
        // posted the event, so any view work inside it needs the event to be posted from the main
        // thread.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.activity.english.EnglishDictionaryActivity.class, true, new SubscriberMethodInfo[] {
               new SubscriberMethodInfo("wordCollectionChangeEvent", EngWordCollectionEvent.class),
        }));

        // Mirrors the ChineseWordDetailActivity entry. The parameter type must be
        // QuesLabelChangeEvent, or the reflective lookup at registration fails.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.activity.english.EngWordDetailActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("quesLabelChangeEvent", QuesLabelChangeEvent.class , ThreadMode.MAIN),
        }));

        // POSTING delivery, since no thread mode is given. The method name is used as it stands
        // and must equal the declared method's name character for character.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.assistant.fragment.BookShelfFragment.class, true, new SubscriberMethodInfo[] {
               new SubscriberMethodInfo("uodateBookShelf", UpdateBookShelf.class),
        }));

        // StatusEvent with getEventMessage is also indexed for VideoActivity and DownloadService.
        // ResetEvent with onVideoUpdateEvent is shared with DownloadActivity,
        // VideoAlreadyDownActivity and AlreadyDownFragment, so one ResetEvent post reaches all of
        // those that are registered.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.me.activity.StudyVideoAlreadyDownActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoDownload", StudyVideoDownEvent.class,ThreadMode.MAIN),
            new SubscriberMethodInfo("onVideoUpdateEvent", ResetEvent.class,ThreadMode.MAIN),
            new SubscriberMethodInfo("getEventMessage", StatusEvent.class,ThreadMode.MAIN),
        }));

        // Thread modes are mixed here: PracticeStateEvent is POSTING, and the other two are MAIN.
        // The Spare handler is spelled speakCloseEvent in this class, while several dictation
        // screens below use SpeakCloseEvent. Each string only has to match the method declared in
        // its own class.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.activity.english.WordHandwritingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", PracticeStateEvent.class),
            new SubscriberMethodInfo("speakCloseEvent", Spare.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("practiceCloseEvent", Filler.class, ThreadMode.MAIN),
        }));




        // onUpdateTeacherEvent appears twice, once for PointEvent and once for CodeEvent. Those
        // are two overloads told apart by parameter type, so both methods must exist with exactly
        // these signatures.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.assistant.fragment.VideoPlayFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSkinEvent", SkinEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommentCountEvent", RangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateTeacherEvent", PointEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpdateTeacherEvent", CodeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("submitConnentEvent", CommentSubmitState.class, ThreadMode.MAIN),
        }));

        // Both user events go to main-thread handlers. UpdateUserEvent is also indexed for
        // LearnFragment and ExchangeAccountActivity, so one post can refresh all three.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.me.fragment.MeFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onUpdateUserEntity", UpdateUserEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onUpdateUserCenterEntity", UpdateUserCenterEvent.class, ThreadMode.MAIN),
        }));

        // The handler name here starts with a capital letter, SpeakCloseEvent, and must match that
        // casing in the class. Spare and Filler posts reach this screen together with the other
        // dictation and handwriting screens that are registered.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.activity.english.WordDictationResultActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("SpeakCloseEvent", Spare.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("practiceCloseEvent", Filler.class, ThreadMode.MAIN),
        }));

        // A response entity type is used directly as the event type, so any post of an
        // RspMyLessonListResult instance reaches this fragment on the main thread.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.school.fragment.MyLessonFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMainMessage", RspMyLessonListResult.class, ThreadMode.MAIN),
        }));

        // GradeChangeEvent is indexed with POSTING delivery here and for PracticeFragment,
        // SchoolFragment and LearnFragment. A grade change runs all four handlers on the posting
        // thread. The missing trailing comma is allowed in a Java array initializer.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.school.fragment.OneLessonOfAllFragment.class, true, new SubscriberMethodInfo[] {
               new SubscriberMethodInfo("gradeChangeEvent", GradeChangeEvent.class)
        }));

        // Two overloads of onEventMainThread, one per event type, both delivered on the main
        // thread.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.common.dialog.NewsDialogFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", SignInSuccessEvent.class,ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", EyeRefreshEvent.class,ThreadMode.MAIN),
        }));

        // Same handler and POSTING delivery as the other GradeChangeEvent subscribers.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.practice.fragment.PracticeFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("gradeChangeEvent", GradeChangeEvent.class)
        }));

        // A single main-thread handler for QuizAnsweredEvent.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLTimeQuizActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", QuizAnsweredEvent.class , ThreadMode.MAIN),
        }));

        // UpdateRjBookEvent is also indexed for MaterialSelectFragment under the same method name,
        // so both react to one post.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.dialog.MaterialSelectDialogNew.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("updateRjBookEvent",UpdateRjBookEvent.class, ThreadMode.MAIN)
        }));

        // Same pair of close handlers as WordDictationResultActivity, with the capitalised
        // SpeakCloseEvent spelling.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.activity.english.WordDictationTransitActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("SpeakCloseEvent", Spare.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("practiceCloseEvent", Filler.class, ThreadMode.MAIN),
        }));

        // A single main-thread handler for ZHLBookReadEvent.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookReadActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", ZHLBookReadEvent.class, ThreadMode.MAIN),
        }));

        // Shares BookListNotifyEvent with ZHLBookListActivity, so a notify reaches both the list
        // and this result screen when both are registered.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLTimeQuizResultActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", BookListNotifyEvent.class, ThreadMode.MAIN),
        }));

        // TextEvent is also indexed for LiveActivity, where the handler is named
        // commentInputEvent. A TextEvent post reaches whichever of the two live screens are
        // registered.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.live.activity.LiveBDActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", LiveEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("liveCommentInputEvent", TextEvent.class, ThreadMode.MAIN),
        }));

        // Same GradeChangeEvent handler with POSTING delivery.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.school.fragment.SchoolFragment.class, true, new SubscriberMethodInfo[] {
               new SubscriberMethodInfo("gradeChangeEvent", GradeChangeEvent.class)
        }));

        // Only ResetEvent is indexed for this activity, delivered on the main thread.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.me.activity.DownloadActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onVideoUpdateEvent", ResetEvent.class, ThreadMode.MAIN),
        }));

        // MusicStateEvent is also indexed for MusicListDialog and MusicPlaySmallView under
        // musicStateChange, and for AudioListDialog under updateStatus. All four are delivered on
        // the main thread.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.common.activity.MusicPlayActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("musicStateChange", MusicStateEvent.class,  ThreadMode.MAIN),
        }));

        // Indexes only the Filler handler. A Spare post does not reach this activity through the
        // index.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.activity.english.UnitWordsDictationSelectActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("practiceCloseEvent", Filler.class ,ThreadMode.MAIN),
        }));

        // Same UpdateRjBookEvent handler as MaterialSelectDialogNew.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.fragment.MaterialSelectFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("updateRjBookEvent",UpdateRjBookEvent.class, ThreadMode.MAIN)
        }));

        // POSTING delivery, since no thread mode is given.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.me.fragment.MyCollectionArticleFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("articleCollectionEvent", ArticleCollectionEvent.class)
        }));

        // Same close handlers and spelling as the other dictation screens.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.activity.english.WordDictationActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("SpeakCloseEvent", Spare.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("practiceCloseEvent", Filler.class, ThreadMode.MAIN),
        }));

        // A non-screen class indexed for DownEvent with MAIN delivery, so its handler runs on the
        // main thread even when the event is posted from elsewhere. DownEvent is also indexed for
        // ReadBookActivity and BookDownloadDialog.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.common.util.ResourceDownloader.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", DownEvent.class, ThreadMode.MAIN),
        }));

        // Two onEventMainThread overloads, told apart by BindUserEvent and UpdateUserEvent.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.me.activity.ExchangeAccountActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", BindUserEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", UpdateUserEvent.class, ThreadMode.MAIN),
        }));

        // The only handler here, for IndexEvent, runs with POSTING delivery.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.assistant.activity.ReadBookCampaignActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", IndexEvent.class)
        }));

        // CommentSubmitState is also indexed for VideoPlayFragment, SubscribeFragment and
        // SubscribeDynamicFragment under the same name, so one submit result reaches every one of
        // them that is registered.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.assistant.dialog.CommentDialog.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("submitConnentEvent", CommentSubmitState.class, ThreadMode.MAIN),
        }));

        // POSTING delivery for MyCollectionWordEvent.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.me.fragment.MyCollectionWordsFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("wordCollectionEvent", MyCollectionWordEvent.class)
        }));

        // Same close handlers as the dictation screens, including the capitalised SpeakCloseEvent.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.activity.english.HandwritingResultActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("SpeakCloseEvent", Spare.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("practiceCloseEvent", Filler.class, ThreadMode.MAIN),
        }));

        // starEvent and dynamicEvent take SingleStarEvent and PositionEvent here, while
        // SubscribeFragment reuses those names for PraiseEvent and StatsEvent. Only the pair of
        // name and type matters, so the two classes are independent.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.subscribe.fragment.SubscribeSingleFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("subscribeListEvent", SinglePageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("dynamicEvent", PositionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("starEvent", SingleStarEvent.class, ThreadMode.MAIN),
        }));

        // Same MusicStateEvent handler as MusicPlayActivity and MusicPlaySmallView.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.dialog.MusicListDialog.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("musicStateChange", MusicStateEvent.class,  ThreadMode.MAIN),
        }));

        // Five handlers with mixed delivery. Nothing and GradeChangeEvent run on the posting
        // thread, and the other three run on the main thread.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.fragment.LearnFragment.class, true, new SubscriberMethodInfo[] {
             new SubscriberMethodInfo("onUpdateUserEntity", UpdateUserEvent.class, ThreadMode.MAIN),
             new SubscriberMethodInfo("mathMaterialChange", Token.class, ThreadMode.MAIN),
             new SubscriberMethodInfo("skipToMaterailEvent", Nothing.class),
             new SubscriberMethodInfo("reqSubmitMaterial", ReqSubmitMaterial.class, ThreadMode.MAIN),
             new SubscriberMethodInfo("gradeChangeEvent", GradeChangeEvent.class)
        }));

        // None of the three entries gives a thread mode, so every handler runs on the posting
        // thread.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.practice.fragment.TestPaperFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("refreshItem", PracticeFunction.class),
                new SubscriberMethodInfo("practiceMaterialEvent", PaperQuery.class),
                new SubscriberMethodInfo("paperSchoolSelectEvent", ConditionSelection.class),
        }));

        // EmptyEvent is indexed only for this activity.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.assistant.activity.ChannelActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("refreshChannelEvent", EmptyEvent.class, ThreadMode.MAIN)
        }));

        // Both handlers run on the posting thread. ReqStudyRecord with submitStudyRecord is also
        // indexed for LearnCatalogFragment, so one posted record reaches both.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.assistant.activity.DigitalTeachingActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("submitStudyRecord", ReqStudyRecord.class),
                new SubscriberMethodInfo("refreshCollection", CollectionEvent.class),
        }));

        // Differs from StudyVideoAlreadyDownActivity only in its download event type,
        // VideoDownloadEvent instead of StudyVideoDownEvent.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.me.activity.VideoAlreadyDownActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoDownload", VideoDownloadEvent.class,ThreadMode.MAIN),
            new SubscriberMethodInfo("onVideoUpdateEvent", ResetEvent.class,ThreadMode.MAIN),
        }));

        // POSTING delivery for MyCollectionEvent.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.me.fragment.MyCollectionVideoFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("collectionEvent", MyCollectionEvent.class)
        }));

        // A single main-thread handler for BookMenuEvent.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookMenuEnglishActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", BookMenuEvent.class,  ThreadMode.MAIN),
        }));

        // When a subclass registers, the library queries the index again for each superclass it
        // walks up to. This entry therefore supplies handleMusicEvent for any subclass of
        // QKBaseActivity, even though the lookup itself is by exact class.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleMusicEvent", MusicPlayEvent.class,  ThreadMode.MAIN),
        }));

        // The Shell handler runs on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.me.activity.PracticeHistoryActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("refreshData", Shell.class),
        }));

        // Both handlers run on the main thread.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.home.HomeFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("handleSelectedUserInfoEvent", SelectedUserInfoEvent.class,  ThreadMode.MAIN),
                new SubscriberMethodInfo("handleUserProtocolEvent", ProtocolAgreedEvent.class,  ThreadMode.MAIN),
        }));

        // This LiveListFragment lives in the live package and is a different Class from the home
        // package LiveListFragment indexed further down, so both map keys coexist. LiveBase is
        // used directly as an event type.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.live.fragment.LiveListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshMyFollow", MyFollowChangedEvent.class,  ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshAllLive", AllLiveChangedEvent.class,  ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshWhenReturn", LiveBase.class,  ThreadMode.MAIN),
        }));

        // Three main-thread handlers. The ReqStudyRecord handler has no thread mode, so it runs on
        // the posting thread, like the one in DigitalTeachingActivity.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.fragment.LearnCatalogFragment.class, true, new SubscriberMethodInfo[] {
               new SubscriberMethodInfo("changeMaterialInfo", SubjectHolder.class, ThreadMode.MAIN),
               new SubscriberMethodInfo("refreshLearnVip", Dummy.class, ThreadMode.MAIN),
               new SubscriberMethodInfo("jumpToNextKnowledge", JumpKnowledgeEvent.class, ThreadMode.MAIN),
               new SubscriberMethodInfo("submitStudyRecord", ReqStudyRecord.class),
        }));

        // A single main-thread handler for DialogEvent.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.assistant.dialog.ActionWarnDialog.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("paperClick", DialogEvent.class, ThreadMode.MAIN),
        }));

        // Same QuestionEvent handler as QuestionExamActivity and QuestionResultActivity.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.common.activity.QuestionPractiseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", QuestionEvent.class,ThreadMode.MAIN),
        }));

        // Six main-thread handlers. One method is named UserProfileEvent, the same text as its
        // event type's simple name, and the string must still match the declared method's name
        // exactly.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.activity.MainActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onLoginOutEvent", LoginOutEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onOauthErrorEvent", OauthErrorEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("appUpdateEvent", ApkUpdateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("UserProfileEvent", UserProfileEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", EyesEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", ExerciseEvent.class, ThreadMode.MAIN),
        }));

        // getEventMessage for StatusEvent is shared with StudyVideoAlreadyDownActivity and
        // DownloadService.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.activity.VideoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("practiveVideoCloseEvent", PracticeVideoCloseEevent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getEventMessage", StatusEvent.class, ThreadMode.MAIN),
        }));

        // Seven main-thread handlers. Five of the name-and-type pairs are the same as in
        // SubscribeDynamicFragment, so those posts reach both fragments. subscribeListEvent takes
        // OrgInfoVideosEvent here and DynamicPageEvent there.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.subscribe.fragment.SubscribeFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("submitConnentEvent", CommentSubmitState.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("dynamicCommentEvent", CommentEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("starEvent", PraiseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("collectionEvent", CollectionEvent2.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("subscribeListEvent", OrgInfoVideosEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("subscribeEvent", SubscribeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("dynamicEvent", StatsEvent.class, ThreadMode.MAIN),
        }));

        // A service class indexed for StatusEvent with main-thread delivery, so its handler runs
        // on the main thread whatever thread posts the event.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.common.breakpoints.services.DownloadService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getEventMessage", StatusEvent.class,ThreadMode.MAIN),
        }));

        // This is the home package LiveListFragment, keyed separately from the live package class
        // of the same simple name.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.home.fragment.LiveListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("refreshFollowList", FollowListEvent.class,ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshSquareList", LiveStatusEvent.class,ThreadMode.MAIN),
        }));

        // Third subscriber of QuestionEvent, with the same handler name and main-thread delivery.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.common.activity.QuestionResultActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", QuestionEvent.class,ThreadMode.MAIN),
        }));

        // A custom view indexed for RechargeEvent. It receives events only while an instance of
        // the view is registered.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.common.ui.ProgressWebView.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", RechargeEvent.class, ThreadMode.MAIN),
        }));

        // Eleven handlers, the largest entry. noteBookTagChange is overloaded for
        // NotebookItemChangeEvent and QuesLabelChangeEvent. The last four have no thread mode, so
        // their handlers run on the posting thread, while the first seven run on the main thread.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("keyNoteBookSelectEvent", NoteBookSelectEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("handleCloseEvent", ComPracticeCloseEevent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("noteBookTagChange", NotebookItemChangeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("noteBookTagChange", QuesLabelChangeEvent.class , ThreadMode.MAIN),
                new SubscriberMethodInfo("onMemberCardJumpEvent", MemberCardJumpEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onMemberCardOcrFinishEvent", MemberCardOcrFinishEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("closeWebViewActivity", CloseWebViewEvent.class),
                new SubscriberMethodInfo("onEventMainThread", LoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("uploadRespEntity", UploadRespEntity.class),
                new SubscriberMethodInfo("wordCollectionEvent", WordWebCollectionEvent.class),
                new SubscriberMethodInfo("wxPaySuccess", PaySuccessEvent.class),
        }));

        // Both handlers run on the main thread. TextEvent is also indexed for LiveBDActivity.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.home.activity.LiveActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("followEvent", FollowEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("commentInputEvent", TextEvent.class, ThreadMode.MAIN),
        }));

        // ListRefreshEvent is delivered here on the posting thread, unlike the main-thread entry
        // for the same method name in FollowFragment.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.home.fragment.SquareFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("hidleLoaingView", ListRefreshEvent.class),
        }));



        // Third main-thread musicStateChange subscriber of MusicStateEvent.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.common.ui.music.MusicPlaySmallView.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("musicStateChange", MusicStateEvent.class,  ThreadMode.MAIN),
        }));

        // Two onEventMainThread overloads for the page and state events of the reading fragment.
        // The missing trailing comma is legal.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.fragment.zhltime.BookReadFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", BookReadPageEvent.class , ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", BookReadStateEvent.class,  ThreadMode.MAIN)
        }));

        // Another ResetEvent subscriber using the shared onVideoUpdateEvent name.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.me.fragment.AlreadyDownFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoUpdateEvent", ResetEvent.class,ThreadMode.MAIN),
        }));

        // subscribeEvent takes RefreshSubscribeEvent here, while SubscribeFragment uses the same
        // name for SubscribeEvent. The two entries are separate pairs of name and type.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.subscribe.activity.MySubscribeActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("subscribeEvent", RefreshSubscribeEvent.class, ThreadMode.MAIN),
        }));

        // The same MusicStateEvent as the music screens, handled under the name updateStatus.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.common.dialog.AudioListDialog.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("updateStatus", MusicStateEvent.class, ThreadMode.MAIN)
        }));

        // Third DownEvent subscriber, with main-thread delivery.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.learn.dialog.BookDownloadDialog.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", DownEvent.class, ThreadMode.MAIN)
        }));

        // Six main-thread handlers. Apart from subscribeListEvent taking DynamicPageEvent, and
        // SubscribeEvent having no handler here, they mirror the SubscribeFragment entry.
        putIndex(new SimpleSubscriberInfo(com.pelbelor.qiaokao.aphone.subscribe.fragment.SubscribeDynamicFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("submitConnentEvent", CommentSubmitState.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("dynamicCommentEvent", CommentEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("starEvent", PraiseEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("collectionEvent", CollectionEvent2.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("subscribeListEvent", DynamicPageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("dynamicEvent", StatsEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Only called from the static initializer, so the map is never modified after class
     * initialization finishes.
     */
    private static void putIndex(SubscriberInfo info) {
        // The key is the class passed first to the SimpleSubscriberInfo. HashMap.put replaces an
        // existing value, so listing a class twice would keep only its later method list. The
        // calls above all pass distinct classes.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this with one exact class at a time while it collects a subscriber's handlers
     * during registration, which makes it a single hash lookup.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class never passed to putIndex, including subclasses and
        // superclasses of listed classes.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches return exactly what the map lookup produced, so the branch itself does not
        // change the result.
        if (info != null) {
            return info;
        } else {
            // A null result tells the library this index has nothing for the class. The library
            // then asks any other registered index and otherwise scans that class by reflection.
            return null;
        }
    }
}
