package com.zendador.cloud.platform.sdk.core.permission.rx;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permissions as observables: request() asks for those not yet granted (through a headless
 * fragment) and emits whether all are granted.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissionsFragment";
    private final Fragment owner;

    public RxPermissions(Fragment owner) {
        this.owner = owner;
    }

    private boolean granted(String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(owner.requireContext(), p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            if (granted(permissions)) return Observable.just(true);
            FragmentManager fm = owner.getChildFragmentManager();
            RequestFragment f = (RequestFragment) fm.findFragmentByTag(TAG);
            if (f == null) {
                f = new RequestFragment();
                fm.beginTransaction().add(f, TAG).commitNow();
            }
            PublishSubject<Boolean> result = PublishSubject.create();
            f.result = result;
            f.requestPermissions(permissions, 42);
            return result.take(1);
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /** Whether the user should be told why: true for a permission asked before and denied. */
    public Observable<Boolean> shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        return Observable.fromCallable(() -> {
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    return false;
                }
            }
            return true;
        });
    }

    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> result;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean all = grantResults.length > 0;
            for (int r : grantResults) all &= r == PackageManager.PERMISSION_GRANTED;
            if (result != null) result.onNext(all);
        }
    }
}
