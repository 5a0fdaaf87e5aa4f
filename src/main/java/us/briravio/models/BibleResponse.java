/*
 * Holds the bibles and languages of a Bible listing, filled either by Gson or by BibleBookMapper
 * through the setters. The language helpers give names to display and map a chosen name back to
 * its code.
 */
package us.briravio.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BibleResponse{

	@SerializedName("languages")
	private ArrayList<Language> languages;

	@SerializedName("bibles")
	private ArrayList<BiblesItem> bibles;

	public BibleResponse() {
	}

	public void setLanguages(ArrayList<Language> languages) {
		this.languages = languages;
	}

	public void setBibles(ArrayList<BiblesItem> bibles) {
		this.bibles = bibles;
	}

	public ArrayList<Language> getLanguages(){
		return languages;
	}

	public ArrayList<BiblesItem> getBibles(){
		return bibles;
	}

	/**
	 * Returns an empty list when languages is null, and otherwise the names in list order.
	 */
	public ArrayList<String> getLanguageTitles(){
		ArrayList<String> titles = new ArrayList<>();
		if (languages==null)return titles;
		for (Language language:languages)
		{
			titles.add(language.getName());
		}
		return titles;
	}

	/**
	 * Returns the code of the first language whose name matches ignoring case, or "" when none
	 * matches: with ("English","en") in the list, "english" gives "en". A null languages list or
	 * langName throws NullPointerException.
	 */
	public String getLanguageCodeByName(String langName){
		String languageCode = "";
		for (int i=0;i<languages.size();i++)
		{
			if (langName.equalsIgnoreCase(languages.get(i).getName()))
			{
				languageCode = languages.get(i).getCode();
				break;
			}
		}
		return languageCode;
	}
}
