/*
 * Holds one history item's eight fields behind plain getters and setters and lets Android move it
 * between components as a Parcel. writeToParcel writes the fields in a fixed order, and the
 * protected Parcel constructor reads them back in that same order. CREATOR is the entry point the
 * platform uses to rebuild single instances and arrays, and it delegates to that constructor.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bean for one item of a history entry. It is Parcelable so it can be passed between Android
 * components inside a Parcel.
 */
public class ItemHistorico implements Parcelable {
    private String codigo_kit;
    private int situacao;
    private String produto;
    private int id_produto;
    private int qtde;
    private String etiqueta;
    private String etiqueta_embalagem;
    private String dt_receb;

    /**
     * Leaves every String field null and every int field zero until the setters fill them in.
     */
    public ItemHistorico() {
    }

    public String getCodigo_kit() {
        return codigo_kit;
    }

    public void setCodigo_kit(String codigo_kit) {
        this.codigo_kit = codigo_kit;
    }

    public int getSituacao() {
        return situacao;
    }

    public void setSituacao(int situacao) {
        this.situacao = situacao;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public int getId_produto() {
        return id_produto;
    }

    public void setId_produto(int id_produto) {
        this.id_produto = id_produto;
    }

    public int getQtde() {
        return qtde;
    }

    public void setQtde(int qtde) {
        this.qtde = qtde;
    }

    public String getEtiqueta() {
        return etiqueta;
    }

    public void setEtiqueta(String etiqueta) {
        this.etiqueta = etiqueta;
    }

    public String getEtiqueta_embalagem() {
        return etiqueta_embalagem;
    }

    public void setEtiqueta_embalagem(String etiqueta_embalagem) {
        this.etiqueta_embalagem = etiqueta_embalagem;
    }

    public String getDt_receb() {
        return dt_receb;
    }

    public void setDt_receb(String dt_receb) {
        this.dt_receb = dt_receb;
    }

    /**
     * Reads in exactly the order writeToParcel wrote: string, int, string, int, int, string,
     * string, string. Moving one read without the matching write shifts every later field, so a
     * string slot would be read as an int.
     */
    protected ItemHistorico(Parcel in) {
        codigo_kit = in.readString();
        situacao = in.readInt();
        produto = in.readString();
        id_produto = in.readInt();
        qtde = in.readInt();
        etiqueta = in.readString();
        etiqueta_embalagem = in.readString();
        dt_receb = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null String field is written as null and comes back as null in the Parcel constructor.
        dest.writeString(codigo_kit);
        dest.writeInt(situacao);
        dest.writeString(produto);
        dest.writeInt(id_produto);
        dest.writeInt(qtde);
        dest.writeString(etiqueta);
        dest.writeString(etiqueta_embalagem);
        dest.writeString(dt_receb);
    }

    /**
     * The static CREATOR field is required for Parcelable classes. newArray returns an array of
     * the requested size filled with nulls.
     */
    public static final Creator<ItemHistorico> CREATOR = new Creator<ItemHistorico>() {
        @Override
        public ItemHistorico createFromParcel(Parcel in) {
            return new ItemHistorico(in);
        }

        @Override
        public ItemHistorico[] newArray(int size) {
            return new ItemHistorico[size];
        }
    };
}
