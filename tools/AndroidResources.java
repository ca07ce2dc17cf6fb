/*
 * Unpacks every AAR from the main scope first and then the test scope, each into its own folder
 * under target/aar, and copies its jars into the matching class folder. It fixes the XML under
 * each AAR's res folder in place. It also adds the package from the manifest of each AAR whose
 * R.txt is non-empty. Across the loop, resDirs and packages fill up and then feed a single aapt
 * command that runs only after every AAR has been handled.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step (run by exec-maven-plugin in generate-sources): unpacks the AARs that
 * maven-dependency-plugin copied to target/aars, puts their classes on the class path, and runs
 * Debian's aapt over the app's and the AARs' resources to make R and target/resources.ap_.
 * Usage: java tools/AndroidResources.java <basedir> <target>
 */
public class AndroidResources {
    /**
     * Checked up front and passed to aapt with -I.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        // Stops with status 1 before any unpacking if either the framework file or an executable
        // aapt in a PATH folder is missing.
        if (!Files.isRegularFile(Paths.get(FRAMEWORK)) || !onPath("aapt")) {
            System.err.println("Debian's aapt and android-framework-res are needed: apt-get install aapt android-framework-res");
            System.exit(1);
        }
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        for (String scope : new String[]{"main", "test"}) {
            Path dir = target.resolve("aars").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            List<Path> aars;
            // Sorted because Files.list gives no fixed order, so the -S order and the overwrites
            // between jars stay the same on every run.
            try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
            for (Path aar : aars) {
                // For example, target/aars/main/foo-1.0.aar unpacks to target/aar/foo-1.0.
                Path out = target.resolve("aar").resolve(aar.getFileName().toString().replace(".aar", ""));
                unzip(aar, out);
                // Test-scope AAR classes go to test-classes, so they stay out of the main output.
                for (Path jar : jars(out)) unzip(jar, classes);
                Path res = out.resolve("res");
                if (Files.isDirectory(res)) {
                    fixResources(res);
                    resDirs.add(res.toString());
                }
                Path rtxt = out.resolve("R.txt");
                if (Files.isRegularFile(rtxt) && Files.size(rtxt) > 0) {
                    // Takes the first package attribute. AndroidManifest.xml must exist here, or
                    // readString throws and the build fails.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(out.resolve("AndroidManifest.xml")));
                    // Skips duplicates, so two AARs with the same package add it to
                    // --extra-packages only once.
                    if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
                }
            }
        }
        Path rDir = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-S", base.resolve("src/main/res").toString()));
        // AAR res folders follow the app's own, in the order they were collected.
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString(), "-J", rDir.toString(),
                "--extra-packages", String.join(":", packages), "-F", target.resolve("resources.ap_").toString()));
        // inheritIO shows aapt's errors directly in the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            System.err.println("aapt failed");
            System.exit(1);
        }
    }

    static boolean onPath(String tool) {
        for (String d : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator))
            if (Files.isExecutable(Paths.get(d, tool))) return true;
        return false;
    }

    static List<Path> jars(Path aar) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar is unpacked first and libs jars after it, so a later jar overwrites a class
        // file with the same name.
        if (Files.isRegularFile(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
        if (Files.isDirectory(aar.resolve("libs")))
            try (Stream<Path> s = Files.list(aar.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        return jars;
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path f = out.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves out, such as ../x, are skipped. META-INF
                // entries are never extracted.
                if (!f.startsWith(out) || e.getName().startsWith("META-INF/")) continue;
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                Files.createDirectories(f.getParent());
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Rewrites the three forms that Debian's older aapt rejects in these AARs. */
    static void fixResources(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            // The folder name decides the fix, e.g. res/values-v21/attrs.xml gives "values-v21",
            // which startsWith matches.
            String dir = f.getParent().getFileName().toString(), text = Files.readString(f), fixed = text;
            if (dir.startsWith("values")) {
                // For example, <id name="foo" /> becomes <item type="id" name="foo"/>.
                fixed = fixed.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                fixed = fixStyleables(fixed);
            } else if (dir.startsWith("layout")) {
                // A reference such as "@id/title" becomes "@+id/title", which declares the id in
                // the layout itself.
                fixed = fixed.replace("\"@id/", "\"@+id/");
            }
            // Writes back only files that changed.
            if (!fixed.equals(text)) Files.writeString(f, fixed);
        }
    }

    static String fixStyleables(String text) {
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            // Matches both a self-closing attr and an attr with a body, such as enum or flag
            // children.
            Matcher a = Pattern.compile("(?s)<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(?:/>|>.*?</attr>)").matcher(m.group());
            StringBuilder block = new StringBuilder();
            while (a.find()) {
                String attr = a.group();
                // Keeps only the first attr of each name. Because seen is reset for each block,
                // the same name may still appear in different styleables.
                if (!seen.add(a.group(1))) attr = "";
                else if (a.group(1).startsWith("android:")) attr = attr.replaceAll("\\s+format=\"[^\"]*\"", "");
                a.appendReplacement(block, Matcher.quoteReplacement(attr));
            }
            a.appendTail(block);
            // quoteReplacement keeps any $ or \ in the XML literal. Text outside the blocks is
            // copied unchanged by appendTail.
            m.appendReplacement(sb, Matcher.quoteReplacement(block.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
