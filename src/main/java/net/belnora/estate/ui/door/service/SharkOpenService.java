/*
 * Opens a nearby Bluetooth door lock when the phone is shaken, as a background Android service.
 * onCreate registers an accelerometer listener, an EventBus subscription and a Bluetooth state
 * receiver. onStartCommand reloads the stored keys and, when there are any, keeps the service
 * sticky and in the foreground with a notification and a loaded chime. A strong shake that passes
 * the Bluetooth, location and runtime permission checks starts a scan; scanned serial numbers are
 * matched against the stored keys, and the key with the strongest signal goes to DoorOpenHelper.
 * The result arrives as EventBus code 85, which plays the chime and shows a success page; failures
 * post code 86 with a retry toast.
 */
package net.belnora.estate.ui.door.service;

import android.Manifest;
import android.app.Activity;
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
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.baidu.mobstat.StatService;
import com.intelligoo.sdk.BleDoorLock;
import com.intelligoo.sdk.DoorScanCallback;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.belnora.baselibrary.app.ActivityCollector;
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
import net.belnora.estate.utils.ThreadUtils;
import net.belnora.estate.utils.RefreshUtils;
import net.belnora.estate.visibility.KeyValueStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;

public class SharkOpenService extends Service {
    /**
     * Stored door keys, refilled from preferences on every start command; the sensor listener
     * ignores every shake while this list is empty.
     */
    private List<DoorKeysBean.ItemsBean> keys = new ArrayList<>();
    private String lastDevSn = "";
    /**
     * Cleared by the 4-second delayed task, on the location and top-activity early exits, and at
     * each onStartCommand.
     */
    private boolean opening = false;      // 防止频繁触发开门
    /**
     * Rebuilt on each scan result from the stored keys whose serial matches a scanned device, each
     * tagged with that device's RSSI.
     */
    private List<DoorKeysBean.ItemsBean> nearbyKeys = new ArrayList<>();

    /**
     * Created once, on the first start that finds keys; its listener switches shakeEnabled off on
     * disconnect and back on on reconnect.
     */
    private DoorConnectionManager connectionManager;  // 连接管理器
    private boolean shakeEnabled = true;              // 摇一摇开关

    /*当前开门的门禁*/
    private int doorId;
    /**
     * Recorded by openDoor so that the success handler can pass the lock name to the standard
     * success page.
     */
    private String lockName;//门锁名

    private SensorManager sensorManager;
    private Vibrator vibrator;


    /**
     * Absolute z acceleration from the previous handled event; a shake only counts when the
     * current z differs from it by more than 5.
     */
    private float lastZ;
    /**
     * Accelerometer readings are in m/s², so 19 is roughly twice gravity; the absolute x or y
     * reading must exceed it.
     */
    private final float shakeThreshold = 19f;   // 使用方向加速度的阀值


    private SoundPool soundPool = null; //声音池
    /**
     * Sample id returned by loading the ding sound, played by the success handler.
     */
    private int soundId;
    private Notification notification;
    /**
     * Besides building the notice, a non-null builder marks that startForegroundNotice has already
     * run for this instance.
     */
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Registered in onCreate with the filter from buildBluetoothFilter and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            //蓝牙已经打开
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            //蓝牙已经关闭了
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Returning null means clients can only start this service, never bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Runs on every start request, after onCreate, so the key list and foreground state always
     * reflect the latest stored keys. With keys the result is START_STICKY, so the system
     * recreates the service after killing it; with none it is START_NOT_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Clears any lock left over from an earlier shake so that a fresh start can react at once.
        opening = false;
        loadKeys();
        if (keys != null && keys.size() != 0) {
            shakeEnabled = true;    // 重置摇一摇开关

            // 初始化连接管理器
            if (connectionManager == null) {
                connectionManager = new DoorConnectionManager(this);
                connectionManager.setConnectionListener(new DoorConnectionManager.ConnectionListener() {
                    @Override
                    public void onDisconnected() {
                        // 连接断开，禁用摇一摇
                        shakeEnabled = false;
                    }
                    @Override
                    public void onConnected() {
                        // 连接恢复，启用摇一摇
                        shakeEnabled = true;
                    }
                });
            }

            return Service.START_STICKY;
        }
        return Service.START_NOT_STICKY;
    }


    /**
     * 加载钥匙
     */
    private void loadKeys() {
        // Clearing before refilling means keys that were removed from storage stop being usable.
        // The sound pool and the foreground notice are set up only when the stored list has items;
        // with an empty or missing list, keys stays empty and onStartCommand returns
        // START_NOT_STICKY.
        DoorKeysBean doorKeysBean = PrefsStore.getDoorKeys(this, "door");
        keys.clear();
        if (doorKeysBean != null && doorKeysBean.getItems() != null && doorKeysBean.getItems().size() != 0) {
            keys.addAll(doorKeysBean.getItems());


            if (soundPool == null) {
                initSoundPool();
            }
            startForegroundNotice();
        }
    }

    @Override
    public void onCreate() {
        // Registration happens whether or not keys exist; the sensor listener itself filters
        // events until keys are loaded.
        super.onCreate();
        EventBus.getDefault().register(this);
        registerReceiver(bluetoothReceiver, buildBluetoothFilter());


        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        if (sensorManager != null) {// 注册listener，第一个参数是SensorEventListener对象，第二个参数是传感器类型，第三个参数是延迟类型
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * 构建过滤器
     */
    private IntentFilter buildBluetoothFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intentFilter;
    }
    /**
     * 开始扫描
     */
    private DoorScanCallback scanCallback;
    /**
     * Builds a fresh callback for each shake and passes it, with false and 800, to
     * BleDoorLock.scanDoors; the callback is kept in a field and cleared in onDestroy.
     */
    private void startScan() {
        scanCallback = new DoorScanCallback() {
            @Override
            public void onScanResult(ArrayList<String> devSns, ArrayList<Integer> rssis) {
                // Cleared per result so that devices from an earlier scan cannot be picked.
                nearbyKeys.clear();
                LogUtils.loge("开门设备：摇一摇11：："+rssis.toString());
                // No RSSI values at all is handled like a weak signal: event 86 is posted and the
                // retry toast shown.
                if (rssis.size()>0){
                    // devSns and rssis are read as parallel lists by index. If one serial is
                    // reported twice, its key is added twice and keeps the later RSSI.
                    for (int i = 0; i < devSns.size(); i++) {
                        for (DoorKeysBean.ItemsBean key : keys) {
                            LogUtils.loge("开门设备：摇一摇：："+key.getDev_sn());
                            if (key.getDev_sn().equals(devSns.get(i))) {
                                key.setRssi(rssis.get(i));
                                nearbyKeys.add(key);
                            }
                        }
                    }

                    if (nearbyKeys.size() > 0) {
                        // Strict comparison keeps the first key on ties. Example: readings of -60
                        // and -75 select the -60 key. A key at -127 or below is never chosen,
                        // leaving maxRssiKey null, and then neither a door open nor event 86
                        // follows.
                        int maxRssi = -127;
                        DoorKeysBean.ItemsBean maxRssiKey = null;
                        for (DoorKeysBean.ItemsBean key : nearbyKeys) {
                            if (key.getRssi() > maxRssi) {
                                maxRssi = key.getRssi();
                                LogUtils.loge("开门设备：摇一摇00：："+key.getDev_sn());
                                maxRssiKey = key;
                            }
                        }
                        if (maxRssiKey != null) {
                            openDoor(maxRssiKey);
                        }
                    }else {
                        EventBus.getDefault().post(new EventCenter(86));
                        ToastUitl.showShort("门禁信号弱，请重试！");
                    }
                }else {
                    EventBus.getDefault().post(new EventCenter(86));
                    ToastUitl.showShort("门禁信号弱，请重试！");
                }
            }

            @Override
            public void onDeviceFound(String devSn, int rssi) {

            }

        };
        BleDoorLock.scanDoors(this, false, 800, scanCallback);
    }

    /**
     * 开门
     */
    private void openDoor(DoorKeysBean.ItemsBean keysBean) {
        // Copies serial, MAC, type and ekey from the key into a BleDoorLock and hands it to
        // DoorOpenHelper with 0 and the key id; doorId and lockName stay set for the result
        // handler.
        doorId = keysBean.getId();
        lockName = keysBean.getLock_name();

        BleDoorLock bleDoorLock = new BleDoorLock();
        bleDoorLock.devSn = keysBean.getDev_sn();
        bleDoorLock.devMac = keysBean.getDev_mac();
        bleDoorLock.devType = keysBean.getDev_type();
        bleDoorLock.ekey = keysBean.getEkey();

        DoorOpenHelper.openDoor(this, bleDoorLock, 0, doorId);
    }

    @Subscribe
    public void onEventMainThread(EventCenter event) {
        // Only code 85 is handled; its data is a map holding result, style and keyId. A result of
        // 0 is success, and any other value posts event 86 with the retry toast. Results with a
        // style other than 0 are ignored.
        if (event.getEventCode() == 85) {
            HashMap<String, Object> result = (HashMap<String, Object>) event.getData();
            int r = (int) result.get("result");
            int style = (int) result.get("style");
            String keyId = (String) result.get("keyId");
            if (style == 0) {
                if (r != 0) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new EventCenter(86));
                            ToastUitl.showShort("门禁信号弱，请重试！");
                        }
                    });
                } else {
                    // Plays the chime at full left and right volume, priority 0, no loop and
                    // normal rate.
                    soundPool.play(soundId, 1, 1, 0, 0, 1);

                    // The success page needs a live top activity to launch from; without one only
                    // the chime plays. The user's open_door_type is passed to the page as "style".
                    if (ActivityCollector.getInstance().getTopActivity() != null) {
                        int style1 = PrefsStore.getUserInfo(this, "user_info").getOpen_door_type();
                        // The standard page also receives the lock name; the other page receives
                        // only the style.
                        if (isStandardStyle()) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("style", style1);
                            bundle.putString("lock_name", lockName);
                            Intent intent = new Intent(ActivityCollector.getInstance().getTopActivity(), OpenDoorSuccessActivity.class);
                            intent.putExtras(bundle);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ActivityCollector.getInstance().getTopActivity().startActivity(intent);
                            ActivityCollector.getInstance().getTopActivity().overridePendingTransition(R.anim.dialog_bottom_center_enter, R.anim.dialog_bottom_center_exit);
                        } else {
                            Intent intent = new Intent(ActivityCollector.getInstance().getTopActivity(), OpenDoorSuccess_70AnniversaryActivity.class);
                            intent.putExtra("style", style1);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ActivityCollector.getInstance().getTopActivity().startActivity(intent);
                            ActivityCollector.getInstance().getTopActivity().overridePendingTransition(R.anim.dialog_bottom_center_enter, R.anim.dialog_bottom_center_exit);
                        }
                    }

                    onOpenSuccess();
                }
            }
        }
    }

    /**
     * 是否使用普通的开门成功页面
     * @return
     */
    public boolean isStandardStyle() {
        // Any value of getGuoQin other than 0 selects the anniversary success page.
        return KeyValueStore.getInstance().getGuoQin() == 0;
    }

    /*----------------------手机摇一摇相关------------------------*/
    private void onOpenSuccess() {
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch keeps that from crashing onDestroy.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            if (sensorManager != null) {
                sensorManager.unregisterListener(sensorListener);
                // The listener field is nulled only after it has been unregistered, so the
                // unregister call still receives the real object.
                sensorListener = null;
                sensorManager = null;
            }
            unregisterReceiver(bluetoothReceiver);
            
            // 清理连接管理器
            if (connectionManager != null) {
                connectionManager.release();
            }
            
            if (soundPool!=null){
                soundPool.release();
                soundPool=null;
            }
            scanCallback=null;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs its body once per service instance, because the builder is kept. On Android 8.0 and
     * later the "dzsh_estate" channel is created first, since notifications there need an existing
     * channel. Tapping the notice opens MainActivity, and startForeground uses id 1.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startForegroundNotice() {
        if (notificationBuilder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("dzsh_estate", "小区管家", NotificationManager.IMPORTANCE_HIGH);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
            }
            notificationBuilder = new NotificationCompat.Builder(this, "dzsh_estate");
            notificationBuilder.setContentTitle("小区管家");
            notificationBuilder.setContentText("摇一摇开门，进出小区更自由~");
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            notificationBuilder.setSmallIcon(R.drawable.small_launcher);
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
            notification = notificationBuilder.build();
            startForeground(1, notification);
        }
    }

    /**
     * Limited to one stream, so only one chime plays at a time. Lollipop and later build the pool
     * with the music stream type; older versions use the system stream. Any exception is printed
     * and swallowed.
     */
    private void initSoundPool() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(1); // 设置允许同时播放的流的最大值
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                /**
                 * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
                 * 第二个参数：int streamType：AudioManager中描述的音频流类型
                 *第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。 使用0作为默认值。
                 */
                soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
            }
            // Loading is asynchronous; the returned id is what the success handler passes to play.
            soundId = soundPool.load(this, R.raw.ding, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Events are dropped while the connection manager reports a disconnect or no keys are
            // loaded, and lastZ is then left unchanged.
            if (shakeEnabled && keys.size() > 0) {      // 摇一摇可用且有钥匙时才处理
                float[] values = event.values;
                float ax = Math.abs(values[0]);
                float ay = Math.abs(values[1]);
                float az = Math.abs(values[2]);
                // Example trace: x = 21 and z = 3.2 with lastZ = 9.8 give a z change of 6.6 > 5,
                // so with opening false a door attempt starts.
                if (ax > shakeThreshold || ay > shakeThreshold) {
                    if (Math.abs(lastZ - az) > 5 && !opening) {
                        // These two returns skip the lastZ update at the end, so the next event is
                        // compared against an older z value.
                        if (!BluetoothUtils.isBleSupported(SharkOpenService.this)) {
                            return;
                        }
                        if (!BluetoothUtils.isBluetoothEnabled(SharkOpenService.this)) {
                            ToastUitl.showShort("打开蓝牙，轻松开门");
                            return;
                        }
                        // Set before the remaining checks so that further shakes during vibration
                        // and the permission prompt are ignored; the failing checks below reset
                        // it.
                        opening = true;
                        vibrator.vibrate(300);
                        // From Android 6.0, BLE scan results need location services to be on.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!RefreshUtils.isLocationEnabled(SharkOpenService.this)) {
                                ToastUitl.showShort("请开启定位服务");
                                opening = false;
                                return;
                            }
                        }
                        // RxPermissions needs an activity to request permissions from, so without
                        // a top activity the attempt is abandoned.
                        Activity activity = ActivityCollector.getInstance().getTopActivity();
                        if (activity == null) {
                            opening = false;
                            return;
                        }
                        // request() emits one Boolean that is true only if all three permissions
                        // are granted; on true the shake is logged to StatService and the scan
                        // starts.
                        new RxPermissions(activity).
                                request(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_COARSE_LOCATION)
                                .subscribe(new Observer() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Object aBoolean) {
                                        if ((Boolean) aBoolean) {
                                            StatService.onEvent(SharkOpenService.this, "dzwg_estate_openDoor", "摇一摇开门");
                                            startScan();
                                        } else {
                                            ToastUitl.showShort("请开启蓝牙和定位权限");
                                        }
                                    }
                                });

                        // Re-enables shaking 4 seconds after every attempt that reached this
                        // point, whatever the permission or scan outcome.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                opening = false;
                            }
                        }, 4000);
                    }
                }
                // Updated on every handled event, shaking or not, so the z change is always
                // measured against the immediately preceding reading.
                lastZ = az;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };


}
