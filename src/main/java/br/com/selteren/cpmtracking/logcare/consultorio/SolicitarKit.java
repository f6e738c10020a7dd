/*
 * Screen where the user builds a kit request: product quantities picked from a spinner are
 * collected into an in-memory list shown in a summary ListView, and entries can be removed through
 * a long-press context menu. On send, a Movimentacao carrying the chosen address is stored through
 * MovimentacaoModel, each collected product row is stored linked to its id, and
 * SolicitarKitService is started with the Movimentacao. The outcome comes back as a local
 * broadcast, which the receiver hears only between onResume and onPause. On "ok" the screen
 * returns RESULT_OK to its caller and closes; on "erro" it stays open so the user can try again.
 */
package br.com.selteren.cpmtracking.logcare.consultorio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.selteren.cpmtracking.logcare.consultorio.adapter.ListResumoAdapter;
import br.com.selteren.cpmtracking.logcare.consultorio.adapter.SpinnerEnderecoAdapter;
import br.com.selteren.cpmtracking.logcare.consultorio.adapter.SpinnerProdutosAdapter;
import br.com.selteren.cpmtracking.logcare.consultorio.bean.Endereco;
import br.com.selteren.cpmtracking.logcare.consultorio.bean.Movimentacao;
import br.com.selteren.cpmtracking.logcare.consultorio.bean.MovimentacaoKitProdutos;
import br.com.selteren.cpmtracking.logcare.consultorio.bean.Produto;
import br.com.selteren.cpmtracking.logcare.consultorio.model.EnderecoModel;
import br.com.selteren.cpmtracking.logcare.consultorio.model.MovimentacaoKitProdutosModel;
import br.com.selteren.cpmtracking.logcare.consultorio.model.MovimentacaoModel;
import br.com.selteren.cpmtracking.logcare.consultorio.model.ProdutoModel;
import br.com.selteren.cpmtracking.logcare.consultorio.service.SolicitarKitService;

import java.util.ArrayList;
import java.util.List;

public class SolicitarKit extends AppCompatActivity {
	/**
	 * Read once in onCreate, with idPonto falling back to 0 when the key is missing, and stamped
	 * on the Movimentacao built at send time.
	 */
	private SharedPreferences settings;
	private int idPonto;

	/**
	 * movProdutos is the single list the summary adapter reads, so every add or remove is followed
	 * by setting a fresh adapter to redraw it.
	 */
	private List<Produto> produtos = new ArrayList<>();
	private List<Endereco> enderecos = new ArrayList<>();
	private List<MovimentacaoKitProdutos> movProdutos =
			new ArrayList<>();
	private Movimentacao movimentacao;
	private Spinner spinnerEndereco, spinnerKit;
	private EditText editQtde;
	private Button btnAdicionar;
	private Button btnEnviar;
	private ListView listResumo;
	/**
	 * Set by the long-click listener and consumed by the delete action of the context menu.
	 */
	private MovimentacaoKitProdutos movProdutoSelecionado;

	private LocalBroadcastManager localBManager;

	/* --- listener para receber broadcast --- */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("onReceive", "entrou");
			String message="";
			if (intent.getAction().equals("br.com.selteren.cpmtracking.logcare.EnviaSolKit")) {
				message=intent.getStringExtra("message");
				if (message.equals("ok")){
					Intent returnIntent = new Intent();
					returnIntent.putExtra("kit", "ok");
					// The caller gets RESULT_OK with extra kit=ok, then finish hands control back
					// to it.
					SolicitarKit.this.setResult(RESULT_OK, returnIntent);
					finish();
				} else if (message.equals("erro")) {
					Toast.makeText(SolicitarKit.this, "Dados não enviados. Tente novamente. Verifique sua conexão.", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solicitar_kit);

		settings = getSharedPreferences(getString(R.string.SHAREDPREF_SETTINGS), Context.MODE_PRIVATE);
		idPonto = settings.getInt("idPonto", 0);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		spinnerEndereco = findViewById(R.id.spinnerEndereco);
		spinnerKit = findViewById(R.id.spinnerKit);
		editQtde = findViewById(R.id.editQtde);
		btnAdicionar = findViewById(R.id.btnAdicionar);
		btnEnviar = findViewById(R.id.btnEnviar);
		listResumo = findViewById(R.id.listResumo);

		// Each spinner is filled once from its local model, so spinner positions map directly to
		// the enderecos and produtos lists.
		enderecos = EnderecoModel.listaEnderecos(this);
		SpinnerEnderecoAdapter enderecoAdapter = new SpinnerEnderecoAdapter(this, enderecos);
		spinnerEndereco.setAdapter(enderecoAdapter);

		produtos = ProdutoModel.listaProdutos(this);
		SpinnerProdutosAdapter produtosAdapter = new SpinnerProdutosAdapter(this, produtos);
		spinnerKit.setAdapter(produtosAdapter);
		// The adapter keeps a reference to this same movProdutos list, not a copy.
		listResumo.setAdapter(new ListResumoAdapter(this, movProdutos));

		listResumo.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The pressed entry is remembered before the menu opens. Registering the list and
				// returning false lets the long press go on into the context menu, whose delete
				// action reads movProdutoSelecionado.
				movProdutoSelecionado = movProdutos.get(position);
				SolicitarKit.this.registerForContextMenu(listResumo);
				return false;
			}
		});

		btnAdicionar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The product's fields are copied into a new row, so later spinner changes do not
				// alter rows already added.
				Produto produto = (Produto) spinnerKit.getSelectedItem();
				MovimentacaoKitProdutos movProduto =
						new MovimentacaoKitProdutos();
				movProduto.setIdProduto(produto.get_id());
				movProduto.setProduto(produto.getProduto());
				movProduto.setQtdeConteudo(produto.getQtdeConteudo());
				movProduto.setSequencia(produto.getSequencia());
				movProduto.setIniCodBarras(produto.getIniCodBarras());
				// An empty or non-numeric quantity throws NumberFormatException and the click ends
				// with nothing added. For example, "3" adds a row with qtde 3 and "" adds nothing.
				// The same product can be added again as a separate row.
				try {
					movProduto.setQtde(Integer.parseInt(editQtde.getText().toString()));
				} catch (NumberFormatException e) {
					return;
				}
				movProdutos.add(movProduto);
				Toast.makeText(SolicitarKit.this, "Item adicionado", Toast.LENGTH_SHORT).show();
				editQtde.setText("");
				// A new adapter is set over the same list so the added row is drawn.
				listResumo.setAdapter(new ListResumoAdapter(SolicitarKit.this, movProdutos));
				// Hides the soft keyboard from whichever view holds focus; with no focused view
				// there is nothing to hide.
				View view = SolicitarKit.this.getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});

		btnEnviar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header record is built from the address selected at the moment of sending.
				Endereco endereco = (Endereco) spinnerEndereco.getSelectedItem();
				movimentacao = new Movimentacao();
				movimentacao.setIdPonto(idPonto);
				movimentacao.setDtMovimentacao("");
				movimentacao.setIdEndereco(endereco.get_id());
				movimentacao.setEndereco(endereco.getEndereco());
				movimentacao.setNum(endereco.getNum());
				movimentacao.setComplemento(endereco.getComplemento());
				movimentacao.setBairro(endereco.getBairro());
				movimentacao.setCidade(endereco.getCidade());
				movimentacao.setCep(endereco.getCep());
				movimentacao.setUf(endereco.getUf());

				// The header is inserted first because its returned row id becomes the
				// idMovimentacao of every product row inserted below. The long id is passed
				// through its decimal text to fit the int setter, so a value above
				// Integer.MAX_VALUE would throw NumberFormatException.
				long idMov = MovimentacaoModel.insere(SolicitarKit.this, movimentacao);
				movimentacao.set_id(Integer.parseInt(""+idMov));
				Log.d("idMov", ""+idMov);
				Log.d("movimentacao.get_id", ""+movimentacao.get_id());
				for (MovimentacaoKitProdutos movP : movProdutos) {
					movP.setIdMovimentacao(movimentacao.get_id());
					MovimentacaoKitProdutosModel.insere(SolicitarKit.this,
							movP);
				}
				// Nothing is cleared or closed here; the activity waits for the service's
				// broadcast to decide whether to finish.
				startService(new Intent(SolicitarKit.this, SolicitarKitService.class)
						.putExtra("movimentacao", movimentacao));
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.list_resumo_context, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// List.remove(Object) drops the first entry equal to the selected one.
			case R.id.actionExcluir:
				// Removes the entry captured by the long-click listener.
				movProdutos.remove(movProdutoSelecionado);
				listResumo.setAdapter(new ListResumoAdapter(this, movProdutos));
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so a result broadcast sent while the screen is
		// paused does not reach this receiver.
		LocalBroadcastManager.getInstance(this).
				registerReceiver(mMessageReceiver, new IntentFilter("br.com.selteren.cpmtracking.logcare.EnviaSolKit"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
	}
}
