/*
 * Gson model for a Bible content reply holding lists of books, chapters and verses; each getter
 * returns null when its key is absent.
 */
package us.briravio.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BibleContentResponse{

	@SerializedName("chapters")
	private ArrayList<ChaptersItem> chapters;

	@SerializedName("books")
	private ArrayList<BooksItem> books;

	@SerializedName("verses")
	private ArrayList<VersesItem> verses;

	public ArrayList<BooksItem> getBooks(){
		return books;
	}

	public ArrayList<ChaptersItem> getChapters() {
		return chapters;
	}

	public ArrayList<VersesItem> getVerses(){
		return verses;
	}
}
