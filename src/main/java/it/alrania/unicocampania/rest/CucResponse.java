package it.alrania.unicocampania.rest;

import com.google.gson.Gson;

public class CucResponse {

	private int errore;
	private String messaggio;

	public int getErrore() {
		return errore;
	}

	public String getMessaggio() {
		return messaggio;
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
