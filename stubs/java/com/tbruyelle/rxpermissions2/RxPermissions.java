/*
 * Stand-in for the unserved RxPermissions 2 library (com.tbruyelle.rxpermissions2), written from
 * the project's calls. A permission already granted (ContextCompat.checkSelfPermission) is
 * reported at once; the others are asked for through a headless support fragment, whose
 * onRequestPermissionsResult delivers the answers. The activity is a support FragmentActivity
 * (the project passes RxAppCompatActivity). Call on the main thread.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissionsFragment";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** One Boolean per call: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.just(new Object()).compose(this.<Object>ensure(permissions));
    }

    /** For every upstream item, asks for the permissions and emits true when all are granted. */
    public <T> ObservableTransformer<T, Boolean> ensure(final String... permissions) {
        return new ObservableTransformer<T, Boolean>() {
            @Override
            public ObservableSource<Boolean> apply(Observable<T> upstream) {
                return upstream.flatMap(new Function<T, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(T trigger) {
                        return requestEach(permissions).all(new Predicate<Permission>() {
                            @Override
                            public boolean test(Permission permission) {
                                return permission.granted;
                            }
                        }).toObservable();
                    }
                });
            }
        };
    }

    /** For every upstream item, asks for the permissions and emits one Permission per permission. */
    public <T> ObservableTransformer<T, Permission> ensureEach(final String... permissions) {
        return new ObservableTransformer<T, Permission>() {
            @Override
            public ObservableSource<Permission> apply(Observable<T> upstream) {
                return upstream.flatMap(new Function<T, ObservableSource<Permission>>() {
                    @Override
                    public ObservableSource<Permission> apply(T trigger) {
                        return requestEach(permissions);
                    }
                });
            }
        };
    }

    private Observable<Permission> requestEach(String... permissions) {
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        RxPermissionsFragment fragment = null;
        for (String permission : permissions) {
            if (isGranted(permission)) {
                results.add(Observable.just(new Permission(true)));
                continue;
            }
            if (fragment == null) fragment = getFragment();
            Observable<Permission> pending = fragment.subjectFor(permission);
            if (pending == null) {
                pending = fragment.newSubject(permission);
                missing.add(permission);
            }
            results.add(pending);
        }
        if (!missing.isEmpty()) fragment.requestPermissionsFor(missing.toArray(new String[0]));
        return Observable.concat(results);
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
