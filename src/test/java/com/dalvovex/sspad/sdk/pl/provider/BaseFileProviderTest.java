/*
 * Checks that BaseFileProvider behaves as the androidx FileProvider for a file in the app's files
 * folder, answering type, name, size, content and delete, until a delegate is registered for its
 * class name. From then on the same URI is answered by the delegate, including insert, which
 * FileProvider itself refuses.
 */
package com.dalvovex.sspad.sdk.pl.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.dalvovex.sspad.sdk.pl.SdkProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class BaseFileProviderTest {
    /**
     * FileProvider.getUriForFile throws IllegalArgumentException unless a path root configured for
     * this authority covers the file.
     */
    private static final String AUTHORITY = "com.dalvovex.sspad.sdk.fileprovider";
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @After
    public void removeDelegate() {
        SdkProvider.removeIProvider(BaseFileProvider.class.getName());
    }

    // One test: FileProvider keeps the roots it resolved per authority for the whole process, and
    // Robolectric gives each test a new files folder.
    @Test
    public void servesAFileUnderTheFilesFolderUntilADelegateIsRegistered() throws Exception {
        File file = new File(context.getFilesDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);

        // Derived from the .txt extension of the file name.
        assertEquals("text/plain", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("note.txt", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // Five is the byte count of "hello" in UTF-8.
            assertEquals(5, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            assertEquals("hello", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // FileProvider refuses inserts with this exception.
        assertThrows(UnsupportedOperationException.class, () -> resolver.insert(uri, new ContentValues()));
        // FileProvider deletes the underlying file and reports one row when the deletion succeeds.
        assertEquals(1, resolver.delete(uri, null, null));
        assertFalse(file.exists());

        SdkProvider.addIProvider(BaseFileProvider.class.getName(), new RecordingDelegate());
        assertEquals("delegate/type", resolver.getType(uri));
        // The same insert that threw above now reaches the delegate.
        assertEquals(Uri.withAppendedPath(uri, "delegate"), resolver.insert(uri, new ContentValues()));
    }
}
