/*
 * Holds one card contract as received from a REST response, with each field bound to a JSON key by
 * @SerializedName. Validity dates are kept as yyyy-MM-dd strings. getValidita formats them into a
 * display period, and isValid checks the current time against them. toString serializes the object
 * back to JSON with the same keys.
 */
package it.alrania.unicocampania.rest;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Contratti implements Serializable {


	/**
	 * These JSON keys must match the server response exactly. A field whose key is missing stays
	 * null after Gson parsing.
	 */
	@SerializedName("Seriale")
	@Expose
	private String seriale;
	@SerializedName("Inizio_Validita")
	@Expose
	private String inizioValidita;
	@SerializedName("Fine_Validita")
	@Expose
	private String fineValidita;
	@SerializedName("Stato_Card")
	@Expose
	private String statoCard;
	@SerializedName("Descrizione")
	@Expose
	private String descrizione;
	@SerializedName("Origine")
	@Expose
	private String origine;
	@SerializedName("Destinazione")
	@Expose
	private String destinazione;
	@SerializedName("Indice")
	@Expose
	private String indice;
	@SerializedName("Data_Verifica")
	@Expose
	private String dataVerifica;
	@SerializedName("Validita_Carta")
	@Expose
	private String validitaCarta;
	@SerializedName("Nome")
	@Expose
	private String nome;
	@SerializedName("Cognome")
	@Expose
	private String cognome;

	public Contratti() {

	}

	public Contratti(String seriale, String inizioValidita,
			String fineValidita, String statoCard, String descrizione,
			String origine, String destinazione, String indice,
			String dataVerifica, String validitaCarta, String nome,
			String cognome) {
		this.seriale = seriale;
		this.inizioValidita = inizioValidita;
		this.fineValidita = fineValidita;
		this.statoCard = statoCard;
		this.descrizione = descrizione;
		this.origine = origine;
		this.destinazione = destinazione;
		this.indice = indice;
		this.dataVerifica = dataVerifica;
		this.validitaCarta = validitaCarta;
		this.nome = nome;
		this.cognome = cognome;
	}

	public String getCognome() {
		return cognome;
	}
	public String getDataVerifica() {
		return dataVerifica;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public String getDestinazione() {
		return destinazione;
	}
	public String getFineValidita() {
		return fineValidita;
	}

	public String getIndice() {
		return indice;
	}

	public String getInizioValidita() {
		return inizioValidita;
	}

	public String getNome() {
		return nome;
	}

	public String getOrigine() {
		return origine;
	}

	public String getSeriale() {
		return seriale;
	}

	public String getStatoCard() {
		return statoCard;
	}

	// Contenuto nel formato 2017-12-06
	public String getValidita() {
		// If either date is null or not in yyyy-MM-dd form, the raw text is returned, e.g. "null -
		// 2017-12-06".
		String tmp = getInizioValidita()+" - "+getFineValidita();
		try{
			DateFormat parse = new SimpleDateFormat("yyyy-MM-dd");
			// The output uses the device's default locale, so with an English locale "2017-12-06"
			// becomes "06 Dec 2017".
			DateFormat format = new SimpleDateFormat("dd MMM yyyy");
			Date inizio = parse.parse(getInizioValidita());
			Date fine = parse.parse(getFineValidita());
			tmp = format.format(inizio)+" - "+format.format(fine);
		}catch(Exception E){

		}
		return tmp;
	}

	public String getValiditaCarta() {
		return validitaCarta;
	}
	/**
	 * Returns a three-way result: true inside the period, false outside it, and null when a date
	 * is missing or cannot be parsed. Callers must handle null before unboxing.
	 */
	public Boolean isValid() {
		DateFormat parse = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		Date inizio = null;
		Date fine = null;
		try {
			inizio = parse.parse(getInizioValidita());
			fine = parse.parse(getFineValidita());
			// Parsed dates fall at midnight local time, while now carries the current time of day.
			// The equals checks make both bounds inclusive only at that exact instant.
			if (now.equals(inizio) || now.after(inizio))
				if (now.equals(fine) || now.before(fine)) {
					return true;
				}
		} catch (Exception e) {
			return null;
		}
		return false;
	}
	
	public void setCognome(String cognome) {
		this.cognome = cognome;
	}
	public void setDataVerifica(String string) {
		dataVerifica = string;
	}
	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}
	public void setDestinazione(String destinazione) {
		this.destinazione = destinazione;
	}
	public void setFineValidita(String fineValidita) {
		this.fineValidita = fineValidita;
	}
	public void setIndice(String indice) {
		this.indice = indice;
	}

	public void setInizioValidita(String inizioValidita) {
		this.inizioValidita = inizioValidita;
	}


	public void setNome(String nome) {
		this.nome = nome;
	}


	public void setOrigine(String origine) {
		this.origine = origine;
	}

	
	public void setSeriale(String seriale) {
		this.seriale = seriale;
	}


	public void setStatoCard(String statoCard) {
		this.statoCard = statoCard;
	}


	public void setValiditaCarta(String validitaCarta) {
		this.validitaCarta = validitaCarta;
	}
	@Override
	public String toString() {
		// Output uses the @SerializedName keys, e.g. "Seriale" rather than "seriale".
		Gson gson = new Gson();
		String json = gson.toJson(this);
		return json;
	}
}
