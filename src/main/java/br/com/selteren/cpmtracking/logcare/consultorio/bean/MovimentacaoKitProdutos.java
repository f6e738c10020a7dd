/*
 * Plain holder with a getter and setter for each field. Unlike Movimentacao it is not Parcelable,
 * so it cannot go into an Intent as a Parcelable.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.bean;

/**
 * One product line of a kit request, tied to its movement by idMovimentacao.
 */
public class MovimentacaoKitProdutos {
    private int _id;
    /**
     * Matches the _id of the Movimentacao this line belongs to.
     */
    private int idMovimentacao;
    /**
     * Refers to a Produto's _id. produto, iniCodBarras, sequencia and qtdeConteudo have the same
     * names and types as Produto's fields.
     */
    private int idProduto;
    /**
     * A double, so fractional quantities are kept as given.
     */
    private double qtde;
    private String produto;
    private String iniCodBarras;
    private int sequencia;
    private double qtdeConteudo;

    public MovimentacaoKitProdutos() {
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getIdMovimentacao() {
        return idMovimentacao;
    }

    public void setIdMovimentacao(int idMovimentacao) {
        this.idMovimentacao = idMovimentacao;
    }

    public int getIdProduto() {
        return idProduto;
    }

    public void setIdProduto(int idProduto) {
        this.idProduto = idProduto;
    }

    public double getQtde() {
        return qtde;
    }

    public void setQtde(double qtde) {
        this.qtde = qtde;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public String getIniCodBarras() {
        return iniCodBarras;
    }

    public void setIniCodBarras(String iniCodBarras) {
        this.iniCodBarras = iniCodBarras;
    }

    public int getSequencia() {
        return sequencia;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    public double getQtdeConteudo() {
        return qtdeConteudo;
    }

    public void setQtdeConteudo(double qtdeConteudo) {
        this.qtdeConteudo = qtdeConteudo;
    }
}
