/*
 * Holder for one outgoing kit request: its local _id, idPonto, senhaMobile, dtMovimentacao, and
 * the chosen address. The address is idEndereco, holding the Endereco's _id, plus copies of its
 * text fields. Besides getters and setters, it implements Parcelable with a Parcel constructor and
 * writeToParcel that must keep the same field order.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A kit request being sent: the point, the chosen address copied field by field, and its _id, by
 * which the service reads the request's items. Parcelable, since it travels in an Intent.
 */
public class Movimentacao implements Parcelable {
    /**
     * The key that a MovimentacaoKitProdutos's idMovimentacao points at.
     */
    private int _id;
    private int idPonto;
    private String senhaMobile;
    /**
     * Held as a String; its format is whatever the code that fills it supplies.
     */
    private String dtMovimentacao;
    /**
     * Holds the chosen Endereco's _id. The fields below hold the address text itself, so this
     * object does not depend on the Endereco after filling.
     */
    private int idEndereco;
    private String endereco;
    private String num;
    private String complemento;
    private String bairro;
    private String cidade;
    private String cep;
    private String uf;

    public Movimentacao() {
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getIdPonto() {
        return idPonto;
    }

    public void setIdPonto(int idPonto) {
        this.idPonto = idPonto;
    }

    public String getSenhaMobile() {
        return senhaMobile;
    }

    public void setSenhaMobile(String senhaMobile) {
        this.senhaMobile = senhaMobile;
    }

    public String getDtMovimentacao() {
        return dtMovimentacao;
    }

    public void setDtMovimentacao(String dtMovimentacao) {
        this.dtMovimentacao = dtMovimentacao;
    }

    public int getIdEndereco() {
        return idEndereco;
    }

    public void setIdEndereco(int idEndereco) {
        this.idEndereco = idEndereco;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String complemento) {
        this.complemento = complemento;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected Movimentacao(Parcel in) {
        // Reads three ints and nine strings, with the ints first, second and fifth and cep before
        // uf. A field added to one side only would make every later field read wrong.
        _id = in.readInt();
        idPonto = in.readInt();
        senhaMobile = in.readString();
        dtMovimentacao = in.readString();
        idEndereco = in.readInt();
        endereco = in.readString();
        num = in.readString();
        complemento = in.readString();
        bairro = in.readString();
        cidade = in.readString();
        cep = in.readString();
        uf = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor; the two must change together.
        dest.writeInt(_id);
        dest.writeInt(idPonto);
        dest.writeString(senhaMobile);
        dest.writeString(dtMovimentacao);
        dest.writeInt(idEndereco);
        dest.writeString(endereco);
        dest.writeString(num);
        dest.writeString(complemento);
        dest.writeString(bairro);
        dest.writeString(cidade);
        dest.writeString(cep);
        dest.writeString(uf);
    }

    /**
     * Intent.getParcelableExtra and Bundle.getParcelable use this to rebuild the request.
     */
    public static final Creator<Movimentacao> CREATOR = new Creator<Movimentacao>() {
        @Override
        public Movimentacao createFromParcel(Parcel in) {
            return new Movimentacao(in);
        }

        @Override
        public Movimentacao[] newArray(int size) {
            return new Movimentacao[size];
        }
    };
}
