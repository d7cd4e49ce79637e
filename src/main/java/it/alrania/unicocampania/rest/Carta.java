/*
 * Models a payment card as Gson maps it from JSON keys such as AliasPAN and Movimento, keeping an
 * alias, a masked number, a raw expiry string and an array of Movimento entries; toString writes
 * it back as JSON.
 */
package it.alrania.unicocampania.rest;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import com.google.gson.annotations.Expose;

public class Carta {

	@SerializedName("AliasPAN")@Expose
	private String aliasPAN;
	@SerializedName("MaskdPAN")@Expose
	private String maskdPAN;
	@SerializedName("DateScadenzaCarta")@Expose
	private String dateScadenzaCarta;
	@SerializedName("Movimento")@Expose
	private Movimento[] movimento;

	/**
	 * The Movimento array is stored as the same reference the caller passed, so later changes to
	 * that array show here.
	 */
	public Carta(String aliasPAN, String maskdPAN, String dateScadenzaCarta,
			Movimento[] movimento) {
		this.aliasPAN = aliasPAN;
		this.maskdPAN = maskdPAN;
		this.dateScadenzaCarta = dateScadenzaCarta;
		this.movimento = movimento;
	}

	public String getAliasPAN() {
		return aliasPAN;
	}

	public String getDateScadenzaCarta() {
		return dateScadenzaCarta;
	}

	/**
	 * Needs at least four characters and puts a slash after the first two, e.g. "1225" becomes
	 * "12/25"; a null value throws NullPointerException and a shorter string throws
	 * StringIndexOutOfBoundsException.
	 */
	public String getDateScadenzaCartaFormatted() {
		return dateScadenzaCarta.substring(0, 2)+"/"+dateScadenzaCarta.substring(2, 4);
	}


	public String getMaskdPAN() {
		return maskdPAN;
	}

	public Movimento[] getMovimento() {
		return movimento;
	}

	public void setAliasPAN(String aliasPAN) {
		this.aliasPAN = aliasPAN;
	}

	public void setDateScadenzaCarta(String dateScadenzaCarta) {
		this.dateScadenzaCarta = dateScadenzaCarta;
	}

	public void setMaskdPAN(String maskdPAN) {
		this.maskdPAN = maskdPAN;
	}

	public void setMovimento(Movimento[] movimento) {
		this.movimento = movimento;
	}

	@Override
	public String toString() {
		Gson gson = new Gson();
		String json = gson.toJson(this);
		return json;
	}
}
