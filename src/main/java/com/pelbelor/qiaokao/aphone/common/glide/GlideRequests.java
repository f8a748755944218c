package com.pelbelor.qiaokao.aphone.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.d.g;
import com.bumptech.glide.f_2;
import com.bumptech.glide.manager.h;
import com.bumptech.glide.manager.l;
import com.bumptech.glide.n;
import com.bumptech.glide.o;

import java.io.File;
import java.net.URL;

/**
 * <Pre>
 * 请求管理器，加载时返回本应用的GlideRequest。
 * </Pre>
 */
public class GlideRequests extends o {

    // 不是AppRequestOptions的配置先转换为AppRequestOptions再设置
    @Override
    protected void a(@NonNull g requestOptions) {
        // The parent only ever receives AppRequestOptions; any other options are first wrapped in
        // a fresh AppRequestOptions, so the app's option type holds for every request built here.
        if (requestOptions instanceof AppRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new AppRequestOptions().b(requestOptions));
        }

    }

    public GlideRequests(@NonNull f_2 glide, @NonNull h lifecycle,
                         @NonNull l treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> ofType(@NonNull Class<ResourceType> resourceClass) {
        // Builds the app's GlideRequest straight from the parent's fields. The a(Class) override
        // below routes here too.
        return new GlideRequest<>(this.a, this, resourceClass, this.b);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // The cast holds only while super.g() returns a GlideRequest, and otherwise fails with
        // ClassCastException here. Calling super matters because g() is overridden below to call
        // asBitmap(), so a plain g() would recurse without end.
        return (GlideRequest<Bitmap>) super.g();
    }

    @NonNull
    @CheckResult
    public GlideRequest<com.bumptech.glide.load.d.e.c_2> asGif() {
        return (GlideRequest<com.bumptech.glide.load.d.e.c_2>) super.h();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.i();
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Every load overload goes to super.b. The b overrides below call back into load, so
        // dropping super here would recurse forever.
        return (GlideRequest<Drawable>) super.b(bitmap);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.b(drawable);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String s) {
        return (GlideRequest<Drawable>) super.b(s);
    }


    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.b(uri);
    }


    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.b(file);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        // Integer rather than int, so null can be passed. The annotations accept both raw and
        // drawable resource ids.
        return (GlideRequest<Drawable>) super.b(resourceId);
    }

    @Deprecated
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.b(url);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.b(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadAny(@Nullable Object model) {
        // Takes a model of any type. The parent's a(Object) and b(Object) both land here.
        return (GlideRequest<Drawable>) super.b(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.j();
    }

    @NonNull
    @CheckResult
    public GlideRequest<File> downloadOnly(@Nullable Object model) {
        // The parent's c(Object) is routed here.
        return (GlideRequest<File>) super.c(model);
    }

    @NonNull
    @CheckResult
    public GlideRequest<File> asDownloadOnly() {
        return (GlideRequest<File>) super.k();
    }

    @NonNull
    public GlideRequests applyOptions(@NonNull g requestOptions) {
        // Returns this same manager type, so option calls can be chained before a load.
        return (GlideRequests) super.b(requestOptions);
    }

    @NonNull
    public GlideRequests applyOptionsInPlace(@NonNull g requestOptions) {
        return (GlideRequests) super.c(requestOptions);
    }

    // 以下覆盖父类方法，转到本类返回GlideRequest的方法
    @Override
    @CheckResult
    @NonNull
    public n a(@NonNull Class resourceClass) {
        // The raw Class parameter mirrors the parent's signature. Forwarding to ofType keeps
        // parent-typed callers on the GlideRequest path.
        return ofType(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public Object a(@Nullable Bitmap bitmap) {
        // The a overloads return Object in the parent. Forwarding them gives callers through that
        // type the same request as the typed load methods.
        return load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public Object a(@Nullable Drawable drawable) {
        return load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public Object a(@Nullable Uri uri) {
        return load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public Object a(@Nullable File file) {
        return load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public Object a(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public Object a(@Nullable Object model) {
        return loadAny(model);
    }

    @Override
    @CheckResult
    @NonNull
    public Object a(@Nullable String s) {
        return load(s);
    }

    @Override
    @Deprecated
    @CheckResult
    public Object a(@Nullable URL url) {
        return load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public Object a(@Nullable byte[] model) {
        return load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public n b(@Nullable Bitmap bitmap) {
        // The b overloads forward the same way; the typed load methods reach the parent only
        // through super.b, never through these.
        return load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public n b(@Nullable Drawable drawable) {
        return load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public n b(@Nullable Uri uri) {
        return load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public n b(@Nullable File file) {
        return load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public n b(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return load(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public n b(@Nullable Object model) {
        return loadAny(model);
    }

    @Override
    @CheckResult
    @NonNull
    public n b(@Nullable String s) {
        return load(s);
    }

    @Override
    @Deprecated
    @CheckResult
    public n b(@Nullable URL url) {
        return load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public n b(@Nullable byte[] model) {
        return load(model);
    }

    @Override
    @NonNull
    public o b(@NonNull g requestOptions) {
        // Goes through applyOptions so the result is cast back to GlideRequests.
        return applyOptions(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public n c(@Nullable Object model) {
        return downloadOnly(model);
    }

    @Override
    @NonNull
    public o c(@NonNull g requestOptions) {
        return applyOptionsInPlace(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public n g() {
        // The entry points g, h, i, j and k map to asBitmap, asGif, asDrawable, asFile and
        // asDownloadOnly, in that order.
        return asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public n h() {
        return asGif();
    }

    @Override
    @CheckResult
    @NonNull
    public n i() {
        return asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public n j() {
        return asFile();
    }

    @Override
    @CheckResult
    @NonNull
    public n k() {
        return asDownloadOnly();
    }
}
