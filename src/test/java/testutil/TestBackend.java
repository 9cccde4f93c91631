package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evvara.common.base.BaseCallback;
import com.evvara.common.storage.UserDao;
import com.evvara.common.storage.model.UserModel;
import com.evvara.commponent.module.data.HealthConfig;
import com.evvara.commponent.module.data.HealthData;
import com.evvara.commponent.module.data.HiDataManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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

    /** Runs the main looper until done holds (requests run on other threads), for at most 60 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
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

    /** Text of the latest toast (the app's toasts carry their text in a custom view). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** The records of the type in the current user's database. */
    public static List<HealthData> stored(int type) {
        List<HealthData> out = new ArrayList<>();
        boolean[] done = {false};
        HiDataManager.INSTANCE.queryData(new HealthConfig.Builder(type).build(), new BaseCallback<List<HealthData>>() {
            @Override
            public void callback(int code, List<HealthData> list) {
                out.addAll(list);
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return out;
    }
}
