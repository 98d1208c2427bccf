package com.calnolio.singleinstance;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/** Stand-in for the maker's single instance: held by this process, or reached at another's port. */
public final class SingleInstance {

    private final FileChannel lockChannel;
    private final ServerSocket server;
    private final int port;

    SingleInstance(FileChannel lockChannel, ServerSocket server, int port) {
        this.lockChannel = lockChannel;
        this.server = server;
        this.port = port;
    }

    public boolean isLocal() {
        return server != null;
    }

    public void destroy() throws IOException {
        server.close();
        lockChannel.close();
    }

    /** Sends the arguments, one a line; done once the holder has taken them and closed the connection. */
    public Future<?> sendNewActivation(String[] arguments) {
        return CompletableFuture.runAsync(() -> {
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
                socket.getOutputStream().write(String.join("\n", arguments).getBytes(StandardCharsets.UTF_8));
                socket.shutdownOutput();
                socket.getInputStream().read();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
