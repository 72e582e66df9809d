package com.mimetec.stalkertv;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.mimetec.portal.PortalStub;
import com.mimetec.stalkertv.users.User;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import unnamed.ApiClient;
import unnamed.ApiResponse;
import unnamed.AppState;

/**
 * Test fixture: signs a portal account in through the app's own sign-in (User.login: version
 * check, ApiClient.authenticate, User.saveCredentials, as AuthPresenter runs it) and makes it the
 * current user.
 */
public final class SignedIn {

    private SignedIn() {
    }

    public static User signIn(PortalStub portal, String login, String password) {
        Context context = freshApp();
        User user = new User(context, portal.portalUrl(), login, password);
        ApiResponse response = user.login(null, true).toBlocking().single();
        if (response.isError() || response.code == 1005) {
            throw new AssertionError("sign-in failed: " + response.code + " " + response.message);
        }
        AppState.getInstance().setUser(user);
        return user;
    }

    /**
     * Gives the device an ANDROID_ID (the key of the stored accounts' encryption) and drops the
     * app singletons that a previous test's application left behind.
     */
    public static Context freshApp() {
        Context context = RuntimeEnvironment.getApplication();
        if (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1c2e3d4a5b6c7d");
        }
        clearStatic(AppState.class, "instance");
        clearStatic(ApiClient.class, "instance");
        return context;
    }

    private static void clearStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run, 100 ms of its clock a round, until the app's threads meet condition. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met");
    }
}
