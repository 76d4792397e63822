package net.belnora.estate.api;

import d.c.b_2;
import d.c.f;
import d.c.o;
import d.c.p;
import d.c.t;
import d.c.u;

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

import rx.h_2;

/**
 * 接口
 *
 */
public interface ApiService {
    /**
     * Every method in this interface except uploadFile, uploadRecord, fetchStsToken and
     * postOssFile takes its whole request as one String named "data". The caller has to build that
     * string before the call.
     */
    @f(a = "companyRepairDetail")
    h_2<BaseRespose<SeeRepairBean>> fetchRepairDetail(@t(a = "data") String n);

    //联系人
    @f(a = "companyContact")
    h_2<BaseRespose<PersonBean>> fetchContactPerson(@t(a = "data") String n);

    //园区信详情
    @f(a = "companyNewsDetail")
    h_2<BaseRespose<CommunityNewsDetailBean>> fetchCommunityNewsDetail(@t(a = "data") String token_data);


    // 园区新闻
    @f(a = "companyBusinessNewsList")
    h_2<BaseRespose<EnterpriseNewListBean>> fetchEnterpriseNewsList(@t(a = "data") String token_data);

    // 已读详情未读人员详情
    @f(a = "companyChatReadDetail")
    h_2<BaseRespose<RepairReadBean>> fetchRepairChatReadDetail(@t(a = "data") String token_data);

    // 获取移交申请详情
    @f(a = "companyRepairDispatchApplyDetail")
    h_2<BaseRespose<ApplyFinishDetailBean>> fetchDispatchApplyDetail(@t(a = "data") String token_data);

    // 申请移交报修


    @f(a = "companyRepairDispatchApply")
    h_2<BaseRespose<RepairDispatchApplyBean>> fetchDispatchApply(@t(a = "data") String token_data);

    /**
     * This shares the companyRepairDispatchApply path with fetchDispatchApply above. Only the
     * annotation and the result type differ (PostRepairBean here, RepairDispatchApplyBean there),
     * so renaming the path means changing both declarations.
     */
    @o(a = "companyRepairDispatchApply")
    h_2<BaseRespose<PostRepairBean>> postDispatchApply(@t(a = "data") String token_data);

    // 移交报修详情

    @f(a = "companyRepairInfo")
    h_2<BaseRespose<TransferRepairBean>> fetchTransferRepairInfo(@t(a = "data") String token_data);

    /**
     * companyRepairDispatch is declared three times: here, in fetchRepairDispatch and in
     * updateRepairDispatch. This one parses PostRepairBean and the other two parse TaskDetailBean,
     * so a server change to this path has to fit both beans.
     */
    @o(a = "companyRepairDispatch")
    h_2<BaseRespose<PostRepairBean>> postRepairDispatch(@t(a = "data") String token_data);

    //报修管理详情
    @f(a = "companyRepairDispatch")
    h_2<BaseRespose<TaskDetailBean>> fetchRepairDispatch(@t(a = "data") String token_data);

    // 回复（追加）
    @o(a = "companyRepairDispatchChat")
    h_2<BaseRespose<TaskDetailChatBean>> postDispatchChat(@t(a = "data") String token_data);

    //修改回访信息
    @p(a = "companyCustomerCares")
    h_2<BaseRespose<CustomerBean>> updateCustomerCares(@t(a = "data") String token_data);

    // 撤销报修
    @p(a = "companyRevokeDispatch")
    h_2<BaseRespose<TaskDetailBean>> revokeDispatch(@t(a = "data") String token_data);

    //编辑
    @p(a = "companyRepairDispatch")
    h_2<BaseRespose<TaskDetailBean>> updateRepairDispatch(@t(a = "data") String token_data);

    // 审核详情
    @f(a = "companyApprovalNewDetail")
    h_2<BaseRespose<NewsApplyBean>> fetchNewApprovalDetail(@t(a = "data") String token_data);


    //登录
    @o(a = "companyLogin")
    h_2<BaseRespose<LoginBean>> postLogin(@t(a = "data") String token_data);

    //审核首页
    @f(a = "companyApproval")
    h_2<BaseRespose<ApprovalHomeBean>> fetchApproval(@t(a = "data") String token_data);

    //审核列表
    @f(a = "companyApprovalList")
    h_2<BaseRespose<ApprovalListBean>> fetchApprovalList(@t(a = "data") String token_data);

    // 审核月份列表
    @f(a = "companyApprovalMonthList")
    h_2<BaseRespose<ApprovalMonthListBean>> fetchApprovalMonthList(@t(a = "data") String token_data);

    //审核列表筛选项
    @f(a = "companyApprovalSelect")
    h_2<BaseRespose<ApprovalSelectBean>> fetchApprovalSelect(@t(a = "data") String token_data);

    //审核详情
    @f(a = "companyApprovalDetail")
    h_2<BaseRespose<ApprovalDetailBean>> fetchApprovalDetail(@t(a = "data") String token_data);

    /**
     * This uses the same path as fetchContactPerson, but parses the response as CompanyContactBean
     * instead of PersonBean. A change to the companyContact payload must still suit both types.
     */
    @f(a = "companyContact")
    h_2<BaseRespose<CompanyContactBean>> fetchCompanyContacts(@t(a = "data") String token_data);

    //审核操作同意或拒绝
    @o(a = "companyApprovalOperating")
    h_2<CommonResponse> postApprovalOperation(@t(a = "data") String token_data);

    //公司任务列表
    @f(a = "companyTask")
    h_2<BaseRespose<CompanyTaskBean>> fetchCompanyTask(@t(a = "data") String token_data);

    //任务列表页-标签类的标签
    @f(a = "companyTaskList")
    h_2<BaseRespose<TaskTabListBean>> fetchTaskTabList(@t(a = "data") String token_data);

    // 任务列表红点
    @f(a = "companyTaskNewContentStat")
    h_2<BaseRespose<TaskRedPointBean>> fetchTaskRedPointStat(@t(a = "data") String token_data);

    /**
     * Returns AccessTokenBean inside BaseRespose. Unlike fetchStsToken, which sends a parameter
     * map, it sends the single "data" string.
     */
    @f(a = "accessToken")
    h_2<BaseRespose<AccessTokenBean>> fetchAccessToken(@t(a = "data") String token_data);

    // 获取STS2临时账号
    @f(a = "getStsToken")
    h_2<BaseRespose<OSSParams>> fetchStsToken(@u Map<String, String> params);

    // 上传文件
    @o(a = "upload")
    h_2<BaseRespose<UploadBean>> uploadFile(@d.c.a_2 MultipartBody uploadFileRequestBody, @t(a = "app_key") String token_key);

    // 加入我们列表
    @f(a = "companyJoinCommunity")
    h_2<BaseRespose<JoinComBean>> fetchJoinCommunity(@t(a = "data") String token_data);

    // 工程项目
    @f(a = "companyJoinCommunityProject")
    h_2<BaseRespose<JoinCommunityProjectBean>> fetchJoinCommunityProject(@t(a = "data") String token_data);

    // 获取可移交维修信息
    @f(a = "companyRepairInfo")
    h_2<BaseRespose<TransferRepairBean>> fetchRepairInfoTransfer(@t(a = "data") String token_data);

    // 修改刷新
    @p(a = "companyJoinCommunity")
    h_2<CommonResponse> updateJoinCommunity(@t(a = "data") String token_data);

    // 申请详情
    @f(a = "companyJoinCommunityItem")
    h_2<BaseRespose<JoinCommunityInfoBean>> fetchJoinCommunityItem(@t(a = "data") String token_data);

    // 申请信息列表
    @f(a = "companyJoinCommunityChat")
    h_2<BaseRespose<JoinCommunityChatBean>> fetchJoinCommunityChat(@t(a = "data") String token_data);

    // 发送消息
    @o(a = "companyJoinCommunityChat")
    h_2<BaseRespose<JoinPostChatInfoBean>> postJoinCommunityChat(@t(a = "data") String token_data);

    // 获取门钥匙

    @f(a = "companyDoorKeys")
    h_2<BaseRespose<DoorKeysBean>> fetchDoorKeys(@t(a = "data") String token_data);

    // 邀请 授权分享

    @o(a = "companyShareDoorAuth")
    h_2<BaseRespose<ShareDoorAuthBean>> postShareDoorAuth(@t(a = "data") String token_data);

    // 客客二维码

    @f(a = "companyGuestManagerQrcode")
    h_2<BaseRespose<GuestScanBean>> fetchGuestQrcode(@t(a = "data") String token_data);

    // 企业新闻分享
    @o(a = "companyBusinessNewsShare")
    h_2<BaseRespose<ShareDoorAuthBean>> postBusinessNewsShare(@t(a = "data") String token_data);

    // 版本更新
    @f(a = "appVersion")
    h_2<BaseRespose<APPInfoBean>> fetchAppVersion(@t(a = "data") String token_data);

    /**
     * This path is separate from appVersion (fetchAppVersion), but both results parse into
     * APPInfoBean, so the same handling code can take either one.
     */
    @f(a = "appNewestVersion")
    h_2<BaseRespose<APPInfoBean>> fetchNewestAppVersion(@t(a = "data") String token_data);

    // 开门记录

    @o(a = "companyDoorRecord")
    h_2<CommonResponse> postDoorRecord(@t(a = "data") String token_data);

    //修改密码
    @p(a = "companyUserPassword")
    h_2<CommonResponse> updateUserPassword(@t(a = "data") String token_data);

    /**
     * housingProject is also read by fetchHousingPopup, which parses it as PopupInfo. Here it is
     * parsed as JoinCommunityProjectBean, the type fetchJoinCommunityProject also returns, so the
     * payload must map onto both.
     */
    @f(a = "housingProject")
    h_2<BaseRespose<JoinCommunityProjectBean>> fetchHousingProject(@t(a = "data") String token_data);

    /**
     * Complaint statistics. The matching repair figures come from companyRepairStat below, which
     * has its own bean type.
     */
    @f(a = "companyComplaintStat")
    h_2<BaseRespose<ComplaintStatBean>> fetchComplaintStat(@t(a = "data") String token_data);

    /**
     * Repair counterpart of fetchComplaintStat. RepairStatBean and ComplaintStatBean are separate
     * types, so a field added to one is not seen through the other.
     */
    @f(a = "companyRepairStat")
    h_2<BaseRespose<RepairStatBean>> fetchRepairStat(@t(a = "data") String token_data);

    /**
     * Returns SupervisorBean and, like the other task calls, sends only the "data" string.
     */
    @f(a = "companyTaskSupervisor")
    h_2<BaseRespose<SupervisorBean>> fetchTaskSupervisor(@t(a = "data") String token_data);

    //任务详情-完成复
    @f(a = "companyTaskComplete")
    h_2<BaseRespose<CompleteTaskBean>> fetchTaskCompletion(@t(a = "data") String token_data);

    /**
     * companyTaskApproval is posted here and returns CommitTaskApprovalBean. updateTaskApproval
     * uses the same path but gets back only a CommonResponse.
     */
    @o(a = "companyTaskApproval")
    h_2<BaseRespose<CommitTaskApprovalBean>> postTaskApproval(@t(a = "data") String token_data);

    // 图片验证码
    @f(a = "imageCaptcha")
    h_2<BaseRespose<CaptchaBean>> fetchImageCaptcha(@t(a = "data") String token_data);

    //修改字号
    @p(a = "companyUserFontSize")
    h_2<CommonResponse> updateUserFontSize(@t(a = "data") String token_data);

    // 投诉转为报修：
    @o(a = "companyComplaintTransToRepair")
    h_2<CommonResponse> postComplaintToRepair(@t(a = "data") String token_data);

    // 重新派单：
    @p(a = "companyRepairReDispatch")
    h_2<CommonResponse> updateRepairRedispatch(@t(a = "data") String token_data);

    //客客列表
    @f(a = "companyGuestManagerList")
    h_2<BaseRespose<GuestManagerBean>> fetchGuestManagerList(@t(a = "data") String token_data);

    //任务列表页-标签类别
    @f(a = "companyTaskCategory")
    h_2<BaseRespose<TaskCategoryBean>> fetchTaskCategory(@t(a = "data") String token_data);

    //任务列表筛选项
    @f(a = "companyTask")
    h_2<BaseRespose<TaskFilterBean>> fetchTaskFilter(@t(a = "data") String token_data);
    // 新增任务
    @o(a = "companyTask")
    h_2<BaseRespose<PostRepairBean>> postTask(@t(a = "data") String token_data);

    //任务列表详情
    @f(a = "companyTaskDetail")
    h_2<BaseRespose<TaskDetailBean>> fetchTaskDetail(@t(a = "data") String token_data);


    // 聊天
    @o(a = "companyTaskChat")
    h_2<BaseRespose<TaskDetailChatBean>> postTaskChat(@t(a = "data") String token_data);

    // 修改任务
    @p(a = "companyTask")
    h_2<CommonResponse> updateTask(@t(a = "data") String token_data);

    //完结任务
    @p(a = "companyTaskOk")
    h_2<CommonResponse> updateTaskOk(@t(a = "data") String token_data);

    //修改任务评价
    @p(a = "companyTaskApproval")
    h_2<CommonResponse> updateTaskApproval(@t(a = "data") String token_data);

    //工作页菜单
    @f(a = "companyWorkMenu")
    h_2<BaseRespose<HomeWorkBean>> fetchWorkMenu(@t(a = "data") String token_data);

    //发送验证码
    @o(a = "companyUserMobileCaptcha")
    h_2<CommonResponse> postMobileCaptcha(@t(a = "data") String token_data);

    // 验证验证码
    @f(a = "companyUserMobileCaptchaCheck")
    h_2<CommonResponse> fetchMobileCaptchaCheck(@t(a = "data") String token_data);

    //修改手机号
    @p(a = "companyUserMobile")
    h_2<CommonResponse> updateUserMobile(@t(a = "data") String token_data);

    //修改性别
    @p(a = "companyUserSex")
    h_2<CommonResponse> updateUserSex(@t(a = "data") String token_data);

    // 账户详情
    @f(a = "companyUserInfo")
    h_2<BaseRespose<PersonPageHomeInfo>> fetchUserInfo(@t(a = "data") String token_data);

    /**
     * Counts for the red-point markers. Task-list and approval counts come from their own calls,
     * fetchTaskRedPointStat and fetchApprovalStatGroup, and deleteNewContent uses the related
     * companyNewContent path.
     */
    @f(a = "companyNewContentStat")
    h_2<BaseRespose<RedPointBean>> fetchNewContentStat(@t(a = "data") String token_data);

    //工作日志列表
    @f(a = "companyWorkNotice")
    h_2<BaseRespose<WorkNoticeBean>> fetchWorkNotice(@t(a = "data") String token_data);

    //工作日志删除
    @b_2(a = "companyWorkNotice")
    h_2<CommonResponse> deleteWorkNotice(@t(a = "data") String token_data);

    //密码登录
    @o(a = "companyPasswordLogin")
    h_2<BaseRespose<PasswordLoginBean>> postPasswordLogin(@t(a = "data") String token_data);


    //忘记密码发送验证码
    @o(a = "companyCaptcha")
    h_2<CommonResponse> postCaptcha(@t(a = "data") String token_data);

    /**
     * Code login returns the same PasswordLoginBean as postPasswordLogin, postMobileLogin and
     * postFaceIdLogin, so one result handler can serve all four. postLogin is the only login call
     * that returns LoginBean instead.
     */
    @o(a = "companyCodeLogin")
    h_2<BaseRespose<PasswordLoginBean>> postCodeLogin(@t(a = "data") String token_data);


    //绑定公司
    @p(a = "companyBindCompany")
    h_2<BaseRespose<BindCompanyBean>> updateBindCompany(@t(a = "data") String token_data);

    //修改昵称
    @p(a = "companyUserNickName")
    h_2<CommonResponse> updateUserNickName(@t(a = "data") String token_data);

    //修改用户头像
    @p(a = "companyUserAvatar")
    h_2<CommonResponse> updateUserAvatar(@t(a = "data") String token_data);


    //删除
    @b_2(a = "companyNewContent")
    h_2<CommonResponse> deleteNewContent(@t(a = "data") String token_data);

    // 修改开门方式设置
    @p(a = "companyUserOpenDoor")
    h_2<CommonResponse> updateUserOpenDoor(@t(a = "data") String token_data);

    // 设置账户
    @p(a = "companyUserAccount")
    h_2<CommonResponse> updateUserAccount(@t(a = "data") String token_data);

    /**
     * splash is declared twice. This method parses it as SplashBean and fetchSplashNew parses the
     * same path as SplashNewBean, so each caller must use the bean type of the method it calls.
     */
    @f(a = "splash")
    h_2<BaseRespose<SplashBean>> fetchSplash(@t(a = "data") String token_data);

    // 获取文件 文件上传
    @o(a = "getOssFile")
    h_2<BaseRespose<List<OssUploadResult>>> postOssFile(@u Map<String, String> params);

    // 上传录音
    @o(a = "uploadRecord")
    h_2<BaseRespose<UploadBean>> uploadRecord(@d.c.a_2 MultipartBody uploadFileRequestBody, @t(a = "app_key") String token_key);

    // 客客详情
    @f(a = "companyGuestManagerItem")
    h_2<BaseRespose<GuestDetailBean>> fetchGuestDetail(@t(a = "data") String token_data);

    // 临时密码验证
    @f(a = "companyGuestManagerCheckCaptcha")
    h_2<CommonResponse> fetchGuestCaptchaCheck(@t(a = "data") String token_data);

    // 通过
    @p(a = "companyGuestManagerPass")
    h_2<CommonResponse> updateGuestPass(@t(a = "data") String token_data);

    // 注销登录

    @p(a = "companyUserLogout")
    h_2<CommonResponse> updateUserLogout(@t(a = "data") String token_data);

    // 红点数量
    @f(a = "companyApprovalNewContentStatGroup")
    h_2<BaseRespose<ApprovalListBean.StatGroupBean>> fetchApprovalStatGroup(@t(a = "data") String token_data);


    // 客客管理小区开放时间
    @f(a = "companyGuestManagerCommunity")
    h_2<BaseRespose<GuestManagerCommunityBean>> fetchGuestCommunity(@t(a = "data") String token_data);


    // 优先展示条件
    @f(a = "companyGuestManagerPrioritizeShow")
    h_2<BaseRespose<GuestManagerPrioritizeShowBean>> fetchGuestPrioritizeShow(@t(a = "data") String token_data);

    // 今日待办
    @f(a = "companyGuestManagerToDayList")
    h_2<BaseRespose<GuestManagerToDayListBean>> fetchGuestTodayList(@t(a = "data") String token_data);

    // 完成任务
    @o(a = "companyTaskComplete")
    h_2<CommonResponse> postTaskCompletion(@t(a = "data") String token_data);

    // 家属管理小区列表
    @f(a = "companyFamilyMemberCommunityList")
    h_2<BaseRespose<FamilyMemberCommunityListBean>> fetchFamilyCommunityList(@t(a = "data") String token_data);

    // 家属列表
    @f(a = "companyFamilyMember")
    h_2<BaseRespose<FamilyMemberListBean>> fetchFamilyMembers(@t(a = "data") String token_data);

    // 切换小区 房间列表
    @f(a = "companyCommunityRooms")
    h_2<BaseRespose<SelectRoomBean>> fetchCommunityRooms(@t(a = "data") String token_data);

    /**
     * Unlike updateInvalidComplaint, which returns a SuggestDetailBean, this complaint update
     * returns only a CommonResponse.
     */
    @p(a = "companyComplaintToConfirm")
    h_2<CommonResponse> updateComplaintConfirm(@t(a = "data") String token_data);

    //手机验证码登录
    @o(a = "companyMobileLogin")
    h_2<BaseRespose<PasswordLoginBean>> postMobileLogin(@t(a = "data") String token_data);


    //面部识别登录(凭证登录)
    @o(a = "companyFaceIdLogin")
    h_2<BaseRespose<PasswordLoginBean>> postFaceIdLogin(@t(a = "data") String token_data);

    //凭证注册
    @o(a = "companyFaceIdRegister")
    h_2<CommonResponse> postFaceIdRegister(@t(a = "data") String token_data);


    //修改密码
    @p(a = "companyUserPwd")
    h_2<CommonResponse> updateUserPwd(@t(a = "data") String token_data);

    /**
     * Notice-voice setting. Like the other user-setting updates in this interface, it returns only
     * a CommonResponse.
     */
    @p(a = "companyUserNoticeVoice")
    h_2<CommonResponse> updateNoticeVoice(@t(a = "data") String token_data);


    //工作首页-待办列表
    @f(a = "companyWorkNoticeIndex")
    h_2<BaseRespose<WorkNoticeIndexBean>> fetchWorkNoticeIndex(@t(a = "data") String token_data);


    //会话列表
    @f(a = "companySessionList")
    h_2<BaseRespose<SessionListHomeBean>> fetchSessionList(@t(a = "data") String token_data);

    /**
     * General chat send. The result type is ComplaintChatBean, the same one postComplaintChat
     * returns, so both replies go through one parser.
     */
    @o(a = "companyChat")
    h_2<BaseRespose<ComplaintChatBean>> postChat(@t(a = "data") String token_data);
    //聊天列表

    @f(a = "companyChatList")
    h_2<BaseRespose<ChatServerListBean>> fetchChatList(@t(a = "data") String token_data);
    //删除会话

    @b_2(a = "companyChatSession")
    h_2<CommonResponse> deleteChatSession(@t(a = "data") String token_data);

    /**
     * Same splash path as fetchSplash but parsed as SplashNewBean. Both beans have to stay in step
     * with the one server response.
     */
    @f(a = "splash")
    h_2<BaseRespose<SplashNewBean>> fetchSplashNew(@t(a = "data") String token_data);

    //通知公告列表
    @f(a = "companyBulletin")
    h_2<BaseRespose<NoticeBean>> fetchBulletinList(@t(a = "data") String token_data);

    //通知公告列表
    @f(a = "companyBusinessBulletin")
    h_2<BaseRespose<NoticeBean>> fetchEnterpriseBulletinList(@t(a = "data") String token_data);

    //通知公告详情
    @f(a = "companyBulletinDetail")
    h_2<BaseRespose<NoticeDetailBean>> fetchBulletinDetail(@t(a = "data") String token_data);

    //通知公告详情
    @f(a = "companyBulletinReadDetail")
    h_2<BaseRespose<ReadUnReadBean>> fetchBulletinReadDetail(@t(a = "data") String token_data);

    //通知公告详情
    @f(a = "companyBusinessBulletinDetail")
    h_2<BaseRespose<NoticeDetailBean>> fetchEnterpriseBulletinDetail(@t(a = "data") String token_data);

    //通知公告评论
    @o(a = "companyBusinessBulletinComment")
    h_2<CommonResponse> postEnterpriseBulletinComment(@t(a = "data") String token_data);

    // 浏览阅读
    @f(a = "companyBusinessBulletinReadDetail")
    h_2<BaseRespose<EnterpriseNoticeDetailReadBean>> fetchEnterpriseBulletinReadDetail(@t(a = "data") String token_data);


    //专家意见小区
    @f(a = "companyComplaintCommunity")
    h_2<BaseRespose<PopupInfo>> fetchComplaintCommunityPopup(@t(a = "data") String token_data);

    /**
     * Repair-side community list. It shares the PopupInfo result type with
     * fetchComplaintCommunityPopup and fetchHousingPopup, so any consumer of PopupInfo can take
     * any of the three.
     */
    @f(a = "companyRepairCommunity")
    h_2<BaseRespose<PopupInfo>> fetchRepairCommunityPopup(@t(a = "data") String token_data);

    //小区列表
    @f(a = "housingProject")
    h_2<BaseRespose<PopupInfo>> fetchHousingPopup(@t(a = "data") String token_data);

    //专家意见-投诉
    @f(a = "companyComplaints")
    h_2<BaseRespose<SuggestListBean>> fetchComplaintList(@t(a = "data") String token_data);

    //投诉-聊天列表
    @f(a = "companyComplaintChat")
    h_2<BaseRespose<SuggestChatBean>> fetchComplaintChat(@t(a = "data") String token_data);

    //投诉-发消息
    @o(a = "companyComplaintChat")
    h_2<BaseRespose<ComplaintChatBean>> postComplaintChat(@t(a = "data") String token_data);

    //投诉详情
    @f(a = "companyComplaintDetail")
    h_2<BaseRespose<SuggestDetailBean>> fetchComplaintDetail(@t(a = "data") String token_data);

    /**
     * Marks a complaint invalid and returns a SuggestDetailBean, the same type as
     * fetchComplaintDetail rather than a bare CommonResponse.
     */
    @p(a = "companyInvalidComplaint")
    h_2<BaseRespose<SuggestDetailBean>> updateInvalidComplaint(@t(a = "data") String token_data);

    /**
     * Reads companyCustomerCares. updateCustomerCares writes to the same path, and both parse the
     * result as CustomerBean.
     */
    @f(a = "companyCustomerCares")
    h_2<BaseRespose<CustomerBean>> fetchCustomerCares(@t(a = "data") String token_data);

    //修改通知公告
    @p(a = "companyBulletin")
    h_2<BaseRespose<NoticeBean>> updateBulletin(@t(a = "data") String body);

    //发布通知公告成功
    @o(a = "companyBulletin")
    h_2<BaseRespose<PublishNoticeToastBean>> postBulletin(@t(a = "data") String body);

    // 重新提交通知公告
    @f(a = "companyBulletinRecommitData")
    h_2<BaseRespose<BulletinRecommitBean>> fetchBulletinRecommit(@t(a = "data") String token_data);

    // 报修单列表
    @f(a = "companyRepair")
    h_2<BaseRespose<RepairListBean>> fetchRepairList(@t(a = "data") String token_data);

    /**
     * fetchRepairChat, postRepairChat and postRepairOk all parse their result as RepairDetailBean,
     * so a change to that bean affects all three calls.
     */
    @f(a = "companyRepairChat")
    h_2<BaseRespose<RepairDetailBean>> fetchRepairChat(@t(a = "data") String token_data);

    /**
     * Posts to the same companyRepairChat path that fetchRepairChat reads, and returns the same
     * RepairDetailBean type.
     */
    @o(a = "companyRepairChat")
    h_2<BaseRespose<RepairDetailBean>> postRepairChat(@t(a = "data") String token_data);


    // 完成任务


    @o(a = "companyRepairOk")
    h_2<BaseRespose<RepairDetailBean>> postRepairOk(@t(a = "data") String token_data);
}
