/*
 * Applies the same delegation scheme on top of androidx FileProvider, so the defaults it falls
 * back to are FileProvider's file-sharing behaviour rather than empty results. attachInfo records
 * the context and ProviderInfo and registers the instance under its concrete class name before
 * FileProvider's attachInfo runs. Each later call fetches the IProvider delegate from SdkProvider
 * again and uses it when present. Every data method here, including query, getType, insert, delete
 * and update, falls back to super, so with no delegate the provider behaves like an ordinary
 * FileProvider. Configuration, memory and shutdown callbacks reach both the delegate and super.
 */
package com.dalvovex.sspad.sdk.pl.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.dalvovex.sspad.sdk.pl.SdkProvider;
import com.dalvovex.sspad.sdk.pl.interfaces.IProvider;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * FileProvider's attachInfo requires the provider to be unexported with URI permission grants
 * enabled, and loads the path mapping from the provider's meta-data. Delegate lookups still key on
 * the concrete subclass name.
 */
public class BaseFileProvider extends FileProvider {
    /**
     * Context from attachInfo, assigned before FileProvider's attach so it is already available
     * while onCreate runs.
     */
    public Context providerContext;
    /**
     * ProviderInfo for this manifest entry; FileProvider reads its authority and meta-data during
     * the superclass attach.
     */
    public ProviderInfo providerInfo;

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        //super中会调用onCreate，所以要预先初始化所有东西
        this.providerContext = context;
        this.providerInfo = info;
        //把自己添加到资源池
        SdkProvider.addContentProvider(this.getClass().getName(), this);
        // Keep this after the assignments and the registration, because FileProvider's attachInfo
        // runs onCreate and parses the path configuration. Since registration comes first, the
        // instance is already in SdkProvider even if this superclass call throws.
        super.attachInfo(context, info);
    }

    /**
     * Returns true directly; delegate resolution happens per call, not here.
     */
    @Override
    public boolean onCreate() {
        //初始化工作已在attachInfo中完成
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.query(uri, projection, selection, selectionArgs, sortOrder);
        // Without a delegate, FileProvider answers with a one-row cursor holding the display name
        // and size of the file the Uri maps to.
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.getType(uri);
        // FileProvider derives the type from the file extension and uses application/octet-stream
        // when none matches.
        return super.getType(uri);
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.insert(uri, values);
        // FileProvider rejects inserts with UnsupportedOperationException, so only a delegate can
        // accept them.
        return super.insert(uri, values);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.delete(uri, selection, selectionArgs);
        // FileProvider deletes the mapped file and returns 1 if it was removed, otherwise 0.
        return super.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.update(uri, values, selection, selectionArgs);
        // FileProvider also throws UnsupportedOperationException for update.
        return super.update(uri, values, selection, selectionArgs);
    }

    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.applyBatch(operations);
        // The default routes each operation to insert, update or delete above, so without a
        // delegate any insert or update in the batch reaches FileProvider and throws.
        return super.applyBatch(operations);
    }

    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.openAssetFile(uri, mode);
        // The default goes through openFile below, which checks for a delegate again.
        return super.openAssetFile(uri, mode);
    }

    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode, @Nullable CancellationSignal signal) throws FileNotFoundException {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.openAssetFile(uri, mode, signal);
        return super.openAssetFile(uri, mode, signal);
    }

    @Nullable
    @Override
    public AssetFileDescriptor openTypedAssetFile(@NonNull Uri uri, @NonNull String mimeTypeFilter, @Nullable Bundle opts) throws FileNotFoundException {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.openTypedAssetFile(uri, mimeTypeFilter, opts);
        // The default compares mimeTypeFilter with getType above before opening anything.
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
    }

    @Nullable
    @Override
    public AssetFileDescriptor openTypedAssetFile(@NonNull Uri uri, @NonNull String mimeTypeFilter, @Nullable Bundle opts, @Nullable CancellationSignal signal) throws FileNotFoundException {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) iContentProvider.onConfigurationChanged(newConfig);
        // Both the delegate and FileProvider are told about the new configuration, delegate first.
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public String[] getStreamTypes(@NonNull Uri uri, @NonNull String mimeTypeFilter) {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.getStreamTypes(uri, mimeTypeFilter);
        return super.getStreamTypes(uri, mimeTypeFilter);
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.openFile(uri, mode);
        // With no delegate, FileProvider resolves the Uri through its path mapping and opens that
        // file in the given mode; this is where shared files are served when nothing intercepts.
        return super.openFile(uri, mode);
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode, @Nullable CancellationSignal signal) throws FileNotFoundException {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.openFile(uri, mode, signal);
        return super.openFile(uri, mode, signal);
    }

    @Override
    protected boolean isTemporary() {
        // Not delegated; the inherited answer is passed straight back.
        return super.isTemporary();
    }

    @Override
    public boolean refresh(Uri uri, @Nullable Bundle args, @Nullable CancellationSignal cancellationSignal) {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.refresh(uri, args, cancellationSignal);
        return super.refresh(uri, args, cancellationSignal);
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.call(method, arg, extras);
        // The default returns null for every method name when no delegate is registered.
        return super.call(method, arg, extras);
    }

    @NonNull
    @Override
    public <T> ParcelFileDescriptor openPipeHelper(@NonNull Uri uri, @NonNull String mimeType, @Nullable Bundle opts, @Nullable T args, @NonNull PipeDataWriter<T> func) throws FileNotFoundException {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.openPipeHelper(uri, mimeType, opts, args, func);
        // The delegate receives the writer and its argument unchanged and owns creating the pipe.
        return super.openPipeHelper(uri, mimeType, opts, args, func);
    }

    @Nullable
    @Override
    public Uri canonicalize(@NonNull Uri uri) {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.canonicalize(uri);
        // Without a delegate the inherited default is used, which does not canonicalize.
        return super.canonicalize(uri);
    }

    @Nullable
    @Override
    public Uri uncanonicalize(@NonNull Uri uri) {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.uncanonicalize(uri);
        return super.uncanonicalize(uri);
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.bulkInsert(uri, values);
        // The default calls insert above once per element, so without a delegate it reaches
        // FileProvider's unsupported insert.
        return super.bulkInsert(uri, values);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable Bundle queryArgs, @Nullable CancellationSignal cancellationSignal) {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.query(uri, projection, queryArgs, cancellationSignal);
        // The default unpacks queryArgs and calls the six-argument query below, which can in turn
        // reach the five-argument form above.
        return super.query(uri, projection, queryArgs, cancellationSignal);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder, @Nullable CancellationSignal cancellationSignal) {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) return iContentProvider.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
        return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        // Exactly one side writes the dump: the delegate if present, otherwise FileProvider.
        if (iContentProvider != null) iContentProvider.dump(fd, writer, args);
        else super.dump(fd, writer, args);
    }

    @Override
    public void onLowMemory() {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) iContentProvider.onLowMemory();
        // Low-memory notice goes to the delegate, then always to super.
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) iContentProvider.onTrimMemory(level);
        // The level value is passed through unchanged to both receivers.
        super.onTrimMemory(level);
    }

    @Override
    public void shutdown() {
        IProvider iContentProvider = SdkProvider.getIProvider(this.getClass().getName());
        if (iContentProvider != null) iContentProvider.shutdown();
        // The delegate shuts down before FileProvider does.
        super.shutdown();
    }
}
