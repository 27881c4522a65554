package cn.branoren;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/**
 * Takes the proxy port in place of the stand-in server and answers nothing until {@link #answer}: a download
 * through it stays running meanwhile.
 */
public final class StallingProxy implements Closeable {

    private final ServerSocket socket = new ServerSocket();

    public StallingProxy() throws IOException {
        socket.setReuseAddress(true);
        socket.setSoTimeout(20000);
        socket.bind(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")));
    }

    /** Answers the next waiting request with the file. */
    public void answer(File file) throws IOException {
        try (Socket client = socket.accept()) {
            client.setSoTimeout(10000);
            BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
            for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                // skip the request headers
            }
            byte[] body = Files.readAllBytes(file.toPath());
            OutputStream out = client.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes());
            out.write(body);
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
