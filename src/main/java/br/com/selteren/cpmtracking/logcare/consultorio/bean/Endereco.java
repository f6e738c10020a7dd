/*
 * Plain address holder with a getter and setter for each field. It is Parcelable, so Index can
 * pass an address through its dialogs to SolicitarColetaService. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package br.com.selteren.cpmtracking.logcare.consultorio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One address of the collection point. Parcelable, since it travels in Bundles and Intents.
 */
public class Endereco implements Parcelable {
    /**
     * The address's id. The spinner uses it as the item id, and the pickup service posts it as
     * idPontoEndereco.
     */
    private int _id;
    /**
     * Every string field may be null; Parcel.writeString and readString carry null through
     * unchanged.
     */
    private String endereco;
    private String num;
    private String complemento;
    private String bairro;
    private String cidade;
    private String cep;
    private String uf;

    /**
     * No-arg constructor for building an address through its setters.
     */
    public Endereco() {
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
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
    protected Endereco(Parcel in) {
        // Order is one int, then seven strings with cep before uf. Writing or reading a field out
        // of step shifts every later field: swapping cep and uf on one side only would put the
        // state code in cep.
        _id = in.readInt();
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
        dest.writeInt(_id);
        dest.writeString(endereco);
        dest.writeString(num);
        dest.writeString(complemento);
        dest.writeString(bairro);
        dest.writeString(cidade);
        dest.writeString(cep);
        dest.writeString(uf);
    }

    /**
     * Parcel, Bundle.getParcelable and Intent.getParcelableExtra use this to rebuild an Endereco;
     * newArray serves typed-array reads.
     */
    public static final Creator<Endereco> CREATOR = new Creator<Endereco>() {
        @Override
        public Endereco createFromParcel(Parcel in) {
            return new Endereco(in);
        }

        @Override
        public Endereco[] newArray(int size) {
            return new Endereco[size];
        }
    };
}
