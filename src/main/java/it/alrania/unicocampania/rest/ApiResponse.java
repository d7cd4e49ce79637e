/*
 * Holds one REST reply made of an integer error code, a message and a Risposta_dati payload,
 * filled through the no-argument constructor and setters, and prints itself as JSON.
 */
package it.alrania.unicocampania.rest;

import com.google.gson.Gson;

public class ApiResponse {

	private int errore;
	private String messaggio;

	private Risposta_dati risposta_dati;

	public ApiResponse() {

	}

	public int getErrore() {
		return errore;
	}

	public String getMessaggio() {
		return messaggio;
	}

	public Risposta_dati getRisposta_dati() {
		return risposta_dati;
	}

	public void setErrore(int errore) {
		this.errore = errore;
	}

	public void setMessaggio(String messaggio) {
		this.messaggio = messaggio;
	}

	public void setRisposta_dati(Risposta_dati risposta_dati) {
		this.risposta_dati = risposta_dati;
	}

	@Override
	public String toString() {
		// A new Gson is built on each call, and the nested payload is serialized together with the
		// code and message.
		Gson gson = new Gson();
		String json = gson.toJson(this);
		return json;
	}
}
