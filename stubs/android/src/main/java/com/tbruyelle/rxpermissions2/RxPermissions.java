// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions, not served here): a small working
// replacement. request(...) emits whether all the permissions are granted, asking Android for those that are not.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.SingleSubject;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    private final PermissionsFragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = findOrAddFragment(activity.getSupportFragmentManager());
    }

    /**
     * On subscription: true at once when every permission is already granted; otherwise Android is asked
     * for the missing ones and the answer is true only if all of them are granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                return Observable.just(true);
            }
            return fragment.ask(missing.toArray(new String[0])).toObservable();
        });
    }

    private static PermissionsFragment findOrAddFragment(FragmentManager fragmentManager) {
        PermissionsFragment existing = (PermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (existing != null) {
            return existing;
        }
        PermissionsFragment added = new PermissionsFragment();
        fragmentManager.beginTransaction().add(added, TAG).commitNow();
        return added;
    }

    /** A fragment without a view that asks Android and receives the answers. */
    public static class PermissionsFragment extends Fragment {

        private final Map<Integer, SingleSubject<Boolean>> pending = new HashMap<>();

        private int nextRequestCode = 1;

        public PermissionsFragment() {
        }

        SingleSubject<Boolean> ask(String[] permissions) {
            SingleSubject<Boolean> answer = SingleSubject.create();
            int requestCode = nextRequestCode;
            nextRequestCode = nextRequestCode % 0xff + 1;
            pending.put(requestCode, answer);
            requestPermissions(permissions, requestCode);
            return answer;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            SingleSubject<Boolean> answer = pending.remove(requestCode);
            if (answer == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            answer.onSuccess(granted);
        }
    }
}
