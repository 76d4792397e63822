/*
 * Drives one door unlock over Bluetooth LE: unlock scans for 1.5 s, findMatchingDevice pairs a
 * scanned device whose name equals a key item's dev_sn, and connectDevice connects and hands over
 * to performHandshake. The handshake sends an 0xA5-framed command 0x10 carrying 16 random bytes,
 * answers the device's 0x12 reply by TEA-encrypting its first 16 data bytes under the item's
 * four-word key and sending them as command 0x13, and treats any non-empty data on the notify
 * characteristic as success. The callback field is the shared state of one attempt: results reach
 * the caller only through it, and disconnect clears it together with the singleton, so later
 * timeouts and disconnect events stay silent. setCallback must run before unlock.
 */
package net.belnora.estate.utils;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;

import net.belnora.estate.bean.DoorKeysBean;

/**
 * 门禁蓝牙客户端
 */
public class DoorLockBleClient {
    /**
     * Shared client; disconnect sets it back to null, so the next getInstance builds a fresh one
     * with the Activity passed at that time.
     */
    private static DoorLockBleClient instance;
    private Activity activity;

    //主服务uuid
    public static UUID serviceUuid = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
    /**
     * Frames are written to writeUuid under serviceUuid, and the callback registered on it in
     * performHandshake receives the device's 0x12 challenge; notifyUuid carries the final result.
     */
    public static UUID writeUuid = UUID.fromString("0000FFE3-0000-1000-8000-00805F9B34FB");
    public static UUID notifyUuid = UUID.fromString("0000FFE2-0000-1000-8000-00805F9B34FB");
    public static UUID readUuid = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");



    /**
     * Listener for the current attempt; it is nulled when an attempt ends, and performHandshake's
     * timeout compares against it to tell whether its attempt is still running.
     */
    private DoorCallback callback;

    private DoorLockBleClient(Activity activity) {
        this.activity = activity;
    }


    /**
     * Creates the client on the first call; later calls return the existing one and ignore their
     * activity argument until disconnect clears instance.
     */
    public static DoorLockBleClient getInstance(Activity activity) {
        if (instance == null) {
            synchronized (DoorLockBleClient.class) {
                if (instance == null)
                    instance = new DoorLockBleClient(activity);
            }

        }
        return instance;
    }

    public void setCallback(DoorCallback callback) {
        this.callback = callback;
    }

    //开锁
    public void unlock(DoorKeysBean keysBean) {
        // The scan stops after 1500 ms; the rule is set before startScan so this scan uses it.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(1500)
                .build();
        //初始化扫描规则
        BleManager.getInstance().initScanRule(scanRuleConfig);
        //判断是否可用
        if (isBleReady()) {
            // callback is used here without a null check, so setCallback must have been called
            // first.
            callback.onReady();
            //如果蓝牙可用，就开始扫描设备
            startScan(keysBean);
        } else {
            callback.onFailure("该设备未打开蓝牙或不支持低功耗蓝牙");
        }
    }

    /**
     * 判断蓝牙是否可用
     */

    private boolean isBleReady() {
        boolean support = BleManager.getInstance().n();
        if (support) {
            Log.e("DoorProject", "该设备支持低功耗蓝牙");
        } else {
            Log.e("DoorProject", "该设备不支持低功耗蓝牙");
        }
        boolean isOpenBle = BleManager.getInstance().q();
        if (isOpenBle) Log.e("DoorProject", "该设备已打开蓝牙");
        else Log.e("DoorProject", "该设备未打开蓝牙");
        // Each flag is logged on its own, but unlocking goes on only when both are true.
        return support && isOpenBle;
    }


    /*
     * 扫描可用设备
     */
    private void startScan(final DoorKeysBean keysBean) {
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Log.e("DoorProject", "开始扫描");
            }

            @Override
            public void c(BleDevice bleDevice) {
                Log.e("DoorProject", "扫描到一个符合扫描规则的BLE设备:" + "mac==" + bleDevice.getMac() + "==name==" + bleDevice.getName());
            }


            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Log.e("DoorProject", "扫描结束，列出所有扫描到的符合扫描规则的BLE设备：" + "共" + scanResultList.size() + "台BLE设备");
                //匹配设备
                Pair<BleDevice, DoorKeysBean.ItemsBean> pair = findMatchingDevice(scanResultList, keysBean);
                BleDevice bleDevice = pair.first;
                //防止匹配的秘钥不够
                DoorKeysBean.ItemsBean item = pair.second;
                // bleDevice is tested first, so the short-circuit never reads item when nothing
                // matched (both are null then); the key needs exactly four values because
                // encryptBlock reads seed[0] to seed[3].
                if (bleDevice != null && item.getKey().size() == 4) {
                    connectDevice(bleDevice, toIntArray(item.getKey()), item);
                    Log.e("DoorProject", "扫描结束，有符合规则的设备");
                } else {
                    callback.onFailure("门禁信号弱，请重试");
                    Log.e("DoorProject", "扫描结束，无符合规则的设备");
                }
            }
        });
    }

    //BigInteger列表转int数组
    private int[] toIntArray(List<BigInteger> key) {
        // intValue keeps the low 32 bits, so a key value of 4294967295 becomes -1, the same bit
        // pattern the cipher needs.
        int[] ints = new int[key.size()];
        for (int i = 0; i < key.size(); i++) {
            ints[i] = key.get(i).intValue();
        }
        return ints;
    }

    /**
     * 连接设备
     */
    private void connectDevice(final BleDevice bleDevice, final int[] key, final DoorKeysBean.ItemsBean item) {
        //连接设备
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            //开始连接
            @Override
            public void onStartConnect() {
                Log.e("DoorProject", "开始连接");
            }

            //连接失败
            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.e("DoorProject", "连接失败==" + exception.toString());
                callback.onFailure("门禁信号弱，请重试");
            }

            //连接成功
            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.e("DoorProject", " 连接成功，BleDevice即为所连接的BLE设备" + bleDevice.getMac() + "==name==" + bleDevice.getName());
                // 下面我们开始发送数据及读取数据了
                performHandshake(bleDevice, key, item);
            }

            //断开连接
            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.e("DoorProject", " 连接中断，status==" + status + "==isActiveDisConnected==" + isActiveDisConnected);
                // Only a drop with non-zero status is reported; clearing callback afterwards keeps
                // the timeout and failAndDisconnect from reporting the same attempt again.
                if (status != 0 && callback != null) {
                    callback.onFailure("门禁信号弱，请重试");
                    callback = null;
                }
            }
        });
    }

    //从扫描的设备列表中，寻找匹配的设备
    private Pair<BleDevice, DoorKeysBean.ItemsBean> findMatchingDevice(List<BleDevice> scannedDevices, DoorKeysBean keysBean) {
        BleDevice bleDevice = null;
        DoorKeysBean.ItemsBean itemsBean = null;
        // The break leaves only the inner loop, so when several key items match scanned devices
        // the last one in keysBean's order wins; names must equal dev_sn exactly, and unnamed
        // devices are skipped.
        for (DoorKeysBean.ItemsBean keyItem : keysBean.getItems()) {
            //遍历扫描出来的设备
            for (int i = 0; i < scannedDevices.size(); i++) {
                if (!TextUtils.isEmpty(scannedDevices.get(i).getName())
                        && scannedDevices.get(i).getName().equals(keyItem.getDev_sn())) {

                    Log.e("DoorProject", "扫描结束，根据广播名称进行过滤：" + scannedDevices.get(i).getMac() + "==name==" + scannedDevices.get(i).getName());
                    bleDevice = scannedDevices.get(i);
                    itemsBean = keyItem;
                    break;
                }

            }
        }
        // With no match, or an empty scan list, both halves of the pair are null.
        return new Pair<BleDevice, DoorKeysBean.ItemsBean>(bleDevice, itemsBean);
    }

    /**
     * 执行握手
     */
    private void performHandshake(final BleDevice device, final int[] key, final DoorKeysBean.ItemsBean item) {
        //第一次连接发送 16 个随机数
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Registered on the write characteristic 300 ms after the notifyUuid callback
                // below; its c() starts the handshake and its a(byte[]) answers the challenge.
                BleManager.getInstance().a(device, serviceUuid.toString(), writeUuid.toString(), new com.clj.fastble.b.e() {
                    @Override
                    public void c() {
                        Log.e("DoorProject", "打开0000FFE3通知操作成功,发送第一次握手指令");
                        // Example: 16 random bytes give a 20-byte frame: A5, 0x11 (16 data bytes
                        // plus checksum), command 0x10, the data, then the checksum.
                        byte[] bytes = buildFrame(randomBytes(16), (byte) 0x10);//0x010=16
                        sendData(device, bytes, item);
                    }

                    @Override
                    public void a(BleException exception) {
                        Log.e("DoorProject", "打开0000FFE3通知操作失败");
                        failAndDisconnect(device);
                    }

                    @Override
                    public void a(byte[] data) {
                        String s = toHexString(data);
                        Log.e("DoorProject", " 打开0000FFE3通知后，设备发过来的数据:全部:" + s);
                        // toHexString ends each byte with a space, so index 2 is the third byte,
                        // the command; data shorter than three bytes makes this index throw.
                        String fun = s.split(" ")[2];
                        Log.e("DoorProject", " 打开0000FFE3通知后，设备发过来的数据:功能关键字:" + fun);
                        if (fun.equals("0x12")) {
                            byte[] rebytes = parseResponse(data);
                            if (rebytes == null) {
                                failAndDisconnect(device);
                                return;
                            }
                            // The challenge data comes back encrypted with the item's key and is
                            // sent as command 0x13 on the same characteristic.
                            byte[] send = encryptPacket(key, rebytes);
                            sendData(device, send, item);
                        }
                    }
                });
            }
        }, 300);

        BleManager.getInstance().a(device, serviceUuid.toString(), notifyUuid.toString(), new com.clj.fastble.b.e() {
            @Override
            public void c() {
                Log.e("DoorProject", "打开0000FFE2通知操作成功");
            }

            @Override
            public void a(BleException exception) {
                Log.e("DoorProject", "打开0000FFE2通知操作失败" + exception.toString());
                failAndDisconnect(device);
            }

            @Override
            public void a(byte[] data) {
                String s = toHexString(data);
                Log.e("DoorProject", " 打开0000FFE2通知后，设备发过来的数据:全部:" + s);
                // toHexString returns an empty string only for an empty array, so any received
                // byte counts as success; either way the attempt then ends with disconnect.
                if (!TextUtils.isEmpty(s)) {
                    callback.onMatched(item);
                } else {
                    callback.onFailure("门禁信号弱，请重试");
                }
                //断开连接
                disconnect(device);
            }
        });

        //设备无应答时断开连接，只结束本次开锁
        final DoorCallback current = callback;
        // current is captured when the handshake starts; after 5 s the attempt is failed only if
        // callback still holds that object, so nothing fires if the attempt already ended, a new
        // callback was set, or callback was null from the start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (current != null && callback == current) {
                    failAndDisconnect(device);
                }
            }
        }, 5000);
    }

    //失败时通知调用方并断开连接
    private void failAndDisconnect(BleDevice device) {
        // The null check keeps an attempt that has already ended from being reported twice.
        if (callback != null) {
            callback.onFailure("门禁信号弱，请重试");
        }
        disconnect(device);
    }

    //断开连接，结束本次开锁
    private void disconnect(BleDevice device) {
        // Clearing callback and instance ends this attempt: later events find no listener, and
        // getInstance will build a new client.
        callback = null;
        instance = null;
        BleManager.getInstance().g(device);
        BleManager.getInstance().t();
        BleManager.getInstance().u();
    }

    //发送数据到设备
    private void sendData(final BleDevice device, byte[] send, final DoorKeysBean.ItemsBean item) {
        // A write failure ends the attempt through failAndDisconnect; a successful write is only
        // logged.
        BleManager.getInstance().write(device, serviceUuid.toString(), writeUuid.toString(), send, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                String s = toHexString(justWrite);

                String cmd = s.split(" ")[2];
                Log.e("DoorProject", "发送数据到设备成功：" + s);
                if (cmd.equals("0x13")) {
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Log.e("DoorProject", "发送数据到设备失败");
                failAndDisconnect(device);
            }
        });

    }

    /**
     * 解析蓝牙返回来的数据
     *
     * @param value 数据
     * @return 数据部分，长度不足时为 null
     */
    static byte[] parseResponse(byte[] value) {
        // offset is 1 only for a frame starting A5 11 with command 0x11 or 0x12, otherwise 2;
        // value[0] to value[2] are read before any length check, so at least three bytes are
        // required.
        int offset = value[0] == (byte) 0xa5 && 0x11 == value[1] && (0x11 == value[2] || 0x12 == value[2]) ? 1 : 2;
        // Example: A5 11 12, then 16 data bytes and a checksum (20 bytes), gives len 0x11 - 1 =
        // 16, passes 20 >= 19, and copies bytes 3 to 18.
        int len = (value[1] & 0xFF) - offset;
        if (value.length < len + 3) {
            return null;
        }

        byte[] data = new byte[len];
        System.arraycopy(value, 3, data, 0, len);
        return data;
    }


    /**
     * 加密报文，并组织最终的数据报
     *
     * @param seed   4 个 32 位整型密钥
     * @param secret 设备返回的数据
     * @return 数据报
     */
    static byte[] encryptPacket(int[] seed, byte[] secret) {
        // With backup false, the first 16 bytes of secret are encrypted and any rest is copied
        // unchanged before framing as command 0x13.
        byte[] merge = encryptBlocks(seed, secret, false);
        return merge == null ? null : buildFrame(merge, (byte) 0x13);
    }

    //向设备写入开锁密钥字节码，组装成数组
    static byte[] buildFrame(byte[] data, byte cmd) {
        // len counts the data plus the trailing checksum byte, so the frame is len + 3 bytes:
        // 0xA5, len, cmd, data, checksum; len is stored in one byte, so data longer than 254 bytes
        // wraps it.
        int len = data.length + 1;
        byte[] frame = new byte[len + 3];
        frame[0] = (byte) 0xa5;
        frame[1] = (byte) len;
        frame[2] = cmd;
        System.arraycopy(data, 0, frame, 3, data.length);
        // checksum runs while the last slot is still 0, so it covers len, cmd and data only.
        frame[frame.length - 1] = checksum(frame);
        return frame;
    }

    /**
     * Sums every byte after index 0, wrapping modulo 256; e.g. data 01 02 with cmd 0x10 gives A5
     * 03 10 01 02 and checksum 03+10+01+02 = 0x16.
     */
    static byte checksum(byte[] values) {
        byte checksum = 0;
        for (int i = 1; i < values.length; ++i) {
            checksum += values[i];
        }
        return checksum;
    }

    // 随机生成字节数组
    static byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < bytes.length; i++) {
            // nextInt(256) yields 0 to 255, and byteValue turns 128 to 255 into negative bytes
            // with the same bit pattern.
            bytes[i] = Integer.valueOf(random.nextInt(256)).byteValue();
        }
        return bytes;
    }

    //字节数组转十六进制字符串
    static String toHexString(byte[] bytes) {
        String hexString = "";
        for (byte b : bytes) {
            // Integer.toHexString sign-extends a negative byte, e.g. (byte) 0xA5 gives ffffffa5,
            // so only the last two digits are kept; 0x05 gives 5 and is padded to 0x05.
            String hex = Integer.toHexString(b);
            if (hex.length() > 2) {
                int length = hex.length();
                hexString += "0x" + hex.substring(length - 2).toUpperCase() + " ";
            } else if (hex.length() == 1) {
                hexString += "0x" + "0" + hex.toUpperCase() + " ";
            } else {
                hexString += "0x" + hex.toUpperCase() + " ";
            }
        }
        return hexString;
    }

    /**
     * block加密
     */
   static   byte[] encryptBlocks(int[] seed, byte[] src, boolean backup) {
        // Bytes before size are encrypted in 8-byte blocks and the rest copied unchanged, so src
        // must hold at least size bytes; a 16-byte challenge is encrypted entirely.
        int size = 16;
        if (backup) size = 8;

        byte[] head = new byte[src.length];
        System.arraycopy(src, 0, head, 0, size);

        byte[] dst = new byte[src.length];
        for (int i = 0; i < size; i += 8) {
            byte[] bytes = encryptBlock(seed, head, i);
            System.arraycopy(bytes, 0, dst, i, 8);
        }
        System.arraycopy(src, size, dst, size, dst.length - size);
        return dst;
    }

    /**
     * Encrypt a block data in src (TEA, 32 rounds).
     * <p> Encrypt block starting at offset, 8 bytes in length.
     */
    static byte[] encryptBlock(int[] seed, byte[] src, int offset) {
        //将 bytes 转化为 32位整型
        int[] block = bytesToInts(src, offset);

        int plain0 = block[0];
        int plain1 = block[1];

        int sum = 0;

        // sum stays a multiple of 0x9e3779b9 modulo 2^32, reaching 0xC6EF3720 after round 32.
        for (int i = 0; i < 32; i++) {
            // 即 sum += 0x9e3779b9
            sum -= 0x61c88647;
            long v1 = toUnsignedLong(plain1);
            // + binds tighter than ^, so this adds (v1+sum) ^ ((v1<<4)+seed[0]) ^
            // ((v1>>5)+seed[1]) to plain0; v1 is unsigned, so >> 5 shifts in zeros, and the int
            // cast keeps the low 32 bits.
            plain0 = (int) ((v1 + sum ^ (int) (v1 << 4) + seed[0] ^ (int) (v1 >> 5) + seed[1]) + plain0);
            long v0 = toUnsignedLong(plain0);
            // The second half uses the freshly updated plain0 with seed[2] and seed[3].
            plain1 = (int) ((v0 + sum ^ (int) (v0 << 4) + seed[2] ^ (int) (v0 >> 5) + seed[3]) + plain1);
        }
        block[0] = plain0;
        block[1] = plain1;

        // block still holds the other words read by bytesToInts, so this returns src's length in
        // bytes; encryptBlocks copies only the first 8.
        return intsToBytes(block, 0);
    }

    private static long toUnsignedLong(int v) {
        return ((long) v) & 0xffffffffL;
    }

    private static int[] bytesToInts(byte[] src, int offset) {
        // dst is sized for all of src but filled from offset onward, so block[0] and block[1] are
        // the little-endian words at offset and offset + 4; e.g. bytes 01 00 00 00 become 1.
        int[] dst = new int[src.length >> 2];
        for (int data = 0, i = offset; i < src.length; i += 4, ++data) {
            dst[data] = toUnsignedByte(src[i + 0]) | toUnsignedByte(src[i + 1]) << 8 | toUnsignedByte(src[i + 2]) << 16 | toUnsignedByte(src[i + 3]) << 24;
        }
        return dst;
    }

    private static byte[] intsToBytes(int[] src, int offset) {
        byte[] bytes = new byte[src.length << 2];
        // Little-endian, mirroring bytesToInts: 0x04030201 becomes 01 02 03 04.
        for (int data = 0, i = offset; i < bytes.length; i += 4, ++data) {
            bytes[i + 0] = (byte) (src[data] & 0xFF);
            bytes[i + 1] = (byte) ((src[data] >> 8) & 0xFF);
            bytes[i + 2] = (byte) ((src[data] >> 16) & 0xFF);
            bytes[i + 3] = (byte) ((src[data] >> 24) & 0xFF);
        }
        return bytes;
    }

    private static int toUnsignedByte(byte b) {
        return b & 0xFF;
    }


    /**
     * onReady fires after the Bluetooth checks pass and before scanning; onMatched carries the key
     * item when the notify characteristic sends data; onFailure carries a message meant for the
     * user.
     */
    public interface DoorCallback {
        void onReady();

        void onMatched(DoorKeysBean.ItemsBean item);

        void onFailure(String message);
    }
}
