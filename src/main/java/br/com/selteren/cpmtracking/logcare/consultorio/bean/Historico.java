/*
 * Holder for one entry of the history answer: the request's ids and date, its activity, its
 * address, an occurrence, a description and its items. Six fields (situacao, idAtividade,
 * idPontoEndereco, uf, cep, ocorrencia) have a setter but no getter. Of the code shown, only
 * writeToParcel reads them, so they survive parceling but are not exposed. Parcel reading and
 * writing must keep the same order, ending with the item list.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One request in the point's history, with its items (none for a pickup). Parcelable, since a
 * list of them is passed to ConsultarHistorico in an Intent.
 */
public class Historico implements Parcelable {
    private int situacao;
    private int idSol;
    /**
     * Held as a String, e.g. "02/12/2026" in the test data; nothing here parses it as a date.
     */
    private String dtCadastro;
    private int idAtividade;
    private String atividade;
    private int idPontoEndereco;
    private String endereco;
    private String num;
    private String complemento;
    private String bairro;
    private String cidade;
    private String uf;
    private String cep;
    private String ocorrencia;
    private String descricaoSol;
    /**
     * Starts as an empty list. A request without items therefore parcels as an empty list, and the
     * Parcel constructor has a list ready for readTypedList to fill.
     */
    private ArrayList<ItemHistorico> itens = new ArrayList<>();

    public Historico() {
    }

    public void setSituacao(int situacao) {
        this.situacao = situacao;
    }

    public int getIdSol() {
        return idSol;
    }

    public void setIdSol(int idSol) {
        this.idSol = idSol;
    }

    public String getDtCadastro() {
        return dtCadastro;
    }

    public void setDtCadastro(String dtCadastro) {
        this.dtCadastro = dtCadastro;
    }

    public void setIdAtividade(int idAtividade) {
        this.idAtividade = idAtividade;
    }

    public String getAtividade() {
        return atividade;
    }

    public void setAtividade(String atividade) {
        this.atividade = atividade;
    }

    public void setIdPontoEndereco(int idPontoEndereco) {
        this.idPontoEndereco = idPontoEndereco;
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

    public void setUf(String uf) {
        this.uf = uf;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public void setOcorrencia(String ocorrencia) {
        this.ocorrencia = ocorrencia;
    }

    public String getDescricaoSol() {
        return descricaoSol;
    }

    public void setDescricaoSol(String descricaoSol) {
        this.descricaoSol = descricaoSol;
    }

    public ArrayList<ItemHistorico> getItens() {
        return itens;
    }

    public void setItens(ArrayList<ItemHistorico> itens) {
        // Stores the given list by reference; later changes to that list show through getItens.
        this.itens = itens;
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    protected Historico(Parcel in) {
        // Three ints are interleaved with the strings, and uf comes before cep here, unlike
        // Endereco's cep-then-uf. Only this class's two methods need to agree, so a change must be
        // made in both.
        situacao = in.readInt();
        idSol = in.readInt();
        dtCadastro = in.readString();
        idAtividade = in.readInt();
        atividade = in.readString();
        idPontoEndereco = in.readInt();
        endereco = in.readString();
        num = in.readString();
        complemento = in.readString();
        bairro = in.readString();
        cidade = in.readString();
        uf = in.readString();
        cep = in.readString();
        ocorrencia = in.readString();
        descricaoSol = in.readString();
        // readTypedList fills the existing itens list using ItemHistorico.CREATOR. This read must
        // stay last to match writeTypedList.
        in.readTypedList(itens, ItemHistorico.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(situacao);
        dest.writeInt(idSol);
        dest.writeString(dtCadastro);
        dest.writeInt(idAtividade);
        dest.writeString(atividade);
        dest.writeInt(idPontoEndereco);
        dest.writeString(endereco);
        dest.writeString(num);
        dest.writeString(complemento);
        dest.writeString(bairro);
        dest.writeString(cidade);
        dest.writeString(uf);
        dest.writeString(cep);
        dest.writeString(ocorrencia);
        dest.writeString(descricaoSol);
        // Writes the item count followed by each item's own parcel data; an empty list writes just
        // a count of 0.
        dest.writeTypedList(itens);
    }

    /**
     * Parcel uses this both for a single Historico and, through newArray, for typed arrays.
     */
    public static final Creator<Historico> CREATOR = new Creator<Historico>() {
        @Override
        public Historico createFromParcel(Parcel in) {
            return new Historico(in);
        }

        @Override
        public Historico[] newArray(int size) {
            return new Historico[size];
        }
    };
}
