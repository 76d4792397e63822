/*
 * Wraps an iFlytek SpeechRecognizer in a continuous dictation session that appends recognized text
 * to an EditText while a VoicePickerView is on screen. The constructor creates the picker and the
 * recognizer and applies cloud Mandarin settings. speech() asks for storage and microphone
 * permission, then starts listening or stops it. Recognizer callbacks show the picker when speech
 * begins, restart listening after each end of speech unless isPause is set, and append each parsed
 * result. The picker reports its pause button through onStop and its closing through onDismiss,
 * and onPause and onDestroy cancel the recognizer and release it.
 */
package net.belnora.estate.view.voice;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.LinkedHashMap;
import java.util.Map;

import net.belnora.baselibrary.app.ActivityCollector;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.estate.utils.IatResultParser;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class SpeechRecognizerUtil implements RecognizerListener, VoicePickerView.OnPickerDismissListener {

    private SpeechRecognizer mIat;
    private VoicePickerView mVoicePickerView;
    private EditText tvResult;
    /**
     * When true, onEndOfSpeech does not restart listening; set by the toggle in speech() and by
     * the picker's onStop.
     */
    private boolean isPause = false;

    public SpeechRecognizerUtil(Context mActivity) {
        mVoicePickerView = new VoicePickerView(mActivity);
        mVoicePickerView.setOnPickerDismissListener(this);
        mIat = SpeechRecognizer.createRecognizer(mActivity, new InitListener() {
            @Override
            public void onInit(int i) {
                // On an init failure the error code is shown and any open picker is closed.
                if (i != ErrorCode.SUCCESS) {
                    ToastUitl.showShort("初始化失败，错误码：" + i);
                    dismissPicker();
                }
            }
        });
        setParam();
    }

    public SpeechRecognizerUtil(Context mActivity, EditText tvResult) {
        this(mActivity);
        this.tvResult = tvResult;
    }

    /**
     * 关闭语音弹窗
     */
    private void dismissPicker() {
        if (mVoicePickerView != null && mVoicePickerView.isShowing()) {
            mVoicePickerView.dismiss();
        }
    }

    public void setResultView(EditText tvResult) {
        this.tvResult = tvResult;
    }

    /**
     * 参数设置
     */
    private void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        //语言区域
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, String.valueOf(Integer.MAX_VALUE));
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, String.valueOf(Integer.MAX_VALUE));
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "1");
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // The audio file lives under the external storage root, which is why speech() also
        // requests WRITE_EXTERNAL_STORAGE.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * 开始语音识别
     */
    public void speech() {
        // Permissions are requested against the activity ActivityCollector reports as current, not
        // the Context given to the constructor.
        new RxPermissions(ActivityCollector.getInstance().currentActivity())
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            //有权限
                            if (mIat != null) {
                                // A second call while listening acts as stop: isPause is set first
                                // so onEndOfSpeech does not restart the loop.
                                if (mIat.isListening()) {
                                    isPause = true;
                                    mIat.stopListening();
                                } else {
                                    isPause = false;
                                    mIat.startListening(SpeechRecognizerUtil.this);
                                }
                            } else {
                                ToastUitl.showShort("初始化错误");
                            }
                        } else {
                            ToastUitl.showShort("请打开存储、录音权限");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed permission request gets the same message as a refusal.
                        ToastUitl.showShort("请打开存储、录音权限");
                    }
                });
    }

    /**
     * 开始语音识别
     *
     * @param tvResult 识别到的结果放到这个控件
     */
    public void speech(EditText tvResult) {
        this.tvResult = tvResult;
        speech();
    }


    @Override
    public void onVolumeChanged(int i, byte[] bytes) {

    }

    @Override
    public void onBeginOfSpeech() {
        // The picker appears on the first detected speech, not at startListening; the guard keeps
        // each restart of the loop from showing it again.
        if (!mVoicePickerView.isShowing()) {
            mVoicePickerView.show();
        }
    }

    @Override
    public void onEndOfSpeech() {
        // 未暂停时重新开始听写
        if (!isPause) {
            // Continuous dictation loop. isPause follows the picker's onStop and the toggle in
            // speech().
            mIat.startListening(this);
        }
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
        // Every result is appended, whether or not isLast is set. The cursor is then moved to the
        // end so the next fragment follows it.
        if (tvResult != null) {
            tvResult.append(printResult(recognizerResult));
            tvResult.setSelection(tvResult.length());
        }
    }

    /**
     * 处理语音识别结果
     *
     * @param results RecognizerResult
     * @return 处理后的String
     */
    private String printResult(RecognizerResult results) {
        // The map is built fresh on each call and holds one entry, so the output is always just
        // text. If the JSON cannot be parsed, sn stays null and that single null key still carries
        // text. For example, a result with sn 1 and text "你好" returns "你好".
        String text = IatResultParser.parseIatResult(results.getResultString());
        JSONObject resultJson = null;
        String sn = null;
        try {
            resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> mIatResults = new LinkedHashMap<String, String>();
        mIatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        return resultBuffer.toString();
    }

    @Override
    public void onError(SpeechError speechError) {
        // 无说话内容时不提示
        if (ErrorCode.MSP_ERROR_NO_DATA != speechError.getErrorCode()) {
            ToastUitl.showShort(speechError.getPlainDescription(false));
            // Closing the picker fires onDismiss, which stops and cancels the recognizer if it is
            // still listening.
            dismissPicker();
        }
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }

    public void onPause() {
        if (mIat != null && mIat.isListening()) {
            // cancel drops the session without waiting for results. Dismissing the picker also
            // routes through onDismiss.
            mIat.cancel();
        }
        if (mVoicePickerView != null) {
            mVoicePickerView.dismiss();
        }
    }

    public void onResume() {
    }

    /**
     * The picker is torn down before mIat is cleared, so the onDismiss its dismiss triggers still
     * finds a live recognizer. Once mIat is null, speech() only shows the init error.
     */
    public void onDestroy() {
        if (tvResult != null) {
            tvResult = null;
        }
        if (mVoicePickerView != null) {
            mVoicePickerView.onDestory();
            mVoicePickerView = null;
        }
        if (mIat != null) {
            if (mIat.isListening()) {
                mIat.cancel();
            }
            mIat.destroy();
            mIat = null;
        }
    }

    @Override
    public void onDismiss() {
        // stopListening is followed by cancel so that no pending result reaches the EditText after
        // the picker has closed.
        if (mIat != null && mIat.isListening()) {
            mIat.stopListening();
            mIat.cancel();
        }
    }

    @Override
    public void onStop(boolean isStop) {
        // Mirrors the picker's pause button: true stops listening and blocks the restart in
        // onEndOfSpeech, and false starts a new session right away.
        this.isPause = isStop;
        if (!isStop) {
            mIat.startListening(this);
        } else {
            mIat.stopListening();
        }
    }
}
