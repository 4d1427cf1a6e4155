package com.zalnonex.huaifuwang.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalnonex.huaifuwang.netService.BaseService;
import com.zalnonex.huaifuwang.netService.BuilderNetService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

/**
 * The stand-in API server (stubs/server) for tests. {@link #start()} starts it once per test JVM,
 * in its own JVM on a free port, and points the app at it (system property huaifuwang.api.url,
 * read when the app first builds its service); later test classes, in any Robolectric sandbox,
 * reuse it. {@link #awaitAnswers()} and {@link #await} wait for the app's calls while idling the
 * main looper: the io thread gets the answer, observeOn(mainThread) posts it to the main looper.
 */
public final class TestServer {

    private static final String API_URL = "huaifuwang.api.url";
    /** JVM-wide: the started server's address, and the last SMS code printed for a phone */
    private static final String STARTED_URL = "huaifuwang.stubserver.url";
    private static final String SMS_CODE = "huaifuwang.stubserver.sms.";
    /**
     * For example, the line "SMS code for 13800000000: 123456" stores 123456 under the prefix plus
     * 13800000000.
     */
    private static final Pattern SMS_LINE = Pattern.compile("SMS code for (\\d+): (\\d+)");
    private static final long TIMEOUT_MS = 10_000;

    /** The app's calls (BaseService observers) in this sandbox that have not ended yet */
    private static final List<Call<?>> calls = new ArrayList<>();
    /**
     * Lives in this sandbox's copy of the class, so hook() installs once per sandbox.
     */
    private static boolean hooked;

    private TestServer() {
    }

    /**
     * Starts the server unless this JVM already did, points the app at it and returns its address
     * (http://127.0.0.1:PORT/). Call it before the app builds its service, e.g. in @Before. It also
     * takes the screens of earlier tests in this sandbox off the EventBus, as a new run of the app.
     */
    public static synchronized String start() {
        // Runs on every start, even when the server is already up. The next EventBus.getDefault()
        // builds a fresh bus, so earlier tests' screens no longer receive events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        String url = System.getProperty(STARTED_URL);
        if (url == null) {
            url = launch();
            System.setProperty(STARTED_URL, url);
        }
        // Set on every call because the app reads it only when it first builds its service.
        System.setProperty(API_URL, url);
        hook();
        return url;
    }

    /**
     * Idles the main looper until every call the app has made so far has ended: answered (whatever
     * the code), failed, or disposed before it was sent.
     */
    public static void awaitAnswers() {
        await(() -> {
            synchronized (calls) {
                // Runs under the lock because the Rx hook adds calls from whichever thread
                // subscribes.
                calls.removeIf(Call::ended);
                return calls.isEmpty();
            }
        });
    }

    /** Idles the main looper until done holds; fails after 10 s. */
    public static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // Idling first runs answers already posted to the main looper before done is checked.
            // The sleep then gives the io thread time.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no answer within " + TIMEOUT_MS + " ms");
            }
            sleep();
        }
    }

    /** The verification code the server last printed for phone (its stand-in for the SMS), used up once read. */
    public static String code(String phone) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        // The console thread sets the property, so this polls it from here.
        while (System.getProperty(SMS_CODE + phone) == null) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no code printed for " + phone);
            }
            sleep();
        }
        // Removing the code means the next request for this phone waits for a newly printed code
        // instead of returning this one.
        return (String) System.getProperties().remove(SMS_CODE + phone);
    }

    /**
     * Returns what make builds while the app's service points at a port nobody listens on, so the
     * calls of what it built fail to connect; the app's own service is kept for everything else.
     */
    public static <T> T unreachable(Supplier<T> make) {
        try {
            // Clearing the private static instance makes the next service build read API_URL
            // again.
            Field instance = BuilderNetService.class.getDeclaredField("instance");
            instance.setAccessible(true);
            Object kept = instance.get(null);
            // Called first so the server is running and its address is known, and can be restored
            // afterwards.
            String url = start();
            instance.set(null, null);
            // freePort closes its socket, so nothing is expected to listen here and the calls fail
            // to connect.
            System.setProperty(API_URL, "http://127.0.0.1:" + freePort() + "/");
            try {
                return make.get();
            } finally {
                // Restored even when make throws, so later tests talk to the real stub server
                // again.
                instance.set(null, kept);
                System.setProperty(API_URL, url);
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String launch() {
        try {
            int port = freePort();
            String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
            // Under surefire, java.class.path can hold only its booter jar, so surefire's own
            // property is preferred.
            String classpath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
            // stderr is merged into stdout so one reader drains both pipes. A pipe left unread
            // could fill up and block the server.
            Process process = new ProcessBuilder(java, "-Dstubserver.exitWithParent=true", "-cp", classpath,
                    "stubserver.StubServer", String.valueOf(port))
                    .redirectErrorStream(true)
                    .start();
            // Stops the server when the test JVM exits normally.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            Thread console = new Thread(() -> readConsole(process.getInputStream()), "stub-server-console");
            // Daemon, so this reader never keeps the test JVM alive.
            console.setDaemon(true);
            console.start();
            String url = "http://127.0.0.1:" + port + "/";
            // Returns only once a real request gets 200, so the first test's calls do not hit a
            // closed port.
            waitUntilAnswering(url, process);
            return url;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Keeps the SMS codes the server prints; passes on its other lines, not its request log. */
    private static void readConsole(InputStream in) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher sms = SMS_LINE.matcher(line);
                if (sms.find()) {
                    System.setProperty(SMS_CODE + sms.group(1), sms.group(2));
                }
                // Lines starting with "POST " are the request log and are not echoed.
                if (!line.startsWith("POST ")) {
                    System.out.println("[stub server] " + line);
                }
            }
        } catch (IOException ignored) {
            // the server has gone
        }
    }

    private static void waitUntilAnswering(String url, Process process) throws IOException {
        // 30 s rather than TIMEOUT_MS, because this includes starting a new JVM.
        long deadline = System.currentTimeMillis() + 30_000;
        while (true) {
            // A server that has died fails at once with its exit code, instead of after the
            // deadline.
            if (!process.isAlive()) {
                throw new IOException("stub server exited with " + process.exitValue());
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url + "api/postuseappgetlist").openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write("parent_id=1".getBytes(StandardCharsets.UTF_8));
                }
                if (connection.getResponseCode() == 200) {
                    return;
                }
            } catch (IOException notYet) {
                if (System.currentTimeMillis() > deadline) {
                    throw notYet;
                }
            }
            sleep();
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /** Wraps every BaseService observer that the app subscribes, to know when its call has ended. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void hook() {
        if (hooked) {
            return;
        }
        hooked = true;
        // The earlier hook stays in the chain, so other hooks still see every subscription.
        BiFunction<? super io.reactivex.Observable, ? super Observer, ? extends Observer> previous =
                RxJavaPlugins.getOnObservableSubscribe();
        RxJavaPlugins.setOnObservableSubscribe((observable, observer) -> {
            Observer o = previous == null ? observer : previous.apply(observable, observer);
            // Only the app's BaseService observers are tracked; every other observer passes
            // through unwrapped.
            if (o instanceof BaseService.DefultDisposableObserver) {
                Call call = new Call((DisposableObserver) o);
                synchronized (calls) {
                    calls.add(call);
                }
                return call;
            }
            return o;
        });
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // The interrupt flag is restored before failing, so callers can still see it.
            Thread.currentThread().interrupt();
            throw new AssertionError(e);
        }
    }

    /**
     * Sits between the Observable and the app's observer and forwards every signal, so it knows
     * when the call ends.
     */
    private static final class Call<T> implements Observer<T> {
        private final DisposableObserver<T> app;
        private volatile boolean ended;

        Call(DisposableObserver<T> app) {
            this.app = app;
        }

        boolean ended() {
            // A call disposed before any answer also counts as ended, otherwise awaitAnswers would
            // wait for it until the timeout.
            return ended || app.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Passing the upstream Disposable on lets app.dispose() cancel the request and makes
            // isDisposed() true.
            app.onSubscribe(d);
        }

        @Override
        public void onNext(T t) {
            app.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            // The finally marks the call ended even when the app's handler throws, so awaitAnswers
            // cannot hang on it.
            try {
                app.onError(e);
            } finally {
                ended = true;
            }
        }

        @Override
        public void onComplete() {
            try {
                app.onComplete();
            } finally {
                ended = true;
            }
        }
    }
}
