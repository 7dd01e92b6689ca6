package com.galnovik.multiple.main;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/** FileProvider keeps its roots per process: tests drop those of an earlier test's folders. */
final class FileProviderRoots {
    private FileProviderRoots() {}

    /**
     * Clears FileProvider's private static sCache by reflection; this throws if the library no
     * longer has that field.
     */
    static void drop() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
