package com.dalvovex.sspad.sdk.pl;

import android.content.ContentProvider;

import com.dalvovex.sspad.sdk.pl.interfaces.IProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's registry. The providers add themselves to the pool when Android attaches them, and
 * look up their delegate on every call; both are keyed by the provider's runtime class name.
 */
public class SdkProvider {
    private static final Map<String, ContentProvider> contentProviders = new ConcurrentHashMap<>();
    private static final Map<String, IProvider> iProviders = new ConcurrentHashMap<>();

    public static void addContentProvider(String className, ContentProvider provider) {
        contentProviders.put(className, provider);
    }

    public static ContentProvider getContentProvider(String className) {
        return contentProviders.get(className);
    }

    public static void addIProvider(String className, IProvider provider) {
        iProviders.put(className, provider);
    }

    public static void removeIProvider(String className) {
        iProviders.remove(className);
    }

    public static IProvider getIProvider(String className) {
        return iProviders.get(className);
    }
}
