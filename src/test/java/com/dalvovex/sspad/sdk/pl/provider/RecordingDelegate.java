/*
 * Acts as a plugin's delegate by extending ContentProvider, so every IProvider method it does not
 * override comes from ContentProvider. The overridden operations answer fixed marked values (11 to
 * 14, a "delegate" row, "delegate/type") that no base provider default produces, letting a test
 * tell a forwarded call from a fallback; the two memory callbacks log their arrival into calls.
 */
package com.dalvovex.sspad.sdk.pl.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.dalvovex.sspad.sdk.pl.interfaces.IProvider;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/** A plugin's own ContentProvider, handed in as the delegate: it answers with marked values and records what reached it. */
public class RecordingDelegate extends ContentProvider implements IProvider {
    /**
     * Appended to only by onLowMemory and onTrimMemory, in the order they arrive.
     */
    public final List<String> calls = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // One column, one row; the tests read it by index 0.
        MatrixCursor cursor = new MatrixCursor(new String[]{"from"});
        cursor.addRow(new Object[]{"delegate"});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "delegate/type";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, "delegate");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 11;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 12;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        return 13;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
        // A count-only result, read back as the batch's first count.
        return new ContentProviderResult[]{new ContentProviderResult(14)};
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle answer = new Bundle();
        // Echoes the method name so the test can see which call arrived: "ping" gives
        // "delegate:ping".
        answer.putString("from", "delegate:" + method);
        return answer;
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        // print, not println, so the test can compare the exact text without trimming.
        writer.print("delegate dump");
    }

    @Override
    public void onLowMemory() {
        calls.add("onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        calls.add("onTrimMemory " + level);
    }
}
