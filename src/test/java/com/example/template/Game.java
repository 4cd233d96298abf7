package com.example.template;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Assertions;

import standin.Console;
import standin.Launcher;

/**
 * The mod started once per test JVM the way the launcher starts it; tests feed it console lines and read what it prints.
 */
public final class Game {
    private static Console console;

    private Game() {
    }

    public static synchronized String run(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            if (console == null) {
                console = Launcher.start();
            }
            System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
            console.run(new BufferedReader(new StringReader(String.join("\n", lines))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** The id of the entity the console listed at a position written as it prints it, e.g. "5010.0, 64.0, 10.0". */
    public static String id(String out, String position) {
        Matcher m = Pattern.compile("#(\\d+) \\S+ \\(" + Pattern.quote(position)).matcher(out);
        Assertions.assertTrue(m.find(), out);
        return m.group(1);
    }

    /** Kills every boss a test class left (and lets them be removed), so their ticks and warnings reach no other test. */
    public static void killBosses() {
        Matcher m = Pattern.compile("#(\\d+) [^\n]*TemplateMod_Boss100").matcher(run("entities"));
        while (m.find()) {
            run("kill " + m.group(1));
        }
        run("tick 20");
    }
}
