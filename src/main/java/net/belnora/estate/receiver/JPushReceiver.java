package net.belnora.estate.receiver;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.SPUtils;
import net.belnora.baselibrary.app.ActivityCollector;
import net.belnora.estate.R;
import net.belnora.estate.app.AppApplication;
import net.belnora.estate.bean.RedPointBean;
import net.belnora.estate.ui.JoinCommunity.activity.JoinCommunityDetailActivity;
import net.belnora.estate.ui.announcement.activity.EnnenterpriseNoticeDetailActivity;
import net.belnora.estate.ui.approval.activity.ApprovalDetailActivity;
import net.belnora.estate.ui.enterprisenews.activity.EnterpriseNewsDetailActivity;
import net.belnora.estate.ui.guest.activity.GuestDetailActivity;
import net.belnora.estate.ui.login.activity.LoginPswActivity;
import net.belnora.estate.ui.main.activity.ChatServerDetailActivity;
import net.belnora.estate.ui.main.activity.WorkNoticeActivity;
import net.belnora.estate.ui.repair.activity.RepairDetailActivity;
import net.belnora.estate.ui.repair.activity.TaskDetailsActivity;
import net.belnora.estate.ui.suggest.activity.SuggestDetailActivity;
import net.belnora.estate.ui.talk.activity.TaskDetailActivity;
import net.belnora.estate.ui.webview.WebviewCommonActivity;
import net.belnora.estate.utils.Base64Utils;
import net.belnora.estate.utils.SoundPlayer;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.baselibrary.executor.TaskExecutor;
import net.belnora.estate.utils.RefreshUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives JPush broadcasts and turns custom messages into the app's own notifications.
 * Per-broadcast data is kept in fields, so handlerMessage and getDefContent depend on onReceive
 * having set bundle and mJPushExtras first.
 */
public class JPushReceiver extends BroadcastReceiver {

    public static long lastNoticePlayTime = 0;
    private TextToSpeech mSpeech;
    private boolean is_success = false;
    private volatile String mUtteranceId;
    private SoundPool pool;
    private int sourceid;
    private Bundle bundle;
    private String title;
    private String message;
    private String extras;
    private String msgType;
    /**
     * Parsed from the extras JSON. Both handlerMessage and getDefContent read the module, type and
     * encoded data from it.
     */
    private JPushExtras mJPushExtras;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Handle received message
        bundle = intent.getExtras();
        // A broadcast without extras carries nothing to act on.
        if (bundle == null) {
            return;
        }
        title = bundle.getString(JPushInterface.EXTRA_TITLE);
        message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

        if (!TextUtils.isEmpty(extras)) {
            // Parsed only when extras is non-empty. The null check below then stops any broadcast
            // whose extras did not parse.
            mJPushExtras = GsonUtils.getInstance().changeJsonToBean(extras, JPushExtras.class);
        }
        if (mJPushExtras == null) {
            return;
        } else {
            // Only custom messages are handled. Registration, received and opened notification
            // broadcasts are ignored here.
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                return;
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) { //接收自定义消息
                // This logs the data still encoded. It is decoded with Base64Utils.decode in
                // handlerMessage.
                LogUtils.loge("接收推送的自定义消息::" + mJPushExtras.getData());
                receivingNotification(context);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                return;
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                return;
            } else {
                return;
            }
        }
    }

    //意见反馈推送的红点处理
    private void suggestRedPoint(int wordOrder, int communityId, boolean is_automatic) {
        // Each work-order id is recorded once. Only the first push for an id saves the menu and
        // posts events 45, 46 and 47, and repeats do nothing. A save failure is only printed, and
        // the events are still posted. is_automatic is not read.
        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
        if (workMenuBean != null) {
            boolean is_exist = false;
            List<Integer> lists = workMenuBean.getComplaint_count();
            // wordOrder is boxed, so contains compares by value.
            if (lists.contains(wordOrder)) {
                is_exist = true;
            }
            if (!is_exist) {//集合中不包含该工单orderid的意见反馈
                workMenuBean.getComplaint_count().add(wordOrder);
                try {
                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new EventCenter(45));
                EventBus.getDefault().post(new EventCenter(46));
                EventBus.getDefault().post(new EventCenter(47, new Pair<Integer, Integer>(wordOrder, communityId)));
            }
        }
    }

    //报修推送的红点处理
    private void repairRedPoint(int wordOrder, int communityId, boolean is_automatic) {
        // This follows the same once-per-id rule as suggestRedPoint, with events 45, 53 and 54.
        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
        if (workMenuBean != null) {
            boolean is_exist = false;
            List<Integer> lists = workMenuBean.getRepair_count();
            if (lists.contains(wordOrder)) {
                is_exist = true;
            }
            if (!is_exist) {
                workMenuBean.getRepair_count().add(wordOrder);
                try {
                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new EventCenter(45));
                EventBus.getDefault().post(new EventCenter(53));
                EventBus.getDefault().post(new EventCenter(54, new Pair<Integer, Integer>(wordOrder, communityId)));

            }
        }
    }

    //任务推送的红点处理
    private void taskRedPoint(int wordOrder, int communityId, boolean is_automatic) {
        // This follows the same once-per-id rule. communityId and is_automatic are not read, and
        // events 62 and 63 carry no payload.
        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
        if (workMenuBean != null) {
            boolean is_exist = false;
            List<Integer> lists = workMenuBean.getTask_count();
            if (lists.contains(wordOrder)) {
                is_exist = true;
            }
            if (!is_exist) {
                workMenuBean.getTask_count().add(wordOrder);
                try {
                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new EventCenter(45));
                EventBus.getDefault().post(new EventCenter(62));
                EventBus.getDefault().post(new EventCenter(63));

            }
        }

    }


    //加入小区推送的红点处理
    private void JoinRedPoint(int wordOrder, int communityId, boolean is_automatic) {
        // This follows the same once-per-id rule, with events 45, 70 and 71 carrying the id and
        // community pair.
        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
        if (workMenuBean != null) {
            boolean is_exist = false;
            List<Integer> lists = workMenuBean.getJoin_community_count();
            if (lists.contains(wordOrder)) {
                is_exist = true;
            }
            if (!is_exist) {
                workMenuBean.getJoin_community_count().add(wordOrder);
                try {
                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new EventCenter(45));
                EventBus.getDefault().post(new EventCenter(70));
                EventBus.getDefault().post(new EventCenter(71, new Pair<Integer, Integer>(wordOrder, communityId)));
            }
        }
    }

    //审批模块
    private void ApproveRedPoint(int wordOrder, int pushType) {
        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");

        // Event 81 is posted on every approval push, including duplicates and a missing work menu,
        // because it comes before the null and duplicate checks.
        EventBus.getDefault().post(new EventCenter(81, pushType));
        if (workMenuBean != null) {
            boolean is_exist = false;
            List<Integer> lists = workMenuBean.getApproval_count();
            if (lists.contains(wordOrder)) {
                is_exist = true;
            }
            if (!is_exist) {
                workMenuBean.getApproval_count().add(wordOrder);
                try {
                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new EventCenter(45));
                EventBus.getDefault().post(new EventCenter(76));
                EventBus.getDefault().post(new EventCenter(77));
                EventBus.getDefault().post(new EventCenter(78, pushType));
            }
        }
    }

    //企业新闻
    private void EnterpriseRedPoint(int wordOrder, String url) {
        // This follows the same once-per-id rule for news. The url argument is not read.
        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");

        if (workMenuBean != null) {
            boolean is_exist = false;
            List<Integer> lists = workMenuBean.getBusiness_news_count();
            if (lists.contains(wordOrder)) {
                is_exist = true;
            }
            if (!is_exist) {
                workMenuBean.getBusiness_news_count().add(wordOrder);
                try {
                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new EventCenter(45));
                EventBus.getDefault().post(new EventCenter(119));
                EventBus.getDefault().post(new EventCenter(118));
            }
        }
    }

    //小区公告

    private void EnterpriseBulletRedPoint(int wordOrder) {
        // This follows the same once-per-id rule for bulletins, with events 45, 120 and 122.
        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");

        if (workMenuBean != null) {
            boolean is_exist = false;
            List<Integer> lists = workMenuBean.getBusiness_bulletin_count();
            if (lists.contains(wordOrder)) {
                is_exist = true;
            }
            if (!is_exist) {
                workMenuBean.getBusiness_bulletin_count().add(wordOrder);
                try {
                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new EventCenter(45));
                EventBus.getDefault().post(new EventCenter(120));
                EventBus.getDefault().post(new EventCenter(122));
            }
        }
    }


    /**
     * Speaks msg, treating null or empty as "". The first call creates the engine, and speaking
     * waits for its asynchronous init. Later calls reuse the engine only while this receiver
     * instance keeps it, init succeeded and its queued speech has not finished. The engine is
     * shut down once the last queued message ends, or when init fails.
     */
    public void startTextToSpeak(final String msg) {
        if (!is_success || mSpeech == null) {
            mSpeech = new TextToSpeech(AppApplication.getInstance(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // Speech happens only when init succeeded and the language is available, with
                    // or without country. Otherwise the engine is shut down, is_success stays
                    // false, and the next call builds a new engine.
                    if (status == TextToSpeech.SUCCESS && mSpeech.setLanguage(Locale.CHINA) >= TextToSpeech.LANG_AVAILABLE) {
                        is_success = true;
                        shutdownAfterLast(mSpeech);
                        mSpeech.setPitch(1.0f); // 设置音调，1.0是常规
                        mSpeech.setSpeechRate(1.0f); // 设置语速
                        // API 21 and above use the four-argument speak. Older versions only have
                        // the three-argument one. QUEUE_ADD queues behind speech already playing
                        // instead of cutting it off.
                        mUtteranceId = String.valueOf(System.nanoTime());
                        if (android.os.Build.VERSION.SDK_INT >= 21) {
                            mSpeech.speak(TextUtils.isEmpty(msg) ? "" : msg, TextToSpeech.QUEUE_ADD, null, mUtteranceId);
                        } else {
                            mSpeech.speak(TextUtils.isEmpty(msg) ? "" : msg, TextToSpeech.QUEUE_ADD, utteranceParams(mUtteranceId));
                        }

                    } else if (mSpeech != null) {
                        mSpeech.shutdown();
                    }
                }
            });
        } else {
            mUtteranceId = String.valueOf(System.nanoTime());
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                mSpeech.speak(TextUtils.isEmpty(msg) ? "" : msg, TextToSpeech.QUEUE_ADD, null, mUtteranceId);
            } else {
                mSpeech.speak(TextUtils.isEmpty(msg) ? "" : msg, TextToSpeech.QUEUE_ADD, utteranceParams(mUtteranceId));
            }

        }
    }

    private HashMap<String, String> utteranceParams(String utteranceId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
        return params;
    }

    private void shutdownAfterLast(final TextToSpeech speech) {
        speech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                release(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                release(utteranceId);
            }

            private void release(String utteranceId) {
                if (TextUtils.equals(utteranceId, mUtteranceId)) {
                    is_success = false;
                    speech.shutdown();
                }
            }
        });
    }


    /**
     * This only silences the API-level lint for the channel calls. The runtime version check below
     * is still required on older devices.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void receivingNotification(Context context) {
        // A missing flag defaults to "1", which counts as not logged in. Notifications are posted
        // only when the stored value is something else, and getDefContent treats "0" as logged in.
        Object is_login = SPUtils.get(BaseApplication.getAppContext(), "IS_LOGIN", "1");
        if ("1".equals(is_login)) return;
        //android 8.0后通知渠道创建的方式
        String id = "dzsh_estate";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Once a channel exists, the system keeps its importance. Changing IMPORTANCE_HIGH
            // here does not affect installs that already created the "dzsh_estate" channel.
            NotificationChannel channel = new NotificationChannel(id, "大众物管", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id);


        String contentText = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();
        int notificationId;
        try {
            // handlerMessage plays sounds, updates red points and posts events before any
            // notification exists. If it throws a decode or JSON error, the notification is
            // skipped, but side effects already done are kept.
            notificationId = handlerMessage();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The tap goes to NotificationClickReceiver as a broadcast rather than straight to an
        // activity. It carries the parsed extras and the notification id.
        Intent intent = new Intent(BaseApplication.getAppContext(), NotificationClickReceiver.class);
        intent.putExtra("mJPushExtras", mJPushExtras);
        intent.putExtra("notificationId", notificationId);
        // The request code is the notification id. A later push with the same id reuses this
        // PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras. An earlier notification with
        // that id then delivers the newest mJPushExtras when tapped.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(BaseApplication.getAppContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);//不同的id对应不同的广播
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        builder.setAutoCancel(true)//设置点击之后消失
                .setContentText(contentText) //展示内容
                .setContentTitle("大众物管")  //标题
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(bitmap);//设置大图标

        // handlerMessage returns -1 for modules that show nothing, and when the user is already
        // viewing the item. The builder and PendingIntent are still created in that case, but
        // nothing is posted.
        if (notificationId != -1) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The tag is the current time, so every post is a separate notification even when the
            // id repeats. The id mainly separates the PendingIntents above.
            notificationManager.notify(String.valueOf(System.currentTimeMillis()), notificationId, builder.build());  //不同的tag可以同时显示多条通知
        }
    }

    /**
     * Builds the tap target for the current mJPushExtras, clearing the matching red point as it
     * goes. This happens when the method is called, not when the notification is tapped. It
     * returns null for an unknown module, a decode or JSON failure, news without a red point, or
     * logged out with no top activity.
     */
    public PendingIntent getDefContent(Context context, int notificationId) {
        Object is_login = SPUtils.get(BaseApplication.getAppContext(), "IS_LOGIN", "1");
        PendingIntent pendingIntent = null;
        if ("0".equals(is_login)) {//已登录
            int moduleIndex;
            String module = mJPushExtras.getModule();
            switch (module) {
                case "complaint":
                    moduleIndex = 0;
                    break;
                case "repair":
                    moduleIndex = 1;
                    break;
                case "task":
                    moduleIndex = 2;
                    break;
                case "join_community":
                    moduleIndex = 3;
                    break;
                case "approval":
                    moduleIndex = 4;
                    break;
                case "work_notice":
                    moduleIndex = 5;
                    break;
                case "guest_manager":
                    moduleIndex = 6;
                    break;
                case "business_news":
                    moduleIndex = 7;
                    break;
                case "business_bulletin":
                    moduleIndex = 8;
                    break;
                default:
                    moduleIndex = -1;
                    break;
            }

            // moduleIndex only selects a branch here. The PendingIntent request code is always
            // notificationId.
            switch (moduleIndex) {
                case 0:
                    //界面跳转及红点消除
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        final JPushNewSuggestBean Bean = GsonUtils.getInstance().changeJsonToBean(data, JPushNewSuggestBean.class);
                        //红点处理
                        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
                        if (workMenuBean != null) {
                            List<Integer> lists = workMenuBean.getComplaint_count();//意见反馈的list
                            if (lists.contains(Bean.getId())) {
                                for (Integer item : lists) {
                                    if (item == Bean.getId()) {
                                        // item is an Integer, so this calls remove(Object) and
                                        // removes by value. Passing an int here would remove by
                                        // index instead.
                                        lists.remove(item);
                                        workMenuBean.setComplaint_count(lists);
                                        // The loop breaks straight after removing. Continuing the
                                        // for-each over a list it has just changed would fail on
                                        // the next step.
                                        break;
                                    }
                                }
                                try {
                                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                EventBus.getDefault().post(new EventCenter(49, Bean));//意见反馈

                            }
                        }
                        Intent intent = new Intent(BaseApplication.getAppContext(), SuggestDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();    //创建一个bundle对象
                        bundle.putString("id", Bean.getId() + "");
                        bundle.putString("is_push", "1");
                        intent.putExtras(bundle);
                        pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);//上下文，请求码，intent
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    break;
                case 1:
                    //界面跳转及红点消除
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        final JPushNewSuggestBean Bean = GsonUtils.getInstance().changeJsonToBean(data, JPushNewSuggestBean.class);
                        //红点处理
                        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
                        if (workMenuBean != null) {
                            List<Integer> lists = workMenuBean.getRepair_count();//报修的list
                            if (lists.contains(Bean.getId())) {
                                for (Integer item : lists) {
                                    if (item == Bean.getId()) {
                                        lists.remove(item);
                                        workMenuBean.setRepair_count(lists);
                                        break;
                                    }
                                }
                                try {
                                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                EventBus.getDefault().post(new EventCenter(56, Bean.getId()));//报修

                            }
                        }
                        Intent intent = new Intent(BaseApplication.getAppContext(), RepairDetailActivity.class);//报修详情页
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();    //创建一个bundle对象
                        bundle.putString("id", Bean.getId() + "");
                        bundle.putString("is_push", "1");
                        intent.putExtras(bundle);
                        pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);//上下文，请求码，intent
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    //界面跳转及红点消除
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        final JPushNewTaskBean Bean = GsonUtils.getInstance().changeJsonToBean(data, JPushNewTaskBean.class);
                        //红点处理
                        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
                        if (workMenuBean != null) {
                            List<Integer> lists = workMenuBean.getTask_count();//任务的list
                            if (lists.contains(Bean.getId())) {
                                for (Integer item : lists) {
                                    if (item == Bean.getId()) {
                                        lists.remove(item);
                                        workMenuBean.setTask_count(lists);
                                        break;
                                    }
                                }
                                try {
                                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                EventBus.getDefault().post(new EventCenter(65, Bean.getId()));//任务的红点

                            }
                        }
                        Intent intent;
                        // An is_repair value of 1 opens the repair task screen, and anything else
                        // opens the talk task screen. Both read "relation_data_id", not "id".
                        if (Bean.getIs_repair() == 1) {
                            intent = new Intent(BaseApplication.getAppContext(), TaskDetailsActivity.class);
                        } else {
                            intent = new Intent(BaseApplication.getAppContext(), TaskDetailActivity.class);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();    //创建一个bundle对象
                        bundle.putString("relation_data_id", Bean.getId() + "");
                        intent.putExtras(bundle);
                        pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);//上下文，请求码，intent
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    break;
                case 3:
                    //界面跳转及红点消除
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        final JPushNewSuggestBean Bean = GsonUtils.getInstance().changeJsonToBean(data, JPushNewSuggestBean.class);
                        //红点处理
                        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
                        if (workMenuBean != null) {
                            List<Integer> lists = workMenuBean.getJoin_community_count();//加入小区的list
                            if (lists.contains(Bean.getId())) {
                                for (Integer item : lists) {
                                    if (item == Bean.getId()) {
                                        lists.remove(item);
                                        workMenuBean.setJoin_community_count(lists);
                                        break;
                                    }
                                }
                                try {
                                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                EventBus.getDefault().post(new EventCenter(73, new Pair<Integer, Integer>(Bean.getId(), Bean.getCommunity_id())));//加入小区的红点
                            }
                        }


                        Intent intent = new Intent(BaseApplication.getAppContext(), JoinCommunityDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();    //创建一个bundle对象
                        bundle.putString("id", Bean.getId() + "");
                        bundle.putString("is_push", "1");
                        intent.putExtras(bundle);
                        pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);//上下文，请求码，intent
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    break;
                case 4:
                    //界面跳转及红点消除
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        final JPushApproveBean Bean = GsonUtils.getInstance().changeJsonToBean(data, JPushApproveBean.class);
                        //红点处理
                        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
                        if (workMenuBean != null) {
                            List<Integer> lists = workMenuBean.getApproval_count();//审批的list
                            if (lists.contains(Bean.getId())) {
                                for (Integer item : lists) {
                                    if (item == Bean.getId()) {
                                        while (lists.remove(item)) {
                                        }
                                        workMenuBean.setApproval_count(lists);
                                        break;
                                    }
                                }
                                try {
                                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                EventBus.getDefault().post(new EventCenter(80, Bean.getId()));//审批界面

                            }
                        }
                        Intent intent = new Intent(BaseApplication.getAppContext(), ApprovalDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();    //创建一个bundle对象
                        bundle.putString("relation_data_id", Bean.getId() + "");
                        intent.putExtras(bundle);
                        pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);//上下文，请求码，intent
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    try {
                        //推送过来的是工单通知消息
                        EventBus.getDefault().post(new EventCenter(96));
                        Intent intent = new Intent(BaseApplication.getAppContext(), WorkNoticeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);//上下文，请求码，intent
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    //界面跳转
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        final JpushGuestManager Bean = GsonUtils.getInstance().changeJsonToBean(data, JpushGuestManager.class);
                        LogUtils.loge("访客模块的点击传递数据：" + mJPushExtras.toString());
                        Intent intent;
                        Bundle bundle;
                        int type = mJPushExtras.getType();//0。代表语音推送//1。代表通过二维码进入小区后的提示信息
                        if (type == 0) {
                            intent = new Intent(BaseApplication.getAppContext(), GuestDetailActivity.class);
                            bundle = new Bundle();
                            bundle.putString("guest_id", Bean.getId());
                            bundle.putBoolean("is_come_from_push", true);
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);//上下文，请求码，intent
                        } else {
                            intent = new Intent(BaseApplication.getAppContext(), WebviewCommonActivity.class);
                            bundle = new Bundle();
                            bundle.putString("webView_url", Bean.getUrl());
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);//上下文，请求码，intent
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 7://企业动态
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        JSONObject jsonObject = new JSONObject(data);
                        // A missing "id" or "url" throws JSONException, which leaves pendingIntent
                        // null.
                        int id = jsonObject.getInt("id");
                        String url = jsonObject.getString("url");
                        Intent intent = new Intent(BaseApplication.getAppContext(), EnterpriseNewsDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("web_url", url);
                        bundle.putInt("id", id);
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        PendingIntent newsIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);//上下文，请求码，intent
                        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
                        if (workMenuBean != null) {
                            List<Integer> lists = workMenuBean.getBusiness_news_count();//企业新闻的list
                            // id is an int, so it is boxed for contains and unboxed for the
                            // comparison below. Both compare by value.
                            if (lists.contains(id)) {//是符合条件的红点
                                for (Integer item : lists) {
                                    if (item == id) {
                                        lists.remove(item);
                                        workMenuBean.setBusiness_news_count(lists);
                                        try {
                                            PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        EventBus.getDefault().post(new EventCenter(45));
                                        EventBus.getDefault().post(new EventCenter(119));
                                        EventBus.getDefault().post(new EventCenter(117, id));
                                        break;
                                    }
                                }
                                //只有存在对应红点时才返回跳转
                                pendingIntent = newsIntent;
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case 8://小区公告

                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        final JPushApproveBean Bean = GsonUtils.getInstance().changeJsonToBean(data, JPushApproveBean.class);
                        //红点处理
                        RedPointBean.WorkMenuBean workMenuBean = PrefsStore.getWorkMenu(BaseApplication.getAppContext(), "work_menu");
                        if (workMenuBean != null) {
                            List<Integer> lists = workMenuBean.getBusiness_bulletin_count();//小区公告的list
                            if (lists.contains(Bean.getId())) {
                                for (Integer item : lists) {

                                    if (item == Bean.getId()) {
                                        lists.remove(item);
                                        workMenuBean.setBusiness_bulletin_count(lists);
                                        break;
                                    }
                                }
                                try {
                                    PrefsStore.saveWorkMenu(BaseApplication.getAppContext(), "work_menu", workMenuBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                EventBus.getDefault().post(new EventCenter(45));
                                EventBus.getDefault().post(new EventCenter(120));
                                EventBus.getDefault().post(new EventCenter(121, Bean.getId()));
                            }
                        }
                        Intent intent = new Intent(BaseApplication.getAppContext(), EnnenterpriseNoticeDetailActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();    //创建一个bundle对象
                        bundle.putString("id", Bean.getId() + "");
                        intent.putExtras(bundle);
                        pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);//上下文，请求码，intent
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } else {//未登录
            //这里拿到栈顶activity，跳转到登录界面
            Activity activity = ActivityCollector.getInstance().getTopActivity();
            // Logged out, the tap opens the login screen, but only when some activity is on top.
            // Otherwise the method returns null.
            if (activity != null) {
                Intent intent = new Intent(activity, LoginPswActivity.class);
                pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);//上下文，请求码，intent
            }
        }
        return pendingIntent;
    }

    //根据不同的消息类型，生成不同的通知id
    public int handlerMessage() throws UnsupportedEncodingException, JSONException {
        String idSuffix = "";//用于生成id
        int realNotificationId = -1;
        Integer messageId = null;
        if (mJPushExtras.getData() != null) {
            String data = Base64Utils.decode(mJPushExtras.getData());
            JSONObject jsonObject = new JSONObject(data);
            try {
                // A missing or non-integer "id" is swallowed, and the id part falls back to seven
                // zeros.
                messageId = jsonObject.getInt("id");
            } catch (Exception e) {

            }
        }
        if (messageId != null) {
            idSuffix = "0000000" + messageId;
        } else {
            idSuffix = "00000000";
        }
        // Both branches produce at least eight characters, so this always keeps only the last
        // seven digits. For example, id 123 becomes "0000000123" and then "0000123". With no id
        // the result is "0000000". Ids longer than seven digits lose their leading digits, so
        // 12345678 and 2345678 both give "2345678".
        if (idSuffix.length() > 7) {
            idSuffix = idSuffix.substring(idSuffix.length() - 7);
        }
        // A null or empty module skips every branch and returns -1.
        if (mJPushExtras != null && !TextUtils.isEmpty(mJPushExtras.getModule())) {
            Log.d("xxx", "getModule:" + mJPushExtras.getModule());
            int messageType = -1;
            switch (mJPushExtras.getModule()) {
                case "user_login"://用户登录//被挤掉
                    messageType = 1;
                    break;
                case "chat"://聊天
                    messageType = 0;
                    break;
                case "complaint"://意见反馈
                    messageType = 2;
                    break;
                case "repair"://报修
                    messageType = 3;
                    break;
                case "task"://任务
                    messageType = 4;
                    break;
                case "join_community"://加入小区
                    messageType = 5;
                    break;
                case "approval"://审批
                    messageType = 6;
                    break;
                case "work_notice":
                    messageType = 7;
                    break;
                case "guest_manager":
                    messageType = 8;
                    break;
                case "business_news":
                    messageType = 9;
                    break;
                case "business_bulletin":
                    messageType = 10;
                    break;
                case "family_member":
                    messageType = 11;
                    break;
                default:
                    messageType = -1;
                    break;
            }
            switch (messageType) {

                case 0://聊天
                    // Chat uses the prefix "13" followed by the seven digits, so id 123 gives
                    // 130000123. The largest possible value, 139999999, still fits in an int.
                    realNotificationId = Integer.valueOf("13" + idSuffix);
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        final JPushChatBean Bean = GsonUtils.getInstance().changeJsonToBean(data, JPushChatBean.class);
                        // Event 139 is posted for every chat push, even when the notification is
                        // suppressed below.
                        EventBus.getDefault().post(new EventCenter(139, Bean));

                        // The casts below run only after the activity-name check matched, because
                        // && short-circuits. They assume ActivityCollector's top activity is the
                        // activity whose name was just checked.
                        if (TextUtils.equals(RefreshUtils.getCurrentActivityName(BaseApplication.getAppContext()), "net.belnora.estate.ui.main.activity.ChatServerDetailActivity")
                                && !TextUtils.isEmpty(((ChatServerDetailActivity) (ActivityCollector.getInstance().getTopActivity())).getSessionUserId())
                                && (((ChatServerDetailActivity) (ActivityCollector.getInstance().getTopActivity())).getSessionUserId()).equals("" + Bean.getSession_user_id())
                                ) {
                            //正在查看该会话时不弹出通知
                            exeMsgVibration();
                            realNotificationId = -1;
                        } else {
                            //否则播放提示音
                            MyTask task = new MyTask();
                            TaskExecutor.getInstance().execute(task);
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1://用户登录//被挤掉
                    // A user_login push leaves the id at -1, so only event 124 results and no
                    // notification appears.
                    EventBus.getDefault().post(new EventCenter(124));
                    break;


                case 2://意见反馈
                    realNotificationId = Integer.valueOf("2" + idSuffix);
                    //推送过来的是意见反馈的消息

                    try {
                        // Type 0 always plays the sound. Type 1 plays it or vibrates, depending on
                        // whether the item is open. Any other type keeps the id and shows the
                        // notification, with no sound and no red point.
                        if (mJPushExtras.getType() == 0) {
                            //新的意见反馈的通知
                            MyTask task = new MyTask();
                            TaskExecutor.getInstance().execute(task);

                            String data = Base64Utils.decode(mJPushExtras.getData());
                            final JPushNewSuggestBean Bean = GsonUtils.getInstance().changeJsonToBean(data, JPushNewSuggestBean.class);
                            suggestRedPoint(Bean.getId(), Bean.getCommunity_id(), true);
                        } else if (mJPushExtras.getType() == 1) {//增量通知
                            String data = Base64Utils.decode(mJPushExtras.getData());
                            final JPushSuggestInfoBean Bean = GsonUtils.getInstance().changeJsonToBean(data, JPushSuggestInfoBean.class);
                            suggestRedPoint(Bean.getId(), Bean.getCommunity_id(), false);
                            // realNotificationId still holds the computed id here. The suppression
                            // check below may set it to -1 only after this event has been posted.
                            EventBus.getDefault().post(new EventCenter(51, new Pair<Integer, Object>(realNotificationId, Bean)));

                            JPushStatusBean mJPushStatusBean = new JPushStatusBean(Bean.getId(), Bean.getCommunity_id(), Bean.getStatus(), Bean.getIs_valid());
                            EventBus.getDefault().post(new EventCenter(92, mJPushStatusBean));//刷新意见反馈详情的状态

                            if (TextUtils.equals(RefreshUtils.getCurrentActivityName(BaseApplication.getAppContext()), "net.belnora.estate.ui.suggest.activity.SuggestDetailActivity")
                                    && !TextUtils.isEmpty(((SuggestDetailActivity) (ActivityCollector.getInstance().getTopActivity())).getChatId())
                                    && (((SuggestDetailActivity) (ActivityCollector.getInstance().getTopActivity())).getChatId()).equals("" + Bean.getId())
                                    ) {
                                //正在查看该工单时不弹出通知
                                exeMsgVibration();
                                realNotificationId = -1;
                            } else {
                                //否则播放提示音
                                MyTask task = new MyTask();
                                TaskExecutor.getInstance().execute(task);
                            }

                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    break;
                case 3://报修
                    realNotificationId = Integer.valueOf("3" + idSuffix);
                    //推送过来的是报修的消息
                    try {
                        if (mJPushExtras.getType() == 0) {
                            //新的报修的通知
                            MyTask task = new MyTask();
                            TaskExecutor.getInstance().execute(task);

                            String data = Base64Utils.decode(mJPushExtras.getData());
                            final JPushNewSuggestBean Bean = GsonUtils.getInstance().changeJsonToBean(data, JPushNewSuggestBean.class);
                            repairRedPoint(Bean.getId(), Bean.getCommunity_id(), true);
                        } else if (mJPushExtras.getType() == 1) {//增量通知
                            String data = Base64Utils.decode(mJPushExtras.getData());
                            final JPushSuggestInfoBean Bean = GsonUtils.getInstance().changeJsonToBean(data, JPushSuggestInfoBean.class);
                            LogUtils.loge("报修推送推送内容信息：" + Bean.toString());
                            repairRedPoint(Bean.getId(), Bean.getCommunity_id(), false);
                            EventBus.getDefault().post(new EventCenter(58, new Pair<Integer, Object>(realNotificationId, Bean)));
                            //更新状态
                            JPushStatusBean mJPushStatusBean = new JPushStatusBean(Bean.getId(), Bean.getCommunity_id(), Bean.getStatus());
                            EventBus.getDefault().post(new EventCenter(93, mJPushStatusBean));//刷新报修详情的状态

                            if (TextUtils.equals(RefreshUtils.getCurrentActivityName(BaseApplication.getAppContext()), "net.belnora.estate.ui.repair.activity.RepairDetailActivity")
                                    && !TextUtils.isEmpty(((RepairDetailActivity) (ActivityCollector.getInstance().getTopActivity())).getRepairId())
                                    && (((RepairDetailActivity) (ActivityCollector.getInstance().getTopActivity())).getRepairId()).equals("" + Bean.getId())
                                    ) {
                                //正在查看该工单时不弹出通知
                                exeMsgVibration();
                                realNotificationId = -1;
                            } else {
                                //否则播放提示音
                                MyTask task = new MyTask();
                                TaskExecutor.getInstance().execute(task);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4://任务
                    realNotificationId = Integer.valueOf("4" + idSuffix);
                    //推送过来的是任务的消息
                    try {
                        if (mJPushExtras.getType() == 0) {
                            //新的任务的通知
                            MyTask task = new MyTask();
                            TaskExecutor.getInstance().execute(task);

                            String data = Base64Utils.decode(mJPushExtras.getData());
                            final JPushNewTaskBean Bean = GsonUtils.getInstance().changeJsonToBean(data, JPushNewTaskBean.class);
                            // taskRedPoint ignores its second argument, so the is_repair value
                            // passed here has no effect.
                            taskRedPoint(Bean.getId(), Bean.getIs_repair(), true);
                        } else if (mJPushExtras.getType() == 1) {//增量通知
                            String data = Base64Utils.decode(mJPushExtras.getData());
                            final JPushTaskInfoBean Bean = GsonUtils.getInstance().changeJsonToBean(data, JPushTaskInfoBean.class);
                            // The task id arrives as a String and is converted to int for the
                            // red-point list.
                            taskRedPoint(Integer.valueOf(Bean.getId()), Bean.getIs_repair(), false);
                            EventBus.getDefault().post(new EventCenter(66, new Pair<Integer, Object>(realNotificationId, Bean)));

                            LogUtils.loge("当前显示的Activity:::::" + RefreshUtils.getCurrentActivityName(BaseApplication.getAppContext()) + "：：是否是保修任务：：" + Bean.getIs_repair());

                            if (Bean.getIs_repair() == 1) {//涉及保修
                                if (TextUtils.equals(RefreshUtils.getCurrentActivityName(BaseApplication.getAppContext()), "net.belnora.estate.ui.repair.activity.TaskDetailsActivity")
                                        && !TextUtils.isEmpty(((TaskDetailsActivity) (ActivityCollector.getInstance().getTopActivity())).getRelationId())
                                        && (((TaskDetailsActivity) (ActivityCollector.getInstance().getTopActivity())).getRelationId()).equals(Bean.getId())
                                        ) {
                                    //正在查看该任务时不弹出通知
                                    exeMsgVibration();
                                    realNotificationId = -1;
                                } else {
                                    //否则播放提示音
                                    MyTask task = new MyTask();
                                    TaskExecutor.getInstance().execute(task);
                                }
                            } else {//不涉及保修
                                if (TextUtils.equals(RefreshUtils.getCurrentActivityName(BaseApplication.getAppContext()), "net.belnora.estate.ui.talk.activity.TaskDetailActivity")
                                        && !TextUtils.isEmpty(((TaskDetailActivity) (ActivityCollector.getInstance().getTopActivity())).getRelationDataId())
                                        && (((TaskDetailActivity) (ActivityCollector.getInstance().getTopActivity())).getRelationDataId()).equals(Bean.getId())
                                        ) {
                                    //正在查看该任务时不弹出通知
                                    exeMsgVibration();
                                    realNotificationId = -1;
                                } else {
                                    //否则播放提示音
                                    MyTask task = new MyTask();
                                    TaskExecutor.getInstance().execute(task);
                                }
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    //推送消息到了加入小区
                    realNotificationId = Integer.valueOf("5" + idSuffix);
                    try {
                        if (mJPushExtras.getType() == 0) {
                            //新的加入小区的通知
                            MyTask task = new MyTask();
                            TaskExecutor.getInstance().execute(task);

                            String data = Base64Utils.decode(mJPushExtras.getData());
                            final JPushNewSuggestBean Bean = GsonUtils.getInstance().changeJsonToBean(data, JPushNewSuggestBean.class);
                            JoinRedPoint(Bean.getId(), Bean.getCommunity_id(), true);
                        } else if (mJPushExtras.getType() == 1) {
                            //加入小区的增量通知
                            String data = Base64Utils.decode(mJPushExtras.getData());
                            final JPushJoinInfoBean Bean = GsonUtils.getInstance().changeJsonToBean(data, JPushJoinInfoBean.class);
                            JoinRedPoint(Bean.getId(), Bean.getCommunity_id(), false);
                            EventBus.getDefault().post(new EventCenter(74, new Pair<Integer, Object>(realNotificationId, Bean)));

                            JPushStatusBean mJPushStatusBean = new JPushStatusBean(Bean.getId(), Bean.getCommunity_id(), Bean.getStatus());
                            EventBus.getDefault().post(new EventCenter(94, mJPushStatusBean));//刷新加入小区详情的状态


                            if (TextUtils.equals(RefreshUtils.getCurrentActivityName(BaseApplication.getAppContext()), "net.belnora.estate.ui.JoinCommunity.activity.JoinCommunityDetailActivity")
                                    && !TextUtils.isEmpty(((JoinCommunityDetailActivity) (ActivityCollector.getInstance().getTopActivity())).getCommunityId())
                                    && (((JoinCommunityDetailActivity) (ActivityCollector.getInstance().getTopActivity())).getCommunityId()).equals("" + Bean.getId())
                                    ) {
                                //正在查看该申请时不弹出通知
                                exeMsgVibration();
                                realNotificationId = -1;
                            } else {
                                //否则播放提示音
                                MyTask task = new MyTask();
                                TaskExecutor.getInstance().execute(task);
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 6://审批
                    realNotificationId = Integer.valueOf("6" + idSuffix);
                    try {
                        // Approval pushes always play the sound, with no check for an open detail
                        // screen.
                        MyTask task = new MyTask();
                        TaskExecutor.getInstance().execute(task);

                        String data = Base64Utils.decode(mJPushExtras.getData());
                        final JPushApproveBean Bean = GsonUtils.getInstance().changeJsonToBean(data, JPushApproveBean.class);
                        // The push type is passed as the second argument. It is what events 81 and
                        // 78 carry in ApproveRedPoint.
                        ApproveRedPoint(Bean.getId(), mJPushExtras.getType());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    /*工单通知*/
                    realNotificationId = Integer.valueOf("7" + idSuffix);
                    // Work notices decode no payload. The id part comes only from the "id" read
                    // above.
                    MyTask task = new MyTask();
                    TaskExecutor.getInstance().execute(task);
                    EventBus.getDefault().post(new EventCenter(90));
                    break;


                case 8:
                    /*小区访客*/
                    realNotificationId = Integer.valueOf("8" + idSuffix);
                    try {
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        final JpushGuestManager Bean = GsonUtils.getInstance().changeJsonToBean(data, JpushGuestManager.class);
                        int type = mJPushExtras.getType();//0。代表语音推送//1。代表通过二维码进入小区后的提示信息
                        if (type == 0) {
                            // Only voice-type guest pushes are spoken. Guest pushes play no notice
                            // sound.
                            startTextToSpeak(Bean.getVoice_content());
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;

                case 9:
                    /*企业新闻*/
                    realNotificationId = Integer.valueOf("9" + idSuffix);
                    try {
                        // This is named task1 because the task declared directly under case 7
                        // stays in scope for the rest of the switch.
                        MyTask task1 = new MyTask();
                        TaskExecutor.getInstance().execute(task1);
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        final JSONObject mJsonObject = new JSONObject(data);
                        // getInt and getString throw JSONException when "id" or "url" is missing.
                        // The red point is then skipped, but the notification id is kept.
                        EnterpriseRedPoint(mJsonObject.getInt("id"), mJsonObject.getString("url"));//企业新闻消息通知
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 10://小区公告
                    // Bulletins use the prefix "11", not "10", and family members use "12". The
                    // prefixes "1" and "10" are never produced. For example, bulletin id 42 gives
                    // 110000042.
                    realNotificationId = Integer.valueOf("11" + idSuffix);
                    try {
                        MyTask task1 = new MyTask();
                        TaskExecutor.getInstance().execute(task1);
                        String data = Base64Utils.decode(mJPushExtras.getData());
                        final JSONObject mJson = new JSONObject(data);
                        EnterpriseBulletRedPoint(mJson.getInt("id"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 11://家庭成员
                    realNotificationId = Integer.valueOf("12" + idSuffix);
                    MyTask task1 = new MyTask();
                    TaskExecutor.getInstance().execute(task1);
                    break;
            }
        }
        // -1 tells receivingNotification not to post.
        return realNotificationId;
    }

    /**
     * This is used instead of a notification when the pushed item is already on screen. It
     * vibrates for 200 ms and then plays the notice sound.
     */
    public void exeMsgVibration() {//震动一次并播放提示音
        Vibrator vibrator = (Vibrator) BaseApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        MyTask task = new MyTask();
        TaskExecutor.getInstance().execute(task);
    }

    /**
     * Hands the notice sound to TaskExecutor instead of playing it inline in the receiver.
     */
    private class MyTask implements Runnable {
        @Override
        public void run() {
            SoundPlayer.getInstance().playNotice(1, 0);
        }
    }
}
