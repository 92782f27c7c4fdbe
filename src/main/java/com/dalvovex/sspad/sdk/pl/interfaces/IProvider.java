/*
 * Declares every ContentProvider entry point a delegate answers, from queries and writes through
 * file and pipe opening, call, canonicalization and the memory and configuration callbacks. Every
 * method is abstract, yet a delegate that extends ContentProvider needs to override only what it
 * serves, because the public methods it inherits fill in the rest, as the test's RecordingDelegate
 * does.
 */
package com.dalvovex.sspad.sdk.pl.interfaces;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * The delegate that BaseContentProvider and BaseFileProvider forward to. Each method has the
 * signature of ContentProvider's method of that name, so a ContentProvider subclass can implement
 * it as it stands. The library's caller hands it in through SdkProvider.addIProvider.
 */
public interface IProvider {
    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder);

    /**
     * In ContentProvider this overload unpacks selection, arguments and sort order from queryArgs
     * and calls the six-argument form, which calls the five-argument one, so a ContentProvider
     * delegate that overrides only the five-argument query answers all three.
     */
    Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal);

    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal);

    String getType(Uri uri);

    Uri insert(Uri uri, ContentValues values);

    int delete(Uri uri, String selection, String[] selectionArgs);

    int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);

    /**
     * ContentProvider's own version calls insert once per value and returns how many values were
     * passed, not how many rows were stored.
     */
    int bulkInsert(Uri uri, ContentValues[] values);

    ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException;

    AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException;

    AssetFileDescriptor openAssetFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException;

    AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException;

    AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts, CancellationSignal signal) throws FileNotFoundException;

    String[] getStreamTypes(Uri uri, String mimeTypeFilter);

    ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException;

    /**
     * ContentProvider's own version ignores the signal and calls the two-argument openFile.
     */
    ParcelFileDescriptor openFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException;

    <T> ParcelFileDescriptor openPipeHelper(Uri uri, String mimeType, Bundle opts, T args, ContentProvider.PipeDataWriter<T> func) throws FileNotFoundException;

    /**
     * ContentProvider's own version does nothing and returns false.
     */
    boolean refresh(Uri uri, Bundle args, CancellationSignal cancellationSignal);

    Bundle call(String method, String arg, Bundle extras);

    Uri canonicalize(Uri uri);

    Uri uncanonicalize(Uri uri);

    void onConfigurationChanged(Configuration newConfig);

    void dump(FileDescriptor fd, PrintWriter writer, String[] args);

    void onLowMemory();

    void onTrimMemory(int level);

    void shutdown();
}
