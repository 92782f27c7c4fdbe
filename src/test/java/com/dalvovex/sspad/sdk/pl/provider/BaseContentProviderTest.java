/*
 * Runs BaseContentProvider through Robolectric's resolver, where the manifest declares it under
 * the authority in URI. The tests check that Android creates and pools it on the first call, that
 * each call goes to whichever delegate SdkProvider holds under the provider's class name, and what
 * it answers with no delegate. Because the registry is static and shared by every test, each test
 * must clear its delegates afterwards.
 */
package com.dalvovex.sspad.sdk.pl.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.dalvovex.sspad.sdk.pl.SdkProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseContentProviderTest {
    /**
     * The runtime class name, which is the key the base provider registers itself under and looks
     * its delegate up by.
     */
    private static final String NAME = BaseContentProvider.class.getName();
    private static final Uri URI = Uri.parse("content://com.dalvovex.sspad.sdk.provider/items");
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final ContentValues values = new ContentValues();

    /** A plugin's subclass, declared by its own app under its own authority. */
    public static class PluginProvider extends BaseContentProvider {
    }

    /**
     * Without this cleanup a delegate left behind by one test would answer another test's calls,
     * since the maps live for the whole process; the pooled providers themselves stay, as
     * SdkProvider offers no way to remove them.
     */
    @After
    public void removeDelegates() {
        SdkProvider.removeIProvider(NAME);
        SdkProvider.removeIProvider(PluginProvider.class.getName());
    }

    @Test
    public void androidCreatesTheProviderFromTheManifestOnTheFirstCall() {
        // The answer is ignored: this call only makes Android create and attach the provider,
        // which is what puts it into the pool.
        resolver.getType(URI);
        BaseContentProvider provider = (BaseContentProvider) SdkProvider.getContentProvider(NAME);
        assertSame(RuntimeEnvironment.getApplication(), provider.providerContext);
        assertEquals("com.dalvovex.sspad.sdk.provider", provider.providerInfo.authority);
    }

    @Test
    public void callsGoToTheRegisteredDelegateUntilItIsRemoved() throws Exception {
        // Each expected value below is RecordingDelegate's marked answer (11 delete, 12 update, 13
        // bulk insert, 14 batch count), which the base provider cannot produce by itself.
        SdkProvider.addIProvider(NAME, new RecordingDelegate());
        try (Cursor cursor = resolver.query(URI, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("delegate", cursor.getString(0));
        }
        assertEquals(Uri.withAppendedPath(URI, "delegate"), resolver.insert(URI, values));
        assertEquals(12, resolver.update(URI, values, null, null));
        assertEquals(11, resolver.delete(URI, null, null));
        assertEquals("delegate/type", resolver.getType(URI));
        // The array holds three nulls; the delegate ignores them and answers 13, which shows the
        // call was forwarded rather than counted row by row.
        assertEquals(13, resolver.bulkInsert(URI, new ContentValues[3]));
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newDelete(URI).build());
        assertEquals(Integer.valueOf(14), resolver.applyBatch(URI.getAuthority(), batch)[0].count);
        assertEquals("delegate:ping", resolver.call(URI, "ping", null, null).getString("from"));

        SdkProvider.removeIProvider(NAME);
        // The same provider instance is still in use, but with its delegate removed it falls back
        // to answering null.
        assertNull(resolver.getType(URI));
    }

    @Test
    public void withNoDelegateTheBasicOperationsAnswerNullOrZero() {
        assertNull(resolver.query(URI, null, null, null, null));
        assertNull(resolver.getType(URI));
        assertNull(resolver.insert(URI, values));
        assertEquals(0, resolver.delete(URI, null, null));
        assertEquals(0, resolver.update(URI, values, null, null));
        // Three, not zero, even though each insert answers null: the result counts the values
        // passed in.
        assertEquals(3, resolver.bulkInsert(URI, new ContentValues[]{values, values, values}));
    }

    @Test
    public void aSubclassIsKeyedByItsOwnClassName() {
        // A second provider under its own authority; the delegate registered under the base class
        // name does not reach it, so getType stays null.
        Robolectric.buildContentProvider(PluginProvider.class).create("plugin.authority");
        Uri pluginUri = Uri.parse("content://plugin.authority/items");
        SdkProvider.addIProvider(NAME, new RecordingDelegate());
        assertNull(resolver.getType(pluginUri));

        SdkProvider.addIProvider(PluginProvider.class.getName(), new RecordingDelegate());
        assertEquals("delegate/type", resolver.getType(pluginUri));
        // Both keys now hold delegates side by side, and the base provider's URI is still served
        // by its own.
        assertEquals("delegate/type", resolver.getType(URI));
    }

    @Test
    public void lifecycleCallsReachTheDelegateAndDumpIsWrittenByOnlyOne() {
        resolver.getType(URI);
        BaseContentProvider provider = (BaseContentProvider) SdkProvider.getContentProvider(NAME);
        StringWriter alone = new StringWriter();
        // With no delegate, the base provider writes its own message.
        provider.dump(null, new PrintWriter(alone, true), new String[0]);

        RecordingDelegate delegate = new RecordingDelegate();
        SdkProvider.addIProvider(NAME, delegate);
        provider.onLowMemory();
        provider.onTrimMemory(40);
        StringWriter delegated = new StringWriter();
        provider.dump(null, new PrintWriter(delegated, true), new String[0]);

        assertEquals(Arrays.asList("onLowMemory", "onTrimMemory 40"), delegate.calls);
        assertEquals("nothing to dump", alone.toString().trim());
        // Compared untrimmed, so the delegate's text must be the only output; the base provider
        // adds nothing when a delegate exists.
        assertEquals("delegate dump", delegated.toString());
    }
}
