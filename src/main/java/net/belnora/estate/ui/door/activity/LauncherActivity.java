/*
 * Runs a one-tap door-opening screen. Setup prepares a one-stream SoundPool for the ding, wires
 * the title bar, shortcut button and XiuXiu listener, and registers for Bluetooth state changes.
 * It then fills doorList from the stored door keys, shows a progress dialog and calls scanDoors; a
 * later Bluetooth turn-on calls scanDoors again. The scan callback keeps the stored doors whose
 * dev sn appears in the report, picks the strongest one and passes it to openDoor. The result
 * callback dismisses the dialog and either plays the ding or shows the failure code.
 */
package net.belnora.estate.ui.door.activity;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.intelligoo.sdk.b_2;
import com.intelligoo.sdk.c_2;
import com.intelligoo.sdk.e_2;

import java.util.ArrayList;
import java.util.List;

import net.belnora.baselibrary.base.BaseActivity;
import net.belnora.baselibrary.commonutils.LogUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.R;
import net.belnora.estate.bean.DoorKeysBean;
import net.belnora.estate.ui.door.bean.OpenDoorDto;
import net.belnora.estate.ui.door.helper.BluetoothUtils;
import net.belnora.estate.ui.door.helper.ConfigPrefs;
import net.belnora.estate.ui.door.helper.ShortcutUtils;
import net.belnora.estate.ui.door.view.XiuXiu;
import net.belnora.estate.utils.PrefsStore;
import net.belnora.estate.view.dialog.AlertDialog;

/**
 * 描述：一键开门
 */
public class LauncherActivity extends BaseActivity implements XiuXiu.OnBtnPressListener {
    /**
     * Set by LauncherActivity$$ViewBinder.bind from the view with the same id, and set back to
     * null by its unbind.
     */
    @Bind(R.id.tv_title_middle)
    TextView tv_title_middle;

    @Bind(R.id.xiuxiu)
    XiuXiu mXiuxiu;
    @Bind(R.id.tv_add_launcher)
    TextView mAddLauncher;

    /**
     * Created only in startScan; the scan callback dismisses it when nothing usable is reported,
     * and openDoorCallback dismisses it once a result comes back.
     */
    private ProgressDialog progressDialog;
    private ImageView ivTitleBack;
    ImageView ivTitleRight;
    private AlertDialog alertDialog;
    private TextView tvStatus;
    /**
     * Filled once by loadDoorList; each scan report is matched against it, and setStatus writes
     * the latest rssi into these same objects.
     */
    private List<OpenDoorDto.OpenDoorInfo> doorList = new ArrayList<>();

    private SoundPool soundPool = null;
    /**
     * Return value of soundPool.load for the ding resource; openDoorCallback plays it on success.
     */
    private int soundId;
    
    private boolean hasScanned;
    private String doorCode;
    private String deviceId;
    private String doorKey;
    private String deviceName;
    private String deviceMac;
    private String doorId;
    /**
     * Cleared at the start of every scan report, so it only holds doors from the latest one; a
     * door is added once per matching entry, so a repeated device entry adds it twice.
     */
    private List<OpenDoorDto.OpenDoorInfo> matchedDoors = new ArrayList<>();
    /**
     * Replaced on every scanDoors call and set to null in onDestroy.
     */
    private e_2 scanCallback;

    /**
     * Result 0 plays the ding; any other value is shown in a toast, for example 3 gives "开门失败[ 3
     * ]". The isFinishing check skips all UI work once the screen is closing.
     */
    c_2.a_2 openDoorCallback = new c_2.a_2() {
        @Override
        public void a(int result, Bundle extra) {
            LogUtils.loge("result====" + result);
            if (!LauncherActivity.this.isFinishing()) {
                LauncherActivity.this.progressDialog.dismiss();
                if (result == 0) {
                    soundPool.play(soundId, 1, 1, 0, 0, 1);
                } else {
                    ToastUitl.showShort("开门失败[ " + result + " ]");
                }
            }
        }
    };
    /**
     * Only ACTION_STATE_CHANGED reaches this receiver, because of createBluetoothFilter. STATE_ON
     * starts a new scan, so turning Bluetooth on after the enable prompt still leads to a scan;
     * the other states only log.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.loge("mReceiver", "onReceive---------");
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra reads as 0, which matches none of the cases below, so
                    // nothing happens.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            LogUtils.loge("mReceiver", "onReceive---------STATE_TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_ON:
                            LogUtils.loge("mReceiver", "onReceive---------STATE_ON");
                            scanDoors();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            LogUtils.loge("mReceiver", "onReceive---------STATE_TURNING_OFF");

                            break;
                        case BluetoothAdapter.STATE_OFF:
                            LogUtils.loge("mReceiver", "onReceive---------STATE_OFF");

                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.act_launcher;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initViewAndEvent() {
        tv_title_middle.setText("一键开门");

        // Sound, listeners and receiver are set up before the support check, so onDestroy's
        // unregisterReceiver always has a matching registration, even when the screen finishes
        // early.
        initSoundPool();
        setListeners();
        registerReceiver(bluetoothReceiver, createBluetoothFilter());

        if (!BluetoothUtils.isBleSupported(this)) {
            ToastUitl.showShort("当前手机版本不支持蓝牙操作");
            // finish() does not leave this method, so return right after it to skip startScan and
            // requestBluetoothEnable.
            finish();
            return;
        }
        // The doors come from the keys stored under "door" by the screens that fetch them.
        loadDoorList();
        // The first scan runs even if Bluetooth is off; if the user then turns it on, the receiver
        // starts a second scan.
        startScan();
        requestBluetoothEnable();
    }

    /**
     * setListeners also puts a plain listener on this view that calls finish. A view keeps one
     * click listener, so whichever was set last is the one that runs.
     */
    @OnClick(R.id.iv_title_back)
    void iv_title_back(){
        finish();
    }

    /**
     * The right title icon is made visible, but its click handler is empty. The shortcut button
     * adds a home-screen shortcut and records has_create_launcher in ConfigPrefs.
     */
    private void setListeners() {
        ivTitleBack = (ImageView) findViewById(R.id.iv_title_back);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        ivTitleRight.setVisibility(View.VISIBLE);
        ivTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mXiuxiu.setOnBtnPressListener(this);
        mAddLauncher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortcutUtils.addShortcut(LauncherActivity.this, R.mipmap.ic_launcher, "一键开门");
                ConfigPrefs.putBoolean("has_create_launcher",true);
            }
        });
        ivTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Copies each stored key into an OpenDoorInfo. The numeric id and dev type become strings by
     * concatenation, so dev type 2 becomes "2", which openDoor turns back into a number. If
     * nothing is stored, doorList stays empty and every scan report ends in the weak-signal toast.
     */
    private void loadDoorList() {
        DoorKeysBean doorKeys = PrefsStore.getDoorKeys(this, "door");
        if (doorKeys == null || doorKeys.getItems() == null) {
            return;
        }
        for (DoorKeysBean.ItemsBean item : doorKeys.getItems()) {
            OpenDoorDto.OpenDoorInfo info = new OpenDoorDto.OpenDoorInfo();
            info.setKeyId(item.getId() + "");
            info.setLockName(item.getLock_name());
            info.setDevSn(item.getDev_sn());
            info.setDevMac(item.getDev_mac());
            info.setDevType(item.getDev_type() + "");
            info.setEkey(item.getEkey());
            info.setEndDate(item.getEnd_time());
            doorList.add(info);
        }
    }

    private void startScan() {
        // The dialog has no title or message and stays up until a scan or open result dismisses
        // it.
        progressDialog = ProgressDialog.show(this, null, null);
        scanDoors();
    }

    private void requestBluetoothEnable() {
        // The prompt appears only when both checks report Bluetooth off. This class never reads
        // the 1028 result; a turn-on is picked up by bluetoothReceiver instead.
        if (!BluetoothUtils.isBluetoothEnabled(this)
                && !BluetoothUtils.isDefaultBluetoothEnabled()) {
            startActivityForResult(new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE), 1028);
        }
    }

    /**
     * 开门
     *
     * @param info 具体的开门数据
     */
    private void openDoor(OpenDoorDto.OpenDoorInfo info) {
        deviceMac = info.getKeyId();
        deviceName = info.getDevSn();
        deviceId = info.getLockName();

        // Dev type must be a numeric string, or Integer.parseInt throws NumberFormatException
        // before anything is sent.
        b_2 bleDoorLock= new b_2();
        bleDoorLock.a = info.getDevSn();
        bleDoorLock.b = info.getDevMac();
        bleDoorLock.c = Integer.parseInt(info.getDevType());
        bleDoorLock.j_3 = info.getEkey();
        bleDoorLock.h_3 = info.getAddressValue();
        bleDoorLock.g = info.getEndDate();
        bleDoorLock.i_3 = info.getUseCount();
        // openDoorCallback is passed here; its a method is where the progress dialog is dismissed
        // and the outcome shown.
        b_2.a(this, 0, bleDoorLock, null, openDoorCallback);
    }

    private void initSoundPool() {
        try {
            // From API 21 the Builder path is used, with one stream and the music legacy stream
            // type. Older versions use the constructor, with one stream, the system stream type
            // and quality 5. Any exception is printed and swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                builder.setMaxStreams(1);
                AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
                attributesBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attributesBuilder.build());
                soundPool = builder.build();
            } else {
                soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
            }
            soundId = soundPool.load(this, R.raw.ding, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int id, int statue) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (soundPool != null) {
           soundPool.pause(soundId);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // stopWave before startWave restarts the animation on every resume, even if it was already
        // running.
        if (mXiuxiu != null) {
            mXiuxiu.stopWave();
            mXiuxiu.startWave();
        }
    }
    //扫描门禁数据
    private void scanDoors() {
        LogUtils.loge("scanList", "开始扫描");

        // A new callback is created on every call, so a rescan started by the receiver gets its
        // own instance.
        scanCallback = new e_2() {

            @Override
            public void a(ArrayList<String> deviceMacList, ArrayList<Integer> rssiList) {
                LogUtils.loge("Launch" + deviceMacList.toString() + rssiList.toString());
                matchedDoors.clear();
                // An empty report skips matching and goes straight to the weak-signal toast.
                if (rssiList.size() > 0) {
                    // Entry i of deviceMacList is compared with each door's dev sn, and the rssi
                    // at the same index i becomes that door's status.
                    for (int i = 0; i < deviceMacList.size(); i++) {
                        for (OpenDoorDto.OpenDoorInfo info : doorList) {
                            if (info.getDevSn().equals(deviceMacList.get(i))) {
                                info.setStatus(rssiList.get(i));
                                matchedDoors.add(info);
                            }
                        }
                    }
                    if (matchedDoors.size() > 0) {
                        // 选择信号最强的门禁
                        int rssi = -127;
                        // Strict > keeps the first of equal values. For statuses -70 and -55, -55
                        // is chosen; a door at -127 or lower is never picked.
                        OpenDoorDto.OpenDoorInfo openDoorInfo = null;
                        for (OpenDoorDto.OpenDoorInfo info : matchedDoors) {
                            if (info.getStatus() > rssi) {
                                openDoorInfo = info;
                                rssi = info.getStatus();
                            }
                        }
                        openDoor(openDoorInfo);

                    } else {
                        progressDialog.dismiss();
                        ToastUitl.showShort("门禁信号弱，请重试！");
                    }
                } else {
                    progressDialog.dismiss();
                    ToastUitl.showShort("门禁信号弱，请重试！");
                }
            }

            // The String/int variant of the callback does nothing here.
            @Override
            public void a(String s, int i) {

            }
        };
        // The new scanCallback is handed to b_2.a; the two-list a method above is what reacts to
        // its report.
        b_2.a(this, false, 1, scanCallback);
    }
    /**
     * Pressing the XiuXiu button does nothing on this screen.
     */
    @Override
    public void onBtnPress() {

    }

    private IntentFilter createBluetoothFilter() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return intent;
    }

    /**
     * The callbacks are dropped and resources freed before super.onDestroy; the receiver field is
     * never null, so it is always unregistered.
     */
    @Override
    protected void onDestroy() {
        scanCallback = null;
        openDoorCallback = null;
        if (bluetoothReceiver != null)
            unregisterReceiver(bluetoothReceiver);
        if (soundPool != null)
            soundPool.release();
        super.onDestroy();
    }
}
