package net.belnora.estate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;

import java.io.UnsupportedEncodingException;
import java.util.List;

import net.belnora.baselibrary.app.ActivityCollector;
import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.ui.JoinCommunity.activity.JoinCommunityDetailActivity;
import net.belnora.estate.ui.announcement.activity.EnnenterpriseNoticeDetailActivity;
import net.belnora.estate.ui.approval.activity.ApprovalDetailActivity;
import net.belnora.estate.ui.enterprisenews.activity.EnterpriseNewsDetailActivity;
import net.belnora.estate.ui.guest.activity.GuestDetailActivity;
import net.belnora.estate.ui.login.activity.LoginPswActivity;
import net.belnora.estate.ui.main.activity.ChatServerDetailActivity;
import net.belnora.estate.ui.main.activity.WorkNoticeActivity;
import net.belnora.estate.ui.memberfamily.activity.FamilyMemberFilterActivity;
import net.belnora.estate.ui.repair.activity.RepairDetailActivity;
import net.belnora.estate.ui.repair.activity.TaskDetailsActivity;
import net.belnora.estate.ui.suggest.activity.SuggestDetailActivity;
import net.belnora.estate.ui.talk.activity.TaskDetailActivity;
import net.belnora.estate.ui.webview.WebviewCommonActivity;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.Base64Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a tapped push notification into navigation: it reads the push extras, opens the detail
 * screen for the push's module and, for most modules, clears that item's id from the cached
 * "work_menu" badge lists.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    /**
     * -1 means "no notificationId extra"; onReceive acts only when a real id was delivered.
     */
    private int notificationId = -1;
    private JPushExtras mJPushExtras;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both fields are overwritten on every broadcast, so nothing carries over from an earlier
        // click.
        mJPushExtras = intent.getParcelableExtra("mJPushExtras");
        notificationId = intent.getIntExtra("notificationId", -1);
        // Navigation happens only when the stored IS_LOGIN value is exactly "0" and a notification
        // id was supplied. A missing IS_LOGIN key reads as "1", so that case is skipped.
        if ("0".equals(SPUtils.get(BaseApplication.getAppContext(), "IS_LOGIN", "1")) && notificationId != -1) {
            String module = mJPushExtras.getModule();
            // Module names not listed below fall through to default and do nothing.
            switch (module) {
                case "chat":
                    try {
                        // The payload is Base64 text holding JSON. Every case that decodes it
                        // catches UnsupportedEncodingException, and on that error no screen is
                        // opened.
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        JPushChatBean jPushChatBean = GsonUtils.getInstance().changeJsonToBean(data, JPushChatBean.class);
                        Intent intent1 = new Intent(BaseApplication.getAppContext(), ChatServerDetailActivity.class);
                        // Starting an activity from the application context rather than an
                        // Activity needs FLAG_ACTIVITY_NEW_TASK. Every branch sets it for this
                        // reason.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        // The id is passed as a string, e.g. session user 42 becomes "42".
                        bundle.putString("session_user_id", "" + jPushChatBean.getSession_user_id());
                        bundle.putString("is_push", "1");
                        intent1.putExtras(bundle);
                        BaseApplication.getAppContext().startActivity(intent1);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case "complaint":
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        JPushNewSuggestBean jPushNewSuggestBean = GsonUtils.getInstance().changeJsonToBean(data, JPushNewSuggestBean.class);
                        // Red-point state is read from and written back to the cached "work_menu"
                        // entry. When nothing is cached, the badge step is skipped but the detail
                        // screen still opens.
                        RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
                        if (workMenu != null && workMenu.getComplaint_count().contains(jPushNewSuggestBean.getId())) {
                            List<Integer> complaint_count = workMenu.getComplaint_count();
                            // The list variable is an Integer, so remove(Object) is used: it
                            // removes the first element equal to the id, not an index. The loop
                            // breaks right after removing, so iteration never continues over the
                            // changed list.
                            for (Integer integer : complaint_count) {
                                if (!(integer == jPushNewSuggestBean.getId())) continue;
                                complaint_count.remove(integer);
                                workMenu.setComplaint_count(complaint_count);
                                try {
                                    // A failed save is only logged, so the screen below still
                                    // opens.
                                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenu);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            //通知刷新角标
                            EventBus.getDefault().post(new EventCenter<>(49, jPushNewSuggestBean));
                        }
                        // This runs whether or not the id was in the badge list.
                        Intent intent1 = new Intent(BaseApplication.getAppContext(), SuggestDetailActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", "" + jPushNewSuggestBean.getId());
                        bundle.putString("is_push", "1");
                        intent1.putExtras(bundle);
                        BaseApplication.getAppContext().startActivity(intent1);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case "repair":
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        JPushNewSuggestBean jPushNewSuggestBean = GsonUtils.getInstance().changeJsonToBean(data, JPushNewSuggestBean.class);
                        RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
                        if (workMenu != null && workMenu.getRepair_count().contains(jPushNewSuggestBean.getId())) {
                            List<Integer> repair_count = workMenu.getRepair_count();
                            for (Integer integer : repair_count) {
                                if (!(integer == jPushNewSuggestBean.getId())) continue;
                                repair_count.remove(integer);
                                workMenu.setRepair_count(repair_count);
                                try {
                                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenu);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            //通知刷新角标
                            EventBus.getDefault().post(new EventCenter<>(56, jPushNewSuggestBean.getId()));
                        }
                        Intent intent1 = new Intent(BaseApplication.getAppContext(), RepairDetailActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", "" + jPushNewSuggestBean.getId());
                        bundle.putString("is_push", "1");
                        intent1.putExtras(bundle);
                        BaseApplication.getAppContext().startActivity(intent1);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case "task":
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        JPushNewTaskBean jPushNewTaskBean = GsonUtils.getInstance().changeJsonToBean(data, JPushNewTaskBean.class);
                        RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
                        if (workMenu != null && workMenu.getTask_count().contains(jPushNewTaskBean.getId())) {
                            List<Integer> task_count = workMenu.getTask_count();
                            for (Integer integer : task_count) {
                                if (!(integer == jPushNewTaskBean.getId())) continue;
                                task_count.remove(integer);
                                workMenu.setTask_count(task_count);
                                try {
                                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenu);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            //通知刷新角标
                            EventBus.getDefault().post(new EventCenter<>(65, jPushNewTaskBean.getId()));
                        }
                        Intent intent1;
                        // getIs_repair() == 1 opens TaskDetailsActivity. Any other value opens
                        // TaskDetailActivity. Both receive the id as relation_data_id and, unlike
                        // most cases, get no is_push flag.
                        if (jPushNewTaskBean.getIs_repair() == 1) {
                            intent1 = new Intent(BaseApplication.getAppContext(), TaskDetailsActivity.class);
                        } else {
                            intent1 = new Intent(BaseApplication.getAppContext(), TaskDetailActivity.class);
                        }
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("relation_data_id", "" + jPushNewTaskBean.getId());
                        intent1.putExtras(bundle);
                        BaseApplication.getAppContext().startActivity(intent1);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case "join_community":
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        JPushNewSuggestBean jPushNewSuggestBean = GsonUtils.getInstance().changeJsonToBean(data, JPushNewSuggestBean.class);
                        RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
                        if (workMenu != null && workMenu.getJoin_community_count().contains(jPushNewSuggestBean.getId())) {
                            List<Integer> join_community_count = workMenu.getJoin_community_count();
                            for (Integer integer : join_community_count) {
                                if (!(integer == jPushNewSuggestBean.getId())) continue;
                                join_community_count.remove(integer);
                                workMenu.setJoin_community_count(join_community_count);
                                try {
                                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenu);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            //通知刷新角标
                            Pair<Integer, Integer> pair = new Pair<>(jPushNewSuggestBean.getId(), jPushNewSuggestBean.getCommunity_id());
                            EventBus.getDefault().post(new EventCenter<>(73, pair));
                        }
                        Intent intent1 = new Intent(BaseApplication.getAppContext(), JoinCommunityDetailActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", "" + jPushNewSuggestBean.getId());
                        bundle.putString("is_push", "1");
                        intent1.putExtras(bundle);
                        BaseApplication.getAppContext().startActivity(intent1);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case "approval":
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        JPushApproveBean jPushApproveBean = GsonUtils.getInstance().changeJsonToBean(data, JPushApproveBean.class);
                        RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
                        if (workMenu != null && workMenu.getApproval_count().contains(jPushApproveBean.getId())) {
                            List<Integer> approval_count = workMenu.getApproval_count();
                            for (Integer integer : approval_count) {
                                if (!(integer == jPushApproveBean.getId())) continue;
                                while (approval_count.remove(integer)) {
                                }
                                workMenu.setApproval_count(approval_count);
                                try {
                                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenu);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            //通知刷新角标
                            EventBus.getDefault().post(new EventCenter<>(80, jPushApproveBean.getId()));
                        }
                        Intent intent1 = new Intent(BaseApplication.getAppContext(), ApprovalDetailActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("relation_data_id", "" + jPushApproveBean.getId());
                        // This screen gets its push marker as the int extra isJPush = 1, not as
                        // the string is_push = "1".
                        bundle.putInt("isJPush", 1);
                        intent1.putExtras(bundle);
                        BaseApplication.getAppContext().startActivity(intent1);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case "work_notice":
                    try {
                        // Posted on every click, before the screen opens. This module has no
                        // payload to decode and no badge list.
                        EventBus.getDefault().post(new EventCenter<>(96));
                        Intent intent1 = new Intent(BaseApplication.getAppContext(), WorkNoticeActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseApplication.getAppContext().startActivity(intent1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "guest_manager":
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        JpushGuestManager jpushGuestManager = GsonUtils.getInstance().changeJsonToBean(data, JpushGuestManager.class);
                        LogUtils.loge("访客模块的点击传递数据：" + mJPushExtras.toString());
                        // Type 0 opens the in-app guest detail using the payload id. Any other
                        // type loads the payload url in the common web view.
                        if (mJPushExtras.getType() == 0) {//内部跳转
                            Intent guestIntent = new Intent(BaseApplication.getAppContext(), GuestDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("guest_id", jpushGuestManager.getId());
                            bundle.putBoolean("is_come_from_push", true);
                            guestIntent.putExtras(bundle);
                            guestIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApplication.getAppContext().startActivity(guestIntent);
                        } else {//外部链接跳转
                            Intent webIntent = new Intent(BaseApplication.getAppContext(), WebviewCommonActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("webView_url", jpushGuestManager.getUrl());
                            webIntent.putExtras(bundle);
                            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BaseApplication.getAppContext().startActivity(webIntent);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case "business_news":
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        JSONObject jsonObject = new JSONObject(data);
                        // getInt and getString throw JSONException when the key is missing; the
                        // catch below handles it.
                        int id = jsonObject.getInt("id");
                        String url = jsonObject.getString("url");
                        // Unlike the other cases, the screen is opened before the badge update, so
                        // it opens even if the badge part returns early.
                        Intent i = new Intent(BaseApplication.getAppContext(), EnterpriseNewsDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", url);
                        bundle.putInt("id", id);
                        i.putExtras(bundle);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseApplication.getAppContext().startActivity(i);
                        RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
                        // This return leaves onReceive, so none of the three events below is
                        // posted when nothing is cached or the id is not in the list.
                        if (workMenu == null || !workMenu.getBusiness_news_count().contains(id))
                            return;
                        List<Integer> business_news_count = workMenu.getBusiness_news_count();
                        for (Integer integer : business_news_count) {
                            if (!(integer == id)) continue;
                            business_news_count.remove(integer);
                            workMenu.setBusiness_news_count(business_news_count);
                            try {
                                PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenu);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        //通知刷新角标
                        EventBus.getDefault().post(new EventCenter<>(45));//需要刷新 小蓝点，
                        EventBus.getDefault().post(new EventCenter<>(119));
                        EventBus.getDefault().post(new EventCenter<>(117, id));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case "business_bulletin":
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        JPushApproveBean jPushApproveBean = GsonUtils.getInstance().changeJsonToBean(data, JPushApproveBean.class);
                        RedPointBean.WorkMenuBean workMenu = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
                        if (workMenu != null && workMenu.getBusiness_bulletin_count().contains(jPushApproveBean.getId())) {
                            List<Integer> business_bulletin_count = workMenu.getBusiness_bulletin_count();
                            for (Integer integer : business_bulletin_count) {
                                if (!(integer == jPushApproveBean.getId())) continue;
                                business_bulletin_count.remove(integer);
                                workMenu.setBusiness_bulletin_count(business_bulletin_count);
                                try {
                                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenu);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            //通知刷新角标
                            EventBus.getDefault().post(new EventCenter<>(45));//需要刷新 小蓝点，
                            // Posted only when the bulletin id was in the cached list, along with
                            // the general refresh before it and the id event after it.
                            EventBus.getDefault().post(new EventCenter<>(120));
                            EventBus.getDefault().post(new EventCenter<>(121, jPushApproveBean.getId()));
                        }
                        Intent intent1 = new Intent(BaseApplication.getAppContext(), EnnenterpriseNoticeDetailActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", "" + jPushApproveBean.getId());
                        intent1.putExtras(bundle);
                        BaseApplication.getAppContext().startActivity(intent1);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case "family_member":
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        JPushFamilyMemberBean jpushFamilyMemberBean = GsonUtils.getInstance().changeJsonToBean(data, JPushFamilyMemberBean.class);
                        //这里跳转到到府关联的界面
                        Intent intent1 = new Intent(BaseApplication.getAppContext(), FamilyMemberFilterActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        // community_id and room_id are passed as strings, and search starts empty
                        // so the screen opens unfiltered.
                        bundle.putString("community_id", "" + jpushFamilyMemberBean.getCommunity_id());
                        bundle.putString("room_id", "" + jpushFamilyMemberBean.getRoom_id());
                        bundle.putString("search", "");
                        intent1.putExtras(bundle);
                        BaseApplication.getAppContext().startActivity(intent1);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else if (ActivityCollector.getInstance().currentActivity() == null) {
            // Signed out with no screen open: the tap opens the login screen.
            Intent login = new Intent(BaseApplication.getAppContext(), LoginPswActivity.class);
            login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getAppContext().startActivity(login);
        }
    }
}
