/* Stand-in for NeoForge's mod loader: the system class loader that applies the mods' mixins as classes load. */
package net.neoforged.fml.loading;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class TransformingClassLoader extends ClassLoader {
    // The JDK, the test runner, Mixin and its libraries, and this loader itself exist only once.
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.junit.",
            "org.opentest4j.", "org.apiguardian.", "org.apache.maven.", "org.spongepowered.", "com.llamalad7.",
            "org.objectweb.", "com.google.", "org.slf4j.", "net.neoforged.fml.loading."};
    private static final Pattern MIXIN_CONFIG = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"");

    private IMixinTransformer transformer;
    private boolean booting;

    public TransformingClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            return loaded != null ? loaded : findClass(name);
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        byte[] bytes;
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            bytes = in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        // Missing bytes too: Mixin generates some classes itself.
        IMixinTransformer transformer = transformer();
        byte[] out = transformer == null ? bytes : transformer.transformClassBytes(name, name, bytes);
        if (out == null) throw new ClassNotFoundException(name);
        return defineClass(name, out, 0, out.length);
    }

    // Booted on first use, not in the constructor: Mixin needs the system class loader to be set.
    private synchronized IMixinTransformer transformer() {
        if (transformer == null && !booting) {
            // A class loaded while booting comes back here and stays untransformed.
            booting = true;
            MixinBootstrap.init();
            // The host finds the mixin configs in the [[mixins]] tables of each mod's neoforge.mods.toml.
            try {
                for (URL toml : Collections.list(getParent().getResources("META-INF/neoforge.mods.toml"))) {
                    try (InputStream in = toml.openStream()) {
                        Matcher config = MIXIN_CONFIG.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        while (config.find()) Mixins.addConfiguration(config.group(1));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            MixinService service = (MixinService) org.spongepowered.asm.service.MixinService.getService();
            // Configs are only selected once past PREINIT.
            service.phaseSetter.accept(Phase.INIT);
            service.phaseSetter.accept(Phase.DEFAULT);
            IMixinTransformer created = service.transformerFactory.createTransformer();
            // Else MixinExtras' injectors are skipped silently.
            MixinExtrasBootstrap.init();
            transformer = created;
        }
        return transformer;
    }
}
