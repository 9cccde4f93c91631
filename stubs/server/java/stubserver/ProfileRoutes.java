package stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * QR-code login: another device creates a login request and shows its id as a QR code; the signed-in app
 * confirms or refuses it. A request waits 5 minutes under "qrlogin:<id>": "1" open, then "3:<uid>" confirmed
 * by that user or "0" refused.
 */
public final class ProfileRoutes {
    static void register(StubServer s) {
        s.route("POST", "healthMonitor/home/scanQrcode", r -> scanQrcode(s, r));
    }

    /** A new login request, as the other device creates it; returns the id its QR code carries. */
    public static String requestQrLogin(StubServer s) {
        String id = UUID.randomUUID().toString().replace("-", "");
        synchronized (s) {
            s.keep("qrlogin:" + id, "1", 5);
        }
        return id;
    }

    /** The request's state ("1", "3:<uid>" or "0"), as the other device polls it; null when unknown or expired. */
    public static String qrLoginState(StubServer s, String id) {
        return s.pending("qrlogin:" + id);
    }

    /** Body uid (the request id), state 3 (confirm) or 0 (refuse), by the signed-in user; a request is answered once. */
    static Object scanQrcode(StubServer s, StubServer.Req r) {
        JsonObject user = r.user();
        String key = "qrlogin:" + r.arg("uid"), state = r.arg("state");
        if (!"3".equals(state) && !"0".equals(state)) throw new StubServer.Fail(400, "state must be 3 or 0");
        if (!"1".equals(s.pending(key))) throw new StubServer.Fail(10002, "the QR code has expired");
        s.keep(key, "3".equals(state) ? "3:" + StubServer.uid(user) : "0", 5);
        return "success";
    }
}
