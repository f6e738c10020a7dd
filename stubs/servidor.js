// Stand-in for the lab's server, which is not part of this project: the four scripts the app posts
// to, on the host, port and path that the app's urlDominio and pathMobile name. The collection points
// come from dados.json; the requests it records are kept in memory while it runs. It answers over
// HTTPS with localhost.p12, a key made for this stand-in alone (password consultorio), which the
// build makes the tests trust.
// Start: node stubs/servidor.js
'use strict';
const fs = require('fs');
const https = require('https');
const path = require('path');

const strings = fs.readFileSync(path.join(__dirname, '../src/main/res/values/strings.xml'), 'utf8');
const string = (name) => strings.match(new RegExp('<string name="' + name + '">([^<]*)</string>'))[1];
const [host, port] = string('urlDominio').split(':');
const pathMobile = string('pathMobile');
const pontos = JSON.parse(fs.readFileSync(path.join(__dirname, 'dados.json'), 'utf8')).pontos;

const solicitacoes = [];
let ultimoIdSol = 0;

const ponto = (idPonto) => pontos.find((p) => String(p.id_ponto) === idPonto);
const dois = (n) => String(n).padStart(2, '0');
const dia = (d) => d.getFullYear() + '-' + dois(d.getMonth() + 1) + '-' + dois(d.getDate());

function ativaCel(campos) {
  const p = pontos.find((x) => x.senha === campos.senhaMobile);
  if (!p) return JSON.stringify({confirma: '0', erro: 'Senha de acesso inválida'});
  if (!campos.pin1 || campos.pin1 !== campos.pin2) return JSON.stringify({confirma: '0', erro: 'Pin não confere'});
  return JSON.stringify({confirma: '1', id_ponto: p.id_ponto, ponto: p.ponto, classe: p.classe, codigo: p.codigo,
    estado: p.estado, enderecos: p.enderecos, produtos: p.produtos});
}

function registra(campos, idAtividade, descricao) {
  const agora = new Date();
  const sol = {idPonto: campos.idPonto, data: dia(agora), situacao: 0, id_sol: ++ultimoIdSol,
    dt_cadastro: dois(agora.getDate()) + '/' + dois(agora.getMonth() + 1) + '/' + agora.getFullYear() + ' '
      + dois(agora.getHours()) + ':' + dois(agora.getMinutes()),
    id_atividade: idAtividade, atividade: idAtividade === 1 ? 'Solicitação de Kit' : 'Coleta de Material Biológico',
    id_ponto_endereco: Number(campos.idPontoEndereco), endereco: campos.endereco, num: campos.num,
    complemento: campos.complemento, bairro: campos.bairro, cidade: campos.cidade, uf: campos.uf, cep: campos.cep,
    ocorrencia: '', descricao_sol: descricao, itens: []};
  solicitacoes.push(sol);
  return sol;
}

function syncSolicitacaoKit(campos) {
  if (!ponto(campos.idPonto)) return 'erro: ponto desconhecido';
  let itens;
  try {
    itens = JSON.parse(campos.itens).itens;
  } catch (e) {
    return 'erro: itens ilegíveis';
  }
  if (!Array.isArray(itens)) return 'erro: itens ilegíveis';
  const sol = registra(campos, 1, '');
  sol.itens = itens.map((item, i) => ({
    codigo_kit: item.iniCodBarras + String(sol.id_sol).padStart(5, '0') + (i + 1), situacao: 0,
    produto: item.produto, id_produto: Number(item.idProduto), qtde: Math.round(Number(item.qtde)),
    etiqueta: '', etiqueta_embalagem: '', dt_receb: ''}));
  return 'ok';
}

function syncSolicitacaoColeta(campos) {
  if (!ponto(campos.idPonto)) return 'erro: ponto desconhecido';
  registra(campos, 2, campos.obs || '');
  return 'ok';
}

function buscaHistorico(campos) {
  if (!ponto(campos.idPonto)) return JSON.stringify({erro: '1'});
  const lista = solicitacoes.filter((s) => s.idPonto === campos.idPonto
    && s.data >= campos.dataIni && s.data <= campos.dataFim);
  return JSON.stringify({erro: '0', solicitacoes: lista.map(({idPonto, data, ...s}) => s)});
}

const scripts = {'ativaCel.php': ativaCel, 'syncSolicitacaoKit.php': syncSolicitacaoKit,
  'syncSolicitacaoColeta.php': syncSolicitacaoColeta, 'buscaHistorico.php': buscaHistorico};

const chave = {pfx: fs.readFileSync(path.join(__dirname, 'localhost.p12')), passphrase: 'consultorio'};

https.createServer(chave, (req, res) => {
  const url = new URL(req.url, 'https://' + host);
  const script = url.pathname.startsWith(pathMobile) && scripts[url.pathname.slice(pathMobile.length)];
  if (req.method !== 'POST' || !script) {
    res.writeHead(404);
    res.end();
    return;
  }
  let corpo = '';
  req.setEncoding('utf8');
  req.on('data', (parte) => { corpo += parte; });
  req.on('end', () => {
    const resposta = script(Object.fromEntries(new URLSearchParams(corpo)));
    console.log(url.pathname, '->', resposta.slice(0, 120));
    res.writeHead(200, {'Content-Type': 'text/plain; charset=utf-8'});
    res.end(resposta);
  });
}).listen(Number(port), host, () => console.log('Servidor do laboratório em https://' + host + ':' + port + pathMobile));
