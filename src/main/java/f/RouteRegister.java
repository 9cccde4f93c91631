package f;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers the ARouter route tables (the library's own and the app's) before ARouter.init, as the Android
 * build's ARouter register step does: on a device ARouter finds them by scanning the app's dex, which a JVM host
 * has none of. Root, provider and interceptor tables
 * go through LogisticsCenter.register; a group table that no root table in the build lists is added directly.
 */
public class RouteRegister {
    private static final String PACKAGE = "com.alibaba.android.arouter.routes.ARouter$$";
    private static final String[] TABLES = {
            "Root$$arouterapi", "Providers$$arouterapi", "Root$$app", "Root$$moduleengine3d",
            "Providers$$featuredevice", "Providers$$moduleble", "Providers$$moduledata", "Providers$$moduledevice",
            "Providers$$moduleengine3d", "Providers$$moduleh5", "Providers$$moduletts",
            "Group$$appPage", "Group$$ble", "Group$$coursePage", "Group$$data", "Group$$device", "Group$$devicePage",
            "Group$$h5", "Group$$health", "Group$$model3d", "Group$$scanQr", "Group$$sportPage", "Group$$tts",
            "Group$$userPage", "Group$$walkietalkie"};

    public static void register() {
        Map<String, Class<? extends IRouteGroup>> rooted = new HashMap<>();
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : TABLES) {
                String name = PACKAGE + table;
                if (!exists(name)) {
                    continue;
                }
                if (table.startsWith("Root")) {
                    ((IRouteRoot) Class.forName(name).newInstance()).loadInto(rooted);
                }
                if (!table.startsWith("Group")) {
                    register.invoke(null, name);
                } else if (!rooted.containsKey(table.substring("Group$$".length()))) {
                    LogisticsCenter.addRouteGroupDynamic(table.substring("Group$$".length()),
                            (IRouteGroup) Class.forName(name).newInstance());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter tables", e);
        }
    }

    private static boolean exists(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
