// Build step run by the pom (maven-antrun-plugin): unpacks the Android libraries (AARs) that Maven copied
// into target/aars and target/test-aars, rewrites the SmartRefreshLayout AARs' android.support references
// with jetifier, puts each classes.jar where javac and surefire see them, and makes R and the compiled
// resources for Robolectric with one call of Debian's aapt.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AndroidLibs {

    /**
     * Takes the project base directory as args[0]. Main AARs are unpacked with lists that collect
     * each library's res directory and manifest package. Test AARs get null lists, so only their
     * classes are extracted. aapt then runs once over the app res, the stubs res and every
     * collected res directory. The Robolectric properties are written only if aapt exits with 0.
     */
    public static void main(String[] args) throws Exception {
        File base = new File(args[0]);
        File target = new File(base, "target");
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        unpack(new File(target, "aars"), new File(target, "classes"), target, resDirs, packages);
        unpack(new File(target, "test-aars"), new File(target, "test-classes"), target, null, null);

        File gen = new File(target, "generated-sources/r");
        gen.mkdirs();
        File manifest = new File(base, "src/main/AndroidManifest.xml");
        File apk = new File(target, "resources.ap_");
        // With -m, aapt writes R sources into the -J directory. --auto-add-overlay lets a later -S
        // directory add resources that earlier ones don't define, instead of failing.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.getPath(), "-S", new File(base, "src/main/res").getPath(),
                "-S", new File(base, "stubs/res").getPath()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // --extra-packages joins the library packages with ':' (for example "a.b:c.d") so an R
        // class is also written under each library package. -I links against the framework
        // resources, and -F writes the compiled resources to resources.ap_.
        cmd.addAll(List.of("-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen.getPath(),
                "--extra-packages", String.join(":", packages), "-F", apk.getPath()));
        // inheritIO sends aapt's output to this console. A nonzero exit throws, so no properties
        // file is written for a failed run.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // The properties land under test-classes so they are on the test classpath. They point at
        // the aapt output, the source manifest and the app package used for R.
        File config = new File(target, "test-classes/com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "android_resource_apk=" + apk.getAbsolutePath()
                + "\nandroid_merged_manifest=" + manifest.getAbsolutePath()
                + "\nandroid_custom_package=com.zalnonex.huaifuwang\n");
    }

    private static void unpack(File aars, File classes, File target, List<String> resDirs, List<String> packages)
            throws Exception {
        File[] files = aars.listFiles((d, n) -> n.endsWith(".aar"));
        if (files == null) {
            return;
        }
        classes.mkdirs();
        for (File aar : files) {
            // Every ".aar" is removed from the name, so "refresh-header.aar" gives the folder name
            // "refresh-header".
            String name = aar.getName().replace(".aar", "");
            if (name.startsWith("refresh-")) {
                // The rewritten copy is cached under target/jetified and reused when it exists, so
                // the transform runs once until that file is deleted.
                File jetified = new File(target, "jetified/" + aar.getName());
                if (!jetified.exists()) {
                    jetified.getParentFile().mkdirs();
                    // Uses jetifier's default mapping config and writes the rewritten archive to
                    // the jetified path.
                    Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false,
                            true, false, false, null)
                            .transform2(Set.of(new FileMapping(aar, jetified)), true, false);
                }
                // From here on the rewritten archive is extracted, while the folder name still
                // comes from the original file name.
                aar = jetified;
            }
            File dir = new File(target, "aar/" + name);
            unzip(aar, dir);
            File[] jars = new File(dir, "libs").listFiles((d, n) -> n.endsWith(".jar"));
            // A missing libs folder gives an empty list. classes.jar is added last so its entries
            // win over same-named ones, and it is skipped when absent.
            List<File> all = new ArrayList<>(jars == null ? List.of() : List.of(jars));
            all.add(new File(dir, "classes.jar"));
            for (File jar : all) {
                if (jar.exists()) {
                    unzip(jar, classes);
                }
            }
            // Test AARs stop here, so their resources never reach aapt.
            if (resDirs == null) {
                continue;
            }
            File res = new File(dir, "res");
            String[] kids = res.list();
            // Only a non-empty res folder is counted. Its package is the first package="..." match
            // in that AAR's manifest text, and a manifest without one adds a res folder but no
            // extra package.
            if (kids != null && kids.length > 0) {
                resDirs.add(res.getPath());
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(Files.readString(new File(dir, "AndroidManifest.xml").toPath()));
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
        }
    }

    /**
     * Writes each file entry under into, creating parent folders per file. Directory entries and
     * everything under META-INF/ are skipped. Existing files are overwritten because
     * FileOutputStream truncates.
     */
    private static void unzip(File zip, File into) throws Exception {
        try (ZipFile z = new ZipFile(zip)) {
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                Path out = into.toPath().resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                try (InputStream in = z.getInputStream(e); FileOutputStream o = new FileOutputStream(out.toFile())) {
                    in.transferTo(o);
                }
            }
        }
    }
}
