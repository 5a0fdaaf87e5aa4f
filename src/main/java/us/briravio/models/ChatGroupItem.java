/*
 * Gson model wrapping the list of chat messages read from the "items" key.
 */
package us.briravio.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChatGroupItem{

	@SerializedName("items")
	private ArrayList<ChatMessage> items;

	public ArrayList<ChatMessage> getItems(){
		return items;
	}
}
