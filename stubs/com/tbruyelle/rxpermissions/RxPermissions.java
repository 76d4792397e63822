/*
 * Stand-in for the RxPermissions library (RxJava 1 line), which no registry serves.
 * Only what the project calls: new RxPermissions(Activity) and request(String...), an Observable
 * that emits one Boolean (true when every permission is granted) and completes.
 * Permissions already held are answered at once. The missing ones are asked for through a
 * headless framework Fragment, so the answer comes back to this class and not to the activity's
 * own onRequestPermissionsResult (whose request codes the project uses for its own requests).
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class RxPermissions {

    static final String FRAGMENT_TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                List<String> missing = notGranted(permissions);
                if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Before Android 6.0 permissions are granted at install time: the current
                    // state is the answer.
                    emit(subscriber, missing.isEmpty());
                    return;
                }
                requestFragment().ask(missing.toArray(new String[missing.size()]), new Callback() {
                    @Override
                    public void onResult() {
                        emit(subscriber, notGranted(permissions).isEmpty());
                    }
                });
            }
        });
    }

    private static void emit(Subscriber<? super Boolean> subscriber, boolean granted) {
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(granted);
            subscriber.onCompleted();
        }
    }

    private List<String> notGranted(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    interface Callback {
        void onResult();
    }

    /** Headless fragment that receives the system's answer for the requests made through it. */
    public static class RequestFragment extends Fragment {
        private final SparseArray<Callback> pending = new SparseArray<>();
        private int nextCode = 1;

        public RequestFragment() {
            setRetainInstance(true);
        }

        void ask(String[] permissions, Callback callback) {
            int code = nextCode;
            nextCode = nextCode % 255 + 1;
            pending.put(code, callback);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Callback callback = pending.get(requestCode);
            if (callback != null) {
                pending.remove(requestCode);
                // The grant state is read again after the answer, so an interrupted request
                // (empty results) is reported as it stands.
                callback.onResult();
            }
        }
    }
}
