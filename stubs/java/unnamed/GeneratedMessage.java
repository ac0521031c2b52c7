package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stands in for protobuf-lite's GeneratedMessageLite: default instances registered by class. */
public abstract class GeneratedMessage {
    private static final Map<Class<?>, GeneratedMessage> defaults = new ConcurrentHashMap<>();

    public static void registerDefaultInstance(Class<?> cls, GeneratedMessage instance) {
        defaults.put(cls, instance);
    }

    public static GeneratedMessage getDefaultInstance(Class<? extends GeneratedMessage> cls) {
        GeneratedMessage instance = defaults.get(cls);
        if (instance == null) {
            try {
                // Loading the class runs its static block, which registers the default instance.
                Class.forName(cls.getName(), true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
            instance = defaults.get(cls);
        }
        // Unlike protobuf-lite, which then allocates an instance and asks it for its default, this
        // stub throws when no default instance was registered.
        if (instance == null) {
            throw new IllegalStateException("No default instance for " + cls.getName());
        }
        return instance;
    }

    public abstract Object dynamicMethod(int method, Object arg);
}
