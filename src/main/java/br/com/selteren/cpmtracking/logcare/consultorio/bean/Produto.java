/*
 * Plain product holder with a getter and setter for each field.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.bean;

/**
 * A product on offer to the collection point.
 */
public class Produto {
    /**
     * SpinnerProdutosAdapter returns this as the item id.
     */
    private int _id;
    /**
     * The only field shown in a spinner row.
     */
    private String produto;
    private String iniCodBarras;
    private int sequencia;
    private double qtdeConteudo;

    public Produto() {
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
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
