// Stand-in helper (not game code): starts the mod the way the game does, then runs the console on standard input.
package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Launcher {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";

    public static void main(String[] args) throws Exception {
        start().run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        System.out.println("[standin] server stopped");
        System.out.flush();
        System.exit(0);
    }

    /** Loads the mod, fires its setup events and starts the server; the console it returns drives the game. */
    public static Console start() throws Exception {
        URL toml = Launcher.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        String modId;
        try (InputStream in = toml.openStream()) {
            Matcher m = Pattern.compile("(?s)\\[\\[mods]].*?modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) throw new IllegalStateException("No modId in " + toml);
            modId = m.group(1);
        }
        String modClass = findModClass(toml, modId);
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        Class.forName(modClass).getConstructor().newInstance();
        bus.post(new FMLCommonSetupEvent());
        // These events are posted one after another on the calling thread, whereas Forge
        // dispatches common and client setup in parallel on its mod loading threads.
        bus.post(new FMLClientSetupEvent());
        bus.post(new RegisterKeyMappingsEvent());
        // Architectury's DeferredRegister.register() (called by the mod's init) puts its entries into the registries at once.
        MinecraftServer server = new MinecraftServer();
        List<String> dims = new ArrayList<>();
        server.m_129785_().forEach(l -> dims.add(l.m_46472_().m_135782_().toString()));
        System.out.println("[standin] mod " + modId + " (" + modClass + ") loaded; levels: " + String.join(", ", dims));
        return new Console(server, Minecraft.m_91087_());
    }

    /** The class annotated @Mod(modId) in the directory or jar that holds mods.toml, read with ASM (nothing else is loaded). */
    private static String findModClass(URL toml, String modId) throws Exception {
        List<byte[]> classes = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                for (var e : java.util.Collections.list(jar.entries()))
                    if (e.getName().endsWith(".class")) try (InputStream in = jar.getInputStream(e)) { classes.add(in.readAllBytes()); }
            }
        } else {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> s = Files.walk(root)) {
                for (Path p : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".class"))::iterator) classes.add(Files.readAllBytes(p));
            }
        }
        for (byte[] b : classes) {
            String[] found = new String[1];
            ClassReader cr = new ClassReader(b);
            cr.accept(new ClassVisitor(Opcodes.ASM9) {
                public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                    return !desc.equals(MOD) ? null : new AnnotationVisitor(Opcodes.ASM9) {
                        public void visit(String name, Object value) { if ("value".equals(name) && modId.equals(value)) found[0] = cr.getClassName(); }
                    };
                }
            }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            if (found[0] != null) return found[0].replace('/', '.');
        }
        throw new IllegalStateException("No class annotated @Mod(\"" + modId + "\") next to " + toml);
    }
}
