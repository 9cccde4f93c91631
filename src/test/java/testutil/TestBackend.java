package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test side of the stub backend: one server per JVM on a free loopback port, and a signed-in user. */
public final class TestBackend {
    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("app.server", server.baseUrl());
        }
        return server;
    }

    /** Stores the user on the server, opens a session and saves it in the app as the signed-in user. */
    public static UserModel signIn(JsonObject user) {
        String token = server().createSession(user);
        UserModel model = new Gson().fromJson(user, UserModel.class);
        model.setToken(token);
        UserDao.saveUser(model);
        return model;
    }

    /** Runs the main looper until done holds (requests run on other threads), for at most 5 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
