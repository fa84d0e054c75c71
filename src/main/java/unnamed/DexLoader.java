/*
 * Contract that turns a DexFile, given an output directory, into a loaded object; failures surface
 * as checked IO and reflection exceptions.
 */
package unnamed;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public interface DexLoader {
    Object load(File outDir, DexFile dexFile) throws IOException, IllegalAccessException, InstantiationException, InvocationTargetException;
}
