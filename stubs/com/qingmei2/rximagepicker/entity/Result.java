/*
 * Stand-in for RxImagePicker's Result (the library is not served): the picked image.
 */
package com.qingmei2.rximagepicker.entity;

import android.net.Uri;

public final class Result {

    private final Uri uri;

    public Result(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
