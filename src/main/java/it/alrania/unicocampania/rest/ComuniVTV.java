/*
 * Holds an id and description pair read from JSON and offers static lookups that turn an id into
 * its description by scanning a list of these pairs.
 */
package it.alrania.unicocampania.rest;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ComuniVTV {

	@SerializedName("id")@Expose
	private String id;
	@SerializedName("Descrizione")@Expose
	private String descrizione;

	public ComuniVTV(){

	}

	public ComuniVTV(String id, String descrizione) {
		this.id = id;
		this.descrizione = descrizione;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public String getId() {
		return id;
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public void setId(String id) {
		this.id = id;
	}
	@Override
	public String toString() {
		Gson gson = new Gson();
		String json = gson.toJson(this);
		return json;
	}

	/**
	 * Walks the list in order and returns the description of the first entry whose id equals the
	 * given one; with no match the id itself is returned, so an unknown id is shown as is. An
	 * entry with a null id throws NullPointerException.
	 */
	public static String getComuneFromList(java.util.List<ComuniVTV> list, String id){
		for(ComuniVTV c:list){
			if (c.getId().equals(id))
				return c.getDescrizione();
		}
		return id;
	}

	public static String getComuneFromList(List<ComuniVTV> list, Integer id_comune) {
		// The Integer is turned into decimal text first, e.g. 42 into "42", then matched as in the
		// String overload; a null argument throws NullPointerException.
		String id = id_comune.toString();
		for(ComuniVTV c:list){
			if (c.getId().equals(id))
				return c.getDescrizione();
		}
		return id;
	}
}
