/*
 * Exercises HTTPCommand and HTTPDirect subclasses against a local HttpServer that each test starts
 * on a free port. The handler records the method and URI, the content type, the body and a hit
 * count. It answers "answer" with status 404 for any URI containing "missing" and 200 otherwise.
 * Each result reaches listen, which sets mAnswered and mAnswer; awaitAnswer polls that flag while
 * idling the main looper. A test must clear mAnswered before a second request, as expect does.
 */
package com.pelvevex.libs.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pelvevex.libs.utils.KeyWordUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    // What a caller writes: a command that sets the context and the URL
    static class ApiCommand extends HTTPCommand {
        /**
         * Fills the two fields a command needs: mContext, which the network check in
         * commandWithoutNetworkSendsNothing depends on, and mUrlRequest.
         */
        ApiCommand(Context context, String url) {
            mContext = context;
            mUrlRequest = url;
        }
    }

    /**
     * The direct variant takes only a URL; no context is set on it.
     */
    static class ApiDirect extends HTTPDirect {
        ApiDirect(String url) {
            mUrlRequest = url;
        }
    }

    private HttpServer mServer;
    private String mBase;
    /**
     * The server's handler thread writes these fields and the test thread reads them, hence
     * volatile.
     */
    private volatile String mRequest;
    private volatile String mType;
    private volatile String mBody;
    private volatile int mCount;
    /**
     * Set only by listen, and cleared by expect or by a test before each follow-up request.
     */
    private boolean mAnswered;
    private String mAnswer;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            mRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI();
            mType = exchange.getRequestHeaders().getFirst("Content-Type");
            mBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            mCount++;
            byte[] answer = "answer".getBytes(StandardCharsets.UTF_8);
            // Passing the body length gives a fixed-length response, and a 404 still sends the
            // same body. So when a null result comes back, the status decided it, not an empty
            // body.
            exchange.sendResponseHeaders(mRequest.contains("missing") ? 404 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        mServer.start();
        // The chosen port is read back after start and used to build every request URL.
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // stop(0) closes at once, without waiting for open exchanges to finish.
        mServer.stop(0);
    }

    private void listen(String value) {
        mAnswered = true;
        mAnswer = value;
    }

    private String awaitAnswer() throws InterruptedException {
        // Polls up to 1000 times with a 10 ms sleep, about 10 seconds in all, idling the main
        // looper on each pass so results posted there get delivered.
        for (int i = 0; i < 1000 && !mAnswered; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails only if the listener was not called, so a null answer still passes this check.
        assertTrue("the listener was not called", mAnswered);
        return mAnswer;
    }

    private void expect(String answer, Runnable request) throws InterruptedException {
        // Cleared before the request runs, so an answer left from an earlier request cannot
        // satisfy the wait.
        mAnswered = false;
        request.run();
        assertEquals(answer, awaitAnswer());
    }

    private ApiCommand command(String path) {
        ApiCommand fCommand = new ApiCommand(RuntimeEnvironment.getApplication(), mBase + path);
        // Binds the listener to listen, so each answer lands in mAnswer.
        fCommand.setListener(this::listen);
        return fCommand;
    }

    private ApiDirect direct(String url) {
        ApiDirect fDirect = new ApiDirect(url);
        fDirect.setListener(this::listen);
        return fDirect;
    }

    @Test
    public void commandGetHandsTheBody() throws Exception {
        ApiCommand fCommand = command("/feed");
        fCommand.addParam("page", "2");
        fCommand.getRequest();
        assertEquals("answer", awaitAnswer());
        // On a GET, the added params become the query string: page=2 is appended after a question
        // mark.
        assertEquals("GET /feed?page=2", mRequest);
    }

    @Test
    public void commandPostsSendTheParamsAsJson() throws Exception {
        ApiCommand fCommand = command("/api");
        fCommand.addParam("user", "an");
        fCommand.addParam("user", "binh");
        fCommand.addParam("page", "2");
        fCommand.postRequest();
        assertEquals("answer", awaitAnswer());
        assertEquals("POST /api", mRequest);
        assertEquals("application/json", mType);
        // A POST sends the params as a JSON object typed application/json. The second user
        // replaces the first, and the keys keep insertion order, so the body is exactly user, then
        // page.
        assertEquals("{\"user\":\"binh\",\"page\":\"2\"}", mBody);

        mAnswered = false;
        // The params set earlier stay on the same command across requests, so the array under ids
        // joins them in the body.
        fCommand.postRequestJsonArray("ids", new JSONArray("[1,2]"));
        assertEquals("answer", awaitAnswer());
        JSONObject body = new JSONObject(mBody);
        assertEquals("[1,2]", body.getJSONArray("ids").toString());
        assertEquals("binh", body.getString("user"));
    }

    @Test
    public void errorStatusOrFailedConnectionHandsNull() throws Exception {
        // Binding and then closing a socket yields a loopback port number with nothing listening,
        // so connecting there fails.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        ApiCommand fCommand = command("/feed");
        ApiDirect fDirect = direct(mBase + "/feed");
        // Each of the four request methods runs the same three cases in order: success, failed
        // connection, 404.
        for (Runnable request : new Runnable[] {fCommand::getRequest, fCommand::postRequest, fDirect::getRequest, fDirect::postRequest}) {
            // Reset on every pass, because the previous pass left the URL pointing at /missing.
            fCommand.mUrlRequest = fDirect.mUrlRequest = mBase + "/feed";
            expect("answer", request);
            // a failed connection hands null, not the last answer
            fCommand.mUrlRequest = fDirect.mUrlRequest = "http://127.0.0.1:" + closed.getLocalPort() + "/feed";
            expect(null, request);
            fCommand.mUrlRequest = fDirect.mUrlRequest = mBase + "/missing";
            // A 404 also hands null, even though the server sends a body.
            expect(null, request);
        }
    }

    @Test
    public void commandWithoutNetworkSendsNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        command("/feed").getRequest();
        // With no active network info, the command answers NetworkInAvailable through the
        // listener, and mCount staying 0 shows that no request reached the server.
        assertEquals(KeyWordUtils.NetworkInAvailable, awaitAnswer());
        assertEquals(0, mCount);
    }

    @Test
    public void directPostPutsTheParamsInTheUrl() throws Exception {
        ApiDirect fDirect = direct(mBase + "/api?x=0");
        fDirect.addParam("a", "1");
        fDirect.addParam("k", "v");
        fDirect.postRequest();
        assertEquals("answer", awaitAnswer());
        // A direct POST appends the params to the URL's existing query with &, after x=0, and
        // sends an empty body.
        assertEquals("POST /api?x=0&a=1&k=v", mRequest);
        assertEquals("", mBody);

        mAnswered = false;
        fDirect = direct(mBase + "/feed");
        fDirect.addParam("q", "ha noi&x");
        fDirect.getRequest();
        assertEquals("answer", awaitAnswer());
        // Values are percent-encoded: the space becomes %20 and & becomes %26, so the & cannot
        // split the parameter.
        assertEquals("GET /feed?q=ha%20noi%26x", mRequest);
    }

    @Test
    public void directJsonPostsSendTheirJsonAsBody() throws Exception {
        ApiDirect fDirect = direct(mBase + "/api");
        fDirect.addParam("k", "v");
        // Unlike a plain direct POST, the JSON variants send a JSON body that holds both the added
        // array and the params.
        fDirect.postRequestJsonArray("arr", new JSONArray("[1,2]"));
        assertEquals("answer", awaitAnswer());
        assertEquals("POST /api", mRequest);
        assertEquals("application/json", mType);
        JSONObject body = new JSONObject(mBody);
        assertEquals("[1,2]", body.getJSONArray("arr").toString());
        assertEquals("v", body.getString("k"));

        mAnswered = false;
        // Both name and object pairs go into the body, next to the earlier param k.
        fDirect.postRequestJsonObject("a", new JSONObject("{\"x\":1}"), "b", new JSONObject("{\"y\":2}"));
        assertEquals("answer", awaitAnswer());
        body = new JSONObject(mBody);
        assertEquals(1, body.getJSONObject("a").getInt("x"));
        assertEquals(2, body.getJSONObject("b").getInt("y"));
        assertEquals("v", body.getString("k"));
    }
}
