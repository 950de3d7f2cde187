package com.dravevel.android.travel.jiuzhaigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.android.travel.jiuzhaigou.dao.RequestData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: the app started as Android starts it, the stub CMS server's answers
 * awaited on the main looper, and the list, location and stub look-ups the tests make. A test may
 * point the app at another server (its proxy port); the stub is its server again after the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected Application app;
    private final String stubPort = System.getProperty("http.proxyPort");
    private HttpServer ownServer;
    /** Each address the test's own server was asked for, in order. */
    protected final List<String> asked = new CopyOnWriteArrayList<>();
    /** When set, the own server keeps its next answer until this is counted down. */
    protected volatile CountDownLatch holdNextAnswer;
    protected static final String NO_ROWS = "{\"rows\":[],\"total\":0}";

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void backToTheStub() {
        System.setProperty("http.proxyPort", stubPort);
        if (ownServer != null) {
            ownServer.stop(0);
        }
    }

    /** No server answers: requests are refused. */
    protected static void serverGone() {
        System.setProperty("http.proxyPort", "1");
    }

    /** A server of the test's own answers every request with this status and body. */
    protected void serverAnswers(int status, String body) throws IOException {
        serverAnswers(status, body, body);
    }

    /** A server of the test's own answers page 1 with firstPage and every other request with otherPages. */
    protected void serverAnswers(int status, String firstPage, String otherPages) throws IOException {
        backToTheStub();
        ownServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ownServer.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }));
        ownServer.createContext("/", exchange -> {
            String address = exchange.getRequestURI().toString();
            asked.add(address);
            CountDownLatch hold = holdNextAnswer;
            holdNextAnswer = null;
            try {
                if (hold != null) {
                    hold.await();
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] bytes = (address.endsWith("&page=1") ? firstPage : otherPages).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        ownServer.start();
        System.setProperty("http.proxyPort", String.valueOf(ownServer.getAddress().getPort()));
    }

    /** Runs the main looper until the condition holds (the stub's answers come from other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A page of the own server's: n rows, each of the fields with %d as the row's number. */
    protected static String page(int n, String fields) {
        return IntStream.range(0, n).mapToObj(i -> "{" + fields.replace("%d", String.valueOf(i)) + "}")
                .collect(Collectors.joining(",", "{\"rows\":[", "],\"total\":" + n + "}"));
    }

    /**
     * Waits until the own server was asked for the method this many times and the app has taken in
     * every answer: no request of the app's is still running, and what the answers posted has run.
     */
    protected void answered(String method, int times) {
        waitFor(times + " answers to " + method, () -> asked.stream().filter(a -> a.contains("method=" + method)).count() >= times
                && Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                        .noneMatch(frame -> frame.getClassName().startsWith(RequestData.class.getName())));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** After this many list requests, scrolls to the end of the ten rows: the empty next page leaves them listed. */
    protected void nextPageIsEmpty(PullToRefreshListView rows, int requests) {
        answered("list", requests);
        scrollToEnd(rows);
        answered("list", requests + 1);
        assertTrue(rows.isShown());
        assertEquals(10, rows(rows));
    }

    /** Pulls the list up, as a user does for the next page, and waits for the answer. */
    protected static void pullUp(PullToRefreshListView list, PullToRefreshBase.OnRefreshListener2<ListView> screen) {
        list.setRefreshing(false);
        screen.onPullUpToRefresh(list);
        waitFor("the next page", () -> !list.isRefreshing());
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity that the app started last, with the intent it was given. */
    protected Activity follow() {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the home screen and taps one of its tiles; returns the screen the tile opens. */
    protected Activity openFromHome(int tileId) {
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        waitFor("the home tiles", () -> home.findViewById(tileId) != null);
        home.findViewById(tileId).performClick();
        return follow();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Data rows start at list position 1: the pull list's header is at 0. */
    protected static int rows(PullToRefreshListView list) {
        ListView listView = list.getRefreshableView();
        return listView.getAdapter() == null ? 0 : listView.getAdapter().getCount() - 2;
    }

    protected static View row(PullToRefreshListView list, int index) {
        ListView listView = list.getRefreshableView();
        return listView.getAdapter().getView(index + 1, null, listView);
    }

    protected static void clickRow(PullToRefreshListView list, int index) {
        ListView listView = list.getRefreshableView();
        listView.performItemClick(row(list, index), index + 1, index + 1);
    }

    /** Scrolls the pull list to its end, as a user does to load more. */
    protected static void scrollToEnd(PullToRefreshListView list) {
        ListView listView = list.getRefreshableView();
        int count = listView.getAdapter().getCount();
        list.onScroll(listView, 0, count, count);
        list.onScrollStateChanged(listView, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A location fix at latitude, longitude. */
    protected void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Asks the stub server directly, through the same proxy as the app. */
    protected static String askStub(String query) throws Exception {
        try (InputStream in = new URL("http://203.0.113.10:8081/zxwcms/app/rest?" + query).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }
}
