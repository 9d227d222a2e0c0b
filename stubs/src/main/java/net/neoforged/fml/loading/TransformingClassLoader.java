/*
 * Stand-in for NeoForge's mod loader: the class loader that applies the mods' mixins to classes as they load.
 * Install it with -Djava.system.class.loader=net.neoforged.fml.loading.TransformingClassLoader (add -Xshare:off).
 */
package net.neoforged.fml.loading;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class TransformingClassLoader extends ClassLoader {
    // The JDK, the test runner, Mixin and its libraries, and this loader itself must exist only once.
    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.junit.", "org.opentest4j.", "org.apiguardian.",
        "org.apache.maven.", "org.spongepowered.", "com.llamalad7.", "org.objectweb.", "com.google.", "org.slf4j.",
        "net.neoforged.fml.loading."
    };
    private static final Pattern CONFIG = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"");

    static {
        registerAsParallelCapable();
    }

    private IMixinTransformer transformer;
    private boolean booting;

    public TransformingClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) {
                return super.loadClass(name, resolve);
            }
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                c = findClass(name);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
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
        // Null bytes are passed on too: Mixin may generate the class (synthetic classes of some injectors).
        IMixinTransformer t = transformer();
        byte[] out = t == null ? bytes : t.transformClassBytes(name, name, bytes);
        if (out == null) {
            throw new ClassNotFoundException(name);
        }
        return defineClass(name, out, 0, out.length);
    }

    // Booted on first use, not in the constructor: Mixin needs the system class loader to be set already.
    private synchronized IMixinTransformer transformer() {
        if (transformer == null && !booting) {
            // A class loaded by this thread while booting comes back here and is defined untransformed.
            booting = true;
            MixinBootstrap.init();
            addModConfigs();
            // Configs are only selected once past PREINIT.
            MixinService service = (MixinService) org.spongepowered.asm.service.MixinService.getService();
            service.gotoPhase(Phase.INIT);
            service.gotoPhase(Phase.DEFAULT);
            IMixinTransformer created = service.createTransformer();
            // Without this, MixinExtras' injectors (@ModifyExpressionValue, @WrapMethod...) are skipped silently.
            MixinExtrasBootstrap.init();
            transformer = created;
        }
        return transformer;
    }

    // The real host finds mixin configs in the [[mixins]] tables of each mod's neoforge.mods.toml.
    private void addModConfigs() {
        try {
            Enumeration<URL> tomls = getParent().getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(tomls.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    boolean inMixins = false;
                    for (String line; (line = reader.readLine()) != null; ) {
                        line = line.strip();
                        if (line.startsWith("[")) {
                            inMixins = line.equals("[[mixins]]");
                        } else if (inMixins) {
                            Matcher m = CONFIG.matcher(line);
                            if (m.lookingAt()) {
                                Mixins.addConfiguration(m.group(1));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
