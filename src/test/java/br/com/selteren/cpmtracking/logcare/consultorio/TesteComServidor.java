/*
 * Gives each test a local HTTPS server that answers the app's requests, and runs AsyncTask
 * background work on the test thread. iniciaServidor opens the server on the host and port of
 * urlDominio, serves the pathMobile prefix, and parses each form body into postados. It answers
 * each request from respostas. Subclasses call responde before triggering a request, ativa to seed
 * storage without the activation screen, and terminar after a click. They then call postado or
 * enderecoPostado to inspect what was sent.
 */
package br.com.selteren.cpmtracking.logcare.consultorio;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import br.com.selteren.cpmtracking.logcare.consultorio.bean.Endereco;
import br.com.selteren.cpmtracking.logcare.consultorio.bean.Produto;
import br.com.selteren.cpmtracking.logcare.consultorio.model.EnderecoModel;
import br.com.selteren.cpmtracking.logcare.consultorio.model.ProdutoModel;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Base of the job tests: answers the app's HTTPS calls itself, with the key in stubs/ that the build
 * makes the tests trust, on the host, port and path that urlDominio and pathMobile name, and records
 * what each script was posted. AsyncTasks run in the test's thread; terminar() delivers their results.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteComServidor {

    protected Context context;
    private HttpsServer server;
    /**
     * Maps a script name (the path after pathMobile) to its reply body. The test thread writes it
     * and the server's handler thread reads it, so all access is synchronized.
     */
    private final Map<String, String> respostas = new HashMap<>();
    /**
     * Maps a script name to the fields of its latest request; a later call to the same script
     * replaces the earlier map.
     */
    private final Map<String, Map<String, String>> postados = new HashMap<>();

    @Before
    public void iniciaServidor() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Only the host and port are used. If urlDominio gives no explicit port, getPort() returns
        // -1 and InetSocketAddress rejects it.
        URI uri = URI.create("https://" + context.getString(R.string.urlDominio));
        final String path = context.getString(R.string.pathMobile);
        // A backlog of 0 leaves the system default.
        server = HttpsServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        // The server takes its key from the same store that the tests' trust store properties
        // name, so one file serves both ends. If either property is missing, this setup throws
        // NullPointerException.
        char[] senha = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore chave = KeyStore.getInstance("PKCS12");
        try (FileInputStream arquivo = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            chave.load(arquivo, senha);
        }
        KeyManagerFactory chaves = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        chaves.init(chave, senha);
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source select the defaults; the server is not
        // configured to ask for a client certificate.
        tls.init(chaves.getKeyManagers(), null, null);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext(path, troca -> {
            // Strips the context path, so a request to pathMobile followed by "ativaCel.php" is
            // recorded as "ativaCel.php".
            String script = troca.getRequestURI().getPath().substring(path.length());
            Map<String, String> campos = new HashMap<>();
            // Splits a form-encoded body: "a=1&b" gives a→"1" and b→"". The limit of 2 keeps any
            // '=' inside a value, and an empty body yields the key "" with the value "".
            for (String par : new String(troca.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = par.split("=", 2);
                campos.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv.length > 1 ? kv[1] : "", UTF_8));
            }
            String resposta;
            // Inside the lambda, this is the test instance, the same lock that responde and
            // postado hold, because the handler runs on the server's thread.
            synchronized (this) {
                postados.put(script, campos);
                resposta = respostas.get(script);
            }
            byte[] corpo = resposta == null ? new byte[0] : resposta.getBytes(UTF_8);
            // With no reply set, the answer is 404 with no body. A reply of "" gives 200 with
            // length -1, which means no body.
            troca.sendResponseHeaders(resposta == null ? 404 : 200, corpo.length == 0 ? -1 : corpo.length);
            troca.getResponseBody().write(corpo);
            troca.close();
        });
        server.start();
        // doInBackground now runs at once on the thread that executes the task, while
        // onPostExecute still waits in the main looper until terminar() drains it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void paraServidor() {
        // A delay of 0 closes the server without waiting for open exchanges.
        server.stop(0);
    }

    protected synchronized void responde(String script, String resposta) {
        // A later call replaces the earlier reply for the same script.
        respostas.put(script, resposta);
    }

    /** The fields last posted to the script, or null when it was not called. */
    protected synchronized Map<String, String> postado(String script) {
        return postados.get(script);
    }

    /** The address fields last posted to the script, joined by "|". */
    protected String enderecoPostado(String script) {
        // Throws NullPointerException if the script was never called; a field absent from the post
        // shows as "null".
        Map<String, String> post = postado(script);
        return post.get("endereco") + "|" + post.get("num") + "|" + post.get("complemento") + "|" + post.get("bairro")
                + "|" + post.get("cidade") + "|" + post.get("uf") + "|" + post.get("cep");
    }

    /** Stores what activation would: the point 7, its addresses 11 and 12, its products 3 and 4. */
    protected void ativa() {
        // Stores only idPonto and pin, unlike a real activation, which also saves the name, class,
        // code, state and password.
        context.getSharedPreferences(context.getString(R.string.SHAREDPREF_SETTINGS), Context.MODE_PRIVATE)
                .edit().putInt("idPonto", 7).putString("pin", "2468").commit();
        String[][] enderecos = {{"11", "Rua das Flores", "120", "Sala 3", "Centro"}, {"12", "Av. Brasil", "45", "", "Jardim"}};
        for (String[] e : enderecos) {
            Endereco endereco = new Endereco();
            endereco.set_id(Integer.parseInt(e[0]));
            endereco.setEndereco(e[1]);
            endereco.setNum(e[2]);
            endereco.setComplemento(e[3]);
            endereco.setBairro(e[4]);
            endereco.setCidade("Campinas");
            // Every address gets the same city, cep and uf.
            endereco.setCep("13010-000");
            endereco.setUf("SP");
            EnderecoModel.insere(context, endereco);
        }
        for (int id = 3; id <= 4; id++) {
            Produto produto = new Produto();
            produto.set_id(id);
            produto.setProduto(id == 3 ? "Kit Sangue" : "Kit Urina");
            produto.setIniCodBarras(id == 3 ? "KS" : "KU");
            // The sequence is id × 10, giving 30 and 40, and every product gets qtde_conteudo 5.
            produto.setSequencia(id * 10);
            produto.setQtdeConteudo(5);
            ProdutoModel.insere(context, produto);
        }
    }

    /** Delivers what the AsyncTasks started so far have to hand to the main thread. */
    protected void terminar() {
        // idle() runs every message queued on the main looper, including onPostExecute of tasks
        // whose background work already ran inline.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
