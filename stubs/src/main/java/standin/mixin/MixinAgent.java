// Stand-in helper (not host code): -javaagent that weaves the mod's mixins (puyu.mixins.json) with the real Mixin library.
package standin.mixin;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent implements ClassFileTransformer {
    // JDK and library classes are never mixin targets; everything else is offered to Mixin, which
    // passes quickly over classes no mixin targets (and refuses classes of the mixin package).
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
        "org/objectweb/", "standin/mixin/", "com/google/", "org/junit/", "org/apache/", "org/opentest4j/",
        "org/apiguardian/", "org/jetbrains/", "org/intellij/", "org/lwjgl/", "org/slf4j/"};
    private final Instrumentation inst;
    private final IMixinTransformer transformer;

    private MixinAgent(Instrumentation inst, IMixinTransformer transformer) { this.inst = inst; this.transformer = transformer; }

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Mixins.addConfiguration("puyu.mixins.json");
        Method goTo = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        goTo.setAccessible(true);
        goTo.invoke(null, Phase.INIT);
        goTo.invoke(null, Phase.DEFAULT);
        inst.addTransformer(new MixinAgent(inst, ((StandinMixinService) MixinService.getService()).createTransformer()));
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
        if (loader == null || name == null || redefined != null || Arrays.stream(SKIP).anyMatch(name::startsWith)) return null;
        try {
            String dotted = name.replace('/', '.');
            byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
            if (out == null || out == bytes) return null;
            addGenerated(loader, name, out);
            return out;
        } catch (Throwable t) {
            System.out.flush();
            System.err.println("Mixin failed on " + name + "; halting (the JVM would load it unwoven)");
            t.printStackTrace();
            System.err.flush();
            Runtime.getRuntime().halt(1);
            return null;
        }
    }

    // Mixin copies a mixin's nested class to a generated class (e.g. Mob$OpenSpaceGoal$<id>) that exists
    // nowhere on the class path: generate every such class the woven bytes refer to and put it into a
    // temp jar on the system class path.
    private void addGenerated(ClassLoader loader, String name, byte[] woven) throws Exception {
        ClassReader cr = new ClassReader(woven);
        char[] buf = new char[cr.getMaxStringLength()];
        for (int i = 1; i < cr.getItemCount(); i++) {
            int off = cr.getItem(i);
            if (off == 0 || cr.readByte(off - 1) != 7) continue; // CONSTANT_Class
            String ref = cr.readUTF8(off, buf);
            if (!ref.startsWith(name + "$") || loader.getResource(ref + ".class") != null) continue;
            String dotted = ref.replace('/', '.');
            byte[] gen = transformer.transformClassBytes(dotted, dotted, null);
            if (gen == null) continue;
            File jar = File.createTempFile("mixin-gen", ".jar");
            jar.deleteOnExit();
            try (JarOutputStream jo = new JarOutputStream(new FileOutputStream(jar))) {
                jo.putNextEntry(new JarEntry(ref + ".class"));
                jo.write(gen);
            }
            inst.appendToSystemClassLoaderSearch(new JarFile(jar));
            addGenerated(loader, ref, gen);
        }
    }
}
