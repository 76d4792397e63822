/*
 * Runs two requests, each built the same way: a map holding the username, turned into JSON, given
 * to ApiClient.createService, with the body passed through SSUtil().getAE. loadImage fetches the
 * image and showImage decodes it into iv_code. sendCode posts the typed text and either closes the
 * dialog or clears the input and calls loadImage for a new image. Both subscriptions are kept in
 * fields so onDestroyView can unsubscribe them.
 */
package net.belnora.estate.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cwj.security.securitylib.SSUtil;

import java.util.HashMap;

import net.belnora.baselibrary.basebean.CommonResponse;
import net.belnora.baselibrary.basebean.EventCenter;
import net.belnora.baselibrary.commonutils.GsonUtils;
import net.belnora.baselibrary.commonutils.ToastUitl;
import net.belnora.baselibrary.http.ApiClient;
import net.belnora.baselibrary.http.RxTransformers;
import net.belnora.estate.R;
import net.belnora.estate.api.ApiService;
import net.belnora.estate.bean.CaptchaBean;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Image captcha asked for when the server answers a send-code request with 414. It loads the
 * captcha image, and the typed text is sent again with the "phone" argument as username. When the
 * server then sends the SMS code (200) it posts EventCenter(102), which starts the caller's
 * countdown, and closes. A wrong text (414 again) loads a new image; tapping the image does too.
 */
public class CodeFragment extends DialogFragment {

    private ImageView iv_code;
    private EditText et_code;
    private String phone;
    private Subscription imageSubscription;
    private Subscription sendSubscription;

    public static CodeFragment newInstance() {
        return new CodeFragment();
    }

    public CodeFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the username sent is an empty string.
        phone = getArguments() == null ? "" : getArguments().getString("phone", "");
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_code, null);
        iv_code = (ImageView) view.findViewById(R.id.iv_code);
        et_code = (EditText) view.findViewById(R.id.et_code);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);

        final Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Only the cancel and confirm buttons close the dialog; a tap outside it does not.
        dialog.setCanceledOnTouchOutside(false);

        iv_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so text of spaces only counts as empty and sends no
                // request.
                String code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUitl.showShort("请输入图形验证码");
                    return;
                }
                sendCode(code);
            }
        });
        loadImage();
        return dialog;
    }

    private void loadImage() {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", phone);
        String json = GsonUtils.getInstance().GsonFromHashMap(map);
        Observable<CaptchaBean> observable = RxTransformers.applySchedulers(
                ApiClient.createService(ApiService.class, json).fetchImageCaptcha(new SSUtil().getAE(json)));
        imageSubscription = observable.subscribe(new Subscriber<CaptchaBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the image keeps whatever it showed, and a tap on it tries again.
                ToastUitl.showShort("图形验证码获取失败，请点击图片重试");
            }

            @Override
            public void onNext(CaptchaBean bean) {
                showImage(bean.getBase_image());
            }
        });
    }

    /**
     * The image comes as Base64, possibly behind a "data:image/...;base64," prefix.
     */
    private void showImage(String base64) {
        if (TextUtils.isEmpty(base64) || iv_code == null) {
            return;
        }
        int comma = base64.indexOf(',');
        // Only a value starting with "data:" loses everything up to and including its first comma;
        // plain Base64 is decoded as it is.
        if (base64.startsWith("data:") && comma >= 0) {
            base64 = base64.substring(comma + 1);
        }
        // The decoded bytes are turned into a Bitmap.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        iv_code.setImageBitmap(bitmap);
    }

    private void sendCode(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("username", phone);
        map.put("code", code);
        String json = GsonUtils.getInstance().GsonFromHashMap(map);
        Observable<CommonResponse> observable = RxTransformers.applySchedulers(
                ApiClient.createService(ApiService.class, json).postCaptcha(new SSUtil().getAE(json)), true);
        sendSubscription = observable.subscribe(new Subscriber<CommonResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUitl.showShort("发送失败，请重试");
            }

            @Override
            public void onNext(CommonResponse response) {
                // Any code other than 200 counts as a rejected text.
                if (response.getCode() == 200) {
                    EventBus.getDefault().post(new EventCenter(102));
                    dismiss();
                } else {
                    ToastUitl.showShort(response.getMsg());
                    // The field is cleared and a new image is loaded, so the next try is made
                    // against the new image.
                    et_code.setText("");
                    loadImage();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops a late response from reaching the dialog's views after they are
        // destroyed.
        if (imageSubscription != null) {
            imageSubscription.unsubscribe();
        }
        if (sendSubscription != null) {
            sendSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
