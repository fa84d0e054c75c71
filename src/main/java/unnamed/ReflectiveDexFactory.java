package unnamed;

import dalvik.system.DexFile;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Implementation of {@code DexLoader}.
 * The {@code Object} returned by calling {@code load()} is the result of instantiating
 * the class {@code dexClass} passed to the constructor.
 */
public final class ReflectiveDexFactory implements DexLoader {

    public final Constructor<?> dexConstructor;

    public ReflectiveDexFactory(Class<?> dexClass) throws NoSuchMethodException {
        // Requires a public (File, File, DexFile) constructor. If it is absent,
        // NoSuchMethodException is thrown here rather than at load time.
        dexConstructor = dexClass.getConstructor(File.class, File.class, DexFile.class);
        dexConstructor.setAccessible(true);
    }

    @Override
    public final Object load(File dexPath, DexFile context) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        // dexPath fills both File parameters.
        return dexConstructor.newInstance(dexPath, dexPath, context);
    }
}
