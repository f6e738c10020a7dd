package br.com.selteren.cpmtracking.logcare.consultorio;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the job tests: answers the app's HTTP calls itself, on the host, port and path that
 * urlDominio and pathMobile name, and records what each script was posted. AsyncTasks run in the
 * test's thread; terminar() delivers their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteComServidor {

    protected Context context;
    private HttpServer server;
    private final Map<String, String> respostas = new HashMap<>();
    private final Map<String, Map<String, String>> postados = new HashMap<>();

    @Before
    public void iniciaServidor() throws IOException {
        context = RuntimeEnvironment.getApplication();
        URI uri = URI.create("http://" + context.getString(R.string.urlDominio));
        final String path = context.getString(R.string.pathMobile);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(path, troca -> {
            String script = troca.getRequestURI().getPath().substring(path.length());
            Map<String, String> campos = new HashMap<>();
            for (String par : new String(troca.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = par.split("=", 2);
                campos.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", UTF_8));
            }
            String resposta;
            synchronized (this) {
                postados.put(script, campos);
                resposta = respostas.get(script);
            }
            byte[] corpo = resposta == null ? new byte[0] : resposta.getBytes(UTF_8);
            troca.sendResponseHeaders(resposta == null ? 404 : 200, corpo.length == 0 ? -1 : corpo.length);
            troca.getResponseBody().write(corpo);
            troca.close();
        });
        server.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void paraServidor() {
        server.stop(0);
    }

    protected synchronized void responde(String script, String resposta) {
        respostas.put(script, resposta);
    }

    /** The fields last posted to the script, or null when it was not called. */
    protected synchronized Map<String, String> postado(String script) {
        return postados.get(script);
    }

    /** Delivers what the AsyncTasks started so far have to hand to the main thread. */
    protected void terminar() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
