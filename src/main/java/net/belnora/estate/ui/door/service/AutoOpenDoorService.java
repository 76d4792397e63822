/*
 * Runs a repeating scan that matches nearby devices against the door keys stored in PrefsStore and
 * asks DoorOpenHelper to open the strongest match. onStartCommand loads the keys, shows a
 * foreground notification and posts scanRunnable on the shared handler. scanRunnable checks BLE
 * support, location and Bluetooth, then starts a scan and posts itself again. Open results come
 * back through EventBus as event code 85; the handler plays a sound, may show a success screen and
 * reschedules the scan. A receiver for Bluetooth and location changes cancels and reposts the same
 * runnable, and the handler is the one timer every path shares.
 */
package net.belnora.estate.ui.door.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.baidu.mobstat.StatService;
import com.intelligoo.sdk.b_2;
import com.intelligoo.sdk.e_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.app.ActivityCollector;
import net.belnora.baselibrary.base.BaseApplication;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.DoorKeysBean;
import net.belnora.estate.ui.door.connect.DoorConnectionManager;
import net.belnora.estate.ui.door.helper.BluetoothUtils;
import net.belnora.estate.ui.door.helper.DoorOpenHelper;
import net.belnora.estate.ui.doorzhiguo.activity.OpenDoorSuccessActivity;
import net.belnora.estate.ui.main.activity.MainActivity;
import net.belnora.estate.ui.main.activity.OpenDoorSuccess_70AnniversaryActivity;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.visibility.KeyValueStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 自动开门（贴近开门）
 */

public class AutoOpenDoorService extends Service {

    /**
     * Replaced with a new instance by every startScan call and dropped in onDestroy.
     */
    private e_2 scanCallback;
    /**
     * Set by openDoor and read when the success screen is built, so the screen names the lock of
     * the most recent attempt.
     */
    private String lockName;
    private Notification notification;
    private NotificationCompat.Builder notificationBuilder;
    private int doorId;
    /**
     * Built once per service instance in onStartCommand and released in onDestroy.
     */
    private DoorConnectionManager connectionManager;
    /**
     * Id returned by soundPool.load and played when a door opens.
     */
    private int soundId;
    /**
     * Cleared and refilled from PrefsStore by loadDoorKeys on every start command; scan results
     * are matched against it.
     */
    private List<DoorKeysBean.ItemsBean> doorKeys = new ArrayList<>();
    private int successDelayMs = 5000;      // 开门成功后延迟时间
    private int retryDelayMs = 3000;        // 开门失败后重试间隔
    private int scanDelayMs = 1000;         // 蓝牙打开后延迟扫描时间
    private String lastLockName = "";

    /**
     * Rebuilt from scratch for each scan result, holding only stored keys whose serial was
     * reported.
     */
    private List<DoorKeysBean.ItemsBean> nearbyKeys = new ArrayList<>();
    private boolean canOpenDoor = true;
    /**
     * Created lazily by initSoundPool and released in onDestroy.
     */
    private SoundPool soundPool = null;

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service only runs through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration lets onEventMainThread receive open results; onCreate runs once per
        // instance, and onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Registered once here; onDestroy unregisters it inside a catch for
        // IllegalArgumentException.
        registerReceiver(bluetoothReceiver, createScanFilter());
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancels any queued scan first, because loadDoorKeys posts scanRunnable again; without
        // this, repeated start commands would queue several runs.
        if (scanRunnable != null) {
            handler.removeCallbacks(scanRunnable);
        }
        loadDoorKeys();
        // With no stored keys nothing was posted and no foreground notice was shown, so the
        // service just returns START_NOT_STICKY.
        if (doorKeys == null || doorKeys.size() == 0) {
            return START_NOT_STICKY;
        }
        canOpenDoor = true;
        // The listener is attached only on the first start command; later commands reuse the same
        // manager.
        if (connectionManager == null) {
            connectionManager = new DoorConnectionManager(this);
            connectionManager.setConnectionListener(new DoorConnectionManager.ConnectionListener() {
                @Override
                public void onConnected() {
                    canOpenDoor = false;
                }

                @Override
                public void onDisconnected() {
                    canOpenDoor = true;
                }
            });
        }
        //语音
        initSoundPool();
        // START_STICKY lets the system recreate the service; the intent is never read here, so a
        // null intent on restart does no harm.
        return START_STICKY;
    }

    /**
     * 创建SoundPool
     */
    private void initSoundPool() {
        // Repeated start commands reuse the pool and the loaded sound.
        if (soundPool != null) {
            return;
        }
        try {
            // From Lollipop the pool uses a builder with one stream and the music stream type;
            // older versions use the constructor with STREAM_SYSTEM and srcQuality 5.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(1);
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
            }
            // Loading is asynchronous; soundId is returned at once, and a play call made before
            // the load finishes may produce no sound.
            soundId = soundPool.load(this, R.raw.ding, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                }
            });
        } catch (Exception e) {
            // On any failure soundPool stays null and the next start command tries again.
            e.printStackTrace();
        }
    }

    private void loadDoorKeys() {
        doorKeys.clear();
        // Reads the key list saved under "door"; a missing or empty list leaves doorKeys empty.
        DoorKeysBean doorKeysBean = PrefsStore.getDoorKeys(this, "door");
        if (doorKeysBean == null || doorKeysBean.getItems() == null || doorKeysBean.getItems().size() == 0) {
            return;
        }
        doorKeys.addAll(doorKeysBean.getItems());

        // The notice is only shown when there are keys; startForegroundNotice itself builds it
        // only once per instance.
        startForegroundNotice();
        // The first scan runs scanDelayMs (1000 ms) later.
        handler.postDelayed(scanRunnable, scanDelayMs);
    }

    /**
     * A Handler created with no Looper binds to the thread that builds the service, which for a
     * Service is the main thread, so scanRunnable runs there.
     */
    Handler handler = new Handler();
    Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Without BLE support the runnable neither scans nor reposts itself, so the loop
                // ends.
                if (BluetoothUtils.isBleSupported(AutoOpenDoorService.this)) {
                    // 检查定位服务
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        if (!RefreshUtils.isLocationEnabled(AutoOpenDoorService.this)) {
                            ToastUitl.showShort("请开启定位服务");
                            return;
                        }
                    }
                    if (BluetoothUtils.isBluetoothEnabled(AutoOpenDoorService.this)) {
                        StatService.onEvent(AutoOpenDoorService.this, "dzwg_estate_openDoor", "贴近开门");
                        startScan();
                        // While Bluetooth stays on, a scan starts about every retryDelayMs (3000
                        // ms) until an open result cancels the queued run.
                        handler.postDelayed(scanRunnable, retryDelayMs);
                    } else {
                        // Nothing is reposted here; the STATE_ON broadcast handled by
                        // bluetoothReceiver starts the loop again.
                        BluetoothUtils.isDefaultBluetoothEnabled();
                    }
                }
            } catch (Exception e) {
                // An exception ends this run without reposting, so the loop waits for a start
                // command, a broadcast or an open result.
                e.printStackTrace();
            }
        }
    };

    private void startScan() {
        scanCallback = new e_2() {
            @Override
            public void a(ArrayList<String> arrayList, ArrayList<Integer> arrayList1) {
                nearbyKeys.clear();
                LogUtils.loge( "开门设备：贴近开门：11：：" + arrayList1.toString());
                // An empty second list means no readings, so event 86 is posted and nothing is
                // opened.
                if (arrayList1.size() > 0) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        for (DoorKeysBean.ItemsBean keysBean : doorKeys) {
                            LogUtils.loge("开门设备：贴近开门：：：" + keysBean.getDev_sn());
                            if (keysBean.getDev_sn().equals(arrayList.get(i))) {
                                keysBean.setRssi(arrayList1.get(i));
                                nearbyKeys.add(keysBean);
                            }
                        }
                    }
                    if (nearbyKeys.size() > 0) {
                        //取信号最强的设备
                        DoorKeysBean.ItemsBean maxKey = null;
                        // Starting from -127 means a key is chosen only if its rssi is above -127;
                        // on equal values the first key found is kept.
                        int rssiMax = -127;
                        for (DoorKeysBean.ItemsBean keys : nearbyKeys) {
                            if (keys.getRssi() > rssiMax) {
                                rssiMax = keys.getRssi();
                                maxKey = keys;
                                LogUtils.loge( "开门设备：贴近开门：00：：" + keys.getDev_sn());
                            }
                        }
                        // Opens only when the reading is at most 65 in size: keys at -72 and -58
                        // give maxKey -58, and 58 ≤ 65 opens it, while a best of -70 opens nothing
                        // and the next cycle tries again.
                        if (maxKey != null && Math.abs(maxKey.getRssi()) <= Math.abs(65)) {
                            openDoor(maxKey);
                        }
                    } else {
                        // Readings arrived but none matched a stored key.
                        EventBus.getDefault().post(new EventCenter(86));
                    }
                } else {
                    EventBus.getDefault().post(new EventCenter(86));
                }
            }

            @Override
            public void a(String s, int i) {

            }
        };
        // The callback above receives this scan's results.
        b_2.a(this, false, 800, scanCallback);
    }


    private void openDoor(DoorKeysBean.ItemsBean keyBean) {
        // Saved so the result event can name the lock on the success screen.
        doorId = keyBean.getId();
        lockName = keyBean.getLock_name();
        // Copies serial, MAC, type and ekey into the b_2 fields a, b, c and j_3.
        b_2 keyDevice = new b_2();
        keyDevice.a = keyBean.getDev_sn();
        keyDevice.b = keyBean.getDev_mac();
        keyDevice.c = keyBean.getDev_type();
        keyDevice.j_3 = keyBean.getEkey();
        // Passes style 1, the value the result handler checks, so results carrying another style
        // are ignored by this service.
        DoorOpenHelper.openDoor(this, keyDevice, 1, doorId);
    }

    @Subscribe
    public void onEventMainThread(EventCenter event) {
        // Event 85 carries a map holding result, style and keyId.
        if (event.getEventCode() == 85) {
            HashMap<String, Object> map = (HashMap<String, Object>) event.getData();
            int result = (int) map.get("result");
            int style = (int) map.get("style");
            String keyId = (String) map.get("keyId");
            if (style == 1) {
                // Cancels the queued scan so the next one is timed from this result, not from the
                // 3000 ms loop.
                handler.removeCallbacks(scanRunnable);
                if (result == 0) {
                    //开门成功
                    soundPool.play(soundId, 1, 1, 0, 0, 1);
                    // A success screen is only shown when ActivityCollector reports a current
                    // activity; FLAG_ACTIVITY_NEW_TASK is added to the intent either way.
                    if (ActivityCollector.getInstance().currentActivity() != null) {
                        // The user's open_door_type is passed to either screen as "style".
                        int openDoorType = PrefsStore.getUserInfo(AutoOpenDoorService.this,"user_info").getOpen_door_type();
                        if (isStandardDoorStyle()) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("style", openDoorType);
                            bundle.putString("lock_name", lockName);
                            Intent intent = new Intent(ActivityCollector.getInstance().currentActivity(), OpenDoorSuccessActivity.class);
                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ActivityCollector.getInstance().currentActivity().startActivity(intent);
                            ActivityCollector.getInstance().currentActivity().overridePendingTransition(R.anim.dialog_bottom_center_enter, R.anim.dialog_bottom_center_exit);
                        } else {
                            //70周年
                            Intent intent = new Intent(ActivityCollector.getInstance().currentActivity(), OpenDoorSuccess_70AnniversaryActivity.class);
                            intent.putExtra("style", openDoorType);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ActivityCollector.getInstance().currentActivity().startActivity(intent);
                            ActivityCollector.getInstance().currentActivity().overridePendingTransition(R.anim.dialog_bottom_center_enter, R.anim.dialog_bottom_center_exit);
                        }

                    }
                    onDoorOpenComplete();
                    // After a success the next scan waits successDelayMs, 5000 ms instead of 3000
                    // ms.
                    handler.postDelayed(scanRunnable, successDelayMs);
                } else {
                    //开门失败
                    EventBus.getDefault().post(new EventCenter(86));
                    handler.postDelayed(scanRunnable, retryDelayMs);
                }
            }
        }
    }

    public boolean isStandardDoorStyle() {
        // A getGuoQin value of 0 picks OpenDoorSuccessActivity; any other value picks the
        // anniversary screen.
        return KeyValueStore.getInstance().getGuoQin() == 0;
    }

    /**
     * 当前自动开门流程结束
     */
    private void onDoorOpenComplete() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        scanCallback = null;
        // Removing the queued run stops the scan loop once the service is gone.
        handler.removeCallbacks(scanRunnable);
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which the catch below absorbs.
            unregisterReceiver(bluetoothReceiver);
            if (connectionManager != null) {
                connectionManager.release();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any adapter state change cancels the pending scan; only STATE_ON schedules it again, after
     * scanDelayMs, so a scan never starts while the adapter is off or still switching on. A
     * missing EXTRA_STATE reads as 0 and is treated like any other non-ON state. A location
     * change schedules the scan again after scanDelayMs.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    handler.removeCallbacks(scanRunnable);
                    switch (bluetoothState) {
                        case BluetoothAdapter.STATE_ON:
                            handler.postDelayed(scanRunnable, scanDelayMs);
                            break;
                        default:
                            break;
                    }
                    break;
                case LocationManager.PROVIDERS_CHANGED_ACTION:
                    // The scan stops while location is off, so a change of location starts it
                    // again; scanRunnable checks location itself.
                    handler.removeCallbacks(scanRunnable);
                    handler.postDelayed(scanRunnable, scanDelayMs);
                    break;
            }
        }
    };

    /**
     * The two actions match the two cases bluetoothReceiver handles.
     */
    private IntentFilter createScanFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        return intentFilter;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startForegroundNotice() {
        // A non-null builder means the notice is already up, so later loadDoorKeys calls skip both
        // the build and startForeground.
        if (notificationBuilder == null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Notification channels exist only from Android O; the builder below names the
                // same channel id.
                NotificationChannel channel = new NotificationChannel("dzsh_estate", "大众物管", NotificationManager.IMPORTANCE_HIGH);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
            }
            notificationBuilder = new NotificationCompat.Builder(this, "dzsh_estate");
            notificationBuilder.setContentTitle("大众物管");
            notificationBuilder.setContentText("手机贴近开门，进出小区更自由~");
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            notificationBuilder.setSmallIcon(R.drawable.small_launcher);
            Intent mainIntent = new Intent(BaseApplication.getAppContext(), MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendMainIntent = PendingIntent.getActivity(AutoOpenDoorService.this, 0, mainIntent, 0);
            notificationBuilder.setContentIntent(pendMainIntent);
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
            notification = notificationBuilder.build();
            // Puts the service in the foreground with notification id 1 for as long as it runs.
            startForeground(1, notification);
        }
    }

}
