/*
 * Builds Android resource outputs for a JVM build with no Android SDK. main reads --key value
 * pairs into opt and unpacks each AAR named in the aars file through unpack: classes go into the
 * class folder and rewritten res/ into work/res/<name>. It then runs aapt over the app's and
 * libraries' res folders, and readAppR turns aapt's R.java into a type/name to id map. Library
 * symbols missing from that map get placeholder resources and a second aapt run. writeLibraryR
 * then writes each library package's R from the map and frameworkAttrs, and stamp files under
 * classes/.aar-stamps let later runs skip unchanged AARs and remove dropped ones.
 */
import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The Android part of the Maven build (there is no Android SDK here): unpacks the AARs' classes into the class
 * output folder, rewrites their res/ so Debian's aapt v1 accepts it, packages the app's resources with theirs into
 * one resource APK, writes the app's R (from aapt) and one R per library package (from the AARs' R.txt), and
 * writes the test_config.properties that Robolectric reads.
 * Usage: java build/AndroidResources.java --aars F --classes D --work D --manifest F --res D --assets D
 *        --framework F --aapt CMD --android-jar F --max-res-version N --apk F --gen D --test-config F
 */
public class AndroidResources {
    /**
     * Shared by main and aapt. Each key is the option name without its first two characters, so
     * --aars gives aars, and a repeated option keeps its last value.
     */
    static final Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Arguments are read in pairs, and an odd trailing argument is ignored because i + 1 must
        // stay in range.
        for (int i = 0; i + 1 < args.length; i += 2) opt.put(args[i].substring(2), args[i + 1]);
        Path work = Paths.get(opt.get("work"));
        Path classes = Paths.get(opt.get("classes"));
        Path gen = Paths.get(opt.get("gen"));
        // The default 29 is repeated in aapt, so the two defaults must change together.
        int maxVersion = Integer.parseInt(opt.getOrDefault("max-res-version", "29"));
        Files.createDirectories(work);
        Files.createDirectories(classes);

        List<Path> aars = new ArrayList<>();
        // The aars file holds one list joined by the platform path separator. trim drops a
        // trailing newline, and the blank entries left by doubled separators are skipped.
        for (String s : Files.readString(Paths.get(opt.get("aars"))).trim().split(File.pathSeparator)) {
            if (!s.isBlank()) aars.add(Paths.get(s.trim()));
        }
        // The stamps live inside the class folder, so wiping that folder also makes every AAR
        // unpack again on the next run.
        Path stamps = classes.resolve(".aar-stamps");
        Files.createDirectories(stamps);
        Path libRes = work.resolve("res");
        // Keyed by group:artifact and kept in aars-file order, which later decides the order of
        // the -S folders and the closure lookups.
        Map<String, Lib> libs = new LinkedHashMap<>();
        // Holds the stamp names that belong to this run's AARs. Any other stamp in the folder
        // belongs to an AAR no longer listed.
        Set<String> current = new HashSet<>();
        for (Path aar : aars) {
            Lib lib = new Lib(aar);
            libs.put(lib.coordinate, lib);
            current.add(lib.name);
            unpack(lib, classes, stamps, libRes.resolve(lib.name), maxVersion);
        }
        // an AAR that left the pom leaves its classes and res behind: drop them
        try (Stream<Path> s = Files.list(stamps)) {
            for (Path stamp : (Iterable<Path>) s::iterator) {
                if (current.contains(stamp.getFileName().toString())) continue;
                // Each stamp line is resolved against the class folder and deleted. The library's
                // res copy and the stamp itself go after it.
                for (String entry : Files.readAllLines(stamp)) Files.deleteIfExists(classes.resolve(entry));
                deleteTree(libRes.resolve(stamp.getFileName().toString()));
                Files.delete(stamp);
            }
        }
        // Only prints warnings to stderr and never stops the build.
        warnVersions(libs);

        // aapt: the app's res first (it wins), then each library's
        Path apk = Paths.get(opt.get("apk"));
        // aapt's -J output folder, which is emptied and refilled on every aapt call.
        Path rOut = work.resolve("r");
        Path placeholders = work.resolve("placeholders");
        // Cleared on every run so placeholders from an earlier run never reach the first aapt
        // pass.
        deleteTree(placeholders);
        List<Path> resDirs = new ArrayList<>();
        Path appRes = Paths.get(opt.get("res"));
        // A missing app res folder is left out. Library folders are passed only if unpack created
        // them.
        if (Files.isDirectory(appRes)) resDirs.add(appRes);
        for (Lib lib : libs.values()) if (Files.isDirectory(libRes.resolve(lib.name))) resDirs.add(libRes.resolve(lib.name));
        // The first pass writes the resource APK and an R.java with ids for everything the given
        // folders define.
        aapt(resDirs, apk, rOut);
        Map<String, Integer> ids = readAppR(rOut);
        // symbols of the libraries' R.txt with no definition at or below maxVersion get placeholders
        StringBuilder ph = new StringBuilder();
        Set<String> added = new HashSet<>();
        for (Lib lib : libs.values()) {
            for (String[] sym : lib.symbols) {
                // Styleable arrays and their index entries are skipped here. writeLibraryR
                // rebuilds them from Lib.styleables.
                if (sym[0].equals("int[]") || sym[1].equals("styleable")) continue;
                String key = sym[1] + "/" + sym[2];
                // Skips a symbol that aapt already gave an id. Through added, it also skips one
                // already queued by an earlier library, so each type/name is written once.
                if (ids.containsKey(key) || !added.add(key)) continue;
                ph.append(placeholder(sym[1], sym[2]));
            }
        }
        // aapt runs a second time only if something was missing. The placeholders folder goes
        // last, the run overwrites the APK and rOut, and ids is reread so the placeholder symbols
        // get ids too.
        if (ph.length() > 0) {
            Path values = placeholders.resolve("values");
            Files.createDirectories(values);
            Files.writeString(values.resolve("placeholders.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + ph + "</resources>\n");
            resDirs.add(placeholders);
            aapt(resDirs, apk, rOut);
            ids = readAppR(rOut);
        }

        // R classes: the app's from aapt, one per library package from R.txt
        deleteTree(gen);
        // findFile returns the first R.java under rOut, which is emptied before each aapt run, and
        // it is copied to the manifest package's path under gen.
        Path appR = findFile(rOut, "R.java");
        // A manifest with no package attribute gives null here, and the replace on the next line
        // then throws.
        String appPackage = manifestPackage(Files.readString(Paths.get(opt.get("manifest"))));
        Path appRTarget = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        Files.createDirectories(appRTarget.getParent());
        Files.copy(appR, appRTarget, StandardCopyOption.REPLACE_EXISTING);
        Map<String, Integer> framework = frameworkAttrs(Paths.get(opt.get("android-jar")));
        // The TreeMaps sort the packages and their styleables by name. The TreeSet comparator keys
        // symbols by type and name only, so a symbol from several libraries is kept once, as first
        // added, and each class is written in sorted order.
        Map<String, Set<String[]>> byPackage = new TreeMap<>();
        Map<String, Map<String, List<String>>> styleablesByPackage = new TreeMap<>();
        for (Lib lib : libs.values()) {
            // Libraries with no manifest package get no R. Neither do those sharing the app's
            // package, whose path already holds the aapt R copied above.
            if (lib.pkg == null || lib.pkg.equals(appPackage)) continue;
            Set<String[]> syms = byPackage.computeIfAbsent(lib.pkg, k -> new TreeSet<>(Comparator.comparing((String[] a) -> a[1] + " " + a[2])));
            Map<String, List<String>> styleables = styleablesByPackage.computeIfAbsent(lib.pkg, k -> new TreeMap<>());
            // A library's R also carries the symbols of every AAR it depends on transitively.
            // Libraries that share a package merge into one R, and a styleable of the same name is
            // taken from whichever library puts it last.
            for (Lib l : lib.closure(libs)) {
                syms.addAll(l.symbols);
                styleables.putAll(l.styleables);
            }
        }
        for (Map.Entry<String, Set<String[]>> e : byPackage.entrySet()) {
            writeLibraryR(gen, e.getKey(), e.getValue(), styleablesByPackage.get(e.getKey()), ids, framework);
        }

        // Robolectric's view of the app
        Path testConfig = Paths.get(opt.get("test-config"));
        Files.createDirectories(testConfig.getParent());
        // These are the keys Robolectric reads. Paths are made absolute so they don't depend on
        // the directory the tests run from.
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", Paths.get(opt.get("manifest")).toAbsolutePath().toString());
        p.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
        p.setProperty("android_custom_package", appPackage);
        // The assets entry is written only when the folder exists, which matches the -A condition
        // in aapt.
        if (opt.containsKey("assets") && Files.isDirectory(Paths.get(opt.get("assets")))) {
            p.setProperty("android_merged_assets", Paths.get(opt.get("assets")).toAbsolutePath().toString());
        }
        try (Writer w = Files.newBufferedWriter(testConfig)) {
            p.store(w, null);
        }
    }

    /** One AAR: its file, Maven coordinate, R.txt symbols, manifest package and AAR dependencies from its POM. */
    static class Lib {
        final Path aar;
        /**
         * Holds group_artifact, which names both the stamp file and the library's res folder.
         */
        final String name;
        final String coordinate;
        final String version;
        /**
         * Set only from the AAR's manifest, and stays null when there is none or it has no package
         * attribute.
         */
        String pkg;
        /**
         * Each non-styleable R.txt line split into at most four fields: java type, resource type,
         * name and value.
         */
        final List<String[]> symbols = new ArrayList<>();
        /**
         * Maps a styleable name to its child attribute names in R.txt order, with the "Name_"
         * prefix removed.
         */
        final Map<String, List<String>> styleables = new LinkedHashMap<>();
        /**
         * Each entry is group:artifact plus a version with brackets and parentheses stripped, or
         * "" when the POM gives no version.
         */
        final List<String[]> deps = new ArrayList<>();

        /**
         * The coordinate comes from the local Maven repository layout. For example,
         * ~/.m2/repository/org/demo/widget/3/widget-3.aar gives version 3, artifact widget and
         * group org.demo. An AAR outside that repository gets group "?".
         */
        Lib(Path aar) throws IOException {
            this.aar = aar;
            Path versionDir = aar.getParent();
            this.version = versionDir.getFileName().toString();
            String artifact = versionDir.getParent().getFileName().toString();
            Path repo = Paths.get(System.getProperty("user.home"), ".m2", "repository");
            String group = versionDir.getParent().getParent().toAbsolutePath().toString();
            String repoPath = repo.toAbsolutePath().toString();
            group = group.startsWith(repoPath) ? group.substring(repoPath.length() + 1).replace('/', '.') : "?";
            this.coordinate = group + ":" + artifact;
            this.name = group + "_" + artifact;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry r = zip.getEntry("R.txt");
                if (r != null) {
                    String parent = null;
                    // R.txt lines look like "int attr foo 0x7f010001", and lines with fewer than
                    // three fields are skipped.
                    for (String line : new String(zip.getInputStream(r).readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                        String[] parts = line.trim().split(" ", 4);
                        if (parts.length < 3) continue;
                        if (!parts[1].equals("styleable")) {
                            symbols.add(parts);
                        } else if (parts[0].equals("int[]")) {
                            parent = parts[2];
                            styleables.put(parent, new ArrayList<>());
                        } else if (parent != null && parts[2].startsWith(parent + "_")) {
                            styleables.get(parent).add(parts[2].substring(parent.length() + 1));
                        }
                    }
                }
                ZipEntry m = zip.getEntry("AndroidManifest.xml");
                if (m != null) pkg = manifestPackage(new String(zip.getInputStream(m).readAllBytes(), StandardCharsets.UTF_8));
            }
            Path pom = versionDir.resolve(artifact + "-" + version + ".pom");
            if (Files.exists(pom)) {
                // Dependencies are found with regexes rather than an XML parser. tag takes the
                // first matching element inside each <dependency> block.
                Matcher d = Pattern.compile("<dependency>(.*?)</dependency>", Pattern.DOTALL).matcher(Files.readString(pom));
                while (d.find()) {
                    String g = tag(d.group(1), "groupId"), a = tag(d.group(1), "artifactId"), v = tag(d.group(1), "version");
                    String scope = tag(d.group(1), "scope");
                    // A dependency is kept only if it has both ids and a compile, runtime or
                    // absent scope. Stripping turns "[1.0]" into "1.0".
                    if (g != null && a != null && (scope == null || scope.equals("compile") || scope.equals("runtime"))) {
                        deps.add(new String[]{g + ":" + a, v == null ? "" : v.replaceAll("[\\[\\]()]", "")});
                    }
                }
            }
        }

        /**
         * Walks depth-first from this library over deps, following only AARs present in all. The
         * result includes this library, and the add check stops cycles and repeats. A coordinate
         * that isn't found is retried without its trailing "-android" (8 characters), so
         * g:foo-android can resolve to g:foo.
         */
        Set<Lib> closure(Map<String, Lib> all) {
            Set<Lib> out = new LinkedHashSet<>();
            Deque<Lib> todo = new ArrayDeque<>(List.of(this));
            while (!todo.isEmpty()) {
                Lib l = todo.pop();
                if (!out.add(l)) continue;
                for (String[] dep : l.deps) {
                    Lib d = all.get(dep[0]);
                    if (d == null && dep[0].endsWith("-android")) d = all.get(dep[0].substring(0, dep[0].length() - 8));
                    if (d != null) todo.push(d);
                }
            }
            return out;
        }
    }

    /**
     * Warns when an AAR's POM asks for a newer version of another listed AAR than the one the pom
     * provides. Dependencies with no version, or outside the list, are skipped.
     */
    static void warnVersions(Map<String, Lib> libs) {
        for (Lib lib : libs.values()) {
            for (String[] dep : lib.deps) {
                Lib d = libs.get(dep[0]);
                if (d != null && !dep[1].isEmpty() && compareVersions(dep[1], d.version) > 0) {
                    System.err.println("warning: " + lib.coordinate + " asks for " + dep[0] + ":" + dep[1] + ", the pom has " + d.version);
                }
            }
        }
    }

    /**
     * Splits both versions on dots and dashes and compares them piece by piece: as numbers when
     * both pieces are digits, otherwise as strings. If all shared pieces are equal, the longer
     * version is greater. So 1.2 vs 1.10 gives 2 < 10 (negative), and 1.2 vs 1.2.1 is also
     * negative.
     */
    static int compareVersions(String a, String b) {
        String[] x = a.split("[.-]"), y = b.split("[.-]");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            boolean nx = x[i].matches("\\d+"), ny = y[i].matches("\\d+");
            int c = nx && ny ? Integer.compare(Integer.parseInt(x[i]), Integer.parseInt(y[i])) : x[i].compareTo(y[i]);
            if (c != 0) return c;
        }
        return Integer.compare(x.length, y.length);
    }

    /**
     * Returns the trimmed text of the first <name>…</name> in xml, or null. The lazy match stops
     * at the nearest closing tag.
     */
    static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">\\s*(.*?)\\s*</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Takes the first package="…" attribute anywhere in the text, not only on the manifest
     * element.
     */
    static String manifestPackage(String manifest) {
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(manifest);
        return m.find() ? m.group(1) : null;
    }

    /** classes.jar and libs/*.jar into the class folder, res/ (rewritten) into the library's res folder. */
    static void unpack(Lib lib, Path classes, Path stamps, Path res, int maxVersion) throws IOException {
        Path stamp = stamps.resolve(lib.name);
        // The mark ties the stamp to the AAR's absolute path and modification time, so changing
        // either forces a fresh unpack.
        String mark = lib.aar.toAbsolutePath() + " " + Files.getLastModifiedTime(lib.aar).toMillis();
        // Skips the AAR only when the stamp exists, the shared res parent folder exists and the
        // first line matches. Otherwise the classes listed by the old stamp are deleted first, so
        // classes dropped from the new AAR don't linger.
        if (Files.exists(stamp) && Files.isDirectory(res.getParent())) {
            List<String> lines = Files.readAllLines(stamp);
            if (!lines.isEmpty() && lines.get(0).equals("#" + mark)) return;
            for (String entry : lines) if (!entry.startsWith("#")) Files.deleteIfExists(classes.resolve(entry));
        }
        List<String> written = new ArrayList<>();
        written.add("#" + mark);
        // The library's res copy is always rebuilt from scratch, so files removed from the AAR
        // disappear.
        deleteTree(res);
        Map<String, String> macros = new HashMap<>();
        Set<String> ids = new TreeSet<>();
        List<Path> resFiles = new ArrayList<>();
        try (ZipFile zip = new ZipFile(lib.aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) {
                        // The nested jar is copied to a temp file because ZipFile reads only from
                        // files.
                        Path tmp = Files.createTempFile("aar", ".jar");
                        Files.copy(in, tmp, StandardCopyOption.REPLACE_EXISTING);
                        try (ZipFile jar = new ZipFile(tmp.toFile())) {
                            for (ZipEntry c : Collections.list(jar.entries())) {
                                // Jars write into one shared class folder, so the same class path
                                // from two jars ends with whichever was written last.
                                if (c.isDirectory() || c.getName().startsWith("META-INF/")) continue;
                                Path out = classes.resolve(c.getName());
                                Files.createDirectories(out.getParent());
                                try (InputStream cin = jar.getInputStream(c)) {
                                    Files.copy(cin, out, StandardCopyOption.REPLACE_EXISTING);
                                }
                                // Records paths relative to the class folder, which is what the
                                // stale-stamp cleanup in main resolves.
                                written.add(c.getName());
                            }
                        }
                        Files.delete(tmp);
                    }
                } else if (n.startsWith("res/")) {
                    // dir is the folder under res/, so res/values-night-v31/strings.xml gives
                    // values-night-v31.
                    String dir = n.substring(4, n.lastIndexOf('/'));
                    Matcher v = Pattern.compile("-v(\\d+)(?:-|$)").matcher(dir);
                    // A -vN qualifier above maxVersion drops the file. With 29, values-night-v31
                    // is skipped, while values-v21 and values (with no qualifier) are kept.
                    if (v.find() && Integer.parseInt(v.group(1)) > maxVersion) continue;
                    Path out = res.resolve(n.substring(4));
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                    // Only XML files go through the rewrites below, and binary resources are
                    // copied unchanged.
                    if (n.endsWith(".xml")) resFiles.add(out);
                }
            }
        }
        // aapt v1 knows neither <macro> nor android:lStar, wants <item type="id">, no fraction dimens,
        // no format on framework attrs, and no forward @id to an id declared in another file.
        Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
        // Definitions are collected from every XML file first, so a macro may be used in a file
        // other than the one defining it. A duplicate name keeps the last one read.
        for (Path f : resFiles) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : resFiles) {
            String s = Files.readString(f);
            // The definitions are removed, then @macro/ references are replaced for up to five
            // rounds, which resolves macros built from other macros up to that depth. Unknown
            // names stay as written.
            String t = macro.matcher(s).replaceAll("");
            for (int round = 0; round < 5 && t.contains("@macro/"); round++) {
                Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(t);
                StringBuilder sb = new StringBuilder();
                while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(sb);
                t = sb.toString();
            }
            // For example, <attr name="android:textColor" format="color"/> loses its format, and
            // <dimen name="x">50%p</dimen> becomes an item of type dimen with format fraction.
            t = t.replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "")
                    .replaceAll("\\s+android:lStar=\"[^\"]*\"", "")
                    .replaceAll("(<attr name=\"android:\\w+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:\\w+\")", "<attr $1")
                    .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("<dimen name=\"([^\"]+)\">([-\\d.]+%p?)</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
            // Ids from both @+id/ uses and id items in all the library's files go into one sorted,
            // deduplicated set, which is written below as values/aapt1_ids.xml.
            Matcher idm = Pattern.compile("@\\+id/([\\w.]+)").matcher(t);
            while (idm.find()) ids.add(idm.group(1));
            Matcher idi = Pattern.compile("<item type=\"id\" name=\"([^\"]+)\"").matcher(t);
            while (idi.find()) ids.add(idi.group(1));
            // Only files the rewrites changed are written back.
            if (!t.equals(s)) Files.writeString(f, t);
        }
        if (!ids.isEmpty()) {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String id : ids) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
            sb.append("</resources>\n");
            Files.createDirectories(res.resolve("values"));
            Files.writeString(res.resolve("values/aapt1_ids.xml"), sb.toString());
        }
        // The stamp is written last, so if unpacking throws, no stamp carries the new mark and the
        // next run unpacks again.
        Files.write(stamp, written);
    }

    static void aapt(List<Path> resDirs, Path apk, Path rOut) throws IOException, InterruptedException {
        // rOut is emptied first so findFile can only find the R.java this run wrote.
        deleteTree(rOut);
        Files.createDirectories(rOut);
        Files.createDirectories(apk.toAbsolutePath().getParent());
        List<String> cmd = new ArrayList<>(List.of(opt.get("aapt"), "package", "-f", "--auto-add-overlay", "--no-crunch",
                "--max-res-version", opt.getOrDefault("max-res-version", "29"),
                "-M", opt.get("manifest"), "-I", opt.get("framework"), "-F", apk.toString(), "-J", rOut.toString()));
        // One -S per folder, in list order: the app first, then the libraries in aars order, then
        // placeholders.
        for (Path d : resDirs) {
            cmd.add("-S");
            cmd.add(d.toString());
        }
        if (opt.containsKey("assets") && Files.isDirectory(Paths.get(opt.get("assets")))) {
            cmd.add("-A");
            cmd.add(opt.get("assets"));
        }
        // aapt's output goes straight to this console, and a nonzero exit becomes an IOException.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IOException("aapt failed: exit " + p.exitValue());
    }

    /** type/name -> id from aapt's R.java. */
    static Map<String, Integer> readAppR(Path rOut) throws IOException {
        Map<String, Integer> ids = new HashMap<>();
        String type = null;
        for (String line : Files.readAllLines(findFile(rOut, "R.java"))) {
            // Each nested class line sets the current type, and the int fields under it are keyed
            // type/name. int[] fields don't match, but styleable index ints do.
            Matcher c = Pattern.compile("public static final class (\\w+)").matcher(line);
            if (c.find()) type = c.group(1);
            Matcher f = Pattern.compile("public static final int (\\w+)\\s*=\\s*0x([0-9a-fA-F]+);").matcher(line);
            // The hex text is parsed as a long and narrowed, so ids at 0x80000000 and above wrap
            // to negative ints.
            if (f.find() && type != null) ids.put(type + "/" + f.group(1), (int) Long.parseLong(f.group(2), 16));
        }
        return ids;
    }

    static String placeholder(String type, String name) {
        // Gives a neutral value per type: a transparent color or drawable, false, 0dp, 0 or an
        // empty string. Any other type becomes a reference item pointing to @null.
        switch (type) {
            case "color": return "    <color name=\"" + name + "\">#00000000</color>\n";
            case "bool": return "    <bool name=\"" + name + "\">false</bool>\n";
            case "dimen": return "    <dimen name=\"" + name + "\">0dp</dimen>\n";
            case "integer": return "    <integer name=\"" + name + "\">0</integer>\n";
            case "string": return "    <string name=\"" + name + "\"></string>\n";
            case "drawable": return "    <drawable name=\"" + name + "\">#00000000</drawable>\n";
            case "id": return "    <item type=\"id\" name=\"" + name + "\"/>\n";
            case "attr": return "    <attr name=\"" + name + "\"/>\n";
            default: return "    <item type=\"" + type + "\" name=\"" + name + "\" format=\"reference\">@null</item>\n";
        }
    }

    /** android.R.attr of the framework the tests run on, for library styleables' android_* children. */
    static Map<String, Integer> frameworkAttrs(Path androidJar) throws Exception {
        Map<String, Integer> out = new HashMap<>();
        // The null parent loader searches only the jar and bootstrap classes, not this program's
        // classpath. Passing false to Class.forName leaves static initializers unrun, and getInt
        // reads each constant's value.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidJar.toUri().toURL()}, null)) {
            for (java.lang.reflect.Field f : Class.forName("android.R$attr", false, cl).getFields()) {
                out.put(f.getName(), f.getInt(null));
            }
        }
        return out;
    }

    static void writeLibraryR(Path gen, String pkg, Set<String[]> symbols, Map<String, List<String>> children,
                              Map<String, Integer> ids, Map<String, Integer> framework) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String[] s : symbols) {
            Integer id = ids.get(s[1] + "/" + s[2]);
            // A symbol with no id in the final aapt map is left out of the class rather than given
            // a made-up value.
            if (id == null) continue;
            types.computeIfAbsent(s[1], k -> new StringBuilder())
                    .append("        public static final int ").append(s[2]).append(" = 0x").append(Integer.toHexString(id)).append(";\n");
        }
        StringBuilder styleable = new StringBuilder();
        for (Map.Entry<String, List<String>> e : children.entrySet()) {
            List<long[]> attrs = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (String child : e.getValue()) {
                // android_ children take the framework attr id (android_textSize looks up
                // textSize), and others take the app's attr id. Unresolved children are dropped
                // and don't take an index.
                Integer id = child.startsWith("android_") ? framework.get(child.substring(8)) : ids.get("attr/" + child);
                if (id == null) continue;
                // The id is held as an unsigned long next to its original position, so sorting
                // uses unsigned order and the name can be found again after the sort.
                attrs.add(new long[]{id & 0xffffffffL, names.size()});
                names.add(child);
            }
            // The array is sorted by id, and each Name_child constant is its position in the
            // sorted array. For example, a (0x7f010005) and android_text (0x0101014f) give
            // {0x101014f, 0x7f010005}, with Name_android_text = 0 and Name_a = 1.
            attrs.sort(Comparator.comparingLong(a -> a[0]));
            styleable.append("        public static final int[] ").append(e.getKey()).append(" = {");
            for (int i = 0; i < attrs.size(); i++) styleable.append(i == 0 ? "" : ", ").append("0x").append(Long.toHexString(attrs.get(i)[0]));
            styleable.append("};\n");
            for (int i = 0; i < attrs.size(); i++) {
                styleable.append("        public static final int ").append(e.getKey()).append("_").append(names.get((int) attrs.get(i)[1]))
                        .append(" = ").append(i).append(";\n");
            }
        }
        // A styleable class is added only if some library styleable exists. The TreeMap then
        // writes the nested classes in name order.
        if (styleable.length() > 0) types.put("styleable", styleable);
        StringBuilder out = new StringBuilder("/* Generated by build/AndroidResources.java from the AARs' R.txt. */\npackage " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            out.append("    public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("    }\n");
        }
        out.append("}\n");
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, out.toString());
    }

    static Path findFile(Path root, String name) throws IOException {
        try (Stream<Path> s = Files.walk(root)) {
            // The walk order decides which match is returned, and an IOException is thrown when
            // none exists.
            return s.filter(p -> p.getFileName().toString().equals(name)).findFirst().orElseThrow(() -> new IOException(name + " not found in " + root));
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts each child before its parent, so a folder is empty by the time it
            // is deleted. Failures of File.delete are ignored.
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }
}
