/*
 * Stand-in for RxImagePicker (the library is not served). create(type) builds the picker
 * interface: each method, marked Camera or Gallery and given the FragmentActivity, returns an
 * Observable that starts the camera (writing into a new MediaStore image) or the gallery, and
 * emits the picked image's Result when it comes back OK; cancelled, it completes empty.
 */
package com.qingmei2.rximagepicker.core;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.qingmei2.rximagepicker.entity.Result;
import com.qingmei2.rximagepicker.entity.sources.Camera;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public final class RxImagePicker {

    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private RxImagePicker() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> pickerType) {
        return (T) Proxy.newProxyInstance(pickerType.getClassLoader(), new Class<?>[]{pickerType},
                (proxy, method, args) -> pick((FragmentActivity) args[0], method));
    }

    private static Observable<Result> pick(FragmentActivity activity, Method method) {
        return Observable.create(emitter -> {
            Intent intent;
            Uri output = null;
            if (method.isAnnotationPresent(Camera.class)) {
                output = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output);
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
            }
            launch(activity, intent, output, emitter);
        });
    }

    @SuppressWarnings("unchecked")
    private static void launch(FragmentActivity activity, Intent intent, Uri output, ObservableEmitter<Result> emitter) {
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("rximagepicker_" + REQUESTS.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Uri picked = output != null ? output : result.getData().getData();
                        emitter.onNext(new Result(picked));
                    }
                    emitter.onComplete();
                });
        launcher[0].launch(intent);
    }
}
