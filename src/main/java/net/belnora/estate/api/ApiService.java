/*
 * Declares the HTTP endpoints of a backend for repairs, tasks, complaints, approvals, bulletins,
 * guests and door access as a Retrofit interface; Retrofit builds the implementation and resolves
 * each relative path against its base URL. Every method returns an rx.Observable, so the Retrofit
 * instance needs an RxJava 1 call adapter, and no request is sent until the Observable is
 * subscribed. Most methods put their whole payload in one string sent as the "data" query
 * parameter, even for POST, PUT and DELETE. The two upload methods send a multipart body plus an
 * "app_key" query value, and the STS and OSS calls expand a map into query parameters.
 */
package net.belnora.estate.api;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

import net.belnora.baselibrary.basebean.BaseRespose;
import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.estate.bean.APPInfoBean;
import net.belnora.estate.bean.AccessTokenBean;
import net.belnora.estate.bean.ApplyFinishDetailBean;
import net.belnora.estate.bean.ApprovalDetailBean;
import net.belnora.estate.bean.ApprovalHomeBean;
import net.belnora.estate.bean.ApprovalListBean;
import net.belnora.estate.bean.ApprovalMonthListBean;
import net.belnora.estate.bean.ApprovalSelectBean;
import net.belnora.estate.bean.BindCompanyBean;
import net.belnora.estate.bean.BulletinRecommitBean;
import net.belnora.estate.bean.CaptchaBean;
import net.belnora.estate.bean.ChatServerListBean;
import net.belnora.estate.bean.CommitTaskApprovalBean;
import net.belnora.estate.bean.CommunityNewsDetailBean;
import net.belnora.estate.bean.CompanyContactBean;
import net.belnora.estate.bean.CompanyTaskBean;
import net.belnora.estate.bean.ComplaintChatBean;
import net.belnora.estate.bean.ComplaintStatBean;
import net.belnora.estate.bean.CompleteTaskBean;
import net.belnora.estate.bean.CustomerBean;
import net.belnora.estate.bean.DoorKeysBean;
import net.belnora.estate.bean.EnterpriseNewListBean;
import net.belnora.estate.bean.EnterpriseNoticeDetailReadBean;
import net.belnora.estate.bean.FamilyMemberCommunityListBean;
import net.belnora.estate.bean.FamilyMemberListBean;
import net.belnora.estate.bean.GuestDetailBean;
import net.belnora.estate.bean.GuestManagerBean;
import net.belnora.estate.bean.GuestManagerCommunityBean;
import net.belnora.estate.bean.GuestManagerPrioritizeShowBean;
import net.belnora.estate.bean.GuestManagerToDayListBean;
import net.belnora.estate.bean.GuestScanBean;
import net.belnora.estate.bean.HomeWorkBean;
import net.belnora.estate.bean.JoinComBean;
import net.belnora.estate.bean.JoinCommunityChatBean;
import net.belnora.estate.bean.JoinCommunityInfoBean;
import net.belnora.estate.bean.JoinCommunityProjectBean;
import net.belnora.estate.bean.JoinPostChatInfoBean;
import net.belnora.estate.bean.LoginBean;
import net.belnora.estate.bean.NewsApplyBean;
import net.belnora.estate.bean.NoticeBean;
import net.belnora.estate.bean.NoticeDetailBean;
import net.belnora.estate.bean.OSSParams;
import net.belnora.estate.bean.OssUploadResult;
import net.belnora.estate.bean.PasswordLoginBean;
import net.belnora.estate.bean.PersonBean;
import net.belnora.estate.bean.PersonPageHomeInfo;
import net.belnora.estate.bean.PostRepairBean;
import net.belnora.estate.bean.PublishNoticeToastBean;
import net.belnora.estate.bean.ReadUnReadBean;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.bean.RepairDetailBean;
import net.belnora.estate.bean.RepairDispatchApplyBean;
import net.belnora.estate.bean.RepairListBean;
import net.belnora.estate.bean.RepairReadBean;
import net.belnora.estate.bean.RepairStatBean;
import net.belnora.estate.bean.SeeRepairBean;
import net.belnora.estate.bean.SelectRoomBean;
import net.belnora.estate.bean.SessionListHomeBean;
import net.belnora.estate.bean.ShareDoorAuthBean;
import net.belnora.estate.bean.SplashBean;
import net.belnora.estate.bean.SplashNewBean;
import net.belnora.estate.bean.SuggestChatBean;
import net.belnora.estate.bean.SuggestDetailBean;
import net.belnora.estate.bean.SuggestListBean;
import net.belnora.estate.bean.SupervisorBean;
import net.belnora.estate.bean.TaskCategoryBean;
import net.belnora.estate.bean.TaskDetailBean;
import net.belnora.estate.bean.TaskDetailChatBean;
import net.belnora.estate.bean.TaskFilterBean;
import net.belnora.estate.bean.TaskRedPointBean;
import net.belnora.estate.bean.TaskTabListBean;
import net.belnora.estate.bean.TransferRepairBean;
import net.belnora.estate.bean.UploadBean;
import net.belnora.estate.bean.WorkNoticeBean;
import net.belnora.estate.bean.WorkNoticeIndexBean;
import net.belnora.estate.view.spinner.PopupInfo;

import okhttp3.MultipartBody;

import rx.Observable;

/**
 * 接口
 *
 */
public interface ApiService {
    /**
     * GET companyRepairDetail, parsed into a SeeRepairBean. As in the methods below, the caller
     * builds token_data itself and Retrofit URL-encodes it into ?data=...; a null token_data makes
     * Retrofit leave the parameter out rather than send it empty. A non-2xx reply reaches the
     * subscriber through onError, not as a BaseRespose.
     */
    @GET("companyRepairDetail")
    Observable<BaseRespose<SeeRepairBean>> fetchRepairDetail(@Query("data") String token_data);

    //联系人
    @GET("companyContact")
    Observable<BaseRespose<PersonBean>> fetchContactPerson(@Query("data") String token_data);

    //园区信详情
    @GET("companyNewsDetail")
    Observable<BaseRespose<CommunityNewsDetailBean>> fetchCommunityNewsDetail(@Query("data") String token_data);


    // 园区新闻
    @GET("companyBusinessNewsList")
    Observable<BaseRespose<EnterpriseNewListBean>> fetchEnterpriseNewsList(@Query("data") String token_data);

    // 已读详情未读人员详情
    @GET("companyChatReadDetail")
    Observable<BaseRespose<RepairReadBean>> fetchRepairChatReadDetail(@Query("data") String token_data);

    // 获取移交申请详情
    @GET("companyRepairDispatchApplyDetail")
    Observable<BaseRespose<ApplyFinishDetailBean>> fetchDispatchApplyDetail(@Query("data") String token_data);

    // 申请移交报修


    @GET("companyRepairDispatchApply")
    Observable<BaseRespose<RepairDispatchApplyBean>> fetchDispatchApply(@Query("data") String token_data);

    /**
     * POST to the same companyRepairDispatchApply path that fetchDispatchApply reads with GET.
     * Only the verb tells the server which action is meant, and the reply is parsed into
     * PostRepairBean instead of RepairDispatchApplyBean, so changing either annotation's verb
     * would send the other request.
     */
    @POST("companyRepairDispatchApply")
    Observable<BaseRespose<PostRepairBean>> postDispatchApply(@Query("data") String token_data);

    // 移交报修详情

    @GET("companyRepairInfo")
    Observable<BaseRespose<TransferRepairBean>> fetchTransferRepairInfo(@Query("data") String token_data);

    /**
     * companyRepairDispatch is used with three verbs: this POST returns PostRepairBean, while the
     * GET (fetchRepairDispatch) and the PUT (updateRepairDispatch) below both return
     * TaskDetailBean. Keep each verb paired with its response type when editing any of the three.
     */
    @POST("companyRepairDispatch")
    Observable<BaseRespose<PostRepairBean>> postRepairDispatch(@Query("data") String token_data);

    //报修管理详情
    @GET("companyRepairDispatch")
    Observable<BaseRespose<TaskDetailBean>> fetchRepairDispatch(@Query("data") String token_data);

    // 回复（追加）
    @POST("companyRepairDispatchChat")
    Observable<BaseRespose<TaskDetailChatBean>> postDispatchChat(@Query("data") String token_data);

    //修改回访信息
    @PUT("companyCustomerCares")
    Observable<BaseRespose<CustomerBean>> updateCustomerCares(@Query("data") String token_data);

    // 撤销报修
    @PUT("companyRevokeDispatch")
    Observable<BaseRespose<TaskDetailBean>> revokeDispatch(@Query("data") String token_data);

    //编辑
    @PUT("companyRepairDispatch")
    Observable<BaseRespose<TaskDetailBean>> updateRepairDispatch(@Query("data") String token_data);

    // 审核详情
    @GET("companyApprovalNewDetail")
    Observable<BaseRespose<NewsApplyBean>> fetchNewApprovalDetail(@Query("data") String token_data);


    //登录
    @POST("companyLogin")
    Observable<BaseRespose<LoginBean>> postLogin(@Query("data") String token_data);

    //审核首页
    @GET("companyApproval")
    Observable<BaseRespose<ApprovalHomeBean>> fetchApproval(@Query("data") String token_data);

    //审核列表
    @GET("companyApprovalList")
    Observable<BaseRespose<ApprovalListBean>> fetchApprovalList(@Query("data") String token_data);

    // 审核月份列表
    @GET("companyApprovalMonthList")
    Observable<BaseRespose<ApprovalMonthListBean>> fetchApprovalMonthList(@Query("data") String token_data);

    //审核列表筛选项
    @GET("companyApprovalSelect")
    Observable<BaseRespose<ApprovalSelectBean>> fetchApprovalSelect(@Query("data") String token_data);

    //审核详情
    @GET("companyApprovalDetail")
    Observable<BaseRespose<ApprovalDetailBean>> fetchApprovalDetail(@Query("data") String token_data);

    /**
     * Same companyContact path and verb as fetchContactPerson, but the reply is deserialized into
     * CompanyContactBean. The converter picks the target type from the declared generic, so one
     * response is read into two different beans, and which fields get filled depends on each bean.
     */
    @GET("companyContact")
    Observable<BaseRespose<CompanyContactBean>> fetchCompanyContacts(@Query("data") String token_data);

    //审核操作同意或拒绝
    @POST("companyApprovalOperating")
    Observable<CommonResponse> postApprovalOperation(@Query("data") String token_data);

    //公司任务列表
    @GET("companyTask")
    Observable<BaseRespose<CompanyTaskBean>> fetchCompanyTask(@Query("data") String token_data);

    //任务列表页-标签类的标签
    @GET("companyTaskList")
    Observable<BaseRespose<TaskTabListBean>> fetchTaskTabList(@Query("data") String token_data);

    // 任务列表红点
    @GET("companyTaskNewContentStat")
    Observable<BaseRespose<TaskRedPointBean>> fetchTaskRedPointStat(@Query("data") String token_data);

    /**
     * GET accessToken into AccessTokenBean. The interface keeps no state between calls, so any
     * token the server returns has to be stored by the caller and worked into later data strings.
     * fetchStsToken and postOssFile below instead take a Map whose entries each become a query
     * parameter; Retrofit rejects a null key or value in such a map.
     */
    @GET("accessToken")
    Observable<BaseRespose<AccessTokenBean>> fetchAccessToken(@Query("data") String token_data);

    // 获取STS2临时账号
    @GET("getStsToken")
    Observable<BaseRespose<OSSParams>> fetchStsToken(@QueryMap Map<String, String> params);

    // 上传文件
    @POST("upload")
    Observable<BaseRespose<UploadBean>> uploadFile(@retrofit2.http.Body MultipartBody uploadFileRequestBody, @Query("app_key") String token_key);

    // 加入我们列表
    @GET("companyJoinCommunity")
    Observable<BaseRespose<JoinComBean>> fetchJoinCommunity(@Query("data") String token_data);

    // 工程项目
    @GET("companyJoinCommunityProject")
    Observable<BaseRespose<JoinCommunityProjectBean>> fetchJoinCommunityProject(@Query("data") String token_data);

    // 获取可移交维修信息
    @GET("companyRepairInfo")
    Observable<BaseRespose<TransferRepairBean>> fetchRepairInfoTransfer(@Query("data") String token_data);

    // 修改刷新
    @PUT("companyJoinCommunity")
    Observable<CommonResponse> updateJoinCommunity(@Query("data") String token_data);

    // 申请详情
    @GET("companyJoinCommunityItem")
    Observable<BaseRespose<JoinCommunityInfoBean>> fetchJoinCommunityItem(@Query("data") String token_data);

    // 申请信息列表
    @GET("companyJoinCommunityChat")
    Observable<BaseRespose<JoinCommunityChatBean>> fetchJoinCommunityChat(@Query("data") String token_data);

    // 发送消息
    @POST("companyJoinCommunityChat")
    Observable<BaseRespose<JoinPostChatInfoBean>> postJoinCommunityChat(@Query("data") String token_data);

    // 获取门钥匙

    @GET("companyDoorKeys")
    Observable<BaseRespose<DoorKeysBean>> fetchDoorKeys(@Query("data") String token_data);

    // 邀请 授权分享

    @POST("companyShareDoorAuth")
    Observable<BaseRespose<ShareDoorAuthBean>> postShareDoorAuth(@Query("data") String token_data);

    // 客客二维码

    @GET("companyGuestManagerQrcode")
    Observable<BaseRespose<GuestScanBean>> fetchGuestQrcode(@Query("data") String token_data);

    // 企业新闻分享
    @POST("companyBusinessNewsShare")
    Observable<BaseRespose<ShareDoorAuthBean>> postBusinessNewsShare(@Query("data") String token_data);

    // 版本更新
    @GET("appVersion")
    Observable<BaseRespose<APPInfoBean>> fetchAppVersion(@Query("data") String token_data);

    /**
     * Differs from fetchAppVersion only by path (appNewestVersion instead of appVersion); both
     * parse into APPInfoBean, so a caller can handle either result the same way.
     */
    @GET("appNewestVersion")
    Observable<BaseRespose<APPInfoBean>> fetchNewestAppVersion(@Query("data") String token_data);

    // 开门记录

    @POST("companyDoorRecord")
    Observable<CommonResponse> postDoorRecord(@Query("data") String token_data);

    //修改密码
    @PUT("companyUserPassword")
    Observable<CommonResponse> updateUserPassword(@Query("data") String token_data);

    /**
     * GET housingProject read as JoinCommunityProjectBean; fetchHousingPopup further down sends
     * the same path and verb but reads the reply as PopupInfo, so any change to this endpoint's
     * response affects both methods.
     */
    @GET("housingProject")
    Observable<BaseRespose<JoinCommunityProjectBean>> fetchHousingProject(@Query("data") String token_data);

    /**
     * GET companyComplaintStat, parsed into ComplaintStatBean; fetchRepairStat below follows the
     * same pattern for companyRepairStat.
     */
    @GET("companyComplaintStat")
    Observable<BaseRespose<ComplaintStatBean>> fetchComplaintStat(@Query("data") String token_data);

    /**
     * GET companyRepairStat into RepairStatBean.
     */
    @GET("companyRepairStat")
    Observable<BaseRespose<RepairStatBean>> fetchRepairStat(@Query("data") String token_data);

    /**
     * GET companyTaskSupervisor, parsed into SupervisorBean. It only shares the "companyTask"
     * prefix with the task endpoints and is a path of its own, not a variant of companyTask.
     */
    @GET("companyTaskSupervisor")
    Observable<BaseRespose<SupervisorBean>> fetchTaskSupervisor(@Query("data") String token_data);

    //任务详情-完成复
    @GET("companyTaskComplete")
    Observable<BaseRespose<CompleteTaskBean>> fetchTaskCompletion(@Query("data") String token_data);

    /**
     * POST companyTaskApproval returns a CommitTaskApprovalBean, while the PUT to the same path
     * (updateTaskApproval) returns only a CommonResponse; a caller that needs data back after
     * submitting has to use this POST.
     */
    @POST("companyTaskApproval")
    Observable<BaseRespose<CommitTaskApprovalBean>> postTaskApproval(@Query("data") String token_data);

    // 图片验证码
    @GET("imageCaptcha")
    Observable<BaseRespose<CaptchaBean>> fetchImageCaptcha(@Query("data") String token_data);

    //修改字号
    @PUT("companyUserFontSize")
    Observable<CommonResponse> updateUserFontSize(@Query("data") String token_data);

    // 投诉转为报修：
    @POST("companyComplaintTransToRepair")
    Observable<CommonResponse> postComplaintToRepair(@Query("data") String token_data);

    // 重新派单：
    @PUT("companyRepairReDispatch")
    Observable<CommonResponse> updateRepairRedispatch(@Query("data") String token_data);

    //客客列表
    @GET("companyGuestManagerList")
    Observable<BaseRespose<GuestManagerBean>> fetchGuestManagerList(@Query("data") String token_data);

    //任务列表页-标签类别
    @GET("companyTaskCategory")
    Observable<BaseRespose<TaskCategoryBean>> fetchTaskCategory(@Query("data") String token_data);

    //任务列表筛选项
    @GET("companyTask")
    Observable<BaseRespose<TaskFilterBean>> fetchTaskFilter(@Query("data") String token_data);
    // 新增任务
    @POST("companyTask")
    Observable<BaseRespose<PostRepairBean>> postTask(@Query("data") String token_data);

    //任务列表详情
    @GET("companyTaskDetail")
    Observable<BaseRespose<TaskDetailBean>> fetchTaskDetail(@Query("data") String token_data);

    // 撤回任务（同撤销报修 companyRevokeDispatch）
    @PUT("companyRevokeTask")
    Observable<BaseRespose<TaskDetailBean>> fetchReloadedTaskDetail(@Query("data") String token_data);

    // 聊天
    @POST("companyTaskChat")
    Observable<BaseRespose<TaskDetailChatBean>> postTaskChat(@Query("data") String token_data);

    // 修改任务
    @PUT("companyTask")
    Observable<CommonResponse> updateTask(@Query("data") String token_data);

    //完结任务
    @PUT("companyTaskOk")
    Observable<CommonResponse> updateTaskOk(@Query("data") String token_data);

    //修改任务评价
    @PUT("companyTaskApproval")
    Observable<CommonResponse> updateTaskApproval(@Query("data") String token_data);

    //工作页菜单
    @GET("companyWorkMenu")
    Observable<BaseRespose<HomeWorkBean>> fetchWorkMenu(@Query("data") String token_data);

    //发送验证码
    @POST("companyUserMobileCaptcha")
    Observable<CommonResponse> postMobileCaptcha(@Query("data") String token_data);

    // 验证验证码
    @GET("companyUserMobileCaptchaCheck")
    Observable<CommonResponse> fetchMobileCaptchaCheck(@Query("data") String token_data);

    //修改手机号
    @PUT("companyUserMobile")
    Observable<CommonResponse> updateUserMobile(@Query("data") String token_data);

    //修改性别
    @PUT("companyUserSex")
    Observable<CommonResponse> updateUserSex(@Query("data") String token_data);

    // 账户详情
    @GET("companyUserInfo")
    Observable<BaseRespose<PersonPageHomeInfo>> fetchUserInfo(@Query("data") String token_data);

    /**
     * GET companyNewContentStat into RedPointBean. fetchTaskRedPointStat and
     * fetchApprovalStatGroup hit their own paths with their own beans, and deleteNewContent uses
     * the path companyNewContent, not this one.
     */
    @GET("companyNewContentStat")
    Observable<BaseRespose<RedPointBean>> fetchNewContentStat(@Query("data") String token_data);

    //工作日志列表
    @GET("companyWorkNotice")
    Observable<BaseRespose<WorkNoticeBean>> fetchWorkNotice(@Query("data") String token_data);

    //工作日志删除
    @DELETE("companyWorkNotice")
    Observable<CommonResponse> deleteWorkNotice(@Query("data") String token_data);

    //密码登录
    @POST("companyPasswordLogin")
    Observable<BaseRespose<PasswordLoginBean>> postPasswordLogin(@Query("data") String token_data);


    //忘记密码发送验证码
    @POST("companyCaptcha")
    Observable<CommonResponse> postCaptcha(@Query("data") String token_data);

    /**
     * POST companyCodeLogin. It shares PasswordLoginBean with postPasswordLogin, postMobileLogin
     * and postFaceIdLogin, so one handler can process the result of any of these; postLogin
     * returns the different LoginBean.
     */
    @POST("companyCodeLogin")
    Observable<BaseRespose<PasswordLoginBean>> postCodeLogin(@Query("data") String token_data);


    //绑定公司
    @PUT("companyBindCompany")
    Observable<BaseRespose<BindCompanyBean>> updateBindCompany(@Query("data") String token_data);

    //修改昵称
    @PUT("companyUserNickName")
    Observable<CommonResponse> updateUserNickName(@Query("data") String token_data);

    //修改用户头像
    @PUT("companyUserAvatar")
    Observable<CommonResponse> updateUserAvatar(@Query("data") String token_data);


    //删除
    @DELETE("companyNewContent")
    Observable<CommonResponse> deleteNewContent(@Query("data") String token_data);

    // 修改开门方式设置
    @PUT("companyUserOpenDoor")
    Observable<CommonResponse> updateUserOpenDoor(@Query("data") String token_data);

    // 设置账户
    @PUT("companyUserAccount")
    Observable<CommonResponse> updateUserAccount(@Query("data") String token_data);

    /**
     * GET splash read as SplashBean; fetchSplashNew further down sends the same request but reads
     * the reply as SplashNewBean, so which bean is filled depends only on the method the caller
     * picks. postOssFile just below is the only method whose wrapped value is a List.
     */
    @GET("splash")
    Observable<BaseRespose<SplashBean>> fetchSplash(@Query("data") String token_data);

    // 获取文件 文件上传
    @POST("getOssFile")
    Observable<BaseRespose<List<OssUploadResult>>> postOssFile(@QueryMap Map<String, String> params);

    // 上传录音
    @POST("uploadRecord")
    Observable<BaseRespose<UploadBean>> uploadRecord(@retrofit2.http.Body MultipartBody uploadFileRequestBody, @Query("app_key") String token_key);

    // 客客详情
    @GET("companyGuestManagerItem")
    Observable<BaseRespose<GuestDetailBean>> fetchGuestDetail(@Query("data") String token_data);

    // 临时密码验证
    @GET("companyGuestManagerCheckCaptcha")
    Observable<CommonResponse> fetchGuestCaptchaCheck(@Query("data") String token_data);

    // 通过
    @PUT("companyGuestManagerPass")
    Observable<CommonResponse> updateGuestPass(@Query("data") String token_data);

    // 注销登录

    @PUT("companyUserLogout")
    Observable<CommonResponse> updateUserLogout(@Query("data") String token_data);

    // 红点数量
    @GET("companyApprovalNewContentStatGroup")
    Observable<BaseRespose<ApprovalListBean.StatGroupBean>> fetchApprovalStatGroup(@Query("data") String token_data);


    // 客客管理小区开放时间
    @GET("companyGuestManagerCommunity")
    Observable<BaseRespose<GuestManagerCommunityBean>> fetchGuestCommunity(@Query("data") String token_data);


    // 优先展示条件
    @GET("companyGuestManagerPrioritizeShow")
    Observable<BaseRespose<GuestManagerPrioritizeShowBean>> fetchGuestPrioritizeShow(@Query("data") String token_data);

    // 今日待办
    @GET("companyGuestManagerToDayList")
    Observable<BaseRespose<GuestManagerToDayListBean>> fetchGuestTodayList(@Query("data") String token_data);

    // 完成任务
    @POST("companyTaskComplete")
    Observable<CommonResponse> postTaskCompletion(@Query("data") String token_data);

    // 家属管理小区列表
    @GET("companyFamilyMemberCommunityList")
    Observable<BaseRespose<FamilyMemberCommunityListBean>> fetchFamilyCommunityList(@Query("data") String token_data);

    // 家属列表
    @GET("companyFamilyMember")
    Observable<BaseRespose<FamilyMemberListBean>> fetchFamilyMembers(@Query("data") String token_data);

    // 切换小区 房间列表
    @GET("companyCommunityRooms")
    Observable<BaseRespose<SelectRoomBean>> fetchCommunityRooms(@Query("data") String token_data);

    /**
     * PUT companyComplaintToConfirm. Like the other CommonResponse methods it returns no bean, so
     * a caller learns only the outcome and has to fetch again to see the complaint's changed data.
     */
    @PUT("companyComplaintToConfirm")
    Observable<CommonResponse> updateComplaintConfirm(@Query("data") String token_data);

    //手机验证码登录
    @POST("companyMobileLogin")
    Observable<BaseRespose<PasswordLoginBean>> postMobileLogin(@Query("data") String token_data);


    //面部识别登录(凭证登录)
    @POST("companyFaceIdLogin")
    Observable<BaseRespose<PasswordLoginBean>> postFaceIdLogin(@Query("data") String token_data);

    //凭证注册
    @POST("companyFaceIdRegister")
    Observable<CommonResponse> postFaceIdRegister(@Query("data") String token_data);


    //修改密码
    @PUT("companyUserPwd")
    Observable<CommonResponse> updateUserPwd(@Query("data") String token_data);

    /**
     * PUT companyUserNoticeVoice with a CommonResponse reply; like the other companyUser* updates
     * (sex, nick name, avatar, font size, open-door mode) it sends one data string and returns no
     * bean.
     */
    @PUT("companyUserNoticeVoice")
    Observable<CommonResponse> updateNoticeVoice(@Query("data") String token_data);


    //工作首页-待办列表
    @GET("companyWorkNoticeIndex")
    Observable<BaseRespose<WorkNoticeIndexBean>> fetchWorkNoticeIndex(@Query("data") String token_data);


    //会话列表
    @GET("companySessionList")
    Observable<BaseRespose<SessionListHomeBean>> fetchSessionList(@Query("data") String token_data);

    /**
     * POST companyChat returns ComplaintChatBean, the same type as postComplaintChat, so both send
     * paths yield one message shape. fetchChatList and deleteChatSession below use the separate
     * paths companyChatList and companyChatSession.
     */
    @POST("companyChat")
    Observable<BaseRespose<ComplaintChatBean>> postChat(@Query("data") String token_data);
    //聊天列表

    @GET("companyChatList")
    Observable<BaseRespose<ChatServerListBean>> fetchChatList(@Query("data") String token_data);
    //删除会话

    @DELETE("companyChatSession")
    Observable<CommonResponse> deleteChatSession(@Query("data") String token_data);

    /**
     * Same GET splash request as fetchSplash, parsed into SplashNewBean instead of SplashBean.
     */
    @GET("splash")
    Observable<BaseRespose<SplashNewBean>> fetchSplashNew(@Query("data") String token_data);

    //通知公告列表
    @GET("companyBulletin")
    Observable<BaseRespose<NoticeBean>> fetchBulletinList(@Query("data") String token_data);

    //通知公告列表
    @GET("companyBusinessBulletin")
    Observable<BaseRespose<NoticeBean>> fetchEnterpriseBulletinList(@Query("data") String token_data);

    //通知公告详情
    @GET("companyBulletinDetail")
    Observable<BaseRespose<NoticeDetailBean>> fetchBulletinDetail(@Query("data") String token_data);

    //通知公告详情
    @GET("companyBulletinReadDetail")
    Observable<BaseRespose<ReadUnReadBean>> fetchBulletinReadDetail(@Query("data") String token_data);

    //通知公告详情
    @GET("companyBusinessBulletinDetail")
    Observable<BaseRespose<NoticeDetailBean>> fetchEnterpriseBulletinDetail(@Query("data") String token_data);

    //通知公告评论
    @POST("companyBusinessBulletinComment")
    Observable<CommonResponse> postEnterpriseBulletinComment(@Query("data") String token_data);

    // 浏览阅读
    @GET("companyBusinessBulletinReadDetail")
    Observable<BaseRespose<EnterpriseNoticeDetailReadBean>> fetchEnterpriseBulletinReadDetail(@Query("data") String token_data);


    //专家意见小区
    @GET("companyComplaintCommunity")
    Observable<BaseRespose<PopupInfo>> fetchComplaintCommunityPopup(@Query("data") String token_data);

    /**
     * GET companyRepairCommunity parsed into PopupInfo, a type from the view.spinner package.
     * fetchComplaintCommunityPopup above and fetchHousingPopup below return the same type, so all
     * three lists can be shown by the same popup code.
     */
    @GET("companyRepairCommunity")
    Observable<BaseRespose<PopupInfo>> fetchRepairCommunityPopup(@Query("data") String token_data);

    //小区列表
    @GET("housingProject")
    Observable<BaseRespose<PopupInfo>> fetchHousingPopup(@Query("data") String token_data);

    //专家意见-投诉
    @GET("companyComplaints")
    Observable<BaseRespose<SuggestListBean>> fetchComplaintList(@Query("data") String token_data);

    //投诉-聊天列表
    @GET("companyComplaintChat")
    Observable<BaseRespose<SuggestChatBean>> fetchComplaintChat(@Query("data") String token_data);

    //投诉-发消息
    @POST("companyComplaintChat")
    Observable<BaseRespose<ComplaintChatBean>> postComplaintChat(@Query("data") String token_data);

    //投诉详情
    @GET("companyComplaintDetail")
    Observable<BaseRespose<SuggestDetailBean>> fetchComplaintDetail(@Query("data") String token_data);

    /**
     * PUT companyInvalidComplaint returns a SuggestDetailBean, the same type fetchComplaintDetail
     * reads, unlike updateComplaintConfirm, which returns only a CommonResponse.
     */
    @PUT("companyInvalidComplaint")
    Observable<BaseRespose<SuggestDetailBean>> updateInvalidComplaint(@Query("data") String token_data);

    /**
     * GET companyCustomerCares into CustomerBean; updateCustomerCares writes the same path with
     * PUT and returns the same bean type.
     */
    @GET("companyCustomerCares")
    Observable<BaseRespose<CustomerBean>> fetchCustomerCares(@Query("data") String token_data);

    //修改通知公告
    @PUT("companyBulletin")
    Observable<BaseRespose<NoticeBean>> updateBulletin(@Query("data") String body);

    //发布通知公告成功
    @POST("companyBulletin")
    Observable<BaseRespose<PublishNoticeToastBean>> postBulletin(@Query("data") String body);

    // 重新提交通知公告
    @GET("companyBulletinRecommitData")
    Observable<BaseRespose<BulletinRecommitBean>> fetchBulletinRecommit(@Query("data") String token_data);

    // 报修单列表
    @GET("companyRepair")
    Observable<BaseRespose<RepairListBean>> fetchRepairList(@Query("data") String token_data);

    /**
     * GET companyRepairChat into RepairDetailBean; postRepairChat below posts to the same path,
     * and postRepairOk also returns RepairDetailBean.
     */
    @GET("companyRepairChat")
    Observable<BaseRespose<RepairDetailBean>> fetchRepairChat(@Query("data") String token_data);

    /**
     * POST companyRepairChat; it shares RepairDetailBean with the GET above, so the reply to a
     * sent message has the same shape as a freshly fetched chat.
     */
    @POST("companyRepairChat")
    Observable<BaseRespose<RepairDetailBean>> postRepairChat(@Query("data") String token_data);


    // 完成任务


    @POST("companyRepairOk")
    Observable<BaseRespose<RepairDetailBean>> postRepairOk(@Query("data") String token_data);
}
