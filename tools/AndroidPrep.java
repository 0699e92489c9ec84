/*
 * Prepares an Android app for a plain Java/Kotlin build by running one fixed pipeline from main:
 * it copies the selected sources, merges AAR classes into the class folders, rewrites the
 * libraries' resource XML into a form aapt v1 accepts, runs aapt twice (once for a stub 'android'
 * package, then for the app), and writes the R classes and a Robolectric properties file. The
 * steps share state and must run in order. frameworkAttrs is filled before any values file is
 * fixed, fixValues fills the macro map and the set of newer framework attrs, expandMacros then
 * reads that map, and writeStub reads that set. Every error goes through fail, which ends the
 * process.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Does, for a plain Maven build, what the Android Gradle plugin does before javac/kotlinc:
 * <ol>
 * <li>unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test}; their
 *     classes.jar and libs/*.jar go into target/classes (main) or target/test-classes (test);</li>
 * <li>makes the library resources digestible for Debian's aapt (v1, API 29 framework): drops
 *     configurations newer than API 29, expands aapt2 macros, extracts inline {@code <aapt:attr>}
 *     resources, turns {@code <id>} tags into items, removes duplicate/format-carrying framework
 *     attrs from styleables, and gives framework attrs newer than API 29 (android:lStar) their real
 *     ids through a stub 'android' package;</li>
 * <li>runs aapt: R.java for the app and every library package with resources, and a resource APK;</li>
 * <li>writes com/android/tools/test_config.properties (Robolectric, binary resources).</li>
 * </ol>
 * Run with the single-file launcher (JDK 11+):
 *   java [-DminSdk=23] [-DtargetSdk=35] tools/AndroidPrep.java BASEDIR BUILDDIR APP_PACKAGE ANDROID_ALL_JAR
 * Needs Debian's aapt and android-framework-res (env AAPT, ANDROID_FRAMEWORK_RES override the paths).
 */
public class AndroidPrep {
    /**
     * Resource directories whose -vN qualifier is above this level are skipped by copyRes, and R
     * fields found only there are reported at the end.
     */
    static final int MAX_API = 29;
    /**
     * Reads the trailing API qualifier. For example, "values-night-v31" yields 31 and is dropped,
     * while "values-v21" yields 21 and is kept.
     */
    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");
    /**
     * Group 1 is the macro name and group 2 its body. DOTALL lets a body span lines, and the
     * trailing whitespace is consumed so removing the macro leaves no blank line.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * Matches both <id name="x"/> and <id name="x"></id>. An <id> with text content is left alone.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
    /**
     * Group 1 holds the attributes, and group 3 holds the body, which is null for a self-closing
     * tag. The reluctant body stops at the first </attr>.
     */
    static final Pattern ATTR = Pattern.compile("<attr\\b([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL);
    /**
     * Catches fraction dimens such as "50%" or "-10%p" so they can be rewritten as typed items.
     */
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
    /**
     * The \b keeps a longer attribute name that ends in "name" from matching.
     */
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    static final String AAPT_NS = "http://schemas.android.com/aapt";

    /**
     * Expects exactly the four positional arguments in the order given in the launcher line. Fewer
     * than four throws before any work is done.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath().normalize();
        Path out = Paths.get(args[1]).toAbsolutePath().normalize();
        String pkg = args[2];
        Path androidAll = Paths.get(args[3]);
        String aapt = System.getenv().getOrDefault("AAPT", "aapt");
        Path framework = Paths.get(System.getenv().getOrDefault("ANDROID_FRAMEWORK_RES",
                "/usr/share/android-framework-res/framework-res.apk"));
        // fail exits, so nothing below runs without the framework APK.
        if (!Files.isRegularFile(framework))
            fail(framework + " missing: apt-get install -y aapt android-framework-res");

        // The -Dexcludes property replaces the default list path. If the list file does not exist,
        // no source is excluded.
        selectSources(base.resolve("src/main/java"), out.resolve("src-selected"),
                Paths.get(System.getProperty("excludes", base.resolve("build-excludes.txt").toString())));
        Path aars = out.resolve("aar"), work = out.resolve("android"), gen = out.resolve("generated-sources/r");
        // Both trees are cleared on every run so files from an earlier run cannot leak into this
        // build. The aar input folder is kept.
        deleteTree(work);
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(work.resolve("aapt-r"));

        // 1. AAR classes
        List<Path> mainLibs = unpack(aars.resolve("main"), work.resolve("libs/main"), out.resolve("classes"));
        // Test AARs contribute classes only. Their resources and assets are never processed.
        unpack(aars.resolve("test"), work.resolve("libs/test"), out.resolve("test-classes"));

        // -DskipResources=true: classes only (a quick compile of code that needs no R)
        if (Boolean.getBoolean("skipResources")) return;

        // 2. library resources
        Set<String> frameworkAttrs = frameworkAttrs(aapt, framework);
        Map<String, String> macros = new HashMap<>();
        Set<String> newerFrameworkAttrs = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>();
        List<String> extraPackages = new ArrayList<>();
        for (Path lib : mainLibs) {
            Path rtxt = lib.resolve("R.txt");
            // extraPackages is used only for the count in the summary line.
            if (Files.isRegularFile(rtxt) && Files.size(rtxt) > 0) extraPackages.add(manifestPackage(lib));
            Path res = lib.resolve("res");
            if (!Files.isDirectory(res)) continue;
            Path dst = work.resolve("res").resolve(lib.getFileName());
            copyRes(res, dst);
            // An AAR can end up empty here when every one of its resource folders was newer than
            // API 29.
            if (isEmptyDir(dst)) continue;
            resDirs.add(dst);
            // Every values folder of every library is fixed before any macro is expanded, so the
            // map holds macros from all libraries when the next loop runs.
            for (Path values : list(dst)) {
                if (!values.getFileName().toString().startsWith("values")) continue;
                for (Path f : list(values)) fixValues(f, macros, frameworkAttrs, newerFrameworkAttrs);
            }
        }
        Set<String> ids = new TreeSet<>();
        for (Path res : resDirs) {
            for (Path f : walkXml(res)) {
                expandMacros(f, macros);
                // Inline aapt:attr blocks are looked for only in non-values files such as
                // drawables and layouts.
                if (!f.getParent().getFileName().toString().startsWith("values")) extractInline(f);
                collectIds(f, ids);
            }
        }
        // The app's own res folder adds ids but is never rewritten.
        if (Files.isDirectory(base.resolve("src/main/res")))
            for (Path f : walkXml(base.resolve("src/main/res"))) collectIds(f, ids);
        // aapt2 accepts forward references (@id/x before @+id/x); aapt needs the ids declared up front
        Path idsRes = work.resolve("res/_ids");
        Files.createDirectories(idsRes.resolve("values"));
        // The sorted set makes the file deterministic. The joining prefix and suffix still yield a
        // valid <resources> element when no id was found.
        Files.writeString(idsRes.resolve("values/ids.xml"), ids.stream()
                .map(i -> "  <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining("", "<resources>\n", "</resources>\n")));
        resDirs.add(idsRes);

        // framework attrs newer than API 29 (android:lStar, ...): a stub 'android' package with their real ids
        Path stubApk = work.resolve("android-stub.apk");
        // Writes one attr per stubbed name, each with a <public> id read from the android-all jar,
        // so that aapt gives them those exact ids instead of fresh ones.
        writeStub(work.resolve("stub"), newerFrameworkAttrs, androidAll);
        run(aapt, "package", "-f", "-x", "-M", work.resolve("stub/AndroidManifest.xml").toString(),
                "-S", work.resolve("stub/res").toString(), "-F", stubApk.toString());

        // 3. aapt.  The manifest gets a package attribute if it has none (AGP's 'namespace'), and
        // uses-sdk values if it lacks them (AGP injects them from build.gradle).
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        String mf = Files.readString(manifest);
        // Looks for a package attribute only inside the <manifest> tag. The patched text goes to a
        // copy under work, so the source manifest is never changed.
        if (!Pattern.compile("<manifest\\b[^>]*\\spackage=").matcher(mf).find()) {
            mf = mf.replaceFirst("<manifest\\b", "<manifest package=\"" + pkg + "\"");
            manifest = work.resolve("AndroidManifest.xml");
            Files.writeString(manifest, mf);
        }
        // assets: the app's plus those of every AAR, merged into one folder (the app wins)
        Path assets = work.resolve("assets");
        Files.createDirectories(assets);
        for (Path lib : mainLibs) if (Files.isDirectory(lib.resolve("assets"))) copyTree(lib.resolve("assets"), assets);
        if (Files.isDirectory(base.resolve("src/main/assets"))) copyTree(base.resolve("src/main/assets"), assets);
        // minSdk and targetSdk come from system properties, with defaults 23 and 35. Both the
        // framework APK and the stub APK are passed as includes, so android: references resolve
        // against either.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay",
                "--min-sdk-version", System.getProperty("minSdk", "23"),
                "--target-sdk-version", System.getProperty("targetSdk", "35"),
                "-M", manifest.toString(),
                "-I", framework.toString(), "-I", stubApk.toString()));
        if (Files.isDirectory(base.resolve("src/main/res"))) { cmd.add("-S"); cmd.add(base.resolve("src/main/res").toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // -A is passed only when at least one asset exists.
        if (!isEmptyDir(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // --output-text-symbols writes R.txt into work, and that file is what the R classes are
        // built from. The aapt-r output is not read again.
        cmd.addAll(List.of("-J", work.resolve("aapt-r").toString(), "--output-text-symbols", work.toString(), "-F", out.resolve("resources.ap_").toString()));
        run(cmd.toArray(new String[0]));

        // R classes: the app's with every symbol, each library's with the symbols of its own R.txt
        // (aapt --extra-packages would write every symbol into every package: ~3 MB of source each)
        List<String[]> symbols = readSymbols(work.resolve("R.txt"));
        // A null filter writes every symbol into the app's R class.
        writeR(gen, pkg, symbols, null);
        Set<String> all = new HashSet<>();
        // Keys take the form "type/name", for example "string/app_name", matching the keys used
        // for the per-package sets.
        for (String[] sym : symbols) all.add(sym[1] + "/" + sym[2]);
        Map<String, Integer> missing = new TreeMap<>();
        // TreeMap makes the packages be written in sorted order.
        Map<String, Set<String>> ownByPackage = new TreeMap<>();        // several AARs may share a package
        Map<String, List<String[]>> symbolsByPackage = new HashMap<>();
        for (Path lib : mainLibs) {
            Path rtxt = lib.resolve("R.txt");
            if (!Files.isRegularFile(rtxt) || Files.size(rtxt) == 0) continue;
            String libPkg = manifestPackage(lib);
            Set<String> own = ownByPackage.computeIfAbsent(libPkg, k -> new HashSet<>());
            // Each library package starts from a copy of all app symbols, so its fields get the
            // ids aapt actually assigned. Only symbols missing from the app are appended.
            List<String[]> libSymbols = symbolsByPackage.computeIfAbsent(libPkg, k -> new ArrayList<>(symbols));
            for (String[] sym : readSymbols(rtxt)) {
                // own.add filters out a repeat key within one R.txt or across AARs sharing a
                // package, so each missing symbol is appended and counted once per package.
                if (own.add(sym[1] + "/" + sym[2]) && !all.contains(sym[1] + "/" + sym[2])) {
                    // only defined in a configuration newer than API 29 (e.g. material's values-v31 dynamic colors):
                    // keep the field so the class links; using it at run time gives Resources.NotFoundException
                    libSymbols.add(new String[]{sym[0], sym[1], sym[2], sym[0].equals("int[]") ? "{ }" : sym[1].equals("styleable") ? sym[3] : "0"});
                    // Counted per AAR file name, so the summary shows which library lost how many
                    // fields.
                    missing.merge(lib.getFileName().toString(), 1, Integer::sum);
                }
            }
        }
        for (Map.Entry<String, Set<String>> e : ownByPackage.entrySet())
            if (!e.getKey().equals(pkg)) writeR(gen, e.getKey(), symbolsByPackage.get(e.getKey()), e.getValue());

        // 4. Robolectric (binary resources): com/android/tools/test_config.properties on the test class path
        Path cfg = out.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Properties p = new Properties();
        // This is either the source manifest or the patched copy, whichever aapt was given.
        p.setProperty("android_merged_manifest", manifest.toString());
        p.setProperty("android_merged_assets", assets.toString());
        p.setProperty("android_resource_apk", out.resolve("resources.ap_").toString());
        p.setProperty("android_custom_package", pkg);
        try (Writer w = Files.newBufferedWriter(cfg)) { p.store(w, "generated by tools/AndroidPrep.java"); }
        System.out.printf("AndroidPrep: %d main AARs (%d with resources), R classes for %s + %d library packages%s%n",
                mainLibs.size(), resDirs.size(), pkg, extraPackages.size(),
                newerFrameworkAttrs.isEmpty() ? "" : ", stubbed framework attrs " + newerFrameworkAttrs);
        // The map goes from AAR name to the count of placeholder fields.
        if (!missing.isEmpty())
            System.out.println("AndroidPrep: R fields only defined for API > " + MAX_API + " (set to 0): " + missing);
    }

    // ---------------------------------------------------------------- sources
    /** Copies the sources into the folder both kotlinc and javac compile, less the globs of the exclude list. */
    static void selectSources(Path src, Path dst, Path excludeList) throws IOException {
        // Globs are matched against the path relative to src. For example, "com/x/Foo.java"
        // excludes that one file, while "*.java" matches only top-level files because * does not
        // cross '/'.
        List<PathMatcher> excludes = new ArrayList<>();
        if (Files.isRegularFile(excludeList))
            for (String line : Files.readAllLines(excludeList)) {
                line = line.strip();
                if (!line.isEmpty() && !line.startsWith("#")) excludes.add(FileSystems.getDefault().getPathMatcher("glob:" + line));
            }
        deleteTree(dst);
        Files.createDirectories(dst);
        // Slot 0 counts copied files and slot 1 counts excluded files.
        int[] counts = new int[2];
        try (Stream<Path> files = Files.walk(src)) {
            // Casting the stream's iterator to an Iterable lets the checked IOException from
            // Files.copy leave the loop, which a forEach lambda could not do.
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path rel = src.relativize(f);
                if (excludes.stream().anyMatch(m -> m.matches(rel))) { counts[1]++; continue; }
                Files.createDirectories(dst.resolve(rel).getParent());
                // COPY_ATTRIBUTES keeps timestamps on the copies.
                Files.copy(f, dst.resolve(rel), StandardCopyOption.COPY_ATTRIBUTES);
                counts[0]++;
            }
        }
        System.out.printf("AndroidPrep: %d source files selected, %d excluded by %s%n", counts[0], counts[1], excludeList.getFileName());
    }

    // ---------------------------------------------------------------- AARs
    static List<Path> unpack(Path aarDir, Path libsDir, Path classesDir) throws IOException {
        List<Path> libs = new ArrayList<>();
        if (!Files.isDirectory(aarDir)) return libs;
        Files.createDirectories(classesDir);
        for (Path aar : list(aarDir)) {
            if (!aar.toString().endsWith(".aar")) continue;
            Path lib = libsDir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            unzip(aar, lib, n -> true);
            List<Path> jars = new ArrayList<>();
            if (Files.isRegularFile(lib.resolve("classes.jar"))) jars.add(lib.resolve("classes.jar"));
            if (Files.isDirectory(lib.resolve("libs")))
                for (Path j : list(lib.resolve("libs"))) if (j.toString().endsWith(".jar")) jars.add(j);
            for (Path j : jars)
                unzip(j, classesDir, n -> !n.equals("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class")
                        && !n.startsWith("META-INF/versions/") && !n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)"));
            libs.add(lib);
        }
        return libs;
    }

    /**
     * A single-method interface so filters can be passed as lambdas.
     */
    interface NameFilter { boolean accept(String name); }

    /**
     * Directory entries are skipped, and parents are created for each file. Files already present
     * are overwritten.
     */
    static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.accept(e.getName())) continue;
                Path t = dest.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dest, such as "../x", stops the unzip with
                // an IOException.
                if (!t.startsWith(dest)) throw new IOException("bad zip entry " + e.getName());
                Files.createDirectories(t.getParent());
                Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Returns the first whitespace-preceded package attribute in the AAR manifest. fail exits when
     * there is none, so group(1) is reached only after a match.
     */
    static String manifestPackage(Path lib) throws IOException {
        Matcher m = Pattern.compile("\\spackage=\"([^\"]+)\"").matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
        if (!m.find()) fail("no package in " + lib.resolve("AndroidManifest.xml"));
        return m.group(1);
    }

    // ---------------------------------------------------------------- resources
    static void copyRes(Path res, Path dst) throws IOException {
        for (Path d : list(res)) {
            Matcher m = VERSION_QUALIFIER.matcher(d.getFileName().toString());
            if (m.find() && Integer.parseInt(m.group(1)) > MAX_API) continue;
            for (Path f : list(d)) {
                Path t = dst.resolve(d.getFileName()).resolve(f.getFileName());
                Files.createDirectories(t.getParent());
                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Rewrites one values file in place. It records and strips macros, turns <id> tags and
     * fraction dimens into items, and cleans every declare-styleable. The file is written only
     * when its text changed.
     */
    static void fixValues(Path f, Map<String, String> macros, Set<String> frameworkAttrs, Set<String> newer) throws IOException {
        if (!f.toString().endsWith(".xml")) return;
        String s = Files.readString(f), o = s;
        Matcher m = MACRO.matcher(s);
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
        s = MACRO.matcher(s).replaceAll("");
        s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
        s = FRACTION_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>");
        StringBuilder sb = new StringBuilder();
        Matcher st = STYLEABLE.matcher(s);
        while (st.find()) {
            Set<String> seen = new HashSet<>();
            StringBuilder body = new StringBuilder();
            Matcher a = ATTR.matcher(st.group(2));
            while (a.find()) {
                Matcher n = NAME.matcher(a.group(1));
                String name = n.find() ? n.group(1) : "";
                String rep = a.group(0);
                // An attr without a name gets "" as its key, so a second nameless attr in the same
                // styleable is also dropped.
                if (!seen.add(name)) rep = "";                                   // duplicate in one styleable
                else if (name.startsWith("android:")) {
                    // For example, <attr name="android:textColor" format="color"/> becomes <attr
                    // name="android:textColor"/>. substring(8) strips "android:", and a name the
                    // framework lacks, such as lStar, is queued for the stub.
                    rep = "<attr name=\"" + name + "\"/>";                         // no format on framework attrs
                    if (!frameworkAttrs.contains(name.substring(8))) newer.add(name.substring(8));
                }
                // quoteReplacement stops any '$' or '\' in the XML from being read as group
                // references.
                a.appendReplacement(body, Matcher.quoteReplacement(rep));
            }
            a.appendTail(body);
            st.appendReplacement(sb, Matcher.quoteReplacement(st.group(1) + body + st.group(3)));
        }
        st.appendTail(sb);
        s = sb.toString();
        if (!s.equals(o)) Files.writeString(f, s);
    }

    static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

    /**
     * Gathers @+id names from layouts, menus and other non-values files. Values folders are
     * skipped.
     */
    static void collectIds(Path f, Set<String> ids) throws IOException {
        if (f.getParent().getFileName().toString().startsWith("values")) return;
        Matcher m = PLUS_ID.matcher(Files.readString(f));
        while (m.find()) ids.add(m.group(1));
    }

    static void expandMacros(Path f, Map<String, String> macros) throws IOException {
        String s = Files.readString(f);
        if (!s.contains("@macro/")) return;
        // Runs up to ten passes so a macro whose value names another macro is resolved. For
        // example, @macro/a -> "@macro/b" -> "@string/x" takes two passes.
        for (int i = 0; i < 10 && s.contains("@macro/"); i++) {
            Matcher m = MACRO_REF.matcher(s);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                String v = macros.get(m.group(1));
                // An unknown macro ends the build, so a missing definition cannot reach aapt.
                if (v == null) fail("unknown macro " + m.group() + " in " + f);
                m.appendReplacement(sb, Matcher.quoteReplacement(v));
            }
            m.appendTail(sb);
            s = sb.toString();
        }
        Files.writeString(f, s);
    }

    /** aapt2's inline resources: <aapt:attr name="android:drawable"><vector/></aapt:attr> -> own file + reference. */
    static void extractInline(Path f) throws Exception {
        // A plain text check skips the XML parse for files that never mention the aapt namespace.
        if (!Files.readString(f).contains(AAPT_NS)) return;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(f.toFile());
        String stem = f.getFileName().toString().replaceFirst("\\.xml$", "");
        // The resource type is the folder name up to its first dash, so "drawable-v24" gives
        // "drawable".
        String type = f.getParent().getFileName().toString().replaceFirst("-.*", "");
        // One counter is shared across the recursion, so inline names in one file stay unique:
        // foo__inline0, foo__inline1, and so on.
        int[] counter = {0};
        extractInline(doc, doc.getDocumentElement(), f.getParent(), stem, type, counter);
        write(doc, f);
    }

    /**
     * Walks e's children, moving each aapt:attr's last child element into its own file and
     * replacing the block with a reference attribute on e. Nested inline blocks inside the moved
     * tree are extracted first, with the same counter.
     */
    static void extractInline(Document doc, Element e, Path dir, String stem, String type, int[] counter) throws Exception {
        for (Node c = e.getFirstChild(); c != null; ) {
            // The next sibling is taken before ce may be removed, so the walk continues after the
            // removal.
            Node next = c.getNextSibling();
            if (c instanceof Element) {
                Element ce = (Element) c;
                if (AAPT_NS.equals(ce.getNamespaceURI()) && "attr".equals(ce.getLocalName())) {
                    Element inner = null;
                    for (Node k = ce.getFirstChild(); k != null; k = k.getNextSibling())
                        if (k instanceof Element) inner = (Element) k;
                    String name = stem + "__inline" + counter[0]++;
                    Document nd = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                    nd.setXmlStandalone(true);
                    Element root = (Element) nd.importNode(inner, true);
                    nd.appendChild(root);
                    copyNamespaces(doc.getDocumentElement(), root);
                    extractInline(nd, root, dir, stem, type, counter);
                    write(nd, dir.resolve(name + ".xml"));
                    String attr = ce.getAttribute("name");           // e.g. android:drawable
                    String ns = attr.startsWith("android:") ? "http://schemas.android.com/apk/res/android"
                            : "http://schemas.android.com/apk/res-auto";
                    // An attr name without a prefix is set with an "app:" prefix in the res-auto
                    // namespace.
                    e.setAttributeNS(ns, attr.contains(":") ? attr : "app:" + attr, "@" + type + "/" + name);
                    e.removeChild(ce);
                } else {
                    extractInline(doc, ce, dir, stem, type, counter);
                }
            }
            c = next;
        }
    }

    /**
     * Copies the root's xmlns declarations, except aapt's, onto the new root so prefixes such as
     * android: in the moved subtree stay bound.
     */
    static void copyNamespaces(Element from, Element to) {
        NamedNodeMap at = from.getAttributes();
        for (int i = 0; i < at.getLength(); i++) {
            Attr a = (Attr) at.item(i);
            if (a.getName().startsWith("xmlns:") && !a.getValue().equals(AAPT_NS) && !to.hasAttribute(a.getName()))
                to.setAttributeNS("http://www.w3.org/2000/xmlns/", a.getName(), a.getValue());
        }
    }

    static void write(Document doc, Path f) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        try (OutputStream o = Files.newOutputStream(f)) { t.transform(new DOMSource(doc), new StreamResult(o)); }
    }

    /**
     * Collects the framework's attr names from the "spec resource ... android:attr/NAME:" lines of
     * aapt's dump. A non-zero exit or an empty result ends the build.
     */
    static Set<String> frameworkAttrs(String aapt, Path framework) throws Exception {
        Process p = new ProcessBuilder(aapt, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_]+):");
        // All output is read before waitFor so the child cannot block on a full pipe.
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = spec.matcher(l);
                if (m.find()) attrs.add(m.group(1));
            }
        }
        if (p.waitFor() != 0 || attrs.isEmpty()) fail("aapt dump resources " + framework + " failed");
        return attrs;
    }

    /**
     * Builds the source tree for a package named 'android' that declares each attr at its real id.
     * With no attrs, a placeholder attr still gives aapt one resource to package.
     */
    static void writeStub(Path dir, Set<String> attrs, Path androidAll) throws Exception {
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        StringBuilder sb = new StringBuilder("<resources>\n");
        if (!attrs.isEmpty()) {
            // The null parent keeps android.R from resolving anywhere but the given jar. forName
            // with false reads the fields without running static initializers.
            try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
                Class<?> r = Class.forName("android.R$attr", false, cl);
                for (String a : attrs) {
                    // getField throws when the jar lacks the attr, which stops the build.
                    Field fld = r.getField(a);
                    sb.append("  <attr name=\"").append(a).append("\"/>\n");
                    sb.append(String.format("  <public type=\"attr\" name=\"%s\" id=\"0x%08x\"/>%n", a, fld.getInt(null)));
                }
            }
        } else {
            sb.append("  <attr name=\"androidPrepPlaceholder\"/>\n");
        }
        Files.writeString(dir.resolve("res/values/attrs.xml"), sb.append("</resources>\n").toString());
    }

    /** R.txt lines: "int anim name 0x7f010000", "int[] styleable Name { 0x1, 0x2 }", "int styleable Name_attr 0" */
    static List<String[]> readSymbols(Path rtxt) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String l : Files.readAllLines(rtxt)) {
            String[] p = l.trim().split(" ", 4);
            if (p.length == 4) out.add(p);
        }
        return out;
    }

    /**
     * Writes a Java R class for pkg with one nested class per resource type, sorted by type name.
     * When only is non-null, it keeps just the "type/name" keys in that set.
     */
    static void writeR(Path gen, String pkg, List<String[]> symbols, Set<String> only) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String[] s : symbols) {
            if (only != null && !only.contains(s[1] + "/" + s[2])) continue;
            StringBuilder b = types.computeIfAbsent(s[1], k -> new StringBuilder());
            // Array values are re-braced without inner padding, so "{ 0x1, 0x2 }" becomes "{0x1,
            // 0x2}" and "{ }" becomes "{}".
            String v = s[0].equals("int[]") ? "{" + s[3].replaceAll("^\\{|\\}$", "").trim() + "}" : s[3];
            b.append("    public static final ").append(s[0]).append(' ').append(s[2]).append(" = ").append(v).append(";\n");
        }
        StringBuilder r = new StringBuilder("/* generated by tools/AndroidPrep.java from aapt's R.txt */\npackage ")
                .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            r.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey())
                    .append("() {}\n").append(t.getValue()).append("  }\n");
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, r.append("}\n").toString());
    }

    // ---------------------------------------------------------------- helpers
    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; )
                if (!l.startsWith("ResourceType W") && !l.isBlank()) System.out.println(l);  // stub-package noise
        }
        if (p.waitFor() != 0) fail("failed (" + p.exitValue() + "): " + String.join(" ", cmd));
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Resolving by string lets the relative path be applied whatever file system each
                // root belongs to.
                Path t = to.resolve(from.relativize(f).toString());
                Files.createDirectories(t.getParent());
                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Sorted so AAR order, and thus which file wins an overwrite, is the same on every run.
     */
    static List<Path> list(Path d) throws IOException {
        try (Stream<Path> s = Files.list(d)) { return s.sorted().collect(Collectors.toList()); }
    }

    static List<Path> walkXml(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) {
            return s.filter(p -> p.toString().endsWith(".xml") && Files.isRegularFile(p)).sorted().collect(Collectors.toList());
        }
    }

    /**
     * A missing directory counts as empty.
     */
    static boolean isEmptyDir(Path d) throws IOException {
        if (!Files.isDirectory(d)) return true;
        try (Stream<Path> s = Files.list(d)) { return s.findAny().isEmpty(); }
    }

    /**
     * Reverse order puts children before their parents, so each directory is already empty when it
     * is deleted.
     */
    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /**
     * Exits with status 1, so callers never continue past a failed check.
     */
    static void fail(String msg) {
        System.err.println("AndroidPrep: " + msg);
        System.exit(1);
    }
}
