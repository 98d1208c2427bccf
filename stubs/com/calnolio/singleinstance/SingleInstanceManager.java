package com.calnolio.singleinstance;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Stand-in for the maker's single-instance manager. The instance of an installation directory holds
 * a lock on a file in the temporary directory (the system drops it when the process ends) and takes
 * activations over loopback on the port written in that file.
 */
public final class SingleInstanceManager {

    public static boolean isSingleInstanceRunning(Path installation) throws IOException {
        try (FileChannel channel = open(installation); FileLock lock = channel.tryLock()) {
            return lock == null;
        }
    }

    /** Holds the instance, or reaches the one that holds it; a holder hands each activation's arguments to onActivation. */
    public static SingleInstance initSingleInstance(Path installation, Consumer<String> onActivation) throws IOException {
        FileChannel channel = open(installation);
        if (channel.tryLock() == null) {
            channel.close();
            return new SingleInstance(null, null, Integer.parseInt(Files.readString(lockFile(installation)).trim()));
        }
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        channel.truncate(0).write(ByteBuffer.wrap(Integer.toString(server.getLocalPort()).getBytes(StandardCharsets.US_ASCII)));
        Thread listener = new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    onActivation.accept(String.join(" ", reader.lines().toList()));
                } catch (IOException e) {
                    return;
                }
            }
        });
        listener.setDaemon(true);
        listener.start();
        return new SingleInstance(channel, server, server.getLocalPort());
    }

    private static FileChannel open(Path installation) throws IOException {
        return FileChannel.open(lockFile(installation), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
    }

    private static Path lockFile(Path installation) {
        byte[] key = installation.toAbsolutePath().normalize().toString().getBytes(StandardCharsets.UTF_8);
        return Path.of(System.getProperty("java.io.tmpdir"), "singleinstance-" + UUID.nameUUIDFromBytes(key) + ".lock");
    }
}
