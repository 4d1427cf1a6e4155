// Stand-in for HttpProxyCacheServer of the video cache library (com.danikula.videocache), not served here.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for HttpProxyCacheServer of danikula's AndroidVideoCache (com.danikula:videocache),
 * which no registry here serves. Only the members the app calls.
 *
 * A local HTTP proxy on 127.0.0.1: a request for getProxyUrl(url) is answered from the origin
 * while the body is written to the cache root; the download goes on to the end even if the client
 * stops reading (a preload reads only the head), and the finished file becomes the cache entry.
 * Cached URLs are answered as the local file's URI. No range requests, no size limit.
 */
public class HttpProxyCacheServer {

    private static final String PROXY_HOST = "127.0.0.1";

    private final File mCacheRoot;
    private final ServerSocket mServerSocket;

    public HttpProxyCacheServer(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        mCacheRoot = new File(base, "video-cache");
        mCacheRoot.mkdirs();
        try {
            mServerSocket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        Thread acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "VideoCacheProxy");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /**
     * The local file's URI once the URL is cached, else the proxy address that caches it.
     */
    public String getProxyUrl(String url) {
        File cacheFile = getCacheFile(url);
        if (cacheFile.exists()) {
            return Uri.fromFile(cacheFile).toString();
        }
        try {
            // The proxy address is returned even if the accept thread has stopped; the library
            // first pings its own proxy and hands back the original URL when the ping fails.
            return "http://" + PROXY_HOST + ":" + mServerSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    /**
     * The directory that holds the cached videos.
     */
    public File getCacheRoot() {
        return mCacheRoot;
    }

    private File getCacheFile(String url) {
        String extension = "";
        String path = Uri.parse(url).getLastPathSegment();
        if (path != null && path.lastIndexOf('.') > 0 && path.length() - path.lastIndexOf('.') <= 5) {
            extension = path.substring(path.lastIndexOf('.'));
        }
        return new File(mCacheRoot, md5(url) + extension);
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptLoop() {
        while (!mServerSocket.isClosed()) {
            try {
                final Socket socket = mServerSocket.accept();
                // Each connection gets a new daemon thread, with no limit on how many run at once,
                // while the library serves sockets from a fixed pool of eight threads.
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "VideoCacheProxyClient");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            String header = requestLine;
            while (header != null && !header.isEmpty()) {
                header = reader.readLine();
            }
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            String url = URLDecoder.decode(parts[1].substring(1), "UTF-8");
            OutputStream out = socket.getOutputStream();
            File cacheFile = getCacheFile(url);
            if (cacheFile.exists()) {
                writeHead(out, 200, "OK", "video/mp4", cacheFile.length());
                InputStream in = new FileInputStream(cacheFile);
                try {
                    copy(in, out, null);
                } finally {
                    in.close();
                }
            } else {
                proxyAndCache(url, cacheFile, out);
            }
        } catch (IOException e) {
            // The client went away; nothing to answer.
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void proxyAndCache(String url, File cacheFile, OutputStream out) {
        HttpURLConnection connection = null;
        File tempFile = null;
        boolean headSent = false;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(30_000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                writeHead(out, 502, "Bad Gateway", "text/plain", 0);
                return;
            }
            String contentType = connection.getContentType() != null ? connection.getContentType() : "video/mp4";
            writeHead(out, 200, "OK", contentType, connection.getContentLengthLong());
            headSent = true;
            tempFile = File.createTempFile(cacheFile.getName(), ".download", mCacheRoot);
            InputStream in = connection.getInputStream();
            FileOutputStream fileOut = new FileOutputStream(tempFile);
            try {
                copy(in, fileOut, out);
            } finally {
                fileOut.close();
                in.close();
            }
            if (tempFile.renameTo(cacheFile)) {
                tempFile = null;
            }
        } catch (IOException e) {
            if (!headSent) {
                writeHead(out, 502, "Bad Gateway", "text/plain", 0);
            }
        } finally {
            if (tempFile != null) {
                tempFile.delete();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies in to out; a second output (the client) is fed as long as it accepts data.
     */
    private static void copy(InputStream in, OutputStream out, OutputStream client) throws IOException {
        byte[] buffer = new byte[8 * 1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            if (client != null) {
                try {
                    client.write(buffer, 0, read);
                } catch (IOException e) {
                    client = null;
                }
            }
        }
    }

    private static void writeHead(OutputStream out, int code, String reason, String contentType, long length) {
        StringBuilder head = new StringBuilder("HTTP/1.1 " + code + " " + reason + "\r\n")
                .append("Content-Type: ").append(contentType).append("\r\n")
                .append("Connection: close\r\n");
        if (length >= 0) {
            head.append("Content-Length: ").append(length).append("\r\n");
        }
        head.append("\r\n");
        try {
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        } catch (IOException ignored) {
            // The client went away; the download still fills the cache.
        }
    }
}
