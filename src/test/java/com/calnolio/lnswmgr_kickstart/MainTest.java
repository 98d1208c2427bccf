/*
 * End-to-end tests that build program and program-data folders under a temporary directory. Each
 * test starts Main in a separate JVM with those folders and checks the exit code, standard output
 * and standard error. install runs before every test and writes the shared config, three JDK
 * folders, a program 'app' with release 2.0.0 and an update program '$update'. run forces a German
 * locale, so messages and decimal formats are German. It also fixes java.library.path so the
 * library-path output is predictable.
 */
package com.calnolio.lnswmgr_kickstart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnolio.singleinstance.SingleInstance;
import com.calnolio.singleinstance.SingleInstanceManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the kick-starter as a headless process on installations made for each test. */
class MainTest
{
    /**
     * JUnit gives each test a fresh folder, so files written by one test never reach another.
     */
    @TempDir
    Path root;

    record Run(int exit, String out, String err) {}

    @BeforeEach
    void install() throws Exception
    {
        // The tests expect jdkId 25 to give 25.0.2, the later of two 25 folders, and 21 to give
        // 21.0.5.
        for (String jdk : new String[] { "21.0.5", "25.0.1", "25.0.2" })
            Files.createDirectories(root.resolve("program/jdk/" + jdk));
        write("program/resources/app/app.jar", "as it is");
        write("program/resources/app/win.jar", "windows");
        write("data/resources/app/lib.jar", "lib");
        // Placed as if already extracted from app/lib.jar, whose extracted folder the test expects
        // to be named app_lib.jar.
        write("data/resources/nativelibs/app_lib.jar/x/libx.so", "so");
        // ram.app gives -Xmx512m for app and ram.update gives -Xmx256m for $update; the proxy here
        // is replaced by lnproxy arguments in lastProxyArgumentWins.
        write("data/config.properties", "ram.app=512\nram.update=256\nlanguageTag=en-GB\nproxyHost=proxy.local\nproxyPort=3128\nkeyStorePath=/k\nkeyStorePassword=pw\n");
        write("data/programs/app/installation.properties", "host=https://updates.test/beta\ntype=OFFLINE_UPDATABLE_DIRECT\nrelease=2.0.0\n");
        // memory 1536.5 is expected as 1.536,5 under the German locale; server has no
        // systemPropertyName, so it appears only in the environment.
        write("data/programs/app/programarguments.json", "{\"memory\": 1536.5, \"server\": \"db.local\"}");
        // The -Xmx64m here is expected to be replaced by the RAM setting: after the run the file
        // holds -Dfrom.config=1 and -Xmx512m.
        write("data/programs/app/2.0.0/custom-jdk-parameters.txt", "-Xmx64m\n-Dfrom.config=1\n");
        // %1$s is 64 characters, so the verifier lookup accepts it. lib.jar and libx.so carry
        // their real SHA-256 values, which lets failuresEndWithTheirText corrupt lib.jar. win.jar
        // is limited to Windows and optional.jar is never written, and neither is in the expected
        // module path.
        write("data/programs/app/2.0.0/app.ln6", """
                {"programId": "app", "programName": "App", "programType": "OFFLINE_UPDATABLE_DIRECT", "jdkId": "25",
                 "mainModule": "app", "mainClass": "app.Main", "dataTransferMethod": "JSON", "dictionaryBundleName": "app.dict",
                 "jdkParameters": ["-Dfrom.descriptor=1"],
                 "installationParameters": [{"identifier": "memory", "systemPropertyName": "app.memory"}, {"identifier": "server"}],
                 "programResources": [
                  {"relativePath": "app/app.jar", "checksum": "%1$s", "length": 1, "addToModulePath": true},
                  {"relativePath": "app/win.jar", "checksum": "%1$s", "length": 1, "addToModulePath": true, "operatingSystem": "WINDOWS"},
                  {"relativePath": "app/optional.jar", "checksum": "%1$s", "length": 1, "optional": true},
                  {"relativePath": "app/lib.jar", "checksum": "%2$s", "length": 3, "addToModulePath": true, "extractNativeLibraries": true,
                   "nativeLibraries": [{"path": "x/libx.so", "checksum": "%3$s", "length": 2}]}]}
                """.formatted("0".repeat(64), sha256("lib"), sha256("so")));
        // No release line and no release folder: the update descriptor sits directly in the
        // install folder.
        write("data/programs/$update/installation.properties", "host=https://updates.test/main\ntype=OFFLINE\n");
        write("data/programs/$update/programarguments.json", "{\"memory\": 2048.5}");
        write("data/programs/$update/update.ln6", """
                {"programId": "update", "programName": "Update", "jdkId": "21", "mainClass": "update.Main", "startWithClasspath": true,
                 "installationParameters": [{"identifier": "memory", "systemPropertyName": "update.memory"}]}
                """);
    }

    @Test
    void offlineProgramPrintsItsLaunchConfiguration() throws Exception
    {
        // -service sets serviceMode=true and does not reach the program, which receives only x and
        // y.
        Run run = run("app", "x", "-service", "y");

        assertEquals(0, run.exit(), run.err());
        Path jdk = root.resolve("program/jdk");
        // The expected jdkParameter order is: compact headers, descriptor, custom file, RAM,
        // java.security, installation properties, and library path last.
        assertTrue(run.out().contains(String.join("\n",
                "version=2",
                "jdk=" + jdk.resolve("25.0.2"),
                "jdkParameter=-XX:+UseCompactObjectHeaders",
                "jdkParameter=-Dfrom.descriptor=1",
                "jdkParameter=-Dfrom.config=1",
                "jdkParameter=-Xmx512m",
                "jdkParameter=-Djava.security.properties=" + jdk.resolve("java.security"),
                "jdkParameter=-Dapp.memory=1.536,5",
                "jdkParameter=-Djava.library.path=/opt/native" + File.pathSeparator + root.resolve("data/resources/nativelibs/app_lib.jar/x"),
                "modulePath=" + root.resolve("program/resources/app/app.jar") + File.pathSeparator + root.resolve("data/resources/app/lib.jar"),
                "mainModule=app",
                "mainClass=app.Main",
                "environment=ProgramEnvironment[installationParameters=[InstallationParameterValue[identifier=memory, value=1.536,5], "
                        + "InstallationParameterValue[identifier=server, value=db.local]], serviceMode=true, version=null, releaseDirectory=2.0.0, "
                        + "programDescriptorPath=" + root.resolve("data/programs/app/2.0.0/app.ln6") + ", installDirectory=" + root.resolve("data/programs/app")
                        + ", programId=app, programName=App, updateServerUrl=https://updates.test/beta, updateChannel=https://updates.test/beta, "
                        + "proxySettings=ProxySettings[host=proxy.local, port=3128], dictionaryBundleFile=" + root.resolve("data/resources/app.dict")
                        + ", languageTag=en-GB, nativeScalingFactor=1.0, variantName=null, editionName=null, buildTag=null, keyStorePath=/k, keyStorePassword=pw]")),
                run.out());
        // The same installation parameters also appear as JSON, with the same locale-formatted
        // value.
        assertTrue(run.out().contains("environmentString={\"installationParameters\":[{\"identifier\":\"memory\",\"value\":\"1.536,5\"}"), run.out());
        assertTrue(run.out().endsWith("argument=x\nargument=y\n"), run.out());
        // The custom parameter file is rewritten during the launch, not just read.
        assertEquals(List.of("-Dfrom.config=1", "-Xmx512m"), Files.readAllLines(root.resolve("data/programs/app/2.0.0/custom-jdk-parameters.txt")));
    }

    @Test
    void updateProgramRunsFromItsInstallationDirectory() throws Exception
    {
        Run run = run("$update");

        assertEquals(0, run.exit(), run.err());
        // Only the RAM parameter follows the JDK entry, since update.ln6 lists no jdkParameters.
        assertTrue(run.out().contains("jdk=" + root.resolve("program/jdk/21.0.5") + "\njdkParameter=-Xmx256m\n"), run.out());
        // startWithClasspath gives an empty classPath= entry, because the update program lists no
        // resources.
        assertTrue(run.out().contains("jdkParameter=-Dupdate.memory=2.048,5\nclassPath=\nmainClass=update.Main\n"), run.out());
        // The environment keeps the raw 2048.5 for $update, though the system property holds
        // 2.048,5.
        assertTrue(run.out().contains("[InstallationParameterValue[identifier=memory, value=2048.5]], serviceMode=false, version=null, releaseDirectory=null"), run.out());
        // update.ln6 has no dataTransferMethod, and no environmentString entry is expected.
        assertFalse(run.out().contains("environmentString"), run.out());
        // A missing custom parameter file is created in the install folder.
        assertTrue(Files.exists(root.resolve("data/programs/$update/custom-jdk-parameters.txt")));
    }

    @Test
    void failuresEndWithTheirText() throws Exception
    {
        assertFailure(run(), "ohne die nötigen Parameter aufgerufen");
        assertFailure(run("nothing"), "Ungültige Argumente: 'nothing'");
        // %%% is not Base64, so decoding the lnproxy value fails.
        assertFailure(run("app", "lnproxy=%%%"), "Illegal base64");

        // Same length, three bytes, but a different SHA-256, so only checksum verification can
        // catch it.
        write("data/resources/app/lib.jar", "lix");
        assertFailure(run("app"), "Die Datei '" + root.resolve("data/resources/app/lib.jar") + "' ist beschädigt.");

        // Overwrites the whole config, so the app's RAM value is now out of range for this
        // machine.
        write("data/config.properties", "ram.app=99999999\n");
        assertFailure(run("app"), "Die RAM-Einstellung '99999999' kann auf diesem Rechner nicht verwendet werden.");

        Files.delete(root.resolve("data/programs/app/2.0.0/app.ln6"));
        assertFailure(run("app"), "Die Installation 'app' ist korrupt!");
    }

    @Test
    void lastProxyArgumentWins() throws Exception
    {
        // Both arguments override the config proxy, and the later one wins over the earlier.
        Run run = run("app", proxyArgument("p2", 8080), proxyArgument("p3", 9090));

        assertEquals(0, run.exit(), run.err());
        assertTrue(run.out().contains("proxySettings=ProxySettings[host=p3, port=9090]"), run.out());
    }

    @Test
    void containerInstallationTakesItsDirectoriesFromProgramData() throws Exception
    {
        // The descriptor lies under the program directory, while the release and install folders
        // come from program data.
        write("program/box/box.ln6", "{\"programId\": \"box\", \"programName\": \"Box\", \"jdkId\": \"21\", \"mainClass\": \"box.Main\"}");
        write("data/programs/box/installation.properties", "host=https://updates.test/box\nrelease=3.0.0\n");
        write("data/programs/box/3.0.0/custom-jdk-parameters.txt", "-Dfrom.release=1\n");

        Run run = run("box");

        assertEquals(0, run.exit(), run.err());
        assertTrue(run.out().contains("jdkParameter=-Dfrom.release=1\n"), run.out());
        assertTrue(run.out().contains("releaseDirectory=3.0.0, programDescriptorPath=" + root.resolve("program/box/box.ln6")
                + ", installDirectory=" + root.resolve("data/programs/box") + ","), run.out());

        // With the release folder gone, the installation counts as corrupt even though the
        // descriptor still exists.
        Files.delete(root.resolve("data/programs/box/3.0.0/custom-jdk-parameters.txt"));
        Files.delete(root.resolve("data/programs/box/3.0.0"));
        assertFailure(run("box"), "Die Installation 'box' ist korrupt!");
    }

    @Test
    void runningInstanceIsActivatedInstead() throws Exception
    {
        List<String> received = new CopyOnWriteArrayList<>();
        // Holds the single-instance lock on app's install folder, so the launch below only
        // forwards its program id and arguments.
        SingleInstance holder = SingleInstanceManager.initSingleInstance(root.resolve("data/programs/app"), received::add);

        Run run = run("app", "a", "b");

        // The exit value -42 is read back as an unsigned byte, 214.
        assertEquals(-42 & 0xff, run.exit(), run.err());
        assertEquals("", run.out());
        assertEquals(List.of("app a b"), received);

        // Once the lock is released, a launch runs normally again.
        holder.destroy();
        assertEquals(0, run("app").exit());
    }

    @Test
    void pendingPatchAndSecuritySettingsAreAppliedOnce() throws Exception
    {
        write("program/bin/tool", "old");
        write("program/bin/tool.patch", "new");

        Run run = run("app");

        assertEquals(0, run.exit(), run.err());
        assertTrue(run.err().contains("Patch successful."), run.err());
        assertEquals("new", Files.readString(root.resolve("program/bin/tool")));
        assertFalse(Files.exists(root.resolve("program/bin/tool.patch")));
        // The launch also writes a java.security file into the JDK folder, referenced by the
        // -Djava.security.properties parameter.
        assertTrue(Files.readString(root.resolve("program/jdk/java.security")).contains("jdk.certpath.disabledAlgorithms="));
        assertFalse(run("app").err().contains("Found an available patch"));

        // The target bin/lib is a folder holding a file, so this patch fails; the launch still
        // exits with 0 and reports the failure on standard error.
        write("program/bin/lib.patch", "new");
        write("program/bin/lib/in-use", "");
        run = run("app");
        assertEquals(0, run.exit(), run.err());
        assertTrue(run.err().contains("Applying a patch from the last update failed."), run.err());
    }

    private void assertFailure(Run run, String text)
    {
        // The exit value -1 is read back as 255.
        assertEquals(-1 & 0xff, run.exit(), run.out());
        assertTrue(run.err().contains(text), run.err());
    }

    private static String proxyArgument(String host, int port)
    {
        String json = "{\"host\": \"" + host + "\", \"port\": " + port + "}";
        // lnproxy carries the proxy as Base64-encoded JSON, in UTF-8.
        return "lnproxy=" + Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private Run run(String... arguments) throws Exception
    {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Djava.awt.headless=true", "-Duser.language=de", "-Duser.country=DE",
                "-Djava.library.path=/opt/native", "-Dlnswmgr.programDir=" + root.resolve("program"),
                "-Dlnswmgr.programDataDir=" + root.resolve("data"), Main.class.getName()));
        command.addAll(List.of(arguments));
        // Both files are reused for every run; the redirects truncate them, so each Run holds only
        // its own output.
        Path out = root.resolve("out"), err = root.resolve("err");
        // Blocks until the child JVM exits; the tests set no timeout.
        int exit = new ProcessBuilder(command).redirectOutput(out.toFile()).redirectError(err.toFile()).start().waitFor();
        return new Run(exit, Files.readString(out), Files.readString(err));
    }

    private void write(String path, String content) throws IOException
    {
        Files.createDirectories(root.resolve(path).getParent());
        Files.writeString(root.resolve(path), content);
    }

    private static String sha256(String content) throws Exception
    {
        // Lower-case hex, the 64-character form the descriptor expects.
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(content.getBytes(StandardCharsets.UTF_8)));
    }
}
