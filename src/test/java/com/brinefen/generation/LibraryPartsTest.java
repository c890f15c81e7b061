/*
 * Checks helper classes of the contextutil package and two library pieces directly, without
 * starting the app. It covers SafeUriFileResolver's mapping of content URIs onto named root
 * directories, and Context wrappers that must answer exactly as the Context does. It also covers
 * the unused-app-restrictions backport stub's Binder handling and JsonValueEncoder's two value
 * kinds.
 */
package com.brinefen.generation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.core.content.UnusedAppRestrictionsBackportService;

import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonValueEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.contextutil.BackportServiceStub;
import app.contextutil.ContextDirs;
import app.contextutil.ContextServices;
import app.contextutil.ContextStarter;
import app.contextutil.ExternalMediaDirs;
import app.contextutil.ExternalStorageDirs;
import app.contextutil.SafeUriFileResolver;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * The Binder interface descriptor that the stub must report and that callers write as the
     * interface token.
     */
    private static final String SERVICE = "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService";

    @Test
    public void safeUriFileResolverStaysInsideItsRoots() throws IOException {
        SafeUriFileResolver resolver = new SafeUriFileResolver();
        File root = RuntimeEnvironment.getApplication().getCacheDir().getCanonicalFile();
        resolver.roots.put("cache", root);
        // The first path segment, "cache", picks the root, and "%20" is decoded to a space, giving
        // cache/img/a b.png.
        assertEquals(new File(root, "img/a b.png"), resolver.getFileForUri(Uri.parse("content://app.files/cache/img/a%20b.png")));
        try {
            // A first segment that names no registered root gives IllegalArgumentException.
            resolver.getFileForUri(Uri.parse("content://app.files/other/a.png"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            // Encoded "../" steps that climb above the root give SecurityException.
            resolver.getFileForUri(Uri.parse("content://app.files/cache/..%2F..%2Fetc%2Fpasswd"));
            fail();
        } catch (SecurityException expected) {
        }
        try {
            // A sibling directory whose name starts with the root's name, such as cache and
            // cache2, is also refused. A plain string-prefix comparison of paths would let it
            // through.
            resolver.getFileForUri(Uri.parse("content://app.files/cache/..%2F" + root.getName() + "2%2Fa.png"));
            fail();
        } catch (SecurityException expected) {
        }
    }

    @Test
    public void contextHelpersAnswerAsTheContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(activity.getCodeCacheDir(), ContextDirs.codeCacheDir(activity));
        assertEquals(activity.getNoBackupFilesDir(), ContextDirs.noBackupFilesDir(activity));
        assertEquals(activity.getColor(android.R.color.black), ContextServices.color(activity, android.R.color.black));
        assertTrue(ContextDirs.drawable(activity, R.mipmap.close) != null);
        assertEquals(Context.CONNECTIVITY_SERVICE, ContextServices.systemServiceName(activity, ConnectivityManager.class));
        assertTrue(ContextServices.service(activity, ConnectivityManager.class) != null);
        assertArrayEquals(activity.getExternalCacheDirs(), ExternalStorageDirs.externalCacheDirs(activity));
        assertArrayEquals(activity.getObbDirs(), ExternalStorageDirs.obbDirs(activity));
        assertArrayEquals(activity.getExternalFilesDirs("levels"), ExternalStorageDirs.externalFilesDirs(activity, "levels"));
        assertArrayEquals(activity.getExternalMediaDirs(), ExternalMediaDirs.mediaDirs(activity));

        // Robolectric's getNextStartedActivity returns the most recent start first, so "game.TWO"
        // is read before "game.ONE".
        ContextStarter.startActivity(activity, new Intent("game.ONE"), null);
        ContextStarter.startActivities(activity, new Intent[] {new Intent("game.TWO")}, null);
        assertEquals("game.TWO", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("game.ONE", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backportServiceStubAnswersItsDescriptorAndCallsTheService() throws RemoteException {
        int[] calls = new int[1];
        BackportServiceStub stub = new BackportServiceStub(new UnusedAppRestrictionsBackportService() {
            @Override
            public void isPermissionRevocationEnabled() {
                calls[0]++;
            }
        });
        Parcel reply = Parcel.obtain();
        // INTERFACE_TRANSACTION returns true and writes SERVICE to the reply, which is rewound to
        // position 0 before reading.
        assertTrue(stub.onTransact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
        reply.setDataPosition(0);
        assertEquals(SERVICE, reply.readString());

        // Code 1 is sent once with a null callback binder and once with a live Binder. Both are
        // accepted, yet the service is reached only once in total.
        for (IBinder callback : new IBinder[] {null, new Binder()}) {
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(SERVICE);
            data.writeStrongBinder(callback);
            data.setDataPosition(0);
            assertTrue(stub.onTransact(1, data, Parcel.obtain(), 0));
        }
        assertEquals(1, calls[0]);

        Parcel other = Parcel.obtain();
        other.writeInterfaceToken(SERVICE);
        other.setDataPosition(0);
        // A code the stub does not know returns false, even with a valid interface token.
        assertFalse(stub.onTransact(2, other, Parcel.obtain(), 0));
    }

    @Test
    public void valueEncoderEncodesAStringOrABoolean() throws IOException {
        List<Object> added = new ArrayList<>();
        // The proxy stands in for every ValueEncoderContext method: it records the first argument
        // and returns itself, so chained add calls keep working.
        ValueEncoderContext context = (ValueEncoderContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ValueEncoderContext.class}, (proxy, method, args) -> {
                    added.add(args[0]);
                    return proxy;
                });
        new JsonValueEncoder(0).encode("level", context);
        new JsonValueEncoder(1).encode(Boolean.TRUE, context);
        assertEquals(List.of("level", true), added);
    }
}
