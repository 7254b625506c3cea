import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android resources and AAR classes for a plain Maven build, with Debian's aapt (v1).
 * Run by pom.xml in generate-sources as a single-file program (java tools/AarAapt.java, Java 11+):
 *   args: basedir buildDir [aapt] [framework-res.apk]
 * 1. unpacks every AAR listed in target/aars.txt (written by dependency:build-classpath) to target/aar/NAME/
 *    and rewrites the few aapt2-only constructs in their res/ that aapt v1 rejects;
 * 2. extracts each AAR's classes.jar and libs/*.jar into target/classes (on the compile and test class paths);
 * 3. runs aapt package over src/main/res + every AAR's res/ against framework-res.apk (API 29):
 *    target/aapt/resources.ap_ (for Robolectric), target/aapt/R.txt, and the app's R.java;
 * 4. writes an R.java for each AAR package with the symbols of that AAR's R.txt and the ids of the app's
 *    R.txt (what the Android Gradle plugin does), so library code finds androidx.appcompat.R etc.
 * Skips all of it when target/aapt/resources.ap_ is newer than every input.
 */
public class AarAapt {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path out = Paths.get(args[1]).toAbsolutePath();
        String aapt = args.length > 2 ? args[2] : "aapt";
        Path frameworkRes = Paths.get(args.length > 3 ? args[3] : "/usr/share/android-framework-res/framework-res.apk");
        if (!Files.exists(frameworkRes)) {
            throw new IllegalStateException(frameworkRes + " missing: apt-get install -y aapt android-framework-res");
        }
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        Path stubRes = base.resolve("stubs/res");   // resources of the stand-ins in stubs/java
        Path assets = base.resolve("src/main/assets");
        Path aarDir = out.resolve("aar");
        Path classes = out.resolve("classes");
        Path gen = out.resolve("generated-sources/aapt");
        Path aaptOut = out.resolve("aapt");
        Path apk = aaptOut.resolve("resources.ap_");

        List<Path> aars = new ArrayList<>();
        for (String s : new String(Files.readAllBytes(out.resolve("aars.txt")), StandardCharsets.UTF_8).trim().split(File.pathSeparator)) {
            if (!s.isEmpty()) aars.add(Paths.get(s));
        }
        List<Path> inputs = new ArrayList<>(aars);
        inputs.addAll(Arrays.asList(manifest, out.resolve("aars.txt"), base.resolve("tools/AarAapt.java"), frameworkRes));
        for (Path dir : Arrays.asList(appRes, stubRes, assets)) {
            if (Files.isDirectory(dir)) try (Stream<Path> s = Files.walk(dir)) { s.forEach(inputs::add); }
        }
        if (Files.exists(apk) && Files.isDirectory(gen) && Files.isDirectory(classes)) {
            long built = Files.getLastModifiedTime(apk).toMillis();
            boolean stale = false;
            for (Path p : inputs) if (Files.exists(p) && Files.getLastModifiedTime(p).toMillis() > built) { stale = true; break; }
            if (!stale) { System.out.println("[aapt] up to date: " + apk); return; }
        }

        deleteTree(aarDir);
        deleteTree(gen);
        deleteTree(aaptOut);
        Files.createDirectories(classes);
        Files.createDirectories(gen);
        Files.createDirectories(aaptOut);

        List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", frameworkRes.toString(),
                "-S", appRes.toString()));   // with several -S the leftmost wins a name clash: the app's first
        if (Files.isDirectory(stubRes)) { cmd.add("-S"); cmd.add(stubRes.toString()); }
        // the IM SDK stand-ins' R classes (io.rong.imkit.R, ...): the same symbols and ids as the app's
        cmd.addAll(Arrays.asList("--extra-packages", "io.rong.imkit:io.rong.sight:io.rong.sticker"));
        Map<String, Set<String>> librarySymbols = new TreeMap<>();   // package -> "type name" keys of its R.txt
        for (Path aarFile : aars) {
            Path dir = aarDir.resolve(aarFile.getFileName().toString().replaceFirst("\\.aar$", ""));
            unzip(aarFile, dir, false);
            for (Path jar : jarsOf(dir)) unzip(jar, classes, true);
            Path res = dir.resolve("res");
            boolean hasRes = false;
            if (Files.isDirectory(res)) try (Stream<Path> s = Files.list(res)) { hasRes = s.findAny().isPresent(); }
            if (hasRes) {
                fixForAaptV1(res);
                cmd.add("-S");
                cmd.add(res.toString());
            }
            Path rTxt = dir.resolve("R.txt");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Set<String> keys = librarySymbols.computeIfAbsent(packageOf(dir.resolve("AndroidManifest.xml")), k -> new TreeSet<>());
                for (String line : Files.readAllLines(rTxt, StandardCharsets.UTF_8)) {
                    String[] f = line.trim().split("\\s+");
                    if (f.length >= 3) keys.add(f[1] + " " + f[2]);
                }
            }
        }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        cmd.addAll(Arrays.asList("-J", gen.toString(), "--output-text-symbols", aaptOut.toString(), "-F", apk.toString()));

        System.out.println("[aapt] linking src/main/res with the res/ of " + aars.size() + " AARs");
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) {
            Files.deleteIfExists(apk);
            throw new IllegalStateException("aapt failed (exit " + rc + "): " + String.join(" ", cmd));
        }

        // the app's R.txt holds the final ids; give every library package an R with its own symbols
        Map<String, String[]> appSymbols = new HashMap<>();
        for (String line : Files.readAllLines(aaptOut.resolve("R.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+", 4);
            if (f.length == 4) appSymbols.put(f[1] + " " + f[2], f);
        }
        String appPackage = packageOf(manifest);
        List<String> missing = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : librarySymbols.entrySet()) {
            if (e.getKey().equals(appPackage)) continue;
            writeR(gen, e.getKey(), e.getValue(), appSymbols, missing);
        }
        System.out.println("[aapt] R classes for " + appPackage + " and " + librarySymbols.size() + " AAR packages");
        if (!missing.isEmpty()) {
            // symbols an AAR saw at its own build time in an older version of a dependency, e.g. appcompat 1.1's
            // R.drawable.abc_ic_star_black_16dp in material's R.txt; nothing in the linked table to point them at
            System.out.println("[aapt] left out " + missing.size() + " R.txt symbols absent from the linked resources, e.g. "
                    + missing.subList(0, Math.min(3, missing.size())));
        }
    }

    static void writeR(Path gen, String pkg, Set<String> keys, Map<String, String[]> appSymbols, List<String> missing)
            throws IOException {
        Map<String, StringBuilder> byType = new TreeMap<>();
        for (String key : keys) {
            String[] f = appSymbols.get(key);   // {javaType, type, name, value}
            if (f == null) {
                missing.add(pkg + ".R." + key.replace(' ', '.'));
                continue;
            }
            byType.computeIfAbsent(f[1], t -> new StringBuilder())
                    .append("    public static final ").append(f[0]).append(' ').append(f[2]).append(" = ")
                    .append(f[3]).append(";\n");
        }
        StringBuilder src = new StringBuilder("/* Generated by tools/AarAapt.java. */\npackage " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : byType.entrySet()) {
            src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        }
        src.append("}\n");
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.write(file, src.toString().getBytes(StandardCharsets.UTF_8));
    }

    static final Pattern PACKAGE = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
    static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

    static String packageOf(Path manifest) throws IOException {
        Matcher m = PACKAGE.matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    /** Rewrites what aapt2 accepts and aapt v1 rejects, in the res/ of an unpacked AAR. */
    static void fixForAaptV1(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                String t;
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    // <id name="x"/> -> <item type="id" name="x"/>  (aapt v1: "Found tag id where item is expected")
                    t = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    // <attr name="android:x" format="..."/> in a declare-styleable: drop the format
                    // (aapt v1: "Attribute "android:x" has already been defined")
                    Matcher m = ATTR_TAG.matcher(t);
                    StringBuffer sb = new StringBuffer();
                    while (m.find()) {
                        String tag = m.group();
                        if (tag.contains("name=\"android:")) tag = FORMAT.matcher(tag).replaceAll("");
                        m.appendReplacement(sb, Matcher.quoteReplacement(tag));
                    }
                    t = m.appendTail(sb).toString();
                } else {
                    // "@id/x" before the "@+id/x" that declares it -> "@+id/x"
                    // (aapt v1: "No resource found that matches the given name (at '...' with value '@id/x')")
                    t = s.replace("\"@id/", "\"@+id/");
                }
                if (!t.equals(s)) Files.write(f, t.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static List<Path> jarsOf(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) { for (Path j : ds) jars.add(j); }
        return jars;
    }

    static void unzip(Path zip, Path dest, boolean skipManifest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || (skipManifest && e.getName().equals("META-INF/MANIFEST.MF"))) continue;
                Path target = dest.resolve(e.getName()).normalize();
                if (!target.startsWith(dest)) throw new IOException("bad zip entry " + e.getName() + " in " + zip);
                Files.createDirectories(target.getParent());
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            s.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
